/*
 * Hosts a recharge web page in a WebView and hands payment callbacks back to that page. onCreate
 * binds the views and init chooses the address the same way as the plain browser screen: a
 * custom-scheme URI's comma part, or the "url" extra. The QuatetixWebView wrapper is kept in a
 * field because onNewIntent later calls setUnionReturn on it with the XML text taken from the
 * "xml" byte-array extra. Back presses go through WebViewUtil.goBack with the previous URL
 * supplied by MyActivity.
 */
package com.quatetix.view.weiba.bs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.rdweiba.main.R;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.quatetixWeb.QuatetixWebView;
import com.quatetix.quatetixWeb.WebViewUtil;

/**
 * 充值卡的业务交互
 *
 */
public class BrowserChongZhiActivity extends MyActivity {
	//传入页面地址的参数名
    public static final String INTENT_PARAM_URL = "url";
    /**
     * getClass().toString() gives "class " followed by the full class name, so log lines carry
     * that prefix.
     */
    private final String LOG_TAG = getClass().toString();
    private final String TAG = getClass().toString();
    

    //信息修改完成，需刷新页面
    public static final int FINISH_MODIFY = 1;
    
    private static final Uri PROFILE_URI = Uri.parse("devdiv://sina_profile1");
    
    /**
     * Field initializers run in declaration order, so TAG is already set when the logger is
     * created.
     */
    private LOG logger = LOG.getLogger(TAG);
    
    private ProgressBar prg;
    
    /**
     * Static, so the latest intent extras outlive this instance and are shared by every instance
     * of the class.
     */
    static Bundle bundle = null;
    
    /**
     * Kept as a field because onNewIntent needs it after init has run.
     */
    protected QuatetixWebView webViewQuatetix ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.top_browser_bottom);
        webView = (WebView) findViewById(R.id.webview_content);
        prg = (ProgressBar)findViewById(R.id.prg_content);
        
        init();
	}
   
	
	private void init() {
        //获取URL
        Uri uri = getIntent().getData();
        String url = "";
        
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
        
        // Navigation failure is only logged; the wrapper is still stored and usable by
        // onNewIntent.
        webViewQuatetix = new QuatetixWebView(this, webView,prg, url, true) ;
        if (!webViewQuatetix.isNavigateSuccess()){
        	Log.e(TAG,"load Url failed.");
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // getPreviousUrl comes from MyActivity and is given as the fallback target for
            // WebViewUtil.goBack.
            WebViewUtil.goBack(this, webView,this.getPreviousUrl());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
   
	@Override
    protected void onDestroy() {
        logger.info("onDestroy()....");
    	webView.destroy();
        super.onDestroy();
    }
    
	
	/**
     * 接收支付完成后回调返回的报文，并交给网页处理
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Android calls this only when an existing instance is reused for a new intent, which is
		// after onCreate, so webViewQuatetix is already set.
		super.onNewIntent(intent);
		logger.info("onNewIntent()...");
		
		//支付成功的提示报文（xml）
		bundle = intent.getExtras();
		
		LOG.LOG(Log.INFO, LOG_TAG, "bundle"  + (bundle == null)); 
		if(bundle != null)
		{				
			byte[] byteXml = bundle.getByteArray("xml");
			if(byteXml != null){
				// The bytes are decoded with the platform default charset.
				String Sxml = new String(byteXml);
				LOG.LOG(Log.INFO, LOG_TAG, "这是支付成功后，回调返回的报文，需自行解析" + Sxml);
				//告知自身应用获取到了返回的报文
				webViewQuatetix.setUnionReturn(Sxml);
			}	
		}
	}
	
}
