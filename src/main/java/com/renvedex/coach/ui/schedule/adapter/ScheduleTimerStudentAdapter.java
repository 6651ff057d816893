/*
 * Lists timer-schedule students as checkable rows by name. The box state shown comes from a static
 * position-keyed map that the constructor and configCheckMap fill. Group_CheckBox keeps each
 * entity's own checked flag and a list of checked entities. upadteAllCheckState then tells a
 * listener whether that list covers every student.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleTimerStudentAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	/**
	 * Static, so all instances share it, and each new adapter resets positions 0 to size-1 to
	 * false.
	 */
	public static Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Context context;
	private List<ScheduleTimerStudentEntity> scheduleStudentList;
	/**
	 * Only Group_CheckBox adds or removes entries, so this list follows the entities' flags rather
	 * than isCheckMap.
	 */
	private List<ScheduleTimerStudentEntity> checkedChildren = new ArrayList<ScheduleTimerStudentEntity>();
	private onCheckedChanged listener;

	public ScheduleTimerStudentAdapter(Context context,
			List<ScheduleTimerStudentEntity> scheduleStudentList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.scheduleStudentList = scheduleStudentList;
		configCheckMap(false);
	}

	public void configCheckMap(boolean bool) {
		for (int i = 0; i < scheduleStudentList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return scheduleStudentList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheduleStudentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		holder.tv_title.setText(scheduleStudentList.get(position).getName());
		// Each position needs an entry from configCheckMap, or unboxing null throws
		// NullPointerException; Group_CheckBox does not write this map, so the box keeps showing
		// the map's value.
		holder.cb_select.setChecked(isCheckMap.get(position));
		return convertView;
	}

	/**
	 * Sets the entity flag, then adds the entity unless already listed or removes it, so checking
	 * row 1 twice keeps one entry.
	 */
	public void Group_CheckBox(int position, boolean isChecked) {
		scheduleStudentList.get(position).setChecked(isChecked);
		ScheduleTimerStudentEntity scheduleStudent = scheduleStudentList.get(position);
		if (scheduleStudentList.get(position).isChecked()) {
			if (!checkedChildren.contains(scheduleStudent)) {
				checkedChildren.add(scheduleStudent);
			}
		} else {
			checkedChildren.remove(scheduleStudent);
		}
		notifyDataSetChanged();
	}

	/**
	 * Requires setOnCheckedChanged first, as listener is called directly. With 5 students and 5
	 * checked the listener gets true, with 4 false; an empty list also gets true.
	 */
	public void upadteAllCheckState() {
		int childCount = scheduleStudentList.size();
		if (childCount == getCheckedChildren().size()) {
			listener.getAllCheckData(true);
		} else {
			listener.getAllCheckData(false);
		}
	}

	/**
	 * 返回已经被选中的子条目集合
	 */
	public List<ScheduleTimerStudentEntity> getCheckedChildren() {
		return checkedChildren;
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	public interface onCheckedChanged {
		public void getAllCheckData(boolean isAllCheck);
	}

	private static class ViewHolder {
		private CheckBox cb_select;
		private TextView tv_title;
	}

	/**
	 * Pairs a row with the state to apply, running Group_CheckBox before upadteAllCheckState so
	 * the size comparison sees the updated list.
	 */
	class CheckBox_Click implements View.OnClickListener {
		private int position;
		private boolean isChecked;

		CheckBox_Click(int position,boolean isChecked) {
			this.position = position;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			Group_CheckBox(position,isChecked);
			upadteAllCheckState();
		}
	}
}
