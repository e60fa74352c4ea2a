/*
 * Supplies the rows of the widget's stock list from UserStockAppWidgetProvider.userStocks. It
 * holds that list by reference from construction, so in-place updates show through even though
 * onDataSetChanged does nothing. getViewAt builds each row with a badge, text fields, colours, a
 * background chosen by the sign of the change, and a fill-in intent carrying the stock code. There
 * is a single view type, and ids are the row positions, reported as not stable.
 */
package com.landavan.android.simple.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.landavan.R;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;

/**
 * 自选股列表
 */
public class UserStockRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
    final UserStockAppWidgetService service;
    private Context context = null;

    /**
     * This is the same object as the provider's static list, so clear and addAll done elsewhere
     * change what is read here.
     */
    private ArrayList items;

    public UserStockRemoteViewsFactory(UserStockAppWidgetService s,Context ctx, Intent in)
    {
        service=s;

        context = ctx;
        items = UserStockAppWidgetProvider.userStocks;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public RemoteViews getViewAt(int i)
    {
        RemoteViews rv = null;

        try
        {
            // rv exists before any item is read, so an IndexOutOfBoundsException below, for
            // example after the list shrinks between getCount and getViewAt, returns a partly
            // filled view. Other exceptions are not caught.
            rv = new RemoteViews(context.getPackageName(), R.layout.ft_widget_user_stock_list_item);

            // Badge "hk" is shown as "HK" in white on jx_hk_bg, and "融" is shown on jx_rong_bg.
            // Any other badge text is set with no extra styling.
            if(((ListItem) items.get(i)).badgeFlag>0) //将图标需要设置为隐藏或者显示等状态
            {
                rv.setViewVisibility(R.id.jx_optionalstocklistview_stockcodeimg,View.VISIBLE);

                if(((ListItem) items.get(i)).badgeText.equals("hk"))
                {
                    rv.setTextViewText(R.id.jx_optionalstocklistview_stockcodeimg, "HK");
                    rv.setTextColor(R.id.jx_optionalstocklistview_stockcodeimg, Color.parseColor("#FFFFFF"));
                    rv.setInt(R.id.jx_optionalstocklistview_stockcodeimg, "setBackgroundResource", R.drawable.jx_hk_bg);
                }
                else if(((ListItem) items.get(i)).badgeText.equals("融"))
                {
                    rv.setTextViewText(R.id.jx_optionalstocklistview_stockcodeimg, ((ListItem) items.get(i)).badgeText);
                    rv.setTextColor(R.id.jx_optionalstocklistview_stockcodeimg, Color.parseColor("#504F56"));
                    rv.setInt(R.id.jx_optionalstocklistview_stockcodeimg, "setBackgroundResource", R.drawable.jx_rong_bg);
                }
                else
                {
                    rv.setTextViewText(R.id.jx_optionalstocklistview_stockcodeimg, ((ListItem) items.get(i)).badgeText);
                }
            }
            else
            {
                // Without a badge, the view is hidden and its text cleared, so a recycled row
                // shows no stale badge.
                rv.setViewVisibility(R.id.jx_optionalstocklistview_stockcodeimg,View.GONE);
                rv.setTextViewText(R.id.jx_optionalstocklistview_stockcodeimg, "");
            }

            rv.setTextViewText(R.id.jx_optionalstocklistview_stockname, ((ListItem) items.get(i)).name);
            rv.setTextViewText(R.id.jx_optionalstocklistview_stockcode, ((ListItem) items.get(i)).code);
            rv.setTextViewText(R.id.jx_optionalstocklistview_pricetext, ((ListItem) items.get(i)).price);
            rv.setTextViewText(R.id.jx_optionalstocklistview_zhangdie, ((ListItem) items.get(i)).change);
            // The function text shows upPrice.
            rv.setTextViewText(R.id.jx_optionalstocklistview_functiontext, ((ListItem) items.get(i)).upPrice);

            rv.setTextColor(R.id.jx_optionalstocklistview_zhangdie, ((ListItem) items.get(i)).changeColor);
            rv.setTextColor(R.id.jx_optionalstocklistview_stockname, ((ListItem) items.get(i)).nameColor);
            rv.setTextColor(R.id.jx_optionalstocklistview_stockcode, ((ListItem) items.get(i)).codeColor);
            rv.setTextColor(R.id.jx_optionalstocklistview_pricetext, ((ListItem) items.get(i)).priceColor);
            // This default colour is overridden only in the "--" case below.
            rv.setTextColor(R.id.jx_optionalstocklistview_functiontext, Color.parseColor("#fff0f0f0"));

            //涨跌幅 消息体
            if(((ListItem) items.get(i)).change.equals("--"))
            {
                rv.setInt(R.id.jx_optionalstocklistview_functiontext, "setTextColor", Color.parseColor("#ff6b6b6b"));
                rv.setInt(R.id.jx_optionalstocklistview_functiontext, "setBackgroundResource", R.drawable.ft_widget_updown_percentage_bg_dark);
                rv.setInt(R.id.jx_optionalstocklistview_zhangdie, "setTextColor", Color.parseColor("#9a6b6b6b"));
            }
            else
            {
                // Otherwise the change is parsed as a float. Zero or above gets the red
                // background. Below zero gets green, and the shown change swaps its first
                // character for "- ", so "-1.23" displays as "- 1.23".
                if(Float.parseFloat(((ListItem) items.get(i)).change)>=0)
                {
                    rv.setInt(R.id.jx_optionalstocklistview_functiontext, "setBackgroundResource", R.drawable.ft_widget_updown_percentage_bg_red);
                }
                else if(Float.parseFloat(((ListItem) items.get(i)).change)<0)
                {
                    rv.setInt(R.id.jx_optionalstocklistview_functiontext, "setBackgroundResource", R.drawable.ft_widget_updown_percentage_bg_green);
                    rv.setTextViewText(R.id.jx_optionalstocklistview_zhangdie, "- " + ((ListItem)items.get(i)).change.substring(1));
                }
            }

            Intent i2 = new Intent();

            i2.putExtra("PARAM_WIDGET_JUMP_LOCAL_USER_STOCK", ((ListItem)items.get(i)).code);

            // When widget_list_item is tapped, this intent is merged with the list's pending
            // intent template.
            rv.setOnClickFillInIntent(R.id.widget_list_item, i2);
        }
        catch (IndexOutOfBoundsException e)
        {
            Logger.warn("PCATZJ","IndexOutOfBoundsException");
        }


        return rv;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // Same layout as a real row, but with no data bound to it.
        return new RemoteViews(context.getPackageName(), R.layout.ft_widget_user_stock_list_item);
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;  //这个是多类型的list使用
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, which matches hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public void onDataSetChanged()
    {
    }
}
