package com.renvedex.coach.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers for the push alias and messages.
 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		// Whitespace counts as empty: "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * A push tag or alias may hold only letters, digits, Chinese characters and _!@#$&*+=.|
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
