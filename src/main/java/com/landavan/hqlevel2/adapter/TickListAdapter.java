/*
 * Backs a ListView of VolumeBar rows, each showing volume text, a coloured label and a bar for the
 * row's share of totalVolume. setItems copies incoming rows into displayItems, keeps the given
 * list in allItems as the unsorted order, reapplies any stored sort and refreshes the list.
 * Sorting reorders displayItems in place, and clearing both keys restores the allItems order.
 * setSortState records a sort without applying it, so it only takes effect at the next setItems.
 */
package com.landavan.hqlevel2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.text.VolumeBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TickListAdapter extends BaseAdapter {
   private int itemHeight = 0;
   /**
    * The list last passed to setItems, held by reference; sortList copies it back when both sort
    * keys are cleared.
    */
   List allItems = new ArrayList();
   /**
    * The rows actually shown, which sorting reorders in place.
    */
   List displayItems = new ArrayList();
   int itemLayout = R.layout.jx_fj_listview_item;
   Context context;
   /**
    * 0 means no rawValue key. When both this and sortOrder are 0, applySort leaves the rows as
    * given.
    */
   private int sortColumn = 0;
   /**
    * Chooses which field leads in RowComparator, not the direction.
    */
   private boolean sortAscending = true;
   private int sortOrder = 0;
   /**
    * Denominator for bar lengths; setItems only ever raises it.
    */
   long totalVolume;

   public TickListAdapter(Context context, long totalVolume, int itemLayout) {
      this.context = context;
      this.totalVolume = totalVolume;
      // A layout id of 0 or less keeps the default row layout.
      if(itemLayout > 0) {
         this.itemLayout = itemLayout;
      }

   }

   public TickListAdapter(Context context, long totalVolume, int itemHeight, int itemLayout) {
      this.context = context;
      this.totalVolume = totalVolume;
      this.itemHeight = itemHeight;
      if(itemLayout > 0) {
         this.itemLayout = itemLayout;
      }

   }

   void applySort() {
      if(this.sortColumn != 0 || this.sortOrder != 0) {
         this.sort(this.sortColumn, this.sortOrder, this.sortAscending);
      }

   }

   @Override
   public int getCount() {
      int count;
      if(this.displayItems == null) {
         count = 0;
      } else {
         count = this.displayItems.size();
      }

      return count;
   }

   @Override
   public Object getItem(int position) {
      return this.displayItems.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ListRowHolder holder;
      if(convertView == null) {
         // Inflating against the parent gives the root ListView-style layout params, which the
         // AbsListView.LayoutParams cast below relies on.
         convertView = LayoutInflater.from(this.context).inflate(this.itemLayout, parent, false);
         holder = new ListRowHolder(this);
         holder.countView = (TextView)convertView.findViewById(R.id.fj_count_item);
         holder.priceView = (TextView)convertView.findViewById(R.id.fj_price_item);
         holder.progressBar = (ProgressBar)convertView.findViewById(R.id.fj_pro_item);
         // The height override is applied only at inflation; recycled views already carry it.
         if(this.itemHeight != 0) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
            layoutParams.height = this.itemHeight;
            convertView.setLayoutParams(layoutParams);
         }

         convertView.setTag(holder);
      } else {
         holder = (ListRowHolder)convertView.getTag();
      }

      VolumeBar bar = (VolumeBar)this.displayItems.get(position);
      holder.progressBar.setMax(100);
      // Float percentage of totalVolume, truncated. For example, 1,500 of 20,000 gives 7.5, shown
      // as 7. When totalVolume is 0 the progress is not set, so a recycled view keeps its previous
      // bar.
      if(this.totalVolume != 0L) {
         holder.progressBar.setProgress((int)((float)bar.volume / (float)this.totalVolume * 100.0F));
      }

      holder.countView.setText(bar.volumeText);
      holder.countView.setTextColor(Color.parseColor("#a8a8a8"));
      TextView priceView = holder.priceView;
      CharSequence label = bar.coloredLabel;
      priceView.setText(label);
      return convertView;
   }

   public void setItems(List items, long totalVolume) {
      // Null or empty input is ignored and the previous rows stay on screen.
      if(items != null && items.size() > 0) {
         // totalVolume never shrinks; it stays 50,000 when 40,000 arrives, so bars are measured
         // against the largest total seen.
         if(this.totalVolume < totalVolume) {
            this.totalVolume = totalVolume;
         }

         if(this.displayItems == null) {
            this.displayItems = new ArrayList();
         } else {
            this.displayItems.clear();
         }

         this.displayItems.addAll(items);
         // The caller's list itself becomes the restore order, so later changes to it change what
         // clearing the sort brings back.
         this.allItems = items;
         // Reapplies the remembered sort to the new rows before the redraw below.
         this.applySort();
         this.notifyDataSetChanged();
      }

   }

   /**
    * Only records the state; nothing is resorted or redrawn until applySort runs inside setItems.
    */
   public void setSortState(int sortColumn, int sortOrder, boolean sortAscending) {
      this.sortColumn = sortColumn;
      this.sortOrder = sortOrder;
      this.sortAscending = sortAscending;
   }

   public void sort(int sortColumn, int sortOrder, boolean sortAscending) {
      this.sortColumn = sortColumn;
      this.sortOrder = sortOrder;
      this.sortAscending = sortAscending;
      // Stores the new state first so later setItems calls reapply the same sort.
      this.sortList(this.displayItems, this.sortColumn, this.sortOrder, this.sortAscending);
   }

   public void sortList(List list, int sortColumn, int sortOrder, boolean sortAscending) {
      if(list != null && !list.isEmpty()) {
         // both keys cleared: restore the original order
         if(sortColumn == 0 && sortOrder == 0) {
            list.clear();
            list.addAll(this.allItems);
            this.notifyDataSetChanged();
         } else {
            // The boolean picks which field leads in RowComparator, not the direction. sortColumn sets
            // the rawValue direction and sortOrder sets the volume direction.
            Collections.sort(list, new RowComparator(this, sortAscending, sortColumn, sortOrder));
            this.notifyDataSetChanged();
         }
      }

   }
}
