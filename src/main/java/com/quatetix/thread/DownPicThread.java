/*
 * Downloads the icon of each given feed entry into the configured icon path, naming each file from
 * its URL, then sends PIC_OK (29) to the Handler.
 */
package com.quatetix.thread;

import android.os.Handler;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.soap.HttpUtil;

import java.util.ArrayList;

public class DownPicThread extends Thread
{
    private ArrayList<UserFeedInfo> mWbInfos;
    private Handler handler;
    private final int PIC_OK=29;
    public DownPicThread(ArrayList<UserFeedInfo> mWbInfos,Handler handler){
        this.mWbInfos=mWbInfos;
        this.handler=handler;
    }
    @Override
    public void run()
    {
        for (UserFeedInfo f : mWbInfos)
        {
            String url = f.getV8IcoUrl();
            // Entries with no icon URL are skipped.
            if (url != null)
            {
                String filenName = FileDirectory.getFileNameByURL(url);
                HttpUtil.downPic(url, ConfigInfo.getIconPath(), filenName);
            }
        }
        // Sent once after the loop with a fixed success code, whatever each download returned.
        SendMessage send=new SendMessage(handler);
        send.sendMsg(PIC_OK, "00000000");
    }
}
