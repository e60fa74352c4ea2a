/*
 * Caches the child views of one inflated rank list row, so RankAdapter can refill a recycled row
 * without looking each view up again.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemHolder2 {
    public LinearLayout codeNameLayout;
    public TextView stockIconView;
    public TextView nameView;
    public TextView codeView;
    public TextView priceView;
    public TextView changeView;
    final RankListPage page;

    public ItemHolder2(RankListPage page) {
        this.page = page;
    }
}
