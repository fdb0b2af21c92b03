/*
 * After a successful background login, releases and re-creates the IotConnectionManager with the
 * provider's context, then clears fallbackMode so that credentials come from Cognito again.
 */
package com.soltavan.sdk.credentials;

import com.soltavan.sdk.CallBack.AccountCallBack;
import com.soltavan.sdk.manager.IotConnectionManager;

class LoginCallback implements AccountCallBack {

	final TokenRefreshTask task;

	LoginCallback(TokenRefreshTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		IotConnectionManager.release(false);
		IotConnectionManager.getInstance(task.provider.context);
		task.provider.fallbackMode = false;
	}

	@Override
	public void onFail(String msg) {

	}
}
