/*
 * Bundles an input screen's title, hint, entered text, length limit and field type into one
 * Serializable object, so the whole set can go to an input screen and come back as an Intent
 * extra.
 */
package com.renvedex.coach.entity;

import java.io.Serializable;

/**
 * 描述：通用输入页的参数与结果。Type 1 phone, 2 number, 3 email, anything else plain text; Len is
 * the maximum length.
 */
public class CommonInputModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String hints;
	private String inputs;
	private int len;
	/**
	 * There is no setter here, so unless filled during deserialization it stays 0, which the type
	 * rule reads as plain text.
	 */
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHints() {
		return hints;
	}

	public void setHints(String hints) {
		this.hints = hints;
	}

	public String getInputs() {
		return inputs;
	}

	public void setInputs(String inputs) {
		this.inputs = inputs;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getType() {
		return type;
	}
}
