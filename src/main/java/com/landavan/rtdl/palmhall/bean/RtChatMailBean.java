/*
 * Carries one system message as its content text and time text, both defaulting to empty strings,
 * so an unset message reads as blank rather than null.
 */
package com.landavan.rtdl.palmhall.bean;

/**
 * 系统消息（更多详情界面的消息通知）
 */
public class RtChatMailBean {
    private String mailContent = "";//消息内容
    private String mailTime = "";//消息时间

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }

    public String getMailTime() {
        return mailTime;
    }

    public void setMailTime(String mailTime) {
        this.mailTime = mailTime;
    }
}
