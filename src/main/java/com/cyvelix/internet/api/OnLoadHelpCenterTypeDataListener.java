/*
 * Raw replies for a forum list and a search, or an error.
 */
package com.cyvelix.internet.api;

public interface OnLoadHelpCenterTypeDataListener {

    void onLoadTicketForum(String json);

    void onLoadSearchResult(String json);

    void onRequestError(String error);
}
