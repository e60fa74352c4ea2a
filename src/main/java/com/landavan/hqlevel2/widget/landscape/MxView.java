/*
 * A page built on demand that requests up to 300 tick records for one stock and lists them in a
 * vertical RecyclerView. show() inflates the layout and sends the first request only once.
 * requestData may be called again, and LandscapePager does so on each refresh while this page is
 * current. Every reply goes through MxCallback, which parses it into depthData. MxHandler then
 * creates or updates the adapter from depthData.ticks.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;

import java.util.HashMap;
import java.util.Map;

public class MxView extends LinearLayout {

    private View contentView = null;
    com.landavan.hqlevel2.adapter.DetailRecyclerAdapter adapter = null;
    RecyclerView recyclerView;

    com.landavan.common.text.TickParser depthData;
    private StockItem stockInfo;
    /**
     * Position of the first requested record. Nothing in this class changes it, so every request
     * starts at 1.
     */
    private int startPos = 1;
    /**
     * The handler binds to the looper of the thread that constructs this view.
     */
    Handler handler = new MxHandler(this);

    /**
     * pagerRect is accepted but not stored.
     */
    public MxView(Context context, PageConfig pagerRect, StockItem stockInfo) {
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

    @SuppressLint("NewApi")
    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout directly. That is why findViewById
        // on this view then finds the RecyclerView.
        contentView = inflate(getContext(), R.layout.level2_zlt_hq_mx_landscape, this);
        recyclerView = (RecyclerView) findViewById(R.id.zlt_hq_mx_recyclerview);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void requestData() {
        Map params = new HashMap();
        params.put("StartPos", String.valueOf(startPos));
        params.put("MaxCount", "300");
        params.put("StockCode", stockInfo.getCode());
        params.put("Level", "2");
        // The account index comes from AppController, while the market number is sent as a decimal
        // string.
        params.put("AccountIndex", AppController.getInstance().getNewHqFlag());
        params.put("NewMarketNo", String.valueOf(stockInfo.getMarket()));

        ProgressRequest.sendRequest(44, params, true, new MxCallback(this));
    }
}
