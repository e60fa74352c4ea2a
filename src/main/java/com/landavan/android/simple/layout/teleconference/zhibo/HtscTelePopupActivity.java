/*
 * Hosts one of two popup contents chosen by the POP_TYPE extra. It shows either a MeetingIntroView
 * built from the holderList and contentList extras, or a PlaylistView for "bofangliebiao". Only
 * the "huiyijianjie" intro also takes the meetingTime and meetingNotice extras. Both views are
 * built against the page view of AppController's current MainActivity. The close button, a tap on
 * the intro layout, the back key and the play list's back listener all call closePopup. For the
 * two named types, closePopup finishes with a slide-out animation, and for the play list it also
 * returns result code 11.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.playlist.PlaylistView;
import com.landavan.android.simple.layout.teleconference.playlist.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议简介与播放列表弹出框的Activity
 *
 */
public class HtscTelePopupActivity extends Activity implements View.OnClickListener {
    private String popType = ""; // 弹出框的类型
    private Button closeButton;
    private MeetingIntroView introView;
    private LinearLayout contentLayout;
    private View introLayout;
    private PlaylistView playListView;
    /**
     * Returned as result extras by closePopup in play-list mode. They are package-private, so
     * other classes in this package can set them.
     */
    String meetingId = "";
    String infoType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhc_hd_popup_activity);
        // The launching intent must carry extras, since getExtras() is dereferenced; a missing
        // POP_TYPE becomes "".
        popType = getIntent().getExtras().getString("POP_TYPE", "");
        initViews();
    }

    /**
     * 初始化页面控件
     *
     */
    private void initViews() {
        closeButton = (Button) this.findViewById(R.id.zhc_hd_jianjie_chahao);
        contentLayout = (LinearLayout) this.findViewById(R.id.zhc_pop_layout);
        introLayout = this.findViewById(R.id.zhc_jianjie_ll);
        // AppController's current activity must be a MainActivity; its page view becomes the
        // parent group of whichever content view is built.
        ViewGroupBase rootView = ((MainActivity) AppController.currentActivity).mainView.pageView;

        // The same layout index is passed to whichever view is created below.
        int requestCode = 50401;
        PageConfig pageConfig = new PageConfig();
        if (popType.equals("huiyijianjie")) {
            List<ShareInfo> speakList = new ArrayList<ShareInfo>();
            List<String> noteList = new ArrayList<String>();
            String time = getIntent().getStringExtra("meetingTime");
            String notice = getIntent().getStringExtra("meetingNotice");

            speakList = (List<ShareInfo>) getIntent().getExtras().get("holderList");

            noteList = (List<String>) getIntent().getExtras().get("contentList");
            introView = new MeetingIntroView(AppController.currentActivity, rootView,
                    requestCode, pageConfig, speakList, noteList);
            // Mode 1 makes speaker taps only log, without calling an item listener.
            introView.isKeyAllowed(1);
            if(!TextUtils.isEmpty(time)){
                introView.setTime(time);
            }
            if(!TextUtils.isEmpty(notice)){
                introView.setNotice(notice);
            }
            contentLayout.addView(introView);
        }else if(popType.equals("bofangliebiao")){
            String id = getIntent().getStringExtra("CURRENT_MEETING_ID");
            String type = getIntent().getStringExtra("CURRENT_INFOTYPE");
            playListView = new PlaylistView(AppController.currentActivity, rootView,
                    requestCode, pageConfig,id,type);
            // In play-list mode the close button is hidden, and closing goes through the list's
            // back listener instead.
            closeButton.setVisibility(View.GONE);
            playListView.setOnBackListener(new ActivityCloseListener(this));
            playListView.setOnMeetingSelectListener(new TelePopupListener(this));
            contentLayout.addView(playListView);
        }else{
            List<ShareInfo> speakList = new ArrayList<ShareInfo>();
            List<String> noteList = new ArrayList<String>();
            speakList = (List<ShareInfo>) getIntent().getExtras().get("holderList");

            noteList = (List<String>) getIntent().getExtras().get("contentList");
            introView = new MeetingIntroView(AppController.currentActivity, rootView,
                    requestCode, pageConfig, speakList, noteList);
            introView.isKeyAllowed(1);
            contentLayout.addView(introView);
        }
        // 绑定事件
        closeButton.setOnClickListener(this);
        // A tap on the intro layout closes the popup as well.
        introLayout.setOnClickListener(this);
    }

    /**
     * OnClick事件监听器
     *
     * @param view  点击事件的源头
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 关闭弹出窗口
            case R.id.zhc_jianjie_ll:
            {
                closePopup();
                break;
            }
            case R.id.zhc_hd_jianjie_chahao:{
                closePopup();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回键，关闭弹出框
        boolean ret = true;
        // Back key down still goes to super, but back key up is consumed here, so the default back
        // handling on key up never runs and closePopup decides instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closePopup();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 关闭弹出框
     *
     */
    final void closePopup() {
        if(popType.equals("huiyijianjie")){
            this.finish();
            // Called right after finish: 0 gives no enter animation to the activity beneath, and
            // the popup slides up out.
            overridePendingTransition(0, R.anim.zhc_push_up_out);
        }else if(popType.equals("bofangliebiao")){
            // Reuses the launching intent as result data, so its original extras go back alongside
            // meetingIdZHC and infoType.
            Intent intent = getIntent();
            intent.putExtra("meetingIdZHC",meetingId);
            intent.putExtra("infoType",infoType);
            setResult(11, intent);
            this.finish();
            overridePendingTransition(0, R.anim.zhc_push_up_out);
        }
    }
}
