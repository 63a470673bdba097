/*
 * A Gallery with its fling gesture switched off, so images change only by drag-scrolling or when
 * code calls auto with a position.
 */
package com.quatetix.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyADSGallery extends Gallery {
	private Context context;

	public MyADSGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyADSGallery(Context context) {
		super(context);
		this.context = context;
	}

	public MyADSGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	//滑动事件，屏蔽手势滑动
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//这里的e1, e2的先后顺序可以这样理解，第一次触动为e1,滑动中为e2
          // Returning false without calling super skips Gallery's own fling handling, so a fast
          // swipe does not keep moving the images.
          return false;               
    } 
	 
	 //切换到指定位置的图片
	 public void auto(int i){
		 Gallery gg =(Gallery)this;
		 gg.setSelection(i);
	 }
	 
	 
}
