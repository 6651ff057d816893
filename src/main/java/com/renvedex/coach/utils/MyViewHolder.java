package com.renvedex.coach.utils;

import android.view.View;

/**
 * Typed view lookup for the adapters' view holders.
 */
public class MyViewHolder {

	/**
	 * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}
}
