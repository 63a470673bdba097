/*
 * Runs content downloads as an Android service, driven by start intents whose integer "tag" extra
 * pauses, resumes, queues or starts items. Each item is fetched on its own DownloadThread, tracked
 * by the inner ThreadPool and capped at ConfigInfo.getFlagCount() threads. Item state lives in
 * DBHelper records (Status, BreakPoint, Progress, ContentSize), and each change is also broadcast
 * to "<package>.DownloadReceiver". A thread fetches the thumbnail, then the ro for sources other
 * than "6", then resumes the content file from its saved breakpoint. Failed and finished threads,
 * and paused ones still in the pool, post to mHandler, which rescans the database to fill free
 * slots. A connectivity receiver rescans when a usable network appears and stops all threads when
 * mobile data is connected under the wifi-only setting.
 */
package com.quatetix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.local.BD_RoUtils;
import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.ContentInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class DownloadService2 extends Service{
	/**
	 * Only goes from 0 to 1: the receiver swallows the first connectivity broadcast it gets after
	 * registration and acts on every later one.
	 */
	private int isConnect = 0;//用来表示第一次连接
	private int isStart = 0;//用来表示是否已开始下载
	//网络状态改变广播接收器
	private ConnectionChangeReceiver connReceiver;

	private static final String LogTag = "DownloadService2";
	public static final String ServiceName = ConfigInfo.DOWANLOAD_SERVICE_NAME; 
	private DBHelper mDB;
	private ThreadPool threadPool;
	/**
	 * Snapshots reloaded from the database by startDownloadTask; downError also overwrites
	 * wait_cInfos when it checks whether any item is still waiting.
	 */
	private ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> wait_cInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> fail_cInfos = new ArrayList<ContentInfo>();
	public IBinder onBind(Intent arg0) {
		return null;
	}
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	/**
	 * The pool and database helper are set up before the receiver is registered, because a
	 * connectivity broadcast leads to startDownloadTask, which needs both.
	 */
	public void onCreate(){
		super.onCreate();
		threadPool = new ThreadPool();
		//最大线程数设置在config中
		mDB = DBHelper.getInstance(this);
		registerReceiver();//注册网络状态发生变化广播接收
	}
	/**
	 * Dispatches on the "tag" extra: 1 pauses, 2 resumes, 5 adds and starts one item, 3 starts
	 * everything pending, 6 stops all threads, and any other value, including the default 0 when
	 * the extra is absent, does nothing. Tags 1 and 2 read the item from the "cInfo" extra, tag 5
	 * from "ContentInfo".
	 */
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		LOG.LOG(4, LogTag, "DownloadService----->onStart");
		if (intent == null) {
			LOG.LOG(4, LogTag, "Intent is null");
			return;
		}
		int tag = intent.getIntExtra("tag", 0);
		switch (tag) {
		case 1://下载暂停
			ContentInfo mtaskInfo = (ContentInfo)intent.getSerializableExtra("cInfo");
			LOG.LOG(4, LogTag, mtaskInfo.getProductGuid() + "  downloading ---> pause");
			// Pausing only raises the thread's stop flag; the thread saves its own breakpoint and
			// progress when its read loop ends. The write and broadcast here show DOWN_PAUSE at
			// once, even when no thread with this guid was found.
			DownloadThread task1 = threadPool.getThread(mtaskInfo); 
			threadPool.killThread(task1);
			mtaskInfo.setStatus(ContentInfo.DOWN_PAUSE);
			mDB.updateContentRecord(mtaskInfo.getProductGuid(), "Status", mtaskInfo.getStatus());
			sendBroadCastToDownload(mtaskInfo);
			break;
		case 2://继续下载
			ContentInfo mtaskInfo2 = (ContentInfo)intent.getSerializableExtra("cInfo");
			LOG.LOG(4, LogTag, mtaskInfo2.getProductGuid() + "  // pause--->downloading.");
			if (!canStart()) {
				LOG.LOG(4, LogTag, "不能启动下载服务");
				mtaskInfo2.setStatus(ContentInfo.DOWN_WAIT);
				mDB.updateContentRecord(mtaskInfo2.getProductGuid(), "Status", mtaskInfo2.getStatus());
				sendBroadCastToDownload(mtaskInfo2);
				return;
			}
			//线程数已满时先暂停一个正在下载的任务
			threadPool.downPauseThread();
			DownloadThread thread = threadPool.creatNewThread(mtaskInfo2);
			// A null result means an empty guid, a full pool, or a thread with this guid already
			// in the pool; in that last case creatNewThread has copied isStop into isResume, so a
			// thread still winding down from a pause ends as DOWN_WAIT.
			if (thread != null) {
				//如果可以创建，就直接下载，
				thread.start();
				LOG.LOG(4, LogTag, mtaskInfo2.getProductGuid() + " thread start download");
			}else {
				//如果直接创建失败，则将内容的状态设置为等待状态
				LOG.LOG(4, LogTag, mtaskInfo2.getProductGuid() + " thread not start download");
				mtaskInfo2.setStatus(ContentInfo.DOWN_WAIT);
				mDB.updateContentRecord(mtaskInfo2.getProductGuid(), "Status", mtaskInfo2.getStatus());
				sendBroadCastToDownload(mtaskInfo2);
			}
			break;
		case 5://添加等待任务，并开始下载
			ContentInfo mtaskInfo5 = (ContentInfo)intent.getSerializableExtra("ContentInfo");
			if (!canStart()) {
				LOG.LOG(4, LogTag, "不能启动下载服务");
				mtaskInfo5.setStatus(ContentInfo.DOWN_WAIT);
				mDB.updateContentRecord(mtaskInfo5.getProductGuid(), "Status", mtaskInfo5.getStatus());
				sendBroadCastToDownload(mtaskInfo5);
				return;
			}
			// Unlike tag 2, nothing running is stopped here, so with a full pool the item waits in
			// the database until a slot frees and mHandler rescans.
			DownloadThread downloadThread = threadPool.creatNewThread(mtaskInfo5);
			//如果创建成功就直接下载
			if (downloadThread != null) {
				downloadThread.start();
			}else {
			//如果创建不成功就设置为等待状态
				mtaskInfo5.setStatus(ContentInfo.DOWN_WAIT);
				mDB.updateContentRecord(mtaskInfo5.getProductGuid(), "Status", mtaskInfo5.getStatus());
				sendBroadCastToDownload(mtaskInfo5);
			}
			break;
 		case 3://开始下载：如果可以启动，就把没有下载完成的都启动
			if (!canStart()) {
				LOG.LOG(4, LogTag, "不能启动下载服务");
				break;
			}
			startDownloadTask();
			break;
 		// Stops every thread, then falls into default, which only breaks.
 		case 6:
 			threadPool.killAllThread();
 		default:
			break;
		}
	}

	//启动数据库中下载中和等待中的任务
	public void startDownloadTask(){
		// Both lists are read before any thread starts, and DOWN_ING items are offered slots
		// before DOWN_WAIT ones. An item that already has a thread, or comes after the pool fills,
		// gets null from creatNewThread and keeps its database status. Called from onStart, the
		// connectivity receiver and mHandler.
		isStart = 1;
		LOG.LOG(4, LogTag, "start download task  ing...");
		//从数据库中提取wait的内容
		wait_cInfos = mDB.getContentRecordByStatus(ContentInfo.DOWN_WAIT);
		//再提取下载中的内容
		cInfos = mDB.getContentRecordByStatus(ContentInfo.DOWN_ING);
		for(ContentInfo inf : cInfos){
			DownloadThread downloadThread = threadPool.creatNewThread(inf);
			if(downloadThread != null){
				downloadThread.start();
			}
		}
		for(ContentInfo inf : wait_cInfos){
			DownloadThread downloadThread = threadPool.creatNewThread(inf);
			if(downloadThread != null){
				downloadThread.start();
			}
		}
	}
	
	//判断是否可以开始下载：需要有网络连接，且设置了只用wifi时不能是移动网络
	private boolean canStart(){
		// With wifi-only set and both wifi and mobile reported connected, the result is false,
		// because the rule tests whether mobile is connected, not whether wifi is missing. A null
		// NetworkInfo counts as not connected.
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
		boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
		if (!mobConnected && !wifiConnected) {
			flag = false;
		}else if(ConfigInfo.getFlagWifi() && mobConnected){
			flag = false;
		}else {
			flag = true;
		}
		return flag;
	}
	public void onDestroy() {
		super.onDestroy();
		System.out.println("DownloadService2------>onDestroy");
		// The list is cleared here, so threads that stop afterwards are no longer in the pool and
		// post nothing to mHandler.
		threadPool.killAllThread();
		unregisterReceiver();
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connReceiver = new ConnectionChangeReceiver();
		registerReceiver(connReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		// connReceiver is set only by registerReceiver in onCreate.
		if (connReceiver != null) {
			this.unregisterReceiver(connReceiver);
		}
	}
	/**
	 * Threads are named by product guid, which is how getThread finds an item's thread, and
	 * creatNewThread refuses a new one once the list holds ConfigInfo.getFlagCount() entries.
	 * creatNewThread, deleteThread and killAllThread lock the pool; getThread, killThread and
	 * downPauseThread do not.
	 */
	class ThreadPool{
		private ArrayList<DownloadThread> threadList = new ArrayList<DownloadThread>();
		public ThreadPool(){
		}
		public int getThreadCount(){
			LOG.LOG(4, LogTag, "the threadList size----->" + threadList.size());
			LOG.LOG(4, LogTag, "the max count----->" + ConfigInfo.getFlagCount());
			return threadList.size();
		}
		//当数量达到最大数量后，新加入的线程需要停止一条下载数据
		public void downPauseThread(){
			//如果已经达到最大线程数量，就移出一个线程来
			if(getThreadCount() == ConfigInfo.getFlagCount()){
				killThread(threadList.get(0));
				threadList.remove(0);
			}
		}
		/**
		 * Prunes threads that are no longer alive before the checks, so a thread that ended
		 * without reaching deleteThread neither holds a slot nor blocks its guid. A thread it
		 * returns has been added to the list but not started; the caller must call start().
		 */
		public synchronized DownloadThread creatNewThread(ContentInfo cInfos){
			DownloadThread thread = null;
			if (cInfos.getProductGuid() == null || cInfos.getProductGuid().equals("")) {
				return thread;
			}
			//先处理有死掉的线程
			try {
				ArrayList<DownloadThread> tmpList = new ArrayList<DownloadThread>();
				for (DownloadThread th : threadList) {
					if (th.isAlive() == false) {
						tmpList.add(th);
					}else {
						LOG.LOG(4, LogTag, "the threads are " + th.getName());
					}
				}
				threadList.removeAll(tmpList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DownloadThread thread2 = getThread(cInfos);
			if (thread2 != null ) {
				// The existing thread is kept: a thread already being paused now finishes as
				// DOWN_WAIT instead of DOWN_PAUSE, and a running one, whose isStop is false, is
				// unaffected.
				thread2.isResume = thread2.isStop;
				LOG.LOG(4, LogTag, "The thread " + cInfos.getProductGuid() + " has start");
				//线程已经存在，说明该内容正在下载
				return null;
			}
			int maxCount = ConfigInfo.getFlagCount();
			if(threadList.size()>=maxCount){
				LOG.LOG(4, LogTag, "Create new thread fail because of threadpool is full");
				return null;
			}
			thread = new DownloadThread(cInfos);
			//设置线程的名字用productguid
			thread.setName(cInfos.getProductGuid());
			try {
				threadList.add(thread);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return thread;
		}
		//按productguid查找线程
		private DownloadThread getThread(ContentInfo cInfo){
			DownloadThread thread = null;
			if (cInfo.getProductGuid() == null || cInfo.getProductGuid().equals("")) {
				return thread;
			}
			if (cInfo != null) {
				for (DownloadThread thread2 : threadList) {
					if (thread2.getName().equals(cInfo.getProductGuid())) {
						thread = thread2;
						break;
					}
				}
			}else {
				LOG.LOG(4, LogTag, "Create new thread fail because of cInfo == null");
				return null;
			}
			if (thread == null) {
				LOG.LOG(4, LogTag, "No thread named " + cInfo.getProductGuid());
			}
			return thread;
		}
		/**
		 * The return value tells whether the thread was still listed; the paused branch of run
		 * uses it to decide whether to post to mHandler.
		 */
		public synchronized boolean deleteThread(DownloadThread thread){
			boolean isOk = false;
			if (thread == null) {
				LOG.LOG(4, LogTag, "Delete thread fail ,thread is null");
				return isOk;
			}
			try {
				isOk = threadList.remove(thread);
				thread.interrupt();
				LOG.LOG(4, LogTag, "delete thread " + thread.getName()+ "isok?"+isOk);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isOk;
		}
		/**
		 * Only sets the flag: the thread stays listed and keeps its slot until it notices the flag
		 * after its next read returns, which can take up to the 30 second read timeout, and
		 * removes itself.
		 */
		public boolean killThread(DownloadThread thread){
			boolean result = true;
			if (thread == null) {
				result = false;
				LOG.LOG(4, LogTag, "Kill  thread fail because of thread is null ");
			}else {
				thread.setIsStop(true);
			}
			return result;
		}
		/**
		 * The list is emptied at once, so slots look free while the stopped threads may still be
		 * writing their pause state.
		 */
		public synchronized void killAllThread(){
			if (!threadList.isEmpty()) {
				for(DownloadThread thread:threadList){
					thread.setIsStop(true);
				}
				threadList.clear();
			}
		}
	}
	//网络状态变化时，根据设置启动下载任务或停止所有下载任务
	public class ConnectionChangeReceiver extends BroadcastReceiver{
		/**
		 * After the first broadcast, having no network does nothing, mobile connected under
		 * wifi-only stops all threads, and any other connected state rescans through
		 * startDownloadTask.
		 */
		public void onReceive(Context context,Intent intent){
			if (isConnect == 0) {
				isConnect++;
				System.out.println("the first time connect.");
				return;
			}
			ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			//网络未连接
			if (!mobConnected && !wifiConnected) {
				System.out.println("can not connect the network.");
				return ;
			}
			if (ConfigInfo.getFlagWifi() && mobConnected) {
				System.out.println("用户已设置只使用wifi下载，现网络连接不是wifi，不进行下载");
				//杀死所有下载进程
				threadPool.killAllThread();
			}else {
				System.out.println("connect the network.");
				System.out.println("the isStart is " + isStart);
				startDownloadTask();
			}
		}
	}

	/**
	 * One thread per content item. Unless the item or its source is null, run ends through
	 * downSuccess, downError or the paused branch, and each of them updates the database,
	 * broadcasts and takes the thread out of the pool.
	 */
	class DownloadThread extends Thread {
		private final Random random = new Random(System.currentTimeMillis());
		private ContentInfo cInfo = null;
		public Handler mMainHandler;
		public Handler mChildHandler;
		boolean isStop = false;
		boolean isKillThread = false;
		/**
		 * Decides DOWN_WAIT over DOWN_PAUSE when a stopped thread saves its state; set by
		 * creatNewThread when a resume arrives while this thread is still listed.
		 */
		boolean isResume = false;
		private String productGuid;
		private long contentSize;
		/**
		 * Bytes already on disk when the run started; downlength counts bytes written in this run,
		 * so breakpoint + downlength is the next resume offset. readlength counts bytes since the
		 * last progress broadcast.
		 */
		private long breakpoint;
		private long downlength;
		private long readlength;
		private int progress;

		public DownloadThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
			productGuid = cInfo.getProductGuid();
			LOG.LOG(4, LogTag, "==========productguid:" + cInfo.getProductGuid());

		}

		/**
		 * 设置停止下载
		 * 
		 */
		public void setIsStop(boolean isStop) {
			this.isStop = isStop;
		}

		@Override
		public void run() {
			if (cInfo == null || cInfo.getContentSource() == null) {
				LOG.LOG(4, LogTag, "the contentSource is null or 6");
				return;
			}
			// The thumbnail result below is only logged; a failed thumbnail does not stop the
			// download.
			mDB.updateContentRecord(productGuid, "Status",ContentInfo.DOWN_ING);
			//先下载封面，如果已经下载过则是重新写入
			String ThumbUrl = cInfo.getThumbUrl();
			String thumbPath = FileDirectory.getThumbPath();
			String thumbfileName = FileDirectory.getFileNameByURL(ThumbUrl);
			int downNum = HttpUtil.downloadFileByUrl(ThumbUrl, thumbPath, thumbfileName);
			LOG.LOG(4, LogTag, thumbPath+ thumbfileName);
			LOG.LOG(4, LogTag, ThumbUrl);
			LOG.LOG(4, LogTag, "download:thumbfileName " +thumbfileName + " resultNumber is " + downNum);
			//内容来源不是6时先下载ro，最多尝试两次
			if (!cInfo.getContentSource().equalsIgnoreCase("6")) {
				LOG.LOG(4, LogTag, productGuid + " download ro ing...");
				int count = 0;
				// At most two ro attempts; count reaches 2 only when both calls returned nonzero.
				while (count <2) {
					//调用drm
					int flag = BD_RoUtils.downloadRo(cInfo);
					if(flag == 0){
						break;
					}
					count++;
				}
				if(count ==2){
					LOG.LOG(4, LogTag, productGuid + " download ro fail.");
					mDB.updateContentRecord(productGuid, "Status",ContentInfo.DOWN_FAIL);
					downError(ContentInfo.DOWN_FAIL, "download ro fail. : " + getName(),null);
					return;
				}
			}
			String strUrl = cInfo.getCoUrl();
			LOG.LOG(4, LogTag, productGuid + " download url is----->" + strUrl);
			LOG.LOG(4, LogTag, productGuid + " the content " + productGuid + " is downloading");
			breakpoint = cInfo.getBreakPoint();//取出断点值
			LOG.LOG(4, LogTag, productGuid + " breakpoint----->" + breakpoint);
			// Only URLs starting with "http:" are accepted, so an https or null URL ends as
			// DOWN_ERROR_RES.
			if (strUrl == null || !strUrl.startsWith("http:")) {
				downError(ContentInfo.DOWN_ERROR_RES, "the url is not start with http .", null);
				return;
			}
			String downloadPath = FileDirectory.getCOPath()+ FileDirectory.getFileNameByURL(strUrl) ;
			FileDirectory.creatFileByFilename(FileDirectory.getFileNameByURL(strUrl), FileDirectory.getCOPath());
			LOG.LOG(4, LogTag, "downloadPath ------>" + downloadPath);
			HttpURLConnection urlcon = null;
			InputStream input = null;
			RandomAccessFile out = null;
			try {
				URL url = new URL(strUrl);
				urlcon = (HttpURLConnection)url.openConnection();
				urlcon.setConnectTimeout(30 * 1000);
				urlcon.setReadTimeout(30 * 1000);
				contentSize = (long)cInfo.getContentSize();
				LOG.LOG(4, LogTag, productGuid + " contentSize----->" + contentSize);
				// A stored size of zero or less means unknown: the response length is used
				// instead, and a local file already that long counts as complete.
				if (contentSize <= 0) {
					contentSize = urlcon.getContentLength();
					long lSize = FileDirectory.getFileSize(downloadPath);
					LOG.LOG(4, LogTag, productGuid + " lSize----->" + lSize);
					//当文件大小与能获取的大小一样时，直接调用成功下载。
					if(lSize>0 && lSize == contentSize){
						downSuccess();
						return;
					}
					int rspCode = urlcon.getResponseCode();
					if (rspCode != HttpURLConnection.HTTP_OK) {
						LOG.LOG(4, LogTag, productGuid + "rspCode is " + rspCode);
						// 404 marks the resource itself as bad (DOWN_ERROR_RES); any other non-200
						// code is an ordinary DOWN_FAIL.
						if (404 == rspCode) {
							downError(ContentInfo.DOWN_ERROR_RES, productGuid + " co url rspCode is not 200", null);
						}else {
							downError(ContentInfo.DOWN_FAIL, "rspCode is  " + rspCode,null);
						}
						return;
					}
					LOG.LOG(4, LogTag, productGuid + " contentSize----->" + contentSize);
					//重新获取后还得更新
					cInfo.setContentSize(contentSize);
					mDB.updateContentRecord(productGuid, "ContentSize", cInfo.getContentSize());
				} else {
					// With a known size the Range header asks for the rest; size 1000 and
					// breakpoint 400 give "bytes=400-1000". Equal values mean an earlier run wrote
					// the whole file.
					if(contentSize == breakpoint){
						//如果断点和大小一致，说明已完成下载
						downSuccess();
						return;
					}
					//设置消息头信息，告诉服务器从断点后开始获取数据
					urlcon.setRequestProperty("Range", "bytes=" + breakpoint+ "-" + contentSize);
				}
				// Catches the -1 that getContentLength returns when the server sends no length.
				if (contentSize <= 0) {
					downError(ContentInfo.DOWN_FAIL, "contentsize error : " + contentSize,null);
					return;
				}
				LOG.LOG(4, LogTag, "1");
				input = urlcon.getInputStream();
				// 在数据库中把状态设置为下载中
				cInfo.setStatus(ContentInfo.DOWN_ING);
				mDB.updateContentRecord(productGuid, "Status",ContentInfo.DOWN_ING);
				byte []	buffer = new byte[4096];
				// 获取下载的文件 如果不存在就创建
				out = new RandomAccessFile(new File(downloadPath), "rwd");
				// 跳转到断点的位置
				out.seek(breakpoint);
				LOG.LOG(4, LogTag, "1");
				// 将数据读取到缓存并写入文件
				int offset = 0;
				//SD卡剩余空间不足时提示
				if(contentSize>readSDCard()){
					Toast.makeText(DownloadService2.this, "SDCard 剩余可用空间不足，无法下载！", Toast.LENGTH_SHORT).show();
				}
				// The stop flag is tested only after read returns, and the buffer read on that
				// pass is not written, so the saved breakpoint counts written bytes only.
				while ((offset = input.read(buffer, 0, 4096)) != -1
						&& isStop == false) {
					out.write(buffer, 0, offset);
					downlength += offset;
					readlength += offset;
					// Progress covers the whole file: breakpoint 400, 100 bytes written and size
					// 1000 give 100*500/1000 = 50. With full 4096-byte reads, 200 KB means a
					// broadcast every 50 reads, and the 50 ms sleep per read holds throughput near
					// 4096 bytes per 50 ms, about 80 KB/s.
					progress = (int) ((100 * (breakpoint + downlength)) / contentSize);
					if (readlength >= 200 * 1024) {
						//每下载200kb广播一次进度
						cInfo.setBreakPoint(breakpoint+downlength);
						cInfo.setProgress(progress);
						sendBroadCastToDownload(cInfo);
						LOG.LOG(4, LogTag, productGuid + " sendbroadcast");
						readlength = 0;
						LOG.LOG(4, LogTag, productGuid+ " has download ----->" + (downlength + breakpoint));
					}
					//每次写入后休眠50ms
					Thread.sleep(50);
				}
				LOG.LOG(4, LogTag, productGuid+ " has download ----->" + "chulaisuccess");
				// 关闭资源
				input.close();
				out.close();
			}catch (MalformedURLException e) {
				downError(ContentInfo.DOWN_ERROR_RES, "co url Malformed :" + getName(),e);
				return;
			}catch (ClassCastException e) {
				downError(ContentInfo.DOWN_ERROR_RES, "url ClassCastException : " + getName(),e);
				return;
			}catch (SocketTimeoutException e) {
				downError(ContentInfo.DOWN_FAIL, "SocketTimeoutException : " + getName(),e);
				return;
			}catch (FileNotFoundException e) {
				//比较http头部获取的大小和文件实际大小，文件已完整则按成功处理
				long fileSize = FileDirectory.getFileSize(downloadPath);
				long sizeTmp = getContentLength(strUrl);
				//判断是否是http头部与实际大小的问题
				if(sizeTmp > 0 && sizeTmp != contentSize){
					LOG.LOG(4, LogTag, productGuid + " http头部与文件实际大小不一致");
					contentSize = sizeTmp;
					//重新获取后还得更新
					cInfo.setContentSize(contentSize);
					mDB.updateContentRecord(productGuid, "ContentSize", cInfo.getContentSize());
				}
				if (contentSize == fileSize) {
					cInfo.setBreakPoint(contentSize);
					mDB.updateContentRecord(productGuid, "BreakPoint", contentSize);
					downSuccess();
					return;
				}
				downError(ContentInfo.DOWN_FAIL, "download error : " + getName(), e);
				return;
			}catch (Exception e) {
				downError(ContentInfo.DOWN_FAIL, "download error : " + getName(), e);
				return;
			}finally {
				// The finally block also runs after the early returns inside try, so the stream,
				// file and connection are closed on every path, including after downSuccess or
				// downError.
				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (urlcon != null) {
					urlcon.disconnect();
				}
			}
			//	执行到这里可能是因为意外中断/暂停/成功
			long fileSize = FileDirectory.getFileSize(downloadPath);
			if (isStop == false) {
				LOG.LOG(4, LogTag, "目前获得的文件长度为 " +fileSize+"  下载时获取的文件长度为" + contentSize);
				if (contentSize == fileSize) {
					cInfo.setBreakPoint(contentSize);
					mDB.updateContentRecord(productGuid, "BreakPoint", contentSize);
					downSuccess();
				}else {
					downError(ContentInfo.DOWN_FAIL, "download error : 下载完成的文件大小与contentsize不一致",null);
				}
			} else {
				// A stopped thread saves its own breakpoint, progress and DOWN_PAUSE (DOWN_WAIT when
				// a resume came in meanwhile), leaves the pool, and, if it was still in the pool,
				// posts to mHandler so a waiting item can start.
				cInfo.setBreakPoint(breakpoint+downlength);
				cInfo.setProgress(progress);
				mDB.updateContentRecord(productGuid, "BreakPoint", cInfo.getBreakPoint());
				mDB.updateContentRecord(productGuid, "Progress", progress);
				boolean inPool;
				// Status and pool removal happen under the pool lock, which creatNewThread also
				// takes, so a resume either sets isResume before this reads it or finds no thread
				// and creates a new one.
				synchronized (threadPool) {
					cInfo.setStatus(isResume ? ContentInfo.DOWN_WAIT : ContentInfo.DOWN_PAUSE);
					mDB.updateContentRecord(productGuid, "Status",cInfo.getStatus());
					inPool = threadPool.deleteThread(DownloadThread.this);
				}
				sendBroadCastToDownload(cInfo);
				if (inPool) {
					sendMsg(2);
				}
			}
		}
		/**
		 * Saves the given status with the item's last stored progress and breakpoint and leaves
		 * the pool. It then posts to mHandler unless this is DOWN_FAIL with no waiting records;
		 * the rescan picks only DOWN_WAIT and DOWN_ING records, so the failed item is not
		 * restarted by it.
		 */
		private void downError(int downStatus,String errorMessage,Exception e){
			cInfo.setStatus(downStatus);
			mDB.updateContentRecord(productGuid, "Status",downStatus);
			mDB.updateContentRecord(productGuid, "Progress", cInfo.getProgress());
			mDB.updateContentRecord(productGuid, "BreakPoint", cInfo.getBreakPoint());
			sendBroadCastToDownload(cInfo);
			LOG.LOG(4, LogTag, errorMessage);
			if (e != null) {
				e.printStackTrace();
			}
			threadPool.deleteThread(DownloadThread.this);
			//下载失败且没有等待任务时，不再启动下载
			if (cInfo.getStatus() == ContentInfo.DOWN_FAIL) {
				wait_cInfos = mDB.getContentRecordByStatus(ContentInfo.DOWN_WAIT);
				if (wait_cInfos == null || wait_cInfos.isEmpty()) {
					DownloadListInfoUtils.updateDownloadStatus(cInfo, "2");
					return;
				}
			}
			sendMsg(2);
			//处理状态
			DownloadListInfoUtils.updateDownloadStatus(cInfo, "2");
		}
		/**
		 * Marks the record done at 100 percent with a completion time, shows a notification, frees
		 * the slot and posts so the next item can start. Every item uses notification id 9999, so
		 * a newer notice replaces an older one, and a notification failure is caught so the slot
		 * is still freed.
		 */
		private void downSuccess(){
			LOG.LOG(4, LogTag, productGuid + " download success");
			cInfo.setStatus(ContentInfo.DOWN_DONE);
			cInfo.setProgress(100);
			mDB.updateContentRecord(productGuid, "Progress", 100);
			mDB.updateContentRecord(productGuid, "Status",ContentInfo.DOWN_DONE);
			mDB.updateContentRecord(productGuid, "DownloadTime",System.currentTimeMillis());
			sendBroadCastToDownload(cInfo);
			//显示下载完成的通知
			int nId = 9999;
			try {
				NotificationManager nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification();
				n.icon = R.drawable.icon;
				// 设置提示声音、震动、灯光为默认
				n.defaults |= Notification.DEFAULT_ALL;
				// 通知被点击后，自动消失
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				n.when = System.currentTimeMillis();
				String message = "您的"+cInfo.getContentName()+"已下载完成，您可以阅读了";
				n.tickerText = message;
				Intent intent = new Intent(DownloadService2.this, com.quatetix.view.local.BookShelfActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pi = PendingIntent.getActivity(DownloadService2.this, 0,intent, 0);
				n.setLatestEventInfo(DownloadService2.this, "下载完成提醒",message, pi);
				nManager.notify(nId, n);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			threadPool.deleteThread(DownloadThread.this);
			sendMsg(2);
			
			//处理状态
			DownloadListInfoUtils.updateDownloadStatus(cInfo, "1");
		}
		/**
		 * Always posts what = 2; handleMessage does not read what, so any post triggers a rescan.
		 */
		private void sendMsg(int flag) {
			Message mChiledMessage = mHandler.obtainMessage();
			mChiledMessage.what = 2;
			mHandler.sendMessage(mChiledMessage);
		}
		//---读取SD卡可用空间
		private Long readSDCard() {
			String state = Environment.getExternalStorageState();
			Long size = 0L;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				return availCount * blockSize;
			} else {
				return size;
			}
		}
	}
	/**
	 * This handler is created with the service on the main thread, so handleMessage and
	 * startDownloadTask run there. Every failed or finished thread, and each paused one still in
	 * the pool, posts here, which is how waiting items move into a freed slot.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LOG.LOG(4, LogTag, "handleMessage, msg.what : " + msg.what);
			// The network is checked again, so slots freed while offline or under the wifi-only
			// rule stay empty until a later connectivity change or start intent.
			if (canStart() == false) {
				LOG.LOG(4, LogTag, "不能启动下载服务");
				return;
			}
			startDownloadTask();
		}
	};
	
	/**
	 * The item travels in the "ContentInfo" extra, the same key tag 5 reads; this is called from
	 * worker threads as well as the main thread.
	 */
	private void sendBroadCastToDownload(ContentInfo cInfo) {
		Intent intent = new Intent(getPackageName() + "."+ "DownloadReceiver");
		intent.putExtra("ContentInfo", cInfo);
		sendBroadcast(intent);
	}
	//获取大小单位为字节
	private long getContentLength(String strUrl){
		long contentSize = -1;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection urlcon = (HttpURLConnection)url.openConnection();
			urlcon.setConnectTimeout(30 * 1000);
			urlcon.setReadTimeout(30 * 1000);
			contentSize = urlcon.getContentLength();
			urlcon.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LOG.LOG(4, LogTag, "重新获取文件大小，为 " + contentSize);
		return contentSize;
	}
}
