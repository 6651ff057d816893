package com.renvedex.coach.entity;

/**
 * Training ground holding its id and name as strings.
 */
public class AnyTimeGroundEntity extends BaseEntity {
	/**
	 * A string id, apart from the Integer Id inherited from BaseEntity.
	 */
	private String GroundId;
	private String Name;

	public String getGroundId() {
		return GroundId;
	}

	public String getName() {
		return Name;
	}
}
