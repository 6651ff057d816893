package com.renvedex.coach.entity;

/**
 * The coach's count of unread notices.
 */
public class MyMessageEntity extends BaseEntity {
	// 未读个数
	private Integer NotReadCount;

	/**
	 * Boxed, so it is null when the reply leaves the count out.
	 */
	public Integer getNotReadCount() {
		return NotReadCount;
	}
}
