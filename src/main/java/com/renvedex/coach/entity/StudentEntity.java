/*
 * Plain holder for a student's profile: contact and login fields, identity card data, category,
 * application id and date, status and a deletion flag. Each field is reached only through its own
 * getter and setter, with no checks or conversions between fields.
 */
package com.renvedex.coach.entity;

public class StudentEntity extends BaseEntity {
	// 性别
	private String Sex;
	// 0 - 未删除 ， 1 - 删除
	private Integer Deleted;
	// 密码
	private String Pwd;
	// 手机号
	private String Mobile;
	// 创建日期
	private String CreateDate;
	// 备注
	private String Memo;
	// 姓名
	private String Name;
	// 证件照
	private String CardPath;
	/**
	 * Kept apart from CardNo; nothing here copies one into the other, so each must be set on its
	 * own.
	 */
	private String iDCard;
	private String CardNo;
	// 类别
	private String TypeName;
	// 申报日期
	private String ApplyDate;
	// 申报ID
	private Integer ApplyId;
	//学员状态
	private String StudentStatus;

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	/**
	 * Deleted is a boxed Integer, so it may be null as well as 0 or 1; unboxing a null into an int
	 * throws NullPointerException.
	 */
	public Integer getDeleted() {
		return Deleted;
	}

	public void setDeleted(Integer deleted) {
		Deleted = deleted;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardPath() {
		return CardPath;
	}

	public void setCardPath(String cardPath) {
		CardPath = cardPath;
	}

	public String getiDCard() {
		return iDCard;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the parameter
	 * would be assigned to itself and the field would stay null.
	 */
	public void setiDCard(String iDCard) {
		this.iDCard = iDCard;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	/**
	 * ApplyId is an Integer here but a String in ScheduleTimerStudentEntity and StudentListEntity,
	 * so moving it between them needs a conversion.
	 */
	public Integer getApplyId() {
		return ApplyId;
	}

	public void setApplyId(Integer applyId) {
		ApplyId = applyId;
	}

	public String getStudentStatus() {
		return StudentStatus;
	}

	public void setStudentStatus(String studentStatus) {
		StudentStatus = studentStatus;
	}

}
