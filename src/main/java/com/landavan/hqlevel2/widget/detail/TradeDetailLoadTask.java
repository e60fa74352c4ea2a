/*
 * Parses a tick-detail response on a background thread into the owner's detailData and returns its
 * ticks; the main thread then fills the owner's recycler. The adapter is created once, sized to
 * the recycler height, and later results only replace its items.
 */
package com.landavan.hqlevel2.widget.detail;

import android.os.AsyncTask;

import app.ajax.core.ResponseData;
import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.SpanItem;
import com.landavan.common.text.TickParser;
import com.landavan.hqlevel2.adapter.DetailRecyclerAdapter;

class TradeDetailLoadTask extends AsyncTask<ResponseData, Void, SpanItem[]> {


    final TradeDetailView owner;

    @Override
    protected SpanItem[] doInBackground(ResponseData... responseData) {
        return parseDetails( responseData);
    }

    @Override
    protected void onPostExecute(SpanItem[] result) {
        updateDetails(result);
    }

    TradeDetailLoadTask(TradeDetailView owner) {
        this.owner = owner;
    }

    /**
     * Returns null if parsing throws; detailData then keeps its earlier value and no update
     * follows.
     */
    protected SpanItem[] parseDetails( ResponseData... resps) {

        SpanItem[] spans = null;
        try {
            owner.detailData = new TickParser(resps[0],new AccountParser(resps[0]));
            spans = owner.detailData.ticks;

        } catch (Exception e) {
            Logger.log("HtscHqMXView", Logger.getStackTrace(e));
        }
        return spans;
    }

    /**
     * A null result leaves the current list untouched.
     */
    protected void updateDetails(SpanItem[] result) {
        if (result != null) {
            if (owner.adapter == null) {
                // The recycler has no measured height before its first layout pass, so a
                // non-positive value falls back to the page height; in mode 1 the small-mode
                // bottom margin is also subtracted.
                int measuredHeight = owner.recyclerView.getMeasuredHeight();

                if (owner.layoutMode == 1) {
                    if (measuredHeight <= 0) {

                        measuredHeight = owner.pageBounds.getHeight()
                                - owner.getResources().getDimensionPixelOffset(R.dimen.level2_mx_small_marginBottom);
                    }
                } else {

                    if (measuredHeight <= 0) {
                        measuredHeight = owner.pageBounds.getHeight();
                    }
                }

                // Mode 1 uses the small row layout, and any other mode the big one.
                int itemLayoutId = owner.layoutMode == 1 ? R.layout.level2_zlt_mx_recycler_item : R.layout.level2_zlt_mx_big_recycler_item;
                owner.adapter = new DetailRecyclerAdapter(result, owner.itemSpacing, measuredHeight, itemLayoutId);
                owner.recyclerView.setAdapter(owner.adapter);
            } else {
                owner.adapter.setItems(result);
            }
        }

    }
}
