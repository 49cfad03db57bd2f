package com.cyvelix.internet.request;

public interface HelpCenterTypePresenter {

    void getTicketForumList(boolean isNeedProgress, String identify, int page, int pageSize);

    void getTicketForumByID(boolean isNeedProgress, String identify, String parentId, int page, int pageSize);

    void searchDocument(boolean isNeedProgress, String identify, String query);
}
