/*
 * Turns the marker-laden content string of a feed item into a FeedContentInfoNew, choosing which
 * fields to extract by the numeric dynamic type id. getInfoByTag pulls the text between <tag> and
 * </tag>, getContent takes the text before <content>, and regular expressions then read bracket
 * markers such as [AT,...]...[/AT] for mentioned users and [GD,...]...[/GD] for goods. parse and
 * parse2 rewrite those markers into display text, while getGoodsQueue and getAtV8Infos turn them
 * into lists of objects. All methods are static and keep no state between calls.
 */
package com.quatetix.FileUtils.weiba;

import com.quatetix.info.AtV8Infos;
import com.quatetix.info.GoodsInfo;
import com.quatetix.info.weiba.FeedContentInfoNew;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedContentInfoUtil_New {

	private static final String LOGTAG = "FeedContentInfoUtil_New";

	private static final String GoodsQueue = "goodsQueue";
	private static final String DynamicType = "dynamicType";
	private static final String Attachement = "attachement";
	private static final String HeadPic = "headPic";
	private static final String UpMessage = "upMessage";
	private static final String UpNickName = "upNickName";
	private static final String UpV8Id = "upV8Id";
	private static final String UpFeedId = "upFeedId";

	// [F] 图片
	private static final String F = "F";
	// [M] 音乐
	private static final String M = "M";
	// [U] 视频
	private static final String U = "U";

	/**
	 * 
	 * @Title:FeedContentInfoUtil_New
	 * @Description:按动态类型解析动态内容
	 * 
	 * @param dynamicTypeID
	 *            String 动态类型
	 * 
	 * @param contentString
	 *            String 动态内容
	 */
	public static FeedContentInfoNew getFeedContentInfo(String dynamicTypeID,
			String contentString) {

		FeedContentInfoNew feedContentInfo = new FeedContentInfoNew();
		// getInfoByTag returns "" rather than null when a tag is missing, so dynamicType and both
		// attachement reads below are never null.
		String dynamicType = getInfoByTag(contentString, DynamicType);

		// 把动态类型字段放回动态信息实体类上
		feedContentInfo.setDynamicType(dynamicType);

		// 取 <content> 之前的内容
		String content = getContent(contentString);
		// With no <content> marker, content becomes a single space and outGoodsInfos stays unset;
		// otherwise any goods markers in the text before <content> become outGoodsInfos.
		if (content == null) {
			content = " ";
		} else {
			feedContentInfo.setOutGoodsInfos(getGoodsQueue(content));
		}
		// 17：系统推送图文信息带@，18：系统推送文字消息，19：系统推送图片消息，20：系统推送视频消息,21:转发
		// 用户微吧 14：用户微吧动态 15：用户微吧分享 23:新版本推荐好友
		if (dynamicTypeID.equals("14")) {
			/**
			 * attachement 以 [F] 图片、[M] 音乐 或 [U] 视频 开头，文字动态则为空（""）
			 */

			String attachement = getInfoByTag(contentString, Attachement);
			// Drops the 3-character prefix and the last 4 characters; for "[F]a.jpg[/F]" (length
			// 12) this gives substring(3, 8) = "a.jpg". A type 14 item with an empty attachement
			// sets none of the three media fields.
			int length = attachement.length();
			if (attachement.startsWith("[F]")) {
				length = length - 4;
				feedContentInfo.setFeedPic(attachement.substring(3, length));
			} else if (attachement.startsWith("[M]")) {
				length = length - 4;
				feedContentInfo.setFeedMusic(attachement.substring(3, length));
			} else if (attachement.startsWith("[U]")) {
				length = length - 4;
				feedContentInfo.setFeedVideo(attachement.substring(3, length));
			}

			// 存储图文信息
			if (content == null || content.equals("")) {
				feedContentInfo.setContent("");
			} else {
				feedContentInfo.setAtV8Infos(getAtV8Infos(content));
				feedContentInfo.setContent(parse(content));
			}

			// An empty goodsQueue simply produces an empty list, since no marker can match.
			String goodsQueue = getInfoByTag(contentString, GoodsQueue);

			ArrayList<GoodsInfo> goodsInfos = getGoodsQueue(goodsQueue);

			feedContentInfo.setGoodsInfos(goodsInfos);

		} else if (dynamicTypeID.equals("15")) {
			feedContentInfo.setContent(content);

			String headPic = getInfoByTag(contentString, HeadPic);
			if (headPic != null && !headPic.equals("")) {
				feedContentInfo.setHeadPic(headPic);
			}
		} else if (dynamicTypeID.equals("16")) {
			feedContentInfo.setContent(content);
		} else if (dynamicTypeID.equals("17")) {
			String goodsQueue = getInfoByTag(contentString, GoodsQueue);
			ArrayList<GoodsInfo> goodsInfos = getGoodsQueue(goodsQueue);
			feedContentInfo.setGoodsInfos(goodsInfos);

			// For type 17, AT and GD markers are rewritten first, then any CM comment markers are
			// reduced to their inner text.
			feedContentInfo.setContent(parse2(parse(content)));

			feedContentInfo.setAtV8Infos(getAtV8Infos(content));
		} else if (dynamicTypeID.equals("18") || dynamicTypeID.equals("19")
				|| dynamicTypeID.equals("20") || dynamicTypeID.equals("22")
				|| dynamicTypeID.equals("23")) {
			feedContentInfo.setContent(parse(content));
			String goodsQueue = getInfoByTag(contentString, GoodsQueue);
			ArrayList<GoodsInfo> goodsInfos = getGoodsQueue(goodsQueue);
			feedContentInfo.setGoodsInfos(goodsInfos);

		} else if (dynamicTypeID.equals("21")) {
			/**
			 * upMessage、upNickName、upV8Id、upFeedId 为原文信息，upMessage 中可带 [AT] 或 [GD] 标识
			 */
			// 21:转发
			String upMessage = getInfoByTag(contentString, UpMessage);
			// upMessage holds the forwarded original; its mentions are collected before its
			// markers are rewritten for display.
			if (upMessage != null && !upMessage.equals("")) {
				feedContentInfo.setAtV8Infos(getAtV8Infos(upMessage));
				feedContentInfo.setUpMessage(parse2(parse(upMessage)));
			} else {
				feedContentInfo.setUpMessage("");
			}

			String upNickName = getInfoByTag(contentString, UpNickName);
			if (upNickName != null && !upNickName.equals("")) {
				feedContentInfo.setUpNickName(upNickName);
			}

			String upV8Id = getInfoByTag(contentString, UpV8Id);
			if (upV8Id != null && !upV8Id.equals("")) {
				feedContentInfo.setUpV8Id(upV8Id);
			}

			String upFeedId = getInfoByTag(contentString, UpFeedId);
			if (upFeedId != null && !upFeedId.equals("")) {
				feedContentInfo.setUpFeedId(upFeedId);
			}

			if (content == null || content.equals("")) {

			} else {
				// Mentions from the forwarding text come first in the final list, followed by
				// those taken from upMessage above.
				ArrayList<AtV8Infos> infs = getAtV8Infos(content);
				ArrayList<AtV8Infos> tmpInfos = feedContentInfo.getAtV8Infos();
				if (tmpInfos != null && tmpInfos.size() != 0) {
					for (AtV8Infos v8Info : tmpInfos) {
						infs.add(v8Info);
					}
				}
				feedContentInfo.setAtV8Infos(infs);
				feedContentInfo.setContent(parse(content));
			}

			String attachement = getInfoByTag(contentString, Attachement);
			int length = attachement.length();
			if (attachement.startsWith("[F]")) {
				length = length - 4;
				feedContentInfo.setFeedPic(attachement.substring(3, length));
			} else if (attachement.startsWith("[M]")) {
				length = length - 4;
				feedContentInfo.setFeedMusic(attachement.substring(3, length));
			} else if (attachement.startsWith("[U]")) {
				length = length - 4;
				feedContentInfo.setFeedVideo(attachement.substring(3, length));
			}
			String goodsQueue = getInfoByTag(contentString, GoodsQueue);
			ArrayList<GoodsInfo> goodsInfos = getGoodsQueue(goodsQueue);
			feedContentInfo.setGoodsInfos(goodsInfos);

		} 

		return feedContentInfo;
	}

	private static String parse(String con) {
		// Group 1 is the two-letter tag and group 5 the text between the opening and closing
		// markers; "[AT,88,U]Tom[/AT]" becomes "@Tom " and "[GD,7,OR,p.jpg]Book[/GD]" becomes
		// "《Book》".
		String regex = "\\[([A,T,G,D]{2}),(.*?),*([U,C,S,M,O,R,P,N,A]{0,2}),*(.*?)\\](.*?)\\[/[A,T,G,D]{2}\\]";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(con);

		StringBuffer sBuffer = new StringBuffer();
		boolean isFind = matcher.find();
		// 找到有效的标签
		while (isFind) {

			String startTag;
			String endTag;
			// Every match begins with "[", so the tag name starts at index 1.
			if ((matcher.group()).indexOf("AT") == 1) {
				startTag = "@";
				endTag = " ";
			} else if ((matcher.group()).indexOf("GD") == 1) {
				startTag = "《";
				endTag = "》";
			} else if ((matcher.group()).indexOf("CM") == 1) {
				startTag = "";
				endTag = "";
			} else {
				// Skipping appendReplacement leaves this match as it was: the next
				// appendReplacement or appendTail copies it unchanged.
				isFind = matcher.find();
				continue;
			}

			// quoteReplacement stops any $ or \ in the inner text from being read as a group
			// reference.
			matcher.appendReplacement(sBuffer, Matcher.quoteReplacement(startTag
					+ matcher.group(5) + endTag));

			isFind = matcher.find();
		}
		matcher.appendTail(sBuffer);

		return sBuffer.toString();
	}
	
	/**
	 * 去掉 [CM,...]...[/CM] 评论标签，只保留标签中的内容
	 * **/
	
	private static String parse2(String con) {
		
		// "[CM,5]nice[/CM]" becomes "nice"; text outside the markers is copied as is.
		String regex = "\\[([C,M]{2}),(.*?)\\](.*?)\\[/[C,M]{2}\\]";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(con);

		StringBuffer sBuffer = new StringBuffer();
		boolean isFind = matcher.find();
		// 找到有效的标签
		while (isFind) {

			String startTag;
			String endTag;
			if ((matcher.group()).indexOf("CM") == 1) {
				startTag = "";
				endTag = "";
			} else {
				isFind = matcher.find();
				continue;
			}

			matcher.appendReplacement(sBuffer, Matcher.quoteReplacement(startTag
					+ matcher.group(3) + endTag));

			isFind = matcher.find();
		}
		matcher.appendTail(sBuffer);

		return sBuffer.toString();
	}
	
	

	/**
	 * 
	 * @Description:用正则表达式来得到 商品队列中的每个信息
	 *
	 * @param goodsQueue
	 * @return
	 */
	private static ArrayList<GoodsInfo> getGoodsQueue(String goodsQueue) {

		ArrayList<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
		// "[GD,1001,OR,p.jpg]Book[/GD]" gives id 1001, type OR, pic p.jpg and name Book; the type
		// must be exactly two letters from the class.
		String regex = "\\[([G,D]{2}),(.*?),([O,R,P,N,A]{2}),*(.*?)\\](.*?)\\[/[G,D]{2}\\]";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(goodsQueue);
		boolean isFind = matcher.find();
		while (isFind) {
			GoodsInfo goodsInfo = new GoodsInfo();
			goodsInfo.setGoodsId(matcher.group(2));
			goodsInfo.setGoodsType(matcher.group(3));
			goodsInfo.setGoodsPic(matcher.group(4));
			goodsInfo.setGoodsName(matcher.group(5));

			goodsInfos.add(goodsInfo);
			isFind = matcher.find();

		}
		return goodsInfos;

	}

	private static ArrayList<AtV8Infos> getAtV8Infos(String content) {
		ArrayList<AtV8Infos> atV8Infos = new ArrayList<AtV8Infos>();
		// "[AT,88,U]Tom[/AT]" gives id 88, type U and name Tom; the type letters must follow the
		// second comma directly and run up to the "]".
		String regex = "\\[([A,T]{2}),(.*?),([U,C,S,M,N]{1,})\\](.*?)\\[/[A,T]{2}\\]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		boolean isFind = matcher.find();
		while (isFind) {
			AtV8Infos v8Infos = new AtV8Infos();
			v8Infos.setV8Id(matcher.group(2));
			v8Infos.setV8Type(matcher.group(3));
			v8Infos.setV8Name(matcher.group(4));
			atV8Infos.add(v8Infos);

			isFind = matcher.find();
		}
		return atV8Infos;

	}

	/**
	 * 
	 * @Description:得到xml 开始到<content>前的字符
	 *
	 * @return
	 */
	private static String getContent(String feedContent) {

		String content = null;

		try {

			// Returns null when the marker is absent, which getFeedContentInfo handles separately
			// from an empty prefix.
			int startIndex = feedContent.indexOf("<content>");

			if (startIndex != -1) {
				content = feedContent.substring(0, startIndex);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 读出标签名为 startTag 的节点中的字符串
	 * 
	 * @param source
	 * @param startTag
	 * @return
	 */
	private static String getInfoByTag(String source, String startTag) {
		String start_Tag = "<" + startTag + ">";
		String end_Tag = "</" + startTag + ">";
		return getInfoByTags(source, start_Tag, end_Tag);
	}

	/**
	 * 
	 * @Description:读出一段字符串
	 *
	 * @param source
	 *            待查位置
	 * @param start_Tag
	 *            开始TAG
	 * @param end_Tag
	 *            结束TAG
	 * @return
	 */
	private static String getInfoByTags(String source, String start_Tag,
			String end_Tag) {
		String result = "";
		try {
			// Uses the first occurrence of each tag; if either is missing, or an exception is
			// printed, the result is "".
			int startTagIndex = source.indexOf(start_Tag);
			int endTagIndex = source.indexOf(end_Tag);
			if (startTagIndex != -1 && endTagIndex != -1) {
				result = source.substring(startTagIndex + start_Tag.length(),
						endTagIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
