/*
 * Splash and start-up screen of a payment plugin. onCreate shows version text and, after 3000 ms,
 * runs SplashRunnable; static helpers let other plugin classes set the resource store and config
 * path and run the private steps. Those steps check bundled drawable digests, validate the
 * caller's command and order into PluginState, pick a proxy from the SIM, and load the certificate
 * config into the native layer through initBottomData. requestPluginInit sends a type 8198
 * request; responseCallBack either hands new config to ConfigUnpackThread, or stores the server
 * anchor and sends a type 8223 order check. A successful check copies the order details into
 * PluginState and opens IndexActivity.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.JNIInitBottomData;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import unnamed.BaseResponse;
import unnamed.CertConfig;
import unnamed.ConfigMapParser;
import unnamed.ConfigUnpackThread;
import unnamed.CryptoUtil;
import unnamed.CheckOrderMessage;
import unnamed.EncryptedRecord;
import unnamed.ErrorDialogListener;
import unnamed.InitDialogListener;
import unnamed.PluginConstants;
import unnamed.PluginInitMessage;
import unnamed.PluginMessageHandler;
import unnamed.PluginState;
import unnamed.ResourceStore;
import unnamed.SecureStore;
import unnamed.ServerConfig;
import unnamed.SplashRunnable;

public class MainActivity extends Activity implements UIResponseListener{
	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static MainActivity instance=null;
	/**
	 * Given this activity so it can reach the members exposed by the static helpers below.
	 */
	private Handler handler=new PluginMessageHandler(this);

	private static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");// 联网调用时,查询首选APN的路径字串
    /**
     * Both fields start null and must be set through the static setters before checkResourceConfig
     * or initBottomData runs, since those use them directly.
     */
    private ResourceStore resourceStore;
	private String configPath;
	
	// 以下静态方法供插件内其他类访问本页面的成员
	public static ResourceStore setResourceStore(MainActivity activity, ResourceStore store) {
		activity.resourceStore = store;
		return store;
	}

	/**
	 * Returns its argument so callers can assign and use the path in one expression.
	 */
	public static String setConfigPath(MainActivity activity, String path) {
		activity.configPath = path;
		return path;
	}

	/**
	 * Each of these static runners only forwards to the private method of the given instance.
	 */
	public static boolean runResourceCheck(MainActivity activity) {
		return activity.checkResourceConfig();
	}

	public static boolean runCommandValidation(MainActivity activity, byte[] order, String command) {
		return activity.validateCommand(order, command);
	}

	public static void runCarrierDetection(MainActivity activity) {
		activity.detectCarrier();
	}

	public static Handler getHandler(MainActivity activity) {
		return activity.handler;
	}

	public static void runPluginInit(MainActivity activity) {
		activity.requestPluginInit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(PluginLink.getLayoutupomp_lthj_firstsplashland());
		instance=this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView textview01 = (TextView) MainActivity.this
				.findViewById(PluginLink.getIdupomp_lthj_textview01());
		textview01.setText("@2002-" + Calendar.getInstance().get(Calendar.YEAR));
		TextView textview02 = (TextView) MainActivity.this
				.findViewById(PluginLink.getIdupomp_lthj_textview02());
		textview02.setText("版本"
				+ getResources().getString(PluginLink.getStringupomp_lthj_version()));
		Handler handler2 = new Handler();
		// The handler is created on the main thread, so SplashRunnable runs there 3000 ms later.
		handler2.postDelayed(new SplashRunnable(this), 3000);
	}	
	

    /*
     * 查验各项资源文件
     * */
	private boolean checkResourceConfig(){
    	// The key resource is decrypted natively and parsed into a name-to-digest map, and
    	// verification runs against that map.
    	byte[] data=resourceStore.readResource(PluginLink.getRawupomp_lthj_resource_key());
    	data=JniMethod.getJniMethod().decryptConfig(data,data.length);
    	ConfigMapParser parser=new ConfigMapParser();
    	parser.parse(data);
    	return verifyDrawables(parser.getMap());
	}
 

    /*
     * 校验Drawable，严格校验每一个资源文件的MD5，不匹配则返回false
     * */
	private boolean verifyDrawables(Map map) {
     // A missing map fails the check outright.
     if(map==null)
    	 return false;
	 // Indices 0 to 8 cover nine drawables, each looked up in the map under a key equal to its
	 // resource name.
	 for (int i = 0; i < 9; i++) {
		byte[] data=null;
		String digest=null;
		switch (i) {
		case 0:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_add());
			digest=(String)map.get("upomp_lthj_add");
			break;
		case 1:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_card_img());
			digest=(String)map.get("upomp_lthj_card_img");
		break;
		case 2:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_logo_bar());
			digest=(String)map.get("upomp_lthj_logo_bar");
		break;
		case 3:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_maintab_toolbar_bg());
			digest=(String)map.get("upomp_lthj_maintab_toolbar_bg");
		break;
		case 4:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_progress_bg());
			digest=(String)map.get("upomp_lthj_progress_bg");
		break;
		case 5:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_radio());
			digest=(String)map.get("upomp_lthj_radio");
		break;
		case 6:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_radio_select());
			digest=(String)map.get("upomp_lthj_radio_select");
		break;
		case 7:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_usedate_month());
			digest=(String)map.get("upomp_lthj_usedate_month");
		break;
		case 8:
			data=resourceStore.readResource(PluginLink.getDrawableupomp_lthj_usedate_year());
			digest=(String)map.get("upomp_lthj_usedate_year");
       break;
		}
		// A missing map entry gives a null expected digest, which isSameDigest rejects, so every
		// one of the nine must be listed and match.
		byte[] dataDigest=CryptoUtil.md5(data);
		if(!isSameDigest(digest!=null?CryptoUtil.decode(digest.getBytes()):null,dataDigest))
			return false;
	    }
	return true;
    }
	
    /**
     * 校验外部调用本插件传递的命令和订单信息的正确性，如有问题进行提示
     * @param order 订单数据
     * @param command 调用命令
     * @return 校验是否通过
     */
	private boolean validateCommand(byte[] order,String command) {
		// Stays false unless every check passes; each failing check shows exactly one prompt
		// through showInitDialog.
		boolean result=false;
		// PluginState's actionCmd is checked first, before the command argument and the order
		// bytes.
		if (TextUtils.isEmpty(PluginState.getInstance().actionCmd)) 
		 	showInitDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Empty_prompt()));
	 	else if (!"cmd_pay_plugin".equals(command)
				&& !"cmd_user_plugin".equals(command))
	 		showInitDialog(getString(PluginLink.getStringupomp_lthj_action_cmd_Same_prompt()));
	 	else if (order == null)
			showInitDialog(getString(PluginLink.getStringupomp_lthj_merchant_data_Same_prompt()));
	 	else {
		try {
			// For a pay command the merchant ID length must be 15 to 24 inclusive: 14 characters
			// fails and 24 passes. The order time must also give a non-empty result from
			// CryptoUtil.formatOrderTime.
			if ("cmd_pay_plugin".equals(command)) {			
				PluginState.getInstance().parsePayOrder(order);					
				if (TextUtils.isEmpty(PluginState.getInstance().merchantId)) 
					showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));
				else if (PluginState.getInstance().merchantId.length() < 15
						|| PluginState.getInstance().merchantId.length() > 24) 
					showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Length_prompt()));
				else if (TextUtils.isEmpty(PluginState.getInstance().merchantOrderId)) 
					showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderId_Empty_prompt()))	;
				else if (TextUtils.isEmpty(PluginState.getInstance().merchantOrderTime)) 
					showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_Empty_prompt()));
				else if (TextUtils.isEmpty(CryptoUtil.formatOrderTime(PluginState.getInstance().merchantOrderTime)))
					 showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantOrderTime_error_prompt()))	;
				else result=true;			
			} else if ("cmd_user_plugin".equals(command)) {
				// The user command only requires a non-empty merchant ID after parsing.
				PluginState.getInstance().parseUserData(order);
				if (TextUtils.isEmpty(PluginState.getInstance().merchantId))
					showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantId_Empty_prompt()));	
				else result=true;
			}
	}catch(Exception e) {
 		// Any exception while parsing or checking shows the format prompt and leaves result false.
 		showInitDialog(getString(PluginLink.getStringupomp_lthj_merchantXml_Format_prompt()));	
		} }		
	return result;	
	}
	
	
	
	/**
	 * Both arrays must be non-null and exactly 16 bytes, the MD5 length, before bytes are
	 * compared.
	 */
	private boolean isSameDigest(byte[] payData0, byte[] payData1) {
		boolean bool=false;
		if ((payData0 == null || payData1 == null))
			return bool;
		else if (payData0.length != 16 || payData1.length != 16)
			return bool;
		// Returns at the first differing byte; true only when all 16 match.
		for (int i = 0; i < 16; i++)
			if (payData0[i] != payData1[i])
				return bool;
		bool=true;
		return bool;
	}

	/**
	 * 探测运营商
	 */
	private void detectCarrier() {
		// Every failure is caught below and only printed, leaving ServerConfig.proxyUrl and
		// telecomUser as they were.
		Cursor localCursor = null;
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) this
					.getSystemService("phone");
			// "phone" is the telephony service name; a null subscriber ID skips the proxy choice
			// but still queries the APN.
			String str = localTelephonyManager.getSubscriberId();
			if (str != null) {
				// Only these prefixes set ServerConfig.proxyUrl; any other subscriber ID leaves it
				// unchanged.
				if ((str.startsWith("46000")) || (str.startsWith("46002"))) {
					ServerConfig.proxyUrl = "http://10.0.0.172:80/";
				} else if (str.startsWith("46001")) {
					ServerConfig.proxyUrl = "http://10.0.0.172:80/";
				} else if (str.startsWith("46003")) {
					ServerConfig.proxyUrl = "http://10.0.0.200:80/";
				}
			}
			// A null cursor, an empty result or a null "user" column throws and lands in the
			// catch, so telecomUser keeps its prior value.
			localCursor = getContentResolver().query(preferApnUri, null,
					null, null, null);
			localCursor.moveToFirst();
			String strUser = localCursor.getString(localCursor
					.getColumnIndex("user"));
			String unicom_regex = PluginConstants.UNICOM_APN_USER;
			String telecom_regex = PluginConstants.TELECOM_APN_USER;
			// A user name that matches neither prefix leaves telecomUser unchanged.
			if (strUser.startsWith(unicom_regex)) {
				// 联通用户
				PluginState.getInstance().telecomUser = false;
			} else if (strUser.startsWith(telecom_regex)) {
				// 电信用户
				PluginState.getInstance().telecomUser = true;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			// The cursor is closed on both the normal and the failing path.
			if (localCursor != null)
				localCursor.close();
		}
	}

	/**
	* 申请初始化插件
	*/
	private void requestPluginInit() {
	try {
		// certConfig is non-null only after initBottomData succeeded, so otherwise no request is
		// sent and no callback follows.
		if (PluginState.getInstance().certConfig != null) {
			// Type 8198 is the value responseCallBack matches to handle this reply; this activity
			// is passed as the listener.
			PluginInitMessage localPluginInitReq = new PluginInitMessage(8198);
			localPluginInitReq.setHeadData(HeadData.createHeadData("PluginInit.Req", this));
			localPluginInitReq.setConfigVersion(PluginState.getInstance().certConfig.getConfigVersion());
			localPluginInitReq.setMerchantId(PluginState.getInstance().merchantId);
			NetMediator.getNetMediator().request(localPluginInitReq, this, false,true);
		}
	} catch (Exception localException) {
		localException.printStackTrace();
		errorCallBack("初始化失败");
	}
	}


	@Override
	public void errorCallBack(String str) {
		// No dialog is built once the activity is finishing, since it would have no window to
		// attach to.
		if (!isFinishing()) { 
		     new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage(str).setPositiveButton("确定", new ErrorDialogListener(this)).show(); 
		}
	}

	/**
	 * The config comes from one of three sources: the argument, the bundled resource when the file
	 * at configPath is missing, or that file. Only the first two are written back.
	 */
	public void initBottomData(byte[] byteConfig){
		try {
			int mWriterFlag = 0;/**0是不需要写，1是需要写*/
			byte[] byteCertConfig;
			if (byteConfig != null){
				byteCertConfig = byteConfig;
				mWriterFlag = 1;
			}
			else if (!new File(configPath).exists()) {//配置文件是否存在
				 byteCertConfig= resourceStore.readResource(PluginConstants.CERT_CONFIG_RES_ID);//从资源文件夹获取证书
				 byteCertConfig = JniMethod.getJniMethod().decryptConfig(byteCertConfig,byteCertConfig.length);	 
				 mWriterFlag = 1;
			} else {
				// 读文件
					byteCertConfig=resourceStore.readFile(configPath);
					byteCertConfig = JniMethod.getJniMethod().decryptConfig(byteCertConfig,byteCertConfig.length);	
					mWriterFlag = 0;
			}
				// decryptConfig can yield null, which is reported here before parsing.
				if (byteCertConfig == null) {
					errorCallBack(getString(PluginLink.getStringupomp_lthj_merchantXml_ReadError_prompt()));
					return;
				}
				// Stored in PluginState before parsing; if parsing throws, the catch resets it to
				// null.
				CertConfig certConfig = new CertConfig();
				PluginState.getInstance().certConfig = certConfig;
				certConfig.parse(byteCertConfig);
				byte[] pemData0 = certConfig.getFirstKeyModulus();
				byte[] pemData1 = certConfig.getFirstKeyExponent();
				// Fixed 4-byte header, modulus copied from offset 4 and exponent from offset 257.
				// The modulus may be at most 253 bytes and the exponent at most 3 bytes; longer
				// arrays make arraycopy throw into the catch.
				byte[] byteData = new byte[260];
				byteData[0] = (byte) 0;
				byteData[1] = (byte) 4;
				byteData[2] = (byte) 0;
				byteData[3] = (byte) 0;
				System.arraycopy(pemData0, 0, byteData, 4, pemData0.length);
				System.arraycopy(pemData1, 0, byteData, 257, pemData1.length);
				byte[] pemData3 = certConfig.getSecondKeyModulus();
				byte[] pemData4 = certConfig.getSecondKeyExponent();
				// Same 260-byte layout for the second key pair.
				byte[] desData = new byte[260];
				desData[0] = (byte) 0;
				desData[1] = (byte) 4;
				desData[2] = (byte) 0;
				desData[3] = (byte) 0;
				System.arraycopy(pemData3, 0, desData, 4, pemData3.length);
				System.arraycopy(pemData4, 0, desData, 257, pemData4.length);
				JNIInitBottomData initBottomData = new JNIInitBottomData();
				initBottomData.certVersion = certConfig.getCertVersion();
				initBottomData.phoneIMEI = CryptoUtil.getImei(this);
				initBottomData.imsi = CryptoUtil.getImsi(this);
				JniMethod.getJniMethod().initResource(initBottomData,byteData,desData);
				// The file is written encrypted, so the next run takes the file branch and
				// decrypts it again.
				if (mWriterFlag == 1) {
					byte[] filecontentByte = JniMethod.getJniMethod().encryptConfig(byteCertConfig, byteCertConfig.length);
					resourceStore.writeFile(configPath, filecontentByte);
				}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing certConfig makes requestPluginInit send nothing after a failed load.
			PluginState.getInstance().certConfig = null;
			errorCallBack(getString(PluginLink.getStringupomp_lthj_merchantXml_ReadError_prompt()));
		}
	}

	@Override
	public void responseCallBack(BaseResponse response) {
		// Replies that arrive after the activity started finishing are dropped.
		if (isFinishing()) 
			return;
		 if(response.messageType == 8198) {//初始化
     		PluginInitMessage message=(PluginInitMessage)response;
     		// respCode is parsed as an integer, so "0" and "0000" both mean success.
     		if (Integer.parseInt(message.respCode) == 0) {
     			boolean mConfigIsDealFromLocal = message.useLocalConfig();
     			// The server sent new config. Its decoded bytes plus the IMEI are hashed with MD5
     			// and compared with the decoded 16-byte hash sent alongside.
     			if (!mConfigIsDealFromLocal) {
     				byte[] mCertData = CryptoUtil.decode(message.getConfigData().getBytes());
     				byte[] mMd5Code = CryptoUtil.md5((new String(mCertData)+ CryptoUtil.getImei(this)).getBytes());
     				byte[] mMd5OrgCode = CryptoUtil.decode(message.getConfigHash().getBytes());
     				boolean mIsMd5OfConfigOK = (mMd5OrgCode != null && mMd5OrgCode.length == 16);
     				if (mIsMd5OfConfigOK) {
     					for (int i=0;i<16;i++) {
     						if (mMd5Code[i] != mMd5OrgCode[i]) {
     							errorCallBack(getString(PluginLink.getStringupomp_lthj_merchantXml_MD5Error_prompt()));
     							return;
     						}
     					}
     					// On a match the config goes to ConfigUnpackThread, and this callback
     					// returns without marking the plugin initialized or checking the order.
     					ConfigUnpackThread mThread = new ConfigUnpackThread(this);
     					mThread.setConfigData(mCertData);
     					mThread.start();
     					return;
     				} else {
     					errorCallBack(getString(PluginLink.getStringupomp_lthj_merchantXml_HashFormat_prompt()));
     					return;
     				}

     			}else {
     				// The local config is used. The anchor stored encrypted in record 1 is
     				// decrypted and compared with the server's last anchor.
     				String mLastAuchor = message.getLastAnchor();
                    String anchor = null;
                    SecureStore store = new SecureStore(this);
                    EncryptedRecord mRecord = store.findRecord(1);
                    if(mRecord != null){
                    	byte[] aEncryption=mRecord.getValue().getBytes();
                        byte[] bByte=JniMethod.getJniMethod().decryptConfig(aEncryption,aEncryption.length);
                        anchor = new String(bByte);
                    }
                    
                    //若锚和查找得到的锚不一样，则更新数据库记录或插入记录
                    if(!mLastAuchor.equals(anchor)) {
                    	byte[] tempByte = mLastAuchor.getBytes();
                        byte[] EncryptByte = JniMethod.getJniMethod().encryptConfig(tempByte, tempByte.length);
                        String EncryptAnchor = new String(EncryptByte);
                        if(mRecord == null) {
                        	EncryptedRecord aRecord = new EncryptedRecord();
                        	aRecord.setValue(EncryptAnchor);
                            store.insertRecord(aRecord);
                        } else {
                    	   mRecord.setValue(EncryptAnchor);
                    	   store.updateRecord(mRecord);
                        }
                    }
                    
     				// Marked initialized only on this path, just before the order check; the order
     				// fields come from validateCommand's parse.
     				PluginState.getInstance().pluginInitialized = true;
     				//CheckOrder校验订单
     				CheckOrderMessage localPluginCheckOrderReq = new CheckOrderMessage(8223);
     				localPluginCheckOrderReq.setHeadData(HeadData.createHeadData("CheckOrder.Req",this));
     				localPluginCheckOrderReq.setMerchantId(PluginState.getInstance().merchantId);
    				localPluginCheckOrderReq.setMerchantOrderId(PluginState.getInstance().merchantOrderId);
    				localPluginCheckOrderReq.setMerchantOrderTime(PluginState.getInstance().merchantOrderTime);
    				localPluginCheckOrderReq.setMerchantOrderExtra(PluginState.getInstance().merchantOrderExtra);
    				try {
    					NetMediator.getNetMediator().request(localPluginCheckOrderReq, this, false,true);
                     } catch (Exception localException) {
    					localException.printStackTrace();
    					// A send failure here shows the init dialog instead of errorCallBack.
    					showInitDialog("订单校验失败");
    				}
     			}
     		} else {
     			showInitDialog("初始化失败，"+ message.respDesc+ "，错误码为"
     					+ message.respCode);
     		}
      
     }else if(response.messageType == 8223) {//订单校验结果
    	 	CheckOrderMessage message=(CheckOrderMessage)response;
    	 	// On success every order field is copied into PluginState for IndexActivity to read.
    	 	if(Integer.parseInt(message.respCode)==0){
    	 		PluginState.getInstance().merchantName=message.getMerchantName();
    			PluginState.getInstance().orderAmount=message.getOrderAmount();
    			PluginState.getInstance().orderDescription=message.getOrderDescription();
    			PluginState.getInstance().orderTimeout=message.getOrderTimeout();
    			PluginState.getInstance().orderCurrency=message.getOrderCurrency();
    			PluginState.getInstance().orderStatus=message.getOrderStatus();
    			PluginState.getInstance().orderReserved=message.getOrderReserved();
    			Intent intent=new Intent();
    			intent.setClass(this, IndexActivity.class);
    			startActivity(intent);
    			// The splash activity finishes so Back does not return to it.
    			finish();
    		}else{
    			showInitDialog(message.respDesc+ "，错误码为"
     					+ message.respCode);
    		} 		    
     }		
      
	}
	
    /**
     * Unlike errorCallBack this does not check isFinishing; the OK button is wired to
     * InitDialogListener rather than ErrorDialogListener.
     */
    public void showInitDialog(String paramAnonymousString) {
         new AlertDialog.Builder(this).setTitle("提示")
         .setMessage(paramAnonymousString).setPositiveButton("确定", new InitDialogListener(this)).show();
	}
}
