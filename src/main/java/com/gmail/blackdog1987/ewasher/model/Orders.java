/*
 * A serializable holder for one order with every field a string. Being Serializable is what lets
 * it travel between screens as an Intent extra, as PayActivity reads it under "order". PayActivity
 * shows the number and price and sends the id and price to the backend.
 */
package com.gmail.blackdog1987.ewasher.model;

import java.io.Serializable;

/**
 * A washing order; time is epoch millis as text, status one of Constant.DataDict.
 */
public class Orders implements Serializable {

	/**
	 * Kept fixed so that a serialized order reads back while the fields stay compatible. Changing
	 * it makes any earlier serialized form fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String number;
	private String price;
	private String time;
	private String status;
	private String name;
	private String address;
	private String phone;
	private String info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
