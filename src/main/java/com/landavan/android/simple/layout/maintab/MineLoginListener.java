/*
 * Callback handed to both login views, turning their requests into changes on the owning
 * MainMineLayout. switchView sets weakLoginFlag, then either switches the type directly when the
 * needed flag is set, or stops refreshing and selects item 10090 or 10092. login stops the refresh
 * and passes t, parsed to an int, along with p, to the host view group's handleAction.
 */
package com.landavan.android.simple.layout.maintab;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

class MineLoginListener implements MineViewCallback
{
    final MainMineLayout mineLayout;

    MineLoginListener (MainMineLayout mainMineLayout)
    {
        mineLayout = mainMineLayout;
    }

    @Override
    public void switchView(int type)
    {
        // Requests for the type already shown are ignored, as are types other than 1 and 2.
        if(mineLayout.currentType != type)
        {
            if(type == 2)
            {
                // The flag is set even when no switch follows, so getLoginType reports this choice
                // once both flags are set.
                mineLayout.weakLoginFlag = false;
                if(AppController.hasAccount)
                {
                    mineLayout.isKeyAllowed(2);
                }
                else
                {
                    mineLayout.reloadView(10090, true);
                }
            }
            else if(type == 1)
            {
                mineLayout.weakLoginFlag = true;
                if(AppController.hasOptionFlag)
                {
                    mineLayout.isKeyAllowed(1);
                }
                else
                {
                    new SharedPrenfenceUtil(AppController.currentActivity);
                    mineLayout.reloadView(10092, true);
                }
            }
        }
    }

    @Override
    public void reloadView(int itemId, boolean reload)
    {
        mineLayout.reloadView(itemId, reload);
    }

    @Override
    public int getLoginType()
    {
        return mineLayout.getLoginType();
    }

    @Override
    public void login(String t, String p)
    {
        mineLayout.stopRefresh();
        mineLayout.globals.toViewGroup(mineLayout.hostView)
            .handleAction(mineLayout, QuoteUtils.parseIntOrDefault(t), p);
    }
}
