/*
 * Reads reader options from the OPTION_MANAGER_TAG preferences. Each getter returns the stored
 * value, or a fixed default when the key is absent. Nothing is written here.
 */
package com.Zaltero.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.Zaltero.common.CommonStatic;

/**
 * 阅读器选项，存在 SharedPreferences 里，默认值与 ZalteroApplication 的字段一致。
 */
public class OpManager {
	private final SharedPreferences prefs;

	private OpManager(Context context) {
		prefs = context.getSharedPreferences(CommonStatic.OPTION_MANAGER_TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new wrapper over the same preferences file, so every instance reads the
	 * same values.
	 */
	public static OpManager getOptionManager(Context context) {
		return new OpManager(context);
	}

	public boolean getBezierCurve() {
		return prefs.getBoolean("bezierCurve", false);
	}

	public boolean getImageByReflow() {
		return prefs.getBoolean("imageByReflow", false);
	}

	public int getImageFirst() {
		return prefs.getInt("imageFirst", CommonStatic.DRAW_COLOR_YELLOW_NUM);
	}

	public int getImageSecond() {
		return prefs.getInt("imageSecond", CommonStatic.DRAW_COLOR_Blue_NUM);
	}

	public int getImageThird() {
		return prefs.getInt("imageThird", CommonStatic.DRAW_COLOR_Black_NUM);
	}

	public int getPencilOpenness() {
		return prefs.getInt("pencilOpenness", 80);
	}

	public int getHighlightOpenness() {
		return prefs.getInt("highlightOpenness", 80);
	}

	public int getNoteOpenness() {
		return prefs.getInt("noteOpenness", 80);
	}

	public int getLinkState() {
		return prefs.getInt("linkState", 2);
	}

	public boolean getPowerSavingMode() {
		return prefs.getBoolean("powerSavingMode", false);
	}
}
