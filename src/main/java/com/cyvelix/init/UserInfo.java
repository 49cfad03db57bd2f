/*
 * Carries the user's identity, the help desk they belong to and the push token, as plain get and
 * set pairs with no checks; any field may be null.
 */
package com.cyvelix.init;

/**
 * The user the help desk knows: who they are (email, phone, name), which help desk (appId,
 * helpAddress) and where pushes go (deviceToken).
 */
public class UserInfo {
    private String email;
    private String phone;
    private String appId;
    /**
     * Becomes the start of every request URL built by NewSDKInterface.
     */
    private String helpAddress;
    private String deviceToken;
    private String name;
    /**
     * Public as well as reachable through its getter and setter, so it can change without going
     * through the setter.
     */
    public VerifyPriorityType verifyPriorityType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VerifyPriorityType getVerifyPriorityType() {
        return verifyPriorityType;
    }

    public void setVerifyPriorityType(VerifyPriorityType verifyPriorityType) {
        this.verifyPriorityType = verifyPriorityType;
    }
}
