/*
 * Binds a list of WB_liebiao_Info entries to rows that show a shortened name, fan and product
 * counts, a rounded head icon and follow-related buttons. getView fills each reused row, loads
 * icons through a soft-reference cache and sets the click listeners. Clicking the icon opens
 * BrowserActivity at a URL built by URLUtil. Each button instead stores a request object in a
 * field, starts a worker thread and shows a progress dialog. The worker posts the response code
 * through sendMsg to mHandler, which closes the dialog and reports the result, and a successful
 * cancel also forwards Repaint to the handler the caller supplied.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.soap.AddFriendUtil;
import com.quatetix.soap.WB_CancleOrFollowUtil;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AttentionAdapter extends BaseAdapter {
	private ArrayList<WB_liebiao_Info> mWbLbInfos; //信息列表
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Keyed by the head-icon string; soft values let the garbage collector drop bitmaps under
	 * memory pressure, so every read must handle a cleared reference.
	 */
	private HashMap<String, SoftReference<Bitmap>> bmCache; //缓存
	private RoundCorner roundCorner; //目的在获取圆角图片
	private Bitmap defaultMap;
	/**
	 * Replaced on every follow click and read later by AddFriendsThread, so it must be assigned
	 * before that thread starts.
	 */
	private AddFriendUtil mAddFUtil;
	private boolean isMy = false;

	/**
	 * Shared by both button flows; each click replaces it, and mHandler closes whichever dialog is
	 * current.
	 */
	private ProgressDialog mDialog;// 进度条

	private WB_CancleOrFollowUtil cancleFollowUtil;// 取消关注

	/**
	 * Repaint is not handled by mHandler; it is only forwarded to the caller's handler. The other
	 * codes select branches in mHandler's switch and must stay distinct.
	 */
	private static final int Repaint=0x0c;
	private static final int Net_Error = 0x67;
	private static final int AddFriends_Error=0x68;
	private static final int AddFriends_OK=0x69;
	private static final int CancelFriends_Error=0x6a;
	private static final int CancelFriends_OK=0x6b;
	private Handler handler;


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The response code from sendMsg; it is null on the network-failure path.
			String rspCode = (String) msg.obj;
			ResolvingErrCode resolvingErrCode = new ResolvingErrCode(mContext);

			switch (msg.what) {
			case Net_Error:
				//网络超时
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(mContext,"操作失败，可能为网络原因", Toast.LENGTH_SHORT).show();
				break;

			case AddFriends_Error:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Non-success codes are passed to ResolvingErrCode together with a failure prefix.
				resolvingErrCode.dealRspCode(rspCode, true, "操作失败:");
				break;

			case AddFriends_OK:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(mContext,"操作成功", Toast.LENGTH_SHORT).show();
				break;

			case CancelFriends_Error:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				resolvingErrCode.dealRspCode(rspCode, true, "操作失败:");
				break;

			case CancelFriends_OK:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
				// Only the cancel success branch forwards Repaint with the success code to the
				// caller's handler; the follow success branch only shows a Toast.
				new SendMessage(handler).sendMsg(Repaint,"00000000"); //给关注界面发消息
				break;


			default:
				break;
			}

		}
	};


	public AttentionAdapter(Context context, ArrayList<WB_liebiao_Info> wbLbInfos, Handler mhandler,boolean isMy) {
		super();
		this.mContext = context;
		this.mWbLbInfos = wbLbInfos;

		this.handler = mhandler;
		
		mInflater = LayoutInflater.from(mContext);
		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		// Radius 10 is the same radius getView uses for loaded icons, so fallback and real avatars
		// get the same corners.
		defaultMap = roundCorner
				.toRoundCorner(BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.wb_touxiang_default_big), 10);
		this.isMy = isMy;

	}

	@Override
	public int getCount() {
		return mWbLbInfos.size();
	}

	@Override
	public WB_liebiao_Info getItem(int index) {
		return mWbLbInfos.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; the holder kept in the tag saves
		// the findViewById calls on reuse.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.attentionlistitem, null);
			holder.ImgV8Ico = (ImageView) view.findViewById(R.id.V8Ico);
			holder.TextV8Name = (TextView) view.findViewById(R.id.V8Name);
			holder.begAttentionButton = (ImageButton)view.findViewById(R.id.qiu_guan_zhu);//求关注按钮
			holder.cancelAttentionButton = (ImageButton)view.findViewById(R.id.qu_xiao_guan_zhu);
			holder.hufen = (ImageView)view.findViewById(R.id.hufen);
			holder.TextFansCount = (TextView) view.findViewById(R.id.fansCount);
			holder.TextProductCount = (TextView) view.findViewById(R.id.productCount);
			holder.item = view.findViewById(R.id.item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final WB_liebiao_Info info = mWbLbInfos.get(index);
		final WB_liebiao_Info temp = mWbLbInfos.get(index);
		String tmpName = info.getV8Name();
		// Names longer than 8 characters become their first 8 plus "...", so a 10-character name
		// shows as 11 characters, while an 8-character name is left unchanged. The name must not
		// be null.
		if (tmpName.length() > 8) {
        	tmpName = tmpName.substring(0,8) + "...";
        }
		holder.TextV8Name.setText(tmpName);
		String followStsF =temp.getFollowStsF();
		// getV8UserType must not be null here. For type "C" the follow button is removed, and
		// holder.hufen is made INVISIBLE, which keeps its space, rather than GONE.
		if (info.getV8UserType().equals("C")) {
			holder.begAttentionButton.setVisibility(View.GONE);
			holder.hufen.setVisibility(View.INVISIBLE);

		} else {

            // A follow status of "1" shows holder.hufen in place of the follow button; null or any
            // other value shows the button instead.
            if ((followStsF!= null) && (followStsF.equals("1"))) {
				holder.hufen.setVisibility(View.VISIBLE);
				holder.begAttentionButton.setVisibility(View.GONE);
			}

			else {
				holder.hufen.setVisibility(View.GONE);
				holder.begAttentionButton.setVisibility(View.VISIBLE);
			}

		}
		
		Bitmap bmV8Ico=null;
		// A cache hit with a live bitmap is used directly. A cleared soft reference or a missing
		// key reloads the file from ConfigInfo.getIconPath(), rounds it with radius 10 and stores
		// the rounded copy. A failed load is not cached, so it is retried on the next bind.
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
			
			holder.ImgV8Ico.setImageBitmap(bmV8Ico);
		}else {
			holder.ImgV8Ico.setImageBitmap(defaultMap);
		}
		// Listeners are set on every bind, not only when a row is inflated, because a reused row
		// must act on its current entry, captured in the final local info.
		holder.ImgV8Ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String v8Id = info.getV8ID();
				Intent intent = new Intent();
		    	intent.setClass(mContext, BrowserActivity.class);
		    	// NEW_TASK lets startActivity work when mContext is not an Activity.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	
		    	String url=null;
		    	HashMap<String,String> data = new HashMap<String, String>();
		    	data.put("v8Id", v8Id);
		    	try {
		    		
					// The user's own id gets URL format 1 with the id alone, while any other id
					// gets format 12 with user type, name and icon added. If building the URL
					// throws, the exception is printed and url stays null.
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
		    	mContext.startActivity(intent);
		    	
			}
		});
		
		holder.begAttentionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The request is stored in a field because AddFriendsThread reads it from there; a
				// second click replaces both it and mDialog.
				mAddFUtil = new AddFriendUtil(info.getUserId());
				
				new AddFriendsThread().start();
				mDialog = ProgressDialog.show(mContext, "提示", "正在求关注，请稍候...");
				System.out.println("wb_fans_btn_shield");
			}
		});
		
		holder.cancelAttentionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cancleFollowUtil = new WB_CancleOrFollowUtil(info.getV8ID(),"C");
				new CancelFriendsThread().start();
				
				mDialog = ProgressDialog.show(mContext, "提示", "正在取消关注，请稍候...");
				
			}
		});
		
		if (info.getV8UserType()!=null&&info.getV8UserType().equals("S"))
		{
		}								
		
		holder.TextFansCount.setText(String.valueOf(info.getM_nFansCount()));
		holder.TextProductCount.setText(String.valueOf(info.getProductCount()));
		
		// This block runs after the visibility choices above, so when isMy is false both buttons
		// and holder.hufen end up hidden whatever the follow status was.
		if (!isMy) {
			holder.begAttentionButton.setVisibility(View.INVISIBLE);
			holder.cancelAttentionButton.setVisibility(View.INVISIBLE);
			holder.hufen.setVisibility(View.GONE);
		}

		return view;
	}

	//添加好友的线程
	private class AddFriendsThread extends Thread{
		@Override
		public void run() {
			super.run();
			String sRspCode = mAddFUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(AddFriends_OK,sRspCode);

				} else {
					sendMsg(AddFriends_Error, sRspCode);

				}
			} else {//网络超时
				sendMsg(Net_Error, sRspCode);

			}
		}


	}


	private class CancelFriendsThread extends Thread{
		@Override
		public void run() {
			super.run();
			String sRspCode = cancleFollowUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(CancelFriends_OK,sRspCode);

				} else {
					sendMsg(CancelFriends_Error, sRspCode);

				}
			} else {//网络超时
				sendMsg(Net_Error, sRspCode);

			}

		}

	}
	/**
	 * Worker threads only post here, so they never touch views directly; rspCode may be null.
	 */
	private void sendMsg(int ErrorFag,String rspCode) {
		Message msg = new Message();
		msg.what = ErrorFag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	/**
	 * Holds each row's looked-up views in its tag; only the fields assigned in getView are set,
	 * and the rest stay null.
	 */
	private class ViewHolder {
		public ImageView ImgV8Ico; 
		public TextView TextV8Name;
		public ImageView ImgUserTypeIco;
		public TextView TextFansCount;
		public TextView TextProductCount;
		public TextView TextFriendCount;
		public TextView TextFollowCount;
		public ImageView hufen;
		public ImageButton begAttentionButton;
		public ImageButton cancelAttentionButton;
		public View haoyouView;
		public View guanzhuView;
		public View fensiView;
		public View shangpinView;
		public View item;
		
	}

}
