/*
 * Carries one training session: car, ground, train id, scopes and subjects, create, begin, end and
 * expected-end times, a status text, a server time value and two lists of AnyTimeStudentEntity.
 * There is no logic here; each accessor reads or replaces exactly one field.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class AnyTimeCourseEntity extends BaseEntity
{
	private String CarCode;
	private String CarId;
	/**
	 * All times in this class are the raw strings set on the object; nothing here parses, orders
	 * or compares them.
	 */
	private String CreateTime;
	private String ExpectEndTime;
	private String GroundId;
	private String GroundName;
	private String TrainBeginTime;
	private String TrainEndTime;
	private String TrainId;
	private String TrainScopes;
	private String TrainSubjects;
	private String EndTimeStatusCN;
	/**
	 * An Integer rather than an int, so it stays null until set, and any caller that unboxes it
	 * must check for null first.
	 */
	private Integer SysCurrentTimeSec;//当前服务器的时间：时秒
	/**
	 * student and studentList are separate fields with separate accessors. Setting one leaves the
	 * other unchanged, and both start as null.
	 */
	private List<AnyTimeStudentEntity> student;
	private List<AnyTimeStudentEntity> studentList;

	public String getGroundName() {
		return GroundName;
	}

	public void setGroundName(String groundName) {
		GroundName = groundName;
	}

	public String getCarId() {
		return CarId;
	}

	public void setCarId(String carId) {
		CarId = carId;
	}

	public String getTrainId() {
		return TrainId;
	}

	public void setTrainId(String trainId) {
		TrainId = trainId;
	}

	public String getExpectEndTime() {
		return ExpectEndTime;
	}

	public void setExpectEndTime(String expectEndTime) {
		ExpectEndTime = expectEndTime;
	}

	public String getTrainScopes() {
		return TrainScopes;
	}

	public void setTrainScopes(String trainScopes) {
		TrainScopes = trainScopes;
	}

	public String getTrainSubjects() {
		return TrainSubjects;
	}

	public void setTrainSubjects(String trainSubjects) {
		TrainSubjects = trainSubjects;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTrainEndTime() {
		return TrainEndTime;
	}

	public void setTrainEndTime(String trainEndTime) {
		TrainEndTime = trainEndTime;
	}

	public String getTrainBeginTime() {
		return TrainBeginTime;
	}

	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}

	public String getCarCode() {
		return CarCode;
	}

	public void setCarCode(String carCode) {
		CarCode = carCode;
	}

	public String getGroundId() {
		return GroundId;
	}

	public void setGroundId(String groundId) {
		GroundId = groundId;
	}

	public List<AnyTimeStudentEntity> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<AnyTimeStudentEntity> studentList) {
		// Stores the caller's list reference itself, so later changes to that list show through
		// getStudentList.
		this.studentList = studentList;
	}

	public List<AnyTimeStudentEntity> getStudent() {
		return student;
	}

	public void setStudent(List<AnyTimeStudentEntity> student) {
		this.student = student;
	}

	public String getEndTimeStatusCN() {
		return EndTimeStatusCN;
	}

	public void setEndTimeStatusCN(String endTimeStatusCN) {
		EndTimeStatusCN = endTimeStatusCN;
	}

	public Integer getSysCurrentTimeSec() {
		return SysCurrentTimeSec;
	}

	public void setSysCurrentTimeSec(Integer sysCurrentTimeSec) {
		SysCurrentTimeSec = sysCurrentTimeSec;
	}

}
