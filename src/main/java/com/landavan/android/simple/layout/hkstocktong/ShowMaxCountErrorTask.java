/*
 * Runnable that refreshes the order panel's count text from its available amount, along with a log
 * tag that embeds the raw amount. The fields are read when run executes, not when the task is
 * built.
 */
package com.landavan.android.simple.layout.hkstocktong;

/**
 * Shows availableAmount formatted with removeDecimalPoint2(..., 2). Does nothing when totalValue is null.
 */
class ShowMaxCountErrorTask implements Runnable {

	final HkBuyOrSellPanel owner;

    ShowMaxCountErrorTask(HkBuyOrSellPanel hkbuyorsellpanel) {
        super();
        owner = hkbuyorsellpanel;
    }

    @Override
    public void run() {
        if (owner.totalValue != null) {
            owner.setCountText(owner.removeDecimalPoint2(owner.availableAmount, 2), "HKJYBuyOrSell.SetReqErrorMsg,n_sMaxCount=" + owner.availableAmount);
        }
    }
}
