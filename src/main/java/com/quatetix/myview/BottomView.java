/*
 * Builds a horizontal bottom bar of equally weighted image buttons from a caller-supplied list of
 * BottomViewInfo entries and routes each click by the button's view id. The id constants double as
 * view ids: getView gives each button info.getId(), and the shared menuListener switches on that
 * id to choose the target activity, launch flags and extras. When ConfigInfo.getTagLogin() returns
 * 1, six of the ids open the login screen instead. setSinXinTa supplies the values that the
 * SiXinId and LiuYanId cases put into their intents, so it has to be called before those buttons
 * are tapped.
 */
package com.quatetix.myview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.local.BookShelfActivity;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.more.InformationCentreActivity;
import com.quatetix.view.more.MoreActivity;
import com.quatetix.view.upload.UploadMessageActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.SessionActivity;
import com.quatetix.view.weiba.StartSessionActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 底部View类(控件加布局)
 */
public class BottomView {
	/** 首页的id **/
	public final static int ShouYeId = 10;
	/** 我的微吧的id **/
	public final static int WoDeWeiBaId = 11;
	/** 趣看id **/
	public final static int QukanId = 12;
	/** 信息中心id **/
	public final static int XinXiZhongXinId = 13;
	/** 更多id **/
	public final static int GengDuoId = 14;
	/** 发起私信id **/
	public final static int FaQiSiXinId = 15;
	/** 微吧广场id **/
	public final static int WeiBaGuangChangId = 16;
	/** 私信id **/
	public final static int SiXinId = 17;
	/** 微吧商品的id **/
	public final static int WeiBaShangPinId = 18;
	/** 关注他和取消关注的id **/
	public final static int GuanZhuTaOrQuXiaoId = 19;
	/** 去购买按钮的id **/
	public final static int QuMaiId = 20;
	/** 我要发布按钮的id **/
	public final static int WoYaoFaBuId = 21;
	/** 关注我们按钮的id **/
	public final static int GuanZhuId = 22;
	/** 购买按钮的id **/
	public final static int GouMaiId = 23;
	/** 评论按钮的id **/
	public final static int PingLunId = 24;
	/** 充值按钮的id **/
	public final static int ChongZhiId = 25;
	/** 赠送按钮的id **/
	public final static int ZengSongId = 26;
	/** 留言按钮的id **/
	public final static int LiuYanId = 27;
	/** 上下文环境 **/
	private Activity activity;
	/** 底部布局的资源文件，由用户自己传入 **/
	private ArrayList<BottomViewInfo> resourceInfos;

	/**
	 * Set only by setSinXinTa; until it is called they stay null, and the SiXinId and LiuYanId
	 * intents then carry null extras.
	 */
	private String v8ID, v8Name, v8Ico;

	/**
	 * One listener is shared by all buttons; every case except WoYaoFaBuId falls through to the
	 * single startActivity call after the switch.
	 */
	private View.OnClickListener menuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int id = v.getId();
			// 未登录时这些按钮不可用，转到登录界面
			if (ConfigInfo.getTagLogin() == 1
					&& (id == WoDeWeiBaId || id == XinXiZhongXinId
							|| id == FaQiSiXinId || id == SiXinId
							|| id == WoYaoFaBuId || id == GuanZhuId)) {
				// The toast and the login redirect replace normal navigation entirely, so the
				// switch below is not reached for these six ids.
				Toast.makeText(activity,
						"\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u4e0d\u80fd\u67e5\u770b\u8fd9\u4e9b\u4fe1\u606f",
						Toast.LENGTH_LONG).show();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else {
				switch (id) {
				case ShouYeId:
					// REORDER_TO_FRONT brings an existing HomeActivity in the task forward instead
					// of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, HomeActivity.class);
					break;

				case WoDeWeiBaId:
					String v8Id = MyWbInfo.getV8Id();

					intent.setClass(activity, BrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					String urlString = null;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("v8Id", v8Id);
					try {
						// If getFomartURL throws, the trace is printed and the url extra below is
						// put as null.
						urlString = URLUtil.getFomartURL(1, map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("url", urlString);

					break;

				case QukanId:

					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, BookShelfActivity.class);

					break;
				case XinXiZhongXinId:

					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, InformationCentreActivity.class);

					break;
				case GengDuoId:
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, MoreActivity.class);
					break;
				case FaQiSiXinId:

					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, StartSessionActivity.class);

					break;
				case WeiBaGuangChangId:

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(activity, BrowserActivity.class);

					String plazaUrl = null;
					try {

						plazaUrl = URLUtil.getFomartURL(71, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					intent.putExtra("url", plazaUrl);

					break;
				case SiXinId:

					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, SessionActivity.class);
					// These three extras come from setSinXinTa.
					intent.putExtra("SenderId", v8ID);
					intent.putExtra("V8NickName", v8Name);
					intent.putExtra("Ico", v8Ico);

					break;
				case QuMaiId:
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String shoppingUrl = null;
					try {

						shoppingUrl = URLUtil.getFomartURL(26, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.setClass(activity, BrowserActivity.class);
					intent.putExtra("url", shoppingUrl);
					break;
				case WoYaoFaBuId:

					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, UploadMessageActivity.class);

					// Started for a result with request code 11, then the method returns so the
					// shared startActivity below does not launch the screen a second time.
					activity.startActivityForResult(intent, 11);

					return;

				case GuanZhuId:

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(activity, BrowserActivity.class);

					String AttentionUrl = null;
					try {

						AttentionUrl = URLUtil.getFomartURL(5, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					intent.putExtra("url", AttentionUrl);

					break;

				case LiuYanId:

					// No launch flags are set, so each tap stacks a new UploadMessageActivity,
					// carrying MessageType 9 and the v8Id from setSinXinTa.
					intent.setClass(activity, UploadMessageActivity.class);
					intent.putExtra("MessageType", 9);
					intent.putExtra("v8Id", v8ID);
					break;

				}

				activity.startActivity(intent);
			}
		}
	};

	public BottomView(Activity activity, ArrayList<BottomViewInfo> resourceInfos) {
		this.activity = activity;
		this.resourceInfos = resourceInfos;
	}

	public void setSinXinTa(String v8Id, String v8Name, String v8Ico) {
		this.v8ID = v8Id;
		this.v8Name = v8Name;
		this.v8Ico = v8Ico;
	}

	public View getView() {
		LinearLayout bootLow = new LinearLayout(activity);
		bootLow.setOrientation(LinearLayout.HORIZONTAL);
		bootLow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bootLow.setBackgroundResource(R.drawable.bg_bottom);

		// One LayoutParams with weight 1 is shared by every button, so they split the bar width
		// evenly; with four entries each gets a quarter.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
		ImageButton button;
		for (BottomViewInfo info : resourceInfos) {
			button = new ImageButton(activity);
			button.setLayoutParams(params);
			button.setBackgroundResource(info.getIcoSelector());

			// This id has to equal one of the constants above for the click to reach a case in
			// menuListener.
			button.setId(info.getId());
			button.setOnClickListener(menuListener);
			bootLow.addView(button);
		}

		return bootLow;
	}
}
