/*
 * Gives the ticket detail screen the raw reply text of its three requests, or the error.
 */
package com.cyvelix.internet.api;

import java.io.File;

public interface OnLoadFeedBackDetailsDataListener {

    void onLoadGetTicketReplyDetailData(String json);

    void onLoadUploadAttachmentData(String json, File file);

    void onLoadReplyTicketData(String json, int position);

    void onRequestError(String error);
}
