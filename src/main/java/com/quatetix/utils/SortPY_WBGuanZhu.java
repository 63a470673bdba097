/*
 * Sorts a WB_liebiao_Info list in place by getPyName through SortPY.compareSpell, so case is
 * ignored and null names go last.
 */
package com.quatetix.utils;

import com.quatetix.info.weiba.WB_liebiao_Info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 关注的微吧按名称拼音排序
 */
public class SortPY_WBGuanZhu {
	public static void sort(ArrayList<WB_liebiao_Info> infos) {
		Collections.sort(infos, new Comparator<WB_liebiao_Info>() {
			public int compare(WB_liebiao_Info a, WB_liebiao_Info b) {
				return SortPY.compareSpell(a.getPyName(), b.getPyName());
			}
		});
	}
}
