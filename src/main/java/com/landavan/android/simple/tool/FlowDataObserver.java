/*
 * When the ViewFlow's adapter data changes, finds the adapter index whose item equals the child
 * view at the current buffer slot. It stores that index as currentAdapterIndex and then refreshes
 * the flow's views.
 */
package com.landavan.android.simple.tool;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 数据集变化时同步当前选中项
 *
 */
class FlowDataObserver extends DataSetObserver {
	final ViewFlow flow;

	FlowDataObserver(ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public void onChanged() {
		View v = flow.getChildAt(flow.currentBufferIndex);
		if (v != null) {
			for (int i = 0; i < flow.adapter.getCount(); i++) {
				try {
					// An exception from getItem is swallowed so that the search goes on; if
					// nothing matches, the old index is kept.
					if (v.equals(flow.adapter.getItem(i))) {
						flow.currentAdapterIndex = i;
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		flow.refreshViews();
	}

	/**
	 * Invalidation is ignored; only onChanged resynchronizes the index.
	 */
	@Override
	public void onInvalidated() {
	}
}
