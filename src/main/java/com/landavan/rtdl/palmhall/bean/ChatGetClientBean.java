/*
 * Holds one entry of a customer-support list as plain string fields set and read through
 * accessors.
 */
package com.landavan.rtdl.palmhall.bean;

/**
 * 客服列表中的一项（104022 应答 customer_support 节点）
 */
public class ChatGetClientBean {
    /**
     * Every field starts as an empty string, so a field that is never set reads as "" rather than
     * null; a setter given null still stores null.
     */
    private String desc = "";//描述
    private String im_number = "";//客服IM号
    private String im_type = "";//IM类型
    private String name = "";//名称
    private String photo_url = "";//头像地址
    private String type = "";//界面标识（同类型重复时带"-序号"）
    private String work_no = "";//工号

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIm_number() {
        return im_number;
    }

    public void setIm_number(String im_number) {
        this.im_number = im_number;
    }

    public String getIm_type() {
        return im_type;
    }

    public void setIm_type(String im_type) {
        this.im_type = im_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWork_no(String work_no) {
        this.work_no = work_no;
    }
}
