/*
 * Immutable holder whose fields are all set once by the constructor. The getters return them as
 * stored, with no null checks or defaults.
 */
package com.telteria.wilddogauth.model;

import android.net.Uri;

import java.util.List;

/**
 * The signed-in user as the server described it, with the idToken it was fetched with and the
 * profiles of the providers it signs in with.
 */
public class TelteriaUser implements UserInfo {
    private final String idToken;
    private final String uid;
    private final String providerId;
    private final String email;
    private final String phone;
    private final String displayName;
    private final Uri photoUrl;
    private final boolean emailVerified;
    private final boolean phoneVerified;
    private final List<UserInfo> providerData;

    /**
     * Arguments are taken as given. For nested provider entries ParseTool passes a null idToken,
     * false for both verified flags and an empty list, so those getters carry no meaning on the
     * entries in providerData.
     */
    public TelteriaUser(String idToken, String uid, String providerId, String email, String phone, String displayName,
                        Uri photoUrl, boolean emailVerified, boolean phoneVerified, List<UserInfo> providerData) {
        this.idToken = idToken;
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
        this.phone = phone;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
        this.phoneVerified = phoneVerified;
        // The list is stored by reference, so later changes the caller makes to it show through
        // getProviderData.
        this.providerData = providerData;
    }

    /**
     * This is null on the provider entries and is set only on the top-level user.
     */
    public String getIdToken() {
        return idToken;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * This comes from emailVerified in the server reply or isEmailVerify in the stored map, and it
     * is false when the key is absent.
     */
    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public List<UserInfo> getProviderData() {
        return providerData;
    }
}
