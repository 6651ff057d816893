/*
 * Holds one student's exam booking: name, photo path, exam date and place, file id, sex, card
 * number and review state, plus a list of SubscribeExamItemEntity rows for the review steps. The
 * review state is kept twice, as CheckStatus and as the display text CheckStatusCN, with no code
 * linking the two.
 */
package com.renvedex.coach.entity;

import java.util.List;

public class SubscribeExamEntity extends BaseEntity {
	// 学员名称
	private String Name;
	// 证件照路径
	private String CardPath;
	// 考试日期
	private String ExamDate;
	// 考试地点名称
	private String PlaceName;
	// 文件ID
	private String FileId;
	// 性别
	private String Sex;
	// 身份证号
	private String CardNo;
	// 审核状态
	private String CheckStatus;
	// 审核说明
	private String CheckMemo;
	// 审核状态(中文提示)
	private String CheckStatusCN;
	// 详单
	private List<SubscribeExamItemEntity> Items;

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

	public String getExamDate() {
		return ExamDate;
	}

	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public String getFileId() {
		return FileId;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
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

	public String getCheckStatus() {
		return CheckStatus;
	}

	/**
	 * Setting CheckStatus leaves CheckStatusCN untouched, so both must be set together to keep
	 * them matching.
	 */
	public void setCheckStatus(String checkStatus) {
		CheckStatus = checkStatus;
	}

	public String getCheckMemo() {
		return CheckMemo;
	}

	public void setCheckMemo(String checkMemo) {
		CheckMemo = checkMemo;
	}

	public String getCheckStatusCN() {
		return CheckStatusCN;
	}

	public void setCheckStatusCN(String checkStatusCN) {
		CheckStatusCN = checkStatusCN;
	}

	public List<SubscribeExamItemEntity> getItems() {
		return Items;
	}

	/**
	 * Stores the given list reference, so later changes to that list show through getItems;
	 * getItems returns null until this is called.
	 */
	public void setItems(List<SubscribeExamItemEntity> items) {
		Items = items;
	}
}
