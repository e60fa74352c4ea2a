package com.landavan.android.simple.layout.hkstocktong;

/**
 * Updates the option label and max count. Then, when the price text is present, it updates the
 * quantity labels and price.
 */
class StockInfoUpdateTask implements Runnable {

	final HkBuyOrSellPanel owner;

    StockInfoUpdateTask(HkBuyOrSellPanel hkbuyorsellpanel) {
        super();
        owner = hkbuyorsellpanel;
    }

    @Override
    public void run() {
        // selectedIndex must be a valid row of optionTable.
        owner.optionLabel.setText(owner.optionTable[owner.selectedIndex][0]);
        owner.showMaxCount(owner.formatNumber(owner.maxCount, 2), "getHKQueryBuyStockInfo,n_sMaxCount="
                + owner.maxCount);
        if (owner.priceEdit.getText() != null) {
            owner.price = owner.priceEdit.getText().toString();
            // Both quantity labels show defaultQuantity, and updatePrice runs with the price just
            // read.
            owner.quantityLabel.setText((new StringBuilder(
                    String.valueOf(owner.defaultQuantity))).toString());
            owner.quantityHint.setText((new StringBuilder(
                    String.valueOf(owner.defaultQuantity))).toString());
            owner.updatePrice(owner.price);
        }
    }
}
