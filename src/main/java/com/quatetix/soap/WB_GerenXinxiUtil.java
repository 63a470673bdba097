/*
 * Handles two user-info operations. getGerenXinxi posts an empty body with ReqCode to the
 * queryUserInfo action. When parse returns "00000000", it reads the saved response file and copies
 * each user field into ConfigInfo setters. getRspCode posts the six paramNames with caller values
 * under ReqCode1 to updateUserInfo and returns the parse code without reading any file. The
 * query's results reach callers only through ConfigInfo, so they must be read from there after the
 * call.
 */
package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFather;
import com.quatetix.utils.ParseXmlFatherNoFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WB_GerenXinxiUtil {

    private final static String ReqCode = "xhrd04000036";
    private final static String ReqCode1 = "xhrd04000037";
    private static final String LOGTAG = "WB_GerenXinxiUtil";
    /**
     * Public and not final, so any code may reassign it and redirect every later query.
     */
    public static String httpUrl=XHRD_CONSTANT.XHRD_BOSSURL+"space/v8SetCenterSvr!queryUserInfo.action";
    /**
     * Fixes the order of the values array passed to getRspCode: entries pair with these six names
     * by index.
     */
    private static final String[] paramNames = { "mobileNbr", "name", "sex","email", "qq", "petName" };
    /**
     * Target of getRspCode; public and not final like httpUrl.
     */
    public static String httpUrl1=XHRD_CONSTANT.XHRD_BOSSURL+"space/v8SetCenterSvr!updateUserInfo.action";

    /**
     * values must hold six entries in paramNames order, e.g. values[3] is sent as email.
     */
    public static String getRspCode(String[] values){

        String repcode=null;
        String postUrl=httpUrl1;

        String postxml=getSoapContent1(values);

        ParseXmlFatherNoFile xml=new ParseXmlFatherNoFile(postUrl,postxml,LOGTAG);
        repcode=xml.parse();
        return repcode;

    }
    /**
     * Returns the parse code, replaced by rspCode from the file when present. If the code is not
     * "00000000", the file is neither read nor deleted.
     */
    public static String getGerenXinxi() {
        String repcode = null;
        String path_xml = "WB_GerenXinxiUtil.xml";
        String postUrl = httpUrl;

        String postxml = getSoapContent();

        ParseXmlFather xml = new ParseXmlFather(postUrl, postxml, null,
                path_xml, LOGTAG);
        repcode = xml.parse();
        String temp;
        if (repcode != null && repcode.equals("00000000")) {
            String filename = xml.getTmpFilePath();
            File file = new File(filename);
            InputStream stream = null;

            try {
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = factory.newPullParser();

                stream = new FileInputStream(file);
                parser.setInput(stream, "UTF-8");
                int event;
                event = parser.getEventType();
                String tag;
                while (event != XmlPullParser.END_DOCUMENT) {
                    tag = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("rspHeader".equals(tag)) {

                            } else if ("rspCode".equals(tag)) {
                                // Overwrites the code that let execution into this block, so the
                                // returned code comes from the file.
                                temp = parser.nextText();
                                repcode = temp;
                                LOG.LOG(4, LOGTAG, "the repcode is " + repcode);
                                LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\n"
                                        + "the repcode is " + repcode);
                            }else if (tag.equals("userInfo")) {

                            }else if (tag.equals("mobileNbr")) {
                                // Each field tag copies its text into its ConfigInfo setter, with
                                // petName going to setpetNames. A tag missing from the response
                                // leaves the earlier stored value in place.
                                String value = parser.nextText();
                                ConfigInfo.setmobileNbr(value);

                            }else if (tag.equals("name")) {
                                String v = parser.nextText();
                                ConfigInfo.setname(v);

                            }else if (tag.equals("sex")) {
                                String v = parser.nextText();
                                ConfigInfo.setsex(v);

                            }else if (tag.equals("email")) {
                                String v = parser.nextText();
                                ConfigInfo.setemail(v);

                            }else if (tag.equals("qq")) {
                                String v = parser.nextText();
                                ConfigInfo.setqq(v);

                            }else if (tag.equals("petName")) {
                                String v = parser.nextText();
                                ConfigInfo.setpetNames(v);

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
            // Runs after the try, so the saved file is removed even when parsing failed.
            if (file.exists()) {
                file.delete();
            }
        }

        return repcode;
    }


    /**
     * The query sends no content of its own; only the request code is wrapped by getReqPost.
     */
    public static String getSoapContent() {
        String postxml;

        postxml = PostXML.getReqPost("", ReqCode);
        LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
        LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\n" + "the postxml is " + postxml);

        return postxml;

    }
    public static String getSoapContent1(String []values) {

        String postxml;
        String tag="userInfo";
        // The same variable is reused to hold the built userInfo content.
        tag=PostXML.getReqContent(tag,paramNames,values);
        postxml = PostXML.getReqPost(tag, ReqCode1);
        LOG.LOG(4, LOGTAG, "the postxml is " + postxml);
        LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\n" + "the postxml is " + postxml);

        return postxml;

    }

}
