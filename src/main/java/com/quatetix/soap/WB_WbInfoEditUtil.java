/*
 * Sends edited basic profile fields to the info-editing action and returns the server's response
 * code. The caller's name and value arrays, held by the instance, become the request body in
 * getSoapContent, and ParseXmlFather posts it. On the success code "00000000", the file at its
 * temp path is pull-parsed again for rspCode and url. The url is saved via MyWbInfo.setV8Ico
 * before the temp file is deleted.
 */
package com.quatetix.soap;

import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 编辑基本信息
 */
public class WB_WbInfoEditUtil {
	private static final String LOGTAG = "WB_WbInfoEditUtil";
	private static final String httpUrl=XHRD_CONSTANT.XHRD_BOSSURL+"space/v8InfoSvr!editV8Info.action";
	// 资源码 编辑基本信息
	private static final String Reqcode ="xhrd04000022";
	/**
	 * Values matched to paramNames by index; the constructor keeps both array references as given.
	 */
	private String[] paramValues;
	private String[] paramNames;

	public WB_WbInfoEditUtil(String[] paramNames,String[] paramValues){
		this.paramValues=paramValues;
		this.paramNames=paramNames;
	}

	public  String getRspCode() {
		String fileName = "WB_WbInfoEditUtil.xml";
		
		ParseXmlFather pxf = new ParseXmlFather(httpUrl,
				getSoapContent(), null, fileName, LOGTAG);

		String repCode = pxf.parse();
		// Null or non-success codes skip the file parse and are returned as they are.
		if(repCode!=null&&repCode.equals("00000000")){
			File tmp = new File(pxf.getTmpFilePath());
			InputStream in = null;
            try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlParser = factory.newPullParser();
				in = new FileInputStream(tmp);

				xmlParser.setInput(in, "UTF-8");
				int evtType=xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					String tag = xmlParser.getName();
					switch (evtType) {
					case XmlPullParser.START_TAG:
						if ("rspHeader".equals(tag)) {
							// 响应头，无需处理
						}else if("rspCode".equals(tag)){
							// rspCode from the file replaces the value parse() returned.
							repCode = xmlParser.nextText();
							LOG.LOG(4, LOGTAG, "the repcode is " + repCode);
		                    LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\n" + "the repcode is " + repCode);
						}else if(tag.equals("url")){
							String sImgUrl = xmlParser.nextText();
							MyWbInfo.setV8Ico(sImgUrl);
			                LOG.LOG(4, LOGTAG, "the sImgUrl is " + sImgUrl);
						} 
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					evtType = xmlParser.next();
				}
			} catch (Exception e) {
				// Failures are only printed; repCode keeps its last value and the temp file is
				// still removed.
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
            //删除临时文件
			if(tmp.exists()){
				tmp.delete();
			}
		}
		return repCode;
	}

	private  String getSoapContent() {
		String layerTag = "v8Info";
		// Unlike the avatar upload, the fields sit directly under v8Info with no inner layer.
		String content = PostXML.getReqContent(layerTag, paramNames, paramValues);
		String str = PostXML.getReqPost(content, Reqcode);
		LOG.LOG(4, LOGTAG, "the postxml is " + str);
        LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\n" + "the postxml is " + str);
		return str;
	}

}
