/*
 * Holds a train id, numbers string, training scopes value and type name, with plain accessors and
 * no checks.
 */
package com.renvedex.coach.entity;

public class OneKeySetEntity extends BaseEntity
{
	private String Numbers;
	private Integer TrainId;
	/**
	 * TrainScopes is an Integer here and can be null until set.
	 */
	private Integer TrainScopes;
	private String TypeName;

	public String getNumbers() {
		return Numbers;
	}

	public void setNumbers(String numbers) {
		Numbers = numbers;
	}

	public Integer getTrainId() {
		return TrainId;
	}

	public void setTrainId(Integer trainId) {
		TrainId = trainId;
	}

	public Integer getTrainScopes() {
		return TrainScopes;
	}

	public void setTrainScopes(Integer trainScopes) {
		TrainScopes = trainScopes;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

}
