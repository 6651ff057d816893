package com.renvedex.coach.entity;

/**
 * One reported-exam feedback record; the counts are Strings like the rest.
 */
public class ReportedFeedbackEntity extends BaseEntity {
	// 申报时间
	private String Time;
	// 预期申报状态
	private String ExpectReportedState;
	// 成功人数
	private String SuccessNum;
	// 失败人数
	private String FailNum;

	public String getTime() {
		return Time;
	}

	public String getExpectReportedState() {
		return ExpectReportedState;
	}

	/**
	 * Strings, not numbers: parse them before doing sums, and expect null when the reply leaves
	 * one out.
	 */
	public String getSuccessNum() {
		return SuccessNum;
	}

	public String getFailNum() {
		return FailNum;
	}
}
