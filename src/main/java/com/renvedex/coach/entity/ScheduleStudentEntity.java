package com.renvedex.coach.entity;

/**
 * Student enrolment at a subject stage; isChecked is the client's selection flag.
 */
public class ScheduleStudentEntity extends BaseEntity {
	// 预约申请id
	private Integer ApplyId;
	// 学员姓名
	private String Name;
	// 申请显示名称
	private String ApplyName;
	// 是否选中
	private boolean isChecked = false;

	public Integer getApplyId() {
		return ApplyId;
	}

	public String getName() {
		return Name;
	}

	public String getApplyName() {
		return ApplyName;
	}

	/**
	 * Starts false on every new object; only the client sets it.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
