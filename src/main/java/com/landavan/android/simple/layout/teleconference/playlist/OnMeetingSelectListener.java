/*
 * Receives a chosen item's infoType attribute and its id attribute as meetingId.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

public abstract interface OnMeetingSelectListener
{
    public abstract void onSelect(String infoType, String meetingId);
}
