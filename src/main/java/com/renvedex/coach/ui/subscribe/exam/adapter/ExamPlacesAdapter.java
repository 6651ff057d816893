/*
 * Backs the exam-place popup with one text row per place. The row shows the address rather than
 * the place name. getItem hands back the whole place, so its Id, which is the place id used when
 * booking, stays reachable.
 */
package com.renvedex.coach.ui.subscribe.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.FindExamPlacesEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 考试地点 popup rows: each shows the address that a tap puts into the place field.
 */
public class ExamPlacesAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private List<FindExamPlacesEntity> placesList;

	public ExamPlacesAdapter(Context context, List<FindExamPlacesEntity> placesList) {
		this.listInflater = LayoutInflater.from(context);
		this.placesList = placesList;
	}

	@Override
	public int getCount() {
		return placesList.size();
	}

	@Override
	public Object getItem(int position) {
		return placesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so they do not identify a place across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listInflater.inflate(R.layout.popup_menu_list_item, null);
		}
		TextView tv_value = MyViewHolder.get(convertView, R.id.tv_value);
		// The address is shown, not PlaceName, so two places with the same address look alike.
		tv_value.setText(placesList.get(position).getAddress());
		return convertView;
	}
}
