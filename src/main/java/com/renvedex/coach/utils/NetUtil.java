/*
 * Reports whether the device has an active network that is connected, as read from
 * ConnectivityManager.
 */
package com.renvedex.coach.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before each request.
 */
public class NetUtil {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, so true needs both a non-null info and
		// isConnected.
		return info != null && info.isConnected();
	}
}
