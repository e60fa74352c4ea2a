/*
 * Runnable that, while no order types are loaded, resets the entrust mode and price type to 0,
 * restores the field label, and clears the code and dependent inputs.
 */
package com.landavan.simulatedtrade.internal;

class EntrustModeReset implements Runnable {
    final JyBuyOrSellView outer;

    EntrustModeReset(JyBuyOrSellView outer) { this.outer = outer; }

    @Override
    public void run() {
        if (outer.weituoText != null && outer.orderTypes == null) {
            outer.orderTypeIndex = 0;
            outer.priceType = 0;
            outer.weituoText.setText("委托方式");
            outer.orderTypes = null;
            outer.codeEdit.setText("");
            outer.clearAll();
        }
    }
}
