/*
 * Shows a two-column grid of trade ticks that TradeDetailCallback and TradeDetailLoadTask load on
 * request. The grid is inflated and the first request sent lazily in ensureInitialized, and
 * refresh re-sends the same request. Fields the load task reads or sets are package-visible.
 */
package com.landavan.hqlevel2.widget.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.text.TickParser;
import com.landavan.hqlevel2.adapter.DetailRecyclerAdapter;
import com.landavan.hqlevel2.adapter.GridDividerDecoration;

import java.util.HashMap;
import java.util.Map;

public class TradeDetailView extends LinearLayout {

    RecyclerView recyclerView;
    TickParser detailData;
    /**
     * Start position sent with each request; stays at 1 in this class.
     */
    private int pageStart = 1;
    DetailRecyclerAdapter adapter = null;

    /**
     * Not read in this class.
     */
    boolean autoLoad = true;

    private int pageSize = 300;
    int itemSpacing = 16;
    int layoutMode = 0;//大屏模式 小屏模式

    PageConfig pageBounds;

    private StockItem stockInfo;

    /**
     * Mode 1 requests 20 rows with spacing 10; any other mode requests 300 rows with spacing 16.
     */
    public TradeDetailView(Context context, PageConfig bounds, int layoutMode, StockItem stockInfo) {
        super(context);
        this.pageBounds = bounds;
        this.stockInfo = stockInfo;
        this.layoutMode = layoutMode;
        this.pageSize = layoutMode == 1 ? 20 : 300;
        this.itemSpacing = layoutMode == 1 ? 10 : 16;

    }

    /**
     * Keeps the field defaults: mode 0, 300 rows and spacing 16.
     */
    public TradeDetailView(Context context, PageConfig bounds, StockItem stockInfo) {
        super(context);
        this.pageBounds = bounds;
        this.stockInfo = stockInfo;
    }

    @SuppressLint("NewApi")
    private void initRecycler() {

        int layoutRes = layoutMode == 1 ? R.layout.level2_zlt_hq_mx_small : R.layout.level2_zlt_hq_mx_big;
        View.inflate(getContext(), layoutRes, this);
        recyclerView = (RecyclerView) findViewById(R.id.zlt_hq_mx_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), R.drawable.level2_zlt_mx_divider));

    }

    /**
     * Guarded by recyclerView, so only the first call inflates and requests.
     */
    public void ensureInitialized() {
        if (recyclerView == null) {
            initRecycler();
            refresh();
        }
    }

    public void refresh() {
        requestDetails();
    }

    /**
     * Always asks for level 2 data through request 44, with a fresh callback each time. stockInfo
     * is dereferenced without a check, so it must be set.
     */
    private void requestDetails() {

        Map params = new HashMap<String, String>();

        params.put("StartPos", String.valueOf(pageStart));

        params.put("MaxCount", String.valueOf(pageSize));

        params.put("StockCode", stockInfo.getCode());

        params.put("Level", "2");

        params.put("AccountIndex", AppController.getInstance().getNewHqFlag());

        params.put("NewMarketNo", String.valueOf(stockInfo.getMarket()));

        ProgressRequest.sendRequest(44, params, true, new TradeDetailCallback(this));


    }

}
