package com.renvedex.coach.entity;

/**
 * An exam place; its Id is the place id sent back when booking.
 */
public class FindExamPlacesEntity extends BaseEntity {
	// 考场名称
	private String PlaceName;
	// 考场地址
	private String Address;

	public String getPlaceName() {
		return PlaceName;
	}

	/**
	 * The address is what ExamPlacesAdapter shows for a place.
	 */
	public String getAddress() {
		return Address;
	}
}
