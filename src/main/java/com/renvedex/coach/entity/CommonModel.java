package com.renvedex.coach.entity;

/**
 * One row of the common pick list: the id (from BaseEntity), the shown name, the check mark and,
 * in multiple choice, SelectType 1 for selected and -1 for removed.
 */
public class CommonModel extends BaseEntity {
	private static final long serialVersionUID = 1L;
	// 显示名称
	private String DisplayName;
	// 选择状态
	private int SelectType;
	// 是否选中
	private boolean isCheck = false;

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	/**
	 * 0 until set, which is neither selected (1) nor removed (-1).
	 */
	public int getSelectType() {
		return SelectType;
	}

	public void setSelectType(int selectType) {
		SelectType = selectType;
	}

	/**
	 * Starts false; a flag separate from SelectType.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
