/*
 * Asks the account-checking action about a given v8Name and returns the response code. The request
 * is built with no wrapping layer and posted through ParseXmlFatherNoFile, whose parse() result is
 * returned directly with nothing further read.
 */
package com.quatetix.soap;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.utils.ParseXmlFatherNoFile;

public class WeibaNameUtil {
    private static final String LOGTAG = "WeibaNameUtil";
    
    private static final String httpUrl=XHRD_CONSTANT.XHRD_BOSSURL+"uc/operateCenterAction!checkAccount.action";
    
    private static final String Reqcode = "xhrd04000018";
    
    public static String getRspCode(String loginName){
        String soapcontent = getSoapContent(loginName);
        ParseXmlFatherNoFile pxf = new ParseXmlFatherNoFile(httpUrl, soapcontent, LOGTAG);
        String rspCode = pxf.parse();
        return rspCode;
    }
    
    private static String getSoapContent(String mV8Name) {
        String[] paramName = { "v8Name" };
        String[] paramValue = { mV8Name };
        // A null layer passes the single v8Name pair to PostXML without an enclosing element name.
        String content = PostXML.getReqContent(null, paramName, paramValue);
        String str = PostXML.getReqPost(content, Reqcode);
        LOG.LOG(4, LOGTAG, "the postxml is " + str);
        LOG.DEBUG(LOGTAG, "url:"+httpUrl+"\n" + "the postxml is " + str);
        return str;
    }

}
