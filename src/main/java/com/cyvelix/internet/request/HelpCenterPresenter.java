/*
 * Requests for one page of help-centre categories and for searching documents by text.
 */
package com.cyvelix.internet.request;

public interface HelpCenterPresenter {

    void getTicketCategoriesList(boolean isNeedProgress, String loadingText, int page, int pageSize);

    void searchDocument(boolean isNeedProgress, String loadingText, String query);
}
