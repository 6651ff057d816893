package com.renvedex.coach.entity;

import java.util.List;

/**
 * One course model of a day's timetable with its time groups.
 */
public class ScheduleClassEntity extends BaseEntity {
	// 课程模板名称
	private String Name;
	// 时间段分组
	private List<ScheduleEntity> Item;

	public String getName() {
		return Name;
	}

	/**
	 * Null when the reply has no groups; not defaulted to an empty list.
	 */
	public List<ScheduleEntity> getItem() {
		return Item;
	}
}
