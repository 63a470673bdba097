package com.quatetix.soap;

import com.quatetix.config.ConfigInfo;

/**
 * PostXML
 * Get PostXml
 * 
 */
public class PostXML {
	/**
	 * Prepended by getReqPost ahead of the XHRDBOSS root element.
	 */
	public static final String XMLFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
	public static final String PageInfoTag = "pageInfo";
	public static final String BossTag = "XHRDBOSS";
	public static final String[] PageIfnoParamNames = {
			"startIndex","endIndex",
	};
	
		
	/**
	 * Account and token are read from ConfigInfo each time an envelope is built, so a token stored
	 * later only affects requests built after that. A null value comes back null from escapeXml,
	 * and StringBuffer then appends the text "null".
	 */
	private static String getReqHeader(String sReqCode){
		StringBuffer sbReqHeader = new StringBuffer("<reqHeader>\r\n");
		sbReqHeader.append("<reqCode>").append(sReqCode).append("</reqCode>\r\n").
			append("<usrAcct>").append(escapeXml(ConfigInfo.getWenhao())).append("</usrAcct>\r\n").
			append("<tokenId>").append(escapeXml(ConfigInfo.getTokenId())).append("</tokenId>\r\n").
			append("</reqHeader>\r\n");
		String sReqHeader = sbReqHeader.toString(); 
		return sReqHeader; 
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. "a<b&c" becomes "a&lt;b&amp;c".
	 * Null in gives null out.
	 */
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	/**
	 * @param sTag				parent tagName, may be null
	 * @param paramNames 	the param names, length <= paramValues
	 * @param paramValues	the param values 
	 * @return 	the xml content between <xx></xx>
	 */
	public static String getReqContent(String sTag,String[] paramNames,String[] paramValues){
		String sReqContent = new String();
		StringBuffer sbReqContent = new StringBuffer();
		if((paramNames!=null)&&(paramValues!=null)){
			// Iterates over paramNames.length, so paramValues must be at least that long or
			// indexing throws. Extra values are ignored. If either array is null, no params are
			// written. Names are not escaped.
			for(int i = 0; i<paramNames.length;i++){
				sbReqContent.append("<").append(paramNames[i]).append(">").
					append(escapeXml(paramValues[i])).append("</").append(paramNames[i]).append(">\r\n");
			}
		}
		if(sTag != null){
			// Inserting at 0 in reverse order makes the result start "<sTag>\r\n". For example,
			// "v8Info" with v8Id=7 gives "<v8Info>\r\n<v8Id>7</v8Id>\r\n</v8Info>\r\n".
			sbReqContent.insert(0, ">\r\n").insert(0, sTag).insert(0, "<").
				append("</").append(sTag).append(">\r\n");
		}

		sReqContent = sbReqContent.toString();
		return sReqContent;
	}
	/**
	 * @param sTag	parent tagName, may be null
	 * @param sSecondaryContents	ready-made xml fragments appended after the params
	 */
	public static String getReqContentComplex(String sTag,String[] paramNames,String[] paramValues,String[] sSecondaryContents){
		String sReqContent = new String();
		StringBuffer sbReqContent = new StringBuffer();
		if((paramNames!=null)&&(paramValues!=null)){
			for(int i = 0; i<paramNames.length;i++){
				sbReqContent.append("<").append(paramNames[i]).append(">").
				append(escapeXml(paramValues[i])).append("</").append(paramNames[i]).append(">\r\n");
			}
		}
		// sSecondaryContents must not be null. Its fragments go in unescaped, after the params and
		// inside the parent tag.
		for(int i=0;i<sSecondaryContents.length;i++){
			sbReqContent.append(sSecondaryContents[i]);
		}
		if(sTag != null){
			sbReqContent.insert(0, ">\r\n").insert(0,sTag).insert(0, "<").
				append("</").append(sTag).append(">\r\n");
		}
		sReqContent = sbReqContent.toString();
		return sReqContent;
	}
	/**
	 * @param sReqContent		between <xx></xx>
	 * @param sReqCode	
	 * @return			soap content
	 */
	public static String getReqPost(String sReqContent,String sReqCode){
		StringBuffer sb = new StringBuffer();
		// Order is declaration, <XHRDBOSS>, header, content, </XHRDBOSS>. sReqContent is inserted
		// verbatim.
		sb.append(XMLFormat).append("<").append(BossTag).append(">\r\n").
		append(getReqHeader(sReqCode)).append(sReqContent).append("</").append(BossTag).append(">\r\n");
		return sb.toString();
	}
}
