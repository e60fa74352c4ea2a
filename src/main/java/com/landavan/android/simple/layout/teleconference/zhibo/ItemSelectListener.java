/*
 * Receives a meeting id string; SpeakerClickListener passes the tapped speaker's getTitle() value
 * in mode 2.
 */
package com.landavan.android.simple.layout.teleconference.zhibo;

public interface ItemSelectListener {
    void onItemSelected(String meetingId);
}
