/*
 * Raw replies for creating a ticket and uploading its attachment, or an error.
 */
package com.cyvelix.internet.api;

import java.io.File;

public interface OnLoadFeedBackListener {

    void onCreateTicketSuccess(String json);

    void onUploadAttachment(String json, File file);

    void onRequestError(String error);
}
