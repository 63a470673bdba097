/*
 * Fills a list of pending friend requests with one row per ContactsInfo. Each row shows a cached
 * avatar with rounded corners, fan and product counts, a name shortened to eight characters, and
 * two buttons that accept ("A") or delete ("C") the request. A button tap clears the shared
 * isClickable flag, shows a progress dialog and starts CancleOrFollowThread, which gets the
 * response code off the UI thread and posts it to the private handler. That handler shows a toast
 * and, on success, sends Repaint through the handler passed to the constructor. It then makes the
 * buttons clickable again and dismisses the dialog. Tapping an avatar opens BrowserActivity with a
 * profile URL.
 */
package com.quatetix.adapter.weiba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.ContactsInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.soap.WB_CancleOrFollowUtil;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友请求适配器
 */
public class FriReqAdapter extends BaseAdapter {

	private Activity activity;
	private static final String LOGTAG = "WB_Contacts_WBFriReqAdapter";
	private ArrayList<ContactsInfo> cInfos;
	/**
	 * Avatars are keyed by the head-icon string. The soft references let the VM reclaim bitmaps
	 * under memory pressure, so a key that is present can still give back null and force a reload.
	 */
	private HashMap<String, SoftReference<Bitmap>> mapCache;

	private LayoutInflater mInflater;
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL
			+ "uc/userFriendsInfoSvr!friendHandle.action";
	/**
	 * Request code that HandlFriThread passes to PostXML.getReqPost together with the XML body.
	 */
	private String reqCode = "xhrd04000012";
	/**
	 * What codes for the private handler: HandlFriThread sends the cancel, sure and net codes, and
	 * CancleOrFollowThread sends OK_CorF, FAIL_CorF or net_error.
	 */
	private static final int cancel_rsp_ok = 100;
	private static final int cancel_rsp_fail = 101;
	private static final int net_error = 102;
	private static final int sure_rsp_ok = 103;
	private static final int sure_rsp_fail = 104;

	private static final int OK_CorF = 112;
	private static final int FAIL_CorF = 113;
	/**
	 * Assigned just before each CancleOrFollowThread starts, and the thread reads this field.
	 * isClickable keeps a second click from replacing it while a request is running.
	 */
	private WB_CancleOrFollowUtil mCorFUtil;
	private ProgressDialog pdDialog;
	private SendMessage send;
	/**
	 * What code sent through send to the constructor's handler after a successful operation, so
	 * the owner can reload the list.
	 */
	private static final int Repaint = 12;

	/**
	 * One flag shared by every row, so only one accept or delete request runs at a time across the
	 * whole list. The private handler sets it back to true after any result.
	 */
	private boolean isClickable = true;

	Bitmap defaultMap;
	RoundCorner roundCorner;

	public FriReqAdapter(Activity c, ArrayList<ContactsInfo> cInfoss,
			Handler handler) {

		activity = c;
		mInflater = LayoutInflater.from(activity);

		cInfos = cInfoss;
		
		mapCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		defaultMap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.wb_touxiang_default_big);
		// Rounded once and reused for every row whose avatar can't be loaded.
		defaultMap = roundCorner.toRoundCorner(defaultMap, 10);
		
		// Wraps the caller's handler; it is a different object from the private handler field that
		// receives request results.
		send = new SendMessage(handler);
	}

	public int getCount() {

		return cInfos.size();
	}

	public Object getItem(int item) {
		return cInfos.get(item);
	}

	// 根据位置得到对应 Id
	public long getItemId(int pos) {
		// The position doubles as the id; no stable ids come from ContactsInfo.
		return pos;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ContactsInfo info = cInfos.get(position);

		ViewHolder viewHolder;
		// Only new rows inflate the layout and look up their views. A recycled row reuses the
		// ViewHolder kept in its tag, and everything below is set again because the row may still
		// show another contact.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.frireqlistitem, null);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.fansNum = (TextView) convertView
					.findViewById(R.id.fansCount);
			viewHolder.goodsNum = (TextView) convertView
					.findViewById(R.id.productCount);
			viewHolder.v8Name = (TextView) convertView.findViewById(R.id.v8name);
			viewHolder.tgButton = convertView.findViewById(R.id.pass);
			viewHolder.scButton = convertView.findViewById(R.id.delete);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Bitmap bm;
		// A hit whose soft reference has been cleared and a plain miss take the same path: load
		// from the icon path, round the corners, then cache. Only non-null bitmaps are cached, so
		// a missing file is tried again on every getView.
		if (mapCache.containsKey(info.getV8HeadIco())) {
			SoftReference<Bitmap> soft = mapCache.get(info.getV8HeadIco());
			bm = soft.get();
			if (bm == null) {
				bm = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8HeadIco());
				if (bm != null) {
					bm = roundCorner.toRoundCorner(bm, 10);
					mapCache.put(info.getV8HeadIco(), new SoftReference<Bitmap>(bm));
				}
			}
		} else {
			bm = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8HeadIco());
			if (bm != null) {
				bm = roundCorner.toRoundCorner(bm, 10);
				mapCache.put(info.getV8HeadIco(), new SoftReference<Bitmap>(bm));
			}
		}
		if(bm!=null){
			viewHolder.image.setImageBitmap(bm);
		}else{
			viewHolder.image.setImageBitmap(defaultMap);
		}
		
		viewHolder.image.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String v8Id = info.getV8ID();
    			Intent intent2 = new Intent();
    			intent2.setClass(activity,BrowserActivity.class);
    			String url = null;
    			HashMap<String,String> data = new HashMap<String,String>();
    			data.put("v8Id", v8Id);
    			try{
    				// The user's own id gets URL type 1 with only the id. Any other id gets type
    				// 12 plus name, type and icon. If formatting throws, url stays null and the
    				// activity still starts.
    				if(v8Id.equals(MyWbInfo.getV8Id())){
    					url = URLUtil.getFomartURL(1,data);
    				} else {
    					HashMap<String,String> extraData = new HashMap<String,String>();
    	    			extraData.put("v8Id", v8Id);
    	    			extraData.put("v8UserType", info.getV8UserType());
    	    			extraData.put("v8Name", info.getV8Name());
    	    			extraData.put("v8Ico", info.getV8HeadIco());
    					url = URLUtil.getFomartURL(12,data,extraData);
    				}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    			intent2.putExtra("url",url);
    			activity.startActivity(intent2);
			}
		});
		
		viewHolder.fansNum.setText(info.getFansCount());
		viewHolder.goodsNum.setText(info.getProductCount());
		String tmpName = info.getV8Name();
		// For example, a ten-character name becomes its first eight characters plus "...", eleven
		// characters in all.
		if(tmpName.length() > 8){
			tmpName = tmpName.substring(0, 8) + "...";
		}
		viewHolder.v8Name.setText(tmpName);
		
		viewHolder.tgButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				LOG.LOG(4, LOGTAG, "the button is clickable?"+isClickable);
				// The flag is cleared before the thread starts, so further taps on any row do
				// nothing until the handler resets it.
				if(isClickable){
					// 正要发通过请求，将按钮置为不可点击
					isClickable = false;
					
					 // 弹出显示框
			        pdDialog = ProgressDialog.show(activity, "请稍等...", "正在通过好友请求，请稍等...");
			        // 通过好友请求
			        mCorFUtil = new WB_CancleOrFollowUtil(info.getV8ID(), "A");
			        new CancleOrFollowThread().start();
				}
			}
			
		});
		
		viewHolder.scButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				LOG.LOG(4, LOGTAG, "the button is clickable?"+isClickable);
				if(isClickable){
					// 正要发删除请求，将按钮置为不可点击
					isClickable = false;
					
					 // 弹出显示框
			        pdDialog = ProgressDialog.show(activity, "请稍等...", "正在删除好友请求，请稍等...");
			        // 删除好友请求
			        mCorFUtil = new WB_CancleOrFollowUtil(info.getV8ID(), "C");
			        new CancleOrFollowThread().start();
				}
				
			}
		});
        

		return convertView;
	}
	
	/**
	 * sendMessage attaches the contact, while sendMsg attaches the response code. Both post to the
	 * private handler, so toasts and dialog work run on that handler's thread.
	 */
	private void sendMessage(int what,ContactsInfo i) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = i;
		handler.sendMessage(msg);
	}
	
	private void sendMsg(int what,String rspCode){
		Message msg = new Message();
		msg.what = what;
		msg.obj = rspCode;
		handler.sendMessage(msg);
	}

	// 处理请求结果
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the FAIL_CorF branch uses this value, passing it to ResolvingErrCode with the
			// prefix "操作失败:".
			String rspCode = (String) msg.obj;
			ResolvingErrCode rec = new ResolvingErrCode(activity);
			switch (msg.what) {
			
			case cancel_rsp_ok:
				Toast.makeText(activity, "取消好友请求成功", Toast.LENGTH_SHORT).show();
				send.sendMsg(Repaint, null);
				break;
				
			case cancel_rsp_fail:
				Toast.makeText(activity, "取消好友请求失败,请重试", Toast.LENGTH_SHORT).show();
				break;
				
			case sure_rsp_ok:
				Toast.makeText(activity, "通过好友请求成功", Toast.LENGTH_SHORT).show();
				send.sendMsg(Repaint, null);
				break;
				
			case sure_rsp_fail:
				Toast.makeText(activity, "通过好友请求失败,请重试", Toast.LENGTH_SHORT).show();
				break;
				
			case net_error:
				Toast.makeText(activity, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case OK_CorF:
				Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
				send.sendMsg(Repaint, null);
				break;
			case FAIL_CorF:
				rec.dealRspCode(rspCode, true, "操作失败:");
				break;
			}

			// 将按钮修改为可点击状态
			isClickable = true;

			// 关闭进度框
			if(pdDialog != null && pdDialog.isShowing()){
				pdDialog.dismiss();
			}
		}

	};

	// 网络请求线程
	class HandlFriThread extends Thread {
		private String type;
		private ContactsInfo inf;

		public HandlFriThread(ContactsInfo inf, String type) {
			this.type = type;
			this.inf = inf;
		}

		/**
		 * Sends friendId and type in a "userInfo" element, wrapped with reqCode, as an HTTP POST
		 * to url, then reads the response code. "00000000" counts as success; type "C" picks the
		 * cancel codes and any other type picks the sure codes. Any exception sends net_error, and
		 * finally resets isClickable on this worker thread.
		 */
		public void run() {

			super.run();
			try {
				String firstTag = "userInfo";
				String[] firstElements = { "friendId", "friendType" };
				String[] firstValues = { inf.getFriendId(), type };

				String soapContent = PostXML.getReqContent(firstTag, firstElements,
						firstValues);
				String postSoap = PostXML.getReqPost(soapContent, reqCode);
				LOG.LOG(4, LOGTAG, "send message "+soapContent);

				// 发请求
				InputStream in = HttpUtil.getInputStreamFromHttpPost(url,
						postSoap);
				String ret = HttpUtil.getRspCode(in);
				LOG.LOG(4, "Friend Request RspCode ", ret);

				// 解析返回参数
				if (ret.equals("00000000")) {
					
					if(type.equals("C"))
						sendMessage(cancel_rsp_ok,inf);
					else
						sendMessage(sure_rsp_ok,inf);
				} else
					// 返回错误
					if(type.equals("C"))
						sendMessage(cancel_rsp_fail,inf);
					else
						sendMessage(sure_rsp_fail,inf);
				

			} catch (Exception e) {
				e.printStackTrace();
				sendMessage(net_error, null);
				
			} finally {
				// 操作完成后将按钮修改为可点击状态
				isClickable = true;
				
			}
		}
	}

	private class CancleOrFollowThread extends Thread{

		public void run(){
			super.run();
			// A null code is reported as a network error. "00000000" means success, and any other
			// code goes to FAIL_CorF so ResolvingErrCode can describe it.
			String sRspCode = mCorFUtil.getRspCode();
			if(sRspCode != null){
				if(sRspCode.equals("00000000")){
					sendMsg(OK_CorF, sRspCode);
				}else{
					sendMsg(FAIL_CorF, sRspCode);
				}
			}else{
				sendMsg(net_error, sRspCode);
			}
		}
	}
	/**
	 * Holds the views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		ImageView image;
		TextView fansNum;
		TextView goodsNum;
		TextView v8Name;
		View tgButton;
		View scButton;
	}
}
