/*
 * Shows the course choices as a single-choice list. Each row shows the CourseModelEntity name, and
 * the row at selectedPosition gets the pressed background and theme text color while every other
 * row gets the normal background and gray text. Clicks are not tracked here: the caller must pass
 * the chosen position to setSelectedPosition, which redraws all rows.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.CourseModelEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/** 
 * 排班模块-选择课程
 */
public class ScheduleCourseModelAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private List<CourseModelEntity> courseModelList;
	private Context context;
	
	//记录当前选择的项（默认不选）    
    private int selectedPosition = -1;   
	
	public ScheduleCourseModelAdapter(Context context ,List<CourseModelEntity> courseModelList) {
		listInflater = LayoutInflater.from(context);
		this.context = context;
		this.courseModelList = courseModelList;
	}
	
    //设置被选中项Index   
    public void setSelectedPosition(int position) {   
       // Any value that matches no position, such as the starting -1, leaves every row
       // unhighlighted.
       selectedPosition = position;   
       notifyDataSetChanged();   
    } 
	
	@Override
	public int getCount() {
		return courseModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseModelList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.schedule_course_model_item, null);
			holder.tv_class_type = MyViewHolder.get(convertView, R.id.tv_class_type);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches below set the background and the color, because a recycled row keeps the
		// styling of the row it showed before.
		holder.tv_class_type.setText(courseModelList.get(position).getName());
		if(selectedPosition == position){
			holder.tv_class_type.setBackgroundResource(R.drawable.edit_input_pressed);
			holder.tv_class_type.setTextColor(context.getResources().getColor(R.color.theme_bg_color));
		}else{	
			holder.tv_class_type.setBackgroundResource(R.drawable.edit_input_normal);
			holder.tv_class_type.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
	
	private static class ViewHolder{
		private TextView tv_class_type;
	}
}
