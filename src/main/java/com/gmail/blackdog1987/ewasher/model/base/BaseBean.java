package com.gmail.blackdog1987.ewasher.model.base;

/**
 * Common part of every backend answer: code "0000" is success, message explains a failure.
 */
public class BaseBean {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isRequestSuccess() {
		return "0000".equals(code);
	}
}
