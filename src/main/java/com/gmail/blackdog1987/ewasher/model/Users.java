/*
 * Inherits code and message from BaseBean, so one parsed answer carries both the backend's result
 * and the user fields. Every field is a string, amounts and counts included, so callers must parse
 * ordercount, cash and historyCash themselves. The id is what ChargeActivity and PayActivity send
 * as userid.
 */
package com.gmail.blackdog1987.ewasher.model;

import com.gmail.blackdog1987.ewasher.model.base.BaseBean;

/**
 * The signed-in user as the backend answers it and UserDao stores it.
 */
public class Users extends BaseBean {

	private String id;
	private String name;
	private String phone;
	private String status;
	private String ordercount;
	private String info;
	private String cash;
	private String historyCash;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getHistoryCash() {
		return historyCash;
	}

	public void setHistoryCash(String historyCash) {
		this.historyCash = historyCash;
	}
}
