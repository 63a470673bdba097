/*
 * Loads bitmaps for list items and cached images from local storage. getlocalBitmap returns a
 * bundled icon for directories. Otherwise it reads the thumbnail cached under the thumb path,
 * named from its URL, and falls back to the asset default.png when that file is missing or
 * unreadable. The static helpers read a file under a given directory, one naming it from a URL and
 * one using the name as given, and return null when it is absent or fails to load.
 */
package com.quatetix.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;
import com.quatetix.info.ContentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetBitMap {
	private String homeDir;
	private Context context;
	public GetBitMap(Context context)
	{
		this.context = context;
	}
	public Bitmap getlocalBitmap(ContentInfo cInfo) {
        
		Bitmap mybitmap = null;
		if(cInfo.getIsDirectory())
		{
			mybitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),R.drawable.directory);
		}else
		{			
	        homeDir   =   ConfigInfo.getHomeDir();
	        String pathString = FileDirectory.getThumbPath();
            String tmpFile = pathString+FileDirectory.getFileNameByURL(cInfo.getThumbUrl());
            File myFile = new File(tmpFile);
	        if (!myFile.exists())
	        {
	        	mybitmap = getdefaultBitmap();
	        }
	        else
	        {
		        InputStream in;
		        try {
					in = new FileInputStream(myFile);
					// decodeStream returns null for data that isn't an image, and that null is
					// returned without the default fallback.
					mybitmap = BitmapFactory.decodeStream(in);
					in.close();
		
				} catch (IOException e) {
					e.printStackTrace();
					mybitmap = getdefaultBitmap();
				}
	        }
		}
        
        return mybitmap;
    }
	
	/**
	 * Returns null if default.png can't be opened or decoded.
	 */
	public Bitmap getdefaultBitmap() {
		Bitmap mybitmap = null;
		
		AssetManager mAsset = context.getAssets();//得到AssetManager对象
		try {					
			InputStream in = mAsset.open("default.png");	
			mybitmap = BitmapFactory.decodeStream(in);
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
        return mybitmap;
    }
	
	public static Bitmap getBitmap(
			String homeDir,String url)
	{
		Bitmap bm = null;
		String fileName = FileDirectory.getFileNameByURL(url);

		// A null name from getFileNameByURL means nothing is read and null is returned.
		if (fileName != null)
		{
			// homeDir must end with a separator, because it is joined to the name by plain
			// concatenation.
			File file = new File(homeDir+fileName);
			InputStream in  = null ;
			try {
				if (file.exists()) {
					in = new FileInputStream(file);
					bm = BitmapFactory.decodeStream(in);
					in.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bm;
	}
	
	public static Bitmap getBitmapbyName(
			String homeDir,String url)
	{
		Bitmap bm = null;
		String fileName = url;

		if (fileName != null)
		{
			File file = new File(homeDir+fileName);
			InputStream in  = null ;
			try {
				if (file.exists()) {
					in = new FileInputStream(file);
					bm = BitmapFactory.decodeStream(in);
					in.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bm;
	}
}
