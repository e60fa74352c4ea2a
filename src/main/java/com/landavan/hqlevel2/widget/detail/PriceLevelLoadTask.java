/*
 * Parses a price-level response on a background thread into the owner's levelData, then fills the
 * owner's list on the main thread. The adapter is created only on the first non-empty result;
 * later results reuse it.
 */
package com.landavan.hqlevel2.widget.detail;

import android.os.AsyncTask;

import app.ajax.core.ResponseData;
import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.text.AccountParser;
import com.landavan.common.text.VolumeParser;
import com.landavan.hqlevel2.adapter.TickListAdapter;

import java.util.Arrays;
import java.util.List;

class PriceLevelLoadTask extends AsyncTask<ResponseData, Void, Void> {
    final PriceLevelView owner;

    @Override
    protected Void doInBackground(ResponseData... responseData) {
        return loadLevelData( responseData);
    }

    @Override
    protected void onPostExecute(Void result) {
        updateView( result);
    }

    PriceLevelLoadTask(PriceLevelView owner) {
        this.owner = owner;
    }

    /**
     * Only the first response is read. If parsing throws, the exception is logged and the
     * assignment never happens, so levelData keeps its previous value and updateView redraws the
     * old rows.
     */
    protected Void loadLevelData(ResponseData... resps) {
        try {
            owner.levelData = new VolumeParser(resps[0], new AccountParser(resps[0]));

        } catch (Exception e) {
            Logger.log("HtscHqFJView", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Does nothing when levelData or its bars are null or empty, so the current list stays on
     * screen.
     */
    protected void updateView(Void result) {
        if (owner.levelData != null) {
            List items = null;
            if (owner.levelData != null) {
                if (owner.levelData.bars != null) {
                    items = Arrays.asList(owner.levelData.bars);
                }
                if (items != null && !items.isEmpty()) {

                    // On first use, creates the adapter with the current maxVolume and sets both
                    // header icons from the sort fields initHeader reset.
                    if (owner.adapter == null) {

                        owner.adapter = new TickListAdapter(owner.getContext(), owner.levelData.maxVolume, R.layout.level2_zlt_fj_big_listview_item);
                        owner.listView.setAdapter(owner.adapter);

                        owner.updateSortIcon(owner.priceIcon, owner.priceSort);
                        owner.updateSortIcon(owner.countIcon, owner.countSort);

                    }
                    // Reapplies the user's current sort before the new rows arrive, so a refresh
                    // keeps the chosen column order.
                    owner.adapter.setSortState(owner.priceSort, owner.countSort, owner.priceSelected);

                    owner.adapter.setItems(items, owner.levelData.maxVolume);
                }
            }
        }

    }

}
