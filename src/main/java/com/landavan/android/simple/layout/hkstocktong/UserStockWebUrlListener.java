/*
 * Web view callbacks for the user stock layout's web tabs. OnActionPageType hands the page type
 * and string to the host view group's handleAction, with the layout as source, and returns true.
 * It returns false when there is no host view group. Every other callback returns false.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class UserStockWebUrlListener implements TztWebViewClientUrlDealListener
{

	final UserStockLayout owner;

    UserStockWebUrlListener(UserStockLayout userstocklayout)
    {
        super();
        owner = userstocklayout;
    }


    @Override
    public boolean OnReturenBack()
    {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String s, Map map)
    {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView()
    {
        return false;
    }

    @Override
    public boolean OnActionStock(String s, String s1)
    {
        return false;
    }

    @Override
    public boolean OnActionPageType(int i, String s, Map map)
    {
        boolean flag;
        if(owner.globals.toViewGroup(owner.hostView) != null)
        {
            // The map argument is not passed on.
            owner.globals.toViewGroup(owner.hostView).handleAction(owner, i, s);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean OnActionCall(String s, Map map)
    {
        return false;
    }
}
