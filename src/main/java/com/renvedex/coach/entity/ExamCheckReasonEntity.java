/*
 * Holds one check reason: a memo, a sort value, a defined name and a type id and name, with plain
 * accessors.
 */
package com.renvedex.coach.entity;

public class ExamCheckReasonEntity extends BaseEntity{
	private String Memo;
	/**
	 * Sort and TypeId are Integer, so they are null until set and need a null check before
	 * unboxing.
	 */
	private Integer Sort;
	private String DefineName;
	private Integer TypeId;
	private String TypeName;
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public Integer getSort() {
		return Sort;
	}
	public void setSort(Integer sort) {
		Sort = sort;
	}
	public String getDefineName() {
		return DefineName;
	}
	public void setDefineName(String defineName) {
		DefineName = defineName;
	}
	public Integer getTypeId() {
		return TypeId;
	}
	public void setTypeId(Integer typeId) {
		TypeId = typeId;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

}
