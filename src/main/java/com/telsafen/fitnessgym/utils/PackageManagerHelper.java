/*
 * Looks up two app packages whose names come from string resources: one method reports whether
 * either is installed, another returns a launch Intent for them, and a third does the same for any
 * package name. Lookup failures are printed and swallowed, so callers get false or null rather
 * than an exception.
 */
package com.telsafen.fitnessgym.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telsafen.fitnessgym.R;

import java.util.List;

public class PackageManagerHelper {

	public static boolean isDietAssistantInstalled(Context context) {
		boolean isInstalled = false;
		
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = context.getPackageManager();
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		String diet_assistant = context.getString(R.string.package_diet_assistant);
		String diet_assistant_pro = context.getString(R.string.package_diet_assistant_pro);
		
		// Compares names case-insensitively and stops at the first package matching either name.
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(diet_assistant) ||
					packageInfo.packageName.equalsIgnoreCase(diet_assistant_pro)) {
				isInstalled = true;
				break;
			}

		}
		return isInstalled;
	}

	public static Intent getDietAssistantIntent(Context context) {
		String diet_assistant = context.getString(R.string.package_diet_assistant);
		String diet_assistant_pro = context.getString(R.string.package_diet_assistant_pro);
		PackageManager pm = context.getPackageManager();
		Intent appLaunch = null;

		try {
			appLaunch = pm.getLaunchIntentForPackage(diet_assistant_pro);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The pro package is tried first and the other only when the pro one yields no launch
		// intent, so null means neither could be launched.
		if (appLaunch == null) {
			try {
				appLaunch = pm.getLaunchIntentForPackage(diet_assistant);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appLaunch;
	}
	
	public static Intent getAppIntent(Context context, String package_name) {
		PackageManager pm = context.getPackageManager();
		Intent appLaunch = null;

		try {
			appLaunch = pm.getLaunchIntentForPackage(package_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return appLaunch;
	}
}
