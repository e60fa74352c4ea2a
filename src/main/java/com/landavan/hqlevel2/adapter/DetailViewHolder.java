package com.landavan.hqlevel2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.text.SpanItem;

/**
 * Binds one SpanItem into the time, price, count and sign views of a detail cell.
 */
public class DetailViewHolder extends RecyclerView.ViewHolder {
   final DetailRecyclerAdapter adapter;
   TextView countView;
   TextView priceView;
   ImageView signView;
   TextView timeView;

   public DetailViewHolder(DetailRecyclerAdapter var1, View var2) {
      super(var2);
      this.adapter = var1;
      this.timeView = (TextView)var2.findViewById(R.id.zlt_hq_mx_time);
      this.priceView = (TextView)var2.findViewById(R.id.zlt_hq_mx_price);
      this.countView = (TextView)var2.findViewById(R.id.zlt_hq_mx_count);
      this.signView = (ImageView)var2.findViewById(R.id.zlt_hq_mx_sign);
   }

   public void bind(SpanItem var1) {
      // Null items, null text or whitespace-only text clear the cell and hide the sign.
      if(var1 != null && var1.text != null && !var1.text.trim().equals("")) {
         this.priceView.setText(var1.styledText);
         int var2;
         // The landscape layout always shows the time; text longer than 5 characters is cut to its
         // first 5.
         if(this.adapter.layoutId == R.layout.level2_zlt_mx_land_recycler_item) {
            this.timeView.setVisibility(View.VISIBLE);
            if(var1.text.length() >= 5) {
               this.timeView.setText(var1.text.subSequence(0, 5));
            } else {
               this.timeView.setText(var1.text);
            }
         } else {
            TextView var9 = this.timeView;
            var9.setText(var1.text);
            byte var10;
            // Visibility 4 (INVISIBLE) hides the text of a selected item but keeps its space.
            if(var1.selected) {
               var10 = 4;
            } else {
               var10 = 0;
            }

            this.timeView.setVisibility(var10);
         }

         // color 0 is gray, 1 red, anything else green. The arrow below uses 1 for up, 2 for down,
         // else a line.
         if(var1.color == 0) {
            var2 = R.color.level2_gray_light;
         } else if(var1.color == 1) {
            var2 = R.color.level2_red;
         } else {
            var2 = R.color.level2_green;
         }

         int var3 = this.itemView.getContext().getResources().getColor(var2);
         this.countView.setTextColor(var3);
         TextView var4 = this.countView;
         String var5 = var1.url;
         var4.setText(var5);
         ImageView var6 = this.signView;
         byte var7;
         // The sign shows for any url other than "0". url also fills the count text and must not
         // be null here.
         if(!var1.url.equals("0")) {
            var7 = 0;
         } else {
            var7 = 4;
         }

         var6.setVisibility(var7);
         ImageView var8 = this.signView;
         if(var1.color == 1) {
            var2 = R.drawable.level2_up_arrow;
         } else if(var1.color == 2) {
            var2 = R.drawable.level2_down_arrow;
         } else {
            var2 = R.drawable.level2_white_line;
         }

         var8.setImageResource(var2);
      } else {
         this.timeView.setText((CharSequence)null);
         this.priceView.setText((CharSequence)null);
         this.countView.setText((CharSequence)null);
         this.signView.setVisibility(4);
      }

   }
}
