/*
 * Posts a ChangePopupBgEvent with 1.0f when the share window closes, pairing the 0.4f event from
 * shareCourse.
 */
package com.velvora.framework;

import android.widget.PopupWindow;

import com.velvora.framework.model.ChangePopupBgEvent;

import de.greenrobot.event.EventBus;

final class SharePopupDismissListener implements PopupWindow.OnDismissListener {
	@Override
	public void onDismiss() {
		EventBus.getDefault().post(new ChangePopupBgEvent(1.0f));
	}
}
