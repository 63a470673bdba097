/*
 * A hand-made drop-down: a vertical column holding a header text and hidden item texts, beside a
 * button that reveals the items. setTexts must be called to fill the column. The header shows the
 * first item, and tapping an item copies its text into the header.
 */
package com.quatetix.myview;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.log.LOG;

public class MySpinner extends LinearLayout{
	private static final String LOGTAG="MySpinner";
	private Context context;
		private LinearLayout layout;
		
			private TextView textView;
			private ImageButton imageButton;
			
	public MySpinner(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lParams);
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lParams);
		layout.setBackgroundColor(context.getResources().getColor(R.color.heise));
		
		imageButton = new ImageButton(context);
		lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageButton.setLayoutParams(lParams);
		imageButton.setImageResource(R.drawable.ic_btn_round_more_normal);
		// Field initializers run before this constructor body, so imageButtonListener is already
		// set when it is attached here.
		imageButton.setOnClickListener(imageButtonListener);
		
		addView(layout);
		addView(imageButton);
	}
	
	/**
	 * The header is added first so it sits at child index 0, and items follow at indexes 1..n with
	 * ids 0..n-1. With null or empty texts only an empty header is added.
	 */
	public void setTexts(String[] texts){
		textView = new TextView(context);
		LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lParams);
		textView.setTextSize(20);
		textView.setTextColor(context.getResources().getColor(R.color.baise));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		
		layout.addView(textView);
		if (texts == null || texts.length==0) {
			LOG.LOG(Log.INFO, LOGTAG, "items 不能为空.");
			return;
		}
		
		for (int i=0; i<texts.length; i++) {
			// This local shadows the header field, which is why the header is reached as
			// this.textView below.
			TextView textView = new TextView(context);
			textView.setText(texts[i]);
			lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lParams);
			textView.setTextSize(20);
			textView.setTextColor(context.getResources().getColor(R.color.baise));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(textView);
			
			//隐藏子项textview
			textView.setVisibility(View.GONE);
			//给textview一个id
			textView.setId(i);
			
			textView.setOnClickListener(itemClickListener);
			
			//默认第一项为第一项点击的item值
			if (i == 0) {
				this.textView.setText(texts[i]);
			}
			
			
		}
		
	}
	
	//显示下拉项目
	private OnClickListener imageButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Starts at 1 to skip the header at index 0 and show every item.
			for (int i=1; i<layout.getChildCount(); i++) {
				layout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			
		}
	};
	
	//选项的点击监听器 
	private OnClickListener itemClickListener = new OnClickListener() {
		
		// Casts the tapped view to TextView, so it must only be attached to the item texts; it
		// sets the header text and leaves the items showing.
		@Override
		public void onClick(View v) {
			//点击子项将layout的第一个textview显示子项的文字
			textView.setText(((TextView)v).getText());
		}
	};

}
