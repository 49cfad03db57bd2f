/*
 * One lazily created instance, shared by every caller, holds the current chat identifier and
 * signature. getInstance is synchronized so only one instance is built, and both values stay null
 * until set.
 */
package com.velvora.framework.model;

/**
 * The chat (IM) account of the current user: identifier and signature.
 */
public class TUserInfo {

    private static TUserInfo instance;

    private String id;
    private String userSig;

    public static synchronized TUserInfo getInstance() {
        if (instance == null) {
            instance = new TUserInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

}
