/*
 * Shows a screen-sized window onto a bitmap that handleScroll moves. Each call shifts the offset,
 * clamps it to the image bounds, crops the source into adapt and redraws it at the top-left.
 */
package com.quatetix.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.quatetix.log.LOG;

//自定义View,用于手动手势滑动图片：
public class PictureView extends ImageView{

	private Bitmap adapt,bitmap;
	private Paint  paint;
	private DisplayMetrics dm;
	private int X,Y,scrollX=0,scrollY=0;

	public PictureView(Context cxt,Bitmap bm,DisplayMetrics dm){
		super(cxt);
		// Before the first scroll the whole bitmap is drawn.
		this.adapt=Bitmap.createBitmap(bm);
		this.bitmap=bm;
		this.dm = dm;
		X = bm.getWidth();//这里一定要是原图的大小,不能是屏幕缩小后的大小
		Y = bm.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(adapt, 0,0, paint);//画出该bitmap
	};

	//滑动函数：
	public void handleScroll(float distancex,float distancey){
		LOG.LOG(Log.INFO, "=======", "-----------------distancex="+distancex+"  distanceY="+distancey);
		// Adding a float to an int field truncates, e.g. scrollX 10 plus 2.7 gives 12.
		scrollX+=distancex;//滑动的距离
		scrollY+=distancey;
		if (scrollX<0) {//如果下一个点小于左边界
			scrollX=0;
		}

		// E.g. an image 1000 wide on a 720-pixel screen caps scrollX at 280; a narrower image
		// makes this bound negative, but the branches that then apply ignore scrollX.
		if (scrollX>X-dm.widthPixels) {//如果下一个点大于右边界
			scrollX=X-dm.widthPixels;
		}

		if (scrollY<0) {//如果下一个点小于上边界
			scrollY=0;
		}

		if (scrollY>Y-dm.heightPixels) {//如果下一个点大于下边界
			scrollY=Y-dm.heightPixels;
		}

		//几种情况：
		//1.图片原高宽小于屏幕高宽：
		if (bitmap.getWidth()<=dm.widthPixels&&bitmap.getHeight()<=dm.heightPixels) {
			adapt=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight());
		}
		//2.图片原高大于屏幕高而宽小于屏幕宽
		else if (bitmap.getWidth()<=dm.widthPixels&&bitmap.getHeight()>dm.heightPixels) {
			adapt=Bitmap.createBitmap(bitmap,0,scrollY,bitmap.getWidth(),dm.heightPixels);
		}
		//3.图片原宽大于屏幕宽而高小于屏幕高
		else if (bitmap.getWidth()>dm.widthPixels&&bitmap.getHeight()<=dm.heightPixels) {
			adapt=Bitmap.createBitmap(bitmap,scrollX,0,dm.widthPixels,bitmap.getHeight());
		}
		//4.图片原高宽都大于屏幕高宽
		else if (bitmap.getWidth()>dm.widthPixels&&bitmap.getHeight()>dm.heightPixels) {
			adapt=Bitmap.createBitmap(bitmap,scrollX,scrollY,dm.widthPixels,dm.heightPixels);
		}
		invalidate();
	}
}
