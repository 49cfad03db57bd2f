package com.telteria.wilddogauth.core.parcelable;

import android.os.Parcelable;

/** A Parcelable with no special contents (no file descriptors). */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
