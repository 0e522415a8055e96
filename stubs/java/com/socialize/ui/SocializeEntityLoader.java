/*
 * Stand-in for the social service's entity loader: the app registers one, and the comment view
 * opens entities through it.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	void loadEntity(Activity context, Entity entity);

	boolean canLoad(Context context, Entity entity);
}
