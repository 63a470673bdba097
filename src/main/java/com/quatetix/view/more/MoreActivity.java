/*
 * Builds the "more" menu screen: a header, a five-item bottom bar, and a set of tappable rows that
 * each open another screen, start a logout, or ask to exit. onCreate wires every row to the single
 * clickListener. That listener first blocks most rows when ConfigInfo reports a login tag of 1,
 * then either starts an activity built in a switch or runs a background thread. The account-switch
 * row shows pDialog and starts LogoutThread with handler. handler later dismisses that dialog and
 * either returns to LoginActivity and broadcasts an exit notice, or shows a failure toast.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.thread.ExitThread;
import com.quatetix.thread.LogoutThread;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.upload.UploadMessageActivity;
import com.quatetix.view.weiba.bs.BrowserActivity;
import com.quatetix.view.weiba.bs.BrowserChongZhiActivity;

import java.util.ArrayList;

public class MoreActivity extends MyActivity{
	private final String LOGTAG = "MoreActivity";
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * id and selector are parallel arrays read by the same index in onCreate, so they must keep
	 * the same length; entry 0 pairs id 10 with the first selector drawable.
	 */
	private int[] id = {10,16,12,11,14};
	private int[] selector = {R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_xz};
	private View setView;			//设置
	private View searcView;			//搜索
	private View feedBackView;		//信息反馈
	private View perInfoView;		//个人信息
	private View switchView;		//切换账号
	private View inforCenterView;	//信息中心
	private View accountView;		//账户详细
	private View rechargeView;		//我要充值
	private View bindView;			//绑定设置
	private View scoreView;			//积分
	private View aboutView;			//关于
	private View exitView;			//退出系统
	private Activity activity;
	private ProgressDialog pDialog;
	private String[] items={"设置","搜索","信息反馈","个人信息","切换账号","信息中心",
							"账户详细","我要充值","绑定设置","关于","退出系统"};
	private String titileString="更多";
	/**
	 * These are the values handler switches on; any other message only dismisses the progress
	 * dialog.
	 */
	public static final int Logout_Ok = 1;
	public static final int Logout_Fail = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = this;
		// Android accepts window feature requests only before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		LinearLayout head = (LinearLayout)findViewById(R.id.head);
        HeadView headView = new HeadView(activity, titileString,
                10, null);
        head.addView(headView.getView());
		// One BottomViewInfo is built per id entry before BottomView is constructed, so the bar
		// receives the full list at once.
		for (int i = 0; i < id.length; i++)
		{
			BottomViewInfo viewInfo = new BottomViewInfo();
			viewInfo.setIcoSelector(selector[i]);
			viewInfo.setId(id[i]);
			infos.add(viewInfo);
		}
		LinearLayout bottom = (LinearLayout)findViewById(R.id.bottom);
		BottomView localBottomView = new BottomView(activity, infos);
		bottom.addView(localBottomView.getView());
		// The dialog is created once here and reused by the account-switch case, which shows it
		// just before LogoutThread starts; handler dismisses it.
		pDialog = new ProgressDialog(this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setMessage("正在退出当前账号...");
		
		// Every row shares clickListener, which tells rows apart by view id; a row added to the
		// layout also needs a case there, or the default branch returns without action.
		setView = findViewById(R.id.set);		//设置
		setView.setOnClickListener(clickListener);
		searcView = findViewById(R.id.search);	//搜索
		searcView.setOnClickListener(clickListener);
		feedBackView = findViewById(R.id.infor);	//信息反馈
		feedBackView.setOnClickListener(clickListener);
		perInfoView = findViewById(R.id.persional);	//个人信息
		perInfoView.setOnClickListener(clickListener);
		switchView = findViewById(R.id.switchuser);	//切换账号
		switchView.setOnClickListener(clickListener);
		inforCenterView = findViewById(R.id.inforcenter);	//信息中心
		inforCenterView.setOnClickListener(clickListener);
		accountView = findViewById(R.id.account);	//账户详细
		accountView.setOnClickListener(clickListener);
		rechargeView = findViewById(R.id.recharge);	//我要充值
		rechargeView.setOnClickListener(clickListener);
		bindView = findViewById(R.id.bind);		//绑定设置
		bindView.setOnClickListener(clickListener);
		scoreView = findViewById(R.id.score);	//积分
		scoreView.setOnClickListener(clickListener);
		aboutView = findViewById(R.id.about);	//关于
		aboutView.setOnClickListener(clickListener);
		exitView = findViewById(R.id.exit);	//退出系统
		exitView.setOnClickListener(clickListener);
	}
	/**
	 * The Handler is created as a field, so it binds to the thread that constructs the activity
	 * and lets background threads post results that touch the UI.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message message){
			// The dialog is dismissed before the switch so it closes for either outcome, including
			// unknown codes.
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}		
			switch (message.what) {
			case Logout_Ok:
				Intent i = new Intent();
				i.setClass(activity,LoginActivity.class);
				// CLEAR_TOP closes activities above an existing LoginActivity in its task instead
				// of stacking another login screen on top.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				//通知前台退出
				Intent it = new Intent(getPackageName()+".ExitListenerReceiver");
				sendBroadcast(it);
				MoreActivity.this.finish();
				break;
			case Logout_Fail:
				Toast.makeText(activity, "退出登录失败，无法切换账号", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Login gate: exit, about and switch-account stay available whatever the tag; any
			// other row with the tag at 1 shows a toast and opens LoginActivity instead. For
			// example, tapping the settings row with tag 1 leads to login, not SetActivity.
			if((v.getId() != R.id.exit &&v.getId() != R.id.about &&v.getId() != R.id.switchuser)&&ConfigInfo.getTagLogin() == 1)
			{
				Toast.makeText(activity, "您还没有登录，不能查看这些信息",
						Toast.LENGTH_LONG).show();
	            Intent i = new Intent();
	            i.setClass(activity,LoginActivity.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
			}else
			{
				Intent intent = new Intent();
				switch (v.getId())
				{
				case R.id.set:  //设置
					// REORDER_TO_FRONT brings an existing instance of the target forward instead
					// of creating another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, SetActivity.class);
					break;
				case R.id.search: //搜索
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, SearchActivity.class);
					break;
				case R.id.infor:  //信息反馈
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("MessageType", 1);
					intent.setClass(activity, UploadMessageActivity.class);
					break;
				case R.id.persional: //个人信息
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, PersionalInfoActivity.class);
					break;
				case R.id.switchuser: //切换账号
					// This returns early because logout completes asynchronously through handler,
					// so the startActivity call at the end is never reached for this row.
					pDialog.show();
					new LogoutThread(activity, handler).start();
					return;
				case R.id.inforcenter: //信息中心
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(activity, InformationCentreActivity.class);
					break;
				case R.id.account: //账户详细
					intent.setClass(activity, BrowserActivity.class); 
					// If URL building throws, the stack trace is printed and the empty string is
					// still passed as the "url" extra.
					String temp_url = "";
					try
					{
		    				temp_url = URLUtil.getFomartURL(2,null);
		    			} catch (Exception e)
		    			{
		    				e.printStackTrace();
		    			}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		intent.putExtra("url", temp_url);
					break;
				case R.id.recharge: //我要充值
					intent.setClass(activity, BrowserChongZhiActivity.class); 
					String temp_url1 = "";
					try
					{
						temp_url1 = URLUtil.getFomartURL(11, null);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// setFlags here replaces any flags rather than adding. The intent carries the
					// built URL under "url" and a constant under "Url"; these keys differ only in
					// case and are distinct extras.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("url", temp_url1);
				intent.putExtra("Url", XHRD_CONSTANT.Chongzhi_URL);
				intent.putExtra("chongzhi", "chongzhi");
					break;
				case R.id.bind:
					intent.setClass(activity, Bind2Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.score:
					intent.setClass(activity, BrowserActivity.class); 
					String temp_url4 = "";
					try
					{
						temp_url4 = URLUtil.getFomartURL(79,null);
	    			} catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", temp_url4);
					break;
				case R.id.about: //关于
					intent.setClass(activity, AboutActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					break;
				case R.id.exit: //退出系统
					// The notification is cancelled as soon as the row is tapped, before the user
					// confirms, so it is gone even if the dialog is then cancelled.
					NotificationManager mManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			    	mManager.cancel(9876543);
					new AlertDialog.Builder(activity).setTitle("退出")
				    .setMessage("确定退出吗？")
				    .setPositiveButton(R.string.ok,
				      new DialogInterface.OnClickListener()
				      {
				       public void onClick(DialogInterface dialog,
				         int whichButton)
				       {
				    	   // Only the positive button starts ExitThread; the negative one just
				    	   // closes the dialog.
				    	   new ExitThread(activity).start();
				       }
				      })
				    .setNegativeButton(R.string.cancle,
				      new DialogInterface.OnClickListener()
				      {
				       public void onClick(DialogInterface dialog,
				         int whichButton)
				       {
				        dialog.dismiss();
				       }
				      }).show();
					// Nothing is started directly here; the dialog buttons drive the rest.
					return;
				default:
					return;
				}
			// Only cases that break reach this line, and each of them has set a target class.
			startActivity(intent);
			}
			
		}
	};
}
