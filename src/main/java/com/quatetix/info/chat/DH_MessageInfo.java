/*
 * Holds one chat message: type code, display side, id, send time, sender, content, and read and
 * send status flags, each read and written through plain accessors.
 */
package com.quatetix.info.chat;

//消息信息
public class DH_MessageInfo {

    /**
     * Kept as a string, so the numeric codes in this comment must be compared with equals, not as
     * ints.
     */
    private String m_sType = null;//消息类型 1:文字消息  2:图片消息 3:语音消息 4:大表情包消息
    private String who;//消息类型 Left:左边  Right:右边
    private String m_sMessageId = null;//消息ID
    private String m_tSendDate = null;//发送时间
    private String m_sSender = null;//发送人
    private String m_sContent = null;//消息内容
    /**
     * A new message counts as unread until setM_bRead(true) is called.
     */
    private boolean m_bRead = false;//是否阅读
    /**
     * Starts true, so a new message reads as sent until setM_bSendStatus(false) marks it
     * otherwise.
     */
    private boolean m_bSendStatus = true;//发送状态

    public String getM_sType() {
        return m_sType;
    }

    public void setM_sType(String mSType) {
        this.m_sType = mSType;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getM_sMessageId() {
        return m_sMessageId;
    }

    public void setM_sMessageId(String mSMessageId) {
        this.m_sMessageId = mSMessageId;
    }

    public String getM_tSendDate() {
        return m_tSendDate;
    }

    public void setM_tSendDate(String mTSendDate) {
        this.m_tSendDate = mTSendDate;
    }

    public String getM_sSender() {
        return m_sSender;
    }

    public void setM_sSender(String mSSender) {
        this.m_sSender = mSSender;
    }

    public String getM_sContent() {
        return m_sContent;
    }

    public void setM_sContent(String mSContent) {
        this.m_sContent = mSContent;
    }

    public boolean isM_bRead() {
        return m_bRead;
    }

    public void setM_bRead(boolean mBRead) {
        this.m_bRead = mBRead;
    }

    public boolean isM_bSendStatus() {
        return m_bSendStatus;
    }

    public void setM_bSendStatus(boolean mBSendStatus) {
        this.m_bSendStatus = mBSendStatus;
    }


}
