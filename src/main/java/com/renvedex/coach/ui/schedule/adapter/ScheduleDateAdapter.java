/*
 * Works like the course selection adapter, with the same row layout and highlight rules, but each
 * row shows a date read from a map. Each map is read for the String values under "week" and
 * "date", which are joined with no separator. The caller picks the highlighted row with
 * setSelectedPosition, and the starting value -1 highlights none.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;
import java.util.Map;

public class ScheduleDateAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private Context context;
	/**
	 * Each entry must store String values under "week" and "date". Any other type fails the cast
	 * in getView, and a missing key shows as "null" in the text.
	 */
	private List<Map<String,Object>> mDateLists;
	
	private int selectedPosition = -1;   
	
	public ScheduleDateAdapter(Context context,List<Map<String,Object>> mDateLists) {
		listInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDateLists = mDateLists;
	}
	
    //设置被选中项Index   
    public void setSelectedPosition(int position) {   
       selectedPosition = position;   
       notifyDataSetChanged();   
    }
    
	@Override
	public int getCount() {
		return mDateLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mDateLists.get(position);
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
		String week = (String)mDateLists.get(position).get("week");
		String date = (String)mDateLists.get(position).get("date");
		holder.tv_class_type.setText(week+date);
		// Styling is reset on both branches because a recycled row may still carry the highlighted
		// look.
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
