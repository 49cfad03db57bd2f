package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackPresenter {

    void createTicket(boolean isNeedProgress, String identify, Map<String, String> map);

    void uploadAttachment(boolean isNeedProgress, String identify, File file);
}
