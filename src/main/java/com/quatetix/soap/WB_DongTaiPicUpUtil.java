/*
 * Uploads an image string for a v8Id to the saveFeedPic action and returns the response code.
 * getSoapContent nests an uploadImgInfo block, holding the image and the fixed format "png",
 * inside a v8Info block, then wraps it with the request code. When ParseXmlFather.parse returns
 * "00000000", getRspCode reads the file named by getTmpFilePath as XML to pick out rspCode and
 * url. The url is stored through ConfigInfo.setTmpUrl rather than returned, so callers must read
 * it from there.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WB_DongTaiPicUpUtil {

	private final static String Reqcode = "xhrd04000018";
	private static final String LOGTAG = "WB_DongTaiPicUpUtil";
    /**
     * Built once when the class loads, so a later change to XHRD_BOSSURL does not affect it.
     */
    private final static String httpUrl=XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!saveFeedPic.action";
	
    /**
     * The result is the code from parse, replaced by any rspCode found in the saved file; any
     * other first code is returned as is, and then the file is neither read nor deleted.
     */
    public static String getRspCode(String imgStr,String v8Id){

        String repcode=null;
        String path_xml="saveFeedPic.xml";
        String postUrl=httpUrl;

        String postxml=getSoapContent(imgStr,v8Id);

        ParseXmlFather xml=new ParseXmlFather(postUrl,postxml,null,path_xml,LOGTAG);
        repcode=xml.parse();
        String sImgUrl=null;
        String temp;
        if(repcode!=null&&repcode.equals("00000000")){
            String filename=xml.getTmpFilePath();
            File file = new File(filename);
            InputStream stream = null;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();

                stream = new FileInputStream(file);
                parser.setInput(stream, "UTF-8");
                int event;
                event = parser.getEventType();
                String tag;
                // Only START_TAG events do work; nextText leaves the parser on the element's end
                // tag, so the following next() moves on past it.
                while (event != XmlPullParser.END_DOCUMENT) {
                    tag = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("rspHeader".equals(tag)) {

                            }else if ("rspCode".equals(tag)) {
                                // Overwrites the code that let execution into this block, so the
                                // return value can differ from "00000000".
                                temp = parser.nextText();
                                repcode = temp;
                                LOG.LOG(4,LOGTAG,"the repcode is "+repcode);
                                LOG.DEBUG(LOGTAG,"url:"+postUrl+"\n"+"the repcode is "+repcode);
                            }else if (tag.equals("url")) {
                                sImgUrl = parser.nextText();
                                // If the response has no url element, the value already held in
                                // ConfigInfo stays unchanged.
                                ConfigInfo.setTmpUrl(sImgUrl);
                                LOG.LOG(4,LOGTAG,"the sImgUrl is "+sImgUrl);
                            }
                            break;
                        case XmlPullParser.END_TAG:

                            break;
                    }
                    event = parser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after the try, so the saved response file is removed even when reading it
            // failed part way.
            if (file.exists()) {
                file.delete();
            }
        }

        return repcode;
    }

    private static String getSoapContent(String imgStr ,String v8Id){

        String postxml;
        String []Names={"uploadImg","uploadImgFormat"};
        String []Values={imgStr,"png"};
        String tag="uploadImgInfo";
        String tag2 = "v8Info";
        String[] names2 = { "v8Id" };
        String[] values2 = { v8Id };
        // The first block becomes a child value of the v8Info block, giving v8Info containing v8Id
        // and uploadImgInfo.
        String content2 = PostXML.getReqContent(tag, Names, Values);
        content2 = PostXML.getReqContentComplex(tag2, names2, values2,
                new String[] { content2 });
        postxml=PostXML.getReqPost(content2,Reqcode);
        LOG.LOG(4,LOGTAG,"the postxml is "+postxml);
        LOG.DEBUG(LOGTAG,"url:"+httpUrl+"\n"+"the postxml is "+postxml);
        return postxml;

    }

}
