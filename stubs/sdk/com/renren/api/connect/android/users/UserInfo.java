/*
 * Stand-in for the Renren Connect Android SDK, which no registry serves: the signed-in user.
 */
package com.renren.api.connect.android.users;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long uid;
	private final String name;

	public UserInfo(long uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	public long getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}
}
