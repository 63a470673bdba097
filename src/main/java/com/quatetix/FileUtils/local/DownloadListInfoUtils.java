/*
 * Fetches this terminal's download list from a remote service, turns each downloadItem element of
 * the XML reply into a ContentInfo, and reconciles it with local database records keyed by product
 * GUID. getSoapContent builds the request body. getDownloadList sends it through ParseXmlFather
 * and pull-parses the saved reply file. getDownloadList2 pull-parses the HTTP response stream
 * directly. For each item the database decides between insert, replace or keep, and items already
 * finished or flagged as a resource error have a status code posted back through
 * updateDownloadStatus. The static db field is assigned at the start of each list method and is
 * used while that call parses.
 */
package com.quatetix.FileUtils.local;

import android.content.Context;

import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.ContentInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.HttpUtil;
import com.quatetix.soap.PostXML;
import com.quatetix.utils.ParseXmlFather;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * get the downloadlist from the internet.
 */
public class DownloadListInfoUtils {

	private static final String LogTag="bd_downloadlist";
	/**
	 * Name handed to ParseXmlFather for the list reply; getDownloadList reads the resulting file
	 * back through getTmpFilePath and deletes it when done.
	 */
	private static final String fileName = "bd_downloadlist.xml";
	private static final String tmpUrl = "http://203.0.113.10:8080/web/product/DownloadSVR!qryDownloadList.action";
	/**
	 * Request code wrapped around the list query by PostXML.getReqPost; status reports use
	 * updateReqCode instead.
	 */
	private static final String reqCode = "xhrd03000001";
	private static final String updateReqCode = "xhrd03000002";
	
	/**
	 * List endpoint, formed by appending the action path to XHRD_CONSTANT.XHRD_BOSSURL; both list
	 * methods post to it.
	 */
	public static final String url =  XHRD_CONSTANT.XHRD_BOSSURL+"product/DownloadSVR!qryDownloadList.action";
	/**
	 * Endpoint that receives the status reports sent by both update methods.
	 */
	private static final String updateUrl =  XHRD_CONSTANT.XHRD_BOSSURL+"product/DownloadSVR!qryDownloadTaskSts.action";
	/**
	 * Assigned at the start of each list method from the context passed in; the END_TAG handling
	 * reads it.
	 */
	private static DBHelper db;
	
	//fetches the download list and stores new or changed items in the database
	public static ArrayList<ContentInfo> getDownloadList(Context mContext){
		// Must be set before parsing starts, because each closing downloadItem tag queries and
		// writes the database.
		db = DBHelper.getInstance(mContext);
		ArrayList<ContentInfo> list = new ArrayList<ContentInfo>();
		ContentInfo info = null;
		// parse() performs the request and returns the reply's response code. Only "00000000"
		// continues; anything else, including null, returns null, so callers can tell a failed
		// request from an empty list.
		ParseXmlFather paser = new ParseXmlFather(url, getSoapContent(), null, fileName, LogTag);
		String rspCode = paser.parse();
		if(rspCode==null||!rspCode.equals("00000000"))
			return null;
		InputStream in = null;
		File file = new File(paser.getTmpFilePath());
		
		try {
			in = new FileInputStream(file);
			if(in!=null){
				//set encoding
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlParser = factory.newPullParser();
				// The reply is decoded as UTF-8 whatever encoding it declares.
				xmlParser.setInput(in, "UTF-8");
				int eventType = xmlParser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					// getName() gives null for text and document events; nodeString is only
					// dereferenced in the START_TAG and END_TAG cases, where it always holds an
					// element name.
					String nodeString = xmlParser.getName();
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						// The code is checked again inside the body. A non-success value returns
						// null even if earlier items were already written to the database.
						if(nodeString.equals("rspCode")){
							rspCode = xmlParser.nextText();
							LOG.LOG(4, LogTag, "the rspCode is "+rspCode);
							if(!rspCode.equals("00000000"))
								return null;
						}else if(nodeString.equals("downloadList")){
							// downloadList, itemsCount, contAudio and contVideo are containers.
							// Leaving the switch lets the parser step into their children, which
							// arrive as their own START_TAG events.
							break;
						}else if(nodeString.equals("itemsCount")){
							break;
						}else if(nodeString.equals("downloadItem")){
							// Each downloadItem starts a fresh ContentInfo with zeroed status,
							// progress, size, speed and breakpoint, the current subject ID and the
							// current time. Every child tag below writes into this object, so
							// those tags must appear inside a downloadItem; otherwise info is null
							// and the resulting exception makes the method return null.
							info = new ContentInfo();
							info.setStatus(0);
							info.setIsExit(0);
							info.setBreakPoint(0);
							info.setProgress(0);
							info.setContentSize(0);
							info.setSpeed(0);
							info.setSubjectId(ConfigInfo.getSubjectID());
							info.setDownloadTime(System.currentTimeMillis());
						}else if(nodeString.equals("downloadItemID")){
							String item = xmlParser.nextText();
							info.setDownloadItemId(item);
						}else if(nodeString.equals("contentSource")){
							String item = xmlParser.nextText();
							info.setContentSource(item);
						}else if(nodeString.equals("categoryId")){
							String item = xmlParser.nextText();
							// Numeric fields are parsed with new Integer. A non-numeric value
							// throws, the outer catch turns that into a null result, and the items
							// parsed so far are dropped from the returned list.
							info.setCategoryId(new Integer(item));
						}else if(nodeString.equals("categoryName")){
							String item = xmlParser.nextText();
							info.setCategoryName(item);
						}else if(nodeString.equals("productPath")){
							String item = xmlParser.nextText();
							info.setProductPath(item);
						}else if(nodeString.equals("productId")){
							String item = xmlParser.nextText();
							info.setProductId(new Integer(item));
						}else if(nodeString.equals("productGuid")){
							String item = xmlParser.nextText();
							info.setProductGuid(item);
							// The product GUID is also stored as the RO URL, so both fields of a
							// parsed item hold the same string.
							info.setRoUrl(item);
						}else if(nodeString.equals("contentName")){
							String item = xmlParser.nextText();
							info.setContentName(item);
						}else if(nodeString.equals("author")){
							String item = xmlParser.nextText();
							info.setAuthor(item);
						}else if(nodeString.equals("pressId")){
							String item = xmlParser.nextText();
							info.setPressId(item);
						}else if(nodeString.equals("PressName")){
							String item = xmlParser.nextText();
							info.setPressName(item);
						}else if(nodeString.equals("version")){
							String item = xmlParser.nextText();
							info.setVersion(item);
						}else if(nodeString.equals("onShelvesDate")){
							String item = xmlParser.nextText();
							info.setOnShelvesDate(item);
						}else if(nodeString.equals("publishDate")){
							String item = xmlParser.nextText();
							info.setPublishDate(item);
						}else if(nodeString.equals("thumbUrl")){
							String item = xmlParser.nextText();
							info.setThumbUrl(item);
							// The thumbnail is downloaded at once, in the middle of parsing, into
							// the thumbnail directory under a file name derived from its URL. A
							// slow image therefore delays the rest of the list.
							HttpUtil.downPic(item, FileDirectory.getThumbPath(), FileDirectory.getFileNameByURL(item));
						}else if(nodeString.equals("coUrl")){
							String item = xmlParser.nextText();
							info.setCoUrl(item);
						}else if(nodeString.equals("coMd5")){
							String item = xmlParser.nextText();
							info.setCoMD5(item);
						}else if(nodeString.equals("languageCode")){
							String item = xmlParser.nextText();
							info.setLanguageCode(item);
						}else if(nodeString.equals("languageName")){
							String item = xmlParser.nextText();
							info.setLanguageName(item);
						}else if(nodeString.equals("originFileType")){
							// A dot is prepended so the value can be used as a file extension:
							// "pdf" becomes ".pdf".
							String item = "."+xmlParser.nextText();
							info.setOriginFileType(item);
						}else if(nodeString.equals("deliveryCreateDate")){
							String item = xmlParser.nextText();
							info.setDeliveryCreateDate(item);
						}else if(nodeString.equals("priority")){
							String item = xmlParser.nextText();
							info.setPriority(new Integer(item));
						}else if(nodeString.equals("downloadStatus")){
							String item = xmlParser.nextText();
							info.setDownloadStatus(new Integer(item));
						}else if(nodeString.equals("memberAccount")){
							String item = xmlParser.nextText();
							info.setMemberAccount(item);
						}else if(nodeString.equals("contAudio")){
							break;
						}else if(nodeString.equals("audioAuthors")){
							String item = xmlParser.nextText();
							info.setAudioAuthors(item);
						}else if(nodeString.equals("composer")){
							String item = xmlParser.nextText();
							info.setComposer(item);
						}else if(nodeString.equals("singer")){
							String item = xmlParser.nextText();
							info.setSinger(item);
						}else if(nodeString.equals("totalTime")){
							String item = xmlParser.nextText();
							info.setTotalTime(item);
						}else if(nodeString.equals("contVideo")){
							break;
						}else if(nodeString.equals("videoScript")){
							String item = xmlParser.nextText();
							info.setVideoScript(item);
						}else if(nodeString.equals("director")){
							String item = xmlParser.nextText();
							info.setDirector(item);
						}else if(nodeString.equals("actors")){
							String item = xmlParser.nextText();
							info.setActors(item);
						}else if(nodeString.equals("language")){
							String item = xmlParser.nextText();
						
							info.setLanguage(item);
						}else if(nodeString.equals("countryDistrict")){
							String item = xmlParser.nextText();
							info.setCountryDistrict(item);
						}else if(nodeString.equals("v8Name")){
							String item = xmlParser.nextText();
							info.setV8Name(item);
						}
						break;
					case XmlPullParser.END_TAG:
						if(nodeString.equals("downloadItem")){
							
							// The item is added to the returned list before reconciliation,
							// whichever database branch follows.
							list.add(info);
							
							//get the record from database
							ArrayList<ContentInfo> dblist = db.getContentRecordByGuid(info.getProductGuid());
							// No stored record with this GUID means the item is new and is
							// inserted with its zeroed progress fields.
							if(dblist.isEmpty()){
								db.insertContentRecord(info);
							
							}else{
								// Only the first record returned for the GUID is examined.
								ContentInfo tmp = dblist.get(0);
								// A finished download keeps its record untouched and reports
								// status "1" to the server. The break only leaves the switch, so
								// parsing continues with the next event.
								if(tmp.getStatus()==ContentInfo.DOWN_DONE){//if the content has downloaded.
									System.out.println("the content had downloaded success.");
									updateDownloadStatus(info, 1+"");
									break;
								}else if(tmp.getStatus()==ContentInfo.DOWN_ERROR_RES){//resource is error 
									System.out.println("the resource is error.update it.");
									db.deleteContentRecord(tmp.getProductGuid());
									db.insertContentRecord(info);
									updateDownloadStatus(info, 2+"");
									break;
								}else if(tmp.getProgress() == 0){
									if(info.getCoUrl()!=null && !info.getCoUrl().equals(tmp.getCoUrl())){
										System.out.println("courl or rourl update .update the datebase.");
										db.deleteContentRecord(info.getProductGuid());
										db.insertContentRecord(info);
									}

								}
								
							}
						}else if(nodeString.equals("downloadList")){
							// The closing downloadList tag ends parsing early. The finally block
							// still closes the stream and deletes the temporary file.
							return list;
						}
						break;
					default:
						break;
					
					}
					
					eventType = xmlParser.next();
						
				}
			}
		}catch(Exception e){
			// Any failure while reading or parsing yields null. Database changes already made for
			// earlier items remain.
			e.printStackTrace();
			return null;
		}finally{
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// The temporary reply file is removed on every exit path, including the early returns.
			if(file.exists()){
				file.delete();
			}
		}
		// Reached only if the document ends without a closing downloadList tag.
		return list;
	}
	
	/**
	 * Performs the same parsing and reconciliation as getDownloadList, but reads the HTTP response
	 * stream directly, with no temporary file and no pre-check of the response code. The code is
	 * only enforced if a rspCode element appears in the body.
	 */
	public static ArrayList<ContentInfo> getDownloadList2(Context mContext){
		db = DBHelper.getInstance(mContext);
		
		ArrayList<ContentInfo> list = new ArrayList<ContentInfo>();
		ContentInfo info = null;
		String rspCode = null;
		InputStream in = null;
		try {
			in = HttpUtil.getInputStreamFromHttpPost(url, getSoapContent());
			// A null stream skips parsing and returns an empty list rather than null.
			if(in!=null){
				//set encoding
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlParser = factory.newPullParser();
				xmlParser.setInput(in, "UTF-8");
				int eventType = xmlParser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					String nodeString = xmlParser.getName();
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						if(nodeString.equals("rspCode")){
							rspCode = xmlParser.nextText();
							LOG.LOG(4, LogTag, "the rspCode is "+rspCode);
							if(!rspCode.equals("00000000"))
								return null;
						}else if(nodeString.equals("downloadList")){
							break;
						}else if(nodeString.equals("itemsCount")){
							break;
						}else if(nodeString.equals("downloadItem")){
							info = new ContentInfo();
							info.setStatus(0);
							info.setIsExit(0);
							info.setBreakPoint(0);
							info.setProgress(0);
							info.setContentSize(0);
							info.setSpeed(0);
							info.setSubjectId(ConfigInfo.getSubjectID());
							info.setDownloadTime(System.currentTimeMillis());
						}else if(nodeString.equals("downloadItemID")){
							String item = xmlParser.nextText();
							info.setDownloadItemId(item);
						}else if(nodeString.equals("contentSource")){
							String item = xmlParser.nextText();
							info.setContentSource(item);
						}else if(nodeString.equals("categoryId")){
							String item = xmlParser.nextText();
							info.setCategoryId(new Integer(item));
						}else if(nodeString.equals("categoryName")){
							String item = xmlParser.nextText();
							info.setCategoryName(item);
						}else if(nodeString.equals("productPath")){
							String item = xmlParser.nextText();
							info.setProductPath(item);
						}else if(nodeString.equals("productId")){
							String item = xmlParser.nextText();
							info.setProductId(new Integer(item));
						}else if(nodeString.equals("productGuid")){
							String item = xmlParser.nextText();
							info.setProductGuid(item);
							info.setRoUrl(item);
						}else if(nodeString.equals("contentName")){
							String item = xmlParser.nextText();
							info.setContentName(item);
						}else if(nodeString.equals("author")){
							String item = xmlParser.nextText();
							info.setAuthor(item);
						}else if(nodeString.equals("pressId")){
							String item = xmlParser.nextText();
							info.setPressId(item);
						}else if(nodeString.equals("PressName")){
							String item = xmlParser.nextText();
							info.setPressName(item);
						}else if(nodeString.equals("version")){
							String item = xmlParser.nextText();
							info.setVersion(item);
						}else if(nodeString.equals("onShelvesDate")){
							String item = xmlParser.nextText();
							info.setOnShelvesDate(item);
						}else if(nodeString.equals("publishDate")){
							String item = xmlParser.nextText();
							info.setPublishDate(item);
						}else if(nodeString.equals("thumbUrl")){
							String item = xmlParser.nextText();
							info.setThumbUrl(item);
							HttpUtil.downPic(item, FileDirectory.getThumbPath(), FileDirectory.getFileNameByURL(item));
						}else if(nodeString.equals("coUrl")){
							String item = xmlParser.nextText();
							info.setCoUrl(item);
						}else if(nodeString.equals("coMd5")){
							String item = xmlParser.nextText();
							info.setCoMD5(item);
						}else if(nodeString.equals("languageCode")){
							String item = xmlParser.nextText();
							info.setLanguageCode(item);
						}else if(nodeString.equals("languageName")){
							String item = xmlParser.nextText();
							info.setLanguageName(item);
						}else if(nodeString.equals("originFileType")){
							String item = "."+xmlParser.nextText();
							info.setOriginFileType(item);
						}else if(nodeString.equals("deliveryCreateDate")){
							String item = xmlParser.nextText();
							info.setDeliveryCreateDate(item);
						}else if(nodeString.equals("priority")){
							String item = xmlParser.nextText();
							info.setPriority(new Integer(item));
						}else if(nodeString.equals("downloadStatus")){
							String item = xmlParser.nextText();
							info.setDownloadStatus(new Integer(item));
						}else if(nodeString.equals("memberAccount")){
							String item = xmlParser.nextText();
							info.setMemberAccount(item);
						}else if(nodeString.equals("contAudio")){
							break;
						}else if(nodeString.equals("audioAuthors")){
							String item = xmlParser.nextText();
							info.setAudioAuthors(item);
						}else if(nodeString.equals("composer")){
							String item = xmlParser.nextText();
							info.setComposer(item);
						}else if(nodeString.equals("singer")){
							String item = xmlParser.nextText();
							info.setSinger(item);
						}else if(nodeString.equals("totalTime")){
							String item = xmlParser.nextText();
							info.setTotalTime(item);
						}else if(nodeString.equals("contVideo")){
							break;
						}else if(nodeString.equals("videoScript")){
							String item = xmlParser.nextText();
							info.setVideoScript(item);
						}else if(nodeString.equals("director")){
							String item = xmlParser.nextText();
							info.setDirector(item);
						}else if(nodeString.equals("actors")){
							String item = xmlParser.nextText();
							info.setActors(item);
						}else if(nodeString.equals("language")){
							String item = xmlParser.nextText();
						
							info.setLanguage(item);
						}else if(nodeString.equals("countryDistrict")){
							String item = xmlParser.nextText();
							info.setCountryDistrict(item);
						}else if(nodeString.equals("v8Name")){
							String item = xmlParser.nextText();
							info.setV8Name(item);
						}
						break;
					case XmlPullParser.END_TAG:
						if(nodeString.equals("downloadItem")){
							
							list.add(info);
							
							//get the record from database
							ArrayList<ContentInfo> dblist = db.getContentRecordByGuid(info.getProductGuid());
							if(dblist.isEmpty()){
								db.insertContentRecord(info);
							
							}else{
								ContentInfo tmp = dblist.get(0);
								if(tmp.getStatus()==ContentInfo.DOWN_DONE){//if the content has downloaded.
									System.out.println("the content had downloaded success.");
									updateDownloadStatus(info, 1+"");
									break;
								}else if(tmp.getStatus()==ContentInfo.DOWN_ERROR_RES){//resource is error 
									System.out.println("the resource is error.update it.");
									db.deleteContentRecord(tmp.getProductGuid());
									db.insertContentRecord(info);
									updateDownloadStatus(info, 2+"");
									break;
								}else if(tmp.getProgress() == 0){
									// Besides coUrl, a changed RO URL also triggers replacement.
									// Because parsing sets the RO URL to the product GUID, this
									// compares the parsed GUID with the stored RO URL.
									if((info.getCoUrl()!=null && !info.getCoUrl().equals(tmp.getCoUrl())) ||
											(info.getRoUrl()!=null && !info.getRoUrl().equals(tmp.getRoUrl()))){
										System.out.println("courl or rourl update .update the datebase.");
										db.deleteContentRecord(info.getProductGuid());
										db.insertContentRecord(info);
									}

								}
							}
						}else if(nodeString.equals("downloadList")){
							return list;
						}
						break;
					default:
						break;
					
					}
					
					eventType = xmlParser.next();
						
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			// Only the stream is closed here; this variant writes no file to delete.
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	

	/**
	 * Builds the list request. The element name and the tag and value arrays go to
	 * PostXML.getReqContent, which pairs the arrays by index, so their order must match. The
	 * result is wrapped with reqCode.
	 */
	private static String getSoapContent(){
		String xmlTagString = "downloadListQryInfo";
		String[] tagString = { "terminalSpecID", "terminalID" };
		String[] valueString = { ConfigInfo.getTerminalSpecID(),
				ConfigInfo.getTerminalID() };
		String xml = PostXML.getReqContent(xmlTagString, tagString, valueString);
		String soapContent = PostXML.getReqPost(xml, reqCode);
		LOG.LOG(4, "BD_DownloadList_InfoUtils", "url:" +url + "\n"+ soapContent);
		LOG.DEBUG("BD_DownloadList_InfoUtils", "url:" +url + "\n"+ soapContent);
		
		return soapContent;
	}
		
	
	/**
	 * Posts a status report straight to updateUrl and reads the code with HttpUtil.getRspCode. It
	 * returns 0 for "00000000", -1 for any other code or null, and -2 if the request or reading
	 * throws.
	 */
	public static int updateDownloadStatus2(ContentInfo info,String status){
		String xmlTagString = "downloadStsUpdateInfo";
		// Same index pairing as the list request, with the item's downloadItemID and the given
		// status added after the terminal identifiers.
		String[] tagString = { "terminalSpecID", "terminalID","downloadItemID","downloadStatus" };
		String[] valueString = { ConfigInfo.getTerminalSpecID(),
				ConfigInfo.getTerminalID(),info.getDownloadItemId(),status};
		String xml = PostXML.getReqContent(xmlTagString, tagString, valueString);
		String soapContent = PostXML.getReqPost(xml, updateReqCode);

		LOG.LOG(4, LogTag, "url:" +url+"\n"+"the send message is "+soapContent);
		LOG.DEBUG(LogTag, "url:" +url+"\n"+"the send message is "+soapContent);
		int rsp = -1;
		try {
			// The stream is passed to getRspCode and not closed here.
			InputStream in = HttpUtil.getInputStreamFromHttpPost(updateUrl, soapContent);
			String rspCode = HttpUtil.getRspCode(in);
			if(rspCode!=null&&rspCode.equals("00000000")){
				LOG.LOG(4, LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
				LOG.DEBUG(LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
				rsp = 0;
			}else{
				LOG.LOG(4, LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
				LOG.DEBUG(LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
				rsp = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
		return rsp;
	}
	
	
	
	/**
	 * Posts a status report through ParseXmlFather; the list methods call it with "1" for finished
	 * items and "2" for resource errors. It returns 0 for "00000000", -1 for any other code, and
	 * -2 when parse() yields null. The list methods ignore the result, so a failed report does not
	 * change the local record.
	 */
	public static int updateDownloadStatus(ContentInfo info,String status){
		String xmlTagString = "downloadStsUpdateInfo";
		String[] tagString = { "terminalSpecID", "terminalID","downloadItemID","downloadStatus" };
		String[] valueString = { ConfigInfo.getTerminalSpecID(),
				ConfigInfo.getTerminalID(),info.getDownloadItemId(),status};
		String xml = PostXML.getReqContent(xmlTagString, tagString, valueString);
		String soapContent = PostXML.getReqPost(xml, updateReqCode);

		LOG.LOG(4, LogTag, "url:" +url+"\n"+"the send message is "+soapContent);
		LOG.DEBUG(LogTag, "url:" +url+"\n"+"the send message is "+soapContent);
		// This local name shadows the class constant, so the status reply is saved separately from
		// the list reply.
		String fileName = "upadtestatus";
		int rsp = -2;
		ParseXmlFather paser = new ParseXmlFather(updateUrl, soapContent, null, fileName, LogTag);
		String rspCode = paser.parse();
		// A null code is kept apart from a non-success code so callers can distinguish "no answer"
		// (-2) from "rejected" (-1).
		if(rspCode==null)
			rsp = -2;
		else if(rspCode!=null&&rspCode.equals("00000000")){
			LOG.LOG(4, LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
			LOG.DEBUG(LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
			rsp = 0;
		}else{
			LOG.LOG(4, LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
			LOG.DEBUG(LogTag, "url:" +url + "\n"+"the updateDownloadStatus rspCode is "+rspCode);
			rsp = -1;
		}
		return rsp;
	}
	
}
