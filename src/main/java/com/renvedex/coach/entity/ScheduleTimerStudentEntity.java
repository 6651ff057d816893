/*
 * Carries one student entry in a timed training slot, with an application id, a name, a
 * slot-student id and a selection flag that a list can flip per row. The data field holds a list
 * of this same type, so one instance can also carry the whole set of entries.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class ScheduleTimerStudentEntity extends BaseEntity {
	// 预约申请id
	private String ApplyId;
	// 学员姓名
	private String Name;
	// 训练时间段学员id
	private Integer TrainsScheduleItemStudentId;
	// 学员列表
	private List<ScheduleTimerStudentEntity> data;
	// 是否选中
	private boolean isChecked = false;// true是选中,false是不选中
	// app当前服务器时间
	private String AppCurrentTime;

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Integer getTrainsScheduleItemStudentId() {
		return TrainsScheduleItemStudentId;
	}

	public void setTrainsScheduleItemStudentId(Integer trainsScheduleItemStudentId) {
		TrainsScheduleItemStudentId = trainsScheduleItemStudentId;
	}

	public String getAppCurrentTime() {
		return AppCurrentTime;
	}

	public void setAppCurrentTime(String appCurrentTime) {
		AppCurrentTime = appCurrentTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Flips isChecked in place; a new instance starts false, so one call selects it and a second
	 * call clears it again.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	public List<ScheduleTimerStudentEntity> getData() {
		return data;
	}

	public void setData(List<ScheduleTimerStudentEntity> data) {
		this.data = data;
	}
}
