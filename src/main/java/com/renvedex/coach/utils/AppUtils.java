package com.renvedex.coach.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppUtils {

	/**
	 * The manifest's versionCode; 1 if the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// Flags 0 are enough, since only versionCode is read from the PackageInfo.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Callers always get a version code, even when the package lookup fails.
			return 1;
		}
	}
}
