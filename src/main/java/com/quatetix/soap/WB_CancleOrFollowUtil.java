/*
 * Sends a follow or unfollow request for one v8 id and returns the server's response code.
 * getRspCode puts the id and type under a v8Info element, wraps them under request code
 * xhrd04000003, and returns ParseXmlFatherNoFile.parse() unchanged.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

/**
 * name:WB_CancleOrFollowUtil  description:WB_CancleOrFollowUtil function:Send WB_CancleOrFollow post,
 * return the response code
 * 
 */
public class WB_CancleOrFollowUtil {

	private static final String LOGTAG = "WB_CancleOrFollowUtil";
	private static final String ReqCode = "xhrd04000003";
	private String Tag = "v8Info";
	private String postUrl = XHRD_CONSTANT.XHRD_BOSSURL+"space/v8InfoSvr!v8Follow.action";
	/**
	 * Matched by index to the values in getRspCode: the v8 id first, the type second.
	 */
	private final String[] paramNames = {"followV8Id","followType",};
	
	private String m_sV8Id = null;
	private String m_sType = null;
	
	
	public WB_CancleOrFollowUtil(String sV8Id,String sType) {
		m_sV8Id = sV8Id;
		m_sType = sType;
	}
		
	
	public String getRspCode() {
		String[] paramValues = new String[]{
				m_sV8Id,m_sType,
				};
		String reqContent = PostXML.getReqContent(Tag,paramNames,paramValues);
		String postXml = PostXML.getReqPost(reqContent, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is " + postXml);
		LOG.DEBUG(LOGTAG, "url:"+postUrl+"\nthe postxml is " + postXml);
		ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(postUrl,postXml,LOGTAG);

		return pxf.parse();

	}

}
