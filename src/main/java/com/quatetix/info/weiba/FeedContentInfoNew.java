/*
 * Holds one feed post's content as a Serializable bean: the forwarded parent feed's id, text,
 * sender nickname and weiba id, the post type, text, picture, music and video addresses, and lists
 * of linked goods, mentioned weibas and a second goods list.
 */
package com.quatetix.info.weiba;

import com.quatetix.info.AtV8Infos;
import com.quatetix.info.GoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedContentInfoNew implements Serializable {

	/**
	 * Kept fixed so serialized copies still load after compatible edits to this class; changing it
	 * makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = -5775504868877172654L;
	private String upFeedId; //上级微访ID
	private String upMessage; //上级微访内容
	private String upNickName; //上级微访发送人微吧昵称
	private String upV8Id; //上级微访发送人微吧ID
	private String dynamicType; //核心动态类型 A:普通 D:导购 S: 分享
	private String content; //文字内容
	private String feedPic; //小图
	private String headPic; //大图
	private String feedMusic; //音乐地址
	private String feedVideo; //视频地址
	/**
	 * Serializing this object also serializes the list elements, so it fails with
	 * NotSerializableException unless GoodsInfo and AtV8Infos are serializable.
	 */
	private ArrayList<GoodsInfo> goodsInfos; //关联商品集合
	private ArrayList<AtV8Infos> atV8Infos;
	/**
	 * A separate goods list with the same element type as goodsInfos; both start null.
	 */
	private ArrayList<GoodsInfo> outGoodsInfos;

	public String getFeedMusic() {
		return feedMusic;
	}
	public void setFeedMusic(String feedMusic) {
		this.feedMusic = feedMusic;
	}
	public String getFeedVideo() {
		return feedVideo;
	}
	public void setFeedVideo(String feedVideo) {
		this.feedVideo = feedVideo;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object too.
	 * The setters likewise keep the caller's own list.
	 */
	public ArrayList<GoodsInfo> getGoodsInfos() {
		return goodsInfos;
	}
	public void setGoodsInfos(ArrayList<GoodsInfo> goodsInfos) {
		this.goodsInfos = goodsInfos;
	}
	public ArrayList<AtV8Infos> getAtV8Infos() {
		return atV8Infos;
	}
	public void setAtV8Infos(ArrayList<AtV8Infos> atV8Infos) {
		this.atV8Infos = atV8Infos;
	}
	public ArrayList<GoodsInfo> getOutGoodsInfos() {
		return outGoodsInfos;
	}
	public void setOutGoodsInfos(ArrayList<GoodsInfo> outGoodsInfos) {
		this.outGoodsInfos = outGoodsInfos;
	}
	public String getUpFeedId() {
		return upFeedId;
	}
	public void setUpFeedId(String upFeedId) {
		this.upFeedId = upFeedId;
	}
	public String getUpMessage() {
		return upMessage;
	}
	public void setUpMessage(String upMessage) {
		this.upMessage = upMessage;
	}
	public String getUpNickName() {
		return upNickName;
	}
	public void setUpNickName(String upNickName) {
		this.upNickName = upNickName;
	}
	public String getUpV8Id() {
		return upV8Id;
	}
	public void setUpV8Id(String upV8Id) {
		this.upV8Id = upV8Id;
	}
	public String getDynamicType() {
		return dynamicType;
	}
	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFeedPic() {
		return feedPic;
	}
	public void setFeedPic(String feedPic) {
		this.feedPic = feedPic;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

}
