package com.landavan.hqlevel2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.text.Level2Parser;

/**
 * A fixed 21-row order book of 10 sell rows, a separator and 10 buy rows, read from book.entries.
 */
public class BuySellAdapter extends BaseAdapter {
   private Context context;
   private float baseValue = 0.0F;
   private Level2Parser book = null;
   private long totalVolume = 0L;
   private ColorStateList priceColors = null;

   public BuySellAdapter(Context var1, Level2Parser var2, float var3, long var4) {
      this.context = var1;
      this.book = var2;
      this.baseValue = var3;
      this.totalVolume = var4;
   }

   /**
    * A recycled view may come from the separator row, so every bind restores all visibilities
    * first.
    */
   private void bindRow(TabItemViews var1, String var2, int var3) {
      var1.changeView.setVisibility(View.VISIBLE);
      var1.nameView.setVisibility(View.VISIBLE);
      var1.divider.setVisibility(View.GONE);
      var1.priceView.setVisibility(View.VISIBLE);
      var1.progressBar.setVisibility(View.VISIBLE);
      var1.nameView.setText(var2);
      // A negative price marks an empty level, drawn as "--" with an empty bar.
      if(this.book.entries[var3].price < 0) {
         var1.priceView.setTextColor(Color.parseColor("#CBCBCB"));
         var1.priceView.setText("--");
         var1.changeView.setText("--");
         var1.progressBar.setProgress(0);
      } else {
         var1.priceView.setTextColor(this.priceColors);
         var1.priceView.setText(this.book.entries[var3].priceText);
         // Bar colour compares the level's price with baseValue: above is red, equal gray,
         // below green.
         if(this.book.entries[var3].price > this.baseValue) {
            var1.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_red));
         } else if(this.book.entries[var3].price == this.baseValue) {
            var1.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_gray));
         } else {
            var1.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_green));
         }

         var1.progressBar.setMax(100);
         if(this.totalVolume == 0L) {
            var1.progressBar.setProgress(0);
         } else {
            // Integer percentage of totalVolume. Any share that rounds to 0, even zero volume,
            // shows as 1: 3 of 1000 gives 0, drawn as 1.
            int var4 = (int)(this.book.entries[var3].volume * 100L / this.totalVolume);
            if(var4 < 1) {
               var1.progressBar.setProgress(1);
            } else {
               var1.progressBar.setProgress(var4);
            }
         }

         var1.changeView.setText(this.book.entries[var3].volumeText);
      }

   }

   @Override
   public int getCount() {
      // Always 21 rows, so book.entries needs at least 20 entries.
      return 21;
   }

   @Override
   public Object getItem(int var1) {
      return null;
   }

   @Override
   public long getItemId(int var1) {
      return (long)var1;
   }

   // Rows 0-9 are sell levels 10..1, row 10 is the separator, rows 11-20 are buy levels 1..10.
   @Override
   public View getView(int var1, View var2, ViewGroup var3) {
      TabItemViews var4;
      if(var2 == null) {
         var2 = LayoutInflater.from(this.context).inflate(R.layout.level2_zhc_sd_landspace_item, (ViewGroup)null);
         var4 = new TabItemViews(this);
         var4.nameView = (TextView)var2.findViewById(R.id.zhc_sd_buy_or_sell_label);
         var4.priceView = (TextView)var2.findViewById(R.id.zhc_sd_buy_or_sell_price);
         if(this.priceColors == null) {
            this.priceColors = var4.priceView.getTextColors();
         }
         var4.changeView = (TextView)var2.findViewById(R.id.zhc_sd_buy_or_sell_count);
         var4.progressBar = (ProgressBar)var2.findViewById(R.id.zhc_sd_buy_or_sell_progress_tv);
         var4.divider = var2.findViewById(R.id.zhc_sd_buy_sell_line);
         var2.setTag(var4);
      } else {
         var4 = (TabItemViews)var2.getTag();
      }

      // Rows above the separator map to entry n and rows below it to entry n-1, so entries 0-9 are
      // sells and 10-19 are buys.
      switch(var1) {
      case 0:
         this.bindRow(var4, "卖10", 0);
         break;
      case 1:
         this.bindRow(var4, "卖9", 1);
         break;
      case 2:
         this.bindRow(var4, "卖8", 2);
         break;
      case 3:
         this.bindRow(var4, "卖7", 3);
         break;
      case 4:
         this.bindRow(var4, "卖6", 4);
         break;
      case 5:
         this.bindRow(var4, "卖5", 5);
         break;
      case 6:
         this.bindRow(var4, "卖4", 6);
         break;
      case 7:
         this.bindRow(var4, "卖3", 7);
         break;
      case 8:
         this.bindRow(var4, "卖2", 8);
         break;
      case 9:
         this.bindRow(var4, "卖1", 9);
         break;
      case 10:
         // On the separator row only the divider line is visible.
         var4.changeView.setVisibility(View.GONE);
         var4.nameView.setVisibility(View.GONE);
         var4.divider.setVisibility(View.VISIBLE);
         var4.priceView.setVisibility(View.GONE);
         var4.progressBar.setVisibility(View.GONE);
         break;
      case 11:
         this.bindRow(var4, "买1", 10);
         break;
      case 12:
         this.bindRow(var4, "买2", 11);
         break;
      case 13:
         this.bindRow(var4, "买3", 12);
         break;
      case 14:
         this.bindRow(var4, "买4", 13);
         break;
      case 15:
         this.bindRow(var4, "买5", 14);
         break;
      case 16:
         this.bindRow(var4, "买6", 15);
         break;
      case 17:
         this.bindRow(var4, "买7", 16);
         break;
      case 18:
         this.bindRow(var4, "买8", 17);
         break;
      case 19:
         this.bindRow(var4, "买9", 18);
         break;
      case 20:
         this.bindRow(var4, "买10", 19);
      default:
      }

      return var2;
   }

   /**
    * These setters do not refresh the list; the caller must call notifyDataSetChanged.
    */
   public void setBaseValue(float var1) {
      this.baseValue = var1;
   }

   public void setData(Level2Parser var1) {
      this.book = var1;
   }

   public void setTotalVolume(long var1) {
      this.totalVolume = var1;
   }
}
