/*
 * Stand-in for the social service's like: the action bar stand-in offers no likes.
 */
package com.socialize.entity;

public class Like {
}
