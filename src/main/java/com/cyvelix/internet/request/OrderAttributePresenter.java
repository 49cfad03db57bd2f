/*
 * Request to load the fields of one ticket by its id.
 */
package com.cyvelix.internet.request;

public interface OrderAttributePresenter {

    void getTicketAttribute(boolean isNeedProgress, String loadingText, String ticketId);
}
