/*
 * Runs on a background thread to make sure a token id is stored, then logs in with the saved login
 * name and MD5 password and reports the result to a Handler. setHandler must be called before
 * start, or results are only logged. The login result is also kept in ConfigInfo's login tag: 0 on
 * success, 1 on failure.
 */
package com.quatetix.thread;

import android.os.Handler;
import android.os.Message;

import com.quatetix.config.ConfigInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.TokenIdUtil;
import com.quatetix.soap.WB_LoginUtil;

/**
 * 该类的功能:壳，刷新token、登陆使用
 */
public class SplashThread extends Thread{
	private static final String LOGTAG="SplashThread";
	/*登陆成功*/
	private static final int LOGIN_OK=50000;
	/*网络访问出错*/
	private static final int NETWORK_ERROR=50001;
	/*登陆失败*/
	private static final int LOGIN_FAIL=50002;
	
	private Handler handler;//跟调用该线程的类之间的异步handler
	
	/*刷新tokenId并登陆*/
	@Override
	public void run() {
		super.run();
		
		// The token fetch runs only when none is stored, and login goes ahead even if the fetch
		// stored nothing.
		if(ConfigInfo.getTokenId()==null||ConfigInfo.getTokenId().equals("")){
			/*如果TokenId为空则先获取TokenId*/
			TokenIdUtil.getTokenId();//获取tokenId
		}
		/*登陆*/
		String loginName=ConfigInfo.getLoginName();
		if(loginName!=null&&!loginName.equals("")){
			/*已经填写过登录信息*/
			LOG.LOG(4, LOGTAG, "the loginName is "+ConfigInfo.getLoginName());
			String[] loginName1={"loginName","password"};
			String[] loginPwd={ConfigInfo.getLoginName(),ConfigInfo.getLoginPasswordMd5()};
			WB_LoginUtil mLogUtil=new WB_LoginUtil(loginName1, loginPwd);//登陆
			String rspCode=mLogUtil.getLoginRsp(null);//登陆并获取返回码
			// Only "00000000" counts as success. A null code is reported as NETWORK_ERROR and any
			// other code as LOGIN_FAIL.
			if("00000000".equals(rspCode)){
				/*登陆成功*/
				ConfigInfo.setTagLogin(0);
				sendMsg(LOGIN_OK, rspCode);
			}else{
				/*登陆失败*/
				ConfigInfo.setTagLogin(1);
				if (rspCode == null) {
					sendMsg(NETWORK_ERROR, rspCode);
				} else {
					sendMsg(LOGIN_FAIL, rspCode);
				}
			}
		}else{
			/*未登录过*/
			sendMsg(LOGIN_FAIL, null);
		}
	}
	/**
	 * 发送消息
	 * @param flag 消息类型标识
	 * @param rspCode 返回码
	 */
	private void sendMsg(int flag,String rspCode){
		// With no handler set, the result is dropped after logging.
		if(handler==null){
			LOG.LOG(4, LOGTAG, "未设置handler");
		}else{
			Message message=new Message();
			message.what=flag;
			message.obj=rspCode;
			handler.sendMessage(message);
		}
		
	}

	/**
	 * 设置跟调用该线程的类之间的异步handler
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
