/*
 * Shows schedule subject types as checkable rows and remembers each row's checked state by
 * position in a static map. The constructor fills the map with false for every position. getView
 * attaches a listener that writes the box's state back into the map, then sets the box from the
 * map.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleSubjectAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	/**
	 * Static, so all instances share it; each new adapter resets positions 0 to size-1 to false,
	 * and entries past that size from an earlier longer list remain.
	 */
	public static Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Context context;
	private List<ScheduleSubjectEntity> scheduleSubjectList;

	public ScheduleSubjectAdapter(Context context,
			List<ScheduleSubjectEntity> scheduleSubjectList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.scheduleSubjectList = scheduleSubjectList;
		configCheckMap(false);
	}

	/**
	 * Passing true or false checks or clears every row in the map; the boxes change only when the
	 * list is next redrawn.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < scheduleSubjectList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return scheduleSubjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheduleSubjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.schedule_subject_item,null);
			holder.cb_select = (CheckBox) MyViewHolder.get(convertView,R.id.cb_select);
			holder.tv_title = (TextView) MyViewHolder.get(convertView,R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(scheduleSubjectList.get(position)
				.getTypeName());
		// The listener is replaced before setChecked so that a recycled view's previous listener
		// cannot copy this position's state into its old position's entry.
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		// Every shown position needs a map entry; a position added after configCheckMap yields
		// null here, and unboxing it throws NullPointerException.
		holder.cb_select.setChecked(isCheckMap.get(position));

		return convertView;
	}

	private static class ViewHolder {
		private CheckBox cb_select;
		private TextView tv_title;
	}
}
