/*
 * ListView with a pull-to-refresh header and a tappable load-more footer, both plain TextViews
 * added in the constructor. While the first row is visible, a vertical drag beyond PULL_DISTANCE
 * switches the header text. Releasing there calls loading() and the refresh listener. The
 * refreshing flag blocks further pulls until onRefreshComplete. The footer keeps its loading text
 * until onFooterComplete, removeFooter(true) or setNoInfosFoot changes it.
 */
package com.quatetix.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表：第一行是刷新头，最后是“更多”尾
 */
public class MyListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnFooterListener {
		void onFoot();
	}

	private static final String PULL = "下拉刷新";
	private static final String RELEASE = "松开刷新";
	private static final String REFRESHING = "正在刷新…";
	private static final String MORE = "更多";
	private static final String LOADING = "正在加载…";
	private static final String NO_MORE = "没有更多了";
	/** 下拉超过这个距离(像素)松开即刷新 */
	private static final int PULL_DISTANCE = 80;

	private TextView header;
	private TextView footer;
	private OnRefreshListener refreshListener;
	private OnFooterListener footerListener;
	private boolean refreshing = false;
	private float downY = 0;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newRow(context, PULL);
		// Header and footer are added as not selectable, so they take no item clicks, and the
		// header shifts item positions by one.
		addHeaderView(header, null, false);
		footer = newRow(context, MORE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checking the text blocks repeated loads: once the footer reads the loading or
				// no-more text, taps do nothing.
				if (footerListener != null && MORE.equals(footer.getText().toString())) {
					footer.setText(LOADING);
					footerListener.onFoot();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	private TextView newRow(Context context, String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setPadding(20, 20, 20, 20);
		row.setTextColor(0xFF202020);
		return row;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnFooterListener(OnFooterListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 拖动到顶部、刷新头露出来时，下拉超过 PULL_DISTANCE 松开即刷新
		boolean atTop = getFirstVisiblePosition() == 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (atTop && !refreshing) {
				// Example: down at y=100 and move to y=190 gives 90 > 80, so the header shows the
				// release text; back at y=170 the drag is 70 and the pull text returns.
				header.setText(ev.getY() - downY > PULL_DISTANCE ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (atTop && !refreshing && ev.getY() - downY > PULL_DISTANCE) {
				loading();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (!refreshing) {
				header.setText(PULL);
			}
			break;
		}
		// The event is always passed on, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	/** 显示刷新中的头 */
	public void loading() {
		refreshing = true;
		header.setText(REFRESHING);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
	}

	public void onFooterComplete() {
		footer.setText(MORE);
	}

	/** show 为 true 时显示“更多”尾，否则隐藏 */
	public void removeFooter(boolean show) {
		footer.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			footer.setText(MORE);
		}
	}

	/** 没有更多数据 */
	public void setNoInfosFoot() {
		footer.setVisibility(View.VISIBLE);
		footer.setText(NO_MORE);
	}
}
