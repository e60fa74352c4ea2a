/*
 * Caches one row's title, subtitle, badge, star-row and five star views, found once when
 * MimeListAdapter inflates the row, and also keeps the adapter that created it.
 */
package com.landavan.rtdl.mime.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	TextView subtitle;
	RelativeLayout todayLayout;
	LinearLayout privilegeLayout;
	ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    final MimeListAdapter adapter;

    ViewHolder(MimeListAdapter mimeListAdapter) {
        adapter = mimeListAdapter;
    }
}
