/*
 * Caches a row's image view so a recycled row skips findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;

class ExpressFiveAdapterViewHolder
{
  final ExpressFiveAdapter expressadapter;
  ImageView expressImageView;

  ExpressFiveAdapterViewHolder(ExpressFiveAdapter paramexpressadapter)
  {
    this.expressadapter = paramexpressadapter;
  }
}
