/*
 * Caches the title, subtitle and button of one asset row in the viewType 2 layout.
 */
package com.landavan.rtdl.mime.adapter;

import android.widget.Button;
import android.widget.TextView;

class MaishaHolder
{
	TextView titleView;
	TextView subtitleView;
	Button actionButton;
	
	final MimeItemAdapter adapter;
	
	MaishaHolder(MimeItemAdapter mimeItemAdapter)
	{
		adapter = mimeItemAdapter;
	}
}
