/*
 * Builds a header by passing the BUTTON_SHUAXIN id, TYPE_SPINNER and the given option strings to
 * the AbstractHeadView constructor.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 返回,spinner,刷新顶部
 */
public class BackSpinnerRefreshTop extends AbstractHeadView implements ITopButtonId {

    public BackSpinnerRefreshTop(MyActivity context, String[] objs) {
        super(context,null,BUTTON_SHUAXIN,TYPE_SPINNER,null,objs,null);
    }



}
