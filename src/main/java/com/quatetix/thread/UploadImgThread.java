/*
 * Encodes a bitmap as PNG, Base64-encodes the bytes and uploads them with the id from MyWbInfo. It
 * reports 9 for a null response, 12 for "00000000" and 13 otherwise through SendMessage.
 */
package com.quatetix.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quatetix.config.MyWbInfo;
import com.quatetix.soap.WB_DongTaiPicUpUtil;
import com.quatetix.utils.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 该类的功能:动态发布线程
 */
public class UploadImgThread extends Thread{
	private Bitmap mBm;
	private String mV8Id;
	private SendMessage send;
	public   UploadImgThread(Bitmap mBm,Handler handler){
	     this.mBm=mBm;
	     // The id is captured when the thread is built, not when it runs.
	     this.mV8Id=MyWbInfo.getV8Id();
	     send=new SendMessage(handler);
	}
	@Override
	public void run() {
		super.run();
		
		byte[] imgByte=     bitmap2Byte(mBm);
		String imgB64=     getBase64(imgByte);
		 String rspCode=  WB_DongTaiPicUpUtil.getRspCode(imgB64, mV8Id);
		if (rspCode == null) {	
			send.sendMsg(9,rspCode);
			} else if ("00000000".equals(rspCode)) {
					
					send.sendMsg(12, rspCode);
					} else {

						send.sendMsg(13,rspCode);
					}

	}
	private byte[] bitmap2Byte(Bitmap bm){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		//CompressFormat.PNG表示编码格式png，50表示编码质量
		bm.compress(Bitmap.CompressFormat.PNG, 50, bos);
		byte sta[]=bos.toByteArray();
		return sta;
	}
	private String getBase64(byte[] b){
		 String s=null;
		 if(b!=null){
		 try {
		  s = new String(Base64.encode(b));
		 } catch (Exception e) {
		  e.printStackTrace();
		  // After an encoding error, 13 is sent and null is returned; the upload still runs with a
		  // null image, so a second message follows.
		  send.sendMsg(13, null);
		 }
		 }
		 return s;
		}

}
