/*
 * Turns a parsed quote into list rows on the Looper of the thread that built the owning view: on
 * message 1 it wraps quote.bars in a list, creates the adapter on first use, sorts the rows and
 * hands at most ten to the adapter with quote.maxVolume.
 */
package com.landavan.hqlevel2.widget.depth;

import android.os.Handler;
import android.os.Message;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.hqlevel2.adapter.TickListAdapter;

import java.util.Arrays;
import java.util.List;

class FenjiaSmallHandler extends Handler {
    final FenjiaSmallView view;

    FenjiaSmallHandler(FenjiaSmallView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List bList;
                if (this.view.quote.bars != null) {
                    bList = Arrays.asList(this.view.quote.bars);
                } else {
                    bList = null;
                }
                if (this.view.adapter == null) {
                    // Row height is a tenth of the list height, so ten rows fill it; if the list
                    // is not measured yet, the container height less 36dp is used, e.g. 536px less
                    // 36px at density 1 gives 50px rows.
                    int height = this.view.listView.getMeasuredHeight();
                    if (height <= 0) {
                        height = this.view.container.getHeight() - AppController.getInstance().dpToPixels(36);
                    }
                    this.view.adapter = new TickListAdapter(this.view.getContext(), this.view.quote.maxVolume, height / 10, R.layout.level2_zlt_fj_small_listview_item);
                    this.view.listView.setAdapter(this.view.adapter);
                }
                int bsize = 0;
                if (bList != null) {
                    bsize = bList.size();
                }
                // With no bars the adapter keeps whatever items it already shows.
                if (bsize > 0) {
                    this.view.adapter.sortList(bList, 0, 2, false);
                    // 最多显示前10条
                    if (bsize > 10) {
                        // Truncating after sorting keeps the first ten sorted rows.
                        bList = bList.subList(0, 10);
                    }
                    this.view.adapter.setItems(bList, this.view.quote.maxVolume);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
