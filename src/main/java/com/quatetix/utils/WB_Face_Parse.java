/*
 * Maps each emoticon code in FACE_CODES to the drawable at the same index in FACE_IDS, so both
 * arrays must keep equal length and order. addSmileySpans scans text for short bracketed tokens
 * and covers each known one with an image span. initFaceWindow lists the codes in a dialog,
 * inserts the chosen code at the cursor and re-renders the field through addSmileySpans.
 */
package com.quatetix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.rdweiba.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的表情代码换成表情图片，表情窗口把选中的代码插入输入框
 */
public class WB_Face_Parse {
	public static final String[] FACE_CODES = { "[微笑]", "[大笑]", "[哭]", "[怒]", "[惊讶]", "[害羞]", "[再见]", "[赞]" };
	public static final int[] FACE_IDS = { R.drawable.face_01, R.drawable.face_02, R.drawable.face_03,
			R.drawable.face_04, R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08 };
	/**
	 * Matches one to three non-bracket characters between brackets, so a longer code, or one
	 * containing a bracket, would never be found.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,3}\\]");
	private Context context;

	public WB_Face_Parse(Context context) {
		this.context = context;
	}

	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		while (matcher.find()) {
			int index = indexOf(matcher.group());
			// Tokens that fit the pattern but are not in the list, such as "[abc]", stay plain
			// text.
			if (index >= 0) {
				builder.setSpan(new ImageSpan(context, FACE_IDS[index]), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	private static int indexOf(String code) {
		for (int i = 0; i < FACE_CODES.length; i++) {
			if (FACE_CODES[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}

	/** 弹出表情窗口，选中的表情插入到光标处 */
	public void initFaceWindow(final EditText edit, String title) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(FACE_CODES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int start = Math.max(edit.getSelectionStart(), 0);
						edit.getText().insert(start, FACE_CODES[which]);
						// Rebuilding from the plain string drops the old spans and reapplies spans
						// for every code in the field.
						edit.setText(addSmileySpans(edit.getText().toString()));
						// Puts the cursor just past the inserted code, limited to the text length.
						edit.setSelection(Math.min(start + FACE_CODES[which].length(), edit.getText().length()));
					}
				}).show();
	}
}
