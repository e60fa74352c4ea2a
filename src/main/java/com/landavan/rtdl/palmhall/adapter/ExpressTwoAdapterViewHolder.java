/*
 * Caches a row's image view so a recycled row skips findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;

class ExpressTwoAdapterViewHolder
{
  final ExpressTwoAdapter expressadapter;
  ImageView expressImageView;

  ExpressTwoAdapterViewHolder(ExpressTwoAdapter paramexpressadapter)
  {
    this.expressadapter = paramexpressadapter;
  }
}
