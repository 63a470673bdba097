/*
 * Builds a header from the title and the _SquareTitle int, with BUTTON_CHAZHAO and TYPE_TEXTVIEW,
 * via AbstractHeadView's five-argument constructor.
 */
package com.quatetix.view.component.top;

import com.quatetix.myactivity.MyActivity;

/**
 * 形象广场
 */
public class SquareTitleSearchTop extends AbstractHeadView implements ITopButtonId {
    public SquareTitleSearchTop(MyActivity context,String title,int _SquareTitle) {
        super(context,title,BUTTON_CHAZHAO,TYPE_TEXTVIEW,_SquareTitle);
    }



}
