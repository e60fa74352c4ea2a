/*
 * Caches a mail row's content and time text views, plus its adapter, so recycled rows skip
 * findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.TextView;

class RtChatMailListAdapterViewHolder
{
	final RtChatMailListAdapter rtchatmailadapter;
	TextView rtchatmailtextview;
	TextView rtchatmailtimetext;

  RtChatMailListAdapterViewHolder(RtChatMailListAdapter paramrtchatmailadapter)
  {
    this.rtchatmailadapter = paramrtchatmailadapter;
  }
}
