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

	public void setContent(String content) {
		Content = content;
	}

	public String getMarkTime() {
		return MarkTime;
	}

	public void setMarkTime(String markTime) {
		MarkTime = markTime;
	}
}
