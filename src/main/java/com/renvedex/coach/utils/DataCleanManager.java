package com.renvedex.coach.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears cached files. Only the contents go; the folders stay so later writes still find them.
 */
public class DataCleanManager {

	/**
	 * Deletes everything inside the folder at path; a missing folder is left alone.
	 */
	public static void cleanCustomCache(String path) {
		deleteContents(new File(path));
	}

	/**
	 * Clears the app's internal and external cache folders and then each folder in paths.
	 */
	public static void cleanApplicationData(Context context, String... paths) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		for (String path : paths) {
			cleanCustomCache(path);
		}
	}

	private static void deleteContents(File dir) {
		// Null covers an unavailable external cache dir, and a plain file ends the recursion.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			// Children are emptied first because File.delete fails on a non-empty folder.
			deleteContents(file);
			file.delete();
		}
	}
}
