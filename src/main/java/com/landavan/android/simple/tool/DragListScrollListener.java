/*
 * Relays list scroll events from a DragListView to its host and records whether the last item is
 * visible.
 */
package com.landavan.android.simple.tool;

import android.widget.AbsListView;

import com.landavan.android.simple.layout.AdPage;

class DragListScrollListener implements AbsListView.OnScrollListener {
    final DragListView owner;

    DragListScrollListener(DragListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // For an AdPage host nothing is forwarded and scrollToEnd is left unchanged.
        if (!(owner.host instanceof AdPage)) {
            owner.host.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

            // Example: first visible 10, visible count 5 and total 15 gives 15 == 15, so
            // scrollToEnd becomes true; with total 16 it becomes false.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                owner.scrollToEnd = true;
            } else {
                owner.scrollToEnd = false;
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A state change reaches the host only while owner.moved is set, and the flag is cleared
        // at once, so each setting lets exactly one change through.
        if (owner.moved) {
            owner.host.onScrollStateChanged(view, scrollState);
            owner.moved = false;
        }

    }
}
