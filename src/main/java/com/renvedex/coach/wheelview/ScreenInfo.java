package com.renvedex.coach.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of an activity's display, for sizing the date wheels.
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Read once in the constructor; it is not updated if the screen later rotates.
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
