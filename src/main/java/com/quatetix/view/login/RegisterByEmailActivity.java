package com.quatetix.view.login;

/*
 * 注册入口：登录界面的注册按钮进入，注册表单与手机注册相同(用户名可以是手机号或邮箱)
 */
public class RegisterByEmailActivity extends RegisterByPhoneActivity {
}
