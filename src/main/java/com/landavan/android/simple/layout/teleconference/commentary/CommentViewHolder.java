/*
 * Caches one comment row's views so that CommentAdapter can rebind a recycled row from its tag
 * without repeated lookups. Which fields are filled depends on the layout the row was inflated
 * from.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;

/**
 * 评论条目视图持有者
 */
class CommentViewHolder {

    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView usernameView;
    TextView floorView;
    /**
     * Set only in holders built for the collapsed layout; CommentAdapter tests it to detect such a
     * holder on a recycled view.
     */
    RelativeLayout spreadLayout;
    LinearLayout linearLayout;
    ImageView thumbView;
    View endView;
    ExpandableTextView contentView;
    Button showHiddenButton;
}
