/*
 * Runs the watchlist panel's UI steps on the handler's thread, driven by integer message codes. A
 * pull-to-refresh release posts code 2, which marks the header as refreshing and chains code 3
 * after 100 ms to stop the refresh and set the header time. Code 4 carries a tapped row position
 * and either toggles an expandable row or opens the stock, and code 5 resets the empty-state
 * prompt.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

class UserStockHandler extends Handler
{
    /**
     * Panel whose list view, adapter and state the cases read and change; it is set once in the
     * constructor.
     */
    final UserStockListView owner;

    UserStockHandler(UserStockListView n_owner)
    {
        this.owner = n_owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                owner.listView.setHeaderRefreshing();
                owner.uiHandler.sendEmptyMessageDelayed(3, 100);
                break;

            case 3:
                // 刷新了数据之后，显示刷新时间
                owner.showLastUpdate(true);
                break;
            case 4:
                // msg.obj must be a boxed Integer row position; anything else makes this cast
                // throw.
                int tempPosition = ((Integer) msg.obj).intValue();

                boolean flag = owner.state.columnCount == 1518;
                boolean temp = owner.state.columnCount == 1965;
                boolean temp2 = owner.state.columnCount == 50524;
                boolean temp3 = owner.state.columnCount == 60013;
                // A tap is handled only when columnCount is none of these four values; for those
                // four it is ignored.
                if (!flag && !temp && !temp2 && !temp3)
                {
                    if ((tempPosition >= 0) && (tempPosition < owner.toolTable.getCount()))
                    {
                        // 展开或收起条目
                        ListItem expendItem = (ListItem) owner.toolTable.getItem(tempPosition);
                        // An expandable row is only toggled open or closed and the case ends here,
                        // so tapping it never opens the stock page.
                        if ((expendItem != null) && (expendItem.expandable))
                        {
                            expendItem.expanded = !expendItem.expanded;
                            owner.toolTable.notifyDataSetChanged();

                            boolean expanded = expendItem.expanded;
                            break;
                        }
                    }
                    ListItem tempItem;
                    if ((tempPosition >= 0) && (tempPosition < owner.toolTable.getCount()))
                    {
                        tempItem = (ListItem) owner.toolTable.getItem(tempPosition);
                        // Opening a stock needs a non-empty stockType and a host view; setListener
                        // then hands the whole list to globals and selects the page.
                        if ((!QuoteUtils.isEmptyString(tempItem.stockType)) && (owner.hostView != null))
                        {
                            owner.setListener(tempItem);
                        }
                    }
                }
                break;
            case 5:
                if (owner.emptyText != null)
                {
                    if (AppController.hasAccount)
                    {
                        owner.emptyText.setText("点击同步自选股");
                    }
                    else
                    {
                        owner.emptyText.setText("点击同步自选股");
                    }
                }
                break;
            case 0:
            case 1:
            default:
                break;
        }
    }
}
