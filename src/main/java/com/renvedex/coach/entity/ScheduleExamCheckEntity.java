/*
 * Holds one exam-schedule review record: its status, type and reason as Integer codes, a free-text
 * memo, and who created it along with that creator's type. The data field holds a list of this
 * same type, so one instance can carry a batch of review records while each element uses the
 * scalar fields.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class ScheduleExamCheckEntity extends BaseEntity {
	// 审核状态
	private Integer CheckStatus;
	// 审核备注说明
	private String CheckMemo;
	// 审核类型
	private Integer CheckType;
	// 审核原因
	private Integer CheckReason;
	// 创建人
	private Integer CreateBy;
	// 创建人类型
	private Integer CreateByType;
	// 审核列表
	private List<ScheduleExamCheckEntity> data;

	public Integer getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(Integer checkStatus) {
		CheckStatus = checkStatus;
	}

	public String getCheckMemo() {
		return CheckMemo;
	}

	public void setCheckMemo(String checkMemo) {
		CheckMemo = checkMemo;
	}

	public Integer getCheckType() {
		return CheckType;
	}

	public void setCheckType(Integer checkType) {
		CheckType = checkType;
	}

	public Integer getCheckReason() {
		return CheckReason;
	}

	public void setCheckReason(Integer checkReason) {
		CheckReason = checkReason;
	}

	public Integer getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(Integer createBy) {
		CreateBy = createBy;
	}

	public Integer getCreateByType() {
		return CreateByType;
	}

	public void setCreateByType(Integer createByType) {
		CreateByType = createByType;
	}

	public List<ScheduleExamCheckEntity> getData() {
		return data;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through getData;
	 * getData returns null until this is called with a list.
	 */
	public void setData(List<ScheduleExamCheckEntity> data) {
		this.data = data;
	}

}
