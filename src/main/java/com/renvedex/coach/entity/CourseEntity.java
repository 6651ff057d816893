/*
 * Pairs a time-slot name with its list of SubScheduleEntity. The list is stored and returned by
 * reference, and stays null until set.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class CourseEntity extends BaseEntity
{
	private String TimeQuanName;
	private List<SubScheduleEntity> subScheduleList;

	public String getTimeQuanName() {
		return TimeQuanName;
	}

	public void setTimeQuanName(String timeQuanName) {
		TimeQuanName = timeQuanName;
	}

	public List<SubScheduleEntity> getSubScheduleList() {
		return subScheduleList;
	}

	public void setSubScheduleList(List<SubScheduleEntity> subScheduleList) {
		this.subScheduleList = subScheduleList;
	}

}
