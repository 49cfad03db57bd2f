/*
 * Callback for one loaded post with its result code and message, or an error.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Post;

public interface HelpCenterTypeDetailsResponseAPI {

    void onLoadResult(int resultCode, String message, Post post);

    void onError();
}
