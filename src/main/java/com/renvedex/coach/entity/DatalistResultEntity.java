package com.renvedex.coach.entity;

import java.util.List;

/**
 * Reply carrying a list; paged calls also give the page index and the page count.
 */
public class DatalistResultEntity<T> extends ResultEntity {
	/**
	 * Boxed, so both page fields stay null on replies that are not paged.
	 */
	private Integer pageIndex;
	private Integer pageSum;
	private List<T> dataList;

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSum() {
		return pageSum;
	}

	public void setPageSum(Integer pageSum) {
		this.pageSum = pageSum;
	}

	/**
	 * Null until set or when the reply leaves it out; it is not defaulted to an empty list.
	 */
	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
}
