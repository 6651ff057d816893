/*
 * Describes one booked training slot: two sets of begin and end times, the training date, a
 * timer-group id, a status code, the creator, counts, category and student names, plus a list of
 * StudentListEntity rows for the students in that slot. A boolean flag, flipped per slot, lets a
 * list mark slots for sign-in, and SysCurrentTimeSec carries remaining time as text.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class SubScheduleEntity extends BaseEntity {

	/**
	 * 教练预约时间段记录ID
	 */
	private String StudentScheduleId;

	/**
	 * 预约时间段开始
	 */
	private String TrainBeginTime;

	/**
	 * 预约时间段结束
	 */
	private String TrainEndTime;

	/**
	 * 计时组ID
	 */
	private Integer TrainsScheduleItemTrainerId;

	/**
	 * 训练日期
	 */
	private String TrainDate;
	/**
	 * 预约时间段结束
	 */
	private String EndTime;

	/**
	 * 1 - 未到，2 - 超时（迟到），3 - 大于1次，4 - 1次，9 - 未签到
	 */
	private String TimeQuanType;

	/**
	 * 预约时间段开始
	 */
	private String BeginTime;
	/**
	 * 创建时间
	 */
	private String CreateTime;

	/**
	 * 创建人id
	 */
	private String CreateBy;
	
	/**
	 * TrainBeginTime/TrainEndTime and BeginTime/EndTime are separate fields; setting one pair
	 * never updates the other, so callers must fill whichever pair they later read.
	 */
	public String getTrainEndTime() {
		return TrainEndTime;
	}

	public void setTrainEndTime(String trainEndTime) {
		TrainEndTime = trainEndTime;
	}

	/**
	 * 学员个数
	 */
	private String Numbers;

	/**
	 * 填写多少组
	 */
	private String StudentCount;

	/**
	 * 训练类别
	 */
	private String TypeName;

	/**
	 * 选择签到
	 */
	private boolean isChecked = false;// true是选中,false是不选中
	
	/**
	 * Held as a String, unlike the Integer of the same name in TimerTimeEntity, so arithmetic
	 * needs a parse first, which throws NumberFormatException on non-numeric text.
	 */
	private String SysCurrentTimeSec;//剩余多少时间
	private List<StudentListEntity> Students;

	public String getNumbers() {
		return Numbers;
	}

	public void setNumbers(String numbers) {
		Numbers = numbers;
	}

	public String getStudentCount() {
		return StudentCount;
	}

	public void setStudentCount(String studentCount) {
		StudentCount = studentCount;
	}

	public Integer getTrainsScheduleItemTrainerId() {
		return TrainsScheduleItemTrainerId;
	}

	public void setTrainsScheduleItemTrainerId(Integer trainsScheduleItemTrainerId) {
		TrainsScheduleItemTrainerId = trainsScheduleItemTrainerId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getTrainDate() {
		return TrainDate;
	}

	public void setTrainDate(String trainDate) {
		TrainDate = trainDate;
	}

	public String getStudentScheduleId() {
		return StudentScheduleId;
	}

	public void setStudentScheduleId(String studentScheduleId) {
		StudentScheduleId = studentScheduleId;
	}

	public String getStudentNames() {
		return StudentNames;
	}

	public void setStudentNames(String studentNames) {
		StudentNames = studentNames;
	}

	/**
	 * Declared after its accessors; field order has no effect in Java, so the getter and setter
	 * above still refer to it.
	 */
	private String StudentNames;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	/**
	 * The code is a String, so matching the listed values means comparing with "1", "2" and so on,
	 * not with integer literals.
	 */
	public String getTimeQuanType() {
		return TimeQuanType;
	}

	public void setTimeQuanType(String timeQuanType) {
		TimeQuanType = timeQuanType;
	}

	public String getTrainBeginTime() {
		return TrainBeginTime;
	}

	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}

	public List<StudentListEntity> getStudents() {
		return Students;
	}

	public void setStudents(List<StudentListEntity> students) {
		Students = students;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Flips isChecked in place; a new instance starts unchecked, so one call marks it and a second
	 * call clears it.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	public String getSysCurrentTimeSec() {
		return SysCurrentTimeSec;
	}

	public void setSysCurrentTimeSec(String sysCurrentTimeSec) {
		SysCurrentTimeSec = sysCurrentTimeSec;
	}
}
