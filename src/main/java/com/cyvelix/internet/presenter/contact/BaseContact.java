package com.cyvelix.internet.presenter.contact;

import android.content.Context;

/**
 * What every presenter keeps: its screen, and the code and message of the last reply.
 */
public abstract class BaseContact {
    protected Context context;
    protected int resultCode;
    protected String resultMessage;

    public BaseContact(Context context) {
        this.context = context;
    }
}
