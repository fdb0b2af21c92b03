/*
 * Logs in again in the background with the login name and password kept in UserInfoStore.
 * LoginCallback ends fallback mode if the login succeeds.
 */
package com.soltavan.sdk.credentials;

import com.soltavan.sdk.manager.AccountManager;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.Logger2;

class TokenRefreshTask implements Runnable {

	final CachingCredentialsProvider provider;

	TokenRefreshTask(CachingCredentialsProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		Logger2.logDebug("---------------------，", "Runnable获取token");
		// The password is read under the key "place_num". A missing entry defaults to an empty
		// string, and the login is attempted anyway.
		String loginName = UserInfoStore.getInstance(provider.context).getString("loginName", "");
		String password = UserInfoStore.getInstance(provider.context).getString("place_num",
				"");
		AccountManager.login(provider.context, loginName, password, new LoginCallback(this));
	}
}
