/*
 * Callback a help-centre screen gets: one page of items with the next page number, search results,
 * or an error.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.HelpCenterItem;

import java.util.List;

public interface HelpCenterResponseAPI {

    void onSuccess(int resultCode, String message, int nextPage, List<HelpCenterItem> helpCenterItemList);

    void onSearchSuccess(int resultCode, String message, int nextPage, List<HelpCenterItem> helpCenterItemList);

    void onError();
}
