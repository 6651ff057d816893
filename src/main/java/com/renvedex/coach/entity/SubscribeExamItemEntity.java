/*
 * Holds one review entry of an exam booking: reason, status and type, each as a raw value with a
 * matching display text, plus the creator, creation time, memo and an exam application id. All
 * fields are Strings held by plain getters and setters.
 */
package com.renvedex.coach.entity;

public class SubscribeExamItemEntity extends BaseEntity {
	// 审核原因
	private String CheckReason;
	// 审核原因(中文提示)
	private String CheckReasonCN;
	// 审核状态
	private String CheckStatus;
	// 审核状态(中文提示)
	private String CheckStatusCN;
	// 审核类型
	private String CheckType;
	// 审核类型(中文提示)
	private String CheckTypeCN;
	// 创建人
	private String CreateBy;
	// 创建时间
	private String CreateTime;
	// 备注
	private String Memo;
	// 考试申请ID
	private String ExamApplyId;

	public String getExamApplyId() {
		return ExamApplyId;
	}

	public void setExamApplyId(String examApplyId) {
		ExamApplyId = examApplyId;
	}

	/**
	 * Unlike ScheduleExamCheckEntity, which keeps review status, type and reason as Integer codes,
	 * these are Strings, so values cannot move between the two types without conversion.
	 */
	public String getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		CheckStatus = checkStatus;
	}

	public String getCheckTypeCN() {
		return CheckTypeCN;
	}

	public void setCheckTypeCN(String checkTypeCN) {
		CheckTypeCN = checkTypeCN;
	}

	public String getCheckType() {
		return CheckType;
	}

	public void setCheckType(String checkType) {
		CheckType = checkType;
	}

	public String getCheckStatusCN() {
		return CheckStatusCN;
	}

	public void setCheckStatusCN(String checkStatusCN) {
		CheckStatusCN = checkStatusCN;
	}

	public String getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getCheckReason() {
		return CheckReason;
	}

	public void setCheckReason(String checkReason) {
		CheckReason = checkReason;
	}

	/**
	 * Each CN setter is independent of its raw counterpart; changing CheckReason does not refresh
	 * CheckReasonCN.
	 */
	public String getCheckReasonCN() {
		return CheckReasonCN;
	}

	public void setCheckReasonCN(String checkReasonCN) {
		CheckReasonCN = checkReasonCN;
	}
}
