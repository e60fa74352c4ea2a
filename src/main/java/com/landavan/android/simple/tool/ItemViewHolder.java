package com.landavan.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds the primary and secondary TextViews as well as the icon **/
class ItemViewHolder {
  TextView firstText ;
  TextView secondText ;
  ImageView icon;
  
}
