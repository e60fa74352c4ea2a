/*
 * Connects list callbacks to StockDetailView state. onRefresh and onLoadMore switch between the
 * overlay and the header view and set overlayShown to match. onItemActionAt feeds allNotes into
 * the reference list (tag "0") or the note list adapter (tag "2"), replacing the items for action
 * 0 and appending for action 1, then ends that list's refresh and load-more states. onItemAction
 * stores a report item under key 65015 and marks that item checked.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import android.view.View;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.rtdl.mime.widget.XListView;

class PageStateCallback implements ListCallback {
	final StockDetailView owner;

	PageStateCallback(StockDetailView view) {
		owner = view;
	}

	@Override
	public void onRefresh() {
		owner.overlayShown = true;
		owner.overlayView.setVisibility(View.VISIBLE);
		owner.overlayMask.setVisibility(View.VISIBLE);
		owner.headerView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadMore() {
		owner.overlayShown = false;
		owner.overlayView.setVisibility(View.GONE);
		owner.overlayMask.setVisibility(View.GONE);
		owner.headerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemActionAt(String tag, int action) {
		// Nothing happens until the view's pager exists.
		if (owner.pointViewPager != null) {
			XListView listView = null;
			if (tag.equals("0") && owner.referList != null) {
				listView = owner.referList.listView;
				if (action == 0) {
					owner.referList.showPosts(owner.allNotes);
				} else if (action == 1) {
					// A null or empty allNotes on append means there is no more data.
					// showNoMoreData is called and the method returns before the refresh and
					// load-more states are stopped.
					if (owner.allNotes != null && owner.allNotes.size() > 0) {
						owner.referList.appendPosts(owner.allNotes);
					} else {
						if (owner.referList.listView != null) {
							owner.referList.listView.showNoMoreData();
							return;
						}
					}
				}
			} else if (tag.equals("2") && owner.noteListAdapter != null) {
				listView = owner.noteListAdapter.listView;
				if (action == 0) {
					owner.noteListAdapter.showComments(owner.allNotes);
				} else if (action == 1) {
					if (owner.allNotes != null && owner.allNotes.size() > 0) {
						owner.noteListAdapter.appendComments(owner.allNotes);
					} else {
						if (owner.noteListAdapter.listView != null) {
							owner.noteListAdapter.listView.showNoMoreData();
							return;
						}
					}
				}
			}
			// listView stays null for any other tag or when the target list is null, and then the
			// reset is skipped. The refresh time label is set to the literal text "刚刚".
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		}
	}

	@Override
	public void onItemAction(String tag) {
		// The stored value joins the topic code and the tag with a comma; for example, code 600000
		// and tag 2 give "600000,2".
		ReportItemCache.getInstance().store(65015,
				new ReportItem(owner.topic.getCode() + "," + tag));
		owner.setItemChecked(65015, true);

	}
}
