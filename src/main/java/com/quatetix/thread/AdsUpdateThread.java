/*
 * Refreshes advertisement data on a background thread and reports the outcome to a Handler.
 * ParseXmlFather is given AdInfo.xml and AdInfoUtil's directory. On success, thumbnails are
 * fetched from index 0 before UpdateAds_OK (21) is sent; otherwise UpdateAds_Fail (20) carries the
 * code, null included.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.FileUtils.weiba.AdInfoUtil;
import com.quatetix.utils.ParseXmlFather;

public class AdsUpdateThread extends Thread {
    private final String TAG = "AdsUpdateThread";

    /**
     * Private, so receivers must match the raw numbers 20 and 21.
     */
    private final int UpdateAds_Fail = 20;
    private final int UpdateAds_OK = 21;
    private Handler handler;
        
    public AdsUpdateThread(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // 更新广告资源
        ParseXmlFather xp = new ParseXmlFather(AdInfoUtil.getHttpUrl(), 
                AdInfoUtil.getSoapContent(), AdInfoUtil.getFieDir(), 
                "AdInfo.xml", TAG);
        String repCode = xp.parse();
        SendMessage sendMessage = new SendMessage(handler);
        if (repCode == null) {
            sendMessage.sendMsg(UpdateAds_Fail, repCode);
        } else if ("00000000".equals(repCode)) {
            AdInfoUtil.downloadThumb(0);
            sendMessage.sendMsg(UpdateAds_OK, repCode);
        } else {
            sendMessage.sendMsg(UpdateAds_Fail, repCode);
        }
    }

}
