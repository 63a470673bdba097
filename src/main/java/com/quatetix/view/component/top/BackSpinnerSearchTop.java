/*
 * Builds a header by passing BUTTON_CHAZHAO, TYPE_SPINNER, the option strings, a selection
 * listener and a default position to AbstractHeadView's eight-argument constructor.
 */
package com.quatetix.view.component.top;

import android.widget.AdapterView;

import com.quatetix.myactivity.MyActivity;

/**
 * 返回,spinner,查找顶部
 */
public class BackSpinnerSearchTop extends AbstractHeadView implements ITopButtonId {

    public BackSpinnerSearchTop(MyActivity context, String[] objs,AdapterView.OnItemSelectedListener spinerLsn, int defalutPositoin) {
        super(context,null,BUTTON_CHAZHAO,TYPE_SPINNER,null,objs,spinerLsn,defalutPositoin);
    }


}
