/*
 * Used as the listener of the success dialog; when onError fires it posts a CountHolder event and
 * closes the activity.
 */
package com.velvora.person;

import com.velvora.baselib.util.Callbacks;
import com.velvora.framework.event.CountHolder;

import de.greenrobot.event.EventBus;

/**提交成功对话框确认后，发送事件并关闭页面*/
class DialogDismissListener extends Callbacks {

    final MyInfoCallback callback;

    DialogDismissListener(MyInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        // The event goes out before finish, so subscribers receive it even though the page is
        // closing.
        EventBus.getDefault().post(new CountHolder(3));
        callback.activity.finish();
    }
}
