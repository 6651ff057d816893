/*
 * Generic wrapper for a reply that carries one record of type T. result is a primitive int, so a
 * reply without it reads as 0, the failure code, unlike ResultEntity's boxed Integer, which would
 * be null.
 */
package com.renvedex.coach.entity;

/**
 * Reply carrying one record; entity is set only when result is 1.
 */
public class OneResultEntity<T> {
	private int result;
	private String resultInfo;
	private String msg;
	private T entity;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}
