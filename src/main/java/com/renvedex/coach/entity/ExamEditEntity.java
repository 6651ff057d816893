/*
 * Holds an exam date and a place id. It also holds a list of the same type, so one instance can
 * carry a batch of such entries in data.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class ExamEditEntity extends BaseEntity
{

	private String	ExamDate;
	private Integer	ExamPlaceId;

	private List<ExamEditEntity>	data;

	public String getExamDate() {
		return ExamDate;
	}

	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}

	public Integer getExamPlaceId() {
		return ExamPlaceId;
	}

	public void setExamPlaceId(Integer examPlaceId) {
		ExamPlaceId = examPlaceId;
	}

	public List<ExamEditEntity> getData() {
		return data;
	}

	public void setData(List<ExamEditEntity> data) {
		this.data = data;
	}



}
