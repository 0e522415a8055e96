/*
 * Stand-in for the social service's networks, in the order the share dialog lists them.
 */
package com.socialize.networks;

public enum SocialNetwork {
	FACEBOOK, TWITTER
}
