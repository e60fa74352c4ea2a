/*
 * Caches the count, price and progress views of one TickListAdapter row; the holder is stored as
 * the row view's tag.
 */
package com.landavan.hqlevel2.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class ListRowHolder {
   final TickListAdapter adapter;
   TextView countView;
   TextView priceView;
   ProgressBar progressBar;

   ListRowHolder(TickListAdapter adapter) {
      this.adapter = adapter;
   }
}
