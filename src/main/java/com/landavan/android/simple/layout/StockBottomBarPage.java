/*
 * Builds a bottom bar for a stock page: a row of tab buttons above a content panel that shows the
 * selected tab's view. loadCommonButtons decides the mode: a configured button list switches to
 * info mode, where each tab loads a web URL into one reused WebPageView2; otherwise tabs carry
 * page codes and 1511 opens a page from the host's page manager. onShow rebuilds the views and
 * selects the first tab; onRefreshNewest fills the content panel for the selected tab, so it must
 * run after onShow. Tab clicks go through TabButtonClickListener and the expand button through
 * InfoToggleClickListener.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

import java.util.Vector;

public class StockBottomBarPage extends LayoutBase {
    LinearLayout buttonRow2;
    /**
     * Created on the first info-mode refresh and reused afterwards by loading new URLs into it.
     */
    WebPageView2 quotePanel;
    Button selectedButton;
    LinearLayout contentPanel;
    Button expandButton;
    /**
     * Content area bounds: full width and the height left below one button row.
     */
    PageConfig clipBounds;
    PageManager pageFactory;
    /**
     * True once a configured button list was found; it changes tags, colours and refresh
     * behaviour.
     */
    boolean infoMode;
    boolean infoExpanded;

    /**
     * onShow must run before onRefreshNewest, which needs buttonData, contentPanel and
     * selectedButton to exist.
     */
    public StockBottomBarPage(Activity activity, View parentView, int code, PageConfig bounds) {
        super(activity, parentView, bounds, code, false);
        infoMode = false;
        infoExpanded = false;
        pageFactory = globals.toViewGroup(hostView).actionHelper;
        onShow();
        onRefreshNewest();
    }

    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
    }

    /**
     * Clears and rebuilds every child view, then marks the first button as selected.
     */
    public void onShow() {
        removeAllViews();
        
        // Must run first, because infoMode and buttonData decide everything built below.
        loadCommonButtons();
        
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        horizontalLayout.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_toolbarbg"));

        buttonRow2 = new LinearLayout(getContext());
        // The button row is one row height narrower than the content, leaving room for the expand
        // button at its right.
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                getContentWidth() - globals.getRowHeight(), globals.getRowHeight());
        buttonRow2.setLayoutParams(buttonRowParams);
        horizontalLayout.addView(buttonRow2);
        
        // The expand button is added only in info mode; gravity 5 is Gravity.RIGHT.
        if (infoMode) {
            expandButton = new Button(getContext());
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.gravity = 5;
            btnParams.setMargins(0, 0, 0, 0);
            expandButton.setLayoutParams(btnParams);
            expandButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_infotitleup"));
            expandButton.setOnClickListener(new InfoToggleClickListener(this));
            horizontalLayout.addView(expandButton);
        }
        
        addView(horizontalLayout);
        contentPanel = new LinearLayout(getContext());
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                getContentWidth(), getContentHeight() - globals.getRowHeight());
        contentPanel.setLayoutParams(contentParams);
        
        // Info mode uses -1, opaque white as an ARGB colour; otherwise a fixed colour value is
        // used.
        int bgColor = infoMode ? -1 : -14474709;
        
        contentPanel.setBackgroundColor(bgColor);
        addView(contentPanel);
        buttons = new Vector();
        clipBounds = new PageConfig(0, 0, getContentWidth(), getContentHeight() - globals.getRowHeight());
        
        for (int i = 0; i < buttonData.length; i++) {
            Button tabButton = new Button(getContext());
            LinearLayout.LayoutParams tabBtnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tabBtnParams.gravity = 17;
            // Gravity 17 is Gravity.CENTER; only the first button has no left margin, the rest are
            // spaced by pixelPadding.
            int leftMargin = (i == 0) ? 0 : pixelPadding;
            tabBtnParams.setMargins(leftMargin, 0, 0, 0);
            tabButton.setLayoutParams(tabBtnParams);
            tabButton.setFocusable(true);
            tabButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_bottombtnbarbg"));
            tabButton.setTextColor(-986896);
            
            // In info mode the tag is the row index, otherwise the page code from column 1;
            // onRefreshNewest parses either back into an int.
            Object tag = infoMode ? Integer.valueOf(i) : buttonData[i][1];
            tabButton.setTag(tag);
            tabButton.setText(buttonData[i][0]);
            
            if (i == 0) {
                selectedButton = tabButton;
                tabButton.setSelected(true);
            }
            
            tabButton.setOnClickListener(new TabButtonClickListener(this, tabButton));
            buttonRow2.addView(tabButton);
            buttons.addElement(tabButton);
        }
    }

    /**
     * Fills the content panel for the selected tab.
     */
    public void onRefreshNewest() {
        // With no selection the index is 0; otherwise the parsed tag, a row index in info mode or
        // a page code such as 1511 otherwise.
        int pageIndex = (selectedButton == null) ? 0 : 
            QuoteUtils.parseIntOrDefault(selectedButton.getTag().toString());

        View contentView = null;
        
        if (infoMode) {
            String httpUrl = replaceAccountPlaceholder(buttonData[pageIndex][2]);
            
            // The URL is written to PARAM_HTTPServer before the panel is built and reloaded; later
            // tab changes just load the URL into the existing panel.
            if (quotePanel == null) {
                QuoteUtils.writeSetting("PARAM_HTTPServer", httpUrl);
                quotePanel = new WebPageView2(AppController.currentActivity,
                        globals.toViewGroup(hostView), 1511, clipBounds);
                quotePanel.reload2(false);
                contentPanel.removeAllViews();
                contentPanel.addView(quotePanel);
            } else {
                quotePanel.loadPage(httpUrl);
            }
        } else {
            // Codes 1252 and 1255 call empty hooks and leave contentView null, so the panel ends
            // up empty.
            switch (pageIndex) {
                case 1252:
                    onOrderMonitorSelected();
                    break;
                case 1255:
                    onCapitalFlowSelected();
                    break;
                case 1511:
                    // When tabCount is 1701, page 1560 is created in place of 1511.
                    contentView = AppController.appState.tabCount == 1701 ? 
                            pageFactory.createPageView(AppController.currentActivity, 
                                    globals.toViewGroup(hostView), 1560, clipBounds, false, true) :
                            pageFactory.createPageView(AppController.currentActivity,
                                    globals.toViewGroup(hostView), 1511, clipBounds, false, true);
                    break;
            }
            
            // The old view is always removed first, so a null contentView leaves the panel blank.
            contentPanel.removeAllViews();
            if (contentView != null) {
                contentPanel.addView(contentView);
            }
        }
    }

    public void onOrderMonitorSelected() {
    }

    public void onCapitalFlowSelected() {
    }

    /**
     * Sets buttonData, where column 0 is the label, column 1 the page code and column 2, in info
     * mode, the URL.
     */
    public void loadCommonButtons() {
        String config = AppController.getSystemSettings().getString(
                ((PadViewGroup) globals.toViewGroup(hostView)).isStockPage() ? "tztpadstockwebinfo" : "tztpadindexwebinfo", 1);
        
        String buttonString;
        
        // A non-empty setting switches to info mode; nothing here sets infoMode back to false.
        if (!QuoteUtils.isEmptyString(config)) {
            buttonString = config;
            infoMode = true;
        } else {
            // Default list holds one "最新要闻" tab with page code 1511.
            buttonString = "" + "最新要闻" + "," + "1511" + "," + "|";
            
            // The two extra tabs are added only for stock market tabs whose current market is a
            // task or heartbeat code.
            if (isStockMarket() && (AppController.getInstance().isTaskCode(
                    AppController.pageHistory.getMarket()) || AppController.getInstance().isHeartbeatCode(
                    AppController.pageHistory.getMarket()))) {
                buttonString = new StringBuilder(String.valueOf(buttonString)).append(
                        "大单监控,1252||").toString();
                buttonString = new StringBuilder(String.valueOf(buttonString)).append(
                        "资金流向,1255||").toString();
            }
        }
        
        buttonData = QuoteUtils.parseCodeTable(buttonString);
    }

    /**
     * True for tabCount from 1000 to 1099; 1100 is outside.
     */
    public boolean isStockMarket() {
        return AppController.appState.tabCount >= 1000 && AppController.appState.tabCount < 1100;
    }

    @Override
    public void onPageLoaded(PageConfig bounds, String data) {
        // "1021" is replaced by the F10info setting with the account placeholder filled in.
        if (data.equals("1021")) {
            data = replaceAccountPlaceholder(AppController.getSystemSettings().getString("F10info", 1));
        }
        
        // Re-lays out the panel and forwards to the holder of its first child only when the height
        // changed or data is non-empty.
        if (bounds.getHeight() != getContentHeight() || !QuoteUtils.isEmptyString(data)) {
            baseBounds = bounds;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getContentWidth(), getContentHeight() - globals.getRowHeight());
            contentPanel.setLayoutParams(params);
            ((PadViewGroup) globals.toViewGroup(hostView)).getActiveHolder(
                    contentPanel.getChildAt(0)).onPageLoaded(bounds, data);
        }
    }

    /**
     * Replaces every "######" with the current page-history name; "q?id=######" becomes "q?id="
     * followed by that name.
     */
    public String replaceAccountPlaceholder(String url) {
        if (url.indexOf("######") >= 0) {
            url = url.replace("######", AppController.pageHistory.getName());
        }
        return url;
    }

    /**
     * The flag is ignored; refresh2 runs every time.
     */
    @Override
    public void requestData(boolean flag) {
        refresh2();
    }
}
