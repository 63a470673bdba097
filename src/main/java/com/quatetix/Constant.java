/*
 * Shared string keys and integer codes for login fields, user and student types, and update and
 * network outcomes.
 */
package com.quatetix;

public interface Constant {
	String From="from";
	String UserType = "UserType";
	String LoginName = "LOGIN_NAMe";
	String LoginPassword = "LOGIN_PASSWORD";
	String LoginPasswordMd5 = "LOGIN_PASSWORD";
	String v8Id = "V8ID";

	int Update_Ok = 1;
	int Update_Fail = 2;

	int Net_Error = 3;

	/**
	 * User kinds, kept apart from the result codes above.
	 */
	int NewUser = 1;
	int V8User = 2;

	String ClassId = "classId";
	String StudentType = "StudentType";
	String HasImproved = "hasImproved";
	String V8Id = "v8Id";
	
}
