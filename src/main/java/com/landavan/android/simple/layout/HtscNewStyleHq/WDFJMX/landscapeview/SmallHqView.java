/*
 * Shows a compact paged quote panel and decides from the header flags whether it holds a pager of
 * quote pages, a purchase banner, a login prompt or a notice. updateStockAt and updateStock remove
 * the children, inflate and add a layout, then call bindBigView or bindSmallView and the inherited
 * bindData. After that, the pages made in buildPageViews are refreshed by index. That order (0
 * pricePage, 1 volumePage, 2 detailPage, 3 tradePage) is shared by buildPageViews, onPageSelected,
 * refreshCurrentPage and the requestedPage switch. A null viewPager marks the panel as needing a
 * rebuild, and listener classes in this package act on its fields.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.base.ResultInfo;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.WudangLayoutListener;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth.DepthBarView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth.DepthDetailView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth.SummaryPanel;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit.JX_viewpager;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.trade.TradePage;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.AppConstants;
import com.landavan.common.share.StockTypes;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SmallHqView extends PagerPanel {

    int state2;
    /**
     * Found lazily in buildPageViews from currentView and reused after that; updatePromptText sets
     * its text and onDataLoaded sets its click handler.
     */
    TextView promptText;
    // 价格页
    View pricePage;
    // 分笔页
    View volumePage;
    // 信息页
    View detailPage;
    // 交易页
    View tradePage;
    /**
     * Three-dot page indicator, used when the pager has three pages; the focused dot gets
     * jx_onfocus and the rest get jx_unonfocus.
     */
    ImageView leftImage;
    ImageView centerImage;
    ImageView rightImage;
    /**
     * Four-dot indicator, used instead when the trade page is added; these fields hold layout ids
     * fourleft2, fourleft1, fourright1 and fourright2 in that order.
     */
    ImageView fourLeftOuter;
    ImageView fourLeftInner;
    ImageView fourRightInner;
    ImageView fourRightOuter;
    /**
     * Root of the layout now shown; it is replaced on each rebuild and by onRefreshNewest, and
     * buildPageViews searches it for promptText.
     */
    private View currentView;
    //十档行情的小图标
    RelativeLayout smallBuyLayout;
    // 父布局
    PageConfig parentSize = null;
    // 实际大小
    PageConfig childSize;
    /**
     * Typed handles obtained by casting the page fields right before each use, so they follow
     * whatever pages were last built.
     */
    DepthBarView priceController;
    DepthDetailView volumeController;
    // 详情控件
    SummaryPanel detailController;
    //委托控件
    TradePage tradeController;
    ImageView examineImage;
    //未查看十档行情字样
    TextView examineText;
    //折叠全屏布局
    RelativeLayout smallLayout;
    //三个点的布局
    RelativeLayout threeLayout;
    //四个点的布局
    RelativeLayout fourLayout;
    /**
     * Shared singleton; its isStatusCode(header.status) test splits the decisions here into two
     * display paths.
     */
    AppController appConfig = AppController.getInstance();
    /**
     * Handed in by the owner and passed on to each page; it may be null, which PagerCallbackImpl
     * checks before use.
     */
    WudangLayoutListener callback;
    /**
     * Latest header and quote data; written by updateStockAt and updateStock, then read later by
     * the refresh methods, bindBigView and onDataLoaded.
     */
    ResultInfo quote;
    QuoteData stockInfo;

    /**
     * Pages get the full parent width and a fixed height of 150 dp converted to pixels. parentSize
     * is kept so that bindSmallView can stretch the folded layout to the parent height.
     */
    public SmallHqView(Context context, View container, PageConfig parentSize, int requestedPage, WudangLayoutListener foregroundHandler) {
        super(context, container, parentSize, requestedPage);
        this.parentSize = parentSize;
        childSize = new PageConfig(0, 0, parentSize.width, AppController.getInstance().dpToPixels(150));
        this.callback = foregroundHandler;
    }

    /**
     * Full update used with a requested page: rebuilds the layout where the flags call for it,
     * binds the requested page with the new data and moves the pager to that page.
     */
    public void updateStockAt(ResultInfo header, QuoteData data, int requestedPage) {
        this.bigViewPager = null;
        // quote must be assigned before any bind call below, because bindBigView reads this.quote
        // to choose between three and four dots.
        this.quote = header;
        this.stockInfo = data;
        // When isStatusCode holds, ready is checked first, then closed, then failed, and together
        // they pick the layout; otherwise a single pager layout is used.
        if (this.appConfig.isStatusCode(header.status)) {
            Logger.log("JX_HQ_SMALL", "港股");
            if (header.ready) {
                Logger.log("JX_HQ_SMALL", "登陆了");
                // isStatusCode, ready and closed all hold here, so bindBigView shows four dots,
                // matching the trade page that buildPageViews adds under the same condition.
                if (header.closed) {
                    Logger.log("JX_HQ_SMALL", "有权限");
                    // 有权限
                    this.removeAllViews();
                    currentView = View.inflate(this.getContext(),
                            R.layout.jx_hq_small, null);
                    currentView.setLayoutParams(new LinearLayout.LayoutParams(
                            this.getContentWidth(), this.getContentHeight()));
                    this.addView(currentView);
                    this.bindBigView(currentView, false);
                    this.bindData(currentView, header);

                } else {
                    // 港股没有开通
                    Logger.log("JX_HQ_SMALL", "无权限");
                    // Unlike the branches around it, this one rebuilds only while no pager exists,
                    // so repeated updates keep the current pager and its page; bindSmallView adds
                    // the purchase banner.
                    if (header.failed) {
                        Logger.log("JX_HQ_SMALL", "标的券");
                        // 标的券
                        if (viewPager == null) {
                            this.removeAllViews();
                            currentView = View.inflate(this.getContext(),
                                    R.layout.jx_hq_small, null);
                            currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                    this.getContentWidth(), this.getContentHeight()));
                            this.addView(currentView);
                            this.bindSmallView(currentView, false);
                            this.bindData(currentView, header);
                        }
                    } else {
                        // Shows jx_unlogin with its buy area hidden; this layout binds no pager.
                        Logger.log("JX_HQ_SMALL", "非标的券");
                        // 非标的券
                        this.removeAllViews();
                        currentView = View.inflate(this.getContext(),
                                R.layout.jx_unlogin, null);
                        currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                this.getContentWidth(), this.getContentHeight()));
                        this.addView(currentView);
                        RelativeLayout smallleft = (RelativeLayout) currentView
                                .findViewById(R.id.buywudangLayout);
                        smallleft.setVisibility(View.GONE);
                    }
                }
            } else {
                // 权限未登陆
                Logger.log("JX_HQ_SMALL", "未登陆");
                // Not ready: shows jx_unlogin with a fixed login prompt, and the buy area is
                // visible only when failed is true.
                this.removeAllViews();
                currentView = View.inflate(this.getContext(),
                        R.layout.jx_unlogin, null);
                currentView.setLayoutParams(new LinearLayout.LayoutParams(
                        this.getContentWidth(), this.getContentHeight()));
                this.addView(currentView);
                TextView promptText = (TextView) currentView
                        .findViewById(R.id.examineText);
                promptText.setText("登录查看五档行情");
                RelativeLayout smallleft = (RelativeLayout) currentView
                        .findViewById(R.id.buywudangLayout);
                if (header.failed) {

                    Logger.log("JX_HQ_SMALL", "标的券");
                    smallleft.setVisibility(View.VISIBLE);
                } else {

                    Logger.log("JX_HQ_SMALL", "非标的券");
                    // 非标的券
                    smallleft.setVisibility(View.GONE);
                }

                // Tapping anywhere runs ReloadClickListener, which clears viewPager so that the
                // next updateStock rebuilds the layout.
                currentView.setOnClickListener(new ReloadClickListener(this));
            }
        } else {
            // A股
            Logger.log("JX_HQ_SMALL", "A股");
            // Rebuilds only when no pager exists, so later calls keep the pager and just rebind
            // the requested page. bindBigView shows three dots here because isStatusCode is false.
            if (this.viewPager == null) {
                this.removeAllViews();
                currentView = View.inflate(this.getContext(),
                        R.layout.jx_hq_small, null);
                currentView.setLayoutParams(new LinearLayout.LayoutParams(
                        this.getContentWidth(), this.getContentHeight()));
                this.addView(currentView);
                this.bindBigView(currentView, true);
                this.bindData(currentView, header);

            }
        }

        // Indices follow the order in which buildPageViews adds pages; case 3 applies only when
        // the fourth page, the trade page, exists.
        switch (requestedPage) {
            //第一页（价格）
            case 0: {

                // With null data the price page is not rebound and is left as it was.
                if (data != null) {
                    this.quote = header;
                    this.stockInfo = data;
                    priceController = (DepthBarView) this.pricePage;
                    priceController.bindQuote(data, this.callback);
                }
                break;
            }
            //第二页（分笔）
            case 1: {
                this.refreshVolume();
                break;
            }
            //第三页（汇总）
            case 2: {
                this.refreshDetail();

                break;
            }
            //第四页（交易）
            case 3: {
                // stockInfo was set to data above, so the trade page receives the new price
                // together with the header.
                if (data != null) {
                    this.tradeController = (TradePage) this.tradePage;
                    tradeController.setData(header, this.callback, this.stockInfo.getPrice());
                }
                break;
            }
            default:
                break;
        }

        // Skipped when the shown layout has no pager; otherwise it selects the requested page and
        // installs the tap handler that opens the enlarged layout.
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(requestedPage);
            this.viewPager.setTapListener(new PagerCallbackImpl(this));
        }
    }

    /**
     * Periodic refresh: with a pager bound, only page 0 is rebound. Without one, the layout is
     * rebuilt from the header flags much as in updateStockAt, with an added check of
     * AppController.currentIndex and different click handlers.
     */
    public void updateStock(ResultInfo header, QuoteData data) {
        this.quote = header;
        if (data != null) {
            this.stockInfo = data;
            // Replaces the placeholder price "--" with "0" in the passed object itself, so every
            // later reader of stockInfo.getPrice() sees "0"; a null price is left as is.
            if (data.getPrice() != null && data.getPrice().equals("--")) {
                data.setPrice("0");
            }
        }

        // Pages 1 to 3 are not refreshed here; they reload when selected or through
        // refreshCurrentPage.
        if (this.viewPager != null) {
            if (this.viewPager.getCurrentItem() == 0 && data != null) {

                this.priceController = (DepthBarView) this.pricePage;
                this.priceController.bindQuote(data, this.callback);
            }
        } else {
            if (this.appConfig.isStatusCode(header.status)) {
                Logger.log("JX_HQ_SMALL", "港股");
                if (header.ready) {
                    // When currentIndex is not 0, the jx_foreignflag notice replaces the quotes
                    // even for a ready header.
                    if (AppController.currentIndex == 0) {
                        Logger.log("JX_HQ_SMALL", "登陆了");
                        if (header.closed) {
                            Logger.log("JX_HQ_SMALL", "有权限");
                            // 有权限
                            this.removeAllViews();
                            currentView = View.inflate(this.getContext(),
                                    R.layout.jx_hq_small, null);
                            currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                    this.getContentWidth(), this.getContentHeight()));
                            this.addView(currentView);
                            this.bindBigView(currentView, false);
                            this.bindData(currentView, header);

                        } else {
                            // 港股没有开通
                            Logger.log("JX_HQ_SMALL", "无权限");
                            if (header.failed) {
                                Logger.log("JX_HQ_SMALL", "标的券");
                                // 标的券
                                if (this.viewPager == null) {
                                    this.removeAllViews();
                                    currentView = View.inflate(this.getContext(),
                                            R.layout.jx_hq_small, null);
                                    currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                            this.getContentWidth(), this.getContentHeight()));
                                    this.addView(currentView);
                                    this.bindSmallView(currentView, false);
                                    this.bindData(currentView, header);
                                }
                            } else {
                                Logger.log("JX_HQ_SMALL", "非标的券");
                                // 非标的券
                                this.removeAllViews();
                                currentView = View.inflate(this.getContext(),
                                        R.layout.jx_unlogin, null);
                                currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                        this.getContentWidth(), this.getContentHeight()));
                                this.addView(currentView);
                                RelativeLayout smallleft = (RelativeLayout) currentView
                                        .findViewById(R.id.buywudangLayout);
                                smallleft.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Notice layout with two tap targets: the image runs DetailClickListener2
                        // and the text runs DetailClickListener. No pager is bound here, so
                        // viewPager stays null and the next updateStock rebuilds again.
                        this.removeAllViews();
                        currentView = View.inflate(this.getContext(),
                                R.layout.jx_foreignflag, null);
                        currentView.setLayoutParams(new LinearLayout.LayoutParams(
                                this.getContentWidth(), this.getContentHeight()));
                        this.addView(currentView);
                        //文字
                        TextView textview = (TextView) currentView.findViewById(R.id.jx_foreignflag_textview);
                        //点击区域
                        TextView buyshiditextview = (TextView) currentView.findViewById(R.id.jx_foreignflag_buyshidangtextview);
                        textview.setText("根据联交所规定，港股通五档行情仅面向内地个人\n投资者开放。");
                        View buyshidangimageview = currentView.findViewById(R.id.jx_foreignflag_buyshidangimageview);
                        buyshidangimageview.setOnClickListener(new DetailClickListener2(this));
                        buyshiditextview.setText("其他类型投资者可以购买十档行情");
                        buyshiditextview.setOnClickListener(new DetailClickListener(this));
                    }
                } else {
                    // 权限未登陆
                    Logger.log("JX_HQ_SMALL", "未登陆");
                    this.removeAllViews();
                    currentView = View.inflate(this.getContext(),
                            R.layout.jx_unlogin, null);
                    currentView.setLayoutParams(new LinearLayout.LayoutParams(
                            this.getContentWidth(), this.getContentHeight()));
                    this.addView(currentView);
                    TextView promptText = (TextView) currentView
                            .findViewById(R.id.examineText);
                    promptText.setText("登录查看五档行情");
                    RelativeLayout smallleft = (RelativeLayout) currentView
                            .findViewById(R.id.buywudangLayout);
                    if (header.failed) {

                        Logger.log("JX_HQ_SMALL", "标的券");
                        smallleft.setVisibility(View.VISIBLE);
                    } else {

                        Logger.log("JX_HQ_SMALL", "非标的券");
                        // 非标的券
                        smallleft.setVisibility(View.GONE);
                    }

                    // This path uses ClosePagerClickListener, where updateStockAt uses
                    // ReloadClickListener for the same layout.
                    currentView.setOnClickListener(new ClosePagerClickListener(
                            this));
                }
            } else {
                // A股
                Logger.log("JX_HQ_SMALL", "A股");
                // This branch runs only without a pager, so it rebuilds unconditionally;
                // bindBigView shows three dots because isStatusCode is false.
                this.removeAllViews();
                currentView = View.inflate(this.getContext(),
                        R.layout.jx_hq_small, null);
                currentView.setLayoutParams(new LinearLayout.LayoutParams(
                        this.getContentWidth(), this.getContentHeight()));
                this.addView(currentView);
                this.bindBigView(currentView, true);
                this.bindData(currentView, header);
            }

            // A rebuild above may have bound a new pager. If it is on page 0, it gets the
            // PageSelectListener tap handler and the price page is filled, which is skipped while
            // pricePage is still null.
            if (this.viewPager != null && this.viewPager.getCurrentItem() == 0) {
                this.viewPager.setTapListener(new PageSelectListener(this));
                if (data != null) {
                    priceController = (DepthBarView) this.pricePage;
                    if (this.priceController != null) {
                        this.priceController.bindQuote(data, this.callback);

                    }
                }
            }
        }
    }


    /**
     * Reloads the visible page for indices 1 to 3 from stored state; page 0 is left to
     * updateStock, and without a pager nothing happens.
     */
    public void refreshCurrentPage() {
        if (this.viewPager != null) {
            if (this.viewPager.getCurrentItem() == 1) {
                this.refreshVolume();
            } else if (this.viewPager.getCurrentItem() == 2) {
                this.refreshDetail();

            } else if (this.viewPager.getCurrentItem() == 3) {
                // The trade page needs a price, so it waits until quote data has arrived.
                if (this.stockInfo != null) {
                    this.tradeController = (TradePage) this.tradePage;
                    tradeController.setData(quote, this.callback,
                            this.stockInfo.getPrice());
                }
            }
        }
    }


    /**
     * Returns the jx_hq_small_notinit placeholder, sized to the content area, without adding it to
     * this panel; it also replaces currentView.
     */
    @Override
    public View onRefreshNewest() {
        currentView = View.inflate(this.getContext(),
                R.layout.jx_hq_small_notinit, null);
        currentView.setLayoutParams(new LinearLayout.LayoutParams(
                this.getContentWidth(), this.getContentHeight()));
        return currentView;
    }


    /**
     * Chooses between two fixed titles from AppConstants by AppController.hasOptionFlag; it does
     * nothing until buildPageViews has found promptText.
     */
    public void updatePromptText() {
        if (promptText != null) {
            if (AppController.hasOptionFlag) {
                promptText.setText(AppConstants.upgradeTitleAlt);
            } else {
                promptText.setText(AppConstants.upgradeTitle);
            }

        }

    }


    /**
     * Builds the pager pages in a fixed order: price, volume, detail, then trade only when
     * isStatusCode, closed and ready all hold, so the list holds three or four views. The indices
     * used by onPageSelected, refreshCurrentPage and updateStockAt depend on this order.
     */
    @Override
    public ArrayList buildPageViews(ResultInfo header) {

        // Found once and cached, so currentView must already hold a layout with
        // promptupgradeshidang the first time this runs.
        if (promptText == null) {
            promptText = (TextView) currentView
                    .findViewById(R.id.promptupgradeshidang);
        }
        updatePromptText();
        // Shown only for codes that StockTypes.isSupportedCode accepts with this status and
        // message.
        if (StockTypes.isSupportedCode(header.status, header.message)) {
            promptText.setVisibility(View.VISIBLE);
        } else {
            promptText.setVisibility(View.GONE);
        }

        ArrayList array = new ArrayList();
        // Each page is created on the current activity with the shared childSize and hostView,
        // plus its own fixed number, passed on as given.
        this.pricePage = new DepthBarView(AppController.currentActivity,
                this.hostView, this.childSize,
                2100);
        this.volumePage = new DepthDetailView(
                AppController.currentActivity, this.hostView,
                this.childSize, 2102);
        this.detailPage = new SummaryPanel(AppController.currentActivity,
                this.hostView, this.childSize, 2101);
        array.add(this.pricePage);
        array.add(this.volumePage);
        array.add(this.detailPage);
        // Same condition as the four-dot indicator in bindBigView, which keeps the number of dots
        // equal to the number of pages.
        if (this.appConfig.isStatusCode(header.status)) {
            if (header.closed && header.ready) {
                this.tradePage = new TradePage(AppController.currentActivity,
                        this.hostView, this.childSize, 2103);
                array.add(tradePage);
            }
        }
        return array;
    }


    /**
     * Moves indicator focus to the selected page and refreshes that page. With four pages, pages 0
     * to 3 focus fourleft1, fourleft2, fourright1 and fourright2 by layout id; with three pages,
     * left, center and right. Example: page 2 in the four-page case focuses fourright1 and reloads
     * the detail page.
     */
    @Override
    public void onPageSelected(int page, ResultInfo header) {
        switch (page) {
            case 0: {
                // The buy area reappears only on page 0 with isStatusCode and ready; pages 1 and 2
                // hide it, and so does page 3 when it exists.
                if (this.appConfig.isStatusCode(header.status)) {
                    if (header.ready) {
                        smallBuyLayout.setVisibility(View.VISIBLE);
                    }
                }

                // closed and ready decide which indicator is live, matching the choice made in
                // bindBigView.
                if (this.appConfig.isStatusCode(header.status)) {
                    if (header.closed && header.ready) {
                        this.fourLeftOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourLeftInner
                                .setBackgroundResource(R.drawable.jx_onfocus);
                        this.fourRightInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                    } else {
                        this.leftImage.setBackgroundResource(R.drawable.jx_onfocus);
                        this.centerImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.rightImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                    }
                } else {
                    this.leftImage.setBackgroundResource(R.drawable.jx_onfocus);
                    this.centerImage.setBackgroundResource(R.drawable.jx_unonfocus);
                    this.rightImage.setBackgroundResource(R.drawable.jx_unonfocus);
                }
                break;
            }
            case 1: {
                // INVISIBLE rather than GONE keeps the area's space reserved in the layout.
                smallBuyLayout.setVisibility(View.INVISIBLE);
                if (this.appConfig.isStatusCode(header.status)) {
                    if (header.closed && header.ready) {
                        this.fourLeftOuter
                                .setBackgroundResource(R.drawable.jx_onfocus);
                        this.fourLeftInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                    } else {
                        this.leftImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.centerImage
                                .setBackgroundResource(R.drawable.jx_onfocus);
                        this.rightImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                    }
                } else {
                    this.leftImage.setBackgroundResource(R.drawable.jx_unonfocus);
                    this.centerImage.setBackgroundResource(R.drawable.jx_onfocus);
                    this.rightImage.setBackgroundResource(R.drawable.jx_unonfocus);
                }
                // 刷新成交明细
                this.refreshVolume();
                break;
            }
            // Page 3 exists only in the four-page case, so otherwise this case changes nothing.
            case 3: {
                if (this.appConfig.isStatusCode(header.status)) {
                    if (header.closed && header.ready) {
                        if (this.stockInfo != null) {
                            this.tradeController = (TradePage) this.tradePage;
                            tradeController.setData(header, this.callback,
                                    this.stockInfo.getPrice());
                        }
                        smallBuyLayout.setVisibility(View.INVISIBLE);
                        this.fourLeftOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourLeftInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightOuter
                                .setBackgroundResource(R.drawable.jx_onfocus);
                    }
                }
                break;
            }
            case 2: {
                smallBuyLayout.setVisibility(View.INVISIBLE);
                if (this.appConfig.isStatusCode(header.status)) {
                    if (header.closed && header.ready) {
                        this.fourLeftOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourLeftInner
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.fourRightInner
                                .setBackgroundResource(R.drawable.jx_onfocus);
                        this.fourRightOuter
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                    } else {
                        this.leftImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.centerImage
                                .setBackgroundResource(R.drawable.jx_unonfocus);
                        this.rightImage
                                .setBackgroundResource(R.drawable.jx_onfocus);
                    }
                } else {
                    this.leftImage.setBackgroundResource(R.drawable.jx_unonfocus);
                    this.centerImage
                            .setBackgroundResource(R.drawable.jx_unonfocus);
                    this.rightImage.setBackgroundResource(R.drawable.jx_onfocus);
                }

                // Runs without the stockInfo check that refreshVolume uses, since the detail page
                // takes only the header.
                this.refreshDetail();
                break;
            }

            default:
                break;
        }

    }

    /**
     * Skipped until quote data has arrived, because the volume page needs its price; the header
     * comes from the stored quote.
     */
    public void refreshVolume() {

        if (this.stockInfo != null) {
            this.volumeController = (DepthDetailView) this.volumePage;
            this.volumeController.bindStock(this.quote,
                    this.stockInfo.getPrice(), this.callback);
        }
    }

    /**
     * Uses only the stored header, so it does not wait for quote data.
     */
    public void refreshDetail() {
        this.detailController = (SummaryPanel) this.detailPage;
        this.detailController.load(this.quote, this.callback);
    }

    /**
     * Shows the buy area on page 0 in the isStatusCode and ready case, then wires the prompt to
     * TradeClickListener. viewPager, quote and promptText are dereferenced without checks, so a
     * pager must be bound and buildPageViews must have run first.
     */
    @Override
    public void onDataLoaded() {
        if (viewPager.getCurrentItem() == 0 && this.appConfig.isStatusCode(this.quote.status)
                && this.quote.ready) {
            smallBuyLayout.setVisibility(View.VISIBLE);
        }
        promptText.setOnClickListener(new TradeClickListener(this));
    }


    /**
     * Binds the pager and the three-dot indicator with the first dot focused, stretches the folded
     * layout to the parent height and shows the purchase banner on every call.
     */
    public void bindSmallView(View rootView, boolean type) {
        this.viewPager = (JX_viewpager) rootView
                .findViewById(R.id.jx_hq_pager_small);
        this.centerImage = (ImageView) rootView
                .findViewById(R.id.centerimage);
        this.centerImage.setBackgroundResource(R.drawable.jx_unonfocus);
        this.leftImage = (ImageView) rootView.findViewById(R.id.leftimage);
        this.leftImage.setBackgroundResource(R.drawable.jx_onfocus);
        this.rightImage = (ImageView) rootView.findViewById(R.id.rightimage);
        this.rightImage.setBackgroundResource(R.drawable.jx_unonfocus);

        smallBuyLayout = (RelativeLayout) rootView.findViewById(R.id.small_buywudangLayout);
        // Looked up through this rather than rootView, so rootView must already be added; each
        // caller calls addView first.
        smallLayout = (RelativeLayout) this.findViewById(R.id.jx_hq_small_layout);

        // If the layout params are not RelativeLayout params, the cast fails, the stack trace is
        // printed and the inflated height stays.
        try {

            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) smallLayout
                    .getLayoutParams();
            layoutParams.height = parentSize.getHeight();
            Logger.log("ddd", String.valueOf(parentSize.getHeight()));
            smallLayout.setLayoutParams(layoutParams);

        } catch (ClassCastException e) {

            e.printStackTrace();
        }

        this.examineImage = (ImageView) rootView.findViewById(R.id.examineView);
        this.examineText = (TextView) rootView.findViewById(R.id.examineText);
        this.fourLeftOuter = (ImageView) rootView.findViewById(R.id.fourleft2);
        this.fourLeftInner = (ImageView) rootView.findViewById(R.id.fourleft1);
        this.fourRightInner = (ImageView) rootView.findViewById(R.id.fourright1);
        this.fourRightOuter = (ImageView) rootView.findViewById(R.id.fourright2);

        this.threeLayout = (RelativeLayout) rootView.findViewById(R.id.threeLayout_dian);
        this.fourLayout = (RelativeLayout) rootView.findViewById(R.id.fourLayout_dian);

        // This path is reached only when closed is false, so buildPageViews adds no trade page and
        // three dots match the page count.
        this.threeLayout.setVisibility(View.VISIBLE);
        this.fourLayout.setVisibility(View.GONE);


        smallBuyLayout.setVisibility(View.VISIBLE);
        this.examineImage.setVisibility(View.VISIBLE);
        this.examineText.setVisibility(View.VISIBLE);
        this.examineText.setText("未购买十档行情，立即购买");

        // Tapping the banner runs FullscreenClickListener.
        smallBuyLayout.setOnClickListener(new FullscreenClickListener(this));

    }

    /**
     * Binds the same widgets as bindSmallView but keeps the inflated height, and picks the
     * indicator from the stored quote: four dots and a tappable prompt when isStatusCode, closed
     * and ready all hold, else three dots with the banner, image and text hidden.
     */
    public void bindBigView(View rootView, boolean type) {
        this.viewPager = (JX_viewpager) rootView
                .findViewById(R.id.jx_hq_pager_small);
        this.centerImage = (ImageView) rootView
                .findViewById(R.id.centerimage);
        this.centerImage.setBackgroundResource(R.drawable.jx_unonfocus);
        this.leftImage = (ImageView) rootView.findViewById(R.id.leftimage);
        this.leftImage.setBackgroundResource(R.drawable.jx_onfocus);
        this.rightImage = (ImageView) rootView.findViewById(R.id.rightimage);
        this.rightImage.setBackgroundResource(R.drawable.jx_unonfocus);

        smallBuyLayout = (RelativeLayout) rootView.findViewById(R.id.small_buywudangLayout);
        smallLayout = (RelativeLayout) this.findViewById(R.id.jx_hq_small_layout);
        this.examineImage = (ImageView) rootView.findViewById(R.id.examineView);
        this.examineText = (TextView) rootView.findViewById(R.id.examineText);
        this.fourLeftOuter = (ImageView) rootView.findViewById(R.id.fourleft2);
        this.fourLeftInner = (ImageView) rootView.findViewById(R.id.fourleft1);
        this.fourRightInner = (ImageView) rootView.findViewById(R.id.fourright1);
        this.fourRightOuter = (ImageView) rootView.findViewById(R.id.fourright2);

        this.threeLayout = (RelativeLayout) rootView.findViewById(R.id.threeLayout_dian);
        this.fourLayout = (RelativeLayout) rootView.findViewById(R.id.fourLayout_dian);

        // Reads this.quote, so callers must set it first; this is the same condition
        // buildPageViews uses to add the trade page.
        if (this.appConfig.isStatusCode(quote.status) && this.quote.closed && this.quote.ready) {
            this.threeLayout.setVisibility(View.GONE);
            this.fourLayout.setVisibility(View.VISIBLE);
            smallBuyLayout.setVisibility(View.VISIBLE);
            this.examineText.setVisibility(View.VISIBLE);
            this.examineText.setText("点击查看十档行情");
            this.examineImage.setVisibility(View.GONE);
            // Tapping the prompt text runs SelectClickListener.
            this.examineText.setOnClickListener(new SelectClickListener(this));

            // Page 0 focuses fourleft1, as in onPageSelected.
            this.fourLeftInner.setBackgroundResource(R.drawable.jx_onfocus);
            this.fourLeftOuter.setBackgroundResource(R.drawable.jx_unonfocus);
            this.fourRightInner.setBackgroundResource(R.drawable.jx_unonfocus);
            this.fourRightOuter.setBackgroundResource(R.drawable.jx_unonfocus);
        } else {
            this.threeLayout.setVisibility(View.VISIBLE);
            this.fourLayout.setVisibility(View.GONE);
            smallBuyLayout.setVisibility(View.GONE);
            this.examineImage.setVisibility(View.GONE);
            this.examineText.setVisibility(View.GONE);
        }
    }
}
