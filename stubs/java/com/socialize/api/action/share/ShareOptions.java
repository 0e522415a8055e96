/*
 * Stand-in for the social service's share options: the user's defaults, none of which the
 * stand-in needs.
 */
package com.socialize.api.action.share;

public class ShareOptions {
}
