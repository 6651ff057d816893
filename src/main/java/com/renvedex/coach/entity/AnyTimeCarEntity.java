/*
 * Holds a car's code and id as plain strings, with bare getters and setters and no checks.
 */
package com.renvedex.coach.entity;

public class AnyTimeCarEntity extends BaseEntity
{
	private String CarCode;
	private String CarId;

	public String getCarCode() {
		return CarCode;
	}

	public void setCarCode(String carCode) {
		CarCode = carCode;
	}

	public String getCarId() {
		return CarId;
	}

	public void setCarId(String carId) {
		CarId = carId;
	}

}
