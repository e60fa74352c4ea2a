/*
 * Shows a price-level table with price and count columns that can be sorted, loading its rows
 * through PriceLevelCallback and PriceLevelLoadTask. The layout and the first request are built
 * lazily by initView, and later refreshes call requestData directly. The sort fields are
 * package-visible because the load task reads them when it creates the adapter.
 */
package com.landavan.hqlevel2.widget.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.StockTypes;
import com.landavan.common.text.VolumeParser;
import com.landavan.hqlevel2.adapter.TickListAdapter;

import java.util.HashMap;
import java.util.Map;

public class PriceLevelView extends LinearLayout implements View.OnClickListener {

    private View rootView = null;

    TickListAdapter adapter = null;

    VolumeParser levelData;

    TextView priceText;
    TextView countText;
    ImageView priceIcon;
    ImageView countIcon;

    /**
     * Tells the adapter whether the price column, rather than the count column, drives the sort.
     */
    boolean priceSelected = false;
    /**
     * Sort state per column: 0 unsorted, 1 ascending and 2 descending icon, as updateSortIcon maps
     * them.
     */
    int priceSort;
    int countSort;
    ListView listView;

    private StockItem stockInfo;

    public PriceLevelView(Context context, PageConfig bounds, StockItem stockInfo) {
        super(context);
        this.stockInfo = stockInfo;
    }

    /**
     * Guarded by rootView, so repeated selections of the page inflate and request only once.
     */
    public void initView() {
        if (rootView == null) {
            initLayout();
            requestData();
        }
    }


    private void initLayout() {
        setOrientation(VERTICAL);
        rootView = View.inflate(getContext(), R.layout.level2_zlt_fj_big, this);
        listView = (ListView) rootView.findViewById(R.id.fj_listview);
        listView.setCacheColorHint(0);
        initHeader();
    }

    /**
     * Asks for up to 2000 rows from position 0, at level 2 when StockTypes supports the market and
     * code, otherwise level 1. Each call sends a new request 35 with a fresh callback; with no
     * stock set, nothing is sent.
     */
    public void requestData() {
        if (stockInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("StartPos", "0");
            params.put("MaxCount", "2000");
            boolean hasLevel2 = StockTypes.isSupportedCode(stockInfo.getMarket(), stockInfo.getCode());
            String level = hasLevel2 ? "2" : "1";
            params.put("Level", level);
            params.put("StockCode", stockInfo.getCode());
            params.put("AccountIndex", AppController.getInstance().getNewHqFlag());
            params.put("NewMarketNo", String.valueOf(stockInfo.getMarket()));
            ProgressRequest.sendRequest(35, params, true, new PriceLevelCallback(this));
        }
    }

    private void initHeader() {
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        priceIcon = (ImageView) rootView.findViewById(R.id.iv_price_sign);
        countIcon = (ImageView) rootView.findViewById(R.id.iv_count_sign);
        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.count_layout).setOnClickListener(this);
        resetSortState();
    }

    /**
     * The default is count sorted with the descending icon and price unsorted.
     */
    private void resetSortState() {
        priceSort = 0;
        countSort = 2;
        priceSelected = false;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first data arrives are ignored, because there is nothing to sort yet.
        if (adapter == null) {
            return;
        }
        // the clicked column cycles its sort state 0 -> 2 -> 1 -> 0, the other column is reset
        if (v.getId() == R.id.price_layout) {
            countSort = 0;
            // For example, from the default countSort 2, clicking price sets count to 0 and price
            // from 0 to 2; a second click on price gives 1, and a third gives 0.
            priceSort = priceSort == 0 ? 2 : priceSort - 1;
            priceSelected = true;
        } else if (v.getId() == R.id.count_layout) {
            priceSort = 0;
            countSort = countSort == 0 ? 2 : countSort - 1;
            priceSelected = false;
        }
        updateSortIcon(priceIcon, priceSort);
        updateSortIcon(countIcon, countSort);

        adapter.sort(priceSort, countSort, priceSelected);

        // Jumps back to the first row after a re-sort.
        listView.setSelection(0);

        // An unsorted column gets the fixed colour, and a sorted one the gray resource colour.
        priceText.setTextColor(priceSort == 0 ? Color.parseColor("#666666") : getResources().getColor(R.color.gray));
        countText.setTextColor(countSort == 0 ? Color.parseColor("#666666") : getResources().getColor(R.color.gray));
    }

    final void updateSortIcon(ImageView iconView, int sortIndex) {

        int iconResId = sortIndex == 0 ? R.drawable.sort_default
                : (sortIndex == 1) ? R.drawable.sort_asc : R.drawable.sort_desc;
        iconView.setImageResource(iconResId);
    }

}
