/*
 * Binds finished practice sessions to list rows, one row per AnyTimeCourseEntity. The caller hands
 * the list in at construction or through setNewList, and getCount and getView read it by position.
 * getView inflates a row only when no recycled view is offered, and it caches the six text views
 * in a ViewHolder stored as the row's tag so later binds skip the lookups.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.AnyTimeStudentEntity;
import com.renvedex.coach.utils.MyViewHolder;
import com.renvedex.coach.utils.StringUtils;

import java.util.ArrayList;

/**
 * 约练-已完成的练车列表
 */
public class AnyTimeCourseFinishAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the caller's list itself, not a copy, so changes the caller makes show on the next
	 * redraw. It must not be null, since getCount calls size on it.
	 */
	private ArrayList<AnyTimeCourseEntity> anyTimeCourseList;
	
	public AnyTimeCourseFinishAdapter(Context context,ArrayList<AnyTimeCourseEntity> anyTimeCourseList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.anyTimeCourseList = anyTimeCourseList;
	}

	/**
	 * Swaps in the new list reference and redraws, which is how callers refresh the rows.
	 */
	public void setNewList(ArrayList<AnyTimeCourseEntity> anyTimeCourseList){
		this.anyTimeCourseList = anyTimeCourseList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return anyTimeCourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.anytime_course_finish_item, null);
			holder.tvCreateTime = MyViewHolder.get(convertView, R.id.tvCreateTime);
			holder.tvTrainBeginTime = MyViewHolder.get(convertView, R.id.tvTrainBeginTime);
			holder.tvTrainEndTime = MyViewHolder.get(convertView, R.id.tvTrainEndTime);
			holder.tvTrainSubjects = MyViewHolder.get(convertView, R.id.tvTrainSubjects);
			holder.tvStudentName = MyViewHolder.get(convertView, R.id.tvStudentName);
			holder.tvEndTimeStatusCN = MyViewHolder.get(convertView, R.id.tvEndTimeStatusCN);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String createTime = anyTimeCourseList.get(position).getCreateTime();
		String rainBeginTime = anyTimeCourseList.get(position).getTrainBeginTime();
		String TrainEndTime = anyTimeCourseList.get(position).getTrainEndTime();
		// The raw creation time is parsed with the second-precision formatter and then formatted
		// again, while the begin and end times below are shown as received.
		holder.tvCreateTime.setText(StringUtils.date2String(StringUtils.toDate(StringUtils.dateFormaterToSecond, createTime)));
		holder.tvTrainBeginTime.setText(rainBeginTime);
		holder.tvTrainEndTime.setText(TrainEndTime);
		holder.tvTrainSubjects.setText(anyTimeCourseList.get(position).getTrainSubjects());
		holder.tvEndTimeStatusCN.setText(anyTimeCourseList.get(position).getEndTimeStatusCN());
		// Appends "name," for each student, so students A and B give "A,B," before the text is
		// handed to deleteCommaEndAndStart. An empty student list gives an empty string.
		StringBuffer aStr = new StringBuffer();
		for (AnyTimeStudentEntity anyTimeStudentEntity : anyTimeCourseList.get(position).getStudentList()) {
			String name = anyTimeStudentEntity.getStudentName();
			aStr.append(name).append(",");
		}
		holder.tvStudentName.setText(StringUtils.deleteCommaEndAndStart(aStr.toString()));
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView tvCreateTime,tvTrainBeginTime,tvTrainEndTime;
		public TextView tvTrainSubjects,tvStudentName,tvEndTimeStatusCN;
	}
	
}
