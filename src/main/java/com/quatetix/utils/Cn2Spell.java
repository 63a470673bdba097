/*
 * Turns Chinese text into lowercase, toneless pinyin one character at a time, for sorting and
 * index letters. Characters above code 128 are looked up in pinyin4j, and every other character is
 * copied unchanged.
 */
package com.quatetix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音，用于按拼音排序和索引字母
 */
public class Cn2Spell {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** 全拼 */
	public static String converterToSpell(String chines) {
		return convert(chines, false);
	}

	/** 拼音首字母 */
	public static String converterToFirstSpell(String chines) {
		return convert(chines, true);
	}

	private static String convert(String chines, boolean firstOnly) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] py = null;
			// Characters up to code 128 skip the lookup. A lookup that throws or returns nothing
			// falls back to the original character.
			if (c > 128) {
				try {
					py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				} catch (Exception e) {
					py = null;
				}
			}
			if (py != null && py.length > 0) {
				// Only the first reading of a character with several readings is used. In
				// first-letter mode "张三" gives "zs".
				sb.append(firstOnly ? py[0].substring(0, 1) : py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
