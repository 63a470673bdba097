/*
 * Inflates a header layout that shows either a spinner or a text title, a back button that
 * finishes the host activity, and at most one visible action button. The constructor used fixes
 * the mode: the spinner constructor leaves the title null, while the title constructor leaves the
 * spinner strings null. getView has to run before setSpinner or setTitle, since those act on views
 * it looks up and do nothing until then. Every action button shares the caller's click listener,
 * so the caller tells them apart by view id.
 */
package com.quatetix.myview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rdweiba.main.R;

public class HeadView {
	/** 没有任何按钮 **/
	public static final int BUTTON_NOBUTTON = 10;
	/** 刷新按钮 **/
	public static final int BUTTON_SHUAXIN = 5;
	/** 查找按钮 **/
	public static final int BUTTON_CHAZHAO = 6;
	/** 确定按钮 **/
	public static final int BUTTON_QUEDING = 3;
	/** 确认按钮 **/
	public static final int BUTTON_QUEREN = 4;
	/** 搜索条件按钮 **/
	public static final int BUTTON_SOUSUOTIAOJIAN = 7;
	/** 回复按钮 **/
	public static final int BUTTON_HUIFU = 8;
	/** 发布评论按钮 **/
	public static final int BUTTON_FABUPINGLUN = 9;

	/**
	 * Mode values set by the constructors; getView, setSpinner and setTitle branch on them.
	 */
	private final int TYPE_SPINNER = 1;
	private final int TYPE_TEXTVIEW = 2;
	/** 上下文环境 **/
	private Activity activity;
	/** 第一个spinner的显示内容 **/
	private String[] spinnerStrings;
	/** spinner选择器 **/
	private Spinner spinner;
	/** spinner选择器选中事件的监听器 **/
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	/** 标题 **/
	private TextView title;
	/** 标题内容 **/
	private String titleString;
	/** 显示哪个按钮 **/
	private int button;
	/** 按钮点击的监听器 **/
	private View.OnClickListener clickListener;
	/** 类型 **/
	private int type;

	public HeadView(Activity activity, String[] spinnerStrings,
			AdapterView.OnItemSelectedListener itemSelectedListener, int button,
			View.OnClickListener clickListener) {
		this.activity = activity;
		this.spinnerStrings = spinnerStrings;
		this.itemSelectedListener = itemSelectedListener;

		this.button = button;
		this.clickListener = clickListener;

		this.type = TYPE_SPINNER;
	}

	public HeadView(Activity activity, String title, int button,
			View.OnClickListener clickListener) {
		this.activity = activity;
		this.titleString = title;

		this.button = button;
		this.clickListener = clickListener;

		this.type = TYPE_TEXTVIEW;
	}

	public View getView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with a null parent, so the root gets explicit layout params here; the caller
		// adds the returned view to its own layout.
		View view = inflater.inflate(R.layout.headview, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 返回按钮
		ImageButton backButton = (ImageButton) view
				.findViewById(R.id.backbutton);
		backButton.setOnClickListener(backButtonListener);

		ImageButton button;
		// 选择框
		spinner = (Spinner) view.findViewById(R.id.spnner);
		// 选择框选择事件
		spinner.setOnItemSelectedListener(itemSelectedListener);
		// 标题
		title = (TextView) view.findViewById(R.id.title);
		// Runs in both modes; in spinner mode titleString is null and the title view is hidden
		// below.
		title.setText(titleString);

		switch (type) {
		case TYPE_SPINNER:
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.myspinner, spinnerStrings);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			break;
		case TYPE_TEXTVIEW:
			spinner.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			break;
		// Mirrors spinner mode; the constructors only ever set type to 1 or 2.
		default:
			spinner.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}
		// 刷新按钮
		button = (ImageButton) view.findViewById(R.id.shuaxinbutton);
		// Each action button gets the caller's listener and is hidden first, so the switch below
		// can reveal just the requested one.
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);

		// 查找按钮
		button = (ImageButton) view.findViewById(R.id.chazhaobutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);

		// 确定按钮
		button = (ImageButton) view.findViewById(R.id.quedingbutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);

		// 搜索条件按钮
		button = (ImageButton) view.findViewById(R.id.sousuotiaojianbutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);
		// 回复按钮
		button = (ImageButton) view.findViewById(R.id.huifubutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);
		// 发布评论按钮
		button = (ImageButton) view.findViewById(R.id.fabupinglunbutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);
		// 确认按钮
		button = (ImageButton) view.findViewById(R.id.querenbutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);

		// 没有按钮（用于占位）
		button = (ImageButton) view.findViewById(R.id.nobutton);
		button.setOnClickListener(clickListener);
		button.setVisibility(View.GONE);
		
		// A button value that matches no case, such as 1, leaves every action button hidden.
		switch (this.button) {
		case BUTTON_NOBUTTON:
			((ImageButton) view.findViewById(R.id.nobutton))
					.setVisibility(View.INVISIBLE);
			break;
		case BUTTON_SHUAXIN:
			((ImageButton) view.findViewById(R.id.shuaxinbutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_CHAZHAO:
			((ImageButton) view.findViewById(R.id.chazhaobutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_QUEDING:
			((ImageButton) view.findViewById(R.id.quedingbutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_QUEREN:
			((ImageButton) view.findViewById(R.id.querenbutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_SOUSUOTIAOJIAN:
			((ImageButton) view.findViewById(R.id.sousuotiaojianbutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_HUIFU:
			((ImageButton) view.findViewById(R.id.huifubutton))
					.setVisibility(View.VISIBLE);
			break;
		case BUTTON_FABUPINGLUN:
			((ImageButton) view.findViewById(R.id.fabupinglunbutton))
					.setVisibility(View.VISIBLE);
			break;
		}
		return view;
	}

	public void setSpinner(int which) {
		if (spinner != null && type == TYPE_SPINNER) {
			// which is passed straight to Spinner.setSelection; the call is ignored before getView
			// or in title mode.
			spinner.setSelection(which);
		}
	}

	public void setTitle(String currentString) {
		if (title != null && type == TYPE_TEXTVIEW) {
			// Ignored before getView or in spinner mode, where the title view is hidden.
			title.setText(currentString);
		}
	}

	private View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button uses this listener, and it finishes the host activity.
			switch (v.getId()) {
			case R.id.backbutton:
				activity.finish();
				break;
			}
		}
	};
}
