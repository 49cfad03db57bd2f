package com.cyvelix.internet.request;

public interface HelpCenterPresenter {

    void getTicketCategoriesList(boolean isNeedProgress, String identify, int page, int pageSize);

    void searchDocument(boolean isNeedProgress, String identify, String query);
}
