package com.quatetix.view.component.top;

/**
 * 上面按钮ID信息.
 */
public interface ITopButtonId {

    /**
     * Each button id is a distinct value. A new button needs a value not already used here.
     */
    int BUTTON_QUEDING = 243;//确定按钮.

    int BUTTON_QUEREN = 244;//确认按钮

    int BUTTON_SHUAXIN = 245;//刷新按钮

    int BUTTON_CHAZHAO = 246;//查找相关按钮

    int BUTTON_SOUSUOTIAOJIAN = 247;//搜索条件

    int BUTTON_HUIFU = 248;//回复用户按钮


    int BUTTON_FABUPINGLUN = 249;//发布评论信息

    int BUTTON_NOBUTTON = 250;//此处没有任何按钮.

    int BUTTON_PUBLISH = 251;//发布

    int BUTTON_ADDFRIEND = 252;//添加好友.

    /**
     * TYPE values pick the view in the middle of the header, not a button, and are passed as the
     * type argument.
     */
    int TYPE_SPINNER = 1;//spinner

    int TYPE_TEXTVIEW = 2;//textview
}
