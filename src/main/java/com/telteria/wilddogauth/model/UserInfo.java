package com.telteria.wilddogauth.model;

import android.net.Uri;

/** A user's profile with one provider, or with the client as a whole. */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    String getPhone();

    String getDisplayName();

    Uri getPhotoUrl();
}
