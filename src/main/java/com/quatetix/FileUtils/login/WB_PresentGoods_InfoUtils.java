/*
 * Requests the list of present products from the server and turns the XML reply into
 * WB_PresentGoods_Info objects. Both public methods build the same request through getSoapContent,
 * which puts items 1 to 5 in a pageInfo block. getPresentGoodsList has ParseXmlFather post the
 * request and save the reply to a temporary file. It checks the returned code, pull-parses that
 * file and then deletes it. getPresentGoodsList2 parses the HTTP response stream directly. Both
 * return null on any exception, and a list, possibly empty, when the reply's rspCode is not
 * "00000000".
 */
package com.quatetix.FileUtils.login;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.WB_PresentGoods_Info;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取赠送产品列表
 */
public class WB_PresentGoods_InfoUtils {
	private static final String LogTag = "WB_PresentGoods_InfoUtils";
	private static final String url = XHRD_CONSTANT.XHRD_BOSSURL
			+ "product/OrderSVR!getPresentProdList.action";
	private static final String reqCode = "xhrd04000044";
	/**
	 * startIndex and endIndex are sent as the text of the pageInfo elements that getSoapContent
	 * builds, so every request asks for the same fixed range from 1 to 5.
	 */
	private static final String startIndex = "1";
	private static final String endIndex = "5";
	/**
	 * Gives "WB_PresentGoods_InfoUtils.xml", the name ParseXmlFather uses for the saved reply.
	 */
	private static final String fileName = LogTag + ".xml";

	public static ArrayList<WB_PresentGoods_Info> getPresentGoodsList() {
		ArrayList<WB_PresentGoods_Info> SPs = new ArrayList<WB_PresentGoods_Info>();
		String reqContent = getSoapContent();
		// The directory argument is null, so the path parsed below is taken from getTmpFilePath
		// rather than built here.
		ParseXmlFather pxmf = new ParseXmlFather(url, reqContent, null,
				fileName, LogTag);
		// Only "00000000" lets parsing go on; a null or any other code returns null before the
		// file is opened.
		String rspCode = pxmf.parse();
		if (rspCode != null && rspCode.equals("00000000")) {
		} else {
			return null;
		}
		File tmpFile = new File(pxmf.getTmpFilePath());
		InputStream ip = null;
		try {
			ip = new FileInputStream(tmpFile);
			if (ip != null) {
				XmlPullParserFactory factory;
				factory = XmlPullParserFactory.newInstance();

				XmlPullParser xmlPullParser = factory.newPullParser();

				xmlPullParser.setInput(ip, "UTF-8");

				// 读取文件的事件,判断到了一个 START_TAG、TEXT、END_TAG还是END_DOCUMENT
				int eventType = xmlPullParser.getEventType();

				// 用于保存一个WB_PresentGoods_Info对象
				WB_PresentGoods_Info sp = null;

				// Each presentProdItem start tag creates a fresh object, the productId,
				// productName and productDesc tags fill it, and its end tag adds it to the list.
				// nextText leaves the parser on the field's end tag, so next() continues after
				// that field.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = xmlPullParser.getName();

					// 判断当前事件是否为文档开始事件
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					// 判断当前事件是否为标签元素开始事件
					case XmlPullParser.START_TAG:
						// The code inside the saved reply is checked again; a failure code returns
						// whatever items were collected before it.
						if (tagName.equals("rspCode")) {
							rspCode = xmlPullParser.nextText();
							LOG.LOG(4, LogTag, "get present list rspCode is "
									+ rspCode);
							LOG.DEBUG(LogTag,"url:"+url+"\nget present list rspCode is "+ rspCode);
							if (!rspCode.equals("00000000")) {
								return SPs;
							}
						} else if (tagName.equals("presentProdList")) {
						} else if (tagName.equals("presentProdItem")) {
							sp = new WB_PresentGoods_Info();
						} else if (tagName.equals("productId")) {
							String productId = xmlPullParser.nextText();
							sp.setProductId(productId);
						} else if (tagName.equals("productName")) {
							String name = xmlPullParser.nextText();
							sp.setProductName(name);
						} else if (tagName.equals("productDesc")) {
							String interval = xmlPullParser.nextText();
							sp.setProductDesc(interval);
						}
						break;
					// 判断当前事件是否为标签元素结束事件
					case XmlPullParser.END_TAG:
						if (tagName.equals("presentProdItem")) {
							SPs.add(sp);
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns null, which callers can tell apart from an empty list.
			return null;
		} finally {
			if (ip != null) {
				try {
					ip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The temporary file is removed only on this path, after the whole document has been read.
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		return SPs;

	}
	/**
	 * Same parsing as getPresentGoodsList, but it reads straight from the POST response with no
	 * temporary file. If HttpUtil returns a null stream, the loop is skipped and an empty list
	 * comes back.
	 */
	public static ArrayList<WB_PresentGoods_Info> getPresentGoodsList2() {
		ArrayList<WB_PresentGoods_Info> SPs = new ArrayList<WB_PresentGoods_Info>();
		String reqContent = getSoapContent();
		String rspCode = "";
		try {
			InputStream ip = HttpUtil.getInputStreamFromHttpPost(url, reqContent);
			if (ip != null) {
				XmlPullParserFactory factory;
				factory = XmlPullParserFactory.newInstance();

				XmlPullParser xmlPullParser = factory.newPullParser();

				xmlPullParser.setInput(ip, "UTF-8");

				// 读取文件的事件,判断到了一个 START_TAG、TEXT、END_TAG还是END_DOCUMENT
				int eventType = xmlPullParser.getEventType();

				// 用于保存一个WB_PresentGoods_Info对象
				WB_PresentGoods_Info sp = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = xmlPullParser.getName();

					// 判断当前事件是否为文档开始事件
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					// 判断当前事件是否为标签元素开始事件
					case XmlPullParser.START_TAG:
						if (tagName.equals("rspCode")) {
							rspCode = xmlPullParser.nextText();
							LOG.LOG(4, LogTag, "get present list rspCode is "
									+ rspCode);
							LOG.DEBUG(LogTag,"url:"+url+"\nget present list rspCode is "+ rspCode);
							// A failure code returns the items collected so far, not null.
							if (!rspCode.equals("00000000")) {
								return SPs;
							}
						} else if (tagName.equals("presentProdList")) {
						} else if (tagName.equals("presentProdItem")) {
							sp = new WB_PresentGoods_Info();
						} else if (tagName.equals("productId")) {
							String productId = xmlPullParser.nextText();
							sp.setProductId(productId);
						} else if (tagName.equals("productName")) {
							String name = xmlPullParser.nextText();
							sp.setProductName(name);
						} else if (tagName.equals("productDesc")) {
							String interval = xmlPullParser.nextText();
							sp.setProductDesc(interval);
						}
						break;
					// 判断当前事件是否为标签元素结束事件
					case XmlPullParser.END_TAG:
						if (tagName.equals("presentProdItem")) {
							SPs.add(sp);
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return SPs;

	}

	/**
	 * Builds a pageInfo block with startIndex and endIndex, wraps it with reqCode, and prints and
	 * logs the finished request.
	 */
	private static String getSoapContent() {
		String firstTag = "pageInfo";
		String[] elements = { "startIndex", "endIndex" };
		String[] value = { startIndex, endIndex };

		String content = PostXML.getReqContent(firstTag, elements, value);
		String reqheader = PostXML.getReqPost(content, reqCode);
		System.out.println(LogTag + " req header" + reqheader);
		LOG.DEBUG(LogTag, "url:"+url+"\n"+LogTag+" req header "+reqheader);
		return reqheader;

	}
}
