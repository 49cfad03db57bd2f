package com.cyvelix.api;

import com.cyvelix.model.UserField;

import java.util.List;

/**
 * The custom ticket fields the help desk asks for, or the reason they could not be had.
 */
public interface FieldCallBack {

    void onSuccess(List<UserField> userFieldList);

    void onFailure(String result);
}
