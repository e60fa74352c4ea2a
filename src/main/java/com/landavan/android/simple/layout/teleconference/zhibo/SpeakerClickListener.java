/*
 * Handles a tap on a speaker row according to the intro view's mode7. Mode 1 only logs. Mode 2
 * looks up the speaker by the row's index tag and passes its getTitle() value to itemListener when
 * one is set.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

import android.view.View;

import com.landavan.android.simple.tool.Logger;

class SpeakerClickListener implements View.OnClickListener {
    final MeetingIntroView introView;
    private final View itemView;

    SpeakerClickListener(MeetingIntroView introView, View itemView) {
        this.introView = introView;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if(introView.mode7==1) {
            Logger.debug("tete", "直播中的点击");
        }
        else if(introView.mode7==2){
            Logger.debug("tete", "录播中的点击");
            if(introView.itemListener!=null){
                // The tag is the Integer index stored in initViews, so it matches this row's
                // position in speakers.
                introView.itemListener.onItemSelected(introView.speakers.get((Integer)itemView.getTag()).getTitle());
            }
        }
    }
}
