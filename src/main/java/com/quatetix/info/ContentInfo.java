/*
 * Carries everything tracked about one content item as a Serializable bean: catalogue data,
 * network addresses and MD5 values, download progress and state, shelf status and media credits.
 * Each setter stores its argument as is and each getter returns the field, so no method checks
 * ranges or ties one field to another. The DOWN_* ints name the codes listed for
 * m_iDownloadStatus, from DOWN_WAIT (0) to DOWN_FAIL (4), plus 5 for a locked download. The
 * Source_* strings name content sources.
 */
package com.quatetix.info;

import java.io.Serializable;

/**
 * 内容数据结构类
 */
public class ContentInfo implements Serializable{
	
	//在线商城
	public static final String Source_ZAIXIANSHANGCHENG = "1";
	//图书馆
	public static final String Source_TUSHUGUAN = "2";
	//毒蓝天下
	public static final String Source_DULANTIANXIA = "6";
	//方正报纸
	public static final String Source_FANGZHENGBAOZHI = "7";
	

	/**
	 * 下载成功
	 */
	static public  int DOWN_DONE  = 3;
	/**
	 * 下载失败
	 */
	static public  int DOWN_FAIL  = 4;
	/**
	 * 等待下载
	 */
	static public  int DOWN_WAIT  = 0;
	/**
	 * 正在下载
	 */
	static public  int DOWN_ING   = 1;
	/**
	 * 下载暂停
	 */
	static public  int DOWN_PAUSE = 2;
	/**
	 * 下载锁定
	 */
	static public  int DOWN_ERROR_RES = 5;
		
	/**
	 * 上架平台成功
	 */
	static public  int PLAT_DONE 	= 1;
	/**
	 * 上架平台失败
	 */
	static public  int PLAT_FAIL 	= 2;
	/**
	 * 是否是文件夹
	 */
	private boolean m_bIsDirectory = false;
	/**
	 * 网络图片、资源地址
	 */
	private String m_sCoUrl;
	/**
	 * Second network address, kept beside m_sCoUrl; the class never derives one from the other, so
	 * both must be set separately.
	 */
	private String m_sRoUrl;
	private String m_sThumbUrl;
	/**
	 * Stored as given; nothing in this class computes an MD5 digest or compares one against
	 * downloaded data.
	 */
	private String m_sCoMD5;
	private String m_sRoMD5;
	/**
	 * Bookmark kept as an opaque String whose format is decided by whoever calls setBookMark.
	 */
	private String m_sBookMark;
	/**
	 * 版本号
	 */
	private String m_sVersion;
	/**
	 * 标注ID
	 */
	private int m_iMarkId;
	/**
	 * 是否下载 1是，0否
	 */
	private int m_iIsExit;
	/**
	 * 外部导入的书，正式发行的书名称。
	 */
	private String v8Name;
	/**
	 * Unlike the other fields, this one is package-private, so classes in com.quatetix.info can
	 * change it without going through setisShowCheckBox. It defaults to false.
	 */
	boolean m_isShowCheckBox;
	/**
	 * 下载完成时间
	 */
	private long m_lDownloadTime;
		
	/**
	 * 上次访问时间
	 */
	private long m_lLastAccessTime;
	/**
	 * 传递交付日期
	 */
	private String m_sDeliveryCreateDate;
	/**
	 * 语种名称
	 */
	private String m_sLanguageName;
	/**
	 * 文字语言代码
	 */
	private String m_sLanguageCode;
	/**
	 * 出版社编号
	 */
	private String m_sPressId;
	/**
	 * 要求附加信息为该书的实际出版日
	 */
	private String m_sPublishDate;
	/**
	 * 分类产品路径<MAIN-CAT-ID>:<CAT-ID>:<PROD-ID>
	 */
	private String m_sProductPath;
	/**
	 * 来源说明
	 */
	private String m_sContentSource;
		
	
	/**
	 * 内容状态：0草稿,1未上架,2已上架
	 */
	private int m_nStatus;
	/**
	 * 上架时间
	 */
	private String m_sOnShelvesDate;
	/**
	 *  文件/刊物的大小， 单位为KB
	 */	
	private long m_lContentSize;
	/**
	 * 文件类型
	 */
	private String m_sOriginFileType;
	/**
	 * 出版社名称
	 */
	private String m_sPressName;
	/**
	 * 作者
	 */
	private String m_sAuthor;
	/**
	 * 内容名称
	 */
	private String m_sContentName;
	/**
	 * 内容类型	 
	 */
	private int m_nCategoryId;
	/**
	 * 内容GUID
	 */
	private String m_sProductGuid;
	/**
	 * 下载中的内容Id
	 */
	private String m_sDownloadItemId;
	/**
	 *	下载的优先级 值越大，越优先 
	 */
	private int m_iPriority;
	/**
	 * 下载状态:0等待下载,1正在下载,2下载暂停,3下载完成,4下载失败
	 */
	private int m_iDownloadStatus;
	/**
	 * 产品在系统中的唯一标识
	 */
	private int m_iProductId;
	/**
	 * 内容分类名称
	 */
	private String m_sCategoryName;
	/**
	 * 用户账号
	 */
	private String m_sMemberAccount;
	/**
	 * 主题ID
	 */
	private String m_sSubjectId;
	/**
	 * 课文英文名称
	 */
	private String m_sProductName;
	
	/**
	 * 下载的是影音时，标注当前的内容播放到URL的哪个位置了
	 */
	private long m_lBreakPoint;
	/**
	 * 下载速度Kb/s
	 */
	private int m_nSpeed;
	/**
	 * 进度
	 */
	private int m_nProgress;
	
	/**
	 * Selection state, false until setIsChecked is called; it is separate from m_isShowCheckBox,
	 * so showing a box and ticking it are tracked apart.
	 */
	private boolean m_bIsChecked ;	
	
	private String m_sContSumm;//内容简介
	private String m_sVideoScript;//视频脚本
	private String m_sActors;	//演员
	private String m_sLanguage; //语种细分
	private String m_sCountryDistrict;//国家地区
	/**
	 * Play length kept as text; nothing here parses it, so any arithmetic needs the caller to
	 * convert it first.
	 */
	private String m_sTotalTime;//播放时长
	
	private String m_sAudioAuthors;//歌曲作者
	private String m_sSinger;//歌手
	private String m_sDirector;//导演
	private String m_sComposer;//作曲
	
	
	public void setMarkId(int iMarkId)
	{
		this.m_iMarkId = iMarkId;
	}
	
	public int getMarkId()
	{
		return this.m_iMarkId;
	}
	
	/**
	 * Expects 1 for downloaded and 0 for not, as the field notes, but any int is stored without a
	 * check.
	 */
	public void setIsExit(int iIsExit)
	{
		this.m_iIsExit = iIsExit;
	}
	
	public int getIsExit()
	{
		return this.m_iIsExit;
	}
	
	public String getV8Name() {
		return v8Name;
	}

	public void setV8Name(String v8Name) {
		this.v8Name = v8Name;
	}

	public String getBookMark()
	{
		return this.m_sBookMark;
	}
	
	public void setBookMark(String sBookMark)
	{
		this.m_sBookMark = sBookMark;
	}
	
	public void setisShowCheckBox(boolean isShow)
	{
		this.m_isShowCheckBox = isShow;
	}
	
	public boolean getisShowCheckBox()
	{
		return this.m_isShowCheckBox;
	}
	
	public String getSubjectId() {
		return m_sSubjectId;
	}

	public void setSubjectId(String subjectId) {
		m_sSubjectId = subjectId;
	}

	public void setIsChecked(boolean IsChecked)
	{
		m_bIsChecked = IsChecked;
	}

	public boolean getIsChecked()
	{
		return m_bIsChecked;
	}
	
	public String getMemberAccount() {
		return m_sMemberAccount;
	}

	public void setMemberAccount(String m_sMemberAccount) {
		this.m_sMemberAccount = m_sMemberAccount;
	}

	public String getCategoryName() {
		return m_sCategoryName;
	}

	public void setCategoryName(String m_sCategoryName) {
		this.m_sCategoryName = m_sCategoryName;
	}

	public int getProductId()
	{
		return this.m_iProductId;
	}
	
	/**
	 * The product id is an int here while ObjectInfo keeps productId as a String, so moving data
	 * between them needs Integer.parseInt or String.valueOf.
	 */
	public void setProductId(int iProductId)
	{
		this.m_iProductId  = iProductId;
	}

	public int getDownloadStatus()
	{
		return this.m_iDownloadStatus;
	}
	
	/**
	 * Values are meant to be the DOWN_* codes, for example DOWN_PAUSE (2) after pausing. Nothing
	 * rejects other values, and 5 (DOWN_ERROR_RES) is not among the states listed on the field.
	 */
	public void setDownloadStatus(int iStatus)
	{
		this.m_iDownloadStatus = iStatus;
	}
	

	public int getPriority()
	{
		return this.m_iPriority;
	}
	
	/**
	 * Larger values mean an earlier download. The number is stored as given, so any ordering is
	 * left to whatever sorts the items.
	 */
	public void setPriority(int iPriority)
	{
		this.m_iPriority = iPriority;
	}
	
	public void setDownloadItemId(String sDownloadItemId)
	{
		this.m_sDownloadItemId = sDownloadItemId;
	}
	
	public void setProductGuid(String sProductGuid)
	{
		this.m_sProductGuid = sProductGuid;
	}
	
	public void setCategoryId(int nCategoryId)
	{
		this.m_nCategoryId = nCategoryId;
	}
	
	public void setContentName(String sContentName)
	{
		this.m_sContentName = sContentName;
	}
	
	
	public void setAuthor(String sAuthor)
	{
		this.m_sAuthor = sAuthor;
	}
	
	
	public void setPressName(String sPressName)
	{
		this.m_sPressName = sPressName;
	}
	
	
	public void setOriginFileType(String sOriginFileType)
	{
		
			this.m_sOriginFileType = sOriginFileType;
	}
	
	/**
	 * Size in KB per the field note, so a 2 MB file is stored as 2048.
	 */
	public void setContentSize(long lContentSize)
	{
		this.m_lContentSize = lContentSize;
	}

	public void setOnShelvesDate(String sOnShelvesDate)
	{
		this.m_sOnShelvesDate = sOnShelvesDate;
	}
	
	/**
	 * Takes 0 for draft, 1 for not on shelf and 2 for on shelf, without a check. These codes are
	 * distinct from PLAT_DONE and PLAT_FAIL even though those share the values 1 and 2.
	 */
	public void setStatus(int nStatus)
	{
		this.m_nStatus = nStatus;
	}

	public void setCoUrl(String url)
	{
		this.m_sCoUrl = url;
	}
	public void setRoUrl(String url)
	{
		this.m_sRoUrl = url;
	}
	public void setThumbUrl(String url)
	{
		this.m_sThumbUrl = url;
	}
	public void setCoMD5(String md5)
	{
		this.m_sCoMD5 = md5;
	}
	public void setRoMD5(String md5)
	{
		this.m_sRoMD5 = md5;
	}
	/**
	 * Kb/s per the field note; it is not recomputed from progress or elapsed time.
	 */
	public void setSpeed(int speed)
	{
		this.m_nSpeed = speed;
	}
	/**
	 * Position reached in the media at the URL when audio or video is downloaded; the unit is not
	 * fixed by this class.
	 */
	public void setBreakPoint(long lBreakPoint)
	{
		this.m_lBreakPoint = lBreakPoint;
	}
	/**
	 * Progress is neither bounded nor derived from m_lContentSize; callers set it directly.
	 */
	public void setProgress(int nProgress)
	{
		this.m_nProgress = nProgress;
	}
	/**
	 * The Source_* constants are Strings, so match against them with equals (for example
	 * Source_TUSHUGUAN.equals(getContentSource())) and not with ==.
	 */
	public void setContentSource(String sSource)
	{
		this.m_sContentSource = sSource;
	}
	
	/**
	 * Expected in the form MAIN-CAT-ID:CAT-ID:PROD-ID but stored unsplit, so callers split on ':'
	 * themselves.
	 */
	public void setProductPath(String sPath)
	{
		this.m_sProductPath = sPath;
	}
	
	public void setPublishDate(String sDate)
	{
		this.m_sPublishDate = sDate;
	}
	
	public void setPressId(String sPressId)
	{
		this.m_sPressId = sPressId;
	}
	public void setVersion(String sVersion)
	{
		this.m_sVersion = sVersion;
	}
	public void setLanguageCode(String sLanguageCode)
	{
		this.m_sLanguageCode = sLanguageCode;
	}
	public void setLanguageName(String sLanguageName)
	{
		this.m_sLanguageName = sLanguageName;
	}
	public void setDeliveryCreateDate(String sDate)
	{
		this.m_sDeliveryCreateDate = sDate;
	}
	/**
	 * This class never sets either time itself, so the last access and download times both stay 0
	 * until their setters are called.
	 */
	public void setLastAccessTime(long itime)
	{
		this.m_lLastAccessTime = itime;
	}
	public void setDownloadTime(long itime)
	{
		this.m_lDownloadTime = itime;
	}
	/**
	 * Reads false until this is called with true.
	 */
	public void setIsDirectory(boolean IsDirectory)
	{
		this.m_bIsDirectory = IsDirectory;
	}
	public void setProductName(String sProductName)
	{
		this.m_sProductName = sProductName;
	}
	public String getCoUrl()
	{
		return this.m_sCoUrl ;
	}
	public String getRoUrl()
	{
		return this.m_sRoUrl;
	}
	public String getThumbUrl()
	{
		return this.m_sThumbUrl;
	}
	public String getCoMD5()
	{
		return this.m_sCoMD5;
	}
	public String getRoMD5()
	{
		return this.m_sRoMD5;
	}
	public int getSpeed()
	{
		return this.m_nSpeed ;
	}
	public long getBreakPoint()
	{
		return this.m_lBreakPoint;
	}
	public int getProgress()
	{
		return this.m_nProgress;
	}
	public String getDownloadItemId()
	{
		return this.m_sDownloadItemId;
	}

	public String getProductGuid()
	{
		return this.m_sProductGuid;
	}

	public int getCategoryId()
	{
		return this.m_nCategoryId ;
	}
	public String	getContentName(){
		return this.m_sContentName;
	}
	
	
	public String getAuthor()
	{
		return this.m_sAuthor;
	}
	public String getPressName()
	{
		return this.m_sPressName;
	}
	
	public String getOriginFileType()
	{
		return this.m_sOriginFileType;
	}

	public long getContentSize()
	{
		return this.m_lContentSize;
	}
	
	public String getOnShelvesDate()
	{
		return this.m_sOnShelvesDate;
	}
	
	
	public int getStatus()
	{
		return this.m_nStatus;
	}
	public String getContentSource()
	{
		return this.m_sContentSource;
	}
	
	public String getProductPath()
	{
		return this.m_sProductPath;
	}
	
	public String getPublishDate()
	{
		return this.m_sPublishDate;
	}
	
	public String getPressId()
	{
		return this.m_sPressId;
	}
	public String getVersion()
	{
		return this.m_sVersion;
	}
	public String getLanguageCode()
	{
		return this.m_sLanguageCode;
	}
	public String getLanguageName()
	{
		return this.m_sLanguageName ;
	}
	public String getDeliveryCreateDate()
	{
		return this.m_sDeliveryCreateDate;
	}
	public long getLastAccessTime()
	{
		return this.m_lLastAccessTime;
	}
	public long getDownloadTime()
	{
		return this.m_lDownloadTime;
	}
	public boolean getIsDirectory()
	{
		return this.m_bIsDirectory;
	}
	public String getProductName()
	{
		return this.m_sProductName ;
	}

	public String getContSumm() {
		return m_sContSumm;
	}

	public void setContSumm(String contSumm) {
		this.m_sContSumm = contSumm;
	}

	public String getVideoScript() {
		return m_sVideoScript;
	}

	public void setVideoScript(String videoScript) {
		this.m_sVideoScript = videoScript;
	}

	public String getActors() {
		return m_sActors;
	}

	public void setActors(String actors) {
		this.m_sActors = actors;
	}

	public String getLanguage() {
		return m_sLanguage;
	}

	public void setLanguage(String language) {
		this.m_sLanguage = language;
	}

	public String getCountryDistrict() {
		return m_sCountryDistrict;
	}

	public void setCountryDistrict(String countryDistr) {
		this.m_sCountryDistrict = countryDistr;
	}

	public String getTotalTime() {
		return m_sTotalTime;
	}

	public void setTotalTime(String totalTime) {
		this.m_sTotalTime = totalTime;
	}

	/**
	 * The media credit getters return null until their setters run, since none of these fields has
	 * an initial value.
	 */
	public String getAudioAuthors() {
		return m_sAudioAuthors;
	}

	public void setAudioAuthors(String audioAuthors) {
		this.m_sAudioAuthors = audioAuthors;
	}

	public String getSinger() {
		return m_sSinger;
	}

	public void setSinger(String singer) {
		this.m_sSinger = singer;
	}

	public String getDirector() {
		return m_sDirector;
	}

	public void setDirector(String director) {
		this.m_sDirector = director;
	}

	public String getComposer() {
		return m_sComposer;
	}

	public void setComposer(String composer) {
		this.m_sComposer = composer;
	}

}
