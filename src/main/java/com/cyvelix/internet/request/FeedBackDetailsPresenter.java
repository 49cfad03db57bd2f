package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackDetailsPresenter {

    void getTicketReplyDetail(boolean isNeedProgress, String identify, String requestId, int page, int pageSize);

    void replyTicket(boolean isNeedProgress, String identify, int position, Map<String, String> params);

    void uploadAttachment(boolean isNeedProgress, String identify, File file);
}
