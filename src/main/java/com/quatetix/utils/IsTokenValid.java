/*
 * An expiry of 0 counts as never expiring; any other value is valid until that millisecond
 * timestamp.
 */
package com.quatetix.utils;

public class IsTokenValid {
	public static boolean isSessionValid(long expires_in) {
		return expires_in == 0 || System.currentTimeMillis() < expires_in;
	}
}
