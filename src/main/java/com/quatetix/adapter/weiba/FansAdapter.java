/*
 * Builds the rows of a fans list of ContactsInfo. Each row shows a rounded avatar, using the same
 * soft-reference cache scheme as the chat list, a name cut to 8 characters, and fan and product
 * counts. When isMy is true, the row also shows buttons to follow back and to move the contact to
 * the black list. Tapping the avatar opens BrowserActivity with a URL from URLUtil. A button tap
 * creates a soap util, starts a worker thread that calls getRspCode, and shows a progress dialog.
 * The thread posts its result to mHandler, which dismisses the dialog, reports the outcome, and on
 * success sends Repaint to the caller's handler.
 */
package com.quatetix.adapter.weiba;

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
import com.quatetix.soap.WB_MoveBlackListUtil;
import com.quatetix.thread.SendMessage;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.RoundCorner;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FansAdapter extends BaseAdapter {
	private static final String LOGTAG = "WB_Contacts_MyFunsActivity";
	private static final int UpdateGuanzhu_OK = 36;
	private static final int UpdateGuanzhu_FAIL = 37;
	/**
	 * what-codes that the worker threads post to mHandler and that its switch dispatches on.
	 */
	private static final int OK_CorF = 112;
	private static final int FAIL_CorF = 113;
	/**
	 * Posted by both worker threads when getRspCode returns null.
	 */
	private static final int NET_ERROE = 115;
	private static final int OK_MoveB = 120;
	private static final int FAIL_MoveB = 121;
	/**
	 * Sent to the caller's handler after a successful follow or move to black list, so the caller
	 * can refresh.
	 */
	private static final int Repaint = 12;
	private static final int Net_Error = 102;
	private static final int UPDATEFANSLIST_OK = 100;
	private static final int UPDATEFANSLIST_ERROR = 101;
	private ArrayList<ContactsInfo> cInfos = new ArrayList<ContactsInfo>();
	private LayoutInflater mInflater;
	private Context context;
	private String url = XHRD_CONSTANT.XHRD_BOSSURL
			+ "space/v8InfoSvr!v8Follow.action";
	private Handler handler;
	/**
	 * One dialog field is shared by both buttons, and mHandler dismisses whichever dialog was
	 * shown last.
	 */
	private ProgressDialog mDialog;
	private String reqCode = "xhrd04000003";
	private Bitmap defaultMap;
	private boolean isGuanzhu = false;
	private boolean isMy = false;
	/**
	 * Set by the follow click and read by CancleOrFollowThread. Each click replaces it before
	 * starting a new thread, and mMoveBFUtil works the same way for the shield button.
	 */
	private WB_CancleOrFollowUtil mCorFUtil;
	private WB_MoveBlackListUtil mMoveBFUtil;
	private HashMap<String, SoftReference<Bitmap>> bmCache;
	private RoundCorner roundCorner;

	public FansAdapter(Context context, ArrayList<ContactsInfo> cInfoss,
			Handler handler, boolean isMy) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.cInfos = cInfoss;
		bmCache = new HashMap<String, SoftReference<Bitmap>>();
		roundCorner = new RoundCorner();
		defaultMap = roundCorner.toRoundCorner(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wb_touxiang_default_big),
				10);
		this.isMy = isMy;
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
		// Final so the listeners below capture this row's item. The listeners are reassigned on
		// every bind, so a recycled row acts on its current contact.
		final ContactsInfo info = cInfos.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.fanslistitem, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.v8Name = (TextView) convertView.findViewById(R.id.v8name);
			viewHolder.fansNum = (TextView) convertView
					.findViewById(R.id.fansCount);
			viewHolder.goodsNum = (TextView) convertView
					.findViewById(R.id.productCount);
			viewHolder.item = convertView.findViewById(R.id.item);
			viewHolder.btn_attention = (ImageView) convertView
					.findViewById(R.id.add_attention);
			viewHolder.btn_shield = (ImageView) convertView
					.findViewById(R.id.shield);
			viewHolder.hufen=(ImageView) convertView.findViewById(R.id.hufen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bitmap bmV8Ico;
		// Same scheme as the chat list: a cleared or missing entry is reloaded, rounded and
		// cached, and a null load falls back to defaultMap without being cached.
		if (bmCache.containsKey(info.getV8HeadIco())) {
			SoftReference<Bitmap> soft = bmCache.get(info.getV8HeadIco());
			bmV8Ico = soft.get();
			if (bmV8Ico == null) {
				bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
						info.getV8HeadIco());
				if (bmV8Ico != null) {
					bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
					bmCache.put(info.getV8HeadIco(),
							new SoftReference<Bitmap>(bmV8Ico));
				}
			}
		} else {
			bmV8Ico = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
					info.getV8HeadIco());
			if (bmV8Ico != null) {
				bmV8Ico = roundCorner.toRoundCorner(bmV8Ico, 10);
				bmCache.put(info.getV8HeadIco(),
						new SoftReference<Bitmap>(bmV8Ico));
			}
		}
		if (bmV8Ico != null) {
			viewHolder.image.setImageBitmap(bmV8Ico);
		} else {
			viewHolder.image.setImageBitmap(defaultMap);
		}
		viewHolder.image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String v8Id=info.getV8ID();
				Intent intent2 = new Intent();
				intent2.setClass(context, BrowserActivity.class);
				String url = null;
				HashMap<String,String> data=new HashMap<String,String>();
				data.put("v8Id", v8Id);
				try {
					// The user's own ID gives format 1 with only v8Id. Any other ID gives format
					// 12, which adds user type, name and icon as extra data. If getFomartURL
					// throws, url stays null and the activity is still started with that value.
					if(v8Id.equals(MyWbInfo.getV8Id())){
						url = URLUtil.getFomartURL(1, data);
					}else{
						HashMap<String, String> extraData = new HashMap<String, String>();
						extraData.put("v8Id", v8Id);
						extraData.put("v8UserType", info.getV8UserType());
						extraData.put("v8Name", info.getV8Name());
						extraData.put("v8Ico", info.getV8HeadIco());
						url = URLUtil.getFomartURL(12, data, extraData);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				intent2.putExtra("url", url);
				context.startActivity(intent2);
			}
			
		});
		viewHolder.btn_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isGuanzhu = true;
				// The follow button passes "A" with the target ID to WB_CancleOrFollowUtil.
				String appendCode = "A";
				mCorFUtil = new WB_CancleOrFollowUtil(info.getV8ID(),
						appendCode);
				new CancleOrFollowThread().start();
				mDialog = ProgressDialog.show(context, "提示", "正在添加关注，请稍候...");
				System.out.println("wb_fans_btn_attention");
			}
		});
		//判断是否已经是互粉
		String followStsA=info.getFollowStsA();
		// Only the exact string "1" shows the hufen icon and hides the follow button. A null or
		// any other value does the reverse.
		if(followStsA!=null&&followStsA.equals("1")){
			viewHolder.hufen.setVisibility(View.VISIBLE);
			viewHolder.btn_attention.setVisibility(View.GONE);
		}else{
			viewHolder.hufen.setVisibility(View.GONE);
			viewHolder.btn_attention.setVisibility(View.VISIBLE);
		}
		viewHolder.btn_shield.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoveBFUtil = new WB_MoveBlackListUtil(info.getV8ID());
				new MoveBlackListThread().start();
				mDialog = ProgressDialog.show(context, "提示", "正在移至黑名单，请稍候...");
				System.out.println("wb_fans_btn_shield");
			}
		});
		String tmpName = info.getV8Name();
		// Example: a 10-character name shows its first 8 characters plus "...", while an
		// 8-character name is shown unchanged.
		if (tmpName.length() > 8) {
			viewHolder.v8Name.setText(tmpName.substring(0, 8) + "...");
		} else {
			viewHolder.v8Name.setText(tmpName);
		}
		viewHolder.fansNum.setText(info.getFansCount());
		viewHolder.goodsNum.setText(info.getProductCount());
		// Must run after the followStsA block so that it wins over it. Outside the user's own
		// list, both buttons become INVISIBLE, which keeps their layout space, and hufen is
		// removed.
		if (!isMy) {
			viewHolder.btn_attention.setVisibility(View.INVISIBLE);
			viewHolder.btn_shield.setVisibility(View.INVISIBLE);
			viewHolder.hufen.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView image;// avatar
		TextView v8Name; // nickName
		View item;
		TextView fansNum;
		TextView goodsNum;
		ImageView btn_attention;// 加关注
		ImageView btn_shield;// 移到黑名单
		ImageView hufen;
	}

	/**
	 * Lets the worker threads hand their results to mHandler's looper for UI work. rspCode is null
	 * when NET_ERROE is posted.
	 */
	private void sendMsg(int flag, String rspCode) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	private class CancleOrFollowThread extends Thread {
		@Override
		public void run() {
			super.run();

			// Runs on the worker thread. A null code posts NET_ERROE, "00000000" posts OK_CorF,
			// and any other code posts FAIL_CorF with that code.
			String sRspCode = mCorFUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(OK_CorF, sRspCode);
				} else {
					sendMsg(FAIL_CorF, sRspCode);
				}
			} else {
				sendMsg(NET_ERROE, sRspCode);
			}
		}
	}

	private class MoveBlackListThread extends Thread {
		@Override
		public void run() {
			super.run();

			// Same three-way split as the follow thread, posting the MoveB codes.
			String sRspCode = mMoveBFUtil.getRspCode();
			if (sRspCode != null) {
				if (sRspCode.equals("00000000")) {
					sendMsg(OK_MoveB, sRspCode);
				} else {
					sendMsg(FAIL_MoveB, sRspCode);
				}
			} else {
				sendMsg(NET_ERROE, sRspCode);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the failure cases use rspCode, because it is null for NET_ERROE.
			final String rspCode = (String) msg.obj;
			final ResolvingErrCode resolvingErrCode = new ResolvingErrCode(
					context);
			switch (msg.what) {
			case OK_CorF:
				// Every case first dismisses the dialog if it is still showing, so a dialog that
				// was already closed is left alone.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();

				// Tells the caller's handler to refresh, using the Repaint code and the success
				// code.
				new SendMessage(handler).sendMsg(Repaint, "00000000");
				break;
			case FAIL_CorF:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Hands the server's code to ResolvingErrCode, along with a failure prefix for its
				// message.
				resolvingErrCode.dealRspCode(rspCode, true, "操作失败:");
				break;
			case NET_ERROE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(context, "操作失败，可能为网络原因", Toast.LENGTH_SHORT)
						.show();
				break;
			case OK_MoveB:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				new SendMessage(handler).sendMsg(Repaint, "00000000");
				break;
			case FAIL_MoveB:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				resolvingErrCode.dealRspCode(rspCode, true, "操作失败:");
			default:
				break;
			}
		}

	};
}
