package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;

/**
 * 车牌号字母列表 (right list of the plate popup): the same rows as the province list.
 */
public class CarNumLetterAdapter extends CarNumProvinceAdapter {

	public CarNumLetterAdapter(Context context, String[] letters) {
		// All the behaviour comes from CarNumProvinceAdapter; only the array passed in differs.
		super(context, letters);
	}
}
