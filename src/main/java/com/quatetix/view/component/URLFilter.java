/*
 * Turns an app URL into a screen action for a MyActivity. URLUtil.getData parses the URL into a
 * URLResult; its urlType picks a branch and its title picks a case inside that branch. Types 1 and
 * 2 swap the activity's head and bottom bars and return a page URL to load. Type 0 builds an
 * Intent and starts another screen or an external action, or copies text, and returns null. Any
 * other type returns the parsed redirect unchanged. Some type-1 cases store v8Id, v8Name, headIco
 * and v8Type on the activity, and type-0 cases 14, 57 and 63 read those values back, so those
 * links depend on an earlier page in the same activity having stored them.
 */
package com.quatetix.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.weiba.FeedContentInfoUtil_New;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.dialog.QuatetixDialog;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.platformslogin.renren.RenrenAuthActivity;
import com.quatetix.platformslogin.sina.SinaWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.utils.URLUtil;
import com.quatetix.utils.bean.URLResult;
import com.quatetix.view.component.bottom.AbstractBottomView;
import com.quatetix.view.component.bottom.GengDuoBottom;
import com.quatetix.view.component.bottom.WeiBaGuangChangBottom;
import com.quatetix.view.component.bottom.WoDeWeiBaBottom;
import com.quatetix.view.component.browser.IURL;
import com.quatetix.view.component.top.AbstractHeadView;
import com.quatetix.view.component.top.BackSpinnerSearchTop;
import com.quatetix.view.component.top.BackTitleRefreshTop;
import com.quatetix.view.component.top.BackTitleSearchTop;
import com.quatetix.view.component.top.PingLunTop;
import com.quatetix.view.component.top.PublishTitleAddfriendTop;
import com.quatetix.view.component.top.SquareTitleSearchTop;
import com.quatetix.view.events.JiLuSelectEvent;
import com.quatetix.view.events.PaiHangSelectEvent;
import com.quatetix.view.local.BookShelfActivity;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.more.SearchActivity;
import com.quatetix.view.upload.UploadMessageActivity;
import com.quatetix.view.weiba.ChatListActivity;
import com.quatetix.view.weiba.EditPersionalInfoActivity;
import com.quatetix.view.weiba.FeedDetailActivity;
import com.quatetix.view.weiba.GoodsReviewActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.MyUserFeedListActivity;
import com.quatetix.view.weiba.OthersRelationActivity;
import com.quatetix.view.weiba.RelationActivity;
import com.quatetix.view.weiba.SessionActivity;
import com.quatetix.view.weiba.UserFeedListActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/** URL过滤器 */
public class URLFilter implements IURL {
	private static final String TAG = URLFilter.class.getName();
	private static final LOG logger = LOG.getLogger(TAG);

	/**
	 * URL-encodes String.valueOf(value) as UTF-8, so a null argument is encoded as the text "null"
	 * and "a b" becomes "a+b". An encoding exception yields an empty string, so the caller can
	 * still build its parameter string.
	 */
	private static String enc(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Both containers are cleared before anything is added, so bars from the previous page never
	 * pile up. A null view leaves its container empty, which is how unmatched titles end up with
	 * no bars.
	 */
	private static void addView(AbstractHeadView headView,
			AbstractBottomView bottomView, LinearLayout head,
			LinearLayout bottom) {
		head.removeAllViews();
		bottom.removeAllViews();
		if (headView != null)
			head.addView(headView.getView());
		if (bottomView != null)
			bottom.addView(bottomView.getView());
	}

	/**
	 * Returns the URL the caller should load, or null when nothing should be loaded. The head and
	 * bottom containers are looked up on every call, but only the type-1 and type-2 branches use
	 * them, so those branches need a layout that has R.id.head and R.id.bottom. TOP_TITLE_MAP,
	 * TOP_SPINNER_MAP and the spinner arrays are not declared here, so they come through IURL.
	 */
	public static String parseUrl(MyActivity activity, String url) {
		String redirectUrl = null;
		// Stays empty in every case except 70, so other type-1 pages get their redirect with
		// nothing appended.
		String parameter="";
		URLResult urlResult = URLUtil.getData(url);
		int urlType = urlResult.getUrlType();
		int title = urlResult.getTitle();
		Log.i(TAG, "the title is " + title);
		LinearLayout head = (LinearLayout) activity.findViewById(R.id.head);
		LinearLayout bottom = (LinearLayout) activity.findViewById(R.id.bottom);
		AbstractHeadView headView = null;
		AbstractBottomView bottomView = null;
		// Type 1 loads an in-app page. Each case pairs a head bar, usually titled from
		// TOP_TITLE_MAP by title, with one of three bottom bars.
		if (urlType == 1) {
			switch (title) {
			// 我的微吧底部
			case 1: {
				headView = new PublishTitleAddfriendTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WoDeWeiBaBottom(activity);
				break;
			}
			// 我的话题底部
			case 2: {
				headView = new BackTitleRefreshTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new GengDuoBottom(activity);
				break;
			}
			case 5: {
				headView = new BackTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WoDeWeiBaBottom(activity);
				break;
			}
			case 6: {
				headView = new BackTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WoDeWeiBaBottom(activity);
				break;
			}
			// 发布评论
			case 7: {
				// The comment head is built from the product named in the URL instead of a map
				// title.
				headView = new PingLunTop(activity, urlResult.getProductName(),
						urlResult.getProductId());
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 10:
			case 71: {
				// SquareTitleSearchTop also receives the numeric title, so cases 10, 71, 72, 73
				// and 74 can share it.
				headView = new SquareTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title), title);
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 11: {
				headView = new BackTitleRefreshTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new GengDuoBottom(activity);
				break;
			}
			case 12: {
				headView = new BackTitleRefreshTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WeiBaGuangChangBottom(activity);
				// Saves the page owner's id, name, icon and type on the activity. Type-0 cases 14,
				// 57 and 63 read these keys back, so the values must be stored here before those
				// links are followed.
				activity.setExtraData("v8Id",  urlResult.getV8Id());
				activity.setExtraData("v8Name", urlResult.getV8Name());
				activity.setExtraData("headIco", urlResult.getHeadIco());
				activity.setExtraData("v8Type", urlResult.getV8Type());
				break;
			}
			case 17:// 成为族长
			{
				headView = new BackTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WeiBaGuangChangBottom(activity);
				activity.setExtraData("v8Id",
						urlResult.getV8Id());
				activity.setExtraData("v8Name",
						urlResult.getV8Name());
				activity.setExtraData("headIco", urlResult.getHeadIco());
				activity.setExtraData("v8Type",
						urlResult.getV8Type());
				break;
			}
			//微吧排行详情
			case 18:{
				// The ranking page takes its head title from the rankName carried in the URL, not
				// from TOP_TITLE_MAP.
				headView = new BackTitleSearchTop(activity,urlResult.getRankName());
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 19: {
				headView = new BackTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 26:
			case 27:
			case 28: {
				headView = new BackTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 52:
			{
				headView = new BackTitleRefreshTop(activity,
						TOP_TITLE_MAP.get(title));
				bottomView = new WeiBaGuangChangBottom(activity);
				activity.setExtraData("v8Id",
						urlResult.getV8Id());
				activity.setExtraData("v8Name",
						urlResult.getV8Name());
				activity.setExtraData("headIco", urlResult.getHeadIco());
				activity.setExtraData("v8Type",
						urlResult.getV8Type());
				break;
			}
			//新闻详细  
			case 53: {
				// Cases 53, 54, 65 and 70 use fixed head titles instead of map entries.
				headView = new BackTitleRefreshTop(activity,"新闻详细");
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			//新闻分享
			case 54: {
				headView = new BackTitleRefreshTop(activity,"分享");
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			//添加好友
			case 65:{
				headView = new BackTitleRefreshTop(activity,"添加好友");
				bottomView = new WoDeWeiBaBottom(activity);
				break;
			}
			case 70:{
				headView = new BackTitleRefreshTop(activity,"邀请好友");
				bottomView = new WeiBaGuangChangBottom(activity);
				String v8Ico = null;
				try {
					 // The stored icon is decoded here and encoded again by enc when the parameter
					 // is built. Any decode failure leaves v8Ico empty, so the invite link is
					 // still produced.
					 v8Ico=URLDecoder.decode(MyWbInfo.getV8Ico(), "UTF-8");
				} catch (Exception e) {
					logger.info("非法的平台ID，不启动");
					e.printStackTrace();
					v8Ico="";
				}
				// The decoded icon and user fields are URL-encoded and go after the page's
				// redirect URL. For example, a failed decode with user 42 named abc
				// gives "&from=V&v8Id=42&v8Name=abc&v8Ico=".
				parameter="&from=V"+"&v8Id="+enc(MyWbInfo.getV8Id())+"&v8Name="+enc(MyWbInfo.getV8Name())+"&v8Ico="+enc(v8Ico);
				break;
			}
			case 72: {
				headView = new SquareTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title), title);
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 73: {
				headView = new SquareTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title), title);
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 74: {
				headView = new SquareTitleSearchTop(activity,
						TOP_TITLE_MAP.get(title), title);
				bottomView = new WeiBaGuangChangBottom(activity);
				break;
			}
			case 78:{
				headView = new BackTitleRefreshTop(activity,
				TOP_TITLE_MAP.get(title));
				bottomView = new GengDuoBottom(activity);
				break;
			}
			case 79:{
				headView = new BackTitleRefreshTop(activity,
				TOP_TITLE_MAP.get(title));
				bottomView = new GengDuoBottom(activity);
				break;
			}
			default:
				break;
			}
			// Runs even for the default case, so an unknown type-1 title clears both bars but
			// still returns its redirect.
			addView(headView, bottomView, head, bottom);
			redirectUrl = urlResult.getUrlRediect()+parameter;
		} else if (urlType == 0) {
			// Type 0 launches a screen. NEW_TASK is set as the default. Cases that call setFlags
			// replace it, while addFlags keeps it. For example, case 50 with login tag 1 ends with
			// CLEAR_TOP plus NEW_TASK.
			Intent it = new Intent();
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Cases that start their own activity for a result, or that launch nothing, set this
			// to false so the common startActivity below is skipped.
			boolean isStarted = true;
			switch (title) {
			// 关注的人
			case 3: {
				it.setClass(activity, RelationActivity.class);
				it.putExtra("Type", 0);
				break;
			}
			// 粉丝
			case 4: {
				it.setClass(activity, RelationActivity.class);
				it.putExtra("Type", 1);
				break;
			}
			// 发布消息
			case 8: {
				it.setClass(activity, UploadMessageActivity.class);
				String productId = urlResult.getProductId();
				String productName = urlResult.getProductName();
				it.putExtra("ProductId", productId);
				it.putExtra("ProductName", productName);
				it.putExtra("MessageType", 3);
				break;
			}
			// 晒晒评
			case 9: {
				String productName = urlResult.getProductName();
				String productId = urlResult.getProductId();
				it.setClass(activity, GoodsReviewActivity.class);
				it.putExtra("ProductName", productName);
				it.putExtra("ProductId", productId);
				it.putExtra("MessageType", 3);
				break;
			}
			// 浏览记录
			case 31: {
				it.setClass(activity, BookShelfActivity.class);
				it.putExtra("CurrentShow", 0);
				break;
			}
			// 用户的主页
			case 14:{
				// Reads the user info that an earlier type-1 page (12, 17 or 52) saved on this
				// activity, not values from the current URL.
				String v8Id = activity.getExtraData("v8Id");
				String v8Type = activity.getExtraData("v8Type");
				String v8Name = activity.getExtraData("v8Name");
				String userPhoto = activity.getExtraData("headIco");
				it.setClass(activity, UserFeedListActivity.class);
				it.putExtra("V8Id", v8Id);
				it.putExtra("v8Name", v8Name);
				it.putExtra("v8Type", v8Type);
				it.putExtra("v8Ico", userPhoto);
				break;
			}
			//我关注的人
			case 15:{
				String v8Id = urlResult.getV8Id();
				it.setClass(activity, OthersRelationActivity.class);
				it.putExtra("Type", 0);
				it.putExtra("v8Id", v8Id);
				break;
			}
			//我的粉丝
			case 16:{
				String v8Id = urlResult.getV8Id();
				it.setClass(activity, OthersRelationActivity.class);
				it.putExtra("Type", 1);
				it.putExtra("v8Id", v8Id);
				break;
			}
			// 我发表的文字
			case 29: {
				it.setClass(activity, MyUserFeedListActivity.class);
				it.putExtra("V8Id", MyWbInfo.getV8Id());
				break;
			}
			// 登录，成功之后从登录页面跳转到首页
			case 50: {
				// A login tag of 1 sends the user to LoginActivity. Any other value brings
				// HomeActivity to the front.
				int tag = ConfigInfo.getTagLogin();
				if (tag == 1) {
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置为从另一个Activity启动这一个Activity的时候，一定要为之设置该Flag。
					it.setClass(activity, LoginActivity.class);
				} else {
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.setClass(activity, HomeActivity.class);
				}
				break;
			}
			// 搜索页面
			case 64: {
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.setClass(activity, SearchActivity.class);
				break;
			}
			// 私信列表
			case 59: {
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.setClass(activity, ChatListActivity.class);
				break;
			}
			case 60: {
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setClass(activity, RelationActivity.class);
				it.putExtra("Type", 2);
				break;
			}
			case 61: {
				it.setClass(activity, MyUserFeedListActivity.class);
				it.putExtra("V8Id", MyWbInfo.getV8Id());
				it.putExtra("Type", 2);
				break;
			}
			case 62: {
				it.setClass(activity, MyUserFeedListActivity.class);
				it.putExtra("V8Id", MyWbInfo.getV8Id());
				it.putExtra("Type", 1);
				break;
			}

			// 完善信息
			case 30: {
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.setClass(activity, EditPersionalInfoActivity.class);
				// Request code 1 routes the edit result back to this activity's onActivityResult.
				activity.startActivityForResult(it, 1);
				isStarted = false;
				break;
			}
			// At他人
			case 58: {
				int tag = ConfigInfo.getTagLogin();
				// The meaning of the tag is reversed from case 50: any value other than 1 opens
				// the @-mention composer with request code 11. A value of 1 shows a toast and
				// opens LoginActivity with the caller's class name as "className".
				if (tag != 1) {
					it.setClass(activity, UploadMessageActivity.class);
					it.putExtra("MessageType", 2);
					it.putExtra("atTa", urlResult.getV8Name());
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivityForResult(it, 11);
					isStarted = false;
				} else {
					Toast.makeText(activity, "您还没有登录，不能查看这些信息",
							Toast.LENGTH_LONG).show();
					it.setClass(activity, LoginActivity.class);
					String className = activity.getClass().getName();
					System.out.println("the invoke className is " + className);
					it.putExtra("className", className);
					it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				break;
			}
			// 复制到粘贴板上
			case 55: {
				logger.info("这里是复制剪切板，无需进行跳转");
				ClipboardManager cm = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Uses the older android.text.ClipboardManager, which holds plain text only. The
				// copied text comes from the URL's clipText.
				cm.setText(urlResult.getClipText());
				new QuatetixDialog(activity).createDialogOneButton("复制成功",
						"内容已成功复制到剪切板.", (DialogInterface.OnClickListener) null);
				isStarted = false;
				break;
			}
			// 其他平台登录
			case 56: {
				// Platforms 1, 2 and 3 each start their own auth screen with request codes 3, 2
				// and 4. Any other id is only logged. In every case isStarted becomes false.
				int platForm = urlResult.getPlatFormId();
				switch (platForm) {
				case 1: {
					it.setClass(activity, SinaWeiBoAuthActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivityForResult(it, 3);
					break;
				}
				case 2: {
					it.setClass(activity, TencentWeiBoAuthActivity.class);
					it.setFlags(16777216);
					activity.startActivityForResult(it, 2);
					break;
				}
				case 3: {
					it.setClass(activity, RenrenAuthActivity.class);
					it.setFlags(16777216);
					activity.startActivityForResult(it, 4);
					break;
				}
				default: {
					logger.info("非法的平台ID，不启动");
					break;
				}
				}
				isStarted = false;
				break;
			}
			
			// 与该用户的私信会话
			case 57: {
				try {
					// The extras come from data stored on the activity. An exception is printed
					// and swallowed, and the intent is then still started with whatever was set.
					it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					it.setClass(activity, SessionActivity.class);
					it.putExtra("SenderId",
							activity.getExtraData("v8Id"));
					it.putExtra("V8NickName",
							activity.getExtraData("v8Name"));
					it.putExtra("Ico",
							activity.getExtraData("headIco"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 63: {
				try {
					it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					it.setClass(activity, UploadMessageActivity.class);
					it.putExtra("v8Id", activity.getExtraData("v8Id"));
					it.putExtra("MessageType", 9);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// 打开网页
			case 68: {
				// An empty or null web URL cancels the launch. Otherwise ACTION_VIEW hands the
				// address to whatever app handles it.
				it.setAction(Intent.ACTION_VIEW);
				String webUrl = urlResult.getWebURL();
				if (webUrl != null && !webUrl.equals(""))
				{
					Uri content_url = Uri.parse(webUrl);
					it.setData(content_url);
				}else
				{
					isStarted=false;
				}
				break;
			}
			//消息详情
			case 66:{
				// Rebuilds the feed item entirely from fields in the URL, then derives its parsed
				// content from the type id and raw content. It is passed whole under "UserFeed",
				// so UserFeedInfo must be Serializable or Parcelable.
				UserFeedInfo feedInfo = new UserFeedInfo();
				feedInfo.setUserFeedId(urlResult.getUserFeedId());
				feedInfo.setUserFeedTypeId(urlResult.getUserFeedTypeId());
				feedInfo.setPartyObjectId(urlResult.getPartyObjectId());
				feedInfo.setV8NickName(urlResult.getNickName());
				feedInfo.setCreateDate(urlResult.getCreateDate());
				feedInfo.setFeedContent(urlResult.getFeedContent());
				feedInfo.setFeedObjectId(urlResult.getFeedObjectId());
				feedInfo.setStsDate(urlResult.getStsDate());
				feedInfo.setRemarks(urlResult.getRemarks());
				feedInfo.setTalkContentId(urlResult.getTalkContentId());
				feedInfo.setShareCount(urlResult.getShareCount());
				feedInfo.setReplyCount(urlResult.getReplyCount());
				feedInfo.setV8IcoUrl(urlResult.getV8IcoUrl());
				feedInfo.setFeedContentInfoNew(FeedContentInfoUtil_New.getFeedContentInfo(
                		feedInfo.getUserFeedTypeId(), feedInfo.getFeedContent()));
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.putExtra("UserFeed", feedInfo);
				it.setClass(activity, FeedDetailActivity.class);
				break;
			}
			// 使用短信发送
			case 69: {
				// "smsto:" with no number leaves the recipient for the user to fill in. The
				// message body is the URL's clipText.
				Uri smsToUri = Uri.parse("smsto:");
				it.setAction(Intent.ACTION_SENDTO);
				it.setData(smsToUri);
				it.putExtra("sms_body", urlResult.getClipText());
				break;
			}

			default:
				logger.info("非法的title");
				// An unknown title returns null at once, without starting anything or logging the
				// URL.
				return redirectUrl;
			}
			if (isStarted) {
				// Launch failures, such as ActivityNotFoundException when no app handles VIEW or
				// SENDTO, are logged and swallowed, and the method still returns null.
				try {
					activity.startActivity(it);
				} catch (Exception e) {
					logger.info("启动失败");
					e.printStackTrace();
				}
			} else {
				logger.info("已经启动");
			}
		} else if (urlType == 2) {
			// Type 2 pages have a spinner in the head bar. Their URL is built by
			// URLUtil.getRealURL from the title, plus query values for the ranking titles.
			HashMap<String, String> map;
			switch (title) {
			// 消费记录
			case 23:
			case 24:
			case 25:
			// Titles 23, 24, 25 and 51 need no extra query values, so a null map is passed.
			case 51: {
				headView = new BackSpinnerSearchTop(activity,
						XiaoFeiJiLu_SPINNER, new JiLuSelectEvent(activity),
						TOP_SPINNER_MAP.get(title));
				bottomView = new GengDuoBottom(activity);
				map = null;
				redirectUrl = URLUtil.getRealURL(title, map);
				break;
			}
			case 20:
			case 21:
			case 22: {
				// The category id is saved on the activity under the same key it is sent with, so
				// the spinner's select handler can read it later.
				String productCategoryId = urlResult.getProductTypeId();
				activity.setExtraData("productCategory.categoryID",
						productCategoryId);
				headView = new BackSpinnerSearchTop(activity, PaiHang_SPINNER,
						new PaiHangSelectEvent(activity),
						TOP_SPINNER_MAP.get(title));
				logger.info("titile:" + title + ",ProductTypeId:"
						+ productCategoryId);
				bottomView = new WeiBaGuangChangBottom(activity);
				map = new HashMap<String, String>();
				map.put("productCategory.categoryID", productCategoryId);
				redirectUrl = URLUtil.getRealURL(title, map);
				break;
			}
			default:
				// An unknown title returns null, but addView below still runs and clears both
				// bars.
				redirectUrl = null;
			}
			addView(headView, bottomView, head, bottom);
		}else
		{
			// Any other urlType passes the parsed redirect through without touching the bars. A
			// null redirect leaves the result null.
			if(urlResult.getUrlRediect()!=null)
		   {
			redirectUrl = urlResult.getUrlRediect();
		   }
		}
		if(redirectUrl!=null){
			Log.i(TAG, "解析后的url为："+redirectUrl);
			// getToken pulls the token out of the URL. A null token or one equal to the current
			// token leaves the URL unchanged. Otherwise every occurrence of the old token string
			// is replaced, so "…token=abc" with current token "xyz" becomes "…token=xyz".
			String tmpUrl = URLUtil.getToken(redirectUrl);
			if ( !(tmpUrl == null || tmpUrl.equals(ConfigInfo.getTokenId())) ) {
				// 用当前的token替换url中已过期的token
				redirectUrl = redirectUrl.replace(tmpUrl, ConfigInfo.getTokenId());
				Log.i(TAG, "更新token后的url为："+redirectUrl);
			}
		}else
		{
			Log.w(TAG, "url为空");
		}
		return redirectUrl;
	}
}
