package com.landavan.android.simple.layout.hkstocktong;

/**
 * Shows maxCount formatted with formatNumber(..., 2). Does nothing when maxCountView is null.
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
