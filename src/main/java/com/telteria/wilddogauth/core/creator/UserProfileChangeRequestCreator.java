/*
 * Turns a parcel back into a profile change request by feeding the read values to the request's
 * builder; nothing is kept between calls.
 */
package com.telteria.wilddogauth.core.creator;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;

/**
 * Reads a UserProfileChangeRequest back from a parcel: the version code, then the display name and
 * the photo string.
 */
public class UserProfileChangeRequestCreator implements Parcelable.Creator<UserProfileChangeRequest> {

    @Override
    public UserProfileChangeRequest createFromParcel(Parcel source) {
        // The version code is read only to move past it, and its value does not change how the
        // rest is read.
        source.readInt();
        // When the parcel ends early, the remaining fields become null instead of being read past
        // the end, so a parcel holding only a name yields no photo.
        String displayName = source.dataAvail() > 0 ? source.readString() : null;
        String photo = source.dataAvail() > 0 ? source.readString() : null;
        return new UserProfileChangeRequest.Builder()
                .setDisplayName(displayName)
                .setPhotoUri(photo == null ? null : Uri.parse(photo))
                .build();
    }

    @Override
    public UserProfileChangeRequest[] newArray(int size) {
        return new UserProfileChangeRequest[size];
    }
}
