/*
 * Gives the ticket detail screen parsed results: reply comments with the next page, the outcome of
 * a reply, uploaded attachments, or a bare failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;

import java.io.File;
import java.util.List;

public interface FeedBackDetailsResponseAPI {

    void loadTicketReplyDetailData(int resultCode, String message, int nextPage, List<Comment> comments, Requester requester);

    void loadReplyTicketData(int resultCode, String message, int position, Requester requester);

    void loadUploadAttachmentData(int resultCode, String message, List<Attachment> attachments, File file);

    void onError();
}
