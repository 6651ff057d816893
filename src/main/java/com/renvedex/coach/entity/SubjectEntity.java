/*
 * Holds one exam subject result: category, score, application id, exam place and date, training
 * scope, pass and first-attempt flags, and creation data. All fields are Strings with plain
 * getters and setters, so no value is checked or converted here.
 */
package com.renvedex.coach.entity;

public class SubjectEntity extends BaseEntity {

	// 类别名称
	private String TypeName;

	private String Score;

	private String ApplyId;

	// 考试地点
	private String ExamPlace;

	// 考试时间
	private String ExamDate;

	// 训练时间
	private String TrainScopes;

	// 是否通过
	private String IsPass;

	// 是否初次
	private String IsFirst;

	// 创建时间
	private String CreateTime;

	// 创建人
	private String CreateBy;

	public String getExamPlace() {
		return ExamPlace;
	}

	public void setExamPlace(String examPlace) {
		ExamPlace = examPlace;
	}

	public String getTrainScopes() {
		return TrainScopes;
	}

	public void setTrainScopes(String trainScopes) {
		TrainScopes = trainScopes;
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

	public String getExamDate() {
		return ExamDate;
	}

	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}

	public String getIsFirst() {
		return IsFirst;
	}

	public void setIsFirst(String isFirst) {
		IsFirst = isFirst;
	}

	/**
	 * IsPass and IsFirst are text, not booleans; callers must compare the exact string the data
	 * uses, and an unset field returns null rather than false.
	 */
	public String getIsPass() {
		return IsPass;
	}

	public void setIsPass(String isPass) {
		IsPass = isPass;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	/**
	 * Score is a String, so sorting or summing scores needs a numeric parse first.
	 */
	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

}
