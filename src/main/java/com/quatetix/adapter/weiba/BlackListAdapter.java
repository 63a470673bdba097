/*
 * Binds a list of ContactsInfo blacklist entries to rows with a rounded head icon, a shortened
 * name, fan and product counts, and a button that removes the entry from the blacklist. getView
 * reuses rows through ViewHolder, loads icons through a soft-reference cache and sets the click
 * listeners. Clicking the icon opens BrowserActivity at a URL from URLUtil. The button stores a
 * WB_ReMoveBlackListUtil in a field, starts ReMoveBlackListThread and shows a progress dialog. The
 * thread posts the response code through sendMsg to mHandler, which closes the dialog, reports the
 * result and, on success, forwards Repaint to the handler given by the caller.
 */
package com.quatetix.adapter.weiba;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.quatetix.soap.WB_CancleOrFollowUtil;
import com.quatetix.soap.WB_ReMoveBlackListUtil;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

//黑名单列表适配器
public class BlackListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The constructor replaces this with a reference to the caller's list, so both share the same
	 * entries.
	 */
	private ArrayList<ContactsInfo> cInfos = new ArrayList<ContactsInfo>();
	private LayoutInflater mInflater;
	
	private String url = XHRD_CONSTANT.XHRD_BOSSURL + "space/v8InfoSvr!v8Follow.action";
	
	private static final String LOGTAG = "WB_Contacts_MyFunsActivity";
	private static final int UPDATEFANSLIST_OK=100;//刷新粉丝列表
	private static final int UPDATEFANSLIST_ERROR=101;//刷新关注列表
	private static final int Net_Error = 0x66;//网络超时

	/**
	 * These codes and NET_ERROE select branches in mHandler's switch, which has no default, so any
	 * other code is ignored there.
	 */
	private static final int OK_ReMoveB = 0x78;//移出黑名单成功
	private static final int FAIL_ReMoveB = 0x79;//移出黑名单失败

	private static final int OK_CorF = 0x70;//取消或求关注成功
	private static final int FAIL_CorF = 0x71;//取消或求关注失败
	private static final int NET_ERROE = 0x73;//网络超时

	
	private static final int UpdateGuanzhu_OK=0x24;
	private static final int UpdateGuanzhu_FAIL=0x25;
	/**
	 * Not handled by mHandler; it is forwarded to the caller's handler after a successful
	 * operation.
	 */
	private static final int Repaint=0x0c;//重新绘制关注列表
	
	
	private String  reqCode = "xhrd04000003";
	private ProgressDialog mDialog;// 进度条

	/**
	 * Assigned on each button click before the worker starts, because ReMoveBlackListThread reads
	 * it from this field.
	 */
	private WB_ReMoveBlackListUtil mReMoveBFUtil;	//黑名单的移除操作


	private boolean isGuanzhu = false;
	private WB_CancleOrFollowUtil mCorFUtil;//取消关注操作
	
	
	//缓存
	private HashMap<String, SoftReference<Bitmap>> bmCache; 
	private RoundCorner roundCorner; //目的在获取圆角图片
	private Bitmap defaultMap;
	private Handler handler;

	
	public BlackListAdapter(Context context,ArrayList<ContactsInfo> cInfoss,Handler mhandler) {
		this.handler = mhandler;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.cInfos = cInfoss;
		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		defaultMap = roundCorner.toRoundCorner(BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.wb_touxiang_default_big), 10); //圆角
	}
	
	@Override
	public int getCount() {
		return cInfos.size();
	}

	@Override
	public ContactsInfo getItem(int position) {
		return cInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// position must be a valid index into cInfos; the entry is captured as final for the
		// listeners below.
		final ContactsInfo info = cInfos.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.blacklistitem, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.v8Name = (TextView) convertView.findViewById(R.id.v8name);
			viewHolder.fansNum = (TextView) convertView.findViewById(R.id.fansCount);
			viewHolder.goodsNum = (TextView) convertView.findViewById(R.id.productCount);
			viewHolder.item = convertView.findViewById(R.id.item);
			viewHolder.btn_shield = (ImageView)convertView.findViewById(R.id.cancel_shield);
			convertView.setTag(viewHolder);
			

		} else {
			viewHolder = (ViewHolder) convertView.getTag();//convertView ==null的时候，跳过这里
		}
		Bitmap bmV8Ico=null;
		//图片
		if (bmCache.containsKey(info.getV8HeadIco())) {
			SoftReference<Bitmap> soft = bmCache.get(info.getV8HeadIco());
			bmV8Ico = soft.get();
			if(bmV8Ico==null){
				bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8HeadIco());
				if(bmV8Ico != null){
					bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
					bmCache.put(info.getV8HeadIco(),new SoftReference<Bitmap>(bmV8Ico));
				}
				
			}
		}else{
			bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(), info.getV8HeadIco());
			if(bmV8Ico != null){
				bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
				bmCache.put(info.getV8HeadIco(),new SoftReference<Bitmap>(bmV8Ico));
			}
		}
		if (bmV8Ico!=null) {
			viewHolder.image.setImageBitmap(bmV8Ico);
		}else {
			viewHolder.image.setImageBitmap(defaultMap);
		}
		
		//图片监听
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String v8Id = info.getV8ID();
				Intent intent = new Intent();
		    	intent.setClass(context, BrowserActivity.class);
		    	
		    	String url = null;
		    	HashMap<String,String> data = new HashMap<String, String>();
		    	data.put("v8Id", v8Id);
		    	try {
					// The user's own id uses URL format 1; other ids use format 12 with user type,
					// name and icon added. If formatting throws, url stays null.
					if (v8Id.equals(MyWbInfo.getV8Id())) {
						url = URLUtil.getFomartURL(1, data);
					}else {
						HashMap<String,String> extraData = new HashMap<String, String>();
						extraData.put("v8Id", v8Id);
						//其他人主页增加三个字段
							extraData.put("v8UserType",info.getV8UserType());
							extraData.put("v8Name",info.getV8Name());
							extraData.put("v8Ico", info.getV8HeadIco());
						url = URLUtil.getFomartURL(12, data,extraData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	intent.putExtra("url", url);
		    	context.startActivity(intent);
			}
		});

		//btn shield
		viewHolder.btn_shield.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The entry to remove is identified by its blacklist id, not its v8 id; the field
				// must be set before the thread starts.
				mReMoveBFUtil = new WB_ReMoveBlackListUtil(info.getBlacklistId());
				new ReMoveBlackListThread().start();
				mDialog = ProgressDialog.show(context, "提示", "正在移至黑名单，请稍候...");
				System.out.println("wb_fans_btn_shield");
			}
			
		});

		
        String tmpName = info.getV8Name();
        // Names over 8 characters keep 8 characters plus "...", so a 12-character name shows as 11
        // characters. The name must not be null.
        if (tmpName.length() > 8) {
            tmpName = tmpName.substring(0, 8) + "...";
        } 
		
		viewHolder.v8Name.setText(tmpName);
				
		viewHolder.fansNum.setText(info.getFansCount());
		viewHolder.goodsNum.setText(info.getProductCount());
		
		return convertView;
	}


	//移出黑名单的线程
	private class ReMoveBlackListThread extends Thread{

		@Override
		public void run() {
			super.run();
			String sRspCode = mReMoveBFUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(OK_ReMoveB,sRspCode);
					
				} else {
					sendMsg(FAIL_ReMoveB, sRspCode);	//移出黑名单失败
					
				}
			} else {//网络超时
				sendMsg(NET_ERROE, sRspCode);
				
			}
		}

	}


	private class CancleOrFollowThread extends Thread{
		@Override
		public void run() {
			super.run();
			String sRspCode = mCorFUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(OK_CorF,sRspCode);
					
				} else {
					sendMsg(FAIL_CorF,sRspCode);
				}
			} else {//网络超时
				sendMsg(NET_ERROE,sRspCode);
			}
		}
		
	}
	/**
	 * Posting to mHandler keeps the dialog and Toast calls on the thread that built the adapter.
	 */
	private void sendMsg(int ErrorFag,String rspCode) {
		Message msg = new Message();
		msg.what = ErrorFag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String rspCode = (String)msg.obj;
			ResolvingErrCode resolvingErrCode = new ResolvingErrCode(context);
			switch(msg.what){

				case OK_ReMoveB:
					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
					//创建发送消息的工具类
					new SendMessage(handler).sendMsg(Repaint,"00000000");

					break;

				case FAIL_ReMoveB:
					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					// Failure codes are passed to ResolvingErrCode together with a failure prefix.
					resolvingErrCode.dealRspCode(rspCode, true,"操作失败:");
					break;

				case OK_CorF:
					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
					//创建发送消息的工具类
					new SendMessage(handler).sendMsg(Repaint,"00000000");

					break;

				case FAIL_CorF:

					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					resolvingErrCode.dealRspCode(rspCode, true,"操作失败:");
					break;

				case NET_ERROE:

					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					Toast.makeText(context,"操作失败，可能为网络原因",Toast.LENGTH_SHORT).show();
					break;

			}
		};
	};

	
	/**
	 * Keeps each row's views in the row's tag so reused rows skip findViewById.
	 */
	private class ViewHolder{
		public ImageView image;
		public TextView v8Name;
		public TextView fansNum;
		public TextView goodsNum;
		public ImageView btn_shield;
		public View item;
	}
	
	 
}
