/*
 * Holds a training period's begin and end times as text and its remaining seconds as a boxed
 * Integer.
 */
package com.renvedex.coach.entity;

public class TimerTimeEntity extends BaseEntity {
	// 训练开始时间
	private String TrainBeginTime;
	// 训练截止时间
	private String TrainEndTime;
	//当前剩多少秒
	private Integer SysCurrentTimeSec;

	public String getTrainBeginTime() {
		return TrainBeginTime;
	}

	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}

	public String getTrainEndTime() {
		return TrainEndTime;
	}

	public void setTrainEndTime(String trainEndTime) {
		TrainEndTime = trainEndTime;
	}

	/**
	 * Returns null when unset, and unboxing that into an int throws NullPointerException.
	 */
	public Integer getSysCurrentTimeSec() {
		return SysCurrentTimeSec;
	}

	public void setSysCurrentTimeSec(Integer sysCurrentTimeSec) {
		SysCurrentTimeSec = sysCurrentTimeSec;
	}
}
