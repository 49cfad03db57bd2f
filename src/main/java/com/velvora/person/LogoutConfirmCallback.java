/*
 * Reacts to the logout confirmation. onStart logs the logoutYes event, deletes the KeFuUtils push
 * token, closes its database and clears the per-user flag. It then either hands unsynced offline
 * records to ConnectionService with is_quit set, or calls requestLogout directly. onFinish only
 * logs the logoutNo event.
 */
package com.velvora.person;

import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.Callbacks;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.ConnectionService;
import com.velvora.kefulib.KeFuUtils;

class LogoutConfirmCallback extends Callbacks {
    private final PersonalFragment fragment;

    LogoutConfirmCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        BehaviorTracker.logEvent(fragment.getActivity(), "personCenter_personCenterHome_logoutYes");

        KeFuUtils.deletePushToken(fragment.getActivity());
        KeFuUtils.closeDB(fragment.getActivity());
        // The key is the user id as text; for example, userId 42 sets key "42" to false.
        PrefsUtils.putBoolean(fragment.getActivity(), "" + UserInfo.getInstance(fragment.getActivity()).userId, false);
        // Every step below needs a live activity, for preferences, for starting the service and
        // for the loading dialog.
        if (fragment.getActivity() != null) {
            PrefsUtils.putString(fragment.getActivity(), "groupNum", "");

            // With unsynced records, the service is started with is_quit so it can submit them
            // first; otherwise the logout is requested directly.
            if (fragment.offlineManager.countRecords(fragment.getActivity()) > 0) { // 有未同步的数据
                Intent in = new Intent(fragment.getActivity(), ConnectionService.class);
                in.putExtra("is_quit", true);
                fragment.getActivity().startService(in);
                // The loading indicator stays up while the service works; requestLogout is not
                // called on this path.
                UiHelper.showLoading(fragment.getActivity());

                DebugLog.logDebug("有学习记录，先提交");
            } else {
                fragment.requestLogout();
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        BehaviorTracker.logEvent(fragment.getActivity(), "personCenter_personCenterHome_logoutNo");
    }
}
