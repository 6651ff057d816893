package com.renvedex.coach.entity;

/**
 * A notice sent to the coach; Add_time is "yyyy-MM-dd HH:mm:ss".
 */
public class NoticeEntity extends BaseEntity {
	// 标题
	private String Title;
	// 内容
	private String Content;
	// 发布时间
	private String Add_time;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * The raw string; NoticeAdapter shows it without reformatting.
	 */
	public String getAdd_time() {
		return Add_time;
	}
}
