/*
 * A single compose screen that serves several purposes, chosen by the "MessageType" intent extra
 * (default 2). onCreate hides tool buttons, sets the title and the character limit for that mode,
 * and installs a watcher that shows how many characters remain. The confirm button does one of two
 * things. Modes 4, 5, 6, 7, 10 and 11 hand the text straight back to the caller through setResult.
 * Modes 1, 2, 3, 8 and 9 start a worker thread, which reports back through the handler using the
 * public what codes. Gallery and camera pictures are size-checked, scaled to at most 320 px wide
 * and uploaded on a thread; the returned URL is then appended to the next post. A successful send
 * shows a dialog for two seconds and finishes with RESULT_OK.
 */
package com.quatetix.view.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyWbInfo;
import com.quatetix.info.AccountBindInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.myview.HeadView;
import com.quatetix.soap.TianjiaLiuyanUtil;
import com.quatetix.soap.WB_FabiaoDongtaiUtil;
import com.quatetix.thread.FaBuDongTaiThread;
import com.quatetix.thread.FeedBackThread;
import com.quatetix.thread.HuifuDongtaiThread;
import com.quatetix.thread.LiuyanThread;
import com.quatetix.thread.UploadImgThread;
import com.quatetix.utils.ResolvingErrCode;
import com.quatetix.utils.WB_Face_Parse;
import com.quatetix.view.login.LoginActivity;
import com.quatetix.view.weiba.Share2Activity;
import com.quatetix.view.weiba.StartSessionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class UploadMessageActivity extends MyActivity {
	private final String LOGTAG="UploadMessage";

	/**
	 * Public so worker threads can post them to the handler. All four success codes share one
	 * branch, and all four failure codes share another that treats msg.obj as a response-code
	 * string.
	 */
	public static final int FaBuDongTai_Ok=10;
	public static final int FaBuDongTai_Fail=11;
	public static final int UploadPic_Ok=12;
	public static final int UploadPic_Fail=13;
	public static final int Huifu_Ok=14;
	public static final int Huifu_Fail=15;
	public static final int LiuYan_Ok=16;
	public static final int LiuYan_Fail=17;
	public static final int FeedBack_OK=18;
	public static final int FeedBack_Fail=19;
	/**
	 * Has a handler case that does nothing.
	 */
	private static final int DismissDialog=8;
	public static final int Net_Error=9;

	private Activity activity;

	private AlertDialog dialog;
	private View alertView;
	private TextView alertText;

	/**
	 * The scaled bitmap last picked or shot. After a successful send it is scaled again and
	 * written to disk by save, then cleared.
	 */
	private Bitmap mBm;
	/**
	 * Empty until an upload succeeds; then it holds "[F]url[/F]", which modes 2 and 3 append to
	 * the post text. It is reset to empty after a successful send.
	 */
	private String mPicUrl="";
	private boolean isExpand=true;
	private ImageButton queDingButton;
	private ImageView tmpImageView;

	private EditText mEdit; //编辑框对象

	/**
	 * Lets the UploadPic_Ok branch show a preview of the picture if it has not been reclaimed by
	 * then.
	 */
	private SoftReference<Bitmap> bmCache; //对暂存的图片bitmap进行软引用

	private TextView mTextNum; //剩余输入的字数
	/**
	 * Default limit, overwritten per mode in onCreate. Any change must happen before the
	 * LengthFilter is built from it, or the filter keeps the old value.
	 */
	private int _FEED_MAX_LENGTH=140; //最长的输入字数

	/**
	 * 1 feedback, 2 post, 3 product comment, 4 name, 5 real name, 6 signature, 7 private message,
	 * 8 reply, 9 message, 10 age, 11 email. The same value selects the branch in the confirm
	 * handler.
	 */
	private int type=2;//当前发布的类型,默认是2,即发布动态
	private UserFeedInfo feedInfo;
	private String liuyanV8Id;

	private String title;

	/**
	 * Keys that onActivityResult uses to tell apart the screens started from the tool buttons.
	 */
	private static final int REQUESTCODE_PICS = 90;
	private static final int REQUESTCODE_CAMERA = 91;
	private static final int REQUESTCODE_FACE = 92;
	private static final int REQUESTCODE_AT = 93;
	private static final int REQUESTCODE_SHARE=94;
	private static final int Delete = 200;
	private LinearLayout textNumLinearLayout;
	private ImageButton picButton;
	private ImageButton cameraButton;
	private ImageButton atButton;
	private ImageButton faceButton;
	private ImageButton shareButton;

	private WB_Face_Parse myWbFaceParse;

	// 绑定用户信息集合
	private ArrayList<AccountBindInfo> bindInfos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		activity=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.uploadmessage);
		if(ConfigInfo.getTagLogin()==1){
			Toast.makeText(activity, "您还没有登录，不能查看这些信息", 1).show();
			Intent tmpIntent = new Intent();
			tmpIntent.setClass(activity, LoginActivity.class);
			tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tmpIntent);
			finish();
		}
		myWbFaceParse=new WB_Face_Parse(this);
		textNumLinearLayout=(LinearLayout) findViewById(R.id.textnumlinearlayout);
		mTextNum=(TextView) findViewById(R.id.textcount);
		tmpImageView=(ImageView) findViewById(R.id.tmppic);
		mEdit=(EditText) findViewById(R.id.edit);
		picButton=(ImageButton) findViewById(R.id.pic);
		picButton.setOnClickListener(clickListener);
		faceButton=(ImageButton) findViewById(R.id.face);
		faceButton.setOnClickListener(clickListener);
		cameraButton=(ImageButton) findViewById(R.id.camera);
		cameraButton.setOnClickListener(clickListener);
		atButton=(ImageButton) findViewById(R.id.at);
		atButton.setOnClickListener(clickListener);
		shareButton=(ImageButton) findViewById(R.id.share);
		shareButton.setOnClickListener(clickListener);
		// Every later per-mode decision reads this field, so it is set before the switch.
		type = this.getIntent().getIntExtra("MessageType", 2);
		switch (type) {
		case 1:
			title="信息反馈";
			picButton.setVisibility(View.GONE);
			faceButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			atButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			break;
		case 2:
			title="发布动态";
			String atTa=this.getIntent().getStringExtra("atTa");
			// Prefills a mention as "@name " so the cursor follows a space.
			if(atTa!=null&&!atTa.equals(""))mEdit.append("@"+atTa+" ");
			break;
		case 3:
			picButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			productId=this.getIntent().getStringExtra("ProductId");
			productName=this.getIntent().getStringExtra("ProductName");
			// The product name in book-title brackets is prefilled, and the cursor is placed after
			// it.
			String tmpString="《"+productName+"》";
			mEdit.setText(tmpString);
			title="评论";
			mEdit.setSelection(tmpString.length());
			// 保证书名号部分不被删除
			mEdit.addTextChangedListener(new TextWatcher() {
				private CharSequence constant="《"+productName+"》";
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only the length is compared. For a name "AB" the prefix is 4 characters
					// long, so deleting down to 3 characters restores the prefix and moves the
					// cursor to its end.
					if(mEdit.getText().length()<constant.length()){
						mEdit.setText(constant);
						mEdit.setSelection(constant.length());
					}

				}     
			});
			break;
		case 4:
		case 10:
		case 11:	
			picButton.setVisibility(View.GONE);
			faceButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			atButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			// These three modes edit one field and return it to the caller. Mode 10 accepts digits
			// only, up to 2; mode 11 keeps the default limit but hides the counter.
			mEdit.setSingleLine();
			if(type==4){
				title="修改吧名";
				_FEED_MAX_LENGTH=10;
			}
			else if(type==10){
				title="修改年龄";
				mEdit.setKeyListener(new NumberKeyListener() {					
					@Override
					protected char[] getAcceptedChars() {
						return new char[] {'1','2','3','4','5','6','7','8','9','0' };
					}

					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_NUMBER;
					}
				});
				_FEED_MAX_LENGTH=2;
				textNumLinearLayout.setVisibility(View.GONE);
			}
			else if(type==11){
				title="修改邮箱";
				textNumLinearLayout.setVisibility(View.GONE);
			}
			break;
		case 5:
			picButton.setVisibility(View.GONE);
			faceButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			atButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			title="修改真实姓名";
			mEdit.setSingleLine();
			_FEED_MAX_LENGTH=6;
			break;
		case 6:
			atButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			picButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			title="修改签名";
			_FEED_MAX_LENGTH=30;
			break;
		case 7:
			atButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			title="私信";		
			break;
		case 8:
			picButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			title="动态回复";
			feedInfo=(UserFeedInfo) this.getIntent().getSerializableExtra("UserfeedInfo");			
			break;
		case 9:
			atButton.setVisibility(View.GONE);
			picButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			title="留言";
			liuyanV8Id=this.getIntent().getStringExtra("v8Id");
			break;

		}
		// A "Content" extra replaces whatever the switch prefilled, including the bracketed prefix
		// or the mention.
		String content = this.getIntent().getStringExtra("Content");
		if(content != null){
			mEdit.setText(content);
			mEdit.setSelection(content.length());
		}
		int tmpCount=mEdit.getText().toString().length();
		// Remaining characters are the limit minus the current length, floored at 0. For example,
		// 140 with 12 prefilled characters shows 128.
		mTextNum.setText(String.valueOf(_FEED_MAX_LENGTH>tmpCount?_FEED_MAX_LENGTH-tmpCount:0));
		// Installed after all prefilling, so it limits later typing only.
		mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_FEED_MAX_LENGTH) });    
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mText=mEdit.getText().toString();
				int len=mText.length();
				// Recomputed on every edit; with a limit of 10 and 10 characters typed, it shows
				// 0.
				len=_FEED_MAX_LENGTH>=len?_FEED_MAX_LENGTH-len:0;
				mTextNum.setText(String.valueOf(len));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}     
		});


		LinearLayout head=(LinearLayout) findViewById(R.id.head);
		// The head view gets the same listener, so its confirm button is handled by the
		// quedingbutton case below.
		HeadView headView=new HeadView(activity, title, 3, clickListener);
		head.addView(headView.getView());
		// Kept so the success and failure paths can re-enable it after the confirm handler
		// disables it.
		queDingButton=(ImageButton) headView.getView().findViewById(R.id.quedingbutton);
		// Created once and reused for every success message; only its text changes.
		dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle("提示");
		View alertView=View.inflate(this, R.layout.alert_dialog, null);
		alertText=(TextView) alertView.findViewById(R.id.alertText);
		dialog.setView(alertView);
		pDialog=new ProgressDialog(this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	private WB_FabiaoDongtaiUtil mFBDtUtil;

	private TianjiaLiuyanUtil mUtils;

	private ProgressDialog pDialog;
	private String productId;
	private String productName;

	/**
	 * Created on the main thread, so the result codes from worker threads are handled on the UI
	 * thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case DismissDialog:
				break;

			case FaBuDongTai_Ok:
			case FeedBack_OK:
			case Huifu_Ok:
			case LiuYan_Ok:
				pDialog.dismiss();
				if(msg.what==Huifu_Ok) alertText.setText("回复成功!");
				else if(msg.what==FaBuDongTai_Ok)alertText.setText("发布成功!");
				else if(msg.what==LiuYan_Ok)alertText.setText("留言成功!");
				else if(msg.what==FeedBack_OK)alertText.setText("信息反馈成功!");
				dialog.show();
				// Leaves the confirmation visible for 2000 ms, then closes with RESULT_OK so the
				// caller can refresh.
				new Handler().postDelayed(new Runnable(){   
					public void run() {   
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
					}   
				}, 2000);
				tmpImageView.setVisibility(View.GONE);

				// If a picture was part of the send, it is scaled again and saved under the name
				// taken from the uploaded URL.
				if(mBm != null)
				{
					save(bitmapUtil(mBm));
					mBm = null;
				}
				// Re-enables the button disabled before the send, and clears the text and picture
				// URL for a possible next use.
				queDingButton.setClickable(true);
				mEdit.setText("");
				mPicUrl="";
				break;

			case FaBuDongTai_Fail:
			case Huifu_Fail:
			case LiuYan_Fail:
			case FeedBack_Fail:	
				pDialog.dismiss();
				tmpImageView.setVisibility(View.GONE);
				queDingButton.setClickable(true);
				// Failure messages carry the server response code as a String in obj.
				String rspCode=(String) msg.obj;				
				if(msg.what==Huifu_Fail) 
					new ResolvingErrCode(activity).dealRspCode(rspCode, true, "回复失败：");
				else if(msg.what==FaBuDongTai_Fail) 
					new ResolvingErrCode(activity).dealRspCode(rspCode, true, "发布失败：");
				else if(msg.what==LiuYan_Fail) 
					new ResolvingErrCode(activity).dealRspCode(rspCode, true, "留言失败：");
				else if(msg.what==FeedBack_Fail) 
					new ResolvingErrCode(activity).dealRspCode(rspCode, true, "信息反馈失败：");
				break;

			case UploadPic_Ok:
				pDialog.dismiss();
				Toast.makeText(activity, "图片上传成功", 1).show();
				// Wraps the uploaded URL in [F] tags so it can be appended directly to the post
				// text.
				mPicUrl="[F]"+ConfigInfo.getTmpUrl()+"[/F]";
				if(bmCache!=null && bmCache.get()!=null){
					tmpImageView.setImageBitmap(bmCache.get());
					tmpImageView.setVisibility(View.VISIBLE);
				}
				break;
			case UploadPic_Fail:
				pDialog.dismiss();
				String rspCode2=(String) msg.obj;
				new ResolvingErrCode(activity).dealRspCode(rspCode2, true,"图片上传失败:");
				break;
			// Resets the same UI state as a failure, but shows a generic network message instead
			// of a decoded code.
			case Net_Error:
				pDialog.dismiss();
				tmpImageView.setVisibility(View.GONE);
				queDingButton.setClickable(true);
				Toast.makeText(activity, "网络异常，请稍候重试", 1).show();
				break;

			}

		}
	};

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){			 
			case R.id.quedingbutton://确定按钮

				// Mode 2 skips the empty check, because a post may consist of a picture alone;
				// that case is checked further down.
				if(mEdit.getText().toString().equals("") && type!=2)
					Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
				else
				{
						String content=mEdit.getText().toString();
						if(content != null && content.equals("") == false){
							if(content.indexOf("http://")!=-1){
								content = "<![CDATA[" + content + "]]>";
							}
						}
						switch(type){											
						case 1:
							if(!content.trim().equals("")){
								new FeedBackThread(content,handler).start();
								pDialog.setMessage("正在发送...");
								pDialog.show();
							}
							else{
								Toast.makeText(activity, "您输入的内容为空，请重新输入", Toast.LENGTH_LONG).show();
							}
							break;
						case 2:
						case 3:
							// Blank text is accepted only when a picture has been uploaded; the
							// text then becomes a share-picture tag. Empty text plus a picture
							// sends "#分享图片#[F]url[/F]".
							if(content==null || content.equals("") || content.trim().equals("")){//动态内容为空
								if(mPicUrl==null || mPicUrl.equals("")){
									Toast.makeText(activity, "动态内容为空", Toast.LENGTH_SHORT).show();
									break;
								}
								content = "#分享图片#";
							}
								
							String dongtai=content+mPicUrl;

							// Disabled until the handler receives a result, so a second tap cannot
							// start a second post.
							queDingButton.setClickable(false);

							// Comments pass the product id and a different first argument to the
							// same utility; plain posts also use the share accounts from
							// bindInfos.
							if(type==3){
								mFBDtUtil=new WB_FabiaoDongtaiUtil("17",dongtai,bindInfos,productId);
								pDialog.setMessage(getString(R.string.fabiaoshuping));
							}
							else{
								mFBDtUtil=new WB_FabiaoDongtaiUtil("14",dongtai,bindInfos);
								pDialog.setMessage(getString(R.string.fabudongtai));
							}
							pDialog.show();

							new FaBuDongTaiThread(mFBDtUtil, handler).start();
							break;							
						// Modes 5, 6 and 7 only return the text under their own extra key; the
						// caller does the sending.
						case 5:
							Intent dataIntent=new Intent();
							dataIntent.putExtra("TrueName", content);
							setResult(RESULT_OK,dataIntent);
							finish();
							break;
						case 6:
							Intent dataIntent2=new Intent();
							dataIntent2.putExtra("Signature", content);
							setResult(RESULT_OK,dataIntent2);
							finish();
							break;
						case 7:
							Intent dataIntent3=new Intent();
							dataIntent3.putExtra("Message", content);
							setResult(RESULT_OK,dataIntent3);
							finish();
							break;
						case 8:
							// A reply sends the own v8 id, the text and the feed id, in that
							// order. feedInfo comes from the "UserfeedInfo" extra and must be
							// present in mode 8.
							String mObjectUserId = MyWbInfo.getV8Id();
							String mUpMessageId = feedInfo.getUserFeedId();
							if(!content.trim().equals("")){
								String[] paramValues={mObjectUserId,content,mUpMessageId};
								pDialog.setMessage(getString(R.string.dongtaihuifu));
								pDialog.show();
								new HuifuDongtaiThread(paramValues,handler).start();
							}
							else{
								Toast.makeText(activity, "您输入的内容为空，请重新输入", Toast.LENGTH_LONG).show();
							}
							break;
						case 9:
							// Sends to the v8 id passed in the "v8Id" extra.
							mUtils=new TianjiaLiuyanUtil(liuyanV8Id, content);
							new LiuyanThread(mUtils, handler).start();						
							break;
						case 4:
						case 10:
						case 11:
							// All three single-field modes return their value under the same
							// "V8Name" key.
							Intent dataIntent4=new Intent();
							dataIntent4.putExtra("V8Name", content);
							setResult(RESULT_OK,dataIntent4);
							finish();
							break;
						}
					}
				
				break;
			case R.id.face:
				// Opens the face picker, which inserts into mEdit and uses the title.
				myWbFaceParse.initFaceWindow(mEdit,title);
				break;
			case R.id.pic://选取图片
				Intent intent=new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, REQUESTCODE_PICS);

				break;	
			case R.id.camera://照相
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes to test.jpg in the external storage root. The result handler
				// reads that same path, because it does not use the returned intent.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg")));
				startActivityForResult(cameraIntent, REQUESTCODE_CAMERA);
				break;	
			case R.id.at://@好友
				Intent atIntent = new Intent();
				atIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				atIntent.putExtra("Feed", true);
				atIntent.setClass(activity, StartSessionActivity.class);
				// The contact picker is expected to return the chosen names as a "WBContacts"
				// string list.
				startActivityForResult(atIntent, REQUESTCODE_AT);
				break;	
				
			case R.id.share://分享的WB
				Intent shareIntent = new Intent();
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);					
				shareIntent.setClass(activity, Share2Activity.class);
				// The share screen returns the chosen accounts as an "AccountBindInfo" extra; they
				// are sent along with the next post.
				startActivityForResult(shareIntent, REQUESTCODE_SHARE);
				break;
			}
		}		 

	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are processed; a cancelled share clears any previously chosen accounts.
		if(resultCode==RESULT_OK){
			if(requestCode==REQUESTCODE_PICS){//从文件中读取
				Uri uri= data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
				if(actualimagecursor!=null) actualimagecursor.moveToFirst();
				ContentResolver cr = this.getContentResolver();

				try {

					//若发现照片大小大于2M，提醒用户重新选择一张图片
					InputStream in = cr.openInputStream(uri);
					int ch;
					
					ch = 0;
					byte[] buf = new byte[8192];
					int n;
					while(ch <= 2*1024*1024 && (n = in.read(buf)) != -1) ch += n;
					in.close();
					LOG.LOG(Log.INFO, LOGTAG, "the upload img size is " +ch);
					// The limit is 2*1024*1024 = 2097152 bytes, measured by reading a freshly
					// opened stream.
					if(ch <= 2*1024*1024)
					{
						// The first stream has already been consumed, so decoding needs a fresh
						// one.
						InputStream in2 = cr.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(in2);
						in2.close();
						if(bitmap != null){
							// The picture is scaled before upload, so mBm and the uploaded image
							// are 320 px wide or less.
							mBm = bitmapUtil(bitmap);
							pDialog.setMessage("正在上传图片...");
							pDialog.show();
							new UploadImgThread(mBm, handler).start();
						}
					}
					else
					{
						Toast.makeText(activity, "您上传的图片大于2M,请选择小图片上传", Toast.LENGTH_LONG ).show();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==REQUESTCODE_CAMERA){//从相机中读取
				Uri uri= Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
				LOG.LOG(Log.INFO, LOGTAG, "uri is "+uri);
				ContentResolver cr = this.getContentResolver();
				
				//若发现照片大小大于2M，提醒用户重新选择一张图片
				try {
					InputStream in = cr.openInputStream(uri);
					int ch;
					
					// For the camera file, the size is taken from available() on the opened stream
					// rather than by reading it.
					ch = in.available();
					in.close();
					LOG.LOG(Log.INFO, LOGTAG, "the upload img size is " +ch);
					if(ch <= 2*1024*1024)
					{
						InputStream in2 = cr.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(in2);
						in2.close();
						if(bitmap != null){
							mBm = bitmapUtil(bitmap);
							pDialog.setMessage("正在上传图片...");
							pDialog.show();
							new UploadImgThread(mBm, handler).start();
						}
					}
					else
					{
						Toast.makeText(activity, "您上传的图片大于2M,请选择小图片上传", Toast.LENGTH_LONG).show();
					}				
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			else if(requestCode==REQUESTCODE_AT){//选好友@回来
				ArrayList<String> tmpArray = data.getStringArrayListExtra("WBContacts");
				if(tmpArray!=null && tmpArray.size()>0){
					StringBuffer tmpBuffer=new StringBuffer();
					Iterator<String> it = tmpArray.iterator();
					while(it.hasNext()){
						// Each contact becomes "@name ", so ["a","b"] appends "@a @b ".
						tmpBuffer.append("@").append(it.next()).append(" ");
					}
					mEdit.append(tmpBuffer.toString());
				}
			}
			else if(requestCode==REQUESTCODE_SHARE){//分享创建好wb
				bindInfos = (ArrayList<AccountBindInfo>) data.getSerializableExtra("AccountBindInfo");			
			}
			// Refreshes the soft reference after any OK result while a picture is held, so the
			// upload-success branch can show it.
			if(mBm != null)
			{
				/************************************************************************
				 * 绑定暂存的bitmap
				 ************************************************************************/
				bmCache= new SoftReference<Bitmap> (mBm);
			}
			
		}
		else if(requestCode==REQUESTCODE_SHARE){
			bindInfos=null;
		}
	}

	/**
	 * Scales down only images wider than 320 px, keeping the aspect ratio. A 640x480 image gets
	 * scale 0.5 and becomes 320x240; narrower images keep scale 1.
	 */
	private Bitmap bitmapUtil(Bitmap bitmap)
	{
		int bm_w = bitmap.getWidth();
		int bm_h = bitmap.getHeight();
		float scale = 1;
		
		if(bm_w > 320)
		{
			scale = 320f / (float)bm_w;
		}
		
		// 设定缩放比例
		Matrix ma = new Matrix();
		ma.postScale(scale, scale);
		
		// 改变图片的宽高
		bitmap = Bitmap.createBitmap(bitmap, 0, 0,bm_w, bm_h, ma, true);
		
		return bitmap;
	}

	private void save(Bitmap b) {			
		// The name is derived from the last uploaded URL. When none can be derived, nothing is
		// written.
		String fileName = FileDirectory.getFileNameByURL(ConfigInfo.getTmpUrl());

		if(fileName==null) return ;
		File f=new File(ConfigInfo.getIconPath()+fileName);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream bos = new FileOutputStream(f);
			// Writes as PNG, a lossless format, so the quality argument has no effect. Errors are
			// printed and otherwise ignored.
			b.compress(Bitmap.CompressFormat.PNG, 50, bos);			
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
