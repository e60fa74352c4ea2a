/*
 * Holds the views of one row (name, price, change, progress bar and divider) together with the
 * adapter that owns them.
 */
package com.landavan.hqlevel2.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class TabItemViews {
	public TextView nameView;
	public TextView priceView;
	public TextView changeView;
	public ProgressBar progressBar;
	public View divider;
	final BuySellAdapter owner;
    
	TabItemViews(BuySellAdapter adapter){
		this.owner = adapter;
	}
	
}
