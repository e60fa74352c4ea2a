/*
 * Page showing depth rows for one stock in a ListView. show() inflates the layout and sends the
 * first request once, and refresh() requests again. ShiDangCallback parses each reply into
 * shiDangData and prevCloseInfo. ShiDangHandler then creates or updates the BuySellAdapter.
 * maxVolume supplies that adapter with the largest entry volume.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.common.request.ProgressRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"HandlerLeak", "ViewConstructor"})
public class ShiDangView extends LinearLayout {

    com.landavan.common.text.Level2Parser shiDangData;
    
    com.landavan.hqlevel2.adapter.BuySellAdapter adapter;
    
    private StockItem stockInfo;
    private View contentView;
    ListView listView;
    // The first handled 1025 message creates the adapter and clears this flag. Later messages
    // reuse the adapter.
    boolean firstLoad = true;
    com.landavan.common.text.PriceParser prevCloseInfo;
    // The handler binds to the looper of the thread that constructs this view.
    Handler handler = new ShiDangHandler(this);

    public ShiDangView(Context context, StockItem stockInfo) {
        super(context);
        this.stockInfo = stockInfo;
    }

    public void show() {
        // contentView stays null until the first show(), so later calls do nothing.
        if (contentView == null) {
            initView();
            requestData();
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.level2_zhc_sd_landspace_layout, null);
        contentView.setLayoutParams(new LayoutParams(-1, -1));
        listView = (ListView) contentView.findViewById(R.id.zhc_level2_shidang_landspace_lst2);
        addView(contentView);
    }

    public void refresh() {
        if (stockInfo != null) {
            requestData();
        }
    }

    // Same request id and parameters as QueueView.requestData, with the account index fixed at
    // "1".
    public void requestData() {
        Map map = new HashMap();
        map.put("StockCode", stockInfo.getCode());
        map.put("AccountIndex", "1");
        map.put("Level", "2");

        ProgressRequest.sendRequest(20115, map, true, new ShiDangCallback(this));
    }

    // Boxes each entry's volume and returns Collections.max. Volumes 120, 3400 and 560 give 3400.
    // An empty entries array would make Collections.max throw, but ShiDangCallback signals only
    // when entries is non-empty.
    public long maxVolume(com.landavan.common.text.Level2Parser data) {
        ArrayList arr = new ArrayList();
        for (int i = 0; i < data.entries.length; i++) {
            arr.add(Integer.valueOf(data.entries[i].volume));
        }

        return ((Integer) Collections.max(arr)).intValue();
    }
}
