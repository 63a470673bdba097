/*
 * Builds a header from the title and product id, plus BUTTON_SHUAXIN, TYPE_TEXTVIEW and a true
 * flag, via AbstractHeadView.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 评论页面开头.
 */
public class PingLunTop extends AbstractHeadView implements ITopButtonId {
    public PingLunTop(MyActivity context,String title, String productId) {
        super(context,title,BUTTON_SHUAXIN,TYPE_TEXTVIEW,true,productId);
    }



}
