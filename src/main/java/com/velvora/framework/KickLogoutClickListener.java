/*
 * Kick-out dialog button: adds 50 to loadProgress, lets dismissProgressIfReady settle the progress
 * dialog, then leaves through onBackPressed.
 */
package com.velvora.framework;

import android.content.DialogInterface;

class KickLogoutClickListener implements DialogInterface.OnClickListener {
	final TimLoginCallback owner;
	KickLogoutClickListener(TimLoginCallback timLoginCallback) {
		owner = timLoginCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.loadProgress += 50;
		owner.activity.dismissProgressIfReady();
		owner.activity.onBackPressed();
	}
}
