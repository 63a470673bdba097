/*
 * Static helpers for file-size labels, file icons and list merging.
 */
package com.talvatro.main.com.multimedia.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rdweiba.main.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Util {

	/**
	 * The result is always a String, though its declared type is Object.
	 */
	public static Object convertfilesize(long filesize){
		Object fizesize= null;
		// Sizes under 1024 get a B suffix; 1536 becomes 1K by integer division; 1572864 becomes
		// 1.50M with two decimals.
		if (filesize<1024) {
			fizesize = filesize+"B";
		}else if (filesize>=1024&&filesize<1024*1024) {
			fizesize = String.valueOf(filesize/1024)+"K";
		}else {
			DecimalFormat decimalFormat= new DecimalFormat("0.00");
			String p3=decimalFormat.format((double)filesize/(1024*1024));
			fizesize= p3+"M";
		}
		return fizesize;
	}

	/**
	 * Decodes R.drawable.icon from resources for both directories and files.
	 */
	public static Bitmap getFileIcon(Context c,File file)
	{
		Bitmap b=null;
		if(file.isDirectory())
		{
			int image = R.drawable.icon;
			b = BitmapFactory.decodeResource(c.getResources(), image);
		}else{
			String fileName=file.getName();
			String suffix = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();
			int images = R.drawable.icon;
			   b = BitmapFactory.decodeResource(c.getResources(), images);
		}
		return b;
	}
	

	/**
	 * Appends list2 into list1 in place and returns that same list1 object.
	 */
	public static ArrayList<String> combineArrayList(ArrayList<String> list1,ArrayList<String> list2){
		for (String value : list2) {
			list1.add(value);
		}
		return  list1 ;
		
	}
	
}
