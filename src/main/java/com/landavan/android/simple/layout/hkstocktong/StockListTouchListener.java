/*
 * Treats a touch on the stock list as a tap when the finger moves no more than 20 pixels
 * vertically between down and up. On a tap it records the selected stock as the page to open and
 * saves its code as a setting. It then rebuilds the owner's table data from its items and checks
 * item 1600 on the parent view, or on the owner when there is no parent. The down position is kept
 * in the owner's scrollOffset field, so the up check is only meaningful after a down event.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

// 点击（抬起时竖直位移不超过20像素）时选中该股票并跳转页面
class StockListTouchListener implements View.OnTouchListener
{
    final KeyIndexTrendView owner;

    StockListTouchListener(KeyIndexTrendView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event)
    {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)
            owner.scrollOffset = (int) event.getY();
        if (event.getAction() == android.view.MotionEvent.ACTION_UP)
        {
            // For example, down at y=100 and up at y=115 differ by 15 and count as a tap, while up
            // at y=130 differs by 30 and does nothing.
            if (Math.abs((int) event.getY() - owner.scrollOffset) <= 20)
            {
                com.landavan.android.simple.app.AppController.pageHistory = new com.landavan.android.simple.app.StockItem((String) owner.stockKeys.get(owner.selectedIndex), 0);
                com.landavan.android.simple.app.QuoteUtils.writeSetting("PARAM_STOCKCODE", com.landavan.android.simple.app.AppController.pageHistory.getCode());
                // Rows are rebuilt only when there are no more keys than items; each row copies
                // key, code and marketNo from the item at the same index.
                if (owner.stockKeys.size() <= owner.items.size())
                {
                    String[][] newDatas = new String[owner.stockKeys.size()][3];
                    for (int i = 0; i < owner.stockKeys.size(); i++)
                    {
                        if (i < owner.items.size())
                        {
                            newDatas[i][0] = ((StockRowData) owner.items.get(i)).key;
                            newDatas[i][1] = ((StockRowData) owner.items.get(i)).code;
                            newDatas[i][2] = ((StockRowData) owner.items.get(i)).marketNo;
                        }
                    }
                    owner.globals.setTableData(newDatas);
                }
                if (owner.parentView != null)
                    owner.parentView.setItemChecked(1600, true);
                else owner.setItemChecked(1600, true);
            }

        }
        // Returning true consumes every event, so the list's own touch handling never sees them.
        return true;
    }
}
