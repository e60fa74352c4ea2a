/*
 * Builds the meeting intro content: a time line, a notice, one inflated row per speaker and one
 * per note. Speaker rows get a click listener whose result depends on mode7. Both the rows and the
 * enclosing ScrollView get touch listeners that share touchStartY and touchEndY to detect
 * 200-pixel swipes and call scrollListener. setTime, setNotice and the listener setters change the
 * built views and fields after construction.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.CircleTransformation;
import com.landavan.android.simple.layout.teleconference.fmradio.TopicScrollListener;
import com.landavan.android.simple.layout.teleconference.playlist.ShareInfo;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议简介
 *
 */
@SuppressLint("ViewConstructor")
public class MeetingIntroView extends LayoutBase {
    private View rootView;
    private TextView timeText;
    private TextView noticeText;
    private LinearLayout speakerLayout;
    private LinearLayout noteLayout;
    private ScrollView scrollView6;
    /**
     * Null until setScrollListener is called; both touch listeners check it before calling.
     */
    TopicScrollListener scrollListener;
    ItemSelectListener itemListener = null;
    /**
     * Raw screen Y of the drag start and of the latest move, shared by both touch listener classes
     * and reset to 0 on ACTION_UP.
     */
    int touchStartY = 0;
    int touchEndY = 0;
    /**
     * 1 makes speaker taps only log; 2 sends the tapped speaker's title to itemListener.
     */
    int mode7 = 1;
    /**
     * Replaced by the constructor arguments, so speak and note must be non-null for initViews'
     * loops.
     */
    List<ShareInfo> speakers=new ArrayList<>();
    private List<String> notes = new ArrayList<String>();
    /**
     * 构造
     *  @param activity   页面宿主Activity
     * @param parentGroup  父布局组
     * @param layoutIndex   布局索引
     * @param pageConfig 页面配置
     * @param speak 主讲人列表
     * @param note 会议要点列表
     */
    public MeetingIntroView(Activity activity, View parentGroup, int layoutIndex, PageConfig pageConfig,List<ShareInfo> speak , List<String> note) {
        super(activity, parentGroup, pageConfig, layoutIndex, false);
        speakers = speak;
        // Both lists must be assigned before initViews, which reads them.
        notes = note;
        initViews();
    }

    private void initViews() {
        // Clears any earlier children before the new root is added.
        this.removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.zhc_huiyijianjie, null);
        // -1 is MATCH_PARENT for both width and height.
        rootView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));

        timeText = (TextView) rootView.findViewById(R.id.jianjie_time_tv);
        noticeText = (TextView) rootView.findViewById(R.id.zhc_huiyijianjie_notice);
        speakerLayout = (LinearLayout) rootView.findViewById(R.id.zhc_zhujiangren_layout);
        noteLayout = (LinearLayout) rootView.findViewById(R.id.zhc_huiyiyaodian_layout);
        scrollView6 = (ScrollView) rootView.findViewById(R.id.zhc_jianjie_scroll);
        // For each ShareInfo, getSummary supplies the avatar path, getUrl the name text and
        // getImageUrl the note text.
        for (int i = 0; i < speakers.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.zhc_hd_zhujiangren_listitem, null);
            ImageView headImg = (ImageView) v.findViewById(R.id.zhc_hd_zhujiang_img);
            Logger.debug("qqq","路径:"+speakers.get(i).getSummary());
            // Both branches show the default head drawable as placeholder and error image,
            // circle-cropped and resized to 50dp.
            if(speakers.get(i).getSummary()!=null && !"".equals(speakers.get(i).getSummary())) {
                Picasso.with(getContext()).load(speakers.get(i).getSummary()).placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).transform(new CircleTransformation()).resize(AppController.getInstance().dpToPixels(50),AppController.getInstance().dpToPixels(50)).into(headImg);
            } else {
                Picasso.with(getContext()).load("asdasdsa").placeholder(R.drawable.teleconference_person_head).error(R.drawable.teleconference_person_head).transform(new CircleTransformation()).resize(AppController.getInstance().dpToPixels(50),AppController.getInstance().dpToPixels(50)).into(headImg);
            }
            TextView speakerName = (TextView) v.findViewById(R.id.zhc_hd_zhujiang_name);
            TextView speakerNote = (TextView) v.findViewById(R.id.zhc_hd_zhujiang_note);
            speakerName.setText(speakers.get(i).getUrl());
            speakerNote.setText(speakers.get(i).getImageUrl());
            // The row index is read back by SpeakerClickListener to find this speaker.
            v.setTag(i);
            v.setOnClickListener(new SpeakerClickListener(this, v));
            // Rows get the same swipe detection as the ScrollView, so drags that start on a row
            // still count.
            v.setOnTouchListener(new IntroTouchListener(this));
            speakerLayout.addView(v);
        }
        // One row per note string, in list order.
        for (int i = 0; i < notes.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.zhc_hd_huiyiyaodian_listitem, null);
            TextView noteContent = (TextView) v.findViewById(R.id.zhc_yaodian_content);
            noteContent.setText(notes.get(i));
            noteLayout.addView(v);
        }

        // The listener returns false, so the ScrollView still scrolls normally.
        scrollView6.setOnTouchListener(new ScrollTouchListener(this));
        addView(rootView);
    }
    /**
     * Sets mode7, which decides what a speaker tap does.
     */
    public void isKeyAllowed(int mode){
        mode7=mode;
    }
    /**
     * 设置滑动监听器
     *
     * @param topicScrollListener 滑动监听器
     */
    public void setScrollListener(TopicScrollListener topicScrollListener) {
        scrollListener = topicScrollListener;
    }
    /**
     * A null value leaves the layout's existing time text unchanged.
     */
    public void setTime(String str){
        if(timeText!=null && str!=null){
            timeText.setText(str);
        }
    }
    /**
     * A null value leaves the notice text unchanged.
     */
    public void setNotice(String str){
        if(noticeText!=null && str!=null)
            noticeText.setText(str);
    }
    public void setItemListener(ItemSelectListener listener){
        itemListener=listener;
    }
}
