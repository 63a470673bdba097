/*
 * Posts a book-gift request and returns the server's response code, or null when the post fails
 * with a protocol or I/O error. No content block is built: PostXML.getReqPost receives null
 * content along with the request code.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 
 * @description:赠送图书,返回此REQCODE的REPCODE给调用者
 */
public class DonateBookUtil {
	private static final String LOGTAG = "WB_DonateBookUtil";
	private static final String ReqCode = "xhrd08000001";
	private String postUrl = new StringBuilder(String.valueOf(XHRD_CONSTANT.XHRD_BOSSURL))
			.append("product/OrderSVR!singleVersionSend.action").toString();

	public DonateBookUtil() {

	}

	public String getRspCode() {
		String sRspCode;
		sRspCode = null;
		try {
			String postxml = PostXML.getReqPost(null, ReqCode);
			LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
			LOG.DEBUG(LOGTAG, "url:" + postUrl + "\nthe postxml is " + postxml);

			InputStream is = HttpUtil.getInputStreamFromHttpPost(postUrl,
					postxml);
			try {
				sRspCode  = HttpUtil.getRspCode(is);
			} finally {
				// Closing in finally releases the reply stream even if reading the code stops
				// early.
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
