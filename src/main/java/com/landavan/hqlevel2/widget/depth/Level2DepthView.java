/*
 * A LinearLayout that shows a Level 2 depth panel. It inflates its layout lazily, sends a depth
 * request for its stock's code, and leaves the drawing to Level2DepthHandler, which reads the
 * parsed data held in the package-private fields. ensureView inflates once and sends the first
 * request; refreshIfStale sends again while the requested flag is false, and only setRequested
 * changes that flag. Whether rows six to ten are shown is stored through prefs under "isShowSD",
 * mirrored in visibleRows as 5 or 10, and reported to the listener when toggled or restored.
 * Clicks on the queue area ask the listener for its big layout instead.
 */
package com.landavan.hqlevel2.widget.depth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.text.Level2Parser;
import com.landavan.common.text.OrderBookParser;
import com.landavan.common.text.PriceParser;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ViewConstructor is suppressed because the only constructor takes stock and listener, so this
 * view can't be created by XML inflation and must be built in code.
 */
@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class Level2DepthView extends LinearLayout implements View.OnClickListener {

    // The inflated root, which stays null until ensureView runs. Every widget field below is
    // likewise null until then, so any method that touches them needs ensureView first.
    private View rootView;
    // 档位折叠/展开按钮
    private ImageView toggleImage;
    // 第6～10档行情布局
    private LinearLayout depthLayout;
    // 委卖/委买数量总和
    TextView sellTotalCount, buyTotalCount;
    // 委卖/委买总价格
    TextView sellTotalPrice, buyTotalPrice;
    // 卖一～卖十档位价格与数量
    TextView sellPrice1, sellPrice2, sellPrice3, sellPrice4, sellPrice5, sellPrice6, sellPrice7, sellPrice8, sellPrice9, sellPrice10;
    TextView sellCount1, sellCount2, sellCount3, sellCount4, sellCount5, sellCount6, sellCount7, sellCount8, sellCount9, sellCount10;
    // 卖一～卖十档位进度条
    ProgressBar sellProgress1, sellProgress2, sellProgress3, sellProgress4, sellProgress5, sellProgress6, sellProgress7, sellProgress8,
            sellProgress9, sellProgress10;
    // 买一～买十档位价格与数量
    TextView buyPrice1, buyPrice2, buyPrice3, buyPrice4, buyPrice5, buyPrice6, buyPrice7, buyPrice8, buyPrice9, buyPrice10;
    TextView buyCount1, buyCount2, buyCount3, buyCount4, buyCount5, buyCount6, buyCount7, buyCount8, buyCount9, buyCount10;
    // 买一～买十档位进度条
    ProgressBar buyProgress1, buyProgress2, buyProgress3, buyProgress4, buyProgress5, buyProgress6, buyProgress7, buyProgress8,
            buyProgress9, buyProgress10;
    // 当前显示的条数
    public int visibleRows = 5;
    // 委卖/委买总数
    TextView sellTotalHands, buyTotalHands;
    // 委卖/委买第一档价格
    TextView topSellPrice, topBuyPrice;
    // 委卖第一档布局
    private RelativeLayout sellQueueLayout;
    // 委卖/委买队列序列中间布局
    private View queueMiddle;
    // 委买第一档布局
    private RelativeLayout buyQueueLayout;
    // 委卖顺序第一排布局
    LinearLayout sellQueueRow1;
    // 委卖顺序第二排布局
    LinearLayout sellQueueRow2;
    // 委买顺序第一排布局
    LinearLayout buyQueueRow1;
    // 委买顺序第二排布局
    LinearLayout buyQueueRow2;
    // Parsed order book, price info and Level 2 rows. None of them is assigned in this class, and
    // the handler dereferences them without null checks, so they must be set before a message
    // reaches refreshHandler.
    OrderBookParser marketData = null;
    PriceParser productInfo = null;
    Level2Parser level2Data = null;
    // Created during construction, so the handler binds to the constructing thread's Looper and
    // keeps a reference to this view for as long as it lives.
    Handler refreshHandler = new Level2DepthHandler(this);
    StockItem stock;
    // 持久化sharedPrefences
    private SharedPrenfenceUtil prefs;
    // Read only by refreshIfStale and written only by setRequested, so requestDepth by itself
    // never marks the data as requested.
    private boolean requested = false;

    private WudangLayoutListener listener;

    // Only stores its arguments; no layout is inflated and no request is sent until ensureView.
    // refreshIfStale tolerates a null stock, but ensureView needs it.
    public Level2DepthView(Context context, StockItem stock, WudangLayoutListener listener) {
        super(context);
        this.stock = stock;
        this.listener = listener;
    }

    /**
     * 按需创建布局，并加载行情
     */
    public void ensureView() {
        // rootView doubles as the once-only guard: the first call inflates and requests, and later
        // calls do nothing. requestDepth reads stock without a null check.
        if (rootView == null) {
            inflateView();
            requestDepth();
        }
    }

    private void inflateView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        // Inflating with a null parent drops the XML root's layout attributes, which is why
        // MATCH_PARENT params are set by hand on the next line.
        rootView = layoutInflater.inflate(com.landavan.R.layout.level2_zhc_sd_small_new_layout, null);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        toggleImage = (ImageView) rootView.findViewById(com.landavan.R.id.zhc_level2_look_img);
        depthLayout = (LinearLayout) rootView.findViewById(com.landavan.R.id.zhc_small_sd_6_10_layout);

        sellTotalPrice = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sell_total_price);
        sellTotalCount = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sell_total_count);
        buyTotalPrice = (TextView) rootView.findViewById(com.landavan.R.id.zhc_buy_total_price);
        buyTotalCount = (TextView) rootView.findViewById(com.landavan.R.id.zhc_buy_total_count);

        sellPrice1 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price1);
        sellCount1 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count1);
        sellProgress1 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv1);

        sellPrice2 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price2);
        sellCount2 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count2);
        sellProgress2 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv2);

        sellPrice3 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price3);
        sellCount3 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count3);
        sellProgress3 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv3);

        sellPrice4 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price4);
        sellCount4 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count4);
        sellProgress4 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv4);

        sellPrice5 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price5);
        sellCount5 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count5);
        sellProgress5 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv5);

        sellPrice6 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price6);
        sellCount6 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count6);
        sellProgress6 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv6);

        sellPrice7 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price7);
        sellCount7 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count7);
        sellProgress7 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv7);

        sellPrice8 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price8);
        sellCount8 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count8);
        sellProgress8 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv8);

        sellPrice9 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price9);
        sellCount9 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count9);
        sellProgress9 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv9);

        sellPrice10 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_price10);
        sellCount10 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_count10);
        sellProgress10 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_sell_progress_tv10);

        buyPrice1 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price1);
        buyCount1 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count1);
        buyProgress1 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv1);

        buyPrice2 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price2);
        buyCount2 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count2);
        buyProgress2 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv2);

        buyPrice3 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price3);
        buyCount3 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count3);
        buyProgress3 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv3);

        buyPrice4 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price4);
        buyCount4 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count4);
        buyProgress4 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv4);

        buyPrice5 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price5);
        buyCount5 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count5);
        buyProgress5 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv5);

        buyPrice6 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price6);
        buyCount6 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count6);
        buyProgress6 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv6);

        buyPrice7 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price7);
        buyCount7 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count7);
        buyProgress7 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv7);

        buyPrice8 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price8);
        buyCount8 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count8);
        buyProgress8 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv8);

        buyPrice9 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price9);
        buyCount9 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count9);
        buyProgress9 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv9);

        buyPrice10 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_price10);
        buyCount10 = (TextView) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_count10);
        buyProgress10 = (ProgressBar) rootView.findViewById(com.landavan.R.id.zhc_sd_buy_progress_tv10);

        sellQueueLayout = (RelativeLayout) rootView.findViewById(com.landavan.R.id.zhc_level2_sell_queue_layout);
        buyQueueLayout = (RelativeLayout) rootView.findViewById(com.landavan.R.id.zhc_level2_buy_queue_layout);
        queueMiddle = rootView.findViewById(com.landavan.R.id.zhc_level2_queue_middle);

        // 委卖/委买第一档价格
        topSellPrice = (TextView) rootView.findViewById(com.landavan.R.id.zhc_level2_sell1_price);
        // 委卖/委买总数
        sellTotalHands = (TextView) rootView.findViewById(com.landavan.R.id.zhc_level2_sell_total_hands);
        // 委卖/委买第一档价格
        topBuyPrice = (TextView) rootView.findViewById(com.landavan.R.id.zhc_level2_buy1_price);
        // 委卖/委买总数
        buyTotalHands = (TextView) rootView.findViewById(com.landavan.R.id.zhc_level2_buy_total_hands);

        // 委卖顺序第一排布局
        sellQueueRow1 = (LinearLayout) rootView.findViewById(com.landavan.R.id.zhc_queue_sell_layout1);
        // 委卖顺序第二排布局
        sellQueueRow2 = (LinearLayout) rootView.findViewById(com.landavan.R.id.zhc_queue_sell_layout2);
        // 委买顺序第一排布局
        buyQueueRow1 = (LinearLayout) rootView.findViewById(com.landavan.R.id.zhc_queue_buy_layout1);
        // 委买顺序第二排布局
        buyQueueRow2 = (LinearLayout) rootView.findViewById(com.landavan.R.id.zhc_queue_buy_layout2);

        // All four views share this listener, and onClick tells them apart by id.
        toggleImage.setOnClickListener(this);
        sellQueueLayout.setOnClickListener(this);
        buyQueueLayout.setOnClickListener(this);
        queueMiddle.setOnClickListener(this);

        // 处理展开/折叠布局
        if (prefs == null) {
            // Created here, in the same call that registers the click listeners, so prefs is set
            // before any click arrives and onClick uses it without a check.
            prefs = new SharedPrenfenceUtil(getContext());
        }
        // The stored flag defaults to true, so a first run shows all ten rows. This start-up path
        // sets the views without notifying the listener, unlike restoreToggleState.
        if (prefs.getBooleanValues("isShowSD", true)) {
            depthLayout.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_shouqi);
            visibleRows = 10;
        } else {
            depthLayout.setVisibility(View.GONE);
            toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_zhankai);
            visibleRows = 5;
        }

        // The root is added only after every field is bound and the stored toggle state is
        // applied.
        addView(rootView);
    }

    /**
     * 如果未请求过行情，则请求行情
     */
    public void refreshIfStale() {
        // Sends again on every call until a caller passes true to setRequested. If stock is null,
        // nothing is sent.
        if (!requested && stock != null) {
            requestDepth();
        }
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    /**
     * 请求行情
     */
    private void requestDepth() {
        Map<String, String> params = new HashMap<String, String>();
        // stock must be non-null here; the code comes from it, and the other two values are fixed.
        params.put("StockCode", stock.getCode());
        params.put("AccountIndex", "1");
        params.put("Level", "2");
        Logger.debug("zhc", "小十档请求了");
        ProgressRequest.sendRequest(20115, params, true, new QuoteDataCallback(this));
    }

    /**
     * 返回各档中最大的成交量
     */
    long maxVolume(Level2Parser level2Data) {
        // Boxes each entry's volume and takes Collections.max; for example, volumes 120, 0 and 980
        // give 980. An empty entries array makes Collections.max throw NoSuchElementException. The
        // result is widened to long for the percentage math in bindRow.
        ArrayList<Integer> li = new ArrayList<Integer>();
        for (int i = 0; i < level2Data.entries.length; i++) {
            li.add(Integer.valueOf(level2Data.entries[i].volume));
        }
        return Collections.max(li);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.landavan.R.id.zhc_level2_look_img:
                // Flips between the two states only. Each branch updates the image, the visibility
                // of rows six to ten, the listener and the stored flag together, so they stay in
                // step.
                if (visibleRows == 5) {
                    visibleRows = 10;
                    toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_shouqi);
                    depthLayout.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.setWudangVisible(true);
                    }
                    prefs.addBooleanValues("isShowSD", true);
                } else if (visibleRows == 10) {
                    visibleRows = 5;
                    toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_zhankai);
                    depthLayout.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.setWudangVisible(false);
                    }
                    prefs.addBooleanValues("isShowSD", false);
                }
                break;
            case com.landavan.R.id.zhc_level2_sell_queue_layout:
            case com.landavan.R.id.zhc_level2_queue_middle:
            case com.landavan.R.id.zhc_level2_buy_queue_layout:
                // All three queue areas make the same call, and nothing happens without a
                // listener.
                if (listener != null) {
                    listener.setShowBigWudangLayout(true, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 填充指定的档位
     */
    final void bindRow(Level2Parser data, TextView priceTv, TextView countTv, ProgressBar progressBar, int index, long maxVol, float baseVal) {
        // A negative price marks an empty level: both texts show "--" and the bar is emptied. The
        // progress drawable keeps whatever the last call for this bar set.
        if (data.entries[index].price < 0) {
            priceTv.setText("--");
            countTv.setText("--");
            progressBar.setProgress(0);
        } else {
            priceTv.setText(data.entries[index].priceText);
            int pro;
            // The bar drawable is chosen by comparing the price with baseVal, with separate
            // drawables for above, equal and below. The middle case is an exact == comparison.
            if (data.entries[index].price > baseVal) {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(com.landavan.R.drawable.zhc_progress_left_red));
            } else if (data.entries[index].price == baseVal) {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(com.landavan.R.drawable.jx_probg_left_gray));
            } else {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(com.landavan.R.drawable.zhc_progress_left_green));
            }
            // A zero maximum skips the division entirely, so it cannot divide by zero.
            if (maxVol == 0) {
                progressBar.setProgress(0);
            } else {
                // Multiplying by 100L does the math in long, so a large volume times 100 cannot
                // overflow int. The bar shows whole percent with a floor of 1 for any nonzero
                // volume. For example, volume 3 against a maximum of 500 gives 300 / 500 = 0,
                // which is shown as 1 so the level stays visible; 250 against 500 gives 50; volume
                // 0 gives 0.
                pro = (int) (data.entries[index].volume * 100L / maxVol);
                if (data.entries[index].volume == 0) {
                    progressBar.setProgress(0);
                } else if (pro < 1) {
                    progressBar.setProgress(1);
                } else {
                    progressBar.setProgress(pro);
                }
            }
            countTv.setText(data.entries[index].volumeText);
        }
    }

    /**
     * 恢复展开/折叠布局状态
     */
    public void restoreToggleState() {
        // Uses the same state logic as inflateView but also tells the listener. depthLayout and
        // toggleImage come from inflateView, so this must run after ensureView.
        if (prefs == null) {
            prefs = new SharedPrenfenceUtil(getContext());
        }
        if (prefs.getBooleanValues("isShowSD", true)) {
            depthLayout.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_shouqi);
            visibleRows = 10;
            if (listener != null) {
                listener.setWudangVisible(true);
            }
        } else {
            depthLayout.setVisibility(View.GONE);
            toggleImage.setImageResource(com.landavan.R.drawable.zhc_sd_zhankai);
            visibleRows = 5;
            if (listener != null) {
                listener.setWudangVisible(false);
            }
        }
    }
}
