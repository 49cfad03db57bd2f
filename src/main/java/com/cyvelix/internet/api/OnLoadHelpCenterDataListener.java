/*
 * Raw help-centre list and search replies, or an error.
 */
package com.cyvelix.internet.api;

public interface OnLoadHelpCenterDataListener {

    void onLoadResult(String json);

    void onLoadSearchResult(String json);

    void onRequestError(String error);
}
