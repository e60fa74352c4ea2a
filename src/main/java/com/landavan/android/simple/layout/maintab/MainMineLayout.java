/*
 * Shows one of two login-dependent views inside this layout and keeps it in step with account
 * state. getLoginType maps AppController's flags and weakLoginFlag to 0, 1 or 2. Type 2 uses a
 * WeakAccountMineLayout and the other types share a WeakAccountMineView; both are created lazily
 * and then reused. isKeyAllowed replaces the child when moving to or from type 2, and otherwise
 * has the shared view switch in place. Focus changes are forwarded to the view on screen, apply
 * pending bind results through checkLoginState, and restart a 15-second refresh task on the host
 * view group's timer.
 */
package com.landavan.android.simple.layout.maintab;

import android.content.Context;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.RefreshTask;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.weakaccount.layout.WeakAccountMineLayout;
import com.landavan.weakaccount.layout.WeakAccountMineView;

public class MainMineLayout extends LayoutBase
{
    /**
     * Consulted only when an account and the option flag are both set: true yields type 1, false
     * yields type 2.
     */
    boolean weakLoginFlag = true;

    int currentType = 0;

    /**
     * Each view is built on first need and kept, so switching back refreshes it instead of
     * rebuilding.
     */
    private WeakAccountMineLayout tradeLoginView = null;

    private WeakAccountMineView weakLoginView = null;

    Context context = null;

    View view = null;

    PageConfig config = null;

    int viewId = -1;
	
	public MainMineLayout(Context context, View aView, PageConfig pageConfig, int i,
                          boolean flag)
	{
		super(context, aView, pageConfig, i, flag);
        this.context = context;
        view = aView;
        config = pageConfig;
        viewId = i;
        // currentType must be set before createCurrentView, which picks the view from it.
        currentType = getLoginType();
        this.addView(createCurrentView());
	}

    private View createCurrentView()
    {
        Logger.debug("MainMineLayout", "getCurrentView m_currentType = " + currentType);
        View nextView = null;
        // One MineLoginListener is made per call and passed only when a view is first built.
        MineViewCallback cb = new MineLoginListener(this);
        if(currentType == 2)
        {
            if(tradeLoginView == null)
            {
                tradeLoginView = new WeakAccountMineLayout(context, view,
                    baseBounds, viewId, cb);
                Logger.debug("MainMineLayout", "getCurrentView  new HtscWeakAccountMineTradeLogin");
            }
            else
            {
                // An existing view is refreshed and returned; the caller decides whether to add it
                // as a child.
                tradeLoginView.updateHeadView();
            }
            nextView = tradeLoginView;
        }
        else
        {
            if(weakLoginView == null)
            {
                weakLoginView = new WeakAccountMineView(context, view,
                        baseBounds, viewId, currentType, cb);
                Logger.debug("MainMineLayout", "getCurrentView  new HtscWeakAccountMineWeakLogin");
            }
            else
            {
                weakLoginView.refresh(currentType, false);
            }
            nextView = weakLoginView;
        }
        return nextView;
    }

    final void isKeyAllowed(int i)
    {
        if(i == currentType)
        {
            return;
        }
        Logger.verbose("MainMineLayout", "changeView m_currentType = "
                + currentType + " targeType = " + i);
        // Type 2 and the other types use different view objects, so crossing that boundary clears
        // the children and adds the other view. Moving between 0 and 1 keeps the same view and
        // calls switchView on it.
        if(i == 2 || currentType == 2)
        {
            removeAllViews();
            currentType = i;
            this.addView(createCurrentView());
        }
        else
        {
            if(weakLoginView == null)
            {
                // The return value is not added here; the call only makes sure weakLoginView
                // exists before switchView is called on it.
                createCurrentView();
            }
            weakLoginView.switchView(i);
            currentType = i;
        }
    }

	public void onRefreshNewest()
	{
        int typ = getLoginType();
        if(currentType != typ)
        {
            // Without an account the trade view is dropped, so a later switch to type 2 builds a
            // new one.
            if(!AppController.hasAccount)
            {
                tradeLoginView = null;
            }
            isKeyAllowed(typ);
        }
        else
        {
            // Same type: existing views are reloaded in place and no child is swapped.
            if(tradeLoginView != null)
            {
                tradeLoginView.reload();
            }
            if(weakLoginView != null)
            {
                weakLoginView.refreshView(currentType, true, true);
            }
        }
	}

    public void onHide2()
    {
        // Only the shared view is refreshed on hide, and only while type 2 is not shown.
        if(currentType != 2)
        {
            if(weakLoginView != null)
            {
                weakLoginView.onRefreshNewest();
            }
        }
    }

    /**
     * @return 0 未登录，1 弱登录，2 交易登录
     */
    final int getLoginType()
    {
        // Cases: both flags set with weakLoginFlag false gives 2, with it true gives 1; only
        // hasOptionFlag gives 1; only hasAccount gives 2; neither gives 0.
        int type = 0;
        if(AppController.hasOptionFlag && AppController.hasAccount)
        {
            if(!weakLoginFlag)
            {
                type = 2;
            }
            else
            {
                type = 1;
            }
        }
        else if(AppController.hasOptionFlag)
        {
            type = 1;
        }
        else if(AppController.hasAccount)
        {
            type = 2;
        }
        return type;
    }

    @Override
    public void requestData(boolean enabled)
    {
        Logger.verbose("wxq", "mainMineLayout createReq");
        // Only the view matching currentType gets the request, then the base class handles it.
        if(currentType == 2 && tradeLoginView != null)
        {
            tradeLoginView.requestData(enabled);
        }
        else if(weakLoginView != null)
        {
            weakLoginView.requestData(enabled);
        }
        super.requestData(enabled);
    }

    public void startRefresh()
    {
        Logger.verbose("wxq", "mainMine startRefresh");
        // The previous task is dropped through cancelTimer before a new one is made.
        if(timerTask != null)
        {
            cancelTimer();
        }
        // The host timer is started if it does not exist yet, otherwise purged of cancelled tasks;
        // the new task then first runs after 15 s and repeats every 15 s.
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

    public void stopRefresh()
    {
        Logger.verbose("wxq", "mainMine stopRefresh");
        cancelTimer();
    }

    @Override
    public void onPause()
    {
        Logger.verbose("MainMineLayout", "mainMine onresume");
        startRefresh();
    }

    @Override
    public void onFocusChanged(boolean b)
    {
        if(currentType == 2)
        {
            if(tradeLoginView != null)
            {
                tradeLoginView.onFocusChanged(b);
            }
        }
        else
        {
            if(weakLoginView != null)
            {
                weakLoginView.onFocusChanged(b);
            }
        }
        // checkLoginState may swap the view after focus was forwarded, and the refresh is
        // restarted on every focus change.
        checkLoginState();
        startRefresh();
    }

    void reloadView(int itemId, boolean reload)
    {
        // The refresh task is cancelled before the item change, so it does not keep running for
        // this layout.
        stopRefresh();
        setItemChecked(itemId, reload);
    }

    /**
     * 按待处理的登录状态切换当前显示的登录页面，处理后清除该状态。
     */
    public void checkLoginState()
    {
        // Only acts when both flags are set: pendingCount 1 forces type 2, 0 forces type 1, and
        // other values change nothing.
        if(AppController.hasAccount
                && AppController.hasOptionFlag)
        {
            if(AccountBindHelper.pendingCount == 1)
            {
                if(currentType != 2)
                {
                    Logger.info("MainMineLayout", "checkLoginView change to TRADE_LOGIN");
                    weakLoginFlag = false;
                    isKeyAllowed(2);
                }
            }
            else if(AccountBindHelper.pendingCount == 0)
            {
                if(currentType == 2)
                {
                    Logger.info("MainMineLayout", "checkLoginView change to weakLogin");
                    weakLoginFlag = true;
                    isKeyAllowed(1);
                }
            }
            // Reset to -1 after every check, so each pending value is applied once.
            AccountBindHelper.pendingCount = -1;
        }
    }
}
