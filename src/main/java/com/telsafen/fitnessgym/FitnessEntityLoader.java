/*
 * Lets Socialize open entities for the app: canLoad accepts every entity, and loadEntity ignores
 * the entity given and always starts MainActivity.
 */
package com.telsafen.fitnessgym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

public class FitnessEntityLoader implements SocializeEntityLoader {

	@Override
	public void loadEntity(Activity context, Entity entity) {

		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean canLoad(Context context, Entity entity) {
		return true;
	}
}
