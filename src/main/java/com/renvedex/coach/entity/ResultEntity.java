package com.renvedex.coach.entity;

/**
 * Reply of a call without data: result 1 ok, 0 failed with resultInfo, -1 no reply.
 */
public class ResultEntity {
	/**
	 * Boxed, so it is null when the reply has no result field, which is none of 1, 0 or -1.
	 */
	private Integer result;
	private String resultInfo;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
