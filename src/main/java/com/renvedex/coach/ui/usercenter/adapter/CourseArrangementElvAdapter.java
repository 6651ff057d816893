/*
 * Backs an expandable list of courses in which each group row shows a course's time-period name. A
 * course with a non-empty sub-schedule list gets exactly one child row. That row shows the
 * begin~end time, type name and numbers of the entry at its child position, which is 0 because the
 * count is at most 1. Its grid is filled by a CourseGridViewAdapter over the whole sub-schedule
 * list. Group and child rows are recycled through holder objects kept in the view tags.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.CourseEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.utils.MyViewHolder;
import com.renvedex.coach.widget.CustomGridView;

import java.util.List;

/**
 * 课程安排
 */
public class CourseArrangementElvAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<CourseEntity> courseList;
	private LayoutInflater inflater;

	public CourseArrangementElvAdapter(Context context, List<CourseEntity> courseList) {
		this.context = context;
		this.courseList = courseList;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Swaps the list reference without copying it, then notifies so the view asks for counts and
	 * rows again. A null list is allowed here because getGroupCount then reports zero groups and
	 * no row method runs.
	 */
	public void setNewList(List<CourseEntity> courseList) {
		this.courseList = courseList;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the course or its sub-schedule list is null or empty; otherwise it
		// indexes the list directly, so childPosition must be inside it.
		CourseEntity mCourseEntity = courseList.get(groupPosition);
		if (mCourseEntity != null) {
			if (mCourseEntity.getSubScheduleList() != null) {
				if (!mCourseEntity.getSubScheduleList().isEmpty()) {
					return mCourseEntity.getSubScheduleList().get(childPosition);
				}
			}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// The cast relies on getChild returning a SubScheduleEntity, which holds because child
		// rows exist only for groups whose getChildrenCount is 1, where getChild finds a non-empty
		// list.
		final SubScheduleEntity courseArrangementEntity = (SubScheduleEntity) getChild(groupPosition,
				childPosition);
		ChildViewHolder mChild = null;
		if (convertView == null) {
			mChild = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.course_arrangement_childitem, null);
			mChild.time_list = MyViewHolder.get(convertView, R.id.time_list);
			mChild.tv_tiem = MyViewHolder.get(convertView, R.id.tv_tiem);
			mChild.tv_subject = MyViewHolder.get(convertView, R.id.tv_subject);
			mChild.tv_name = MyViewHolder.get(convertView, R.id.tv_name);
			convertView.setTag(mChild);
		} else {
			mChild = (ChildViewHolder) convertView.getTag();
		}

		mChild.tv_tiem.setText(courseArrangementEntity.getBeginTime() + "~"
				+ courseArrangementEntity.getEndTime());
		mChild.tv_subject.setText(courseArrangementEntity.getTypeName());
		mChild.tv_name.setText(courseArrangementEntity.getNumbers());

		// A new grid adapter is built on every bind, even for a recycled row, so the grid shows
		// the current group's entries and not those of the course the row held before.
		CourseGridViewAdapter mScheduleGridViewAdapter = new CourseGridViewAdapter(
				context, courseList.get(groupPosition).getSubScheduleList());
		mChild.time_list.setAdapter(mScheduleGridViewAdapter);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A course has at most one child: the single child row holds a grid of every sub-schedule
		// entry. For example, a course with 4 entries reports 1, and a course with none reports 0.
		CourseEntity mCourseEntity = courseList.get(groupPosition);
		if (mCourseEntity != null) {
			if (mCourseEntity.getSubScheduleList() != null) {
				if (!mCourseEntity.getSubScheduleList().isEmpty()) {
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Uses the same null guard as getGroupCount, so a null list never reaches get().
		return courseList == null ? null : courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		CourseEntity mCourseEntity = courseList.get(groupPosition);
		GroupViewHolder mGroupViewHolder = null;
		if (convertView == null) {
			mGroupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.course_arrangement_parentitem, null);
			mGroupViewHolder.tv_date = MyViewHolder.get(convertView, R.id.tv_date);
			mGroupViewHolder.tv_week = MyViewHolder.get(convertView, R.id.tv_week);
			convertView.setTag(mGroupViewHolder);
		} else {
			mGroupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		mGroupViewHolder.tv_date.setText(mCourseEntity.getTimeQuanName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, as getGroupId and getChildId show, and they shift when
		// setNewList swaps the data, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Caches a group row's views so recycled rows skip the id lookups.
	 */
	static final class GroupViewHolder {
		private TextView tv_date;
		private TextView tv_week;
	}

	static final class ChildViewHolder {
		private CustomGridView time_list;
		private TextView tv_tiem;
		private TextView tv_subject;
		private TextView tv_name;
	}

}
