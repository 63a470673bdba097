/*
 * Builds search requests and parses a saved search-result XML file into SearchInfo objects.
 * getUrl, getfileName, getLogTag and getFileDir expose the endpoint, the file name, the tag and
 * tmpDir/ under the app file path, where getSearchResult expects the reply. This class itself
 * neither posts the request nor writes that file. getSearchResult reads the file, stops at a
 * failure rspCode or at the end of searchList, and deletes the file only when the document ends
 * without either of those returns.
 */
package com.quatetix.FileUtils.more;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.SearchInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Search_InfoUtils {
	private final String LOGTAG = "Search_InfoUtils";
	private final String url = XHRD_CONSTANT.XHRD_BOSSURL
			+ "space/v8InfoSvr!search.action";
	private final String reqCode = "xhrd0500012";
	private final String fileName = "Search_InfoUtils.xml";
	/**
	 * Appended to ConfigInfo.getAppFilePath to form the directory of the reply file.
	 */
	public final String TMPDIR = "tmpDir/";

	public Search_InfoUtils() {
	}

	public String getUrl() {
		return url;
	}

	public String getfileName() {
		return fileName;
	}

	public String getLogTag() {
		return LOGTAG;
	}

	public String getFileDir() {
		return ConfigInfo.getAppFilePath()+TMPDIR;
	}

	public String getFilePath() {
		return getFileDir() + this.fileName;
	}

	/**
	 * When the file is missing, FileInputStream throws and the method returns null rather than an
	 * empty list.
	 */
	public ArrayList<SearchInfo> getSearchResult() {

		ArrayList<SearchInfo> searchResults = new ArrayList<SearchInfo>();
		SearchInfo mSearchInfo = null;
		File file = new File(getFilePath());

		InputStream ip = null;
		try {
			ip = new FileInputStream(file);

			if (ip != null) {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

				XmlPullParser xmlPullParser = factory.newPullParser();

				xmlPullParser.setInput(ip, "UTF-8");

				// 读取文件的事件,判断到了一个 START_TAG、TEXT、END_TAG还是END_DOCUMENT
				int eventType = xmlPullParser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = xmlPullParser.getName();

					// 判断当前事件是否为文档开始事件
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					// 判断当前事件是否为标签元素开始事件
					case XmlPullParser.START_TAG:
						// A code other than "00000000" returns the results collected so far, which
						// is usually an empty list because rspCode comes first.
						if (tagName.equals("rspCode")) {
							String rspCode = xmlPullParser.nextText();
							LOG.LOG(4, LOGTAG, "the rspCode is "
									+ rspCode);
							LOG.DEBUG(LOGTAG,"url:"+url+"\nthe rspCode is "+ rspCode);
							if (!rspCode.equals("00000000")) {
								return searchResults;
							}
						}
						// This is a separate if, not part of the chain above, so an rspCode tag is
						// still tested against it and falls through every branch.
						if (tagName.equals("searchList")) {
						} else if (tagName.equals("searchInfo")) {
							mSearchInfo = new SearchInfo();
						} else if (tagName.equals("infoId")) {
							String infoId = xmlPullParser.nextText();
							mSearchInfo.setInfoId(infoId);
						} else if (tagName.equals("infoType")) {
							String infoType = xmlPullParser.nextText();
							mSearchInfo.setInfoType(infoType);
						} else if (tagName.equals("name")) {
							String name = xmlPullParser.nextText();
							mSearchInfo.setName(name);
						} else if (tagName.equals("desc")) {
							String desc = xmlPullParser.nextText();
							mSearchInfo.setDesc(desc);
						} else if (tagName.equals("v8UserType")) {
							String v8UserType = xmlPullParser.nextText();
							mSearchInfo.setV8UserType(v8UserType);
						} else if (tagName.equals("userTypeIco")) {
							String userTypeIco = xmlPullParser.nextText();
							mSearchInfo.setUserTypeIco(userTypeIco);
						} else if (tagName.equals("consistType")) {
							// The consistType tag is stored through setConsisType.
							String consisType = xmlPullParser.nextText();
							mSearchInfo.setConsisType(consisType);
						}
						break;
					// 判断当前事件是否为标签元素结束事件
					case XmlPullParser.END_TAG:
						if (tagName.equals("searchInfo")) {
							searchResults.add(mSearchInfo);
						} else if (tagName.equals("searchList")) {
							return searchResults;
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = xmlPullParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a field tag seen before a searchInfo, returns null.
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
		if (file.exists()) {
			file.delete();
		}
		return searchResults;
	}

	/**
	 * content and searchType are sent as two elements with no wrapping tag, followed by the
	 * requested range in pageInfo, then wrapped with reqCode. The whole request is logged.
	 */
	public String getSoapContent(String content, String searchType, int startIndex, int endIndex) {
		String[] elements = { "content", "searchType" };
		String[] elementValues = { content, searchType };
		// The indices become text, for example startIndex 1 and endIndex 10 give "1" and "10",
		// which go in the pageInfo block after the content and searchType elements.
		String con = PostXML.getReqContent(null, elements, elementValues)
				+ PostXML.getReqContent(PostXML.PageInfoTag, PostXML.PageIfnoParamNames,
						new String[] { startIndex + "", endIndex + "" });

		String soap = PostXML.getReqPost(con, reqCode);
		LOG.LOG(4, LOGTAG, "\n" + soap);
		LOG.DEBUG(LOGTAG,"url:"+url+"\n"+soap);
		return soap;
	}

}
