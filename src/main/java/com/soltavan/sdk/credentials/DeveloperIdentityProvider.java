/*
 * Supplies a developer-authenticated Cognito identity from values stored by update2(). The three
 * getters return those values, and refresh() clears the superclass token and then passes the
 * stored id and token to the superclass update before returning the token.
 */
package com.soltavan.sdk.credentials;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class DeveloperIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

	private String providerName;
	private String identityId;
	private String token;

	public DeveloperIdentityProvider(String developerProvider, String identityPool,
	                                 Regions region) {
		super(developerProvider, identityPool, region);
	}

	/**
	 * This must be called before the getters are used. Until then, each getter returns null.
	 */
	public void update2(String providerName, String identityId, String token) {
		this.providerName = providerName;
		this.identityId = identityId;
		this.token = token;
	}

    @Override
    public String getIdentityId() {
        return identityId;
    }

	@Override
	public String getProviderName() {
		return providerName;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String refresh() {
		setToken(null);
		// setToken(null) does not touch this class's own private fields, so update still receives
		// the id and token last stored by update2.
		update(identityId, token);
		return token;
	}
}
