/*
 * Plain string fields with getters and setters on top of the inherited record id. Nothing is
 * parsed or checked, so State holds whatever text the reply gives.
 */
package com.renvedex.coach.entity;

/**
 * A student's reported state in one subject.
 */
public class ReportedStateEntity extends BaseEntity {
	// 科目
	private String Subject;
	// 学员姓名
	private String Name;
	// 状态
	private String State;

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
