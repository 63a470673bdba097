/*
 * Sends one of four delete requests to the back-end service and returns the service's response
 * code. Each public method puts a single id in one element under its own parent tag. PostXML then
 * wraps that in an envelope with the method's request code, the request is logged, and
 * ParseXmlFatherNoFile posts it to the matching URL and returns its parse result. The four methods
 * differ only in parent tag, element name, URL and request code, and none keeps state between
 * calls.
 */
package com.quatetix.FileUtils;

import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFatherNoFile;

public class WB_Delete4Utils {

	private static final String LogTag = "WB_Delete4Utils";
	
	/**
	 * Each endpoint is built once, at class load, by appending a service path to the shared base
	 * URL, and is used with the request code of the same action below.
	 */
	private static final String deleteFeedUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!deleteFeed.action";
	private static final String deleteCollectUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!deleteCollect.action";
	private static final String deleteMessageUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userMessageSvr!deleteMessage.action";
	private static final String deleteShareUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/talkShareSvr!deleteShare.action";
	
	/**
	 * Each code goes only to getReqPost in the method that posts to the matching URL, so moving a
	 * code between methods sends one action's code to another action's URL.
	 */
	private static final String deleteFeedReqCode = "xhrd0500013";
	private static final String deleteCollectReqCode = "xhrd0500014";
	private static final String deleteMessageReqCode = "xhrd0500015";
	private static final String deleteShareReqCode = "xhrd0500016";
	
	/**
	 * Returns the code from parse, or null if creating the parser or parsing throws; the exception
	 * is logged and its stack trace printed instead of being rethrown, so a null return is the
	 * only sign of failure to the caller.
	 */
	public static String deleteFeed(String talkContentId){
		String rspCode = null;
		
		String firstFarther = "talkContent";
		// Element names and values are passed as parallel arrays, here with one entry each.
		String[] firstElements = {"talkContentId"};
		String[] firstValues = {talkContentId};
		String firstParam = PostXML.getReqContent(firstFarther, firstElements, firstValues);
		String req = PostXML.getReqPost(firstParam, deleteFeedReqCode);
		// The request is logged twice: once at level 4, and once through the debug logger together
		// with the target URL.
		LOG.LOG(4,LogTag,"delete feed\n " + req);
		LOG.DEBUG(LogTag, "url:"+deleteFeedUrl+"\n"+"delete feed\n " + req);
		try {
			ParseXmlFatherNoFile parseXmlFatherNoFile = new ParseXmlFatherNoFile(deleteFeedUrl, req, LogTag);
			
			rspCode = parseXmlFatherNoFile.parse();
		} catch (Exception e) {
			LOG.LOG(4,LogTag,"delete feed error");
			e.printStackTrace();
		}
		
		return rspCode;
	}
	
	/**
	 * Same flow as deleteFeed, sending the product id under productCollect; returns null if the
	 * post or parse throws.
	 */
	public static String deleteCollect(String productId){
		String rspCode = null;
		
		String firstFather = "productCollect";
		String[] firstElements = {"productId"};
		String[] firstValues = {productId};
		String firstParam = PostXML.getReqContent(firstFather, firstElements, firstValues);
		String req = PostXML.getReqPost(firstParam, deleteCollectReqCode);
		LOG.LOG(4,LogTag,"delete collect\n" + req);
		LOG.DEBUG(LogTag, "url:"+deleteCollectUrl+"\n"+"delete collect\n" + req);
		try {
			ParseXmlFatherNoFile parseXmlFatherNoFile = new ParseXmlFatherNoFile(deleteCollectUrl, req, LogTag);
			rspCode = parseXmlFatherNoFile.parse();
		} catch (Exception e) {
			LOG.LOG(4,LogTag,"delete collect error");
			e.printStackTrace();
		}
		
		return rspCode;
	}
	
	/**
	 * Same flow as deleteFeed, sending the message id under messageInfo; returns null on any
	 * exception.
	 */
	public static String deleteMessage(String userMessageId){
		String rspCode = null;
		
		String firstFather = "messageInfo";
		String[] firstElements = {"userMessageId"};
		String[] firstValues = {userMessageId};
		String firstParam = PostXML.getReqContent(firstFather, firstElements, firstValues);
		String req = PostXML.getReqPost(firstParam, deleteMessageReqCode);
		LOG.LOG(4,LogTag,"delete message\n" + req);
		LOG.DEBUG(LogTag, "url:"+deleteMessageUrl+"\n"+"delete message\n" + req);
		try {
			ParseXmlFatherNoFile parseXmlFatherNoFile = new ParseXmlFatherNoFile( deleteMessageUrl, req, LogTag);
			rspCode = parseXmlFatherNoFile.parse();
		} catch (Exception e) {
			LOG.LOG(4,LogTag,"delete message error");
			e.printStackTrace();
		}
		
		return rspCode;
	}
	
	/**
	 * Same flow as deleteFeed, sending the content id under shareInfo; returns null on any
	 * exception.
	 */
	public static String deleteShare(String contentId){
		String rspCode = null;
		
		String firstFather = "shareInfo";
		String[] firstElements = {"contentId"};
		String[] firstValues = {contentId};
		String firstParam = PostXML.getReqContent(firstFather, firstElements, firstValues);
		String req = PostXML.getReqPost(firstParam, deleteShareReqCode);
		LOG.LOG(4,LogTag,"delete share\n" + req);
		LOG.DEBUG(LogTag, "url:"+deleteShareUrl+"\n"+"delete share\n" + req);
		try {
			ParseXmlFatherNoFile parseXmlFatherNoFile = new ParseXmlFatherNoFile( deleteShareUrl, req, LogTag);
			rspCode = parseXmlFatherNoFile.parse();
		} catch (Exception e) {
			LOG.LOG(4,LogTag,"delete share error");
			e.printStackTrace();
		}
		
		return rspCode;
	}
	
}
