/*
 * Hosts a horizontally paged set of quote sub-pages and passes the owner's focus, refresh,
 * loading, back-key and command calls on to the page the pager currently shows. The constructor
 * picks the page ids from the app tab count and the current market, then onShow builds the
 * TztViewPager, after which the refresh timer starts and the button row loads.
 * HqPageChangeListener writes scrollState and currentPage back into this object. Because
 * requestData only activates the pager while scrollState is 0, data is requested only after a
 * swipe settles. Most delegation goes through viewPager.getPageView(-1).
 */
package com.landavan.android.simple.hq;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.CallBackGetData;
import com.landavan.android.simple.callback.CallbackHolder;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.viewpager.PageEventListener;
import com.landavan.android.simple.tool.viewpager.TztViewPager;

import java.util.LinkedList;

public class HqViewFlow extends LayoutBase {
    /**
     * Ordered ids of the inner pages, filled by initPageIds and handed to the pager; its size also
     * drives the market-switch check in requestData.
     */
    private LinkedList pageIds = new LinkedList();
    /**
     * Mode passed to the constructor; defaultPageIndex maps it to the initial page.
     */
    private int mode2 = 0;

    /**
     * Market seen at construction, kept only when positive; requestData compares it with the
     * current market to detect a switch.
     */
    private int cachedAccountId = 0;
    /**
     * Settings key whose value loadCommonButtons parses into the button row.
     */
    private String configKey = "coml2";
    private ViewGroupBase container;
    /**
     * currentPage and scrollState are both written by HqPageChangeListener; a scrollState of 0
     * means scrolling has stopped.
     */
    int currentPage = 0;
    int scrollState = 0;
    private PageEventListener pageListener = new HqPageChangeListener(this);
    TztViewPager viewPager;

    public HqViewFlow(Activity activity, View hostView, int mode,
                      PageConfig base) {
        super(activity, hostView, base, mode, false);
        pageIds.clear();
        initPageIds();
        state.pageId = 1599;
        mode2 = mode;
        if (AppController.pageHistory.getMarket() > 0)
            cachedAccountId = AppController.pageHistory.getMarket();
        // The page id is stored in settings right after it is set, so readers of
        // PARAM_HQMENUACTION see 1599.
        QuoteUtils.writeSetting("PARAM_HQMENUACTION", "" + state.pageId);

        // When hosted in a MyScrollView, the pager is attached to its parentGroup rather than to
        // the scroll view itself.
        if (hostView instanceof MyScrollView)
            container = ((MyScrollView) hostView).parentGroup;
        else
            container = (ViewGroupBase) hostView;

        // The guard keeps a second timer from starting when one already exists.
        if (timerTask == null)
            startTimer(this, globals.refreshInterval);
        CallbackHolder.listener = new CallBackGetData();
        // onShow must run before the other calls, since it creates viewPager; refresh2,
        // setLoading, onBack and onCommand use viewPager without checking for null.
        this.onShow();
        this.onDataChanged();
        loadCommonButtons();
        // As the last step, the current stock from the page history is pushed onto the global
        // stack.
        globals.pushPage(new StockItem(AppController.pageHistory.getName(),
                AppController.pageHistory.getCode(), AppController.pageHistory.getMarket()));
    }

    @Override
    public void requestData(boolean parametertState) {
        // 只在整屏滚动完才作渲染
        if (this.scrollState == 0) {
            // A positive cached market that differs from the current one marks a market switch.
            // The cache is updated first, so the check fires once per switch.
            if (cachedAccountId > 0 && cachedAccountId != AppController.pageHistory.getMarket()) {
                cachedAccountId = (AppController.pageHistory.getMarket());
                // A single-page list only comes from the isCreateCode branches of initPageIds. So
                // when the list shape no longer fits the new market, item 1600 or 1601 is checked
                // instead of requesting data.
                if (pageIds.size() == 1) {
                    if (!globals.isCreateCode(AppController.pageHistory.getMarket())) {
                        this.setItemChecked(1600, false);
                        return;
                    }
                } else {
                    if (globals.isCreateCode(AppController.pageHistory.getMarket())) {
                        this.setItemChecked(1601, false);
                        return;
                    }
                }
            }

            Logger.log("createReq",
                    "HqViewFlow.createReq.2,action=20109");
            // Otherwise the pager is activated with the caller's flag.
            viewPager.setPageActive(parametertState);
        }
    }

    @Override
    public void onFocusChanged(boolean parametertState) {
        // Starts the refresh timer, as the constructor does, while none runs.
        if (timerTask == null)
            startTimer(this, globals.refreshInterval);
        super.onFocusChanged(parametertState);
        // The base class handles the focus change first, then it is passed to the shown page.
        FormEvents form = (FormEvents) viewPager
                .getPageView(-1);
        if (form != null)
            form.onFocusChanged(parametertState);
    }

    @Override
    public int getCurrentType() {
        // This may be called before onShow builds the pager, so a missing pager or page reports
        // -1.
        if (viewPager == null)
            return -1;
        FormEvents form = (FormEvents) viewPager
                .getPageView(-1);
        return (form == null ? -1 : form.getCurrentType());
    }

    @Override
    public void refresh2() {
        super.refresh2();
        FormEvents form = (FormEvents) viewPager
                .getPageView(-1);
        if (form != null)
            form.refresh2();

    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Pages may be FormBase or LayoutBase; other view types do not receive the loading flag.
        View form = viewPager.getPageView(-1);
        if (form != null) {
            if (form instanceof FormBase)
                ((FormBase) form).setLoading(loading);
            else if (form instanceof LayoutBase) {
                ((LayoutBase) form).setLoading(loading);
            }
        }
    }

    @Override
    public boolean onKeyAction(int value) {
        // Only the back key is acted on, yet true is returned for every key value.
        switch (value) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                break;
        }
        return true;
    }

    @Override
    public void onBack() {
        FormEvents form = (FormEvents) viewPager
                .getPageView(-1);
        if (form != null)
            form.onBack();
    }

    @Override
    public void onCommand(KeyButton aButton) {
        switch (aButton.value) {
            // Command 1000 goes straight to the base class, and 1108 re-runs requestData with
            // false.
            case 1000:
                super.onCommand(aButton);
                break;
            case 1108:
                this.requestData(false);
                break;
            // Command 1119 is forwarded only when the shown page's type is 1004, 1604 or 1601. Any
            // exception from the page is ignored and the command is dropped.
            case 1119: {
                try {
                    FormEvents form = (FormEvents) viewPager
                            .getPageView(-1);
                    if (form != null && (form.getCurrentType() == 1004 || form.getCurrentType() == 1604 || form.getCurrentType() == 1601))
                        form.onCommand(aButton);

                } catch (Exception e) {
                }
                break;
            }

            default:
                // Every other command except 1514 first cancels the base timer.
                if (aButton.value != 1514)
                    super.cancelTimer();
                View scroll = null;
                LinkedList pageMenuIds = pageIds;
                // A command matching an inner page id goes to the shown page, unwrapped from a
                // MyScrollView if needed, and returns without reaching super. Unmatched commands
                // fall through to the base class.
                for (int i = 0; i < pageMenuIds.size(); i++) {
                    // 命令属于内部页面时交给当前页处理
                    if (aButton.value == (Integer) pageMenuIds.get(i)) {
                        scroll = viewPager;
                        if (viewPager instanceof TztViewPager)
                            scroll = viewPager
                                    .getPageView(-1);

                        if (scroll != null) {
                            if (scroll instanceof MyScrollView)
                                scroll = ((MyScrollView) scroll).content;

                            if (scroll != null && scroll instanceof FormEvents)
                                ((FormEvents) scroll)
                                        .onCommand(aButton);
                        }
                        return;
                    }
                }
                super.onCommand(aButton);
                break;
        }
    }

    @Override
    public void cancelTimer() {
        // Cancelling is widened to every inner page by routing through onRefreshNewest.
        onRefreshNewest();
    }

    public void onRefreshNewest() {
        // The base timer stops first, then each page from 0 to getPageCount()-1 in turn, so three
        // pages cancel pages 0, 1 and 2. Each page, or a MyScrollView page's content, is cast to
        // FormEvents.
        super.cancelTimer();
        View scroll = null;
        if (viewPager instanceof TztViewPager) {
            int count = viewPager.getPageCount();
            for (int i = 0; i < count; i++) {
                scroll = viewPager.getPageView(i);
                if (scroll != null) {
                    if (scroll instanceof MyScrollView)
                        scroll = ((MyScrollView) scroll).content;
                    ((FormEvents) scroll).cancelTimer();
                }
            }
            return;
        }
        if (viewPager instanceof FormEvents) {
            ((FormEvents) viewPager).cancelTimer();
        }
    }

    @Override
    public void onShow() {
        // The indicator height is one pixel more than the font height, but never below
        // minIndicatorHeight in pixels. For example, a font height of 20 with a floor of 30 px
        // gives 30.
        int height = FormBase.computeFontHeight();
        int pageHeight = height + 1;

        if (pageHeight < globals.dpToPixels(globals.minIndicatorHeight))
            pageHeight = globals.dpToPixels(globals.minIndicatorHeight);
        // A new pager is built on each call, sized to baseBounds. Page data is set before
        // selectPage picks the start index, and the listener is set before showPages.
        int index = defaultPageIndex();
        viewPager = new TztViewPager(this.getContext());
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                baseBounds.getWidth(), baseBounds.getHeight()));
        viewPager.setActivity(AppController.currentActivity);
        viewPager.setGroup(container);
        viewPager.setBounds(baseBounds);
        // 设置内部页面
        viewPager.setPageData(pageIds);
        viewPager.selectPage(index);
        viewPager.setPointHeight(pageHeight);
        viewPager.setPageChangeListener(pageListener);
        viewPager.showPages();
        addView(viewPager);
    }

    @Override
    public void onDataChanged() {
        // A data change reopens the info dialog through requestInfo rather than sending a request
        // directly.
        requestInfo();
    }

    public void requestInfo() {
        // The dialog text comes from the host view group's buildTradeText(1).
        this.openDialog(globals.toViewGroup(hostView).buildTradeText(1), "", "");
    }

    @Override
    public void loadCommonButtons() {
        // The button table is parsed from the system setting stored under configKey, then added as
        // one row.
        buttonData = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue(configKey, 9));
        this.addButtonRow(buttonData);
    }

    /**
     * Giving the index page when the page is first created
     *
     * @return
     */
    private int defaultPageIndex() {
        int index = 0;
        // The first group of modes starts on page 1. The second starts on page 2 unless the market
        // is a create-code one, the third on page 0, and any other mode on page 1. For example,
        // mode 1004 with a non-create-code market gives 2.
        switch (mode2) {
            case 1002:
            case 1003:
            case 1020:
            case 1024:
            case 1250:
            case 1252:
            case 1540:
            case 1541:
            case 1605:
            case 1627:
                index = 1;
                break;
            case 1004:
            case 1031:
            case 1032:
            case 1033:
            case 1235:
            case 1236:
            case 1237:
            case 1238:
            case 1239:
            case 1240:
            case 1241:
            case 1242:
            case 1604:
                if (!globals.isCreateCode(AppController.pageHistory.getMarket())) {
                    index = 2;
                }
                break;
            case 1021:
            case 1025:
            case 1511:
            case 1621:
            case 1946:
                break;
            default:
                index = 1;
                break;
        }
        // A stored PARAM_INFO_SELEETED of 0 or more overrides the mode default. initPageIds stores
        // "0" for tab counts 2800 and 1602 before this runs.
        int selected = QuoteUtils.parseIntOrDefault(
                QuoteUtils.readSetting("PARAM_INFO_SELEETED", true));
        return selected >= 0 ? selected : index;
    }

    /**
     * 初始化内部页面列表
     */
    private void initPageIds() {
        // Page ids depend on the app tab count and the market. Every single-page list is just
        // 1601, which requestData relies on.
        if (AppController.appState.tabCount == 2800) {
            if (globals.isStatusCode(AppController.pageHistory.getMarket())) {
                pageIds.add(1600);
                pageIds.add(1601);
                pageIds.add(1602);
                pageIds.add(1995);
            } else if (globals.isCreateCode(AppController.pageHistory.getMarket())) {
                pageIds.add(1601);
            } else {
                pageIds.add(1600);
                pageIds.add(1601);
                pageIds.add(1602);
            }
            // 复位默认选中页
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
        } else if (AppController.appState.tabCount == 1602) {
            if (globals.isCreateCode(AppController.pageHistory.getMarket())) {
                pageIds.add(1601);
            } else {
                pageIds.add(1600);
                pageIds.add(1601);
                pageIds.add(1039);
            }
            // 复位默认选中页
            QuoteUtils.writeSetting("PARAM_INFO_SELEETED", "0");
        } else {
            // Other tab counts put 1602 first and leave the stored selection unchanged.
            if (globals.isCreateCode(AppController.pageHistory.getMarket())) {
                pageIds.add(1601);
            } else {
                pageIds.add(1602);
                pageIds.add(1600);
                pageIds.add(1601);
            }
        }

    }
}
