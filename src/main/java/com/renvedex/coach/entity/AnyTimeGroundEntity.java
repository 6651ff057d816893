package com.renvedex.coach.entity;

/**
 * Training ground holding its id and name as strings.
 */
public class AnyTimeGroundEntity extends BaseEntity {
	private String GroundId;
	private String Name;

	public String getGroundId() {
		return GroundId;
	}

	public void setGroundId(String groundId) {
		GroundId = groundId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
