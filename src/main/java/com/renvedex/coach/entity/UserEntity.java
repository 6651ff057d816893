/*
 * Holds a user's profile (mobile, password, name, sex, card number, image path and level) and
 * three Integer settings for track recording. The track settings are read and written exactly as
 * given, with no range checks.
 */
package com.renvedex.coach.entity;

public class UserEntity extends BaseEntity {

	private String Mobile;
	private String Pwd;
	private String Name;
	private String Sex;
	private String CardNo;
	private String ImgSrc;
	private String Level;

	private Integer IsOpenLocus;// "IsOpenLocus": "是否开启轨迹功能,打开=1 关闭=0"
	/**
	 * Following these notes, LocusNum 5 with LocusSec 30 would mean five track points, one every
	 * 30 seconds, and 0 in either turns recording off; this class only stores the values.
	 */
	private Integer LocusNum;// "LocusNum": "记录轨迹点数量,0不记录,n即记录几次轨迹"
	private Integer LocusSec;// "LocusSec": "记录轨迹频率,0不记录,n即(n)秒后记录一次轨迹"

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getImgSrc() {
		return ImgSrc;
	}

	public void setImgSrc(String imgSrc) {
		ImgSrc = imgSrc;
	}


	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	/**
	 * "IsOpenLocus": "是否开启轨迹功能,打开=1 关闭=0"
	 */
	public Integer getIsOpenLocus() {
		// Returns null when unset, which is neither the 1 nor the 0 named in the note, so callers
		// must handle null before unboxing.
		return IsOpenLocus;
	}

	/**
	 * "IsOpenLocus": "是否开启轨迹功能,打开=1 关闭=0"
	 */
	public void setIsOpenLocus(Integer isOpenLocus) {
		IsOpenLocus = isOpenLocus;
	}

	/**
	 * "LocusNum": "记录轨迹点数量,0不记录,n即记录几次轨迹"
	 */
	public Integer getLocusNum() {
		return LocusNum;
	}

	/**
	 * "LocusNum": "记录轨迹点数量,0不记录,n即记录几次轨迹"
	 */
	public void setLocusNum(Integer locusNum) {
		LocusNum = locusNum;
	}

	/**
	 * "LocusSec": "记录轨迹频率,0不记录,n即(n)秒后记录一次轨迹"
	 */
	public Integer getLocusSec() {
		return LocusSec;
	}

	/**
	 * "LocusSec": "记录轨迹频率,0不记录,n即(n)秒后记录一次轨迹"
	 */
	public void setLocusSec(Integer locusSec) {
		LocusSec = locusSec;
	}
}
