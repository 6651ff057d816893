package com.renvedex.coach.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * Gives the screens an image loader for photos on the server.
 */
public class XUtilsBitmap {

	public static BitmapUtils getBitmapUtils(Context context) {
		// Creates a new BitmapUtils on every call; each caller keeps its own.
		return new BitmapUtils(context);
	}
}
