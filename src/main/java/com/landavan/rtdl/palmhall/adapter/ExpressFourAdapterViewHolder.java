/*
 * Caches a row's image view so a recycled row skips findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;

class ExpressFourAdapterViewHolder
{
  final ExpressFourAdapter expressadapter;
  ImageView expressImageView;

  ExpressFourAdapterViewHolder(ExpressFourAdapter paramexpressadapter)
  {
    this.expressadapter = paramexpressadapter;
  }
}
