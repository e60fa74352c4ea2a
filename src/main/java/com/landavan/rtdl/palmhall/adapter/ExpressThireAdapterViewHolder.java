/*
 * Caches a row's image view so a recycled row skips a second findViewById.
 */
package com.landavan.rtdl.palmhall.adapter;

import android.widget.ImageView;

class ExpressThireAdapterViewHolder
{
  final ExpressThireAdapter expressadapter;
  ImageView expressImageView;

  ExpressThireAdapterViewHolder(ExpressThireAdapter paramexpressadapter)
  {
    this.expressadapter = paramexpressadapter;
  }
}
