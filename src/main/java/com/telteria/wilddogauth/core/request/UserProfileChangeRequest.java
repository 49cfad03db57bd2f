package com.telteria.wilddogauth.core.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telteria.wilddogauth.core.creator.UserProfileChangeRequestCreator;
import com.telteria.wilddogauth.core.parcelable.AbstractSafeParcelable;

/**
 * 用户需要修改用户资料所使用的对象。下面是其中一个使用的实例<br/>
 * <pre><code>
 *
 *  TelteriaUser user = TelteriaAuth.getInstance().getCurrentUser();
 *  if ( user != null) {
 *  UserProfileChangeRequest request = new UserProfileChangeRequest.Builder()
 *                    .setDisplayName("name")
 *                    .setPhotoUri(Uri.parse("http://www.baidu.com"))
 *                    .build();
 *              user.updateProfile(request).addOnCompleteListener(this, new OnCompleteListener<Void>() {
 *                  &#064;Override
 *                  public void onComplete(&#064;NonNull Task<Void> task) {
 *                     //Do something...
 *                  }
 *              });
 *  }
 *  </code></pre>
 */

public class UserProfileChangeRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<UserProfileChangeRequest> CREATOR = new UserProfileChangeRequestCreator();
    public final int mVersionCode;
    private String displayName;
    private Uri photoUri;
    private String strPhotoUri;
    /**
     * Set when the builder got an empty display name or a null photo, which marks that field for
     * removal rather than leaving it unset.
     */
    private boolean isDisplayNameEmpty;
    private boolean isPhotoUriEmpty;

    /**
     * The builder always passes version code 1 and the photo as a string. A null or empty string
     * gives a null photoUri.
     */
    UserProfileChangeRequest(final int mVersionCode, String displayName, String photoUri, boolean isDisplayNameEmpty, boolean isPhotoUriEmpty) {
        this.mVersionCode = mVersionCode;
        this.displayName = displayName;
        this.strPhotoUri = photoUri;
        this.isDisplayNameEmpty = isDisplayNameEmpty;
        this.isPhotoUriEmpty = isPhotoUriEmpty;
        this.photoUri = TextUtils.isEmpty(photoUri) ? null : Uri.parse(photoUri);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Uri getPhotoUri() {
        return this.photoUri;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link
     *              #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version code is always written first, then both strings and both empty flags, so
        // the parcel always holds the same five values in the same order.
        dest.writeInt(this.mVersionCode);
        dest.writeString(this.displayName);
        // A null photoUri is written as a null string.
        dest.writeString(this.photoUri == null ? null : this.photoUri.toString());
        dest.writeInt(isDisplayNameEmpty ? 1 : 0);
        dest.writeInt(isPhotoUriEmpty ? 1 : 0);
    }

    /**
     * Builder that can be used to construct a valid profile change request.
     */
    public static class Builder {
        private String displayName;
        private Uri photoUri;
        private boolean isDisplayNameEmpty;
        private boolean isPhotoUriEmpty;

        /**
         * SetDisplayName sets the user's Display name. Empty strings can be used to
         * remove the display name.
         */
        public Builder setDisplayName(String displayName) {
            // Null and "" both count as empty. An earlier non-empty name stays in displayName, and
            // a later non-empty call does not clear the flag.
            if (TextUtils.isEmpty(displayName)) {
                isDisplayNameEmpty = true;
            } else {
                this.displayName = displayName;
            }
            return this;
        }

        /**
         * SetPhotoUri sets the user's Photo Uri. Use null to remove the existing photo <br/>
         * Uri. The default value is null.
         */
        public Builder setPhotoUri(Uri uri) {
            // The same applies here: once a null uri sets the flag, a later non-null uri does not
            // clear it.
            if (uri == null) {
                isPhotoUriEmpty = true;
            } else {
                this.photoUri = uri;
            }
            return this;
        }

        /**
         * Gets the UserProfileChangeRequest using the fields in the builder.
         */

        public UserProfileChangeRequest build() {
            // The Uri becomes a string here and is parsed back in the constructor.
            return new UserProfileChangeRequest(1, displayName, photoUri == null ? null : photoUri.toString(), isDisplayNameEmpty, isPhotoUriEmpty);
        }
    }
}
