/*
 * Uploads a profile image, given as a string, to the avatar-saving action and returns the server's
 * response code. getSoapContent builds the request body, and ParseXmlFather posts it and yields a
 * code. On the success code "00000000", the file at its temp path is pull-parsed again for rspCode
 * and url. A url found there is stored through MyWbInfo.setV8Ico, and the temp file is then
 * deleted.
 */
package com.quatetix.soap;

import com.quatetix.config.MyWbInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * 上传头像
 */
public class WB_TouxiangUtil {
	private static final String LOGTAG = "WB_TouxiangUtil";
	
	private static final String httpUrl=XHRD_CONSTANT.XHRD_BOSSURL+"space/v8InfoSvr!saveV8Ico.action";
	// 资源码 上传头像
	private static final String Reqcode ="xhrd04000023" ;
	/**
	 * @param imgStr
	 *            头像内容
	 * @return 响应码
	 */
	public static String getRspCode(String imgStr) {
		// Name handed to ParseXmlFather together with a null directory.
		String fileName = "saveV8Ico.xml";
		ParseXmlFather pxf= new ParseXmlFather(httpUrl, getSoapContent(imgStr),
				null,fileName, LOGTAG);
		String repCode = pxf.parse();
		// Only the success code triggers the second parse; null or any other code is returned
		// unchanged.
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
					// getName() is null outside tag events, but tag is only compared inside
					// START_TAG, where it is set.
					String tag = xmlParser.getName();
					switch (evtType) {
					case XmlPullParser.START_TAG:
						if ("rspHeader".equals(tag)) {
							// 响应头，无需处理
						}else if("rspCode".equals(tag)){
							// An rspCode element in the file overwrites the code returned by
							// parse(), so the method returns the file's value.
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
						default:
						    break;			
					}
					evtType = xmlParser.next();

				}
			} catch (Exception e) {
				// Any parse or I/O failure is only printed; repCode keeps its last value and the
				// temp file is still deleted below.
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
            //删除临时文件
			if(tmp.exists()){
				tmp.delete();
			}
		}
		return repCode;
	}
	
	private static String getSoapContent(String imgStr) {
		String[] paramName1 = { "uploadImg", "uploadImgFormat" };
		String[] paramValue1 = { imgStr, "png" };
		String layer = "uploadImgInfo";
		String layerTag = "v8Info";
		// The image and its fixed "png" format go in as name/value pairs matched by index under
		// uploadImgInfo, which getReqContentComplex nests inside v8Info before getReqPost adds
		// Reqcode.
		String content = PostXML.getReqContent(layer, paramName1, paramValue1);
		String postcontent=PostXML.getReqContentComplex(layerTag, null, null,
				new String[] { content });
		String str = PostXML.getReqPost(postcontent, Reqcode);
		LOG.LOG(4, LOGTAG, "the postxml is " + str);
        LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\n" + "the postxml is " + str);
		return str;
	}

}
