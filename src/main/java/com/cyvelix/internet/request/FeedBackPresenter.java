/*
 * Requests for opening a ticket from form parameters and for uploading a file to attach.
 */
package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackPresenter {

    void createTicket(boolean isNeedProgress, String loadingText, Map<String, String> map);

    void uploadAttachment(boolean isNeedProgress, String loadingText, File file);
}
