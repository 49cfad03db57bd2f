/*
 * Requests behind a ticket's conversation: loading its replies page by page, sending a reply from
 * form parameters, and uploading a file to attach.
 */
package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackDetailsPresenter {

    void getTicketReplyDetail(boolean isNeedProgress, String loadingText, String requestId, int page, int pageSize);

    void replyTicket(boolean isNeedProgress, String loadingText, int position, Map<String, String> params);

    void uploadAttachment(boolean isNeedProgress, String loadingText, File file);
}
