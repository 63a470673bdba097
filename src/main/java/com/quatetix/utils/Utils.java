/*
 * Opens a downloaded content item in the matching viewer and records the access time in the
 * database. Items in category 8000 go to a goods page with their summary JSON. Other items get an
 * intent carrying file, rights and certificate paths, and go to the audio player for ".mp3" or to
 * the book reader otherwise. For content source "6", openFile first shows a progress dialog and
 * decrypts the file on a DecryptThread. The thread stores the output path in coFilePath and
 * messages the handler, which opens the file and dismisses the dialog. The context, cInfo and
 * coFilePath fields carry this state between the calls.
 */
package com.quatetix.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvatro.main.IbookActivity;
import com.talvatro.main.com.multimedia.main.player.AudioPlayerActivity;
import com.quatetix.DLAgent.DLAgent;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.log.LOG;
import com.quatetix.view.local.GoodsShowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * For source "6" this holds the decrypted file path, or null after a failed decryption.
	 * Otherwise openFile2 sets it to the encrypted file path.
	 */
	private String coFilePath;
	private ContentInfo cInfo;
	private ProgressDialog pDialog;	
	private Context context;
	
	/**
	 * Returns true only if every character lies in U+4E00 to U+9FBF; "中a" fails at 'a', and an
	 * empty string returns true.
	 */
	public boolean isChinese(String charset) {
		String regex = "[\\u4e00-\\u9fbf]+";
		boolean b = true;
		for (int i = 0; i < charset.length(); i++) {
			String s = charset.substring(i, i + 1);
			if (!s.matches(regex)) {
				b = false;
				return b;
			}
		}
		return b;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this Utils, so both
	 * handleMessage and the error dialog run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			openFile2(context, cInfo);
    		if(pDialog != null && pDialog.isShowing())
    			pDialog.dismiss();
		}
	};
	
	private void openFile2(Context context, ContentInfo cInfo){
		try {
			// Category 8000 is shown from its summary JSON and needs no file paths.
			if(cInfo.getCategoryId() == 8000){
				Intent intent = new Intent();
				intent.setClass(context, GoodsShowActivity.class);
				intent.putExtra("JSON", cInfo.getContSumm());
				context.startActivity(intent);
				//更新历史记录的LastAccessTime时间
				DBHelper db = DBHelper.getInstance(context);
				db.updateContentRecord(cInfo.getProductGuid(), "LastAccessTime", System.currentTimeMillis());
			} else {
				Intent intent = new Intent();
				//在新任务中打开Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				//ProductGuid
				String ProductGuid = cInfo.getProductGuid();
				//DeviceCert
				String DeviceCert = ConfigInfo.getCertBasePath()+"DeviceCert";			
				//DeviceKey
				String DeviceKey = ConfigInfo.getCertBasePath()+"DeviceKey";
				//Type
				String type = cInfo.getOriginFileType();
				
				intent.putExtra("ProductGuid", ProductGuid);
				String RoUrl;
				// Source "6" reuses the path left by DecryptThread and sends an empty rights path.
				// Other sources derive both paths from their URLs.
				if (cInfo.getContentSource().equals("6")) {
					RoUrl = "";
					intent.putExtra("CoUrl",coFilePath);
					intent.putExtra("RoUrl", "");
				} else {					
					//COUrl
					coFilePath = FileDirectory.getCOPath() + FileDirectory.getFileNameByURL(cInfo.getCoUrl());
					//ROUrl
					RoUrl = FileDirectory.getRoPath() + FileDirectory.getRoName(cInfo);
					intent.putExtra("CoUrl",coFilePath);
					intent.putExtra("RoUrl", RoUrl);
				}
				
				LOG.LOG(4, "OpenFile", "COUrl :" + coFilePath);
				LOG.LOG(4, "OpenFile", "ROUrl :" + RoUrl);
				
				intent.putExtra("DeviceCert",DeviceCert);
				intent.putExtra("DeviceKey", DeviceKey);
				intent.putExtra("Type", type.toLowerCase());//小写传递
				// The type is compared in lower case, so ".MP3" also opens the audio player; the
				// album is always sent empty.
				if (type.toLowerCase().equals(".mp3")) {
					//添加歌名， 作者， 专辑
					//Name
					String name = cInfo.getContentName();
					intent.putExtra("Name", name);
					//Singer
					String singer = cInfo.getSinger();
					intent.putExtra("Singer", singer);
					//Album
					String album = "";
					intent.putExtra("Album", album);		
					//ImageSource
					intent.putExtra("ImageSource", FileDirectory.getThumbPath() + FileDirectory.getFileNameByURL(cInfo.getThumbUrl()));
					intent.setClass(context, AudioPlayerActivity.class);
				} else {	
					intent.setClass(context, IbookActivity.class);
				}  
				
				context.startActivity(intent);
				//更新历史记录的LastAccessTime时间
				DBHelper db = DBHelper.getInstance(context);
				db.updateContentRecord(cInfo.getProductGuid(), "LastAccessTime", System.currentTimeMillis());
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openFile(Context context, ContentInfo cInfo){
		this.context = context;
		this.cInfo = cInfo;
		if (cInfo.getContentSource().equals("6")) {
			// For source "6" the dialog stays up until the handler runs after decryption.
			pDialog = ProgressDialog.show(context, "提示", "正在启动阅读器....");
			new DecryptThread().start();
		} else {
			openFile2(context, cInfo);
		}
	}
	
	private String DLdecryptFile(Context context, ContentInfo cInfo){
		//将CO文件解密成OF文件
		String DLOFFilePath = FileDirectory.getCOPath() + cInfo.getProductGuid() + cInfo.getOriginFileType();
		String DLCOFilePath = FileDirectory.getCOPath() + FileDirectory.getFileNameByURL(cInfo.getCoUrl());
		System.out.println("DLdecryptFile... " + DLCOFilePath);
		try {
			String  sDID = ConfigInfo.getTerminalID();
			final int rv = DLAgent.decryptFile(sDID, DLCOFilePath, DLOFFilePath);
			// A nonzero code from DLAgent means failure: the code is shown to the user and null is
			// returned.
			if(rv != 0){
				System.out.println("DL:DecryptWholeFile error:" + rv);
				// This runs on DecryptThread, so the dialog is built on the handler's thread.
				handler.post(new Runnable() {
					public void run() {
						new AlertDialog.Builder(context)
						.setTitle("错误")
						.setMessage("系统错误码" + rv + ", 请联系客服解决...")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.show();
					}
				});
				DLOFFilePath = null;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			DLOFFilePath = null;
		}
		
		return DLOFFilePath;
	}
	
	/** 
	 * 检测特殊字符（含中文标点与空白）
	 * @param str 待检测字符串
	 * @return 找到的特殊字符列表，未找到时为null
	 */  
	public static String isGood(String str){  
		// Returns every match quoted and joined by "、". "a b!" gives "' '、'!'". It returns null
		// for null, empty or clean input. The set includes whitespace and full-width punctuation.
		if (str == null || str.equals("")) {
			return null;
		}
		Pattern p   =   Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s]");   
		Matcher m   = p.matcher(str);   
		boolean isFind = m.find();
		StringBuffer specialCharset = new StringBuffer();
		while (isFind) {
			specialCharset.append("'").append(m.group(0)).append("'");
			isFind = m.find();
			if (isFind) {
				specialCharset.append("、");
			}
		}
		
		if (specialCharset.length() > 0) {
			return specialCharset.toString();
		} 
	   
	    return null;
	}
	
	private class DecryptThread extends Thread {
		@Override
		public void run() {
			// The path is assigned before the message is sent, so handleMessage reads the finished
			// result.
			coFilePath = DLdecryptFile(context, cInfo);			
			handler.sendMessage(new Message());
		}
	}
}
