/*
 * One click listener shared by many buttons dispatches on the clicked view's numeric id to one of
 * three kinds of action. Some ids start an activity with FLAG_ACTIVITY_REORDER_TO_FRONT, sometimes
 * copying values from the host activity's extra data into the intent. Most other ids turn an
 * integer index into a URL with URLUtil.getFomartURL and load it into the host's WebView through
 * WebViewUtil.overrideUrlLoading. Id 30 instead hands its URL to BrowserChongZhiActivity. The
 * WebView is read once at construction, and every web branch checks it for null before doing
 * anything.
 */
package com.quatetix.view.events;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quatetix.config.MyWbInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.quatetixWeb.WebViewUtil;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.component.bottom.IButtomButtonId;
import com.quatetix.view.component.browser.IURL;
import com.quatetix.view.local.BookShelfActivity;
import com.quatetix.view.more.InformationCentreActivity;
import com.quatetix.view.more.MoreActivity;
import com.quatetix.view.upload.UploadMessageActivity;
import com.quatetix.view.weiba.HomeActivity;
import com.quatetix.view.weiba.SessionActivity;
import com.quatetix.view.weiba.bs.BrowserChongZhiActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 底部的按钮点击触发事件。
 */
public class ButtonClickEvent implements View.OnClickListener, IButtomButtonId,IURL {

    /**
     * Fully qualified class name, used only as the log tag when case 24 logs its URL.
     */
    private final static String TAG = ButtonClickEvent.class.getName();

    /**
     * Host activity: the context for every Intent and the source of the extra data read in cases
     * 17, 24 and 33.
     */
    private MyActivity activity;

    /**
     * Copied from activity.webView once in the constructor, so a WebView the activity assigns
     * later is not seen here; if it is null, the web-loading cases do nothing.
     */
    private WebView webView;//browser.

    /**
     * Used only for the warning in the 11/34 branch when the WebView is null.
     */
    private LOG logger = LOG.getLogger(ButtonClickEvent.class);

    /**
     * The activity must be non-null, because its webView field is read right away.
     */
    public ButtonClickEvent(MyActivity activity) {
        super();
        this.activity = activity;
        webView = activity.webView;
    }

    /**
     * The parameters are not read: the call always uses this listener's activity and webView
     * fields, so the arguments passed have no effect.
     */
    private void overrideUrlLoading(MyActivity activityContext, WebView view, String url, boolean isUseFilter){
        WebViewUtil.overrideUrlLoading(activity, webView, url, isUseFilter);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; an id with no matching case falls out of the switch and
        // the click does nothing.
        int idNow = v.getId();

        switch (idNow) {
            case 10://首页
                Intent homeIntent = new Intent();
                // REORDER_TO_FRONT brings an existing HomeActivity instance in the task to the
                // front instead of stacking a new copy.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                homeIntent.setClass(activity, HomeActivity.class);
                activity.startActivity(homeIntent);
                break;
            // Ids 11 and 34 share one branch: URL index 1 with the current v8Id as its only query
            // parameter.
            case 11: //我的微吧
            case 34:
                if (webView != null) {
                    String v8Id = MyWbInfo.getV8Id();
                    HashMap<String, String> urlparams = new HashMap<String, String>();
                    urlparams.put("v8Id", v8Id);
                    try {
                        // If getFomartURL throws UnsupportedEncodingException, only the stack
                        // trace is printed and no page is loaded; the same pattern holds in every
                        // web branch.
                        String url = URLUtil.getFomartURL(1, urlparams);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // This branch is the only one that logs a null WebView; the others skip it
                    // silently.
                    logger.warn("WoDeWeiBaId,web view is null.");
                }
                break;
            case 12://书架
                Intent mineBookShelfIntent = new Intent();
                mineBookShelfIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mineBookShelfIntent.setClass(activity, BookShelfActivity.class);
                activity.startActivity(mineBookShelfIntent);
                break;
            case 13://消息中心
                Intent mineMappCentreIntent = new Intent();
                mineMappCentreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mineMappCentreIntent.setClass(activity, InformationCentreActivity.class);
                activity.startActivity(mineMappCentreIntent);
                break;
            case 14://更多
                Intent mineMoreIntent = new Intent();
                mineMoreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mineMoreIntent.setClass(activity, MoreActivity.class);
                activity.startActivity(mineMoreIntent);
                break;
            // Ids 16 and 35 both load URL index 71 with no parameters.
            case 16:
            case 35:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(71, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Forwards three values from the host's extra data under new key names: v8Id becomes
            // SenderId, v8Name becomes V8NickName and headIco becomes Ico.
            case 17://给形象发送留油
                try{
                    MyActivity _activity = activity;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(activity, SessionActivity.class);
                    intent.putExtra("SenderId",_activity.getExtraData("v8Id"));// 发送给谁
                    intent.putExtra("V8NickName",_activity.getExtraData("v8Name"));// 发送给谁
                    intent.putExtra("Ico",_activity.getExtraData("headIco"));// 头像
                    activity.startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            // Loads index 17 with no parameters; case 24 uses the same index but adds v8Id and all
            // of the activity's extra data.
            case 18:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(17, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Loads URL index 26 with no parameters.
            case 20:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(26, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Ids 21, 31 and 33 all open UploadMessageActivity and differ only in the MessageType
            // extra (2, 3 and 9); 33 also passes v8Id.
            case 21: //上传图片.
                Intent xiaoduanxinIntent = new Intent();
                xiaoduanxinIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                xiaoduanxinIntent.setClass(activity, UploadMessageActivity.class);
                xiaoduanxinIntent.putExtra("MessageType", 2);//selectWeibaType
                activity.startActivity(xiaoduanxinIntent);
                break;
            // Loads URL index 5 with no parameters.
            case 22:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(5, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Loads URL index 19 with no parameters.
            case 23:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(19, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 24://全部简介按钮
                if (webView != null) {
                    try {
                        HashMap<String, String> parm = new HashMap<String, String>();
                        parm.put("v8Id", activity.getExtraData("v8Id"));
                        // The three-argument overload takes the v8Id map plus
                        // activity.getAllExtraData(), so the page also receives every extra the
                        // host activity holds.
                        String url = URLUtil.getFomartURL(17, parm, activity.getAllExtraData());
                        // Logs the built URL at level 4 under TAG before loading it.
                        LOG.LOG(4, TAG, "begin -> url " + url);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Cases 25 to 29 differ only in the URL index: 51, 28, 27, 6 and 23.
            case 25:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(51, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 26:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(28, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 27:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(27, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 28:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(6, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 29:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(23, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The URL for index 11 is not loaded into this WebView; it is passed as the "url"
            // extra to BrowserChongZhiActivity, yet the branch still runs only when webView is
            // non-null.
            case 30://充值
                if (webView != null) {

                    try {
                        String url = URLUtil.getFomartURL(11, null);
                        Intent it = new Intent();
                        it.setClass(activity, BrowserChongZhiActivity.class);
                        // SINGLE_TOP means that if BrowserChongZhiActivity is already at the top
                        // of the stack, that instance receives the intent through onNewIntent
                        // instead of a new instance being created.
                        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        it.putExtra("url", url);
                        activity.startActivity(it);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 31: //上传视频
                Intent zhuangpinIntent = new Intent();
                zhuangpinIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                zhuangpinIntent.setClass(activity, UploadMessageActivity.class);
                zhuangpinIntent.putExtra("MessageType", 3);//selectWeibaType
                activity.startActivity(zhuangpinIntent);
                break;
            // Loads URL index 10 with no parameters.
            case 32:
                if (webView != null) {
                    try {
                        String url = URLUtil.getFomartURL(10, null);
                        overrideUrlLoading(activity, webView, url, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // As in case 17, failures while reading extras or starting the activity are caught and
            // printed instead of propagating.
            case 33://给形象上传消息
                try{
                    MyActivity _activity = activity;
                    Intent uploadIntent = new Intent();
                    uploadIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    uploadIntent.setClass(activity, UploadMessageActivity.class);
                    uploadIntent.putExtra("v8Id",_activity.getExtraData("v8Id"));
                    uploadIntent.putExtra("MessageType", 9);
                    activity.startActivity(uploadIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Does the same thing as case 14: it brings MoreActivity to the front.
            case 36://更多
                Intent moreTextIntent = new Intent();
                moreTextIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                moreTextIntent.setClass(activity, MoreActivity.class);
                activity.startActivity(moreTextIntent);
                break;
                    }

            }




}
