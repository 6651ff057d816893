package com.renvedex.coach.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Helpers for the avatar photo: where a picked image lives, and its bytes as Base64.
 */
public class PhotoUtils {

	/**
	 * The file path behind uri: a file Uri gives its path, a media content Uri the path in its
	 * DATA column; null when none is known.
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri returns without querying the content resolver.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// An empty cursor leaves path null.
			if (cursor.moveToFirst()) {
				// Throws IllegalArgumentException if the provider has no DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * The bytes of the file at path as Base64 on one line.
	 */
	public static String encodeBase64File(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole file is held in memory, and the Base64 is about 4/3 its size: 3000 bytes give
		// 4000 characters.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		// NO_WRAP keeps the output on one line; DEFAULT would insert line breaks.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
}
