/*
 * Stand-in for the social service's sign-in providers.
 */
package com.socialize.auth;

public enum AuthProviderType {
	FACEBOOK, TWITTER
}
