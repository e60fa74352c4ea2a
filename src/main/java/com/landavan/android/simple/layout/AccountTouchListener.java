/*
 * Reacts to a touch by choosing, from the current page id, how to open a stock selection for the
 * order panel. One group of pages reuses a selection saved in panel.globals by copying its data
 * and indices into the panel before onSelect(117), and otherwise starts LinkRequest(117, 1) for
 * the panel. Pages 2103 and 2151 work from their own gridData, page 12345 locks the stock code
 * field, and other pages do nothing. The touch is always left unconsumed.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.LinkRequest;

class AccountTouchListener implements View.OnTouchListener {
    final TradeOrderView panel;

    AccountTouchListener(TradeOrderView tradeOrderView) {
        this.panel = tradeOrderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean action = false;
        // Pages 2103 and 2151 act only when gridData holds at least one row; every other page
        // passes this gate.
        if ((panel.state.pageId == 2103 || panel.state.pageId == 2151)
                && panel.state.gridData != null && panel.state.gridData.length > 0) {
            action = true;
        } else if (panel.state.pageId != 2103 && panel.state.pageId != 2151) {
            action = true;
        }
        if (action)
            switch (panel.state.pageId) {
                case 4633:
                case 4635:
                case 4637:
                case 3006:
                case 3008:
                case 3010:
                case 12319:
                case 13017:
                    // A saved selection is used without a request: savedPosition goes to
                    // stockIndex and savedDepth to stockNameIndex, so both are in place before
                    // onSelect(117) runs.
                    if (panel.globals.savedSelection != null) {
                        panel.state.gridData = panel.globals.savedSelection;
                        panel.stockIndex = panel.globals.savedPosition;
                        panel.stockNameIndex = panel.globals.savedDepth;
                        panel.onSelect(117);
                    } else {
                        // With nothing saved, a non-quiet LinkRequest is started with
                        // panel.selfRef instead.
                        LinkRequest linkrequest = new LinkRequest(117, 1,
                                panel.selfRef);
                        linkrequest.quiet = false;
                        linkrequest.start();
                    }
                    break;

                case 2103:
                case 2151:
                    if (panel.state.gridData == null) {
                        panel.state.gridData = panel.loadRecentStocks();
                    } else if (panel.state.gridData != null) {
                        // Opens the recent list with code column 0 and name column 1.
                        panel.stockIndex = 0;
                        panel.stockNameIndex = 1;
                        panel.onSelect(117);
                        break;
                    }
                    break;

                case 12345:
                    // This page only locks the stock code field against input and clicks; no
                    // selection opens.
                    panel.stockCodeEdit.setEnabled(false);
                    panel.stockCodeEdit.setClickable(false);
                    break;

                case 2104:
                case 2152:
                        // Same steps as the first group of pages: reuse the saved selection if
                        // present, otherwise start the request.
                        if (panel.globals.savedSelection != null) {
                            panel.state.gridData = panel.globals.savedSelection;
                            panel.stockIndex = panel.globals.savedPosition;
                            panel.stockNameIndex = panel.globals.savedDepth;
                            panel.onSelect(117);
                        } else {
                            LinkRequest linkrequest = new LinkRequest(117, 1,
                                    panel.selfRef);
                            linkrequest.quiet = false;
                            linkrequest.start();
                        }
                    break;

                default:
                    // Pages not listed here return without changing any state.
                    return false;
            }
        return false;
    }
}
