/*
 * Builds the trading tab: a title bar with two text tabs and a search icon, over a content area
 * holding either a web trading page or a holding page. currentTab (0 or 1) records which page is
 * shown; the click listeners swap the child pages and call isKeyAllowed to restyle the tabs.
 * Picking the holding tab without an account stores pendingTab, and onFocusChanged shows the
 * holding page later, once an account exists. onRefreshNewest goes back to tab 0 and reloads the
 * web page.
 */
package com.landavan.android.simple.layout.maintab;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.tabs.TradeMenuPage;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.tool.Logger;

public class TradeTabLayout extends LayoutBase
{
     /**
      * Web page for tab 0, built once in the constructor and reused.
      */
     WebPageView2 tradeView = null;

     /**
      * Page for tab 1, created by the first showHoldingView and discarded by onRefreshNewest.
      */
     View holdingView = null;

     /**
      * 0 while the web page is shown, 1 while the holding page is shown.
      */
     int currentTab = 0;

     private TextView leftTab = null;

     private TextView rightTab = null;

     // static: the choice outlives the tab pages that HomePageLayout.releasePages rebuilds after the login
     static int pendingTab = -1;

     private ViewGroupBase parentView = null;

     /**
      * Content bounds, reused when the holding page is created.
      */
     private PageConfig config = null;

     EventTracker tracker = EventTracker.getInstance();

    public TradeTabLayout(Activity activity, View aView, PageConfig pageConfig,
                          int i, LayoutBase listener)
    {
        super(activity, aView, pageConfig, i, false);
        // Runs first: it sets leftTab and rightTab, which isKeyAllowed needs, and adds the title
        // before the web page.
        initTitleBar();
        // Height is the page height less the title bar height (getScreenLeft) and getScreenTop.
        config = new PageConfig(pageConfig.left,
                                pageConfig.top,
                                pageConfig.width,
                                pageConfig.height - AppController.getScreenLeft() - AppController.getScreenTop());
        tradeView = new WebPageView2(activity, aView, i, config, listener);
        tradeView.reload2(false);
        // aView must be a ViewGroupBase; it is kept for creating the holding page.
        parentView = (ViewGroupBase)aView;
        tradeView.webView.setReplaceView(false);
        tradeView.setBackgroundColor(Color.BLACK);
        tradeView.webView.setBackgroundColor(Color.BLACK);
        this.addView(tradeView);
    }

    final void isKeyAllowed(int i)
    {
        Logger.info("wxq", "setCurrentTab index = " +i);
        // The selected tab gets mainFontSize+6 and the lighter colour, the other gets +2; with
        // mainFontSize 14 that is 20 and 16 sp.
        currentTab = i;
        if(currentTab == 1)
        {
            leftTab.setTextSize(globals.mainFontSize+2);
            leftTab.setTextColor(Color.rgb(252, 199, 197));
            rightTab.setTextSize(globals.mainFontSize+6);
            rightTab.setTextColor(Color.rgb(246, 246, 246));
        }
        else
        {
            leftTab.setTextSize(globals.mainFontSize+6);
            leftTab.setTextColor(Color.rgb(246, 246, 246));
            rightTab.setTextSize(globals.mainFontSize+2);
            rightTab.setTextColor(Color.rgb(252, 199, 197));
        }
    }

    final void showHoldingView()
    {
        // Created once through the host's actionHelper for item 50522; later calls reuse it.
        if(holdingView == null)
        {
            holdingView = parentView.actionHelper.createPageView(AppController.currentActivity, parentView, 50522, config, false, false);
        }
        // Only one content page stays under the title; removing a view that is not a child has no
        // effect.
        this.removeView(tradeView);
        this.addView(holdingView);
        ((TradeMenuPage)holdingView).onRefreshNewest();
        // The holding page is cast to TradeMenuPage for its refresh just above, so the page made
        // for 50522 must be of that type.
        isKeyAllowed(1);
    }

    private void initTitleBar()
    {
        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(AppController.currentActivity).inflate(R.layout.main_root_title, null);
        // Title height is getScreenLeft, the same amount taken off the content height.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));

        leftTab = (TextView)titleView.findViewById(R.id.title_left);
        rightTab = (TextView)titleView.findViewById(R.id.title_right);
        leftTab.setText("委托交易");
        rightTab.setText("持仓股");

        leftTab.setOnClickListener(new EntrustTabListener(this));
        rightTab.setOnClickListener(new HoldingTabListener(this));

        View searchIcon = titleView.findViewById(R.id.title_search);
        searchIcon.setOnClickListener(new SearchClickListener(this));
        this.addView(titleView);
    }

    /**
     * 待登录后切换的持仓股页面在此显示。
     */
    @Override
    public void onFocusChanged(boolean b)
    {
        // HoldingTabListener sets pendingTab to 1 when there is no account. The holding page is
        // shown when the tab gains focus once an account exists, then the flag is cleared so it is shown only once.
        if(b && 1 == pendingTab && AppController.hasAccount)
        {
            showHoldingView();
            pendingTab = -1;
        }
        else if(currentTab == 0 && tradeView != null)
        {
            // With no pending switch, focus goes only to the page on screen; on tab 1 the holding
            // page is refreshed rather than notified.
            tradeView.onFocusChanged(b);
        }
        else if(1 == currentTab && holdingView != null)
        {
            ((TradeMenuPage)holdingView).onRefreshNewest();
        }
    }

    public void onRefreshNewest()
    {
        // From tab 1 the holding page is dropped, so the next showHoldingView builds a new one.
        if(1 == currentTab)
        {
            this.isKeyAllowed(0);
            this.removeView(holdingView);
            holdingView = null;
            this.addView(tradeView);
        }
        // The web page is reloaded on every call, whichever tab was shown.
        tradeView.reloadWeb();
    }
}
