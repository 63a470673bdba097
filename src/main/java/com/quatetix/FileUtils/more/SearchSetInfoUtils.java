/*
 * Fetches the search-setting list from the server into a file and reads SearchSetInfo entries back
 * from it. updateSearchSetInfos has ParseXmlFather post a request with an empty body and save the
 * reply as SearchSet/SearchSetInfo.xml under the app file path. On "00000000" it calls
 * getSearchSetInfos, which pull-parses that file into the given list. getSearchSetInfos can also
 * be called alone to read a file saved earlier. The result is "00000000" on success, null on a
 * parse or file error, or the server's code otherwise.
 */
package com.quatetix.FileUtils.more;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.SearchSetInfo;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

//获取和修改搜索设置内容.xml
public class SearchSetInfoUtils {
	private final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL
			+"searchset/searchSetSvr!getSearchSets.action";
	private final String reqCode = "xhrd05000026";
	private final String LogTag="SearchSetInfo";
	private String fileDir = "SearchSet";
	private String fileName ="SearchSetInfo.xml";
	
	/**
	 * The request body is empty; only reqCode identifies the call.
	 */
	private String getSoapContent(){
		String content = "";
		String reqHeader = PostXML.getReqPost(content, reqCode);
		return reqHeader;
	}
	
	private String getFileDir(){
		return ConfigInfo.getAppFilePath()+fileDir+"/";
	}
	
	public String getFilePath(){
		return getFileDir()+fileName;
	}
	
	/**
	 * Appends to the caller's list without clearing it. When the file does not exist, the list
	 * stays unchanged and "00000000" is still returned.
	 */
	public String getSearchSetInfos(ArrayList<SearchSetInfo> SearchSetInfos){
		File file = new File(getFilePath());
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				XmlPullParserFactory pullParserFactory;
				// 创建XmlPullParserFactory对象
				pullParserFactory = XmlPullParserFactory.newInstance();
				// 得到XmlPullParser解析器
				XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
				fis = new FileInputStream(file);
				xmlPullParser.setInput(fis,
						"UTF-8");
				// 读取文件的事件,判断到了一个 START_TAG、TEXT、END_TAG还是END_DOCUMENT
				int eventType = xmlPullParser.getEventType();
				// 用于保存一个SearchSetInfo对象
				SearchSetInfo searchSetInfo = null;
				// A searchSetInfo start tag creates an entry, the four field tags fill it, and its
				// end tag adds it to the list.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// 得到节点的标记
					String nodeName = xmlPullParser.getName();

					// 判断当前事件是否为文档开始事件
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					// 判断当前事件是否为标签元素开始事件
					case XmlPullParser.START_TAG:
						if (nodeName.equals("searchSetList")) {
						} else if ("searchSetInfo".equals(nodeName)) {
							searchSetInfo = new SearchSetInfo();
						} else if ("commSearchSetId".equals(nodeName)) {
							String m_sCommSearchSetId = xmlPullParser.nextText();
							// A field tag before any searchSetInfo leaves searchSetInfo null, and
							// the resulting exception returns null.
							searchSetInfo.setM_sCommSearchSetId(m_sCommSearchSetId);
						} else if ("searchContent".equals(nodeName)) {
							String m_sSearchContent = xmlPullParser.nextText();
							searchSetInfo.setM_sSearchContent(m_sSearchContent);
						} else if ("searchLink".equals(nodeName)) {
							String m_sSearchLink = xmlPullParser.nextText();
							searchSetInfo.setM_sSearchLink(m_sSearchLink);
						}  else if ("searchSetType".equals(nodeName)) {
							String m_sSearchSetType = xmlPullParser.nextText();
							searchSetInfo.setM_sSearchSetType(m_sSearchSetType);
						}
						break;
					// 判断当前事件是否为标签元素结束事件
					case XmlPullParser.END_TAG:
						if ("searchSetInfo".equals(nodeName)) {
							SearchSetInfos.add(searchSetInfo);
						} 
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = xmlPullParser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On failure, entries already appended stay in the caller's list.
				return null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return "00000000";
		
	}

	public String updateSearchSetInfos(ArrayList<SearchSetInfo> SearchSetInfos){
		ParseXmlFather pxf = new ParseXmlFather(httpUrl, getSoapContent(), getFileDir(), fileName, LogTag);
		String rspCode = pxf.parse();
		if(rspCode!=null && rspCode.equals("00000000")){
			// The new list is local to this method, so a caller that passed null gets only the
			// return code and none of the parsed entries.
			if(SearchSetInfos==null){
				SearchSetInfos = new ArrayList<SearchSetInfo>();
			}
			return getSearchSetInfos(SearchSetInfos);
		}
		// A null or failure code from ParseXmlFather is passed back as is.
		return rspCode;
	}
	
}
