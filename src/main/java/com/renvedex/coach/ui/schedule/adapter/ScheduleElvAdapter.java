/*
 * Shows the schedule as an expandable list whose groups are time-slot entries and whose single
 * child row holds a grid of all that group's sub-schedules, drawn by the inner
 * ScheduleGridViewAdapter. When check mode is on through isShowCheckBox, group and grid checkboxes
 * edit the entities' checked flags and the shared checkedChildren list. A group click sets all its
 * children, and a child click recomputes its group's flag; either then calls upadteAllCheckState
 * to tell the listener whether every sub-schedule is checked. Tapping a grid cell opens
 * ScheduleDetailsActivity with the sub-schedule and the student list, but only for slots the date
 * checks allow.
 */
package com.renvedex.coach.ui.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ScheduleEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.ui.schedule.ScheduleDetailsActivity;
import com.renvedex.coach.utils.MyViewHolder;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.CustomGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * 排班列表
 */
public class ScheduleElvAdapter extends BaseExpandableListAdapter  {
	
	private LayoutInflater inflater;
	private List<ScheduleEntity> courseList;
	private Context context;
	/**
	 * Holds the checked sub-schedule objects themselves. upadteAllCheckState compares its size
	 * with the total number of sub-schedules, so each checked entity must appear in it once.
	 */
	private List<SubScheduleEntity> checkedChildren = new ArrayList<SubScheduleEntity>();
	private boolean showCheckBox;
	/**
	 * Must be set through setOnCheckedChanged before any checkbox is clicked, because
	 * upadteAllCheckState calls it without a null check.
	 */
	private onCheckedChanged listener;
	/**
	 * Passed to ScheduleDetailsActivity as the "studentList" extra, and stays null until
	 * setStudentLists is called.
	 */
	private List<ScheduleStudentEntity> studentLists; //所属学校学员列表
	
	public ScheduleElvAdapter(Context context,List<ScheduleEntity> courseList) {
		this.context = context;
		this.courseList = courseList;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setNewList(List<ScheduleEntity> courseList){
		this.courseList = courseList;
		this.notifyDataSetChanged();
	}
	
	/**初始化学校学员列表*/
	public void setStudentLists(List<ScheduleStudentEntity> studentLists){
		this.studentLists = studentLists;
	}
	
	/**是否选择操作*/
	public void isShowCheckBox(boolean showCheckBox){
		// Shows or hides every group and grid checkbox on the next redraw and leaves the checked
		// flags as they are.
		this.showCheckBox = showCheckBox;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ScheduleEntity scheduleEntity = courseList.get(groupPosition);
		// Returns null for a group with no sub-schedules, which matches getChildrenCount reporting
		// no child row for it.
		return (null == scheduleEntity || null == scheduleEntity.getSubScheduleList() || scheduleEntity.getSubScheduleList().isEmpty())?null:scheduleEntity.getSubScheduleList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubScheduleEntity child = (SubScheduleEntity) getChild(groupPosition, childPosition);
		ChildViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.schedule_childitem, null);
			viewHolder.time_list = MyViewHolder.get(convertView, R.id.time_list);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// A fresh grid adapter is built on each bind, so even a recycled row's grid always shows
		// this group's sub-schedules.
		ScheduleGridViewAdapter mScheduleGridViewAdapter = new ScheduleGridViewAdapter(context,groupPosition,courseList.get(groupPosition).getSubScheduleList());
		viewHolder.time_list.setAdapter(mScheduleGridViewAdapter);
		viewHolder.time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The grid position indexes the group's sub-schedule list directly, because the
				// group's one child row holds the whole grid.
				SubScheduleEntity subScheduleEntity = (SubScheduleEntity) getChild(groupPosition,position);
				// dateFlag and timeFlag drive the branches below. Details open when dateFlag is
				// negative, or when it is zero and timeFlag is negative; a positive dateFlag
				// ignores the tap.
				int dateFlag = StringUtils.dateCompare(StringUtils.dateFormaterToDay, StringUtils.getCurrentDateTimeDay(), subScheduleEntity.getTrainDate());
				int timeFlag = StringUtils.dateCompare(StringUtils.dateFormaterToHour, StringUtils.getTimeFormaterToHour(), subScheduleEntity.getEndTime());
				StringUtils.nMinsBetweenTwoDate(StringUtils.getTimeFormaterToHour(), subScheduleEntity.getBeginTime());
				// 今天且未到结束时间，或以后的日期，才可进入详情
				if(dateFlag <= 0){
					if(dateFlag == 0){
						if(timeFlag<0){
							Intent mIntent = new Intent();
							mIntent.setClass(context, ScheduleDetailsActivity.class);
							mIntent.putExtra("studentList", (Serializable)studentLists);
							mIntent.putExtra("subSchedule", subScheduleEntity);
							context.startActivity(mIntent);
						}
					}else{
						Intent mIntent = new Intent();
						mIntent.setClass(context, ScheduleDetailsActivity.class);
						mIntent.putExtra("studentList", (Serializable)studentLists);
						mIntent.putExtra("subSchedule", subScheduleEntity);
						context.startActivity(mIntent);
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ScheduleEntity scheduleEntity = courseList.get(groupPosition);
		// A non-empty group reports exactly one child row however many sub-schedules it has. For
		// example, a group with 4 sub-schedules reports 1, and that row's grid shows all 4.
		return (null == scheduleEntity || null == scheduleEntity.getSubScheduleList() || scheduleEntity.getSubScheduleList().isEmpty())?0:1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (null == courseList?null:courseList.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return (null == courseList ?0:courseList.size());
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ScheduleEntity scheduleEntity = courseList.get(groupPosition);
		GroupViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.schedule_parentitem, null);
			viewHolder.tv_time = MyViewHolder.get(convertView, R.id.tv_time);
			viewHolder.groupCheckBox = MyViewHolder.get(convertView, R.id.groupCheckBox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.tv_time.setText(scheduleEntity.getTimeQuanName());
		if(showCheckBox){
			viewHolder.groupCheckBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.groupCheckBox.setVisibility(View.GONE);
		}
		// The box shows the entity's stored flag, and the listener is given the opposite value. A
		// click on a checked group therefore unchecks it and its children, and a click on an
		// unchecked group checks them.
		viewHolder.groupCheckBox.setChecked(scheduleEntity.isChecked());
		if(viewHolder.groupCheckBox.isChecked()){
			viewHolder.groupCheckBox.setOnClickListener(new Group_CheckBox_Click(groupPosition,false));
		}else{
			viewHolder.groupCheckBox.setOnClickListener(new Group_CheckBox_Click(groupPosition,true));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static final class GroupViewHolder{
		private TextView tv_time;
		private CheckBox groupCheckBox;
	}
	
	static final class ChildViewHolder{
		private CustomGridView time_list;
	}
	
	public class ScheduleGridViewAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private Context mContext;
		private List<SubScheduleEntity> subScheduleList;
		private int groupPosition;
		
		public ScheduleGridViewAdapter(Context mContext,int groupPosition,List<SubScheduleEntity> subScheduleList){
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			this.subScheduleList = subScheduleList;
			this.groupPosition = groupPosition;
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
			SubScheduleEntity entity = subScheduleList.get(position);
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.schedule_grid_item, null);
				holder.ll_course = MyViewHolder.get(convertView, R.id.ll_course);
				holder.tv_course_time = MyViewHolder.get(convertView, R.id.tv_course_time);
				holder.tv_course_subject = MyViewHolder.get(convertView, R.id.tv_course_subject);
				holder.tv_apply_num = MyViewHolder.get(convertView, R.id.tv_apply_num);
				holder.childCheckBox = MyViewHolder.get(convertView, R.id.childCheckBox);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_course_time.setText(entity.getBeginTime()+"~"+entity.getEndTime());
			holder.tv_course_subject.setText((entity.getTypeName()!=null)?entity.getTypeName():"暂无选课");
			// Missing counts fall back to "0", so a slot with neither count shows 0/0 in the
			// label.
			String numbers = (entity.getNumbers() != null)?entity.getNumbers():"0";
			String studentCount = (entity.getStudentCount() != null)?entity.getStudentCount():"0";
			holder.tv_apply_num.setText("人数:"+studentCount+"/"+numbers);
			if(showCheckBox){
				holder.childCheckBox.setVisibility(View.VISIBLE);
			}else{
				holder.childCheckBox.setVisibility(View.GONE);
			}
			// Uses the same toggle pattern as the group box: the listener carries the opposite of
			// the entity's current flag.
			holder.childCheckBox.setChecked(entity.isChecked());
			if(holder.childCheckBox.isChecked()){
				holder.childCheckBox.setOnClickListener(new Child_CheckBox_Click(groupPosition,position,false));
			}else{
				holder.childCheckBox.setOnClickListener(new Child_CheckBox_Click(groupPosition,position,true));
			}
			
			//根据日期、时间和预约人数设置背景
			int dateFlag = StringUtils.dateCompare(StringUtils.dateFormaterToDay, StringUtils.getCurrentDateTimeDay(), entity.getTrainDate());
			int timeFlag = StringUtils.dateCompare(StringUtils.dateFormaterToHour, StringUtils.getTimeFormaterToHour(), entity.getEndTime());
			StringUtils.nMinsBetweenTwoDate(StringUtils.getTimeFormaterToHour(), entity.getBeginTime());
			// A positive dateFlag always gets the finished background. With zero, the cell stays
			// open only while timeFlag is negative and no train end time is recorded. An open cell
			// shows whether anyone is booked: a studentCount of "2" gives the subscribed
			// background and "0" the empty one.
			if(dateFlag > 0){
					holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_finish_bg);
			}else if(dateFlag==0){
				if(timeFlag < 0&&StringUtils.isNull(entity.getTrainEndTime())){//未到结束时间且未结束训练
					if(StringUtils.toInt(studentCount)>0)
						holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_has_subscribe_bg);
					else
						holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_no_subscribe_bg);
				}else{
					holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_finish_bg);
				}
			}else{
				if(StringUtils.toInt(studentCount)>0)
					holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_has_subscribe_bg);
				else
					holder.ll_course.setBackgroundResource(R.drawable.selector_course_grid_no_subscribe_bg);
			}
			
			return convertView;
		}
		
		public final class ViewHolder{
			private TextView tv_course_time,tv_course_subject,tv_apply_num;
			private LinearLayout ll_course;
			private ImageView ItemImage;
			private CheckBox childCheckBox;
		}
	}
	
	class Group_CheckBox_Click implements View.OnClickListener{

		private int groupPosition;
		private boolean isChecked;
				
		Group_CheckBox_Click(int groupPosition,boolean isChecked) {
			this.groupPosition = groupPosition;
			this.isChecked = isChecked;
		}
		
		@Override
		public void onClick(View v) {
			Group_CheckBox(groupPosition,isChecked);
			// Order matters here: Group_CheckBox updates checkedChildren first, so the all-checked
			// test sees the new selection.
			upadteAllCheckState();
		}
	}
	
	/**
	 * Sets the group flag and copies it to each child. Newly checked children are added to
	 * checkedChildren only if absent, unchecked ones are removed, and the list then redraws.
	 */
	public void Group_CheckBox(int groupPosition,boolean isChecked){
		courseList.get(groupPosition).setChecked(isChecked);
		// A group with a null sub-schedule list counts as empty, as in getChildrenCount.
		int childrenCount = (null == courseList.get(groupPosition).getSubScheduleList())?0:courseList.get(groupPosition).getSubScheduleList().size();
		boolean groupIsChecked = courseList.get(groupPosition).isChecked();
		for(int i =0;i < childrenCount;i++){
			courseList.get(groupPosition).getChildItem(i).setChecked(groupIsChecked);
			SubScheduleEntity scheduleEntity = courseList.get(groupPosition).getChildItem(i);
			if(courseList.get(groupPosition).getChildItem(i).isChecked()){
				if(!checkedChildren.contains(scheduleEntity)){
					checkedChildren.add(scheduleEntity);
				}
			}else{
				checkedChildren.remove(scheduleEntity);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see later check changes and can change
	 * the adapter's state through it.
	 */
	public List<SubScheduleEntity> getCheckedChildren() {
		return checkedChildren;
	}
	
	class Child_CheckBox_Click implements View.OnClickListener{

		private int groupPosition;
		private int childPosition;
		private boolean isChecked;
		
		Child_CheckBox_Click(int groupPosition,int childPosition,boolean isChecked) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.isChecked = isChecked;
		}
		
		@Override
		public void onClick(View v) {
			handleClick(groupPosition,childPosition,isChecked);
			// As in the group click, checkedChildren is updated before the all-checked test runs.
			upadteAllCheckState();
		}
	}
	
	//处理点击孩子，判断是否父项是否被选中
	public void handleClick(int groupPosition,int childPosition,boolean isChecked){
		// The group's sub-schedule list must not be null here, because its size is read without a
		// check.
		courseList.get(groupPosition).getChildItem(childPosition).setChecked(isChecked);
		int childrenCount = courseList.get(groupPosition).getSubScheduleList().size();
		boolean childrenAllIsChecked = true;
		SubScheduleEntity scheduleEntity = courseList.get(groupPosition).getChildItem(childPosition);
		// The group ends up checked only when every child is. With 3 children, checking the last
		// unchecked one sets the group true, and unchecking any one sets it false.
		for(int i = 0;i<childrenCount;i++){
			if(courseList.get(groupPosition).getChildItem(i).isChecked() != true){
				childrenAllIsChecked = false;
			}
		}
		if(courseList.get(groupPosition).getChildItem(childPosition).isChecked()){
			checkedChildren.add(scheduleEntity);
		}else{
			checkedChildren.remove(scheduleEntity);
		}
		courseList.get(groupPosition).setChecked(childrenAllIsChecked);
		notifyDataSetChanged();
	}
	
	//更新全选按钮
	public void upadteAllCheckState(){
		int childCount = 0;
		// Sums the sub-schedules over all groups, with a null list counting as zero. For example,
		// groups of 3 and 2 give 5, and the listener hears true only when checkedChildren holds 5
		// entries.
		for(int i = 0;i < courseList.size();i++){
			// A null sub-schedule list counts as empty.
			int childrenCount = (null == courseList.get(i).getSubScheduleList())?0:courseList.get(i).getSubScheduleList().size();
			childCount+=childrenCount;
		}
		if(childCount==getCheckedChildren().size()){
			listener.getAllCheckData(true);
		}else{
			listener.getAllCheckData(false);
		}
	}
	
	public void setOnCheckedChanged(onCheckedChanged listener){
		this.listener = listener;
	}
	
	/**
	 * Callback for the select-all control: getAllCheckData receives true when the checked count
	 * equals the total sub-schedule count.
	 */
	public interface onCheckedChanged{
		public void getAllCheckData(boolean isAllChecked);
	}
}
