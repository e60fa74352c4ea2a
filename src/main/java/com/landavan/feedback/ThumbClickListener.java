/*
 * Forwards a thumbnail tap to the gallery activity's handler as an empty message whose what value
 * is the thumbnail's position.
 */
package com.landavan.feedback;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
   final GalleryThumbAdapter adapter;
   private final int position;

   ThumbClickListener(GalleryThumbAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      this.adapter.activity.handler.sendEmptyMessage(this.position);
   }
}
