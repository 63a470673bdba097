/*
 * Sends a request that binds a third-party platform account to the weiboBound endpoint. The
 * constructor stores the request fields and turns a null isSendOutLink or openId into an empty
 * string. bind2Platform builds the request through getSoapContent and returns the result of
 * ParseXmlFatherNoFile.parse. When type is "4", only the platform id and type are sent.
 */
package com.quatetix.FileUtils.more;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFatherNoFile;

public class MoreBind2Utils {
	private static final String TAG = "MoreBind2Utils";
	private static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "product/ThirdPartySVR!weiboBound.action";
	private static final String reqCode = "xhrd05000029";
	private String platformId;
	private String platformUId;
	private String accessToken;
	private String effectiveTime;
	private String type;
	private String isSendOutLink;
	private String openId;
	
	/**
	 * type must not be null, because getSoapContent calls equals on it. The other fields are
	 * stored as given.
	 */
	public MoreBind2Utils(String platformId, String platformUId,
			String accessToken, String effectiveTime, String type,
			String isSendOutLink,String openId) {
		this.platformId = platformId;
		this.platformUId = platformUId;
		this.accessToken = accessToken;
		this.effectiveTime = effectiveTime;
		this.type = type;
		// Swapping null for "" here means these two values are never null in the array
		// getSoapContent sends.
		if (isSendOutLink==null) {
			this.isSendOutLink="";
		}else{
			this.isSendOutLink = isSendOutLink;
		}
		if (openId==null) {
			this.openId="";
		}else{
			this.openId = openId;
		}
	}
	
	private String getSoapContent() {
		String[] elements,elementValues;
		// Type "4" sends only otherplatformId and type, leaving out the uid, token, time, link
		// flag and openId. Any other type sends all seven names, paired by position with the seven
		// values.
		if (type.equals("4")) {
			elements = new String[]{"otherplatformId", "type" };
			elementValues = new String[] {platformId, type  };
		}else{
			elements = new String[]{"otherplatformId", "otherplatformUid",
					"accessToken", "effectiveTime", "type", "isSendOutLink","openId" };
			elementValues = new String[] {platformId, platformUId, accessToken, effectiveTime, type,
					isSendOutLink, openId };
		}
		String content = PostXML.getReqContent(null, elements, elementValues);
		String soap = PostXML.getReqPost(content, reqCode);
		LOG.LOG(4, TAG, "Bind2 url \n" + soap);
		return soap;
	}
	
	/**
	 * Returns the string from ParseXmlFatherNoFile.parse unchanged, so callers must interpret the
	 * result themselves.
	 */
	public String bind2Platform(){
		ParseXmlFatherNoFile pxfn = new ParseXmlFatherNoFile(httpUrl, getSoapContent(), TAG);
		return pxfn.parse();
	}
	
	
}
