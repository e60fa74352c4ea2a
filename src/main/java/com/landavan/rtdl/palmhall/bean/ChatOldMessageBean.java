/*
 * Holds one message from the chat history as five plain string fields. Each field is read and
 * written only through its getter and setter, with no parsing or checks, and stays null until set.
 */
package com.landavan.rtdl.palmhall.bean;

/**
 * 获取历史消息实体bean
 */
public class ChatOldMessageBean {
    private String service_flag;
    private String from_which;
    private String chat_text_content;
    private String chat_filename;
    /**
     * The accessor names copy the underscored field names, so renaming a field also renames its
     * public getter and setter.
     */
    private String chat_video_path;

    public String getService_flag() {
        return service_flag;
    }

    public void setService_flag(String service_flag) {
        this.service_flag = service_flag;
    }

    public String getFrom_which() {
        return from_which;
    }

    public void setFrom_which(String from_which) {
        this.from_which = from_which;
    }

    public String getChat_text_content() {
        return chat_text_content;
    }

    public void setChat_text_content(String chat_text_content) {
        this.chat_text_content = chat_text_content;
    }

    public String getChat_filename() {
        return chat_filename;
    }

    public void setChat_filename(String chat_filename) {
        this.chat_filename = chat_filename;
    }

    public String getChat_video_path() {
        return chat_video_path;
    }

    public void setChat_video_path(String chat_video_path) {
        this.chat_video_path = chat_video_path;
    }
}
