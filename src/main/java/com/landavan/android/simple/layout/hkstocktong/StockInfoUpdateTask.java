/*
 * Runnable that copies the panel's loaded stock info into its views. It sets the entrust mode
 * label from currentPriceTypes at row bottomMargin and the count text from availableAmount. When
 * the price text is not null, it also stores the price, writes volumeStep to both step labels and
 * derives the price step from the price.
 */
package com.landavan.android.simple.layout.hkstocktong;

class StockInfoUpdateTask implements Runnable {

	final HkBuyOrSellPanel owner;

    StockInfoUpdateTask(HkBuyOrSellPanel hkbuyorsellpanel) {
        super();
        owner = hkbuyorsellpanel;
    }

    @Override
    public void run() {
        owner.entrustModeView.setText(owner.currentPriceTypes[owner.bottomMargin][0]);
        owner.setCountText(owner.removeDecimalPoint2(owner.availableAmount, 2), "getHKQueryBuyStockInfo,n_sMaxCount="
                + owner.availableAmount);
        if (owner.priceEdit.getText() != null) {
            owner.price = owner.priceEdit.getText().toString();
            owner.countDownView.setText((new StringBuilder(
                    String.valueOf(owner.volumeStep))).toString());
            owner.countUpView.setText((new StringBuilder(
                    String.valueOf(owner.volumeStep))).toString());
            owner.setStepFromText(owner.price);
        }
    }
}
