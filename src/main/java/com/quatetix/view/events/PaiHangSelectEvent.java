/*
 * A spinner listener for the ranking page reads the current category id from the host activity's
 * extras. It puts that id into two maps: the query map under "productCategory.categoryID" and the
 * page map under "categoryId". The selected item's text ("免费", "收费" or "热卖") then picks URL index
 * 20, 21 or 22. The URL is loaded into the WebView, and the first selection callback is ignored.
 */
package com.quatetix.view.events;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.quatetixWeb.WebViewUtil;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.component.browser.IURL;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 排行下拉选择事件.
 */
public class PaiHangSelectEvent implements AdapterView.OnItemSelectedListener,IURL {

    /**
     * Used to log the category id on each handled selection.
     */
    private LOG logger = LOG.getLogger(PaiHangSelectEvent.class);


    private WebView webView;

    private MyActivity activity;

    /**
     * True until the first callback, which is skipped; every later selection is handled.
     */
    private boolean isFirst = true;

    public PaiHangSelectEvent(MyActivity _activity) {
        this.activity = _activity;
        if(activity!=null){
            webView = activity.webView;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // 忽略初始化时的首次选择回调
        if(isFirst){
            isFirst = false;
        }
        else{
            String url = "";
            // The activity is dereferenced here without a null check, so the listener needs a
            // non-null activity by the time the second selection arrives.
            String category = activity.getExtraData("productCategory.categoryID");
    		// Query parameters: the category id under the same key it has in the activity's
    		// extras.
    		HashMap<String, String> params = new HashMap<String, String>();
    		params.put("productCategory.categoryID", category);
            logger.info("[onItemSelected]category:"+ category);
            //页面params属性
        	HashMap<String, String> paramPages = new HashMap<String, String>();
        	paramPages.put("categoryId", category);
    		
            // The same cast rules apply: the item view must be a TextView whose text is a String.
            TextView textView = (TextView) view;
            String viewStr = (String)textView.getText();

            if(webView!=null){
                if("免费".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(20, params,paramPages);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if("收费".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(21, params,paramPages);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if("热卖".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(22, params,paramPages);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when no label matched, passing the empty url; when webView is null
                // nothing happens and nothing is logged.
                WebViewUtil.overrideUrlLoading(activity, webView, url, true);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
