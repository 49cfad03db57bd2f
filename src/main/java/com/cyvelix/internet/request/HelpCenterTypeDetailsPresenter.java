/*
 * Request to load one help-centre post by its id.
 */
package com.cyvelix.internet.request;

public interface HelpCenterTypeDetailsPresenter {

    void sendGetPostDetailRequest(boolean isNeedProgress, String loadingText, String postId);
}
