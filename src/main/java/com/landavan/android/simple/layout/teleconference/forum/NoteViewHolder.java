/*
 * Caches the four TextViews of one row for NoteListAdapter and is stored as that row view's tag.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.widget.TextView;

class NoteViewHolder {
	TextView titleView;
	TextView durationView;
	TextView timeView;
	TextView enterView;
	final NoteListAdapter adapter;
	
	NoteViewHolder(NoteListAdapter adapter) {
		this.adapter = adapter;
	}

}
