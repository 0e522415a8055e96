/*
 * Stand-in for the social service's entity look-up: answers the stored entity with its stats, or
 * a not-found error for an entity nothing has been recorded for.
 */
package com.socialize;

import android.app.Activity;

import com.socialize.entity.Entity;
import com.socialize.error.SocializeException;
import com.socialize.listener.entity.EntityGetListener;

public class EntityUtils {

	public static void getEntity(Activity context, final String key, final EntityGetListener listener) {
		SocialStore.remember(context);
		final Entity entity = SocialStore.find(key);
		SocialStore.post(new Runnable() {
			@Override
			public void run() {
				if (entity != null) {
					listener.onGet(entity);
				} else {
					listener.onError(new SocializeException("No entity with key " + key, SocializeException.NOT_FOUND));
				}
			}
		});
	}
}
