/*
 * Immutable pair of a contact's name and phone number, set once through the constructor.
 */
package com.quatetix.phone;

/**
 * 通讯录中的一个联系人：姓名和电话
 */
public class AddressBook {
	private String name;
	private String phone;

	public AddressBook(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
