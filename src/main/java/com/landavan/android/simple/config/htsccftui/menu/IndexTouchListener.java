/*
 * Watches touches on the index chart: a release within 20 pixels of the press counts as a tap. A
 * tap stores the selected code, hands a table of the index rows to globals and checks item 1600.
 * Every event returns true, so the chart consumes all touches.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;

/**
 * Index onTouch listener
 */

class IndexTouchListener implements View.OnTouchListener {

    final IndexBarView indexBar;

    IndexTouchListener(IndexBarView indexBar){
        this.indexBar = indexBar;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            indexBar.touchDownY = (int) event.getY();
        }

        // 20 pixels is the tap limit. For example, a press at 100 and release at 115 is a tap, but
        // a release at 130 is not.
        if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs((int) event.getY() - indexBar.touchDownY) <= 20) {
            AppController.pageHistory = new StockItem(
                    (String) indexBar.stockCodeLinkedList.get(indexBar.selectedIndex),
                    0);

            QuoteUtils.writeSetting("PARAM_STOCKCODE",
                    AppController.pageHistory.getCode());

            // 指数分时股票行情
            String[][] stocks = new String[indexBar.stockCodeLinkedList
                    .size()][3];
            for (int i = 0; i < stocks.length; i++) {
                stocks[i][0] = ((MenuItem) indexBar.rowsLinkedList
                        .get(i)).id;
                stocks[i][1] = ((MenuItem) indexBar.rowsLinkedList
                        .get(i)).title;
                stocks[i][2] = "0";
            }

            indexBar.globals.setTableData(stocks);
            if (indexBar.pageNavigator != null){
                indexBar.pageNavigator.setItemChecked(1600,true);
            } else {
                indexBar.setItemChecked(1600,true);
            }

            return true;
        }
        return true;
    }

}
