package com.renvedex.coach.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the two-level pick list: a district with its parent's id, its shown name and the
 * children gathered under it (never null).
 */
public class CommonDoubleModel extends BaseEntity {
	private static final long serialVersionUID = 1L;
	// 区域ID
	private Integer DistrictId;
	// 上级区域ID
	private Integer ParentId;
	// 显示名称
	private String DisplayName;
	// 下级列表
	private List<CommonDoubleModel> ChildList = new ArrayList<CommonDoubleModel>();

	public Integer getDistrictId() {
		return DistrictId;
	}

	public void setDistrictId(Integer districtId) {
		DistrictId = districtId;
	}

	public Integer getParentId() {
		return ParentId;
	}

	public void setParentId(Integer parentId) {
		ParentId = parentId;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	/**
	 * Returns the live list, not a copy: adding to it changes this node. It starts empty, never
	 * null.
	 */
	public List<CommonDoubleModel> getChildList() {
		return ChildList;
	}
}
