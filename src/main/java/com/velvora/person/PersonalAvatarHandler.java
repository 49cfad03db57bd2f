/*
 * Applies a finished avatar change on PersonalFragment. Message 1111 puts photoBitmap into the
 * profile image and calls uploadPhoto only when the network is available. Offline, the new image
 * shows locally but is not uploaded. Other codes are ignored.
 */
package com.velvora.person;

import android.os.Handler;
import android.os.Message;

import com.velvora.baselib.util.NetworkUtils;

class PersonalAvatarHandler extends Handler {
    private final PersonalFragment fragment;

    PersonalAvatarHandler(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1111: // 完成头像的更新
                fragment.profileImage.setImageBitmap(fragment.photoBitmap);
                if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    fragment.uploadPhoto();
                }
                break;
            default:
                break;
        }
    }
}
