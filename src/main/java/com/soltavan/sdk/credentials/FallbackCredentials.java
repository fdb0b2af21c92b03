/*
 * Session credentials that also keep a reference to the CachingCredentialsProvider that created
 * them. That provider passes empty strings for every key.
 */
package com.soltavan.sdk.credentials;

import com.amazonaws.auth.BasicSessionCredentials;

class FallbackCredentials extends BasicSessionCredentials {

	final CachingCredentialsProvider provider;

	FallbackCredentials(CachingCredentialsProvider provider, String awsAccessKey, String
			secretKey, String sessionToken) {
		super(awsAccessKey, secretKey, sessionToken);
		this.provider = provider;
	}

}
