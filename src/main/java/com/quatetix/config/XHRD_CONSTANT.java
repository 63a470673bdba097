/*
 * Holds shared constants: a base server URL taken from ConfigInfo.BASE_URL and a recharge URL
 * built on it, integer type and operation codes, string tags, bind operation codes, text length
 * limits and home activity class names. None of it has behaviour. Every value is fixed once the
 * class is initialised, and the recharge URL follows directly from the base URL.
 */
package com.quatetix.config;

/**
 * 常量设置类
 */
public class XHRD_CONSTANT {

	/**
	 * Chongzhi_URL appends "recharge/..." to this value with no separator, so the base URL must
	 * end with '/' for that path to form correctly.
	 */
	public static final String XHRD_BOSSURL = ConfigInfo.BASE_URL;

	public static final String CHONGZHI_TAG = "chongzhi";

	public final static int PINGLUN = 3;
	public final static int SIXIN = 7;
	public final static int QIKAN = 3000;
	public static final int TUSHU = 1000;
	public static final int SHIPIN = 5000;
	public static final int YINYUE = 4000;
	public static final int DULANTIANXIA = 6000;
	public static final int LIUYAN = 9;
	/**
	 * YOUXI and DONGTAIHUIFU share the value 8, so a comparison or switch on that value cannot
	 * tell the two apart.
	 */
	public static final int YOUXI = 8;
	public static final int DONGTAIHUIFU = 8;
	public static final int XINWEN = 10;
	public static final int FABUDONGTAI = 2;
	public static final int BAOZHI = 2000;
	public static final int TUSHUGUAN = 233;
	/** 开心ID*/
	public static final int Kaixin_Platform = 5;
	/** 新浪 */
	public static final int Sina_Platform = 1;
	/** 腾讯*/
	public static final int Tencent_Platform = 2;
	/** 人人*/
	public static final int Renren_Platform = 3;
	/** 搜狐*/
	public static final int Sohu_Platform = 4;
	// 消息类型
	public static final String MESSAGETYPE = "MessageType" ;
	//Msg标记
	public static final String Msg = "msg" ;
	// 私信标记
	public static final String Sms = "sms" ;
	//@标记
	public static final String At = "at" ;
	//feedback 标记
	public static final String FeedRe ="feedRe";
	//feedback@标记
	public static final String FeedAt ="feedAt";
	
	public static final String FriendsApp = "friendsApp";
	
	public static final int UN_LOGIN_CODE = 111111 ;

	public static final String NEWSID_TAG = "newsId";
	
	public static final String SHAREINFO_TAG = "ShareInfo";
	
	
	
	public static final String IMGFORMAT_TAG = "png";
	
	public static final String V8ID_TAG = "v8Id";
	
	public static final String V8NAME_TAG = "v8Name";
	
	public static final String V8USERID_TAG = "v8UserId";
	
	public static final String V8USERTYPE_TAG = "v8UserType";
	
	public static final String USERFEEDINFO_TAG = "UserfeedInfo";
	
	public static final String CLASSNAME_TAG = "className";
	public static final String CLASSIFY_TAG = "classifyId";
	public static final String CLASSIFYNAME_TAG = "classifyName";
	public static final String URL_TAG = "Url";
	
	public static final String MSGINFO_TAG = "MsgInfo";
	
	public static final String V8ISFOLLOW_TAG = "v8IsFollow";
	
	public static final String REPLYINFO_TAG = "ReplyInfos";
	
	public static final String OPER_TAG = "operId";
	
	public static final String TAG_CONTENTINFO = "ContentInfo";
	public static final String TAG_IsFromNotice = "IsFromNotice";
	
	public static final String TAG_IsNeedLogin = "IsNeedLogin";
	public static final String VALUE_IsNeedLogin = "true";
	
	public static final int NOTIFY_ONGOING_ID = 9876543;
	
	
	//任地圈子判定  rdgj 是RDGJ

	public static final String RDGJ = "RDGJ" ;	
	/**
	 * Evaluates to "RDGJ_MsgInfo".
	 */
	public static final String RDGUANJIA_MSGINFO_TAG = RDGJ+"_"+MSGINFO_TAG ;
	public static final String TAG_FRIENDSTS = "FriendSts" ;
	
	/**
	 * Standard MIME type and charset names, passed as plain strings.
	 */
	public static final String MIME_HTML = "text/html";
	public static final String ENCODE_UTF = "utf-8";

	/**
	 * These operation codes are strings, not ints: REFRESHTOKEN "1", REBIND "2", BIND "3", UNBIND
	 * "4". They must be compared with equals rather than ==.
	 */
	public static final String BIND="3";
	
	public static final String REBIND="2";
	
	public static final String UNBIND="4";

	public static final String REFRESHTOKEN="1";
	
	public final static int XINXIFANKUI = 1;
	
	public final static int XIUGAIBAMING =4;
	
	public final static int XIUGAIZHENMING=5;
	
	public final static int XIUGAIQIANMING=6;
	
	public final static int XIUGAINIANLING=10;
	
	public final static int XIUGAIYOUXIANG=11;

	/**
	 * Length limits for the named text fields, ranging from 8 for MAX_LENGTH_V8NAME to 280 for
	 * MAX_LENGTH_V8DESC.
	 */
	public static final int MAX_LENGTH_TRUENAME=16;
	
	public static final int MAX_LENGTH_V8NAME=8;
	
	public static final int MAX_LENGTH_V8SLOGAN=32;
	
	public static final int MAX_LENGTH_V8DESC=280;
	
	/**
	 * Fully qualified activity class names held as plain strings, so nothing checks them at
	 * compile time. Moving or renaming one of these activities requires the matching entry here to
	 * change too.
	 */
	public static final String[] HOME_CLASSNAMES= new String[] { 
		"com.quatetix.view.weiba.weibahome.WB_HomeActivity", "com.quatetix.view.local.BD_MyBookShelfActivity","com.quatetix.view.shop.SC_ClassifiRankActivity"}; 

	/**充值URL*/
	public static final String Chongzhi_URL = XHRD_CONSTANT.XHRD_BOSSURL +"recharge/RechargeManage!showRechargeMode.action" ;
	
}
