/*
 * Format checks for phone numbers and email addresses with precompiled patterns; null input always
 * gives false.
 */
package com.quatetix.utils;

import java.util.regex.Pattern;

/**
 * 手机号码与邮箱格式检查
 */
public class CheckNumber {
	private static final Pattern PHONE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 中国大陆手机号：11位，1开头；通讯录中的号码可带 +86、空格或横线 */
	public static boolean checkPhoneNum(String phone) {
		// Spaces and dashes are stripped first, so "+86 139-1234-5678" becomes "+8613912345678"
		// and matches.
		return phone != null && PHONE.matcher(phone.replaceAll("[\\s-]", "")).matches();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
