package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.rtdl.mime.widget.MListView;

/** The Class PointContentViewHolder. */
class PointContentViewHolder {

    /** Instantiates a new point content view holder.
     * @param pointContentAdapter
     *            the point content adapter */
    PointContentViewHolder(PointContentAdapter pointContentAdapter) {
        // Holds a row's child views so getView looks them up once per inflated row. It is stored
        // as the row's tag and reused when the row is recycled. Fields are package-private so the
        // click listeners can update the like image, the reply list and the more text.
        this.adapter = pointContentAdapter;
    }

    /** The adapter. */
    final PointContentAdapter adapter;

    /** The head view. */
    ImageView headView;

    /** The name view. */
    TextView nameView;

    /** The content layout. */
    RelativeLayout contentLayout;

    /** The time view. */
    TextView timeView;

    /** The support count view. */
    TextView supportCountView;

    /** The content view. */
    TextView contentView;

    /** The reply list view. */
    MListView replyListView;

    /** The divider view. */
    View dividerView;

    /** The reply text view. */
    TextView replyTextView;

    /** The reply image view. */
    ImageView replyImageView;
}
