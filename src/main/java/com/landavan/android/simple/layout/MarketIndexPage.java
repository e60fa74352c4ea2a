/*
 * Builds a market home page: a horizontally scrolling index chart strip, a grid of shortcut
 * entries, a title bar of tabs, and a content area showing the page picked by the first tab.
 * onShow assembles all of these in that order. The grid comes from the page factory, or else from
 * the "eightgridindex" setting. The tabs come from the "comminfotitle" setting. onRefreshNewest
 * switches between the full layout and a collapsed one that shows only the title bar and content.
 * The content height is whatever remains after the index, grid and title heights, which are kept
 * in shared fields so the toggle can recompute it. requestData refreshes the page, registers it as
 * the current layout and shows the disclaimer dialog only once.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.tool.CircleFlowIndicator;

public class MarketIndexPage extends com.landavan.android.simple.base.LayoutBase {
    /**
     * Row of tab labels plus the expand arrow and the trailing "more" label; it is rebuilt on
     * every onShow and re-added by onRefreshNewest.
     */
    private LinearLayout titleBar;
    /**
     * Holds one label per configured tab, at the same index as infoItems.
     */
    TextView[] titleTabs;
    private ImageView expandArrow;
    /**
     * Each row is one comma-split tab entry: element 0 is the label text and element 1 is parsed
     * as the page id that tab opens.
     */
    String[][] infoItems;
    /**
     * Set only when the settings-driven grid has more than eight entries and is laid out as
     * swipeable pages.
     */
    HorizontalScrollView rootScroller = null;
    CircleFlowIndicator flowIndicator = null;
    private HorizontalScrollView indexScroller;
    private StockGridView indexChartView;
    View gridView;
    /**
     * True while the index strip and grid are shown; onRefreshNewest flips it, and the back key
     * uses it to decide whether to re-expand or leave.
     */
    private boolean expanded = true;
    /**
     * Number of '|' separators in the "eightgridindex" setting, used both as the row count for
     * splitting and to choose between the paged and the single-page grid.
     */
    private int gridCount = 0;
    WebPageView2 gridDataHolder = null;
    private int textSize;
    private int indexHeight = 0;
    /**
     * Vertical space reserved for the grid; the content height subtracts it in both onShow and
     * onRefreshNewest.
     */
    private int gridHeight = 0;
    private int titleHeight = 0;
    int contentHeight = 0;
    /**
     * Page id of the content currently shown, so onRefreshNewest can recreate the same page at the
     * new height.
     */
    private int contentViewId = 0;
    View contentView;
    LinearLayout contentContainer;

    public MarketIndexPage(Activity context, View parent, int id, com.landavan.android.simple.base.PageConfig config) {
        // The layout is built immediately, so every view field set in onShow exists once
        // construction returns.
        super(context, parent, config, id, false);

        state.pageId = id;
        onShow();

    }

    @Override
    public void onDataChanged() {
        // The title is reset to the default on each call, and onFocusChanged calls this both
        // before and after requestData.
        state.title = globals.defaultTitle;
        openDialog(state.title, "", "");
    }

    @Override
    public boolean isKeyBlocked(int keyCode) {
        // All keys are reported as blocked, so key handling is routed to onKeyAction.
        return true;
    }

    @Override
    public boolean onKeyAction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When collapsed, back re-expands the page instead of leaving it.
                if (!expanded) {
                    onRefreshNewest();
                } else {
                    // In expanded mode, app state 2400 only unchecks item 1916; any other state
                    // asks the enclosing view group to confirm exit, and nothing happens if
                    // hostView does not resolve to one.
                    switch (com.landavan.android.simple.app.AppController.appState.tabCount) {
                        case 2400:
                            setItemChecked(1916, false);
                            return false;
                        default:
                            ViewGroupBase parent = globals.toViewGroup(hostView);
                            if (parent != null) {
                                parent.confirmExit();
                            }
                    }

                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onBack() {
        // Page 1000 handles back through the same collapse/exit logic as the hardware key; other
        // pages use the base behaviour.
        switch (state.pageId) {
            case 1000:
                onKeyAction(KeyEvent.KEYCODE_BACK);
                break;
            default:
                super.onBack();
        }
    }

    @Override
    public void onShow() {
        // Everything is removed and re-added, so onShow can run again without duplicating
        // children; the index strip and content container are kept across calls.
        removeAllViews();
        textSize = globals.mainFontSize;
        // The index strip is built once and then reused on every later call.
        if (indexScroller == null) {
            indexScroller = createScrollView();
            indexChartView = new StockGridView((Activity) getContext(), hostView, baseBounds, false);
            indexChartView.onFocusChanged(false);
            indexScroller.setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                    "tzt_zhishubg"));

            // The strip height is one chart row plus padding, and this value is subtracted later
            // when the content height is computed.
            indexHeight = indexChartView.rowHeight + pixelPadding;
            indexScroller.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), indexHeight));
            indexScroller.addView(indexChartView);

        }
        addView(indexScroller);

        // Default grid height, used when the page factory supplies the grid.
        gridHeight = globals.dpToPixels(130);
        gridView = globals.toViewGroup(hostView).actionHelper.createPageView(
                com.landavan.android.simple.app.AppController.currentActivity, globals.toViewGroup(hostView), 1567,
                new com.landavan.android.simple.base.PageConfig(0, 0, getContentWidth(), gridHeight), false, false);

        // The factory page 1567 is preferred; only when it returns null is the grid built from the
        // "eightgridindex" setting.
        if (gridView != null) {
            addView(gridView);
        } else {
            String eightIndex = com.landavan.android.simple.app.AppController.getSystemSettings().getValue("eightgridindex",
                    2);

            // With no separators, no grid is added and gridHeight stays at the 130dp default.
            gridCount = com.landavan.android.simple.app.LinkRequest.countChar(eightIndex, '|');
            if (gridCount > 0) {
                String[][] matrix = com.landavan.android.simple.app.LinkRequest.splitRows(com.landavan.android.simple.app.QuoteUtils.insertLineBreaks(eightIndex).replace(
                        ",", "|"), gridCount);
                com.landavan.android.simple.tool.BitmapHolder iconSize = new com.landavan.android.simple.tool.BitmapHolder(
                        com.landavan.android.simple.app.AppController.currentActivity,
                        "tzt_" + matrix[0][1]);
                // In app state 1000 a PageFlowForm is used for the grid; its height is the same
                // two icon rows plus spacing, padding and tab bar height.
                if (com.landavan.android.simple.app.AppController.appState.tabCount == 1000) {
                    gridHeight = iconSize.getHeight() * 2 + globals.dpToPixels(2 * globals.getOneDp())
                            + pixelPadding * 2 + com.landavan.android.simple.app.AppController.getTabBarHeight();
                    gridView = new com.landavan.android.simple.hq.PageFlowForm(
                            com.landavan.android.simple.app.AppController.currentActivity, hostView,
                            1288,
                            new com.landavan.android.simple.base.PageConfig(0, 0, getContentWidth(), gridHeight));
                    gridView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    addView(gridView);
                } else {
                    // The icon is loaded from the first row's second field, and the grid is sized
                    // for two rows of it.
                    gridHeight = iconSize.getHeight() * 2 + globals.dpToPixels(2 * globals.getOneDp())
                            + pixelPadding * 2 + com.landavan.android.simple.app.AppController.getTabBarHeight();
                    if (gridView == null) {

                        // More than eight entries are laid out two rows high with four columns per
                        // screen. For example, with gridCount 10 and a width of 720, there are 5
                        // columns, so pageWidth = 5*720/4 = 900 and scrollPageWidth = (5-4)*720/4
                        // = 180, which is the distance beyond one screen.
                        if (gridCount > 8) {
                            // The dot indicator is one pixel taller than the tab bar but never
                            // below the configured minimum, and its height is added to the grid
                            // height.
                            int indicatorHeight = com.landavan.android.simple.app.AppController.getTabBarHeight() + 1;
                            if (indicatorHeight < globals.dpToPixels(globals.minIndicatorHeight)) {
                                indicatorHeight = globals.dpToPixels(globals.minIndicatorHeight);
                            }
                            int pageWidth = (gridCount / 2 + gridCount % 2) * getContentWidth() / 4;
                            int scrollPageWidth = (gridCount / 2 + gridCount % 2 - 4) * getContentWidth() / 4;
                            gridHeight += indicatorHeight;
                            gridView = new LinearLayout(getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(),
                                    gridHeight);
                            gridView.setLayoutParams(params);
                            ((LinearLayout) gridView).setOrientation(LinearLayout.VERTICAL);
                            ((LinearLayout) gridView).setGravity(Gravity.CENTER_VERTICAL);

                            View eightGridView = new EightGridView(
                                    com.landavan.android.simple.app.AppController.currentActivity, hostView,
                                    1288,
                                    new com.landavan.android.simple.base.PageConfig(0, 0, pageWidth, gridHeight),
                                    indicatorHeight);
                            ((EightGridView) eightGridView).setPaged(true);
                            ((EightGridView) eightGridView).setItems(matrix);

                            // SnapScrollView receives this page and the overflow width so
                            // scrolling can snap between the screen-wide pages.
                            rootScroller = new SnapScrollView(this,
                                    com.landavan.android.simple.app.AppController.currentActivity, scrollPageWidth);
                            rootScroller.addView(eightGridView);
                            rootScroller.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), gridHeight));
                            rootScroller.setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(
                                    com.landavan.android.simple.app.AppController.currentActivity, "tzt_eightrootbg"));
                            rootScroller.setHorizontalFadingEdgeEnabled(false);
                            rootScroller.setVerticalScrollBarEnabled(false);
                            rootScroller.setHorizontalScrollBarEnabled(false);
                            rootScroller.setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(
                                    com.landavan.android.simple.app.AppController.currentActivity, "tzt_eightrootbg"));
                            ((LinearLayout) gridView).addView(rootScroller);
                            flowIndicator = new CircleFlowIndicator(com.landavan.android.simple.app.AppController.currentActivity);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getContentWidth(),
                                    indicatorHeight);
                            // the indicator overlaps the bottom of the scroller
                            params1.setMargins(0, -indicatorHeight, 0, 0);
                            flowIndicator.setLayoutParams(params1);
                            flowIndicator.setTotalWidth(getContentWidth());

                            ((LinearLayout) gridView).addView(flowIndicator);
                            addView(gridView);
                        } else {
                            // Eight or fewer entries fit on one screen, so a plain unpaged grid is
                            // used with no indicator.
                            gridView = new EightGridView(
                                    com.landavan.android.simple.app.AppController.currentActivity, hostView,
                                    1288,
                                    new com.landavan.android.simple.base.PageConfig(0, 0, getContentWidth(), gridHeight));
                            ((EightGridView) gridView).setItems(matrix);
                            gridView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            gridView.setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(
                                    com.landavan.android.simple.app.AppController.currentActivity,
                                    "tzt_eightrootbg"));
                            addView(gridView);
                        }
                    }
                }

            }

        }

        titleBar = new LinearLayout(getContext());
        // If globals gives no positive title height, getScreenLeft() is used instead.
        titleHeight = globals.titleHeight > 0 ? globals.titleHeight : com.landavan.android.simple.app.AppController.getScreenLeft();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), titleHeight);
        titleBar.setLayoutParams(params);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                "tzt_infotitile"));

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        expandArrow = createArrowView();
        expandArrow.setLayoutParams(arrowParams);
        expandArrow.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                "tzt_infotitleup"));
        expandArrow.setOnClickListener(new OwnerClickListener(this));
        String comminfsub = com.landavan.android.simple.app.AppController.getSystemSettings().getValue(
                "comminfotitle", 3);

        int comminfsubnum = com.landavan.android.simple.app.LinkRequest.countChar(comminfsub, '|');
        String[] field = com.landavan.android.simple.app.LinkRequest.splitFields(comminfsub, comminfsubnum);

        // At least two slots are assumed when computing widths, even if fewer tabs are configured.
        int screenNum = field.length < 2 ? 2 : field.length;
        int titleLayoutWeight = getContentWidth() * 3;
        int part = 3 * (screenNum + 1) + 1;
        // Each tab is three parts of a (3*(n+1)+1)-part split of three screen widths. For example,
        // 3 tabs at width 720 give part = 13 and tabWidth = 2160/13 = 166; with 0 or 1 tab, n is 2
        // and tabWidth = 2160/10 = 216.
        int tabWidth = titleLayoutWeight / part;

        infoItems = new String[field.length][];
        titleTabs = new TextView[field.length];

        titleBar.addView(expandArrow);
        for (int i = 0; i < field.length; i++) {
            infoItems[i] = com.landavan.android.simple.app.QuoteUtils.splitByChar(field[i], ',');
            titleTabs[i] = createSizedView(infoItems[i][0],
                    com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(), "tzt_infotitile"), textSize,
                    tabWidth, Gravity.CENTER_HORIZONTAL);
            // Tabs default to grey, app state 2100 makes them all white, and the first tab is
            // always white with the selected background.
            titleTabs[i].setTextColor(0xFF9F9F9F);
            if (com.landavan.android.simple.app.AppController.appState.tabCount == 2100) {
                titleTabs[i].setTextColor(0xFFFFFFFF);
            }
            if (i == 0) {
                titleTabs[i].setTextColor(0xFFFFFFFF);
                titleTabs[i].setBackgroundResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                        "tzt_infotitleselected"));

            }
            // The click listener gets the page id from the entry's second field, through
            // parseIntOrDefault.
            int code = com.landavan.android.simple.app.QuoteUtils.parseIntOrDefault(infoItems[i][1]);
            titleTabs[i].setOnClickListener(new TabClickListener(this, code));
            titleTabs[i].setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textvParams = new LinearLayout.LayoutParams(tabWidth,
                    LayoutParams.WRAP_CONTENT);
            titleTabs[i].setLayoutParams(textvParams);
            titleBar.addView(titleTabs[i]);
        }
        // The "more" label takes whatever width remains after the arrow and tabs and is
        // right-aligned.
        TextView moreView = createSizedView("更多 ", -1,
                textSize, -1, Gravity.CENTER_HORIZONTAL);
        moreView.setTextColor(0xFF9F9F9F);
        if (com.landavan.android.simple.app.AppController.appState.tabCount == 2100) {
            moreView.setTextColor(0xFFFFFFFF);
        }

        moreView.setOnClickListener(new PageClickListener(this));
        moreView.setGravity(Gravity.RIGHT);

        titleBar.addView(moreView);
        addView(titleBar);

        // The content area is created once; later onShow calls re-add it with its existing height
        // and page.
        if (contentContainer == null) {
            contentContainer = new LinearLayout(getContext());
            contentContainer.setOrientation(LinearLayout.VERTICAL);
            // Content fills what is left. For example, with a height of 1000, title 60, grid 300
            // and index 100, the content gets 540.
            contentHeight = getContentHeight() - titleHeight - gridHeight - indexHeight;
            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), contentHeight));
            // The initial content is the first tab's page, matching the first tab being drawn as
            // selected.
            int target = com.landavan.android.simple.app.QuoteUtils.parseIntOrDefault(infoItems[0][1]);
            contentView = createContentView(target, contentHeight, false);
            if (contentView != null) {
                contentContainer.addView(contentView);
            }
        }
        addView(contentContainer);
        onDataChanged();

    }

    public void onRefreshNewest() {
        // Toggles the mode, then rebuilds the children in order: index and grid (when expanded),
        // then title bar and content.
        expanded = !expanded;
        removeAllViews();
        if (expanded) {
            addView(indexScroller);
            if (gridView != null) {
                addView(gridView);
            }
            // Expanded mode restores the same subtraction used in onShow, so the content shrinks
            // back beneath the index and grid.
            contentHeight = getContentHeight() - titleHeight - gridHeight - indexHeight;
            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), contentHeight));
            expandArrow.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                    "tzt_infotitleup"));
        } else {
            // Collapsed, the container takes the full content height, but the page inside is
            // created getScreenTop() shorter.
            contentHeight = getContentHeight();
            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), contentHeight));
            expandArrow.setImageResource(com.landavan.android.simple.app.QuoteUtils.getDrawableId(getContext(),
                    "tzt_infotitledown"));
            contentHeight -= com.landavan.android.simple.app.AppController.getScreenTop();
        }
        contentContainer.removeAllViews();
        // The current page is recreated rather than resized, so it is laid out for the new height.
        contentView = createContentView(contentViewId, contentHeight, false);
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        addView(titleBar);
        addView(contentContainer);

        refresh2();
    }

    @Override
    public void onFocusChanged(boolean isFocus) {
        onDataChanged();
        // Exceptions from the chart's focus handling are discarded so that requestData still runs.
        try {
            indexChartView.onFocusChanged(isFocus);
        } catch (Exception e) {
        }
        requestData(isFocus);
        onDataChanged();
    }

    View createContentView(int pageId, int height, boolean isMore) {
        // Clears the controller's last page id before each content page is created, and records
        // the id so a later toggle rebuilds the same page.
        com.landavan.android.simple.app.AppController.lastPageId = -1;
        contentViewId = pageId;
        // The factory may return null; every caller checks for null before adding the result.
        View view = globals.toViewGroup(hostView).actionHelper.createPageView(
                com.landavan.android.simple.app.AppController.currentActivity, globals.toViewGroup(hostView), pageId,
                new com.landavan.android.simple.base.PageConfig(0, 0, getContentWidth(), height),
                true, false);
        return view;

    }

    private ImageView createArrowView() {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Zero padding and no scrollbar let the index chart span the full content width.
     */
    private HorizontalScrollView createScrollView() {
        HorizontalScrollView view = new HorizontalScrollView(getContext());
        view.setPadding(0, 0, 0, 0);
        view.setHorizontalScrollBarEnabled(false);
        view.setLayoutParams(new ViewGroup.LayoutParams(getContentWidth(),
                LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onScrolled(int action, int x) {
        switch (action) {
            // Action 937 is the same code passed to showDialog2 for the disclaimer in requestData.
            case 937:
                if (globals.featureTips[0] && gridView != null) {
                    // Three anchor points for the tip images: top centre of the screen, the
                    // vertical middle of the grid at screen centre, and the left edge at the
                    // grid's bottom.
                    com.landavan.android.simple.base.PageConfig[] configs = new com.landavan.android.simple.base.PageConfig[] {
                            new com.landavan.android.simple.base.PageConfig(globals.screenWidth / 2, 0, 0, 0),
                            new com.landavan.android.simple.base.PageConfig(globals.screenWidth / 2, gridView.getBottom() - gridView.getHeight()
                                    / 2, 0, 0),
                            new com.landavan.android.simple.base.PageConfig(0, gridView.getBottom(), 0, 0), };
                    globals.drawTabBitmaps(0, configs, hostView);
                    globals.showPopupImage(state.pageId, 0);
                }
                // A pending notice unchecks item 1961, independently of whether the tips were
                // drawn.
                if (globals.pendingNotice) {
                    setItemChecked(1961, false);
                }

                break;
        }
    }

    @Override
    public void requestData(boolean enabled) {
        refresh2();
        // Registers this page as the controller's current layout on every request.
        com.landavan.android.simple.app.AppController.currentLayout = this;

        // 进入行情首页先去免责条款
        if (globals.dutyShownCount <= 0) {
            // The counter is incremented before the dialog is shown, so the disclaimer appears
            // only on the first request while the count is zero or below.
            globals.dutyShownCount++;

            showDialog2(937, "免责条款", com.landavan.android.simple.app.AppController.readAssetText("tzt_duty.html"),
                    1);
        }
    }
}
