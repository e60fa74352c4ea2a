/*
 * Lays out SpanItem details in a grid RecyclerView column by column: with offset rows per column,
 * column c starts at item c * offset. The span count comes from the attached layout manager.
 * getItemCount pads the grid, and padding positions past the array bind as blank rows because
 * getItemAt returns null for them. The four-argument constructor fixes each row's height so that
 * offset rows fill totalHeight.
 */
package com.landavan.hqlevel2.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.R;
import com.landavan.common.text.SpanItem;

public class DetailRecyclerAdapter extends RecyclerView.Adapter {
   /**
    * -2 is WRAP_CONTENT, kept unless the four-argument constructor computes a fixed height.
    */
   int itemHeight = -2;
   SpanItem[] items;
   int layoutId;
   int offset = 0;
   /**
    * Stays 2 until onAttachedToRecyclerView reads the real span count, and becomes 1 for managers
    * that are not grids.
    */
   int spanCount = 2;

   public DetailRecyclerAdapter(SpanItem[] items, int layoutId) {
      this.layoutId = R.layout.level2_zlt_mx_recycler_item;
      this.items = items;
      this.layoutId = layoutId;
   }

   public DetailRecyclerAdapter(SpanItem[] items, int offset, int totalHeight, int layoutId) {
      this.layoutId = R.layout.level2_zlt_mx_recycler_item;
      this.items = items;
      this.offset = offset;
      if(offset != 0) {
         // The row height splits totalHeight evenly over offset rows, e.g. 600 / 5 = 120 px. An offset of
         // 0 keeps wrap content.
         this.itemHeight = totalHeight / offset;
      }

      this.layoutId = layoutId;
   }

   @Override
   public int getItemCount() {
      int empty = 0;
      int count;
      if(this.items != null && this.items.length != 0) {
         // When all items fit in offset full rows, the grid has exactly offset * spanCount cells.
         // For example, 5 rows x 2 spans = 10 cells for up to 10 items, and the leftover cells
         // render blank.
         if(this.items.length <= this.offset * this.spanCount) {
            count = this.offset * this.spanCount;
         } else {
            // Otherwise the count is spanCount * (length - offset). For example, 12 items with
            // offset 5 and 2 spans give 2 * 12 - 5 * 2 = 14.
            count = this.spanCount * this.items.length - this.offset * this.spanCount;
         }
      } else {
         count = empty;
      }

      return count;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
         this.spanCount = ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
      } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
         this.spanCount = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
      } else {
         // A linear or other manager counts as a single column.
         this.spanCount = 1;
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((DetailViewHolder)holder).bind(this.getItemAt(position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
      // -1 is MATCH_PARENT for the width; the height is itemHeight.
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, this.itemHeight));
      return new DetailViewHolder(this, view);
   }

   public SpanItem getItemAt(int position) {
      int index = this.mapPosition(position);
      SpanItem item;
      // Positions that map at or past the array length are padding cells and bind as blanks. items
      // must be non-null here, which holds whenever getItemCount is above 0.
      if(index >= this.items.length) {
         item = null;
      } else {
         item = this.items[index];
      }

      return item;
   }

   // Maps a grid position to an item index so that each column holds `offset` consecutive items.
   int mapPosition(int position) {
      int index = 0;
      // Only remainders 0 to 2 are handled; with four or more spans, later columns map to index 0.
      // For example, with 2 spans and offset 5, position 3 is column 1, row 1, giving index 1 + 5
      // = 6.
      switch(position % this.spanCount) {
      case 0:
         index = position / this.spanCount;
         break;
      case 1:
         index = position / this.spanCount + this.offset;
         break;
      case 2:
         index = position / this.spanCount + this.offset * 2;
      }

      return index;
   }

   /**
    * Replaces the items and redraws everything; offset and row height stay as constructed.
    */
   public void setItems(SpanItem[] items) {
      this.items = items;
      this.notifyDataSetChanged();
   }
}
