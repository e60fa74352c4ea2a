/*
 * Records the state of one chat view: whether it is closed or suspended, whether it has been
 * merged, the session time as text and the unread message count.
 */
package com.landavan.rtdl.palmhall.bean;

/**
 * 查询当前界面是否关闭
 */
public class CurrentViewIsClose {
    private boolean isClose;//=true 表示该界面已被关闭或者被挂起.not=true表示界面是打开的
    private boolean isTogether;//=true 表示该界面已经被并交码
    /**
     * Starts as the string "0" rather than null, so a read before any set still returns text.
     */
    private String chatTime="0";//本次会话时间
    private int unRead=0;//未读消息

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public boolean isTogether() {
        return isTogether;
    }

    public void setTogether(boolean together) {
        isTogether = together;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
