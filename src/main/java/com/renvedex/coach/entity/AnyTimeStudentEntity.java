/*
 * Holds one student's entry in a session: apply id, name, begin time, total minutes, two status
 * strings and a trainer link id, all as strings. Each accessor only reads or writes its field.
 */
package com.renvedex.coach.entity;

public class AnyTimeStudentEntity extends BaseEntity
{

	private String	ApplyId;
	private String	EndTimeStatus;
	private String	StudentName;
	private String	TimeKeepStatus;
	/**
	 * Kept as a String, so callers must parse it before any minute arithmetic and must handle null
	 * when it was never set.
	 */
	private String	TotalMinute;
	private String	TrainBeginTime;
	/**
	 * Its getter and setter come first in the class but pair with this field by name like the
	 * rest.
	 */
	private String	TrainsanytimeTrainerId;

	public String getTrainsanytimeTrainerId() {
		return TrainsanytimeTrainerId;
	}

	public void setTrainsanytimeTrainerId(String trainsanytimeTrainerId) {
		TrainsanytimeTrainerId = trainsanytimeTrainerId;
	}

	public String getEndTimeStatus() {
		return EndTimeStatus;
	}

	public void setEndTimeStatus(String endTimeStatus) {
		EndTimeStatus = endTimeStatus;
	}

	public String getTimeKeepStatus() {
		return TimeKeepStatus;
	}

	public void setTimeKeepStatus(String timeKeepStatus) {
		TimeKeepStatus = timeKeepStatus;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getTrainBeginTime() {
		return TrainBeginTime;
	}

	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}

	public String getTotalMinute() {
		return TotalMinute;
	}

	public void setTotalMinute(String totalMinute) {
		TotalMinute = totalMinute;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}



	

}
