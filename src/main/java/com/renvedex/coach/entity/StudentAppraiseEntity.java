package com.renvedex.coach.entity;

/**
 * A student's appraisal; it extends StudentEntity because the detail screen reads it as one.
 */
public class StudentAppraiseEntity extends StudentEntity {
	// 评价内容
	private String Content;
	// 评价时间
	private String MarkTime;

	public String getContent() {
		return Content;
	}

	/**
	 * Kept as the server's string; no date parsing happens here.
	 */
	public String getMarkTime() {
		return MarkTime;
	}
}
