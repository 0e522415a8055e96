/*
 * Stand-in for the social service's sign-in providers.
 */
package com.lorlanix.auth;

public enum AuthProviderType {
	FACEBOOK, TWITTER
}
