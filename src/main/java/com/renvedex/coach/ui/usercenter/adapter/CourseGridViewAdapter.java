/*
 * Feeds a grid with one cell per sub-schedule entry, showing its begin~end time, its type name and
 * a "count/numbers" line. Cells are recycled through a ViewHolder kept in the view tag. The list
 * is set once in the constructor and never replaced.
 */
package com.renvedex.coach.ui.usercenter.adapter;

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

/**
 * 网格
 */
public class CourseGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<SubScheduleEntity> subScheduleList;

	public CourseGridViewAdapter(Context context,List<SubScheduleEntity> subScheduleList) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		// Stores the reference it is given, so later changes to that list show up on the next
		// redraw of the grid.
		this.subScheduleList=subScheduleList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives an empty grid.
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
		ViewHolder holder = null;
		SubScheduleEntity subScheduleEntity = (SubScheduleEntity) subScheduleList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.schedule_grid_item, null);
			holder.tv_course_time = MyViewHolder.get(convertView, R.id.tv_course_time);
			holder.tv_course_subject = MyViewHolder.get(convertView, R.id.tv_course_subject);
			holder.tv_apply_num = MyViewHolder.get(convertView, R.id.tv_apply_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_course_time.setText(subScheduleEntity.getBeginTime()+"~"+
				subScheduleEntity.getEndTime());
		// A null type name falls back to a fixed placeholder text, so a recycled cell never keeps
		// an earlier subject.
		holder.tv_course_subject.setText((subScheduleEntity.getTypeName()!=null)?subScheduleEntity.getTypeName():"暂无选课");
		// A null part prints as 0. For example, student count 3 and numbers 10 give 人数:3/10, and
		// both null give 人数:0/0.
		holder.tv_apply_num.setText("人数:"+((subScheduleEntity.getStudentCount()!=null)?subScheduleEntity.getStudentCount():"0")+"/"
				+((subScheduleEntity.getNumbers()!=null)?subScheduleEntity.getNumbers():"0"));
		return convertView;
	}

	public final class ViewHolder {
		public ImageView ItemImage;
		public TextView tv_course_time;
		public TextView tv_course_subject;
		public TextView tv_apply_num;
	}
}
