/*
 * Holds one exam record as four strings: date, place name, session and type name. The getters and
 * setters store and return them unchanged.
 */
package com.renvedex.coach.entity;

public class ApplySubjectRecordEntity extends BaseEntity
{
	private String ExamDate;
	private String ExamPlaceName;
	private String ExamSession;
	private String TypeName;

	public String getExamPlaceName() {
		return ExamPlaceName;
	}

	public void setExamPlaceName(String examPlaceName) {
		ExamPlaceName = examPlaceName;
	}

	public String getExamDate() {
		return ExamDate;
	}

	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getExamSession() {
		return ExamSession;
	}

	public void setExamSession(String examSession) {
		ExamSession = examSession;
	}

}
