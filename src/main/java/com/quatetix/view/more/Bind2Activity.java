/*
 * Lets the user bind or unbind the account with Sina Weibo, Tencent Weibo and Renren, showing each
 * service's state as a label and an icon. One click listener reads the stored bind flag for the
 * tapped row at click time, so the same row binds when unbound and unbinds when bound. Sina
 * unbinding runs on UnbindThread behind a progress dialog. Tencent and Renren check for a cached
 * token pair and either bind at once or launch an authorization activity whose OK result restarts
 * the bind in onActivityResult. Every background result comes back through the handler by message
 * code; it updates the row and, on unbind, clears the cached state, with type and renrenType
 * telling bind results from unbind results.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.platformslogin.renren.RenrenAuthActivity;
import com.quatetix.platformslogin.renren.RenrenTokenStore;
import com.quatetix.platformslogin.renren.RenrenUtil;
import com.quatetix.platformslogin.sina.SinaTokenStore;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.TencentWeiBoAuthActivity;
import com.quatetix.platformslogin.tencent.utils.TencentUtil;
import com.quatetix.platformslogin.tencent.utils.TokenStore;
import com.quatetix.thread.UnbindThread;
import com.quatetix.utils.ResolvingErrCode;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;

/**
 * 绑定第三方应用页面
 *
 */
public class Bind2Activity extends MyActivity {

	/**
	 * Holds this activity so the anonymous listener and handler can pass it as a Context.
	 */
	private Activity activity;
	
	private View bind2SinaView;//绑定到新浪微博
	private View bind2TencentView;//绑定到腾讯微博
	private View bind2RenrenView;//绑定到人人网
	
	private ImageView sinaBinding;
	private TextView sinaText;
	private ImageView tencentBinding;
	private TextView tencentText;
	private ImageView renrenBinding;
	private TextView renrenText;

	/**
	 * Shown when a service is not bound; the handler also restores these after a successful
	 * unbind.
	 */
	private String bind2Sina = "绑定到新浪微博";
	private String bind2Tencent = "绑定到腾讯微博";
	private String bind2Renren = "绑定到人人网";
	private String titileString = "绑定";

	// 错误
	private static final int BindOK = 15;
	/**
	 * The handler switches on these codes; any other msg.what falls to default and is ignored.
	 */
	private static final int BindFail = 16;

	private static final int Unbind_OK = 20;
	private static final int Unbind_Fail = 21;
	private static final int Net_Error = 22;

	/**
	 * One success code and one failure code serve both bind and unbind; the handler uses type to
	 * tell which one finished.
	 */
	private static final int Tencent_OK = 102;
	private static final int Tencent_Fail = 103;

	/**
	 * Shared by Renren bind and unbind, told apart by renrenType.
	 */
	private static final int Renren_OK = 202;
	private static final int Renren_Fail = 203;
	
	/**
	 * Tell the Tencent and Renren authorization results apart in onActivityResult.
	 */
	private final int REQUESTCODE=1;
	private final int RENREN_REQUESTCODE=2;

	/**
	 * Set only on the Tencent path before work starts. The handler reads it to tell
	 * bind results from unbind results. Renren keeps its own value in renrenType.
	 */
	private int type;// 1:绑定2:解除绑定
	/**
	 * Set before each Renren operation starts; read by the handler for Renren_OK and Renren_Fail.
	 */
	private int renrenType;// 1:绑定2:解除绑定
	/**
	 * Shown only for Sina unbinding, and dismissed by Unbind_OK, Unbind_Fail and Net_Error.
	 */
	private ProgressDialog pDialog;

	String s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_bind2);

		// Created once and reused for every Sina unbind; its title is removed so only the message
		// shows.
		pDialog = new ProgressDialog(this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 初始化头部标题
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		HeadView headView = new HeadView(activity, titileString,
				10, null);
		head.addView(headView.getView());
		
		bind2SinaView = findViewById(R.id.bind2sina);
		sinaBinding = (ImageView) findViewById(R.id.sinabinding);
		sinaText = (TextView) findViewById(R.id.sinatext);
		
		// The first state of each row comes from the stored flag; after that only the handler
		// changes the label and icon.
		boolean isBind2Sina = ConfigInfo.getSinaBind();
		if (isBind2Sina) {
			sinaText.setText("已经绑定新浪微博");
			sinaBinding.setImageResource(R.drawable.binding);
		} else {
			sinaText.setText(bind2Sina);
			sinaBinding.setImageResource(R.drawable.toright);
		}
		// All three rows share one listener, which branches on the clicked view's id.
		bind2SinaView.setOnClickListener(refreshListener);
		
		bind2TencentView = findViewById(R.id.bind2tencent);
		tencentBinding = (ImageView) findViewById(R.id.tencentbinding);
		tencentText = (TextView) findViewById(R.id.tencenttext);
		
		boolean isBind2Tencent = ConfigInfo.getTencentBind();
		if (isBind2Tencent) {
			tencentText.setText("已经绑定腾讯微博");
			tencentBinding.setImageResource(R.drawable.binding);
		} else {
			tencentText.setText(bind2Tencent);
			tencentBinding.setImageResource(R.drawable.toright);
		}
		bind2TencentView.setOnClickListener(refreshListener);
		
		bind2RenrenView = findViewById(R.id.bind2renren);
		renrenBinding = (ImageView) findViewById(R.id.renrenbinding);
		renrenText = (TextView) findViewById(R.id.renrentext);
		
		boolean isBind2Renren = ConfigInfo.getRenrenBind();
		if (isBind2Renren) {
			renrenText.setText("已经绑定人人网");
			renrenBinding.setImageResource(R.drawable.binding);
		} else {
			renrenText.setText(bind2Renren);
			renrenBinding.setImageResource(R.drawable.toright);
		}
		bind2RenrenView.setOnClickListener(refreshListener);
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK starts the bind; a cancelled authorization leaves the row unchanged. type
		// or renrenType was already set to 1 before the launch, so the handler treats the result
		// as a bind.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			new TencentUtil(activity, handler).work(1);
		}else if (requestCode == RENREN_REQUESTCODE && resultCode == RESULT_OK) {
			new RenrenUtil(activity, handler).work(1);
		}
	}
	
	private View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bind2sina:
				// Rereads the flag on each click, so after an unbind clears it the next tap takes
				// the bind branch.
				boolean isBind2Sina = ConfigInfo.getSinaBind();
				if (isBind2Sina) {
					pDialog.setMessage("正在解除绑定...");
					// The dialog is shown before the thread starts, so the result message always
					// has a dialog to dismiss.
					pDialog.show();
					UnbindThread unbindThread = new UnbindThread("1");
					unbindThread.setHandler(handler);
					unbindThread.start();

				} else {
					// 第三方清掉
					Weibo weibo = Weibo.getInstance(activity);
					// Clears any access token held by the shared Weibo instance before binding, so
					// the stale session is dropped.
					weibo.setAccessToken(null);

					SinaWeiBo sinaWeiBo = new SinaWeiBo(activity,
							3, handler);
					sinaWeiBo.bind2Sina();

				}
				break;
			case R.id.bind2tencent:
				boolean isBind2Tencent = ConfigInfo.getTencentBind();
				System.out.println("isBind2Tencent = "+isBind2Tencent);
				if (isBind2Tencent) {
					
					// Must be set before work starts, because the handler reads it when Tencent_OK
					// or Tencent_Fail arrives.
					type = 2;
					TencentUtil tencentUtil = new TencentUtil(activity,handler);
					tencentUtil.work(2);
					System.out.println("已经绑定，正在解除绑定");
				}else {
					
					type = 1;
					//绑定到腾讯
					String oauth_token_array[] = TokenStore.fetch(activity);

					// 获取访问令牌
					
					String oauth_token = oauth_token_array[0];
					// Index 0 holds the token and index 1 the secret; if either is null, the user
					// must authorize again.
					String oauth_token_secret = oauth_token_array[1];

					// 如果缓存中的访问令牌不存在
					if (null == oauth_token
							|| null == oauth_token_secret) {

						Intent intent = new Intent(activity,
								TencentWeiBoAuthActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

						// The result comes back to onActivityResult under REQUESTCODE, which then
						// runs work(1).
						startActivityForResult(intent,REQUESTCODE);

					}else {
						//若保存的key不为空，直接发
						TencentUtil tencentUtil = new TencentUtil(activity,handler);
						// A cached token pair is present, so the bind goes ahead without the
						// authorization screen.
						tencentUtil.work(1);
					}
					
				}
				break;
			case R.id.bind2renren:
				
				boolean isBind2Renren = ConfigInfo.getRenrenBind();
				System.out.println("isBind2Renren = "+isBind2Renren);
				if (isBind2Renren) {
					
					// Set before work starts so the handler can tell unbind results from bind
					// results.
					renrenType = 2;
					RenrenUtil renrenUtil = new RenrenUtil(activity,handler);
					renrenUtil.work(2);
					System.out.println("已经绑定，正在解除绑定");
				}else {
					renrenType = 1;
					//绑定到人人网
					String oauth_token_array[] = RenrenTokenStore.fetch(activity);

					// 获取访问令牌
					
					String oauth_token = oauth_token_array[0];
					String oauth_token_secret = oauth_token_array[1];

					// 如果缓存中的访问令牌不存在
					if (null == oauth_token
							|| null == oauth_token_secret) {

						Intent intent = new Intent(Bind2Activity.this,
								RenrenAuthActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

						// The result comes back to onActivityResult under RENREN_REQUESTCODE,
						// which then runs work(1).
						startActivityForResult(intent,RENREN_REQUESTCODE);

					}else {
						//若保存的key不为空，直接发
						RenrenUtil renrenUtil = new RenrenUtil(activity,handler);
						renrenUtil.work(1);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this activity, the
	 * main thread, so every case below may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String rspCode;
			switch (msg.what) {
			// The row flips to "bound" only if a non-empty Sina name was stored; if not, the label
			// stays unchanged.
			case BindOK:// 绑定成功
				String sinaName = ConfigInfo.getBind2Sina();
				if (sinaName != null && !sinaName.equals("")) {
					sinaText.setText("已经绑定新浪微博");
					sinaBinding.setImageResource(R.drawable.binding);
				}
				break;
			case BindFail:// 绑定失败
				// msg.obj is cast to the response code string; ResolvingErrCode gets it with a
				// prefix naming the failed action.
				rspCode = (String) msg.obj;
				new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
						true, "绑定新浪微博失败:");
				break;

			case Unbind_OK:// 解除绑定成功
				pDialog.dismiss();
				sinaText.setText(bind2Sina);
				sinaBinding.setImageResource(R.drawable.toright);
				Toast.makeText(Bind2Activity.this, "解除新浪微博绑定成功", Toast.LENGTH_SHORT)
						.show();
				// 清空缓存
				ConfigInfo.setSinaUId("");
				ConfigInfo.setBind2Sina("");
				ConfigInfo.setSinaBind(false);
				Weibo weibo = Weibo.getInstance(activity);
				weibo.setAccessToken(null);
				Utility.clearCookies(activity);
				SinaTokenStore.clear(activity);
				break;
				
			case Unbind_Fail:// 解除绑定失败
				pDialog.dismiss();
				rspCode = (String) msg.obj;
				System.out.println("Unbind_Fail the rspCode is " + rspCode);
				new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
						true, "解除绑定失败:");
				break;
			// Only the Sina unbind path shows this message and dismisses the dialog.
			case Net_Error:// 网络连接失败
				pDialog.dismiss();
				Toast.makeText(Bind2Activity.this, "解除新浪微博绑定失败：网络连接失败",
						Toast.LENGTH_SHORT).show();

				break;
				
			case Tencent_OK:
				
				//type为1:表示绑定
				if (type==1) {
					
					String bindTencent = ConfigInfo.getBind2Tencent();
					if (bindTencent != null && !bindTencent.equals("")) {
						tencentText.setText("已经绑定腾讯微博");
						tencentBinding.setImageResource(R.drawable.binding);
					}
				}else{//解除绑定
					tencentText.setText(bind2Tencent);
					tencentBinding.setImageResource(R.drawable.toright);
					Toast.makeText(Bind2Activity.this, "解除腾讯微博绑定成功", Toast.LENGTH_SHORT)
							.show();
					// 清空缓存
					ConfigInfo.setBind2Tencent("");
					ConfigInfo.setTencentBind(false);
					TokenStore.clear(activity);
				}
				
				break;
				
			case Tencent_Fail:
				
				// The same failure code gets a different message prefix depending on whether a
				// bind or an unbind was running.
				if (type==1) {
					rspCode = (String) msg.obj;
					new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
							true, "绑定腾讯微博失败:");
				}else{
					rspCode = (String) msg.obj;
					new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
							true, "解除腾讯微博绑定失败:");
				}

				break;

			case Renren_OK:
				
				//type为1:表示绑定
				if (renrenType==1) {
					
					// Unlike Sina and Tencent, a Renren bind is confirmed by the stored flag
					// rather than a stored name.
					boolean isBindRenren = ConfigInfo.getRenrenBind();
					if (isBindRenren) {
						renrenText.setText("已经绑定人人网");
						renrenBinding.setImageResource(R.drawable.binding);
					}
				}else{//解除绑定
					renrenText.setText(bind2Renren);
					renrenBinding.setImageResource(R.drawable.toright);
					Toast.makeText(Bind2Activity.this, "解除人人网绑定成功", Toast.LENGTH_SHORT)
							.show();
					// 清空缓存
					ConfigInfo.setRenrenBind(false);
					RenrenTokenStore.clear(activity);
				}
				
				break;
				
			case Renren_Fail:
				
				if (renrenType==1) {
					rspCode = (String) msg.obj;
					new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
							true, "绑定人人网失败:");
				}else{
					rspCode = (String) msg.obj;
					new ResolvingErrCode(Bind2Activity.this).dealRspCode(rspCode,
							true, "解除人人网绑定失败:");
				}

				break;
				
				
			default:
				break;
			}
		}
	};

}
