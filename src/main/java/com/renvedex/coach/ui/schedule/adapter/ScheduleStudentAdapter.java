/*
 * Lists students for a schedule with one checkbox each, keeping a checked flag on each entity and
 * a separate list of checked entities. It reports to a listener whether every student is checked.
 * getView sets each box from its entity and attaches a CheckBox_Click carrying the opposite state.
 * A click runs Group_CheckBox to flip the entity and update the checked list, then
 * upadteAllCheckState to notify the listener.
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
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScheduleStudentAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	private List<ScheduleStudentEntity> scheduleStudentList;
	/**
	 * Kept in step with the entities' flags only through Group_CheckBox, which skips an entity
	 * already present when adding.
	 */
	private List<ScheduleStudentEntity> checkedChildren = new ArrayList<ScheduleStudentEntity>();
	private onCheckedChanged listener;

	public ScheduleStudentAdapter(Context context,
			List<ScheduleStudentEntity> scheduleStudentList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.scheduleStudentList = scheduleStudentList;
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
		holder.tv_title.setText(scheduleStudentList.get(position)
				.getApplyName());
		boolean isChecked = scheduleStudentList.get(position).isChecked();
		holder.cb_select.setChecked(isChecked);
		// The click handler carries the state the box should move to, so a checked row unchecks
		// and an unchecked row checks; a fresh handler is attached on every bind, so a recycled
		// view always acts on its current position.
		if(holder.cb_select.isChecked()){
			holder.cb_select.setOnClickListener(new CheckBox_Click(position,false));
		}else{
			holder.cb_select.setOnClickListener(new CheckBox_Click(position,true));
		}
		return convertView;
	}

	public void Group_CheckBox(int position, boolean isChecked) {
		scheduleStudentList.get(position).setChecked(isChecked);
		ScheduleStudentEntity scheduleStudent = scheduleStudentList.get(position);
		// Checking row 2 twice leaves one entry for it; unchecking removes it if present and
		// otherwise changes nothing.
		if (scheduleStudentList.get(position).isChecked()) {
			if (!checkedChildren.contains(scheduleStudent)) {
				checkedChildren.add(scheduleStudent);
			}
		} else {
			checkedChildren.remove(scheduleStudent);
		}
		// Rebinding all rows makes getView attach handlers with the new target states.
		notifyDataSetChanged();
	}

	/**
	 * setOnCheckedChanged must be called before any click, as listener is used directly. With 4
	 * students and 4 checked the listener gets true, with 3 checked false; an empty list gets true
	 * since 0 equals 0.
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
	public List<ScheduleStudentEntity> getCheckedChildren() {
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

	class CheckBox_Click implements View.OnClickListener {
		private int position;
		private boolean isChecked;

		CheckBox_Click(int position,boolean isChecked) {
			this.position = position;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			// The checked list must be updated first so that upadteAllCheckState compares the new
			// size.
			Group_CheckBox(position,isChecked);
			upadteAllCheckState();
		}
	}
}
