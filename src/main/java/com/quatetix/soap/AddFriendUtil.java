/*
 * Sends one add-friend request for a given user id and returns the server's response code.
 * getRspCode wraps the id as friendUserId inside a userInfo content block and passes it with the
 * request code to PostXML.getReqPost. It then posts the result to the BOSS URL and reads the
 * rspCode element from the reply. A protocol or I/O error yields null.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 
 * @description:加为好友，返回此REQCODE的REPCODE给调用者
 */
public class AddFriendUtil {
	private static final String LOGTAG = "WB_AddFriendUtil";
	private static final String ReqCode = "xhrd04000043";
	private String m_sUserId = null;
	private String Tag = "userInfo";
	private String postUrl = new StringBuilder(String.valueOf(XHRD_CONSTANT.XHRD_BOSSURL))
			.append("uc/userFriendsInfoSvr!addFriend.action").toString();
	final private String[] paramNames = new String[] { "friendUserId" };

	public AddFriendUtil(String sUserId) {
		m_sUserId = sUserId;
	}

	public String getRspCode() {
		final String[] paramValues = new String[] { m_sUserId };
		String sRspCode;
		sRspCode = null;
		try {
			String soapContent = PostXML.getReqContent(Tag, paramNames, paramValues);
			String postxml = PostXML.getReqPost(soapContent, ReqCode);
			LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
			LOG.DEBUG(LOGTAG, "url:" + postUrl + "\nthe postxml is " + postxml);

			InputStream is = HttpUtil.getInputStreamFromHttpPost(postUrl,
					postxml);
			try {
				sRspCode  = HttpUtil.getRspCode(is);
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("");
		return sRspCode;
	}
}
