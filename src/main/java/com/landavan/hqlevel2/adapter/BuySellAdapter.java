/*
 * Feeds a 21-row ListView with a ten-level order book taken from a Level2Parser: ten sell levels,
 * a separator row, then ten buy levels. Each level row shows a label, the price, volume text and a
 * bar. The bar's length is the level's share of totalVolume, and its colour compares the price
 * with baseValue. Rows are recycled through a TabItemViews holder stored as the view tag. The
 * setters replace state without redrawing, so callers must call notifyDataSetChanged afterwards.
 */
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

public class BuySellAdapter extends BaseAdapter {
   private Context context;
   /**
    * Reference price that each level price is compared with to choose the bar colour.
    */
   private float baseValue = 0.0F;
   /**
    * Must hold at least 20 entries. Indexes 0 to 9 are sell levels 10 down to 1, and 10 to 19 are
    * buy levels 1 to 10.
    */
   private Level2Parser book = null;
   /**
    * Denominator for bar length. When it is 0, every non-empty level's bar is drawn empty.
    */
   private long totalVolume = 0L;
   /**
    * The price view's default text colours, captured from the first inflated row so a level can
    * return to them after being grayed out.
    */
   private ColorStateList priceColors = null;

   public BuySellAdapter(Context context, Level2Parser book, float baseValue, long totalVolume) {
      this.context = context;
      this.book = book;
      this.baseValue = baseValue;
      this.totalVolume = totalVolume;
   }

   /**
    * Resets every visibility first, because a recycled view may last have been the separator row.
    */
   private void bindRow(TabItemViews views, String label, int index) {
      views.changeView.setVisibility(View.VISIBLE);
      views.nameView.setVisibility(View.VISIBLE);
      views.divider.setVisibility(View.GONE);
      views.priceView.setVisibility(View.VISIBLE);
      views.progressBar.setVisibility(View.VISIBLE);
      views.nameView.setText(label);
      // A negative price marks an empty level, drawn as "--" with an empty bar.
      if(this.book.entries[index].price < 0) {
         views.priceView.setTextColor(Color.parseColor("#CBCBCB"));
         views.priceView.setText("--");
         views.changeView.setText("--");
         views.progressBar.setProgress(0);
      } else {
         views.priceView.setTextColor(this.priceColors);
         views.priceView.setText(this.book.entries[index].priceText);
         // Bar colour compares the level's price with baseValue: above is red, equal gray,
         // below green.
         if(this.book.entries[index].price > this.baseValue) {
            views.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_red));
         } else if(this.book.entries[index].price == this.baseValue) {
            views.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_gray));
         } else {
            views.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.jx_probg_left_green));
         }

         views.progressBar.setMax(100);
         if(this.totalVolume == 0L) {
            views.progressBar.setProgress(0);
         } else {
            // Integer percentage of the total. For example, volume 2,500 of 80,000 gives 250,000 /
            // 80,000 = 3. Any share under 1%, zero volume included, is drawn as 1 so the bar stays
            // visible.
            int percent = (int)(this.book.entries[index].volume * 100L / this.totalVolume);
            if(percent < 1) {
               views.progressBar.setProgress(1);
            } else {
               views.progressBar.setProgress(percent);
            }
         }

         views.changeView.setText(this.book.entries[index].volumeText);
      }

   }

   @Override
   public int getCount() {
      // Fixed at 21 whatever the book holds: ten sell rows, one separator and ten buy rows.
      return 21;
   }

   @Override
   public Object getItem(int position) {
      // Returns no item objects, because getView binds each row straight from book by its
      // position.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   // Rows 0-9 are sell levels 10..1, row 10 is the separator, rows 11-20 are buy levels 1..10.
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      TabItemViews views;
      if(convertView == null) {
         // With a null root, the layout root's own layout_* attributes are not applied; the
         // ListView supplies default params.
         convertView = LayoutInflater.from(this.context).inflate(R.layout.level2_zhc_sd_landspace_item, (ViewGroup)null);
         views = new TabItemViews(this);
         views.nameView = (TextView)convertView.findViewById(R.id.zhc_sd_buy_or_sell_label);
         views.priceView = (TextView)convertView.findViewById(R.id.zhc_sd_buy_or_sell_price);
         // Captured once, from a freshly inflated row before any graying, so it holds the layout's
         // own colours.
         if(this.priceColors == null) {
            this.priceColors = views.priceView.getTextColors();
         }
         views.changeView = (TextView)convertView.findViewById(R.id.zhc_sd_buy_or_sell_count);
         views.progressBar = (ProgressBar)convertView.findViewById(R.id.zhc_sd_buy_or_sell_progress_tv);
         views.divider = convertView.findViewById(R.id.zhc_sd_buy_sell_line);
         convertView.setTag(views);
      } else {
         views = (TabItemViews)convertView.getTag();
      }

      switch(position) {
      case 0:
         this.bindRow(views, "卖10", 0);
         break;
      case 1:
         this.bindRow(views, "卖9", 1);
         break;
      case 2:
         this.bindRow(views, "卖8", 2);
         break;
      case 3:
         this.bindRow(views, "卖7", 3);
         break;
      case 4:
         this.bindRow(views, "卖6", 4);
         break;
      case 5:
         this.bindRow(views, "卖5", 5);
         break;
      case 6:
         this.bindRow(views, "卖4", 6);
         break;
      case 7:
         this.bindRow(views, "卖3", 7);
         break;
      case 8:
         this.bindRow(views, "卖2", 8);
         break;
      case 9:
         this.bindRow(views, "卖1", 9);
         break;
      case 10:
         // The separator shows only the divider. bindRow restores the other views if this view is
         // later recycled for a level row.
         views.changeView.setVisibility(View.GONE);
         views.nameView.setVisibility(View.GONE);
         views.divider.setVisibility(View.VISIBLE);
         views.priceView.setVisibility(View.GONE);
         views.progressBar.setVisibility(View.GONE);
         break;
      case 11:
         // Buy rows come after the separator, so row p reads entry p - 1: row 11 reads entry 10
         // and row 20 reads entry 19.
         this.bindRow(views, "买1", 10);
         break;
      case 12:
         this.bindRow(views, "买2", 11);
         break;
      case 13:
         this.bindRow(views, "买3", 12);
         break;
      case 14:
         this.bindRow(views, "买4", 13);
         break;
      case 15:
         this.bindRow(views, "买5", 14);
         break;
      case 16:
         this.bindRow(views, "买6", 15);
         break;
      case 17:
         this.bindRow(views, "买7", 16);
         break;
      case 18:
         this.bindRow(views, "买8", 17);
         break;
      case 19:
         this.bindRow(views, "买9", 18);
         break;
      case 20:
         this.bindRow(views, "买10", 19);
      default:
      }

      return convertView;
   }

   public void setBaseValue(float baseValue) {
      this.baseValue = baseValue;
   }

   /**
    * Replaces the book without notifying; the list keeps drawing the old rows until
    * notifyDataSetChanged is called.
    */
   public void setData(Level2Parser book) {
      this.book = book;
   }

   public void setTotalVolume(long totalVolume) {
      this.totalVolume = totalVolume;
   }
}
