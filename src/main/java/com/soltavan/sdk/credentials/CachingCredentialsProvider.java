/*
 * Extends Cognito's caching credentials provider so that a failed fetch switches to fallback mode
 * instead of throwing. In that mode getCredentials() returns FallbackCredentials built from empty
 * strings, and enableFallback() starts a TokenRefreshTask on the shared pool. When that login
 * succeeds, LoginCallback clears fallbackMode, so later calls go to the superclass again.
 */
package com.soltavan.sdk.credentials;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCognitoIdentityProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.soltavan.sdk.async.ExecutorUtils;

public class CachingCredentialsProvider extends CognitoCachingCredentialsProvider {

	Context context;
	/**
	 * This is volatile because LoginCallback may clear it from another thread while
	 * getCredentials() reads it.
	 */
	volatile boolean fallbackMode;

	public CachingCredentialsProvider(Context context, AWSCognitoIdentityProvider provider,
	                                  Regions region, ClientConfiguration clientConfiguration) {
		super(context, provider, region, clientConfiguration);
		fallbackMode = false;
		this.context = context;
	}

	@Override
	public AWSSessionCredentials getCredentials() {
		try {
			if (!fallbackMode)
				return super.getCredentials();
		} catch (Exception e) {
			e.printStackTrace();
			enableFallback();
		}
		// This line is reached both when the superclass throws and while fallbackMode is already
		// set.
		return new FallbackCredentials(this, "", "", "");
	}

	// Hands out empty credentials until a fresh login in the background succeeds
	private synchronized void enableFallback() {
		// Because this check sits inside the synchronized method, only the first of several
		// failing callers starts a refresh task.
		if (fallbackMode)
			return;
		fallbackMode = true;
		ExecutorUtils.execute(new TokenRefreshTask(this));
	}
}
