/*
 * Callback carrying a ticket's fields as name and value pairs with a result code, or an error.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.UserField;

import java.util.List;

public interface OrderAttributeResponseAPI {

    void onLoadResult(int resultCode, String message, List<UserField> userFieldList);

    void onError();
}
