package com.renvedex.coach.entity;

/**
 * Training subject (科目) a coach can teach or book exams for.
 */
public class ScheduleSubjectEntity extends BaseEntity {
	// 科目ID
	private Integer TypeId;
	// 科目名称
	private String TypeName;

	/**
	 * TypeId is a separate field from the Id inherited from BaseEntity.
	 */
	public Integer getTypeId() {
		return TypeId;
	}

	public void setTypeId(Integer typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}
}
