/*
 * Builds a header by passing the title with BUTTON_SHUAXIN and TYPE_TEXTVIEW to AbstractHeadView,
 * leaving the remaining arguments null.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 返回,标题,刷新顶部
 */
public class BackTitleRefreshTop extends AbstractHeadView implements ITopButtonId {

    public BackTitleRefreshTop(MyActivity context,String title) {
        super(context,title,BUTTON_SHUAXIN,TYPE_TEXTVIEW,null,null,null);
    }



}
