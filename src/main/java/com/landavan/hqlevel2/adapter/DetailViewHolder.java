/*
 * Binds one SpanItem into a detail row with a time, a styled price, a count and a sign image.
 * item.color sets both the count's text colour and the sign drawable: 0 gives gray with a white
 * line, 1 red with an up arrow, 2 green with a down arrow, and any other value green with a white
 * line. A null or blank item clears the texts and hides the sign, which is how
 * DetailRecyclerAdapter's padding cells render.
 */
package com.landavan.hqlevel2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.text.SpanItem;

public class DetailViewHolder extends RecyclerView.ViewHolder {
   final DetailRecyclerAdapter adapter;
   TextView countView;
   TextView priceView;
   ImageView signView;
   TextView timeView;

   public DetailViewHolder(DetailRecyclerAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.timeView = (TextView)view.findViewById(R.id.zlt_hq_mx_time);
      this.priceView = (TextView)view.findViewById(R.id.zlt_hq_mx_price);
      this.countView = (TextView)view.findViewById(R.id.zlt_hq_mx_count);
      this.signView = (ImageView)view.findViewById(R.id.zlt_hq_mx_sign);
   }

   public void bind(SpanItem item) {
      if(item != null && item.text != null && !item.text.trim().equals("")) {
         this.priceView.setText(item.styledText);
         int resId;
         // The landscape layout always shows the time, cut to its first five characters; an
         // 8-character text shows only its first 5.
         if(this.adapter.layoutId == R.layout.level2_zlt_mx_land_recycler_item) {
            this.timeView.setVisibility(View.VISIBLE);
            if(item.text.length() >= 5) {
               this.timeView.setText(item.text.subSequence(0, 5));
            } else {
               this.timeView.setText(item.text);
            }
         } else {
            TextView timeText = this.timeView;
            timeText.setText(item.text);
            byte timeVisibility;
            if(item.selected) {
               // 4 is View.INVISIBLE and 0 is VISIBLE, so a selected item hides its time but keeps
               // the row's spacing.
               timeVisibility = 4;
            } else {
               timeVisibility = 0;
            }

            this.timeView.setVisibility(timeVisibility);
         }

         if(item.color == 0) {
            resId = R.color.level2_gray_light;
         } else if(item.color == 1) {
            resId = R.color.level2_red;
         } else {
            resId = R.color.level2_green;
         }

         int textColor = this.itemView.getContext().getResources().getColor(resId);
         this.countView.setTextColor(textColor);
         TextView countText = this.countView;
         // The count view shows item.url. When that text equals "0" the sign is hidden with
         // INVISIBLE (4), keeping its space.
         String url = item.url;
         countText.setText(url);
         ImageView signImage = this.signView;
         byte signVisibility;
         if(!item.url.equals("0")) {
            signVisibility = 0;
         } else {
            signVisibility = 4;
         }

         signImage.setVisibility(signVisibility);
         ImageView arrowImage = this.signView;
         if(item.color == 1) {
            resId = R.drawable.level2_up_arrow;
         } else if(item.color == 2) {
            resId = R.drawable.level2_down_arrow;
         } else {
            resId = R.drawable.level2_white_line;
         }

         arrowImage.setImageResource(resId);
      } else {
         this.timeView.setText((CharSequence)null);
         this.priceView.setText((CharSequence)null);
         this.countView.setText((CharSequence)null);
         // Hiding the sign matters because a recycled holder may still show the previous item's
         // arrow.
         this.signView.setVisibility(4);
      }

   }
}
