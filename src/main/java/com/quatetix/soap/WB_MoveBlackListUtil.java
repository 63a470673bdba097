/*
 * Adds the given v8Id to the blacklist through the addToBlack action. getRspCode builds a
 * blackV8Id request, posts it directly with HttpUtil and reads the code from the response stream.
 * An IO or protocol failure is printed and null is returned.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

public class WB_MoveBlackListUtil {

	private String Tag = "v8Info";
	private final static String ReqCode = "xhrd05000022";
	private static final String LOGTAG = "WB_MoveBlackListUtil";
	private String postUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "uc/userBehavioralControlServiceSvr!addToBlack.action";
	private final String[] paramNames = {"blackV8Id"};
	
	private String m_sV8Id;
	public WB_MoveBlackListUtil(String sV8Id) {
		m_sV8Id = sV8Id;
	}

	public String getRspCode() {
		String repcode = null;
		String[] values = { m_sV8Id };
		try {
			// The single blackV8Id pair is built with a null tag, then wrapped with the request
			// code.
			String contentSoap = PostXML.getReqPost(PostXML.getReqContent(null, paramNames, values), ReqCode);
			LOG.LOG(4, LOGTAG, "the postxml is " + contentSoap);
			LOG.DEBUG(LOGTAG, "url:" + postUrl+"\n"+"the postxml is " + contentSoap);
			InputStream httpStream = HttpUtil.getInputStreamFromHttpPost(
					postUrl, contentSoap);
			repcode = HttpUtil.getRspCode(httpStream);
			// Echoes the code to standard output in addition to the log lines above.
			System.out.println("the black sRspCode=" + repcode);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return repcode;
	}
}
