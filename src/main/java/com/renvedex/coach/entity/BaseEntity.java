package com.renvedex.coach.entity;

import java.io.Serializable;

/**
 * Base of the server entities: the record id, and Serializable so entities travel as Intent
 * extras. Id is boxed, so it is null when the server leaves it out.
 */
public class BaseEntity implements Serializable {
	/**
	 * Kept fixed so serialized copies still read after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private Integer Id;

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}
}
