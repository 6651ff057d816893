/*
 * Holds one schedule submission: item id, train id, date, numbers, scopes, apply id and
 * item-trainer id. A list of the same type in data lets one object wrap a batch of entries. Fields
 * are stored and returned as set, with no validation.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class ScheduleCommitEntity extends BaseEntity
{
	/**
	 * The id fields are Integer and stay null until set, so callers must check before unboxing.
	 * ApplyId, by contrast, is a String.
	 */
	private Integer TrainsScheduleItemId;
	private Integer TrainId;
	private String TrainDate;
	private String Numbers;
	private Integer	TrainScopes;
	private String ApplyId;
	/**
	 * Holds other ScheduleCommitEntity objects rather than sub-items of a different type, so
	 * nesting is possible; the list is null until set.
	 */
	private List<ScheduleCommitEntity> data;
	private Integer TrainsScheduleItemTrainerId;

	public Integer getTrainsScheduleItemId() {
		return TrainsScheduleItemId;
	}

	public void setTrainsScheduleItemId(Integer trainsScheduleItemId) {
		TrainsScheduleItemId = trainsScheduleItemId;
	}

	public Integer getTrainId() {
		return TrainId;
	}

	public void setTrainId(Integer trainId) {
		TrainId = trainId;
	}

	public String getTrainDate() {
		return TrainDate;
	}

	public void setTrainDate(String trainDate) {
		TrainDate = trainDate;
	}

	public String getNumbers() {
		return Numbers;
	}

	public void setNumbers(String numbers) {
		Numbers = numbers;
	}

	public Integer getTrainScopes() {
		return TrainScopes;
	}

	public void setTrainScopes(Integer trainScopes) {
		TrainScopes = trainScopes;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

	public List<ScheduleCommitEntity> getData() {
		return data;
	}

	public void setData(List<ScheduleCommitEntity> data) {
		this.data = data;
	}

	public Integer getTrainsScheduleItemTrainerId() {
		return TrainsScheduleItemTrainerId;
	}

	public void setTrainsScheduleItemTrainerId(Integer trainsScheduleItemTrainerId) {
		TrainsScheduleItemTrainerId = trainsScheduleItemTrainerId;
	}


}
