/*
 * Holds a schedule template: a name, creator, tenant and create time, plus start and end pairs for
 * morning, afternoon, overall and a T range, along with rest and train times. Every value is a
 * string, stored and returned exactly as set.
 */
package com.renvedex.coach.entity;

public class CourseModelEntity extends BaseEntity
{

	/**
	 * Each field has a matching getter and setter named after it, so getAMStart reads AMStart and
	 * setTEnd writes TEnd.
	 */
	private String	AMEnd;
	private String	AMStart;
	/**
	 * Nothing checks that a start precedes its end, or that a value is a valid time; the strings
	 * are kept unchanged.
	 */
	private String	BeginTime;
	private String	CreateBy;
	private String	CreateTime;
	private String	EndTime;
	private String	Name;
	private String	PMEnd;
	private String	PMStart;
	private String	RestTime;
	private String	TEnd;
	private String	TStart;
	private String	TenantId;
	/**
	 * TrainTime and RestTime are strings too, so any duration math must happen in the caller.
	 */
	private String	TrainTime;

	public String getTEnd() {
		return TEnd;
	}

	public void setTEnd(String tEnd) {
		TEnd = tEnd;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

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

	public String getTrainTime() {
		return TrainTime;
	}

	public void setTrainTime(String trainTime) {
		TrainTime = trainTime;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTStart() {
		return TStart;
	}

	public void setTStart(String tStart) {
		TStart = tStart;
	}

	public String getTenantId() {
		return TenantId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}

	public String getAMStart() {
		return AMStart;
	}

	public void setAMStart(String aMStart) {
		AMStart = aMStart;
	}

	public String getPMEnd() {
		return PMEnd;
	}

	public void setPMEnd(String pMEnd) {
		PMEnd = pMEnd;
	}

	public String getAMEnd() {
		return AMEnd;
	}

	public void setAMEnd(String aMEnd) {
		AMEnd = aMEnd;
	}

	public String getPMStart() {
		return PMStart;
	}

	public void setPMStart(String pMStart) {
		PMStart = pMStart;
	}

	public String getRestTime() {
		return RestTime;
	}

	public void setRestTime(String restTime) {
		RestTime = restTime;
	}

}
