/*
 * Requests for pages of forums, either all of them or those under one parent id, and for document
 * search.
 */
package com.cyvelix.internet.request;

public interface HelpCenterTypePresenter {

    void getTicketForumList(boolean isNeedProgress, String loadingText, int page, int pageSize);

    void getTicketForumByID(boolean isNeedProgress, String loadingText, String parentId, int page, int pageSize);

    void searchDocument(boolean isNeedProgress, String loadingText, String query);
}
