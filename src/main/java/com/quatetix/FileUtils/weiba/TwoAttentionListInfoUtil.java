/*
 * Reads a cached follow list stored per user. The v8Id given to the constructor picks the
 * directory under ConfigInfo.getAppFilePath(), and the file name is fixed by LOGTAG.
 * getSoapContent builds the request body for the follow-list endpoint. getWbLbInfos only reads the
 * file at getFilePath, turning each v8Info element into a WB_liebiao_Info; it returns an empty
 * list when the file is absent.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.WB_liebiao_Info;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.Cn2Spell;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TwoAttentionListInfoUtil {
	private static final String LOGTAG = "WB_Guanzhu_2liebiao_InfoUtil";
	/**
	 * Public and non-final; getFilePath appends whatever it holds at call time.
	 */
	public String fileName = LOGTAG + ".xml";
	private String mV8Id;
	private final String ReqCode = "xhrd05000027";
	public final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+ "space/v8InfoSvr!v8TwoFollowList.action";

	/**
	 * The id is used both as the cache directory name and as the v8Id request parameter.
	 */
	public TwoAttentionListInfoUtil(String v8Id) {
		this.mV8Id = v8Id;
	}

	/**
	 * Parses the cached follow list file, downloading missing user icons.
	 * 
	 * @return the parsed entries, empty if the file is missing
	 */
	public ArrayList<WB_liebiao_Info> getWbLbInfos() {
		ArrayList<WB_liebiao_Info> mList = new ArrayList<WB_liebiao_Info>();
		File mFile = new File(getFilePath());
		// Despite its name, the flag is true when the file exists, and parsing happens only then.
		boolean fileExpire = mFile.exists();
		InputStream in = null;
		try {
			if (fileExpire) {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				in = new FileInputStream(mFile);
				parser.setInput(in, "UTF-8");
				int event = parser.getEventType();
				WB_liebiao_Info bean = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("XHRDBOSS".equals(tagName)) {

						} else if ("v8InfoList".equals(tagName)) {

						} else if ("v8Info".equals(tagName)) {
							// A new bean starts at each v8Info. A field tag outside one finds bean
							// null, and the exception is caught below.
							bean = new WB_liebiao_Info();
						} else if ("v8Id".equals(tagName)) {
							String text = parser.nextText();
							bean.setV8ID(text);
						} else if ("v8Name".equals(tagName)) {
							String text = parser.nextText();
							bean.setV8Name(text);

							// The name's Cn2Spell conversion is stored as the PyName next to the
							// raw name.
							String tempPy = Cn2Spell.converterToSpell(text);
							bean.setPyName(tempPy);

						} else if ("v8Ico".equals(tagName)) {
							String text = parser.nextText();

							bean.setV8HeadIco(text);
							
							// The icon's local path is the icon directory plus the name taken from
							// the URL. The download is made only when no file with that name
							// exists yet.
							String fileName = FileDirectory.getFileNameByURL(text);
							String fileFullName = ConfigInfo.getIconPath() + fileName;
							File iconFile = new File(fileFullName);
							if (!iconFile.exists()) {
								HttpUtil.downPic(text, ConfigInfo.getIconPath(),
										fileName);

							}
						} else if ("v8UserType".equals(tagName)) {
							String text = parser.nextText();
							bean.setV8UserType(text);
						}

						break;
					case XmlPullParser.END_TAG:

						if ("v8Info".equals(tagName)) {
							// Beans are added only when v8Info closes. Field end tags are skipped
							// by nextText, so they never reach this case.
							mList.add(bean);
						}
						break;
					case XmlPullParser.TEXT:
						break;
					}
					event = parser.next();
				}

			}
		} catch (Exception e) {
			// The exception is logged but not rethrown. Entries completed before the failure are
			// still returned.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mList;

	}

	public String getFileDir() {
		// For example, v8Id "42" gives the app file path followed by "42/".
		return ConfigInfo.getAppFilePath() + getDir();

	}

	private String getDir() {
		return mV8Id + "/";
	}

	public String getFilePath() {
		return getFileDir() + fileName;
	}

	/**
	 * The v8Name filter is added only when the argument is non-empty. Paging values are sent as
	 * decimal strings, so (0, 20) becomes "0" and "20" under PostXML.PageIfnoParamNames.
	 */
	public String getSoapContent(String v8Name, int sStartIndex, int sEndIndex) {
		String juHeName = "v8Info";
		String[] paramNames;
		String[] paramValues;
		if (v8Name != null && !v8Name.equals("")) {
			paramNames = new String[] { "v8Id", "v8Name" };
			paramValues = new String[] { mV8Id, v8Name };
		} else {
			paramNames = new String[] { "v8Id" };
			paramValues = new String[] { mV8Id };
		}
		String mPageInfo = PostXML.getReqContent("pageInfo",
				PostXML.PageIfnoParamNames, new String[] {
						sStartIndex + "", sEndIndex + "" });
		String mFringString = PostXML.getReqContentComplex(juHeName,
				paramNames, paramValues, new String[] { mPageInfo });
		String mPostxml = PostXML.getReqPost(mFringString, ReqCode);

		LOG.LOG(4, LOGTAG, "the postxml is: " + mPostxml);
		// The same body is logged twice: once at level 4, and once at debug level together with
		// the URL.
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is: " + mPostxml);

		return mPostxml;
	}

}
