/*
 * Holds the text view and separator line view of one TechListAdapter row, attached as that row's
 * tag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.View;
import android.widget.TextView;

public final class TechItemHolder {
	final TechListAdapter adapter;
	public TextView text;
	public View line;

	public TechItemHolder(final TechListAdapter adapter) {
		this.adapter = adapter;
	}
}
