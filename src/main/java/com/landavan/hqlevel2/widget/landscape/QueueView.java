/*
 * Page showing the order queues for one stock: a sell list and a buy list, each in a RecyclerView,
 * plus sell and buy price and volume labels. show() builds the views and sends the first request
 * once, and refresh() sends it again. QueueCallback parses each reply into depthData and
 * queueData. QueueHandler then refills firstQueue and secondQueue in place, sets the labels and
 * notifies both adapters. The adapters report the row count back through message 256, so the
 * handler can scroll once on first load. The package-private fields are the state those helper
 * classes share.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.StockItem;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.widget.HtscZhcMyScrollView;
import com.landavan.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class QueueView extends LinearLayout {

    com.landavan.common.text.Level2Parser depthData;
    com.landavan.common.text.OrderBookParser queueData;
    // Backs sellAdapter, while secondQueue backs buyAdapter. Both are created in show() before the
    // adapters that hold them.
    ArrayList firstQueue;
    ArrayList secondQueue;

    QueueAdapter sellAdapter;
    QueueAdapter buyAdapter;

    // Written by the firstColumn adapter in getItemCount and read by QueueHandler to compute
    // scrollDistance in pixels.
    int rowCount = 0;
    int scrollDistance = 0;
    // The sell adapter gets firstColumn and the buy adapter gets secondColumn. Only the
    // firstColumn adapter reports rowCount.
    int firstColumn = 0;
    private int secondColumn = 1;

    private View contentView;
    private RecyclerView sellRecycler;
    private RecyclerView buyRecycler;
    StockItem stockInfo;
    HtscZhcMyScrollView scrollView;
    // Stays true until a 256 message arrives while a queue has data.
    boolean firstLoad = true;
    TextView sellPriceView;
    TextView sellCountView;
    TextView buyPriceView;
    TextView buyCountView;
    // Both the handler and the delayed scroll run on the looper of the thread that constructs this
    // view.
    Handler handler = new QueueHandler(this);
    Runnable scrollRunnable = new QueueRefreshTask(this);

    public QueueView(Context context, StockItem stockInfo) {
        super(context);
        this.stockInfo = stockInfo;
    }

    public void show() {
        if (contentView == null) {
            // The lists must exist before initView, because the adapters keep these exact
            // references.
            firstQueue = new ArrayList();
            secondQueue = new ArrayList();
            initView();
            requestData();
        }
    }

    public void refresh() {
        if (stockInfo != null) {
            requestData();
        }
    }

    private void requestData() {
        Map map = new HashMap();
        map.put("StockCode", stockInfo.getCode());
        // Same request id and parameters as ShiDangView.requestData, with the account index fixed
        // at "1".
        map.put("AccountIndex", "1");
        map.put("Level", "2");

        ProgressRequest.sendRequest(20115, map, true, new QueueCallback(this));
    }

    private void initView() {
        // Inflated without a parent, so it gets MATCH_PARENT params (-1) here and is attached by
        // addView at the end of initView.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.level2_zhc_queue_landspace_layout, null);
        contentView.setLayoutParams(new LayoutParams(-1, -1));
        scrollView = (HtscZhcMyScrollView) contentView.findViewById(R.id.zhc_level2_queue_scroll);
        sellRecycler = (RecyclerView) contentView.findViewById(R.id.zhc_level2_queue_re_1);
        buyRecycler = (RecyclerView) contentView.findViewById(R.id.zhc_level2_queue_re_2);

        sellPriceView = (TextView) contentView.findViewById(R.id.zhc_queue_land_sell_price);
        sellCountView = (TextView) contentView.findViewById(R.id.zhc_queue_land_sell_count);

        buyPriceView = (TextView) contentView.findViewById(R.id.zhc_queue_land_buy_price);
        buyCountView = (TextView) contentView.findViewById(R.id.zhc_queue_land_buy_count);

        //不可滚动
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this.getContext());
        // The two managers differ only in setReverseLayout(true) here against false for the buy list.
        linearLayoutManager.setOrientation(1);
        linearLayoutManager.setStackFromEnd(true);
        // Reverse layout puts row 0 of the sell list at its bottom.
        linearLayoutManager.setReverseLayout(true);
        sellRecycler.setLayoutManager(linearLayoutManager);
        sellRecycler.setEnabled(false);
        sellRecycler.setFocusable(false);
        // Passing firstColumn makes this adapter green and the one that reports rowCount.
        sellAdapter = new QueueAdapter(this, this.getContext(), firstQueue, firstColumn);
        sellRecycler.setItemAnimator(new DefaultItemAnimator());
        sellRecycler.setAdapter(sellAdapter);

        //不可滚动
        WrapContentLinearLayoutManager linearLayoutManager1 = new WrapContentLinearLayoutManager(this.getContext());
        linearLayoutManager1.setOrientation(1);
        linearLayoutManager1.setStackFromEnd(true);
        linearLayoutManager1.setReverseLayout(false);
        buyRecycler.setLayoutManager(linearLayoutManager1);
        buyRecycler.setEnabled(false);
        buyRecycler.setFocusable(false);
        // Passing secondColumn makes this adapter red and keeps it from writing rowCount.
        buyAdapter = new QueueAdapter(this, this.getContext(), secondQueue, secondColumn);
        buyRecycler.setItemAnimator(new DefaultItemAnimator());
        buyRecycler.setAdapter(buyAdapter);

        addView(contentView);
    }

    // Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
    // nearest pixel. At density 1.5, 26 dp gives (int) 39.5 = 39.
    public static int dp2px(Context context, float dpVal) {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5F);
    }
}
