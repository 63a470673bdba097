/*
 * A spinner listener for the record pages matches the selected item's displayed text against four
 * fixed labels. Each label maps to a URL index (23, 24, 25 or 51), and the resulting URL is loaded
 * into the host activity's WebView. The first selection callback this instance receives is dropped
 * through the isFirst flag.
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

/**
 * 记录(消费,充值记录)下拉选择事件.
 */
public class JiLuSelectEvent implements AdapterView.OnItemSelectedListener,IURL {

    /**
     * Taken from the activity in the constructor; it stays null if the activity was null, and then
     * each selection only logs.
     */
    private WebView webView;

    private MyActivity activity;

    /**
     * Starts true and is set to false after the first callback, so each new listener instance
     * swallows exactly one selection.
     */
    private boolean isFirst = true;

    public JiLuSelectEvent(MyActivity _activity) {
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
            // Stays empty when the text matches none of the four labels or the URL call throws,
            // and the empty string is still passed to overrideUrlLoading.
            String url = "";
            // The item view must be a TextView, and getText() must return a String rather than
            // another CharSequence such as a Spannable; otherwise the casts throw
            // ClassCastException.
            TextView textView = (TextView) view;
            String viewStr = (String)textView.getText();

            if(webView!=null){
                // Exact string equality, so the spinner's option text must match these literals
                // character for character.
                if("消费记录-单本".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(23, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if("消费记录-多本".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(24, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if("消费记录-总表".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(25, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if("充值记录".equals(viewStr)){
                    try {
                        url = URLUtil.getFomartURL(51, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                LOG.LOG(4, "--------", "URl   " + url);
                WebViewUtil.overrideUrlLoading(activity, webView, url, true);
            }else{
                LOG.LOG(4, "---------", "webview is null");
            }
        }

    }

    /**
     * Does nothing, so clearing the selection leaves the current page as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
