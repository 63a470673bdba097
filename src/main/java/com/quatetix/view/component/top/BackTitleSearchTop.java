/*
 * Builds a header by passing the title with BUTTON_CHAZHAO and TYPE_TEXTVIEW to AbstractHeadView,
 * other arguments null.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 返回,标题,查找顶部
 */
public class BackTitleSearchTop extends AbstractHeadView implements ITopButtonId {

    public BackTitleSearchTop(MyActivity context,String title) {
        super(context,title,BUTTON_CHAZHAO,TYPE_TEXTVIEW,null,null,null);
    }



}
