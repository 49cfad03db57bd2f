/*
 * Gives the new-ticket screen the outcome of creating a ticket or uploading attachments, or a bare
 * failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Attachment;

import java.io.File;
import java.util.List;

public interface FeedBackResponseAPI {

    void loadCreateTicketData(int resultCode, String message);

    void loadUploadAttachmentData(int resultCode, String message, List<Attachment> attachments, File file);

    void onError();
}
