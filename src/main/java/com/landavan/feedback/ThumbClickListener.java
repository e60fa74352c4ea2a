package com.landavan.feedback;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
   final GalleryThumbAdapter adapter;
   private final int position;

   ThumbClickListener(GalleryThumbAdapter var1, int var2) {
      this.adapter = var1;
      this.position = var2;
   }

   @Override
   public void onClick(View var1) {
      // The position travels only as the message's what value, with no payload.
      this.adapter.activity.handler.sendEmptyMessage(this.position);
   }
}
