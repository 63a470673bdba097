/*
 * Fetches splash-screen data in the background through ParseXmlFather, given Splash.xml and
 * SplashUtil's directory. Thumbnails are downloaded from index 0 only on "00000000", and no
 * handler is told of the result.
 */
package com.quatetix.thread;

import com.quatetix.FileUtils.login.SplashUtil;
import com.quatetix.utils.ParseXmlFather;

public class DownSplashPicThread extends Thread {
    private static final String LOGTAG = "DownSplashPicThread";
    
    @Override
    public void run() {
        super.run();
        // 下载启动页资源
        ParseXmlFather pxf = new ParseXmlFather(SplashUtil.getHttpUrl(), SplashUtil.getSoapContent(), 
                SplashUtil.getFieDir(), "Splash.xml", LOGTAG);
        String repcode = pxf.parse();
        if(repcode != null && "00000000".equals(repcode)){
            SplashUtil.downloadThumb(0);
        }
    }

}
