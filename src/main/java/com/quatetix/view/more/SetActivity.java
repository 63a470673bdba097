/*
 * Settings screen that edits three stored preferences: the update-notification mode, whether
 * downloads are limited to WiFi, and how many download tasks may run at once. onCreate first
 * checks the login tag; a value of 1 sends the user to LoginActivity and finishes without building
 * any of the views. Otherwise it reads the stored flags into the isUpdate and xiazaiCount fields
 * and fills the two summary texts. One click listener serves every button, and both dialog cases
 * write the picked value into those same fields while the dialog is open, persisting it and
 * refreshing the summary only on the confirm button.
 */
package com.quatetix.view.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.service.DownloadService2;
import com.quatetix.view.login.LoginActivity;

public class SetActivity extends MyActivity {
	private static final String TAG = "SetActivity";
	private Activity activity;
	private String title = "软件设置";
	private ImageButton button1, button3, button4;
	private CheckBox button2; 
	private int isUpdate, xiazaiCount;
	private TextView mUpMsg, mXiazaiCount;
	private ImageButton updateButton1;
	private  ImageButton updateButton2;
 
	private RadioGroup mRadioGroup;
	/**
	 * choices and upMsgs are both indexed by the stored update flag, so each holds two entries and
	 * that flag has to stay 0 or 1.
	 */
	private String[] choices = { "只提示通知", "不提示" };
	private String[] upMsgs = { "如果有更新，只提示通知", "如果有更新，提示通知并自动更新" };
	/**
	 * Row i of the count dialog shows counts[i], which stands for a count of i + 1.
	 */
	private String[] counts = { "1", "2", "3" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		// Only the else branch finds views and attaches listeners, so nothing below is set up on
		// the login path.
		if(ConfigInfo.getTagLogin()==1){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
		}else{
			LinearLayout head = (LinearLayout) findViewById(R.id.head);
			HeadView headView = new HeadView(this, title, 10, null);
			head.addView(headView.getView());
	
			isUpdate = ConfigInfo.getFlagUpdate();
			xiazaiCount = ConfigInfo.getFlagCount();
			mUpMsg = (TextView) findViewById(R.id.more_setting_updateMsg);
			mXiazaiCount = (TextView) findViewById(R.id.xiazaicount);
			// The stored count flag is the count itself (1 to 3), as the download service reads it.
			mXiazaiCount.setText("可同时下载任务数量为:" + counts[xiazaiCount - 1]);
			// isUpdate is used directly as an index, so a stored value outside 0..1 throws
			// ArrayIndexOutOfBoundsException here.
			mUpMsg.setText(upMsgs[isUpdate]);
			button1 = (ImageButton) findViewById(R.id.settings_button1);
			button1.setOnClickListener(clickListener);
			button2 = (CheckBox) findViewById(R.id.settings_button2);
			button2.setOnClickListener(clickListener);
			boolean isWifi = ConfigInfo.getFlagWifi();
			// The checkbox shows the stored flag; a click toggles it before the listener runs, so
			// the listener reads the new state.
			button2.setChecked(isWifi);
			button3 = (ImageButton) findViewById(R.id.settings_button3);
			button3.setOnClickListener(clickListener);
			button4=(ImageButton) findViewById(R.id.settings_button4);
			button4.setOnClickListener(clickListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settings_button1:
				  
				  // Re-read from storage because the cancel button leaves isUpdate at whatever row
				  // was picked; without this a cancelled pick would carry into the next dialog.
				  isUpdate = ConfigInfo.getFlagUpdate();
				  new AlertDialog.Builder(activity).setTitle("软件更新设置").setSingleChoiceItems(choices, 
					        ConfigInfo.getFlagUpdate(), new DialogInterface.OnClickListener() { 
					       
							public void onClick(DialogInterface dialog, int which) { 
							// The row index equals the stored flag value, with no offset, unlike
							// the count dialog.
							isUpdate = which; 
							 
							} 

					        } 
					).setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					  
					             public void onClick(DialogInterface d, int which) { 
					              
					              d.dismiss(); 
					              // Storage changes only here, so cancelling or dismissing the
					              // dialog keeps the old setting.
					              ConfigInfo.setFlagUpdate(isUpdate);
					              mUpMsg.setText(upMsgs[isUpdate]);
					             } 
					            }).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					             public void onClick(DialogInterface d, int which) { 
					            d.dismiss();
					             } 
					            }).show(); 
				 
				break;
			case R.id.settings_button2:
				ConfigInfo.setFlagWifi( button2.isChecked());
				ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo m3gInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Only when WiFi-only has just been switched on and the mobile network is
				// connected does the service receive an intent with extra tag 6; the log line
				// records that downloading does not go on over this connection.
				if (ConfigInfo.getFlagWifi()) {
					// devices without a mobile radio return no mobile network info
					if(m3gInfo != null && m3gInfo.isConnected()){
						System.out.println("用户已设置只使用wifi下载，现网络连接不是wifi，不进行下载");
						Intent intent0 = new Intent();
						intent0.setAction(DownloadService2.ServiceName).setPackage(ConfigInfo.PACKAGE_NOW);
						intent0.putExtra("tag", 6);
						startService(intent0);
						
					}
					
				}
				break;
			case R.id.settings_button3:
				  
				  // The count at the selected position is what gets stored. Choosing "2" stores 2.
				  xiazaiCount = ConfigInfo.getFlagCount();
				  new AlertDialog.Builder(activity).setTitle("下载任务数量设置").setSingleChoiceItems(counts, 
					        ConfigInfo.getFlagCount() - 1, new DialogInterface.OnClickListener() { 
					       
							public void onClick(DialogInterface dialog, int which) { 
							xiazaiCount = which + 1; 
							 
							} 

					        } 
					).setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					  
					             public void onClick(DialogInterface d, int which) { 
					              
					              d.dismiss(); 
					              // Example: picking row 2 gives xiazaiCount 3, which is stored as
					              // 3 and shown through counts[2], "3".
					              ConfigInfo.setFlagCount(xiazaiCount);
					              mXiazaiCount.setText("可同时下载任务数量为:" + counts[xiazaiCount - 1]);
					             } 
					            }).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					             public void onClick(DialogInterface d, int which) { 
					            d.dismiss();
					             } 
					            }).show(); 
				 
				break;
	
			default:
				break;
			}
	
		}
	};

}
