/*
 * Holds one row of a student list: creation time, application id, sign-in flag, name and a
 * timer-group id, all kept as Strings with plain getters and setters.
 */
package com.renvedex.coach.entity;

public class StudentListEntity extends BaseEntity {

	private String CreateTime;

	private String ApplyId;

	private String IsSign;

	private String Name;

	/**
	 * Stored as a String here, while SubScheduleEntity keeps the same-named id as an Integer, so
	 * copying between the two needs a parse or toString.
	 */
	private String TrainsScheduleItemTrainerId;

	public String getTrainsScheduleItemTrainerId() {
		return TrainsScheduleItemTrainerId;
	}

	public void setTrainsScheduleItemTrainerId(String trainsScheduleItemTrainerId) {
		TrainsScheduleItemTrainerId = trainsScheduleItemTrainerId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

	public String getIsSign() {
		return IsSign;
	}

	public void setIsSign(String isSign) {
		IsSign = isSign;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
