package com.renvedex.coach.entity;

import java.util.List;

/**
 * One track point to upload, or, with only LocusList set, the batch that is posted. Fields are
 * boxed so the batch wrapper carries no empty point values.
 */
public class UploadLocation {
	// 教练ID
	private Integer TrainersId;
	// 纬度
	private Double Lat;
	// 经度
	private Double Lng;
	// 发生时间
	private String HappenTime;
	// 车辆ID
	private Integer CarId;
	// 车牌号
	private String CarName;
	// 轨迹点列表
	private List<UploadLocation> LocusList;

	public void setTrainersId(Integer trainersId) {
		TrainersId = trainersId;
	}

	/**
	 * Takes a primitive and boxes it, so once set, Lat is never null.
	 */
	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public void setHappenTime(String happenTime) {
		HappenTime = happenTime;
	}

	public void setCarId(Integer carId) {
		CarId = carId;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	/**
	 * Set only on the batch wrapper; single points leave it null, so they carry no nested list.
	 */
	public void setLocusList(List<UploadLocation> locusList) {
		LocusList = locusList;
	}
}
