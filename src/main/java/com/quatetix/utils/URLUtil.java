/*
 * Parses the app's internal link format, a fixed prefix followed by a key=value query, into a
 * URLResult, and builds links in the same format. getData walks the query and copies each
 * recognised parameter into the result, percent-decoding most of them. It classifies the decoded
 * `url` parameter as a local, spinner or remote target. It also stores the two latest-date values
 * in ConfigInfo. getFomartURL builds the reverse: it looks up a title's address through
 * getRealURL, adds the dpi and tokenId parameters, and encodes the address into the `url`
 * parameter. getToken pulls the tokenId value back out of such an address.
 */
package com.quatetix.utils;

import android.util.Log;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.utils.bean.URLResult;
import com.quatetix.view.component.browser.IURL;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>URL工具类</b> </br>
 * 解析及拼装接口URL
 * 
 */
public class URLUtil implements IURL {
	/**
	 * TAG
	 */
	private static final String TAG = URLUtil.class.getSimpleName();
	
	/**
	 * 跳转地址
	 */
	public static final String URL_REDIRECT = "url";
	/**
	 * 标题
	 */
	public static final String TITLE = "title";
	/**
	 * 产品ID
	 */
	public static final String PRODUCT_ID = "productId";
	/**
	 * 消息内容
	 */
	public static final String CLIP_TEXT = "content";
	/**
	 * 产品名称
	 */
	public static final String PRODUCT_NAME = "productName";
	/**
	 * 产品分类ID
	 */
	public static final String PRODUCT_TYPE_ID = "categoryId";
	/**
	 * 排行名称
	 */
	public static final String RANK_NAME = "rankName";
	/**
	 * 最近@时间
	 */
	public static final String LAT_ATDATE = "latAtDate";
	/**
	 * 最近回复时间
	 */
	public static final String LAT_REDATE = "latReDate";
	/**
	 * 用户信息
	 */
	public static final String V8_ID = "v8Id";
	public static final String V8_NAME = "v8Name";
	public static final String V8_TYPE = "v8UserType";
	public static final String V8ICO_URL = "v8IcoUrl";
	public static final String HEAD_ICO = "v8Ico";
	public static final String NICK_NAME = "nickName";
	/**
	 * 绑定信息
	 */
	public static final String BIND_TYPEB = "bindType";
	public static final String PLATFORM_ID = "otherplatformId";
	/**
	 * 动态信息
	 */
	public static final String FEED = "feed";
	public static final String FEED_CONTENT = "feedContent";
	public static final String FEED_OBJECT_ID = "feedObjectId";
	public static final String FEED_STS = "feedSts";
	public static final String USER_RFEE_ID = "userFeedId";
	public static final String USER_FEEDTYPE_ID = "userFeedTypeId";
	public static final String PARTY_OBJECT_ID = "partyObjectId";
	public static final String CREATE_DATE = "createDate";
	public static final String STS_DATE = "stsDate";
	public static final String REMARKS = "remarks";
	public static final String TALK_CONTENT_ID = "talkContentId";
	public static final String SHARE_COUNT = "shareCount";
	public static final String REPLY_COUNT = "replyCount";
	/**
	 * 网页地址
	 */
	public static final String WEB_URL = "webURL";
	/**
	 * 本地地址前缀
	 */
	private static final String LOCAL_URL_PREFIX = "http://localhost";
	
	/**
	 * 无关联操作，消耗性环形加载
	 */
	private static final String SPINNER_PREFIX = "http://localspinner";
	/**
	 * URL默认前缀
	 */
	private static final String URL_PREFIX = "http://www.app.example/?";
	/**
	 * 格式化Url
	 */
	public static final String FORMAT_URL_HOST = "www.app.example";
	
	/**
	 * 获取URL数据
	 * @param url 源URL
	 * @return URLResult
	 */
	public static URLResult getData(String url) {
		Log.d(TAG, "begin->url:" + url);
		URLResult result = new URLResult();
		// The url type stays -1 unless a `url` parameter is parsed: 0 for a localhost target, 2
		// for the spinner target, 1 for anything else.
		result.setUrlType(-1);
		result.setUrlRediect(null);

		// Null or empty input returns the default result: type -1, no redirect.
		if (url != null && !"".equals(url)) {
			if (url.startsWith(URL_PREFIX)) {
				String params = url.substring(URL_PREFIX.length(),
						url.length());
				// 获取参数
				if (params != null && !"".equals(params)) {
					// A query must hold at least two parameters. A lone "title=3" has no '&', so
					// nothing is parsed and only a warning is logged.
					if (params.indexOf('&') != -1) {
						String[] paramList = params.split("&");
						int len = paramList.length;
						for (int i = 0; i < len; i++) {
							String currentParam = paramList[i];
							Log.d(TAG, "当前参数字符串：" + currentParam);
							// 参数须为key=value形式
							if (currentParam.indexOf('=') != -1) {
								// Only the text between the first and second '=' is kept as the
								// value, so values must be percent-encoded for an embedded '=' or
								// '&' to survive this split.
								String[] keyValue = currentParam.split("=");
								if (keyValue.length > 1) {
									String key = keyValue[0];
									String value = keyValue[1];
									// 赋值是不能为空
									if (value != null && !"".equals(value)) {
										if (URL_REDIRECT.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
												return result;
											}
											result.setUrlRediect(value);
											if (value.startsWith(LOCAL_URL_PREFIX)) {
												result.setUrlType(0);
												// continue skips the fallback assignment of type 1
												// below, keeping the type just set.
												continue;
											}
											if (value.startsWith(SPINNER_PREFIX)) {
												result.setUrlType(2);
												continue;
											}
											result.setUrlType(1);
										} else if (TITLE.equals(key)) {
											try {
												// A title that is not an integer ends the whole loop
												// with break, so any parameters after it are not
												// read.
												result.setTitle(Integer
														.parseInt(value));
											} catch (Exception e) {
												e.printStackTrace();
												break;
											}
										} else if (PRODUCT_ID.equals(key)) {
											// The product id, v8Id, category id and user type are
											// stored as received, without decoding.
											result.setProductId(value);
										}  else if (RANK_NAME.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setRankName(value);
										} else if (PRODUCT_NAME.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setProductName(value);
										}else if (LAT_ATDATE.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											// Besides the result, the decoded date is written into
											// ConfigInfo, so parsing a link also updates that
											// shared setting.
											ConfigInfo.setLatFeedAtDate(value);
											result.setLatAtDate(value);
										}else if (LAT_REDATE.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											ConfigInfo.setLatFeedReDate(value);
											result.setLatReDate(value);
										}else if (V8_ID.equals(key)) {
											result.setV8Id(value);
										} else if (PRODUCT_TYPE_ID.equals(key)) {
											result.setProductTypeId(value);
										} else if (V8_TYPE.equals(key)) {
											result.setV8Type(value);
										} else if (V8_NAME.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setV8Name(value);
										} else if (HEAD_ICO.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setHeadIco(value);
										}  else if (FEED.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setFeed(value);
										}  else if (BIND_TYPEB.equals(key)) {
											try {
												value = URLDecoder
														.decode(value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setBindType(value);
										}  else if (PLATFORM_ID.equals(key)) {
											// Both decode and number failures leave the platform
											// id at 0, so 0 is stored whenever the value is not a
											// valid integer.
											int pId = 0;
											try {
												pId = Integer.valueOf(URLDecoder
														.decode(value, "UTF-8"));
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
											result.setPlatFormId(pId);
										} else if (CLIP_TEXT.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setClipText(value);
										} else if (USER_RFEE_ID.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setUserFeedId(value);
										} else if (USER_FEEDTYPE_ID.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setUserFeedTypeId(value);
										}  else if (PARTY_OBJECT_ID.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setPartyObjectId(value);
										}else if (NICK_NAME.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setNickName(value);
										}else if (CREATE_DATE.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setCreateDate(value);
										}else if (FEED_CONTENT.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setFeedContent(value);
										}else if (FEED_OBJECT_ID.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setFeedObjectId(value);
										}else if (FEED_STS.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setFeedSts(value);
										}else if (STS_DATE.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setStsDate(value);
										}else if (REMARKS.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setRemarks(value);
										}else if (TALK_CONTENT_ID.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setTalkContentId(value);
										}else if (SHARE_COUNT.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setShareCount(value);
										}else if (REPLY_COUNT.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setReplyCount(value);
										}else if (V8ICO_URL.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setV8IcoUrl(value);
										}else if (WEB_URL.equals(key)) {
											try {
												value = URLDecoder.decode(
														value, "UTF-8");
											} catch (UnsupportedEncodingException e) {
												value = "";
												e.printStackTrace();
											}
											result.setWebURL(value);
										}else {
											// Unknown keys are logged and ignored; parsing
											// continues with the next pair.
											Log.w(TAG, "无法识别的url参数类型:" + key);
										}
									} else {
										Log.w(TAG, "获取参数值失败");
									}
								} else {
									Log.w(TAG, "参数值尚未设置");
								}
							} else {
								Log.w(TAG, "参数格式非法");
							}
						}
					} else {
						Log.w(TAG, "参数个数非法");
					}
				} else {
					Log.w(TAG, "参数字符串为空");
				}
			} else {
				Log.i(TAG, "不是接口中的url");
				// 不符合接口地址时直接作为跳转地址
				result.setUrlRediect(url);
			}
		} else {
			Log.w(TAG, "url为空");
		}
		return result;
	}

	/**
	 * 获取真实Url
	 * @param title title
	 * @param extraParam 其它参数
	 * @return 真实Url
	 */
	public static String getRealURL(int title, HashMap<String, String> extraParam){
		// The address template for the title is looked up in URL_MAP; a title with no entry
		// returns null, and no parameters are added.
		String urlRedirect = URL_MAP.get(title);
		//不为空才有附加参数 默认dpi和tokenId
		if (urlRedirect != null) {
			String dpi_value = ConfigInfo.getDpiWidth();
			String token = ConfigInfo.getTokenId();
			if(extraParam != null){
				// Caller-supplied dpi and tokenId replace the ConfigInfo defaults. Because the
				// loop below then appends every extra entry too, they also appear a second time at
				// the end.
				dpi_value = extraParam.get("dpi") != null ? extraParam.get("dpi") :dpi_value;
				token = extraParam.get("tokenId") != null ? extraParam.get("tokenId") :token;
				
				// Parameters are appended straight after the mapped value with no separator added,
				// and keys and values are not encoded. For a value "p?" and extras {k=v}, the
				// result is "p?dpi=W&tokenId=T&k=v".
				urlRedirect += "dpi=" + dpi_value + "&tokenId=" + token;
								
				for (Map.Entry<String, String> entry : extraParam.entrySet()) {
					urlRedirect += "&" + entry.getKey() +"="+ entry.getValue();
				}
			}else{
				urlRedirect += "dpi=" + dpi_value + "&tokenId=" + token;
			}
			
			// The server base address is prepended last, so the mapped value is a path relative to
			// it.
			urlRedirect = XHRD_CONSTANT.XHRD_BOSSURL + urlRedirect;
		}
		return urlRedirect;
	}
	
	/**
	 * 获取格式化Url
	 * @param title title
	 * @param extraParam 其它参数
	 * @return 格式化Url
	 * @throws UnsupportedEncodingException 编码异常
	 */
	public static String getFomartURL(int title, HashMap<String, String> extraParam)
			throws UnsupportedEncodingException {
		// Same as the three-argument form with no parameters after the address.
		return getFomartURL(title,extraParam,null);
	}
	
	/**
	 * 获取格式化Url
	 * @param title title
	 * @param extraParam 其它参数
	 * @param addrParam 地址后参数
	 * @return 格式化Url
	 * @throws UnsupportedEncodingException 编码异常
	 */
	public static String getFomartURL(int title, HashMap<String, String> extraParam,HashMap<String, String> addrParam)
			throws UnsupportedEncodingException {
		String realURL = null;
		switch (title) {
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 51:
			realURL = URL_PREFIX + "title=" + title + "&url=" + SPINNER_PREFIX;
			break;
		default:
			// 默认产品展示
			String url = getRealURL(title, extraParam);
			if(url != null){
				// The full address is encoded so its own '&' and '=' stay inside the single `url`
				// parameter; getData decodes it again.
				url = URLEncoder.encode(url, "UTF-8");
				realURL = URL_PREFIX + "title="+ title + "&url="+ url;
			}
			break;
		}
		// When the title has no mapped address, realURL is null and the address parameters are not
		// added. They are appended unencoded after the `url` parameter, so getData reads them as
		// top-level keys.
		if(addrParam != null && realURL != null){
			for (Map.Entry<String, String> entry : addrParam.entrySet()) {
				realURL = realURL + "&" + entry.getKey() +"="+ entry.getValue();
			}
		}
		return realURL;
	}
	
	/**
	 * 从重定向的url中截取token
	 * @param str redictUrl的value
	 * @return token
	 */
	public static String getToken(String str){
		String key = "tokenId=";
		// The token is the text after the first "tokenId=" up to the next '&' or the end. For
		// "a?tokenId=abc&dpi=480" it is "abc".
		int index = str.indexOf(key);
		//这里通过str.substring(beginIndex, endIndex)方法来获取token的值
		String result = str.substring(index+key.length(), str.length());
		String[] re = result.split("&");
		return re[0];		
	}
	
	public static void main(String[] args) {
		// This sample has no '/' before '?', so it does not start with URL_PREFIX. getData returns
		// it whole as the redirect with type -1.
		String url = "http://www.app.example?title=24&url=http%3A%2F%2F192.168.226.105%3A7001%2Fweb%2Fproduct%2FProductCategory%21productToBuy.action%3FtokenId%3D12345678sdadsadsadsa%26dpi%3D480";
		getData(url);
	}

}
