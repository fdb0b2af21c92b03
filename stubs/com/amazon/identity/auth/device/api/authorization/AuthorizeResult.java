// Stands in for com.amazon.identity.auth.device.api.authorization.AuthorizeResult (Login with
// Amazon, not on a public registry). The app names it only as a request body type and calls no
// member on it.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
}
