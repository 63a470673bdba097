/*
 * Shows one content page in a WebView and relays the results of share screens it starts to helper
 * classes. onCreate binds the layout views, and init picks the page address either from a
 * custom-scheme URI in the intent data or from the "url" extra. onActivityResult turns each
 * returned share request code into a call to TencentUtil, SinaWeiBo or RenrenUtil, passing them
 * this activity's handler. The handler hides the progress bar on every message and shows a toast
 * or a ResolvingErrCode dialog. The progress bar is the state shared between the result path and
 * the handler: shown before a share call, hidden when its message arrives.
 */
package com.quatetix.view.weiba.bs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.platformslogin.renren.RenrenUtil;
import com.quatetix.platformslogin.sina.SinaWeiBo;
import com.quatetix.platformslogin.tencent.utils.TencentUtil;
import com.quatetix.quatetixWeb.QuatetixWebView;
import com.quatetix.quatetixWeb.WebViewUtil;
import com.quatetix.utils.ResolvingErrCode;

/**
 * 加载具体某一内容页
 */
public class BrowserActivity extends MyActivity {
	//传入页面地址的参数名
    public static final String INTENT_PARAM_URL = "url";

    /**
     * Used as the tag both for android.util.Log and for the project LOG calls.
     */
    private static final String TAG = BrowserActivity.class.getName();

    //信息修改完成，需刷新页面
    public static final int FINISH_MODIFY = 1;
    
    //腾讯微博分享
    public static final int REQUESTCODE_TENCENT = 2;
    //新浪微博分享
    public static final int REQUESTCODE_SINA = 3;
    
    /**
     * Only the scheme of this URI is compared in init; the rest of it is never read.
     */
    private static final Uri PROFILE_URI = Uri.parse("devdiv://sina_profile1");
    
    private LOG logger = LOG.getLogger(BrowserActivity.TAG);
    
    /**
     * Made visible before each share call and hidden again by the handler when any message
     * arrives.
     */
    private ProgressBar prg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.top_browser_bottom);
        // The webView field is inherited from MyActivity; it must be set before init, which passes
        // it to QuatetixWebView.
        webView = (WebView) findViewById(R.id.webview_content);
        prg = (ProgressBar)findViewById(R.id.prg_content);
        init();
	}
	
	private void init() {
        //获取URL
        Uri uri = getIntent().getData();
        String url = "";
        
        // A null URI, or one with another scheme, falls through to the "url" extra, which is null
        // when the extra is absent.
        if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
            LOG.LOG(Log.INFO, TAG, "URI = " + uri);
            //从URI中逗号后的部分取出地址
            String [] fiveList = uri.toString().split(",");
            if (fiveList.length > 1){
            	url = fiveList[1];
            }
            
        } else {
        	//初始加载
        	url = getIntent().getStringExtra(INTENT_PARAM_URL);
        }
        logger.info("init url is :"+ url);
        
        // The wrapper is not kept; a failed navigation is only logged, and the activity stays
        // open.
        QuatetixWebView webViewQuatetix = new QuatetixWebView(this, webView,prg, url, true) ;
        if (!webViewQuatetix.isNavigateSuccess()){
        	Log.e(TAG,"load Url failed.");
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so leaving the screen depends on what
        // WebViewUtil.goBack does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewUtil.goBack(this, webView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    //接收各种分享结果的响应
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode = " + requestCode + " " + "resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        
        // The branches form one else-if chain, so each result triggers at most one action.
        if ((requestCode == FINISH_MODIFY) && (resultCode == Activity.RESULT_OK)) {
            WebViewUtil.refresh(this, webView);
        }else if((requestCode == REQUESTCODE_TENCENT) && (resultCode == Activity.RESULT_OK)){
        	//腾讯微博分享成功
        	prg.setVisibility(View.VISIBLE);
        	// The handler is passed in so the outcome comes back to handleMessage on this
        	// activity.
        	TencentUtil tUtil =new TencentUtil(BrowserActivity.this,BrowserActivity.this.getHandler());
			tUtil.work(4);//进行微博分享
        }else if(requestCode == REQUESTCODE_SINA){
        	if((resultCode ==RESULT_OK)){//新浪微博分享成功
        		prg.setVisibility(View.VISIBLE);
        		SinaWeiBo sinaWeiBo=new SinaWeiBo(BrowserActivity.this, 6, BrowserActivity.this.getHandler());
        		sinaWeiBo.bsBind2Sina();//向bs端传递分享信息
        	}else if(resultCode==0 && data != null){//新浪微博分享失败
        		String rspcode =(String)data.getStringExtra("rspcode");
        		ResolvingErrCode quickDialog=new ResolvingErrCode(BrowserActivity.this);
        		quickDialog.dealRspCode(rspcode, true,"推荐到新浪微博失败:");
        	}
        }else if((requestCode == REQUESTCODE_RENREN) && (resultCode == Activity.RESULT_OK)){
        	//人人网微博分享成功
        	prg.setVisibility(View.VISIBLE);
        	RenrenUtil rUtil =new RenrenUtil(BrowserActivity.this,BrowserActivity.this.getHandler());
			rUtil.work(4);//进行微博分享
        }
        
        //发布成功
        else if(resultCode == Activity.RESULT_OK && requestCode == 11) {
     	   // Request code 11 with RESULT_OK is only logged.
     	   logger.info("fa bu cheng gong");
        }
    }
	
	@Override
    protected void onDestroy() {
    	System.out.println("[webbrowser: ]------>on destroy");
    	// The WebView is destroyed before super.onDestroy so its resources are released while the
    	// activity is still valid.
    	webView.destroy();
        super.onDestroy();
    }
    
    
	 //人人网分享
	 public static final int REQUESTCODE_RENREN = 4;
	 //腾讯   分享成功
	 private final int Tencent_OK =102;
     //腾讯   分享失败
	 private final int Tencent_Fail =103;
	 //BS        返回新浪 分享失败
	 private final int BSBindFail =18;
	 //BS        返回新浪 分享成功
	 private final int BSBindOK =22; 
	 //分享人人到平台   Ok
     private final int Renren_OK =202;
     //分享人人到平台  Fail
     private final int Renren_Fail =203;
     //BS返回新浪 授权成功
     private final int Auth_OK =23;
     //BS返回新浪 授权失败
     private final int Auth_Fail =24;
     //BS返回新浪用户取消
     private final int Auth_Cancel =25;
     
    //处理分享信息的结果，
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the activity, so it can touch views
        // directly.
        @Override
    	public void handleMessage(Message msg) {
            ProgressDialog pDialog = new ProgressDialog(BrowserActivity.this);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //隐藏进度条
            prg.setVisibility(View.GONE);
    		// The sender's payload must be a String or null; any other type makes this cast throw.
    		String rspCode = (String) msg.obj;//返回值，成功或错误码
    		switch (msg.what) {
    		case Tencent_OK:
    			//腾讯分享成功
    			Toast.makeText(BrowserActivity.this, "推荐到腾讯微博成功",Toast.LENGTH_SHORT).show();
    			break;
    		case Tencent_Fail:
    			//腾讯分享失败
                ResolvingErrCode aqurateRspCode = new ResolvingErrCode(BrowserActivity.this);
				aqurateRspCode.dealRspCode(rspCode, true, "推荐到腾讯微博失败:");
    			break;
    		// BSBindFail deliberately falls through into Auth_Fail, so both show the same failure
    		// prefix; Auth_OK and Auth_Cancel reach default and only hide the progress bar.
    		case BSBindFail:
    			//BS向新浪进行微博分享失败
			case Auth_Fail:
    			//BS授权返回结果失败
				ResolvingErrCode aqurateRspCode2 = new ResolvingErrCode(BrowserActivity.this);
				aqurateRspCode2.dealRspCode(rspCode, true, "推荐到新浪微博失败:");
    			break;
    		case BSBindOK:
				//BS向新浪进行微博分享成功
				Toast.makeText(BrowserActivity.this, "推荐到新浪微博成功",Toast.LENGTH_SHORT).show();
    			break;
            case Renren_OK:
    			Toast.makeText(BrowserActivity.this, "推荐到人人网成功",Toast.LENGTH_SHORT).show();
    			break;
    		case Renren_Fail:
    			//人人网分享失败
                ResolvingErrCode aqurateRspCode3 = new ResolvingErrCode(
        				BrowserActivity.this);
				aqurateRspCode3.dealRspCode(rspCode, true, "推荐到人人网失败:");
    			break;
    		default:
    			break;
    		}
    	}
    };	

	/**
	 * Passed to the share helpers in onActivityResult so their result messages reach this
	 * activity.
	 */
	public Handler getHandler() {
		return handler;
	}

	public ProgressBar getPro() {
		return prg;
	}

}
