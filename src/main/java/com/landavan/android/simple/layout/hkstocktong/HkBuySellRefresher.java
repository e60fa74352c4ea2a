/*
 * When run, refreshes the panel's amount text and count text, each only if its view exists, then
 * recomputes the price step from the price field's current text. The count is availableAmount
 * passed through removeDecimalPoint2 with 2.
 */
package com.landavan.android.simple.layout.hkstocktong;

/** 刷新金额文本和可买数量 */
class HkBuySellRefresher implements Runnable {

    final HkBuyOrSellPanel owner;

    HkBuySellRefresher(HkBuyOrSellPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.latestValue != null) {
            owner.latestValue.setText(owner.computeAmountText());
        }
        if (owner.totalValue != null) {
        	owner.setCountText(owner.removeDecimalPoint2(owner.availableAmount, 2), "HKJYBuyOrSell.getHKQueryBuyNum,n_sMaxCount="+owner.availableAmount);
        }
        owner.setStepFromText(owner.priceEdit.getText().toString());
    }
}
