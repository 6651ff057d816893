/*
 * Binds a list of SubScheduleEntity records to grid cells, each showing a time range, a course
 * type name and an enrolment count. getView inflates schedule_grid_item only when no recycled view
 * is offered. It caches the three text views in a ViewHolder stored as the view's tag, then
 * refills every field from the entity at that position.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

public class ScheduleGridViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater; 
	/**
	 * Held by reference from the constructor, so getCount and getView read the caller's list
	 * directly and see its changes on the next redraw.
	 */
	private List<SubScheduleEntity> subScheduleList;
	
	public ScheduleGridViewAdapter(Context mContext,List<SubScheduleEntity> subScheduleList){
		this.mContext =mContext;
		inflater = LayoutInflater.from(mContext);	
		this.subScheduleList = subScheduleList;
	}
	
	@Override
	public int getCount() {
		return subScheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return subScheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SubScheduleEntity subSchedule = subScheduleList.get(position);
		if(null==convertView){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.schedule_grid_item,null);
			holder.tv_course_time = (TextView) MyViewHolder.get(convertView, R.id.tv_course_time);
			holder.tv_course_subject = (TextView) MyViewHolder.get(convertView, R.id.tv_course_subject);
			holder.tv_apply_num	= (TextView) MyViewHolder.get(convertView, R.id.tv_apply_num);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder) convertView.getTag();			
		}		
		// The time reads begin~end, so 08:00 and 10:00 give "08:00~10:00"; a null time is appended
		// by StringBuilder as the text "null".
		holder.tv_course_time.setText(new StringBuilder().append(subSchedule.getBeginTime()).append("~").append(subSchedule.getEndTime()).toString());
		// A missing type name shows the fixed fallback text instead of an empty cell.
		holder.tv_course_subject.setText((subSchedule.getTypeName()!=null)?subSchedule.getTypeName():"暂无选课");
		// Null counts fall back to "0", so 3 students of 10 places give "人数:3/10" and two nulls
		// give "人数:0/0".
		holder.tv_apply_num.setText("人数:"+((subSchedule.getStudentCount()!=null)?subSchedule.getStudentCount():"0")+"/"
				+((subSchedule.getNumbers()!=null)?subSchedule.getNumbers():"0"));
		return convertView;
	}
	
	public final class ViewHolder{
		public ImageView ItemImage;
		public TextView tv_course_time;
		public TextView tv_course_subject;
		public TextView tv_apply_num;
	}

}
