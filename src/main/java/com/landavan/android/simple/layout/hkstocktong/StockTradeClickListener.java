/*
 * Opens page 1600 for the stock last stored by HkStockMenuLayout.showTable. The name, code and
 * type go into a StockItem kept in AppController.pageHistory and into the PARAM_STOCK settings
 * before setItemChecked is called; before any row is shown they are empty strings.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;

/**
 * 表格点击监听器 -> 保存股票信息并打开1600页面
 */
class StockTradeClickListener implements View.OnClickListener {

    final HkStockMenuLayout owner;

    StockTradeClickListener(HkStockMenuLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StockItem stockItem = new StockItem( owner.stockName, owner.stockCode, owner.stockType);
        AppController.pageHistory = stockItem;
        QuoteUtils.writeSetting("PARAM_STOCKCODE", owner.stockCode);
        QuoteUtils.writeSetting("PARAM_STOCKNAME", owner.stockName);
        QuoteUtils.writeSetting("PARAM_STOCKTYPE", owner.stockType);
        owner.setItemChecked(1600, true);
    }
}
