package com.renvedex.coach.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The Uri handed to the camera and crop screens for a photo file. It is a plain file Uri, which
 * the platform lets an app pass to other apps only while its manifest targets an SDK below 24.
 */
public class FileProvider7 {

	public static Uri getUriForFile(Context context, File file) {
		return Uri.fromFile(file);
	}
}
