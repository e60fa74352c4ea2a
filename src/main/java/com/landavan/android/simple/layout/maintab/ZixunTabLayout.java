/*
 * Builds the news tab: a title bar with two text tabs, an extra title text and a search icon, over
 * a web page for tab 0 or a subscription web page for tab 1. currentTab records the tab;
 * isKeyAllowed restyles the tabs and shows the extra text only on tab 1 and the search icon only
 * on tab 0. Picking tab 1 without an account stores pendingTab, and onFocusChanged shows the page
 * later, once an account exists. requestData runs a script in the tab 0 page, and startWebRefresh
 * schedules a 15-second refresh on the host timer.
 */
package com.landavan.android.simple.layout.maintab;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.RefreshTask;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.tool.Logger;

public class ZixunTabLayout extends LayoutBase
{
     /**
      * Web page for tab 0, built in the constructor and reused.
      */
     WebPageView2 tradeView = null;

     /**
      * Created by the first showSubscribeView and discarded by showTradeView.
      */
     WebPageView2 subscribeView = null;

    /**
     * 0 精选，1 订阅
     */
    int currentTab = 0;

     private TextView leftTab = null;

     private TextView rightTab = null;

     /**
      * Visible only on tab 1.
      */
     private TextView subscribeTab = null;

     /**
      * Visible only on tab 0.
      */
     private ImageView searchIcon = null;

     private ViewGroupBase parentView = null;

     private PageConfig config = null;

     /**
      * Kept so showSubscribeView can build its page with the same listener.
      */
     private LayoutBase listener = null;

     // static: the choice outlives the tab pages that HomePageLayout.releasePages rebuilds after the login
     static int pendingTab = -1;

     EventTracker tracker = EventTracker.getInstance();

    public ZixunTabLayout(Activity activity, View view, PageConfig pageConfig, int i, LayoutBase listener)
    {
        super(activity, view, pageConfig, i, false);
        // Runs first so the tab views exist before isKeyAllowed can be called, and so the title is
        // added before the web page.
        initTitleBar();
        // Height is the page height less the title bar height, getScreenLeft.
        config = new PageConfig(pageConfig.left,
                                pageConfig.top,
                                pageConfig.width,
                                pageConfig.height - AppController.getScreenLeft());
        tradeView = new WebPageView2(activity, view, i, config, listener);
        tradeView.reload2(false);
        tradeView.webView.setReplaceView(false);
        this.addView(tradeView);
        // view must be a ViewGroupBase; it and listener are used only later, by showSubscribeView.
        parentView = (ViewGroupBase)view;
        this.listener = listener;
    }

    final void isKeyAllowed(int i)
    {
        Logger.debug("wxq", "MainZixunLayout setCurrentTab index = " +i);
        currentTab = i;
        // Tab 1 enlarges the right text to mainFontSize+6 and shrinks the left to +2 (20 and 16 sp
        // for a size of 14), shows the extra title text and hides the search icon; tab 0 does the
        // reverse.
        if(currentTab == 1)
        {
            leftTab.setTextSize(globals.mainFontSize+2);
            leftTab.setTextColor(Color.rgb(252, 199, 197));
            rightTab.setTextSize(globals.mainFontSize+6);
            rightTab.setTextColor(Color.rgb(246, 246, 246));
            subscribeTab.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }
        else
        {
            leftTab.setTextSize(globals.mainFontSize+6);
            leftTab.setTextColor(Color.rgb(246, 246, 246));
            rightTab.setTextSize(globals.mainFontSize+2);
            rightTab.setTextColor(Color.rgb(252, 199, 197));
            subscribeTab.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
        }
    }

    final void showSubscribeView()
    {
        // The first call builds the page for item 1038 with reload2(false); later calls reuse it
        // with reload2(true).
        if(subscribeView == null)
        {
            subscribeView = new WebPageView2(AppController.currentActivity, parentView, 1038, config, listener);
            subscribeView.reload2(false);
            subscribeView.webView.setReplaceView(false);
        }
        else
        {
            subscribeView.reload2(true);
        }
        // The tab 0 page is taken out so only one content page sits under the title.
        this.removeView(tradeView);
        this.addView(subscribeView);
        isKeyAllowed(1);
    }

    private void initTitleBar()
    {
        LayoutInflater factory = LayoutInflater.from(AppController.currentActivity);
        final RelativeLayout titleView = (RelativeLayout) factory.inflate(R.layout.main_root_title, null);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));

        leftTab = (TextView)titleView.findViewById(R.id.title_left);
        rightTab = (TextView)titleView.findViewById(R.id.title_right);
        subscribeTab = (TextView)titleView.findViewById(R.id.tv_title_right);
        searchIcon = (ImageView)titleView.findViewById(R.id.title_search);
        leftTab.setText("精选");
        rightTab.setText("订阅");

        // Each title element gets its own listener, all holding this layout.
        subscribeTab.setOnClickListener(new ZixunDyClickListener(this));
        leftTab.setOnClickListener(new ZixunTabListener(this));
        rightTab.setOnClickListener(new ZixunSubscribeListener(this));
        searchIcon.setOnClickListener(new ZixunSearchListener(this));
        this.addView(titleView);
    }

    @Override
    public void requestData(boolean b)
    {
        // Only on tab 0 is the page's hot() script run; the base class handles the request in
        // either case.
        if(currentTab == 0 && tradeView != null)
        {
            tradeView.webView.loadUrl("javascript:hot();");
            Logger.verbose("wxq", "MainZixunLayout loadUrl(javascript:hot()");
        }
        super.requestData(b);
    }

    /**
     * 待登录后切换的订阅页面在此显示。
     */
    @Override
    public void onFocusChanged(boolean b)
    {
        // ZixunSubscribeListener sets pendingTab to 1 when there is no account. The subscription
        // page is shown when the tab gains focus once an account exists, then the flag is cleared.
        if(b && 1 == pendingTab && AppController.hasAccount)
        {
            showSubscribeView();
            pendingTab = -1;
        }
        else if(currentTab == 0 && tradeView != null)
        {
            // With no pending switch, focus goes only to the page on screen.
            tradeView.onFocusChanged(b);
        }
        else if(1 == currentTab && subscribeView != null)
        {
            subscribeView.onFocusChanged(b);
        }
    }

    public void startWebRefresh()
    {
        Logger.verbose("wxq", "MainZixunLayout startWebRefresh");
        // The previous task is dropped through cancelTimer before a new one is made.
        if(timerTask != null)
        {
            cancelTimer();
        }
        // The host timer is started if it does not exist yet, otherwise purged of cancelled tasks;
        // the new task first runs after 15 s and then every 15 s.
        if(globals.toViewGroup(hostView) != null)
        {
            if(globals.toViewGroup(hostView).timer == null)
            {
                globals.toViewGroup(hostView).startTimer();
            }
            else
            {
                globals.toViewGroup(hostView).timer.purge();
            }
            timerTask = new RefreshTask(this, 5, 0);
            globals.toViewGroup(hostView).timer.schedule(timerTask, 15000L, 15000L);
        }
    }

    public void cancelWebRefresh()
    {
        Logger.verbose("wxq", "MainZixunLayout cancleWebRefresh");
        cancelTimer();
    }

    public void showTradeView()
    {
        // From tab 1 the subscription page is dropped, so the next showSubscribeView builds a new
        // one.
        if(1 == currentTab)
        {
            this.removeView(subscribeView);
            subscribeView = null;
            this.isKeyAllowed(0);
            this.addView(tradeView);
        }
        // The tab 0 page is reloaded on every call.
        tradeView.reloadWeb();
    }
}
