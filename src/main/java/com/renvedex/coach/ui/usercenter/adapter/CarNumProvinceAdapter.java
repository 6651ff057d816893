/*
 * Lists a fixed string array with one text row per entry. The array is kept as given, so its
 * length sets the row count. CarNumLetterAdapter reuses this class unchanged for the letter list.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.utils.MyViewHolder;

/**
 * 车牌号省份简称列表 (left list of the plate popup): one row per array entry.
 */
public class CarNumProvinceAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private String[] names;

	public CarNumProvinceAdapter(Context context, String[] names) {
		this.listInflater = LayoutInflater.from(context);
		this.names = names;
	}

	@Override
	public int getCount() {
		// The array must not be null; an empty array shows no rows.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when the list has none to recycle.
			convertView = listInflater.inflate(R.layout.car_num_popup_menu_list_item, null);
		}
		TextView tvLetter = MyViewHolder.get(convertView, R.id.tvLetter);
		// The entry is shown as it is, with no formatting.
		tvLetter.setText(names[position]);
		return convertView;
	}
}
