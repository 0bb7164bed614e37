/*
 * A plain holder for one address record: id, contact name, phone and address text. All fields are
 * strings with no checks, so any of them is null until set.
 */
package com.gmail.blackdog1987.ewasher.model;

/**
 * A pick-up address kept on the device by AddressDao.
 */
public class Address {

	private String id;
	private String name;
	private String phone;
	private String address;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
