/*
 * Holds the values taken from a parsed link: a urlType code, link, title, product, rank, v8,
 * avatar, feed, bind and platform fields, plus a second group of feed detail fields. The wide
 * constructor fills only the first group; the detail fields from latReDate to webURL are set only
 * through setters. Every accessor simply reads or writes one field with no checks, so a caller
 * fills an instance and others read it back.
 */
package com.quatetix.utils.bean;

/**
 * Plain mutable bean with no synchronization, equals or hashCode, so two instances with the same
 * values are still different objects.
 */
public class URLResult {

    // 解析类型，自己定义,urlType为0时，说明这是我们本地的app
    public static final int UNKNOWN_URL_TYPE = -1;
    /**
     * The type codes are plain int constants; nothing here checks that urlType is one of them, and
     * a new instance starts at UNKNOWN_URL_TYPE, which is -1.
     */
    public static final int LOCAL_URL_TYPE = 0;
    public static final int REMOTE_URL_TYPE = 1;
    /**
     * SPINNER_URL_TYPE is 2, so the known codes run from -1 to 2 and any other value is stored
     * unchanged.
     */
    public static final int SPINNER_URL_TYPE = 2;
    // 解析出来的数据
    private int urlType = UNKNOWN_URL_TYPE;
    // pagerURL
    private String urlRediect;
    // 机构号
    public static final String JIGOU_WEIBA = "C";
    // 机构pagerURL请求的标题
    private int title;
    /**
     * Product, rank and v8 fields are free strings; no format or length is enforced on them.
     */
    private String productId;
    private String productName;
    private String v8Id;
    private String productTypeId;
    private String rankName;

    /**
     * v8Type is a String rather than one of the int type codes above.
     */
    private String v8Type;
    private String v8Name;
    // pagerURL请求的头像
    private String headIco;
    /**
     * 自定义Feed类型
     */
    // 自定义Feed类型的动态的详细信息
    private String feed;
    /**
     * clipText is set only through the constructor or its setter, like the other first-group
     * fields.
     */
    private String clipText;
    // 绑定类型
    private String bindType;
    // 平台id
    private int platFormId;

    /**
     * 动态类型，详细内容--------------------------
     */
    private String latReDate;
    /**
     * The date fields in this group are kept as raw strings, so any parsing or comparison happens
     * wherever they are read.
     */
    private String latAtDate;

    /**
     * The feed detail fields below are never set by either constructor and stay null until their
     * setters run.
     */
    private String userFeedId;
    private String userFeedTypeId;
    private String partyObjectId;
    private String nickName;
    private String createDate;
    private String feedContent;
    private String feedObjectId;
    private String feedSts;
    private String stsDate;
    private String remarks;
    private String talkContentId;
    /**
     * shareCount and replyCount are stored as strings, so a caller must parse them before doing
     * arithmetic, for example "12" gives 12.
     */
    private String shareCount;
    private String replyCount;
    private String v8IcoUrl;
    private String webURL;

    /**
     * Leaves every String field null, title and platFormId at 0, and urlType at -1 from its
     * initializer.
     */
    public URLResult() {
        super();
    }

    /**
     * @param urlType     解释解析方式
     * @param urlRediect  链接
     * @param title       标题
     * @param productId   产品id
     * @param productName 产品名称
     * @param v8Id        v8Id
     * @param v8Type      v8类型
     * @param v8Name      v8名称
     * @param headIco     头像
     * @param feed        自定义feed
     * @param clipText    操作按钮
     * @param platFormId  platformid
     */
    public URLResult(int urlType, String urlRediect, int title, String productId, String productName, String v8Id, String productTypeId, String rankName, String v8Type, String v8Name, String headIco, String feed, String clipText, String bindType, int platFormId) {
        // productTypeId, rankName and bindType take part in this constructor even though the
        // javadoc above does not list them.
        super();
        // Most parameters are adjacent Strings, so passing two of them in swapped order still
        // compiles and silently stores each value in the other field.
        this.urlType = urlType;
        this.urlRediect = urlRediect;
        this.title = title;
        this.productId = productId;
        this.productName = productName;
        this.v8Id = v8Id;
        this.productTypeId = productTypeId;
        this.rankName = rankName;
        this.v8Type = v8Type;
        this.v8Name = v8Name;
        this.headIco = headIco;
        this.feed = feed;
        this.clipText = clipText;
        this.bindType = bindType;
        // platFormId is the last argument; a value of 0 here looks the same as an instance built
        // with the default constructor.
        this.platFormId = platFormId;
    }

    /**
     * The accessors below return fields exactly as stored, and the setters accept any value, null
     * included.
     */
    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrlRediect() {
        return urlRediect;
    }

    public void setUrlRediect(String urlRediect) {
        this.urlRediect = urlRediect;
    }

    /**
     * title is an int, unlike the other text fields, so it holds a number rather than the heading
     * text itself.
     */
    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getV8Id() {
        return v8Id;
    }

    public void setV8Id(String v8Id) {
        this.v8Id = v8Id;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getV8Type() {
        return v8Type;
    }

    public void setV8Type(String v8Type) {
        this.v8Type = v8Type;
    }

    public String getV8Name() {
        return v8Name;
    }

    public void setV8Name(String v8Name) {
        this.v8Name = v8Name;
    }

    public String getHeadIco() {
        return headIco;
    }

    public void setHeadIco(String headIco) {
        this.headIco = headIco;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getClipText() {
        return clipText;
    }

    public void setClipText(String clipText) {
        this.clipText = clipText;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    /**
     * Returns 0 when no platform id was ever given, since the field is a primitive int.
     */
    public int getPlatFormId() {
        return platFormId;
    }

    public void setPlatFormId(int platFormId) {
        this.platFormId = platFormId;
    }

    public String getLatReDate() {
        return latReDate;
    }

    public void setLatReDate(String latReDate) {
        this.latReDate = latReDate;
    }

    public String getLatAtDate() {
        return latAtDate;
    }

    public void setLatAtDate(String latAtDate) {
        this.latAtDate = latAtDate;
    }

    public String getUserFeedId() {
        return userFeedId;
    }

    public void setUserFeedId(String userFeedId) {
        this.userFeedId = userFeedId;
    }

    public String getUserFeedTypeId() {
        return userFeedTypeId;
    }

    public void setUserFeedTypeId(String userFeedTypeId) {
        this.userFeedTypeId = userFeedTypeId;
    }

    public String getPartyObjectId() {
        return partyObjectId;
    }

    public void setPartyObjectId(String partyObjectId) {
        this.partyObjectId = partyObjectId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getFeedObjectId() {
        return feedObjectId;
    }

    public void setFeedObjectId(String feedObjectId) {
        this.feedObjectId = feedObjectId;
    }

    public String getFeedSts() {
        return feedSts;
    }

    public void setFeedSts(String feedSts) {
        this.feedSts = feedSts;
    }

    public String getStsDate() {
        return stsDate;
    }

    public void setStsDate(String stsDate) {
        this.stsDate = stsDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTalkContentId() {
        return talkContentId;
    }

    public void setTalkContentId(String talkContentId) {
        this.talkContentId = talkContentId;
    }

    /**
     * Returns the raw string or null; no default such as "0" is supplied.
     */
    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getV8IcoUrl() {
        return v8IcoUrl;
    }

    public void setV8IcoUrl(String v8IcoUrl) {
        this.v8IcoUrl = v8IcoUrl;
    }

    /**
     * webURL is separate from urlRediect; nothing here keeps the two in step.
     */
    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

}
