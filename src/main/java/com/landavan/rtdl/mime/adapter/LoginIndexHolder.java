/*
 * Caches the badge, title, subtitle and icon views of one login index row so recycled rows skip
 * the view lookups.
 */
package com.landavan.rtdl.mime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LoginIndexHolder
{
	View newBadge;
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	final LoginIndexAdapter adapter;
	
	LoginIndexHolder(LoginIndexAdapter loginIndexAdapter)
	{
		adapter = loginIndexAdapter;
	}
}
