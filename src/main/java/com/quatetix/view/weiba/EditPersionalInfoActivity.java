/*
 * An Android screen for editing the current user's profile: avatar, name, real name, signature and
 * sex. onCreate builds the head and bottom bars and fills the fields from the static MyWbInfo
 * values, or shows a loading dialog when the cached sign is empty. It then starts
 * UpdateV8InfoThread, whose result message fills the fields again. Text fields are edited in
 * UploadMessageActivity and come back through onActivityResult; the avatar goes from gallery or
 * camera to a crop step, then to an upload thread. Worker threads report only through sendMsg to
 * mHandler, which runs on the main thread and updates the views and MyWbInfo. Submitting checks
 * lengths, asks the server about the name only when it changed, and on checkNameOk builds the edit
 * request and starts WbInfoEditThread.
 */
package com.quatetix.view.weiba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.myview.BottomViewInfo;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.BottomView;
import com.quatetix.myview.HeadView;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.soap.V8NameUtil;
import com.quatetix.soap.WB_TouxiangUtil;
import com.quatetix.soap.WB_WbInfoEditUtil;
import com.quatetix.thread.UpdateV8InfoThread;
import com.quatetix.utils.Base64;
import com.quatetix.utils.GetBitMap;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.Utils;
import com.quatetix.utils.WB_Face_Parse;
import com.quatetix.view.upload.UploadMessageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EditPersionalInfoActivity extends MyActivity {
	private static final String LogTAG = "EditPersionalInfoActivity";
	// / 拍照
	private static final int REQUESTCODE_CAMERA = 91;
	// / 选图
	private static final int REQUESTCODE_PICS = 90;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
	 * child screen returned.
	 */
	private static final int REQUESTCODE_V8NAME = 80;
	private static final int REQUESTCODE_SIGNATURE = 82;
	private static final int REQUESTCODE_TRUENAME = 81;
	private static final int REQUESTCODE_PHOTORESOULT = 99;

	// 状态标志
	public static final int NET_Error = 0x5e;
	/**
	 * Codes carried in Message.what to mHandler. The values 0x5c–0x61 (92–97) and 111–116 never
	 * overlap, so one switch can tell them apart. NET_Error (94) is sent by the upload and edit
	 * threads, and NET_ERROR (113) by the name check.
	 */
	private static final int OK_UpTouxiang = 0x5c;
	private static final int FAIL_UpTouxiang = 0x5d;
	private static final int TOKENID_InValid = 0x5f;
	private static final int OK_WbInfoEdit = 0x60;
	private static final int FAIL_WbInfoEdit = 0x61;
	private static final int NameIsUsed = 111;
	private static final int chechNameError = 112;
	private static final int NET_ERROR = 113;
	private static final int checkNameOk = 114;
	public static final int UpdateV8Info_Ok = 115;
	public static final int UpdateV8Info_Fail = 116;

	// / 菜单常量
	private static final int MENU_LOCAL_PICS = 0;
	/**
	 * Item ids added to the avatar context menu and matched in onContextItemSelected.
	 */
	private static final int MENU_CAMERA = 1;

	private Activity activity;
	private Bitmap mBm;
	private WB_Face_Parse myWbFaceParse;

	// / 数据
	private ArrayList<BottomViewInfo> infos = new ArrayList<BottomViewInfo>();
	/**
	 * Parallel to selector: index i of both arrays makes one bottom-bar entry. onCreate reads five
	 * indexes, so each array needs at least five items.
	 */
	private int[] id = { 10, 16, 12, 11, 14 };
	private int[] selector = { R.drawable.menu_shouye_selector,
			R.drawable.menu_weibaguangchang_selector,
			R.drawable.menu_qukan_selector,
			R.drawable.menu_wodeweiba_selector,
			R.drawable.menu_gengduo_selector };

	// /控件
	private ImageView img_touxiang;
	private ImageButton btn_edit_touxiang;
	private TextView truename;
	private TextView signature;
	private TextView v8name;

	private View trueNameView;
	private View signatureView;
	private View v8NameView;

	private ImageButton male;
	private ImageButton femal;

	private View femaleView;
	private View maleView;

	private ProgressDialog pDialog;

	/**
	 * Values read from the fields at submit time; name and sign are written into MyWbInfo only
	 * after the server accepts the edit.
	 */
	private String mMyWbSign = "";
	private String mMyTrueName = "";
	private String mMyWbName = "";
	/**
	 * Name shown when the data was loaded; submitting the same name skips the server availability
	 * check.
	 */
	private String oldName;
	// 是否校验过微吧名
	private boolean hasCheck = false;
	private WB_WbInfoEditUtil mWbInfoUtil;

	/**
	 * Sex held as 1 or 2; checkNameOk sends "M" for 1 and "W" for anything else, and the default
	 * is female.
	 */
	private final int Man = 1;
	private final int Women = 2;
	private int sex = Women;
	private ResolvingErrCode resolvingErrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		resolvingErrCode = new ResolvingErrCode(activity);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editpersionalinfo);
		String title = "个人资料修改";
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
		// The same clickListener is handed to HeadView, so clicks on its views go through the
		// switch in clickListener.
		HeadView headView = new HeadView(activity, title, 4, clickListener);
		head.addView(headView.getView());

		for (int i = 0; i < 5; i++) {
			BottomViewInfo inf = new BottomViewInfo();
			inf.setIcoSelector(selector[i]);
			inf.setId(id[i]);
			infos.add(inf);
		}
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		BottomView bottomView = new BottomView(activity, infos);
		bottom.addView(bottomView.getView());
		img_touxiang = (ImageView) findViewById(R.id.wbinfo_touxiang_image);
		initTouXiang();
		btn_edit_touxiang = (ImageButton) findViewById(R.id.wb_wbinfo_edit_touxiang);
		btn_edit_touxiang.setOnClickListener(clickListener);
		// The click handler calls showContextMenu, so a plain tap on the edit button also opens
		// this gallery/camera menu.
		btn_edit_touxiang
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("请选择照片");
						menu.add(0, MENU_LOCAL_PICS, 0, "从图片库");
						menu.add(0, MENU_CAMERA, 0, "从照相机");
					}
				});
		myWbFaceParse = new WB_Face_Parse(this);
		v8NameView = findViewById(R.id.v8nameview);
		v8NameView.setOnClickListener(clickListener);
		v8name = (TextView) findViewById(R.id.v8name);
		trueNameView = findViewById(R.id.truenameview);

		trueNameView.setOnClickListener(clickListener);
		truename = (TextView) findViewById(R.id.truename);

		signatureView = findViewById(R.id.signatureview);
		signatureView.setOnClickListener(clickListener);
		signature = (TextView) findViewById(R.id.signature);

		male = (ImageButton) findViewById(R.id.wb_register_by_phone_male);
		maleView = findViewById(R.id.male_view);
		maleView.setOnClickListener(clickListener);
		femal = (ImageButton) findViewById(R.id.wb_register_by_phone_female);
		femaleView = findViewById(R.id.female_view);
		femaleView.setOnClickListener(clickListener);
		pDialog = new ProgressDialog(this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With no cached sign, the fields stay empty behind a dialog until UpdateV8Info_Ok
		// arrives; otherwise they show cached data at once and are refreshed when the thread
		// reports.
		if (MyWbInfo.getV8Sign() == null || MyWbInfo.getV8Sign().equals("")) {
			pDialog.setMessage("正在加载微吧用户信息...");
			pDialog.show();
		} else {
			initlizeData();
		}
		// Runs in both branches, so the profile is always refreshed from the server on entry.
		new UpdateV8InfoThread(MyWbInfo.getV8Id(), mHandler).start();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the cached icon file named by V8Ico from the icon directory, falling back to the
	 * default drawable. It is also called after a failed upload to undo the preview.
	 */
	private void initTouXiang() {
		Bitmap bm = GetBitMap.getBitmap(ConfigInfo.getIconPath(),
				MyWbInfo.getV8Ico());
		if (bm != null)
			img_touxiang.setImageBitmap(bm);
		else
			img_touxiang.setImageResource(R.drawable.wb_touxiang_default_big);
	}

	// / 初始化数据
	private void initlizeData() {

		mMyWbSign = MyWbInfo.getV8Sign();

		// Concatenating with "" turns a null into the text "null" instead of throwing.
		v8name.setText(MyWbInfo.getV8Name() + "");
		// Reread on every reload, so oldName tracks the latest loaded name.
		oldName = v8name.getText().toString();
		truename.setText(MyWbInfo.getV8TrueName() + "");
		// An empty sign or the placeholder sentence shows the wb_nosign resource instead of the
		// text.
		if (!"".equals(mMyWbSign)
				&& !"您还没有编辑您的微吧签名".equals(mMyWbSign)) {
			signature.setText(myWbFaceParse.addSmileySpans(mMyWbSign));
		} else {
			signature.setText(R.string.wb_nosign);
		}
		// Only the exact value "M" selects male; null or any other value selects female.
		if ("M".equals(MyWbInfo.getV8Sex())) {
			male.setBackgroundResource(R.drawable.radiobutton_xz);
			femal.setBackgroundResource(R.drawable.radiobutton);
			sex = Man;
		} else {
			male.setBackgroundResource(R.drawable.radiobutton);
			femal.setBackgroundResource(R.drawable.radiobutton_xz);
			sex = Women;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		super.onActivityResult(requestCode, resultCode, data);

		// Returning on cancel keeps the branches below from reading a data intent that may be
		// absent.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		// / 选择图库
		if (requestCode == REQUESTCODE_PICS) {
			uri = data.getData();
			startPhotoZoom(uri);
		}
		// / 拍照设置头像
		else if (requestCode == REQUESTCODE_CAMERA) {
			try {
				// Same file the camera intent was told to write in onContextItemSelected; the two
				// paths must stay in step.
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/temp" + ".png");
				uri = Uri.fromFile(f);
				// / 设置头像相关方法
				startPhotoZoom(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// / 检查结果

		else if (requestCode == REQUESTCODE_PHOTORESOULT) {
			System.out.println("photo already");
			// The crop step puts its bitmap in the "data" extra because startPhotoZoom sets
			// return-data.
			Bundle extras = data.getExtras();
			if (extras != null) {
				mBm = (Bitmap) extras.getParcelable("data");
				img_touxiang.setImageBitmap(mBm);
				// 提交到网络
				new UploadImgThread().start();
			}
		} else if (requestCode == REQUESTCODE_V8NAME) {
			// The keys "V8Name", "Signature" and "TrueName" come back from UploadMessageActivity;
			// a null or empty value leaves the field as it was.
			String v8NameString = data.getStringExtra("V8Name");
			if (v8NameString != null && !v8NameString.equals("")) {
				v8name.setText(v8NameString);
			}

		} else if (requestCode == REQUESTCODE_SIGNATURE) {
			String signatureString = data.getStringExtra("Signature");
			if (signatureString != null && !signatureString.equals("")) {
				signature
						.setText(myWbFaceParse.addSmileySpans(signatureString));
			}

		} else if (requestCode == REQUESTCODE_TRUENAME) {
			String trueNameString = data.getStringExtra("TrueName");
			if (trueNameString != null && !trueNameString.equals("")) {
				truename.setText(trueNameString);
			}

		}
	}

	/**
	 * msg.obj carries the server response code so the failure cases can pass it to
	 * ResolvingErrCode.
	 */
	private void sendMsg(int flag, String rspCode) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = rspCode;
		mHandler.sendMessage(msg);
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views posted from worker
	 * threads.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OK_UpTouxiang:
				Toast.makeText(activity, "头像更改成功", Toast.LENGTH_SHORT).show();
				// Writes the uploaded bitmap into the icon cache so later calls to initTouXiang
				// show the new avatar.
				save(mBm);
				break;
			case FAIL_UpTouxiang:
				String rspCode = (String) msg.obj;
				resolvingErrCode.dealRspCode(rspCode,true,"头像更改失败:");
				initTouXiang();
				break;
			case NET_Error:
				if (pDialog.isShowing())
					pDialog.dismiss();
				Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				initTouXiang();
				break;
			case OK_WbInfoEdit:
				if (pDialog.isShowing())
					pDialog.dismiss();
				// 展示信息
				Toast.makeText(activity, "微吧信息修改成功", Toast.LENGTH_SHORT).show();
				// Only name, sign and nickname are copied into MyWbInfo; true name and sex are not
				// written here.
				MyWbInfo.setV8Name(mMyWbName);
				MyWbInfo.setV8Sign(mMyWbSign);
				MyWbInfo.setV8NickName(mMyWbName);

				// Tells the calling screen the profile changed before closing.
				setResult(RESULT_OK);
				finish();
				break;
			case FAIL_WbInfoEdit:
				if (pDialog.isShowing())
					pDialog.dismiss();
				// 展示信息
				rspCode = (String) msg.obj;
				resolvingErrCode.dealRspCode(rspCode,true,"微吧信息修改失败:");
				break;
			case UpdateV8Info_Ok:
				if (pDialog.isShowing())
					pDialog.dismiss();
				initlizeData();
				initTouXiang();
				break;
			case UpdateV8Info_Fail:
				if (pDialog.isShowing())
					pDialog.dismiss();
				// 展示信息
				rspCode = (String) msg.obj;
				resolvingErrCode.dealRspCode(rspCode,true,"获取微吧用户信息失败:");
				break;
				
			case NameIsUsed:
				if (pDialog.isShowing())
					pDialog.dismiss();
				Toast.makeText(activity, "该微吧名已被注册,请换一个", Toast.LENGTH_SHORT)
						.show();

				break;
			case chechNameError:
				if (pDialog.isShowing())
					pDialog.dismiss();
				rspCode = (String) msg.obj;
				resolvingErrCode.dealRspCode(rspCode,true,"微吧信息修改失败:");
				break;
			case NET_ERROR:
				if (pDialog.isShowing())
					pDialog.dismiss();
				Toast.makeText(activity, "检测微吧名是否可用失败:网络连接失败.",
						Toast.LENGTH_SHORT).show();
				break;
			case checkNameOk:
				// Reads the fields again here because this case is reached both from the
				// unchanged-name path and from the name check thread.
				mMyWbName = v8name.getText().toString();
				mMyWbSign = signature.getText().toString();
				mMyTrueName = truename.getText().toString();
				String[] paramNames = null;
				String[] paramValues = null;
				String sex_string = "W";
				if (sex == 1) {
					sex_string = "M";
				}
				// paramNames[i] pairs with paramValues[i]. The sign fills both v8Sign and v8Desc,
				// and the name fills both v8Name and v8NickName; for example, sex 1 sends sex="M".
				paramNames = new String[] { "v8Id", "v8Name", "v8Sign",
						"v8Desc", "v8Scope", "v8NickName", "v8UserType",
						"sex", "trueName" };
				paramValues = new String[] { MyWbInfo.getV8Id(), mMyWbName,
						mMyWbSign, mMyWbSign, MyWbInfo.getV8Scope(),
						mMyWbName, MyWbInfo.getV8UserType(), sex_string,
						mMyTrueName };
				mWbInfoUtil = new WB_WbInfoEditUtil(paramNames, paramValues);
				// The edit call runs off the main thread and reports back through sendMsg.
				new WbInfoEditThread().start();
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 更换头像
			case R.id.wb_wbinfo_edit_touxiang:
				v.showContextMenu();
				break;

			// 微吧名
			case R.id.v8nameview: {
				Intent nameIntent = new Intent(activity,
						UploadMessageActivity.class);
				// MessageType 4, 5 and 6 are sent by the name, true-name and signature views, each
				// with the field's current text as Content.
				nameIntent.putExtra("MessageType", 4);
				nameIntent.putExtra("Content", v8name
						.getText().toString());
				startActivityForResult(nameIntent, REQUESTCODE_V8NAME);
			}
				break;
			// 真实姓名
			case R.id.truenameview: {
				Intent trueNameIntent = new Intent(activity,
						UploadMessageActivity.class);
				trueNameIntent.putExtra("MessageType", 5);
				trueNameIntent.putExtra("Content",
						truename.getText().toString());
				startActivityForResult(trueNameIntent, REQUESTCODE_TRUENAME);
			}
				break;
			// 女
			case R.id.female_view:
				male.setBackgroundResource(R.drawable.radiobutton);
				femal.setBackgroundResource(R.drawable.radiobutton_xz);
				sex = Women;
				break;
			// 男
			case R.id.male_view:
				male.setBackgroundResource(R.drawable.radiobutton_xz);
				femal.setBackgroundResource(R.drawable.radiobutton);
				sex = Man;
				break;
			// 微吧签名
			case R.id.signatureview: {
				Intent signatureIntent = new Intent(activity,
						UploadMessageActivity.class);
				signatureIntent.putExtra("MessageType", 6);
				signatureIntent.putExtra("Content",
						signature.getText().toString());
				startActivityForResult(signatureIntent, REQUESTCODE_SIGNATURE);
			}
				break;
			// 提交更换
			case R.id.querenbutton: {
				// 首先得到用户数据
				mMyWbName = v8name.getText().toString();
				// A non-null result is shown as the offending characters; only null lets the
				// submit continue.
				String tmpString = Utils.isGood(mMyWbName);
				if (tmpString != null) {
					Toast.makeText(activity,
							" 查找到特殊字符" + tmpString + "，请重新输入",
							Toast.LENGTH_SHORT).show();

				} else {

					// 检查中文长度是否大于10，英文长度是否大于2倍10

					int nameLength = mMyWbName.length();
					// A name with any character in the checked CJK range is limited to 10 chars,
					// otherwise 20. For example, "ab中" (3 chars) uses the 10 limit, while 15 Latin
					// letters pass under 20.
					boolean nameIsChinese = isChinese(mMyWbName);
					if ((nameIsChinese && nameLength > 10)
							|| (!nameIsChinese && nameLength > 20)) {
						Toast.makeText(activity, "吧名过长,请输入10个以内中文或20个以内英文.",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 更新姓名长度范围同上
					mMyTrueName = truename.getText().toString();
					// Same rule for the real name with limits 6 and 12.
					int trueNameLength = mMyTrueName.length();
					boolean trueNameIsChinese = isChinese(mMyTrueName);
					if ((trueNameIsChinese && trueNameLength > 6)
							|| (!trueNameIsChinese && trueNameLength > 12)) {
						Toast.makeText(activity,
								"真实姓名过长,请输入6个以内中文或12个以内英文.", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// / 校验微吧名
					// 如未改名字放行
					if (mMyWbName.equals(oldName)) {
						// Posts to the queue rather than running at once, so the dialog below is
						// shown before checkNameOk is handled on this thread.
						sendMsg(checkNameOk);
					} else {
						new CheckV8NameTread(mMyWbName).start();
					}

					pDialog.setMessage("正在提交，请稍等....");
					pDialog.show();
				}
			}
				break;

			}
		}
	};

	// /菜单
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns true so the menu selection counts as consumed.
		super.onContextItemSelected(item);

		switch (item.getItemId()) {
		// / 从图片库
		case MENU_LOCAL_PICS: {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUESTCODE_PICS);
		}
			break;

		// / 从照相机
		case MENU_CAMERA: {
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to temp.png, which onActivityResult then passes to
			// the crop step.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.png")));
			startActivityForResult(captureIntent, REQUESTCODE_CAMERA);
			break;
		}
		}
		return true;
	}

	// / 用户名检测
	private class CheckV8NameTread extends Thread {

		private String v8Name;

		public CheckV8NameTread(String v8Name) {
			this.v8Name = v8Name;
		}

		@Override
		public void run() {
			super.run();
			// A null code means no response and gives NET_ERROR. "10700109" gives NameIsUsed,
			// "00000000" gives checkNameOk, and any other code gives chechNameError with the code.
			String rspCode = V8NameUtil.getRspCode(v8Name);
			hasCheck = true;
			if (rspCode != null) {

				if (rspCode.equals("10700109")) {
					sendMsg(NameIsUsed);
				} else if (!rspCode.equals("00000000")) {
					sendMsg(chechNameError, rspCode);
				} else if (rspCode.equals("00000000")) {
					sendMsg(checkNameOk);
				}

			} else {
				sendMsg(NET_ERROR);
			}
		}
	}

	// / 上传头像
	private class UploadImgThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 返回处理结果
			String rspCode = WB_TouxiangUtil
					.getRspCode(getBase64(bitmap2Byte(mBm)));

			if (rspCode != null) {
				// 00000000代表更新成功
				if ("00000000".equals(rspCode))
					sendMsg(OK_UpTouxiang);
				// 10100003代表token无效
				else if ("10100003".equals(rspCode)) {
					// On "10100003" a token is requested again through TokenIdUtil before the
					// message is sent.
					TokenIdUtil.getTokenId();
					sendMsg(TOKENID_InValid);
				} else
					sendMsg(FAIL_UpTouxiang, rspCode);
			} else {
				sendMsg(NET_Error);
			}
		}
	}

	// / 修改微吧信息
	private class WbInfoEditThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Relies on mWbInfoUtil, which checkNameOk assigns just before starting this thread.
			String rspCode = mWbInfoUtil.getRspCode();
			if (rspCode != null) {
				if ("00000000".equals(rspCode))
					sendMsg(OK_WbInfoEdit);
				else if ("10100003".equals(rspCode)) {
					TokenIdUtil.getTokenId();
					sendMsg(FAIL_WbInfoEdit, rspCode);
				} else
					sendMsg(FAIL_WbInfoEdit, rspCode);
			} else {
				sendMsg(NET_Error);
			}
		}
	}

	/** 保存到本地 */
	private void save(Bitmap bm) {

		// The file name comes from the V8Ico URL; if none can be derived, nothing is saved.
		String fileName = FileDirectory.getFileNameByURL(MyWbInfo.getV8Ico());
		if (fileName != null) {
			File f = new File(ConfigInfo.getIconPath() + fileName);
			try {
				if (!f.exists())
					f.createNewFile();
				FileOutputStream bos = new FileOutputStream(f);
				// For PNG, Android ignores the quality argument, so 50 has no effect on the
				// output.
				bm.compress(Bitmap.CompressFormat.PNG, 50, bos);
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** bitmap转Byte[] */
	private byte[] bitmap2Byte(Bitmap bm) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 50, bos);
		return bos.toByteArray();
	}

	/** Byte[]转BASE64 */
	private String getBase64(byte[] b) {
		// Passes a null byte array through as a null string.
		String s = null;
		if (b != null) {
			s = new String(Base64.encode(b));
		}
		return s;
	}

	/** 设置头像 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 region scaled to 85×85 pixels and returned inline, so the
		// result arrives under REQUESTCODE_PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 85);
		intent.putExtra("outputY", 85);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_PHOTORESOULT);
	}

	public boolean isChinese(String string) {
		boolean b = false;
		for (int i = 0; i < string.length(); i++) {
			// 获取字符串中的每个字符
			String subString = string.substring(i, i + 1);
			// 利用正则表达式
			String regExp = "[\\u4e00-\\u9fbf]+";

			// 只要有一个字符是中文即返回true
			if (subString.matches(regExp)) {
				b = true;
				break;
			}
		}
		return b;
	}
}
