/*
 * Caches a row's image view so a recycled row skips findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;

class ExpressAdapterViewHolder
{
  final ExpressAdapter expressadapter;
  ImageView expressImageView;

  ExpressAdapterViewHolder(ExpressAdapter paramexpressadapter)
  {
    this.expressadapter = paramexpressadapter;
  }
}
