/*
 * Stand-in for the social service's entity look-up listener.
 */
package com.socialize.listener.entity;

import com.socialize.entity.Entity;
import com.socialize.error.SocializeException;

/**
 * EntityUtils' missing-entity error counts as not found.
 */
public abstract class EntityGetListener {

	public abstract void onGet(Entity entity);

	public abstract void onError(SocializeException error);

	protected boolean isNotFoundError(SocializeException error) {
		return error != null && error.getResultCode() == SocializeException.NOT_FOUND;
	}
}
