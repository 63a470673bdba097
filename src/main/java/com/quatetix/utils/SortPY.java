/*
 * Sorts a contact list in place by pinyin name, ignoring case; compareSpell is shared with
 * SortPY_WBGuanZhu.
 */
package com.quatetix.utils;

import com.quatetix.phone.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 联系人按拼音排序
 */
public class SortPY {
	public static void sort(ArrayList<Contact> contacts) {
		Collections.sort(contacts, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				return compareSpell(a.getsPYName(), b.getsPYName());
			}
		});
	}

	/** 忽略大小写比较拼音，空值排在最后 */
	static int compareSpell(String a, String b) {
		if (a == null || b == null) {
			// Nulls sort after non-null names, and two nulls compare equal; for example, (null,
			// "a") gives 1.
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return a.compareToIgnoreCase(b);
	}
}
