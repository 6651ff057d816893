package com.renvedex.coach.entity;

/**
 * One location fix as the location client reports it, kept until the batch is uploaded.
 */
public class Location {
	// 定位时间
	private String Time;
	// 定位类型
	private int LocType;
	// 纬度
	private double Latitude;
	// 经度
	private double Longitude;
	// 精度半径
	private float Radius;
	// 速度
	private float Speed;
	// 卫星数
	private int SatelliteNumber;
	// 地址
	private String AddrStr;
	// 方向
	private float Direction;
	// 运营商
	private int Operators;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	/**
	 * Only Time, Latitude and Longitude have getters; the other fields have setters only.
	 */
	public void setLocType(int locType) {
		LocType = locType;
	}

	/**
	 * Degrees as doubles; 0 until set, which is also a valid coordinate, so it cannot mark a
	 * missing fix.
	 */
	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setRadius(float radius) {
		Radius = radius;
	}

	public void setSpeed(float speed) {
		Speed = speed;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		SatelliteNumber = satelliteNumber;
	}

	public void setAddrStr(String addrStr) {
		AddrStr = addrStr;
	}

	public void setDirection(float direction) {
		Direction = direction;
	}

	public void setOperators(int operators) {
		Operators = operators;
	}
}
