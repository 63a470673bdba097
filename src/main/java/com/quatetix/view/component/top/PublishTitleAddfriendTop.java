/*
 * Builds a header by passing the title with BUTTON_ADDFRIEND and TYPE_TEXTVIEW to
 * AbstractHeadView, other arguments null.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 返回,标题,添加好友
 */
public class PublishTitleAddfriendTop extends AbstractHeadView implements ITopButtonId {

    public PublishTitleAddfriendTop(MyActivity context,String title) {
        super(context,title,BUTTON_ADDFRIEND,TYPE_TEXTVIEW,null,null,null);
    }



}
