/*
 * When run, hides the kfInfo layout, shows clientInfo, starts the activity's timer view and fills
 * in the statement text from the activity's fields.
 */
package com.landavan.android.simple.config.tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;

class VideoInfoUpdater implements Runnable {
    VideoActivity activity;
    
    VideoInfoUpdater( VideoActivity activity ){
        this.activity = activity;
    }
    
    /**
     * Changes view visibility and text, so it must run on the UI thread.
     */
    public void run() {
        LinearLayout kfInfo = (LinearLayout) activity.findViewById(R.id.kfInfo);
        kfInfo.setVisibility(View.GONE);
        LinearLayout clientInfo = (LinearLayout) activity.findViewById(R.id.clientInfo);
        clientInfo.setVisibility(View.VISIBLE);
        
        activity.timerView = (TimerTextView)activity.findViewById(R.id.timerView);
        activity.timerView.startTimer();
        
        TextView khTextView = (TextView)activity.findViewById(R.id.kh_video_content);
        String khContent = "姓名:" +  activity.khname;
        khContent += "\r\n";
        khContent += "身份证号码:" + activity.khcardid;
        khContent += "\r\n本人自愿在示例公司开户，并承诺所提供的信息及证件真实合法有效。";
        // Any non-empty tips text takes priority; only when tips is exactly empty is the
        // name-and-ID statement shown.
        if( !"".equals(activity.tips) )
        	khTextView.setText(activity.tips);
        else
        	khTextView.setText(khContent);
    }
}
