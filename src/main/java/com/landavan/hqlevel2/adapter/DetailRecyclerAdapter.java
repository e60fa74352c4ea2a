package com.landavan.hqlevel2.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.R;
import com.landavan.common.text.SpanItem;

/**
 * Grid adapter that lays SpanItems out column by column, padding short data with blank cells.
 */
public class DetailRecyclerAdapter extends RecyclerView.Adapter {
   int itemHeight = -2;
   SpanItem[] items;
   int layoutId;
   int offset = 0;
   int spanCount = 2;

   public DetailRecyclerAdapter(SpanItem[] var1, int var2) {
      this.layoutId = R.layout.level2_zlt_mx_recycler_item;
      this.items = var1;
      this.layoutId = var2;
   }

   public DetailRecyclerAdapter(SpanItem[] var1, int var2, int var3, int var4) {
      this.layoutId = R.layout.level2_zlt_mx_recycler_item;
      this.items = var1;
      this.offset = var2;
      if(var2 != 0) {
         // The row height splits var3 evenly over offset rows, e.g. 600 / 5 = 120 px. An offset of
         // 0 keeps wrap content.
         this.itemHeight = var3 / var2;
      }

      this.layoutId = var4;
   }

   @Override
   public int getItemCount() {
      int var2 = 0;
      int var1;
      if(this.items != null && this.items.length != 0) {
         // Short data still fills offset full rows: with 2 columns, offset 5 and 8 items, there
         // are 10 cells and the last 2 are blank.
         if(this.items.length <= this.offset * this.spanCount) {
            var1 = this.offset * this.spanCount;
         } else {
            var1 = this.spanCount * this.items.length - this.offset * this.spanCount;
         }
      } else {
         var1 = var2;
      }

      return var1;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView var1) {
      super.onAttachedToRecyclerView(var1);
      // Until this runs, spanCount keeps its default of 2. Other managers get 1, which makes
      // mapPosition return the position unchanged.
      if(var1.getLayoutManager() instanceof GridLayoutManager) {
         this.spanCount = ((GridLayoutManager)var1.getLayoutManager()).getSpanCount();
      } else if(var1.getLayoutManager() instanceof StaggeredGridLayoutManager) {
         this.spanCount = ((StaggeredGridLayoutManager)var1.getLayoutManager()).getSpanCount();
      } else {
         this.spanCount = 1;
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder var1, int var2) {
      ((DetailViewHolder)var1).bind(this.getItemAt(var2));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup var1, int var2) {
      View var3 = LayoutInflater.from(var1.getContext()).inflate(this.layoutId, var1, false);
      // Width always matches the parent; height is the computed row height or wrap content.
      var3.setLayoutParams(new RecyclerView.LayoutParams(-1, this.itemHeight));
      return new DetailViewHolder(this, var3);
   }

   public SpanItem getItemAt(int var1) {
      int var2 = this.mapPosition(var1);
      SpanItem var3;
      // An index past the end yields null, which DetailViewHolder.bind draws as an empty cell.
      if(var2 >= this.items.length) {
         var3 = null;
      } else {
         var3 = this.items[var2];
      }

      return var3;
   }

   // Maps a grid position to an item index so that each column holds `offset` consecutive items.
   int mapPosition(int var1) {
      int var2 = 0;
      // Only columns 0 to 2 are mapped, and any later column falls to index 0. With 2 columns and
      // offset 5, position 3 is row 1, column 1, so it shows item 6.
      switch(var1 % this.spanCount) {
      case 0:
         var2 = var1 / this.spanCount;
         break;
      case 1:
         var2 = var1 / this.spanCount + this.offset;
         break;
      case 2:
         var2 = var1 / this.spanCount + this.offset * 2;
      }

      return var2;
   }

   public void setItems(SpanItem[] var1) {
      this.items = var1;
      this.notifyDataSetChanged();
   }
}
