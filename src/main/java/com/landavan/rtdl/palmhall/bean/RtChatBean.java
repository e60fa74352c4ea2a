/*
 * Holds one chat message for display: styled text in three forms, a flag and a sign, media paths
 * and size, a time string, a list position and a Bitmap. Every string field except the three
 * styled texts starts empty rather than null. The number fields start at zero, and the bitmap
 * starts null.
 */
package com.landavan.rtdl.palmhall.bean;

import android.graphics.Bitmap;
import android.text.SpannableString;

import java.io.Serializable;

/**
 * 聊天信息实体bean
 */
public class RtChatBean implements Serializable{
    /**
     * All three styled texts start null. content1 and contentImg hold separate strings for the
     * expert side, so each must be set on its own.
     */
    private SpannableString content=null;
    private SpannableString content1=null;//给专家显示字符串
    private SpannableString contentImg=null;//给专家显示字符串
    private int flag;
    private int currentSign;
    private String videoPath="";
    private String picPath="";
    //聊天时间
    private String chat_time="";
    private int position=0;
    private String videoSize="";//记录媒体文件的大小
    /**
     * Kept as a string, not a boolean: "1" shows and "0" hides, as the field note says. It is
     * empty until set.
     */
    private String showVideo="";//{show:1显示；show=0不显示}
    /**
     * The setter stores the caller's Bitmap reference as given. This bean never copies or frees
     * it.
     */
    private Bitmap bitmap;

    /**
     * The no-argument constructor leaves every field at its declared default.
     */
    public RtChatBean() {
    }

    public SpannableString getContent1() {
        return content1;
    }

    public void setContent1(SpannableString content1) {
        this.content1 = content1;
    }

    public String getShowVideo() {
        return showVideo;
    }

    public void setShowVideo(String showVideo) {
        this.showVideo = showVideo;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public SpannableString getContentImg() {
        return contentImg;
    }

    public void setContentImg(SpannableString contentImg) {
        this.contentImg = contentImg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

    public int getCurrentSign() {
        return currentSign;
    }

    public void setCurrentSign(int currentSign) {
        this.currentSign = currentSign;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
