/*
 * Holds one chat session's summary for display: id, private or group type, weiba name and avatar,
 * title, last message content and time, and an unread count. The accessors read and write the
 * fields directly, and toString dumps the string fields for logging.
 */
package com.quatetix.info.chat;

//会话信息
public class DH_ChatInfo {

    private String m_sChatId = null;//会话ID
    private String m_sType = null;//是否为私聊A  	    （私聊）／G	（群）
    private String m_sNickName = null;//微吧名称
    private String m_sIco = null;//微吧头像
    private String m_sTitle = null;//会话名称
    private String m_sLastMessageContent = null;//会话最后一条消息内容
    private String m_sLastMessageDate = null;//会话最后一条消息发送时间
    /**
     * Unread count starting at 0; the setter accepts any int, including negatives.
     */
    private int m_nNewMessageNum = 0;

    public int getM_nNewMessageNum() {
        return m_nNewMessageNum;
    }

    public void setM_nNewMessageNum(int m_nNewMessageNum) {
        this.m_nNewMessageNum = m_nNewMessageNum;
    }

    public String getM_sChatId() {
        return m_sChatId;
    }

    public void setM_sChatId(String mSChatId) {
        this.m_sChatId = mSChatId;
    }

    public String getM_sType() {
        return m_sType;
    }

    public void setM_sType(String mSType) {
        this.m_sType = mSType;
    }

    public String getM_sNickName() {
        return m_sNickName;
    }

    public void setM_sNickName(String mSNickName) {
        this.m_sNickName = mSNickName;
    }

    public String getM_sIco() {
        return m_sIco;
    }

    public void setM_sIco(String mSIco) {
        this.m_sIco = mSIco;
    }

    public String getM_sTitle() {
        return m_sTitle;
    }

    public void setM_sTitle(String mSTitle) {
        this.m_sTitle = mSTitle;
    }

    public String getM_sLastMessageContent() {
        return m_sLastMessageContent;
    }

    public void setM_sLastMessageContent(String mSLastMessageContent) {
        this.m_sLastMessageContent = mSLastMessageContent;
    }

    public String getM_sLastMessageDate() {
        return m_sLastMessageDate;
    }

    public void setM_sLastMessageDate(String mSLastMessageDate) {
        this.m_sLastMessageDate = mSLastMessageDate;
    }

    @Override
    public String toString() {
        // Builds one labelled line per string field between START and END markers. A null field
        // prints as the text null, so a fresh object prints [ChatId][null] and so on. The unread
        // count is not included.
        return "[ChatInfo][START]\n[ChatId][" + m_sChatId + "]\n[Type][" + m_sType + "]\n[NickName][" + m_sNickName + "]\n[Ico][" + m_sIco + "]\n[Title][" + m_sTitle + "]\n[Content][" + m_sLastMessageContent + "]\n[LastDate][" + m_sLastMessageDate + "]\n[END]\n";
    }


}
