/*
 * Reads a user's cached feed list and builds the matching paged request. The file lives in a
 * directory named by v8Id, and its name is prefixed by queryType when that is non-null.
 * getUserFeedList pull-parses the file into UserFeedInfo records and returns an empty list when
 * the file is absent. getUserFeedSoapContent builds a queryFeedBean holding userFeedQB and
 * pagingInfo.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.config.ConfigInfo;
import com.quatetix.config.XHRD_CONSTANT;
import com.quatetix.info.weiba.UserFeedInfo;
import com.quatetix.log.LOG;
import com.quatetix.soap.PostXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserFeedListInfoUtils {
	/**
	 * The file name and the request treat this value differently. The name gets a prefix whenever
	 * it is non-null, even "", while the request includes it only when it is non-empty.
	 */
	private String queryType ;
	private String mV8Id;
	private static String LOGTAG = "UserFeedListInfoUtils";
	private String fileName = LOGTAG+".xml";
	private static final String ReqCode = "xhrd04000017";
	public static final String httpUrl = XHRD_CONSTANT.XHRD_BOSSURL+"uc/userFeedSvr!queryUserFeedWithPage.action";
	
	/**
	 * Both arguments are stored unchanged and are read again on each path or request build.
	 */
	public UserFeedListInfoUtils(String v8Id,String queryType){
		this.mV8Id = v8Id;
		this.queryType = queryType;
		
	}

	/**
	 * Returns entries in document order and stops at the close of resultFeedList. It returns an
	 * empty list when the file is missing, and the entries parsed so far if parsing throws.
	 */
	public ArrayList<UserFeedInfo> getUserFeedList() {
		ArrayList<UserFeedInfo> mUserFeedInfoList = new ArrayList<UserFeedInfo>();
		UserFeedInfo mUserFeedInfo = null;
		File file = new File(getFilePath());
		boolean fileExsit = file.exists();
		if (fileExsit) {
			InputStream inputStream = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				inputStream = new FileInputStream(file);
				parser.setInput(inputStream, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (event) {
					// getName is null for this event. It is handled with a break, and the null
					// name is only compared inside the tag cases.
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						 if (tagName.equals("resultFeedBean")) {
							 
				              } else if (tagName.equals("resultFeedList")) {
				            	 
				              }  else if (tagName.equals("userFeed")) {
					                 // Each userFeed start begins a fresh record. Field tags seen
					                 // before the first userFeed hit a null reference, and the
					                 // exception ends parsing.
					                 mUserFeedInfo = new UserFeedInfo();
					            } else if (tagName.equals("userFeedId")) {
					                String mUserFeedId = parser.nextText();
					                mUserFeedInfo.setUserFeedId(mUserFeedId);
					            } else if (tagName.equals("userFeedTypeId")) {
					                String mUserFeedTypeId = parser.nextText();
					                mUserFeedInfo.setUserFeedTypeId(mUserFeedTypeId);
					            } else if (tagName.equals("partyObjectId")) {
					                String mPartyObjectId = parser.nextText();
					                mUserFeedInfo.setPartyObjectId(mPartyObjectId);
					            } else if (tagName.equals("nickName")) {
					                String mNickName = parser.nextText();
					                mUserFeedInfo.setV8NickName(mNickName);
					            } else if (tagName.equals("createDate")) {
					                String mCreateDate = parser.nextText();
					                mUserFeedInfo.setCreateDate(mCreateDate);
					            } else if (tagName.equals("feedContent")) {
					                String mFeedContent = parser.nextText();
					                mUserFeedInfo.setFeedContent(mFeedContent);
					            } else if (tagName.equals("feedObjectType")) {
					                String mFeedObjectType = parser.nextText();
					                mUserFeedInfo.setFeedObjectType(mFeedObjectType);
					            } else if (tagName.equals("feedObjectId")) {
					                String mFeedObjectId = parser.nextText();
					                mUserFeedInfo.setFeedObjectId(mFeedObjectId);
					            } else if (tagName.equals("feedSts")) {
					                String mFeedSts = parser.nextText();
					                mUserFeedInfo.setFeedSts(mFeedSts);
					            } else if (tagName.equals("stsDate")) {
					                String mStsDate = parser.nextText();
					                mUserFeedInfo.setStsDate(mStsDate);
					            } else if (tagName.equals("talkContentId")) {
					                String mTalkContentId = parser.nextText();
					                mUserFeedInfo.setTalkContentId(mTalkContentId);
					            } else if (tagName.equals("createLongMill")) {
					                String mCreateLongMill = parser.nextText();
					                mUserFeedInfo.setCreateLongMill(mCreateLongMill);
					            } else if (tagName.equals("shareCount")) {
					                String mShareCount = parser.nextText();
					                mUserFeedInfo.setShareCount(mShareCount);
					            } else if (tagName.equals("replyCount")) {
					                String mReplyCount = parser.nextText();
					                mUserFeedInfo.setReplyCount(mReplyCount);
					            } else if (tagName.equals("remarks")) {
					                String mRemarks = parser.nextText();
					                mUserFeedInfo.setRemarks(mRemarks);
					            } else if (tagName.equals("createLongMill")) {
					                String mCreateLongMill = parser.nextText();
					                mUserFeedInfo.setCreateLongMill(mCreateLongMill);
					            } else if (tagName.equals("v8IcoUrl")) {
					                // The icon URL is only stored here; no download is made in
					                // this parser.
					                String v8IcoUrl = parser.nextText();
					                mUserFeedInfo.setV8IcoUrl(v8IcoUrl);
					            
					                
					            } else if (tagName.equals("v8UserType")) {
					                String v8UserType = parser.nextText();
					                mUserFeedInfo.setV8UserType(v8UserType);

					            }
						break;
					case XmlPullParser.END_TAG:
						if (tagName.equals("userFeed")) {
							// Derived content is built from the type id and content already read
							// inside this userFeed.
							mUserFeedInfo.setFeedContentInfoNew(FeedContentInfoUtil_New.getFeedContentInfo(mUserFeedInfo.getUserFeedTypeId(), mUserFeedInfo.getFeedContent()));
							mUserFeedInfoList.add(mUserFeedInfo);
						}
						else if (tagName.equals("resultFeedList")) {
							
							// Returning inside try still runs finally, so the stream is closed.
							return mUserFeedInfoList;
                     }
						break;
						
						
					}
					
					event = parser.next();
				}
			} catch (Exception e) {
				// Exceptions are only printed, and the list built so far falls through to the
				// return below.
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return mUserFeedInfoList;
	}

	public String getFilePath() {
		// For example, v8Id "42" with queryType "1" gives the app file path followed by
		// "42/1_UserFeedListInfoUtils.xml".
		return getFileDir() + getFileName();
	}

	public String getFileDir() {
		return ConfigInfo.getAppFilePath() + getDirName();
	}

	private String getDirName() {
		
		return mV8Id + "/";
	}

	public String getFileName() {
		if (queryType != null) {
			// With queryType null the name is just "UserFeedListInfoUtils.xml", so a typed list
			// and an untyped list never share a file.
			return queryType + "_" +fileName;
		} else {
			return fileName;
		}
	}

	/**
	 * userFeedQB carries v8Id and, when non-empty, queryType. pagingInfo carries the window as
	 * strings, so (0, 10) becomes "0" and "10". Both blocks are nested under queryFeedBean and
	 * wrapped with ReqCode.
	 */
	public String getUserFeedSoapContent(int sStartIndex,int sEndIndex) {
		String juHeName1 = "queryFeedBean";
		String juHeName2 = "userFeedQB";
		String[] paramNames;
		String[] paramValues ;
		if (queryType != null && !queryType.equals("")) {
			paramNames = new String[] { "v8Id", "queryType" };
			paramValues = new String[] { mV8Id, queryType };
		} else {
			paramNames = new String[] { "v8Id" };
			paramValues = new String[] { mV8Id };
		}

		String mUserFeedIndo = PostXML.getReqContent(juHeName2, paramNames, paramValues);
		String mPageInfo = PostXML.getReqContent("pagingInfo",
				PostXML.PageIfnoParamNames, new String[] {
						sStartIndex + "", sEndIndex + "" });
		// queryFeedBean takes no direct parameters, only the two child blocks, so names and values
		// are null.
		String mFringString = PostXML.getReqContentComplex(juHeName1,
				null, null, new String[] {mUserFeedIndo,mPageInfo});
		String mPostxml = PostXML.getReqPost(mFringString, ReqCode);
		LOG.LOG(4, LOGTAG, "the postxml is: " + mPostxml);
		LOG.DEBUG(LOGTAG, "url:" + httpUrl + "\nthe postxml is: " + mPostxml);
		return mPostxml;
	
	}
	
}
