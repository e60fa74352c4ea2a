package com.landavan.android.simple.layout.hkstocktong;

/** 刷新金额文本和可买数量 */
class HkBuySellRefresher implements Runnable {

    /**
     * Holds the trading panel whose fields this refresher reads and updates.
     */
    final HkBuyOrSellPanel owner;

    HkBuySellRefresher(HkBuyOrSellPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.amountText != null) {
            owner.amountText.setText(owner.computeAmountText());
        }
        if (owner.queryView != null) {
        	owner.logMessage(owner.buildQueryText(owner.maxCount, 2), "HKJYBuyOrSell.getHKQueryBuyNum,n_sMaxCount="+owner.maxCount);
        }
        owner.updateStepDown(owner.stepValue);
    }
}
