/*
 * Turns a response code string into a short toast and, for some session and account codes, sends
 * the user back to LoginActivity. dealRspCode is the single entry point. It picks a handler from
 * the code's leading digits, and each handler parses the whole code as an int and switches on it
 * to choose the text. Nearly every message is showString, then the text, then the parsed code in
 * square brackets, and it appears only when the caller's showToast flag is true. The only shared
 * state is the Context given to the constructor, which both the toasts and the login redirect use.
 */
package com.quatetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quatetix.view.login.LoginActivity;

/**
 * 错误码处理类
 *
 */
public class ResolvingErrCode {

	/**
	 * Used to create every toast and to start the login screen. gotoLogin also casts it to
	 * Activity, so any caller whose codes can trigger a redirect must pass an Activity here.
	 */
	private Context context;

	public ResolvingErrCode(Context context) {
		// Stored as given with no check; nothing validates it until the first toast or redirect
		// uses it.
		this.context = context;
	}

	/**
	 * Every message in this class passes through this gate. When showToast is false nothing is
	 * displayed, but the handlers still run any login redirect that follows the call.
	 */
	private void showToast(String rspCode, boolean showToast, String showString) {
		if (showToast) {
			// Toast.makeText needs a thread with a Looper, normally the main thread, so
			// dealRspCode should be called from there and not from a worker thread.
			Toast.makeText(context, showString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 重新登录
	 */
	private void gotoLogin() {
		// Explicit intent to the login screen, built from the stored context.
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets the intent start from a context that is not an Activity. CLEAR_TOP removes
		// the activities above an existing LoginActivity in the task, so the user lands on that
		// instance rather than a new copy on top of the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current screen is finished right after the start, so Back does not return to a
		// screen whose session failed. The finish step casts the context to Activity, so this path
		// throws ClassCastException when the context is not one, after the login screen has
		// already been started.
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/*
	 * 处理错误码
	 */
	public void dealRspCode(String rspCode, boolean showToast, String showString) {
		// Routing uses the first three characters, except that "103004" codes go to the 104
		// handler; each handler parses the full code. A null
		// code shows the busy message tagged [-1] instead of throwing. A null showString is
		// concatenated as the text "null".
		if (rspCode == null) {
			showToast(rspCode, showToast, showString + "平台繁忙，请稍后重试"
					+ "[-1]");
		} else if (rspCode.startsWith("103004")) {
			// This test must stay ahead of the plain 103 test. For example, 10300401 starts with
			// 103004, reaches the 104 handler, and matches its 10300401 case. By contrast,
			// 10300501 skips this test, goes to the 103 handler, and ends in that handler's
			// unknown-error default.
			getDesStartWithFourTag(rspCode, showToast, showString);
		} else if (rspCode.startsWith("101")) {
			// Matching here is on text only, so a value such as 101abc also lands in this handler.
			// Its parse then fails, and the toast shows the unknown-error text tagged [0].
			getDesStartWithFirstTag(rspCode, showToast, showString);
		} else if (rspCode.startsWith("102")) {
			getDesStartWithSecondTag(rspCode, showToast, showString);
		} else if (rspCode.startsWith("103")) {
			getDesStartWithThirdTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("104")){
			// Codes starting with 104 share the handler used for 103004 codes, and its switch
			// lists both ranges.
			getDesStartWithFourTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("107")){
			getDesStartWithSevenTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("108")){
			getDesStartWithEightTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("109")){
			getDesStartWithNineTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("110")){
			getDesStartWithTenTag(rspCode, showToast, showString);
		}else if(rspCode.startsWith("111")){
			getDesStartWithElevenTag(rspCode, showToast, showString);
		}else {
			// Any code matching no prefix lands here, including one shorter than three characters.
			// Unlike the handler defaults, the tag shows the raw string rather than a parsed
			// number, so 999 shows [999].
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rspCode + "]");
		}
	}

	/**
	 * 显示以"101"打头的错误描述
	 */
	private void getDesStartWithFirstTag(String rspCode, boolean showToast, String showString) {
		// Zero is the fallback when parsing fails. No case is 0, so a malformed code reaches the
		// default message tagged [0].
		int rsp = 0;
		try {
			// Integer.valueOf accepts only a decimal int. Non-digits or a value above 2147483647
			// throw NumberFormatException, which the catch absorbs after printing the stack trace.
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cases hold the full eight-digit code. A shorter code such as 101001 matches none of them
		// and gets the unknown-error text tagged [101001].
		switch (rsp) {
		case 10100001:
			showToast(rspCode, showToast, showString + "请您重启客户端，再次尝试登录"
					+ "[" + rsp + "]");
			break;
		case 10100002:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10100003:
		case 10100004:
			showToast(rspCode, showToast, showString + "登录超时，请重新登录"
					+ "[" + rsp + "]");
			// The redirect runs even when showToast is false, and the current Activity is finished
			// as part of it.
			gotoLogin();
			break;
		case 10100005:
			// This message alone drops the caller's showString prefix, so only the fixed login
			// prompt and the tag are shown.
			showToast(rspCode, showToast, "请登录后使用" + "[" + rsp + "]");
			gotoLogin();
			break;
		case 10100006:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
	}

	/**
	 * 显示以"102"打头的错误描述
	 */
	private void getDesStartWithSecondTag(String rspCode, boolean showToast, String showString) {
		// Same parsing rule as the other handlers: a code that fails to parse becomes 0 and falls
		// to the default.
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only 10200001 sends the user to log in. The next six codes share the reinstall message
		// and keep the current screen open.
		switch (rsp) {
		case 10200001:
			showToast(rspCode, showToast, showString + "系统异常，请重新登录"
					+ "[" + rsp + "]");
			gotoLogin();
			break;
		case 10200002:
		case 10200003:
		case 10200004:
		case 10200005:
		case 10200006:
		case 10200007:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
	}

	/**
	 * 显示以"103"打头的错误描述
	 */
	private void getDesStartWithThirdTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Codes starting with 103004 never arrive here because dealRspCode routes them to the 104
		// handler first. Other 103 codes not listed, such as 10300011, reach the default.
		switch (rsp) {
		case 10300001:
		case 10300002:
		case 10300003:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10300004:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10300005:
		case 10300006:
			showToast(rspCode, showToast, showString + "登录超时，请重新登录"
					+ "[" + rsp + "]");
			// Both login-timeout codes redirect, in the same order as the 101 handler: toast
			// first, then the login screen and finish.
			gotoLogin();
			break;
		case 10300007:
		case 10300008:
		case 10300009:
		case 10300010:
		case 10300101:
		case 10300102:
		case 10300103:
		case 10300104:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
	}
	
	
	/**
	 * 显示以"104"打头的错误描述
	 */
	private void getDesStartWithFourTag(String rspCode, boolean showToast, String showString) {
		// Serves two routes from dealRspCode: codes starting with 104, and codes starting with
		// 103004 taken out of the 103 range.
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first four cases cover the 103004 group. The other cases cover 104 codes, which
		// alternate between field-specific, reinstall and busy messages, so neighbouring codes are
		// grouped only where their text matches.
		switch (rsp) {
		case 10300401:
			showToast(rspCode, showToast, showString + "动态回复或@提醒顶级参数缺失"
					+ "[" + rsp + "]");
			break;
		case 10300402:
			showToast(rspCode, showToast, showString + "动态回复最后查看时间缺失"
					+ "[" + rsp + "]");
			break;
		case 10300403:
			showToast(rspCode, showToast, showString + "查询类型无效"
					+ "[" + rsp + "]");
			break;
		case 10300404:
			showToast(rspCode, showToast, showString + "最后查看时间缺失"
					+ "[" + rsp + "]");
			break;
		case 10400001:
		case 10400002:
		case 10400003:
		case 10400004:
		case 10400005:
		case 10400006:
		case 10400007:
		case 10400008:
		case 10400009:
		case 10400102:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400103:
			showToast(rspCode, showToast, showString + "邮箱格式错误，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10400104:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400105:
			showToast(rspCode, showToast, showString + "电话号码格式错误，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10400106:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400107:
			showToast(rspCode, showToast, showString + "QQ号格式错误，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10400108:
		case 10400109:
		case 10400110:
		case 10400111:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400112:
		case 10400113:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
			
		case 10400114:
		case 10400201:
		case 10400202:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400203:
		case 10400204:
		case 10400205:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400206:
			showToast(rspCode, showToast, showString + "留言内容不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10400207:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400208:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400209:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400210:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400211:
		case 10400212:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400213:
			showToast(rspCode, showToast, showString + "分享内容不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10400214:
		case 10400215:
		case 10400216:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400217:
			showToast(rspCode, showToast, showString + "回复不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10400218:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400219:
			showToast(rspCode, showToast, showString + "通讯录上传条数为0"
					+ "[" + rsp + "]");
			break;
		// 10400220 has no case, so it gets the unknown-error text rather than one of its
		// neighbours' messages.
		case 10400221:
		case 10400222:
		case 10400223:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400224:
		case 10400225:
		case 10400226:
		case 10400227:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		case 10400228:
		case 10400229:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10400230:
			showToast(rspCode, showToast, showString + "收藏信息顶级参数缺失"
					+ "[" + rsp + "]");
			break;
		// 10400231 and 10400232 have no case and reach the default.
		case 10400233:
			showToast(rspCode, showToast, showString + "名师顶级操作参数缺失"
					+ "[" + rsp + "]");
			break;
		case 10400234:
			showToast(rspCode, showToast, showString + "名师列表来源参数缺失"
					+ "[" + rsp + "]");
			break;
		case 10400235:
			showToast(rspCode, showToast, showString + "名师列表来源参数错误"
					+ "[" + rsp + "]");
			break;
		case 10400236:
			showToast(rspCode, showToast, showString + "微吧ID缺失"
					+ "[" + rsp + "]");
			break;
		case 10400237:
			showToast(rspCode, showToast, showString + "课程ID缺失"
					+ "[" + rsp + "]");
			break;
		// Codes in the 10400300 range share the reinstall message. Any other code in that range,
		// such as 10400305, reaches the default.
		case 10400301:
		case 10400302:
		case 10400303:
		case 10400304:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
	}

	/**
	 * 显示以"107"打头的错误描述
	 */
	private void getDesStartWithSevenTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Most cases here report an input problem and leave the user on the current screen. Only
		// 10700113, 10700114 and 10700115 also redirect to login.
		switch (rsp) {
		case 10700101:
			showToast(rspCode, showToast, showString + "登录名不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700102:
			showToast(rspCode, showToast, showString + "密码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700103:
			showToast(rspCode, showToast, showString + "用户名或密码不正确，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10700104:
			showToast(rspCode, showToast, showString + "邮箱不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700105:
			showToast(rspCode, showToast, showString + "手机号不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700106:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10700107:
			showToast(rspCode, showToast, showString + "密码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700108:
			showToast(rspCode, showToast, showString + "验证码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700109:
			showToast(rspCode, showToast, showString + "用户名已经存在，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10700110:
			showToast(rspCode, showToast, showString + "真实姓名不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700113:
		case 10700114:
			showToast(rspCode, showToast, showString + "系统错误，请重新登录"
					+ "[" + rsp + "]");
			// 10700113 and 10700114 share one message and one redirect. The redirect happens
			// whether or not the toast is shown.
			gotoLogin();
			break;
		case 10700115:
			showToast(rspCode, showToast, showString + "用户不存在，请重新登录"
					+ "[" + rsp + "]");
			gotoLogin();
			break;
		case 10700116:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 10700117:
			showToast(rspCode, showToast, showString + "验证码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700118:
			showToast(rspCode, showToast, showString + "验证码不正确，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10700119:
			showToast(rspCode, showToast, showString + "原密码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700120:
			showToast(rspCode, showToast, showString + "原密码错误，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10700121:
			showToast(rspCode, showToast, showString + "新密码不能为空，请输入"
					+ "[" + rsp + "]");
			break;
		case 10700122:
			showToast(rspCode, showToast, showString + "微吧名称不能为空,请输入"
					+ "[" + rsp + "]");
			break;
		case 10700123:
			showToast(rspCode, showToast, showString + "微吧名称已存在,请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10700124:
			showToast(rspCode, showToast, showString + "第三方平台标识为空"
					+ "[" + rsp + "]");
			break;
		case 10700125:
			showToast(rspCode, showToast, showString + "第三方平台标识不匹配"
					+ "[" + rsp + "]");
			break;
		case 10700126:
			showToast(rspCode, showToast, showString + "访问权限token为空"
					+ "[" + rsp + "]");
			break;
		case 10700127:
			showToast(rspCode, showToast, showString + "失效时间为空"
					+ "[" + rsp + "]");
			break;
		case 10700128:
			showToast(rspCode, showToast, showString + "第三方平台用户标识为空"
					+ "[" + rsp + "]");
			break;		
		// 10700129 through 10700131 have no case and show the unknown-error text.
		case 10700132:
			showToast(rspCode, showToast, showString + "第三方注册绑定不能解绑"
					+ "[" + rsp + "]");
			break;	
			
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
		
	}
	
	
	
	
	/**
	 * 显示以"108"打头的错误描述
	 */
	private void getDesStartWithEightTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only four codes have a case here, and all of them give the busy message.
		switch (rsp) {
		case 10800101:
		case 10800102:
		case 10800103:
		case 10800104:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
		
	}
	
	/**
	 * 显示以"109"打头的错误描述
	 */
	private void getDesStartWithNineTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first six codes share one message and a redirect to login. The remaining cases only
		// show text.
		switch (rsp) {
		case 10900001:
		case 10900002:
		case 10900003:
		case 10900004:
		case 10900005:
		case 10900006:
			showToast(rspCode, showToast, showString + "系统错误，请重新登录"
					+ "[" + rsp + "]");
			gotoLogin();
			break;
		case 10900007:
			showToast(rspCode, showToast, showString + "账号已存在，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10900008:
			showToast(rspCode, showToast, showString + "验证码不正确，请重新输入"
					+ "[" + rsp + "]");
			break;
		case 10900101:
		case 10900102:
			showToast(rspCode, showToast, showString + "软件错误，请下载最新版本，重新安装"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
		
	}

	/**
	 * 显示以"110"打头的错误描述
	 */
	private void getDesStartWithTenTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 11000009 is missing from this group, so it gets the unknown-error text instead of the
		// busy message its neighbours share.
		switch (rsp) {
		case 11000001:
		case 11000002:
		case 11000003:
		case 11000004:
		case 11000005:
		case 11000006:
		case 11000007:
		case 11000008:
		case 11000010:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 11000011:
			showToast(rspCode, showToast, showString + "缺失消息返回类型"
					+ "[" + rsp + "]");
			break;
		case 11000012:
			showToast(rspCode, showToast, showString + "消息类型不存在"
					+ "[" + rsp + "]");
			break;
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
		
	}
	
	/**
	 * 显示以"111"打头的错误描述
	 */
	private void getDesStartWithElevenTag(String rspCode, boolean showToast, String showString) {
		int rsp = 0;
		try {
			rsp = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 11100006 and 11100009 below produce the same text but are separate cases, so either can
		// change without affecting the other.
		switch (rsp) {
		case 11100001:
		case 11100002:
		case 11100003:
		case 11100004:
			showToast(rspCode, showToast, showString + "服务器繁忙，请稍后重试"
					+ "[" + rsp + "]");
			break;
		case 11100005:
			showToast(rspCode, showToast, showString + "搜索关键词不能为空"
					+ "[" + rsp + "]");
			break;
		case 11100006:
			showToast(rspCode, showToast, showString + "该微吧被禁止关注"
					+ "[" + rsp + "]");
			break;
		case 11100007:
			showToast(rspCode, showToast, showString + "您已被列入对方的黑名单，不能进行该操作"
					+ "[" + rsp + "]");
			break;
		case 11100008:
			showToast(rspCode, showToast, showString + "您被禁止发言"
					+ "[" + rsp + "]");
			break;
		case 11100009:
			showToast(rspCode, showToast, showString + "该微吧被禁止关注"
					+ "[" + rsp + "]");
			break;
		case 11100010:
			showToast(rspCode, showToast, showString + "该用户已被注销"
					+ "[" + rsp + "]");
			break;
		case 11100011:
			showToast(rspCode, showToast, showString + "真实姓名中包含敏感词"
					+ "[" + rsp + "]");
			break;
		case 11100012:
			showToast(rspCode, showToast, showString + "黑名单ID缺失"
					+ "[" + rsp + "]");
			break;

		// Like the other handler defaults, the tag shows the parsed number. It shows 0 when the
		// code could not be parsed, rather than the string the caller passed.
		default:
			showToast(rspCode, showToast, showString + "未知错误"
					+ "[" + rsp + "]");
			break;
		}
		
	}
}
