/*
 * Checks a server XML version list against installed versions, downloads each component marked for
 * update, verifies its MD5 and opens the system package installer. run parses the list into
 * m_lVersionInfoList and marks entries in getCurrentVersionInfo. It then posts
 * MESSAGE_UPDATE_DOWN_APK to its own m_pHandler once per marked entry. That handler starts
 * DownloadFileThread, which reports back on the same handler with 150001 (done) or 150002
 * (failed). Status codes reach the activity only through the handler set by setMessageHandler
 * before start. m_pHandler is created while Update is constructed, so it handles messages on the
 * constructing thread's looper.
 */
package com.quatetix.update;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.Db.DBHelper;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;
import com.quatetix.info.VersionInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.VersionUpdateUtil;
import com.quatetix.thread.DownloadFileThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 该类的功能:检查升级并执行升级
 */
public class Update extends Thread{
	private static String LOGTAG = "Update";

	/*成功*/
	public static final int SW_SUCCESS= 0;
	/*检查版本信息出错*/
	public static final int SW_CHECK_VERSIONINFO_ERROR= -268107519;
	/*获取版本信息出错*/
	public static final int SW_GET_VERSIONINFO_ERROR= -268107775;
	
	
	/*壳的apk名称*/
	private static final String COMPONENT_EREADER="SanWei_XHPMReader";
	/*方正PDF*/
	private static final String COMPONENT_PDFREADER="PdfReader";
	/*FB阅读器*/
	private static final String COMPONENT_FBREADER="FBReader";
	/*方正阅读器*/
	private static final String COMPONENT_FOUNDERREADER="FounderReader";
	private static final String PACKAGE_FBREADER="org.xhrd.zlibrary.ui.android";
	private static final String PACKAGE_FOUNDER="com.founder.readerforrd";
	
	/*无效组件*/
	public static final int SW_CHECK_INVALID_COMPONENT= -268107518;
	/*下载apk出错*/
	public static final int SW_DOWNLOAD_APK_ERROR= -268107263;
	
	/*设备上已是最新版本*/
	public static final int MESSAGE_LATEST_APK= 50002;
	/*有新版本需要更新*/
	public static final int MESSAGE_UPDATE_HAVE_NEW= 50001;
	/*下载最新的apk*/
	public static final int MESSAGE_UPDATE_DOWN_APK= 50003;
	/*安装apk*/
	public static final int MESSAGE_INSTALL_APK= 50004;
	/**
	 * Activity handler for status codes. When it is null, sendActivityMsg drops every code.
	 */
	private Handler m_pActivityHandler;
	/**
	 * Download directory, read once when the class loads.
	 */
	private static final String m_sPath= ConfigInfo.getHomeDir();
	/*版本对象*/
	private ArrayList<VersionInfo> m_lVersionInfoList;
	/**
	 * Handles download requests and download results for every component.
	 */
	private Handler m_pHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LOG.LOG(4, LOGTAG,"handleMessage, no.:"+msg.what);
			
			switch (msg.what){
			case MESSAGE_UPDATE_DOWN_APK:{
				//开启下载线程下载要更新的程序
				VersionInfo pInfo = (VersionInfo) msg.obj;
				if( pInfo == null)
				{
					LOG.LOG(4, LOGTAG,"get msg.obj error");
					break;
				}
				// The local name is the component name plus ".apk", e.g. "FounderReader" gives
				// "FounderReader.apk". checkApkMD5 later finds the entry by this name.
				pInfo.setLocalApkFile(pInfo.getComponentName()+".apk");
				DownloadFileThread down = new DownloadFileThread(pInfo.getFTPFileURL(), m_sPath, pInfo.getLocalApkFile());
				//下载线程把结果报告给本handler
				down.setMessageHandler(m_pHandler);
				down.start();
				LOG.LOG(4,LOGTAG,"开始下载新版本apk："+pInfo.getComponentName()+".apk");
				break;
			}
			// 150001 carries the downloaded file's path in obj.
			case 150001:{
				//下载完成，获取发送消息过来的apk
				String sApkFileName = (String) msg.obj;
				if( sApkFileName != null)
				{
					// A file whose MD5 differs from the server value is reported as
					// SW_DOWNLOAD_APK_ERROR and is not installed.
					if(!checkApkMD5(sApkFileName))
					{
						LOG.LOG(4,LOGTAG,"apk md5 mismatch: "+sApkFileName);
						sendActivityMsg(SW_DOWNLOAD_APK_ERROR);
						break;
					}
					// The updated flag is set right after the installer activity is launched, not
					// after installation finishes.
					LOG.LOG(4,LOGTAG,"MESSAGE_UPDATE_APK");
					
					//通知界面开始安装
					sendActivityMsg(MESSAGE_INSTALL_APK);
					//更新
					updateComponent( sApkFileName );
					// 添加更新标识
					ConfigInfo.setHasUpdated(true);
				}
				else
				{
					LOG.LOG(4,LOGTAG,"MESSAGE_DOWNLOAD_FILE_DONE, file name null");
				}
				
				break;
			}
			// 150002 is the download thread's failure report.
			case 150002:
				//下载失败
				LOG.LOG(4,LOGTAG,"MESSAGE_DOWNLOAD_FILE_FAILED");
				sendActivityMsg(SW_DOWNLOAD_APK_ERROR);
				break;
			default:
				LOG.LOG(4,LOGTAG,"default, message no handle");
				break;
			}
		}
	};	
	/**
	 * Exposes the internal handler so other code can post download messages to it.
	 */
	public Handler getMessageHandler()
	{
		return m_pHandler;
	}
	public void setMessageHandler( Handler pHandler)
	{
		m_pActivityHandler = pHandler;
	}
	@Override
	public void run() {
		super.run();
		// Gives this thread a Looper. Looper.myLooper().quit() at the end of a successful check
		// depends on it; without it, myLooper() would return null.
		Looper.prepare();
	
		LOG.LOG(4, LOGTAG,"in check, thread id:"+Thread.currentThread().getId());
		// A parse failure ends the check here, after getVersionInfoList has already reported it to
		// the activity.
		int rv = getVersionInfoList();
		if(rv != SW_SUCCESS)
		{
			LOG.LOG(4, LOGTAG,"getVersionInfoList fail, return "+rv);
		}
		else
		{
			rv = getCurrentVersionInfo();
			if(rv == SW_SUCCESS)
			{
				// Stays true only if no entry is marked for update. Each marked entry is queued
				// for download separately.
				boolean bVersionLatest = true;
				for( int i=0;i<m_lVersionInfoList.size();i++)
				{
					VersionInfo pInfo = m_lVersionInfoList.get(i);
					if(pInfo.getUpdate())
					{
						bVersionLatest = false;
						LOG.LOG(4,LOGTAG,"update "+pInfo.getComponentName());
						sendMsg(MESSAGE_UPDATE_DOWN_APK, pInfo);
					}
				}
				if(bVersionLatest)
				{
					sendActivityMsg(MESSAGE_LATEST_APK);
				}
				// The looper is quit only on this success path.
				Looper.myLooper().quit();
			}
			else
			{
				LOG.LOG(4, LOGTAG,"checkVersionInfoList fail, return "+rv);
			}
		}
	}
	public void showVersionInfoList() {
		for( int i=0; i<m_lVersionInfoList.size();i++)
		{
			VersionInfo pInfo = m_lVersionInfoList.get(i);
			LOG.LOG(4, LOGTAG,"show VersionInfo, index:"+i);
			LOG.LOG(4, LOGTAG,pInfo.getComponentID());
			LOG.LOG(4, LOGTAG,pInfo.getComponentName());
			LOG.LOG(4, LOGTAG,pInfo.getDesc());
			LOG.LOG(4, LOGTAG,pInfo.getFileName());
			LOG.LOG(4, LOGTAG,pInfo.getFTPFileURL());
			LOG.LOG(4, LOGTAG,pInfo.getLatestVersion());
			LOG.LOG(4, LOGTAG,pInfo.getRelaseDate());
			LOG.LOG(4, LOGTAG,pInfo.getMD5());
			LOG.LOG(4, LOGTAG,pInfo.getLocalApkFile());
			LOG.LOG(4, LOGTAG,""+pInfo.getCurrVerion());
			LOG.LOG(4, LOGTAG,""+pInfo.getUpdate());
		}
	}
	/**
	 * Only the shell apk and FounderReader are compared. The shell uses its own version code from
	 * ConfigInfo, and FounderReader uses the installed package's versionCode. Other names are only
	 * logged, and their update flag is left as it is. The method returns an error only when the
	 * list is null.
	 */
	public int getCurrentVersionInfo() {
		int rv = SW_SUCCESS;
		if(m_lVersionInfoList != null)
		{
			for( int i=0; i<m_lVersionInfoList.size();i++)
			{
				VersionInfo pInfo = m_lVersionInfoList.get(i);
				if( pInfo.getComponentName().equals(COMPONENT_EREADER))
				{
					pInfo.setUpdate(isNewer(pInfo, ConfigInfo.getVersionCode()));
				}
				else if(pInfo.getComponentName().equals(COMPONENT_FOUNDERREADER) )
				{
					// If FounderReader is not installed, the installed version is -1, so any
					// numeric server version counts as newer, e.g. "12" > -1.
					pInfo.setUpdate(isNewer(pInfo, getComponentVersion(PACKAGE_FOUNDER)));
				}
				else
				{
					LOG.LOG(4,LOGTAG,"VersionInfo.ComponentName:"+pInfo.getComponentName());
				}
			}
			
		}
		else
		{
			rv =  SW_CHECK_VERSIONINFO_ERROR;
		}
		return rv;
	}
	// get version XML
	private int getVersionInfoList(){		
		// Pull-parses the XML into a new list. Each versionInfo start tag creates a VersionInfo,
		// child tags fill it through nextText, and the versionInfo end tag appends it. A child tag
		// before any versionInfo hits a null pInfo, and the catch turns that into
		// SW_GET_VERSIONINFO_ERROR.
		LOG.LOG(4,LOGTAG,"in getVersionInfoList");
		
		int rv = SW_SUCCESS;
		VersionInfo pInfo = null;
		// The list is replaced on each call, so entries from an earlier check do not remain.
		m_lVersionInfoList = new ArrayList<VersionInfo>();
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try{
			domfac.newDocumentBuilder();
			in = VersionUpdateUtil.getInput();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
			XmlPullParser xmlParser = factory.newPullParser();  
			xmlParser.setInput(in,"UTF-8");
			int eventType = xmlParser.getEventType();  
			while(eventType != XmlPullParser.END_DOCUMENT){  
				// getName returns null for text and document events, so nodeName is used only in
				// the START_TAG branch.
				String nodeName=xmlParser.getName();
				switch(eventType){  
				case XmlPullParser.START_DOCUMENT: {
					
					break;  
				}  
				case XmlPullParser.START_TAG: {  
					if(nodeName.equals("versionInfos"))
					{
						
					}
					else if(nodeName.equals("versionInfo"))
					{
						pInfo = new VersionInfo();
					}
					else if(nodeName.equals("componentID"))
					{
						String v = xmlParser.nextText();
						pInfo.setComponentID(v);
					}
					else if(nodeName.equals("componentName"))
					{
						String v = xmlParser.nextText();
						pInfo.setComponentName(v);
					}
					else if(nodeName.equals("componentversion"))
					{
						String v = xmlParser.nextText();
						pInfo.setLatestVersion(v);
					}
					else if(nodeName.equals("desc"))
					{
						String v = xmlParser.nextText();
						pInfo.setDesc(v);
					}
					else if(nodeName.equals("relaseDate"))
					{
						String v = xmlParser.nextText();
						pInfo.setRelaseDate(v);
					}
					else if(nodeName.equals("packageFile"))
					{
						
					}
					else if(nodeName.equals("fileName"))
					{
						String v = xmlParser.nextText();
						pInfo.setFileName(v);
					}
					else if(nodeName.equals("ftpFileURL"))
					{
						String v = xmlParser.nextText();
						pInfo.setFTPFileURL(v);
					}
					else if(nodeName.equals("md5"))
					{
						String v = xmlParser.nextText();
						pInfo.setMD5(v);
					}
					
					break;  
				}  
				case XmlPullParser.END_TAG: {  
					if(xmlParser.getName().equals("versionInfo"))
					{
						m_lVersionInfoList.add(pInfo);
					}
					break;  
				}  
				}  
				eventType = xmlParser.next(); 
			}
		}
		catch(Exception e){
			LOG.LOG(4,LOGTAG,"getVersionInfoList exception");
			e.printStackTrace();
			rv = SW_GET_VERSIONINFO_ERROR;
			// The error goes both to m_pHandler, which has no case for it and only logs it, and to
			// the activity.
			sendMsg(SW_GET_VERSIONINFO_ERROR,"error");
			sendActivityMsg(SW_GET_VERSIONINFO_ERROR);
		}
		finally{
			if(in != null)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rv;
	}

	/* 服务器上的版本比已安装的新才更新 */
	private boolean isNewer(VersionInfo pInfo, int iInstalled)
	{
		try {
			// Versions are compared as whole numbers, e.g. server "5" against installed 4 gives
			// true. A missing or non-numeric value gives false, so nothing is updated.
			return Integer.parseInt(pInfo.getLatestVersion().trim()) > iInstalled;
		} catch (Exception e) {
			return false;
		}
	}
	private boolean checkApkMD5(String sApkFile)
	{
		if(m_lVersionInfoList == null)
		{
			return false;
		}
		// Matching uses only the bare file name, so a full download path still matches the stored
		// "X.apk".
		String sName = new File(sApkFile).getName();
		for(VersionInfo pInfo : m_lVersionInfoList)
		{
			String sLocal = pInfo.getLocalApkFile();
			if(sLocal != null && sName.equals(new File(sLocal).getName()))
			{
				String sMD5 = pInfo.getMD5();
				// Case and surrounding spaces in the server value are ignored. A null expected MD5
				// or an unreadable file (getFileMD5 returns null) fails the check.
				return sMD5 != null && sMD5.trim().equalsIgnoreCase(getFileMD5(sApkFile));
			}
		}
		return false;
	}
	private String getFileMD5(String sFile)
	{
		InputStream in = null;
		try {
			in = new FileInputStream(sFile);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while((n = in.read(buf)) != -1)
			{
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for(byte b : md.digest())
			{
				// Each byte becomes two lowercase hex digits, e.g. 0x0a becomes "0a", so an MD5
				// digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(in != null)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int updateComponent(String sApkFile )
	{
		LOG.LOG(4,LOGTAG,"in updateComponent");
		/*安装前先关闭原来的数据库连接*/
		
		LOG.LOG(4,LOGTAG,"close database");

		DBHelper.getInstance(MyApplication.getInstance()).closeDatabase(); 
		LOG.LOG(4,LOGTAG,"update apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		// The package-archive MIME type makes the system open its installer for this file.
		intent.setDataAndType(Uri.fromFile(new File(sApkFile)),"application/vnd.android.package-archive");  
		// The intent is started from the application context, not an activity, so
		// FLAG_ACTIVITY_NEW_TASK is required.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
		return SW_SUCCESS;
	}
    private int getComponentVersion(String sPackageName)
    {
    	// Stays -1 when the package is not installed.
    	int iVersion = -1;
    	try {
			iVersion = MyApplication.getInstance().getPackageManager().getPackageInfo(sPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LOG.LOG(4, LOGTAG,"getComponentVersion exception");
		}
    	System.out.println("[update:]" + "the package is " + sPackageName + " & the version is " + iVersion);
    	return iVersion;
    	
    }
	/**
	 * The message is handled on the looper that m_pHandler is bound to, not on the calling thread.
	 */
	private void sendMsg(int flag,Object obj) {
		if(m_pHandler != null)
		{
			Message msg = m_pHandler.obtainMessage();
			msg.what = flag;
			msg.obj = obj;
			m_pHandler.sendMessage(msg);
		}
	}
	/**
	 * Sends only the code; obj is left unset.
	 */
	private void sendActivityMsg(int flag) {
		if(m_pActivityHandler != null)
		{
			Message msg = m_pActivityHandler.obtainMessage();
			msg.what = flag;
			m_pActivityHandler.sendMessage(msg);
		}
	}
}
