/*
 * Logs in to the IM SDK with the given identifier and signature, building a TIMUser from the
 * class's app id and account type. Logout passes a callback that only writes debug logs.
 */
package com.velvora.framework.im;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

public class ImAccountManager {

	// Tencent IM application credentials
	private static final int SDK_APP_ID = 0;
	private static final int ACCOUNT_TYPE = 0;

	public static void login(String identifier, String userSig, TIMCallBack callback) {

		// A null identifier or signature returns without invoking the callback, so the caller gets
		// neither success nor error.
		if (identifier == null || userSig == null) {
			return;
		}

		TIMUser user = new TIMUser();
		user.setAccountType(String.valueOf(ACCOUNT_TYPE));
		user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
		user.setIdentifier(identifier);
		TIMManager.getInstance().login(SDK_APP_ID, user, userSig, callback);

	}

	public static void logout() {
		TIMManager.getInstance().logout(new ImLogoutCallback());
	}

}
