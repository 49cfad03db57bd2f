package com.velvora.framework.model;

/**
 * The phone numbers of the current user.
 */
public class UserUserData {

    public String mobile;
    public String contact_mobile;

}
