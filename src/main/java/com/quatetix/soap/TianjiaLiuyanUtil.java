/*
 * Posts a message for a target user object and returns the server's response code. getRspCode
 * builds a messageInfo element from the two constructor values in paramNames order, wraps it with
 * PostXML.getReqPost under request code xhrd04000008, and hands it to ParseXmlFatherNoFile,
 * returning its parse() result unchanged.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

/**
 * name:TianjiaLiuyanUtil  description:TianjiaLiuyanUtil function:Send TianjiaLiuyan post,
 * return the response code
 * 
 */
public class TianjiaLiuyanUtil {

	private static final String LOGTAG = "TianjiaLiuyanUtil";
	private static final String ReqCode = "xhrd04000008";
	private String Tag = "messageInfo";
	private String postUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userMessageSvr!addMessage.action";
	/**
	 * The order must match the values array in getRspCode: user object id first, message content
	 * second.
	 */
	private final String[] paramNames = {"userObjectId","msgContent",};
	
	private String m_sUserObjectId = null;
	private String m_sMsgContent = null;
	
	
	public TianjiaLiuyanUtil(String sUserObjectId,String sMsgContent) {
		m_sUserObjectId = sUserObjectId;
		m_sMsgContent = sMsgContent;
	}
		
	
	public String getRspCode() {
		String[] paramValues = new String[]{
				m_sUserObjectId,m_sMsgContent,
				};
		String reqContent = PostXML.getReqContent(Tag,paramNames,paramValues);
		String postXml = PostXML.getReqPost(reqContent, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postXml);
		LOG.DEBUG(LOGTAG, "url:"+postUrl+"\nthe postxml is " + postXml);
		ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(postUrl,postXml,LOGTAG);

		return pxf.parse();

	}

}
