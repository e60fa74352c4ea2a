/*
 * Holds the three views of one report row, stored in the row's tag, so getView can skip
 * findViewById on recycled rows.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;
import android.widget.TextView;

class ReportViewHolder
{
    final ReportListAdapter	adapter;

    ReportViewHolder(ReportListAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView	titleView;
    TextView	contentView;
    View		dividerView;

}
