/*
 * Caches the title text, expand icon and extra icon of one group header. Both adapters store it as
 * the header view's tag and read it back when the view is reused.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.widget.ImageView;
import android.widget.TextView;

// ============================================================================
// ViewHolder classes for ListView rendering
// ============================================================================

public class StockGroupHolder {
    final StockListPanel owner;
    public TextView titleText;
    public ImageView closeImage;
    public ImageView moreImage;

    public StockGroupHolder(StockListPanel stockListPanel) {
        this.owner = stockListPanel;
    }
}
