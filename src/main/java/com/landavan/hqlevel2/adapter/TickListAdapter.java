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

/**
 * displayItems is the sorted copy that is shown; allItems keeps the arrival order that clearing
 * both sort keys restores.
 */
public class TickListAdapter extends BaseAdapter {
   private int itemHeight = 0;
   List allItems = new ArrayList();
   List displayItems = new ArrayList();
   int itemLayout = R.layout.jx_fj_listview_item;
   Context context;
   private int sortColumn = 0;
   private boolean sortAscending = true;
   private int sortOrder = 0;
   long totalVolume;

   public TickListAdapter(Context var1, long var2, int var4) {
      this.context = var1;
      this.totalVolume = var2;
      if(var4 > 0) {
         this.itemLayout = var4;
      }

   }

   public TickListAdapter(Context var1, long var2, int var4, int var5) {
      this.context = var1;
      this.totalVolume = var2;
      this.itemHeight = var4;
      if(var5 > 0) {
         this.itemLayout = var5;
      }

   }

   /**
    * Both keys 0 mean unsorted, so new data keeps its arrival order.
    */
   void applySort() {
      if(this.sortColumn != 0 || this.sortOrder != 0) {
         this.sort(this.sortColumn, this.sortOrder, this.sortAscending);
      }

   }

   @Override
   public int getCount() {
      int var1;
      if(this.displayItems == null) {
         var1 = 0;
      } else {
         var1 = this.displayItems.size();
      }

      return var1;
   }

   @Override
   public Object getItem(int var1) {
      return this.displayItems.get(var1);
   }

   @Override
   public long getItemId(int var1) {
      return (long)var1;
   }

   @Override
   public View getView(int var1, View var2, ViewGroup var3) {
      ListRowHolder var4;
      if(var2 == null) {
         // Inflating with the parent but attachToRoot false gives the root
         // AbsListView.LayoutParams, which the cast below relies on.
         var2 = LayoutInflater.from(this.context).inflate(this.itemLayout, var3, false);
         var4 = new ListRowHolder(this);
         var4.countView = (TextView)var2.findViewById(R.id.fj_count_item);
         var4.priceView = (TextView)var2.findViewById(R.id.fj_price_item);
         var4.progressBar = (ProgressBar)var2.findViewById(R.id.fj_pro_item);
         if(this.itemHeight != 0) {
            AbsListView.LayoutParams var8 = (AbsListView.LayoutParams)var2.getLayoutParams();
            var8.height = this.itemHeight;
            var2.setLayoutParams(var8);
         }

         var2.setTag(var4);
      } else {
         var4 = (ListRowHolder)var2.getTag();
      }

      VolumeBar var6 = (VolumeBar)this.displayItems.get(var1);
      var4.progressBar.setMax(100);
      // The bar shows volume as a percentage of totalVolume: 250 of 1000 gives 25. Float division
      // stops small shares from truncating before scaling. A zero total leaves the progress as it
      // was.
      if(this.totalVolume != 0L) {
         var4.progressBar.setProgress((int)((float)var6.volume / (float)this.totalVolume * 100.0F));
      }

      var4.countView.setText(var6.volumeText);
      var4.countView.setTextColor(Color.parseColor("#a8a8a8"));
      TextView var7 = var4.priceView;
      CharSequence var5 = var6.coloredLabel;
      var7.setText(var5);
      return var2;
   }

   public void setItems(List var1, long var2) {
      // Null or empty input is ignored, and the current rows stay.
      if(var1 != null && var1.size() > 0) {
         // totalVolume only ever grows, so bars stay on the largest scale seen.
         if(this.totalVolume < var2) {
            this.totalVolume = var2;
         }

         if(this.displayItems == null) {
            this.displayItems = new ArrayList();
         } else {
            this.displayItems.clear();
         }

         // displayItems gets a copy, so sorting never reorders the caller's list; allItems keeps
         // the caller's reference.
         this.displayItems.addAll(var1);
         this.allItems = var1;
         this.applySort();
         this.notifyDataSetChanged();
      }

   }

   /**
    * Only records the state; it takes effect through applySort on the next setItems.
    */
   public void setSortState(int var1, int var2, boolean var3) {
      this.sortColumn = var1;
      this.sortOrder = var2;
      this.sortAscending = var3;
   }

   public void sort(int var1, int var2, boolean var3) {
      this.sortColumn = var1;
      this.sortOrder = var2;
      this.sortAscending = var3;
      this.sortList(this.displayItems, this.sortColumn, this.sortOrder, this.sortAscending);
   }

   public void sortList(List var1, int var2, int var3, boolean var4) {
      if(var1 != null && !var1.isEmpty()) {
         // both keys cleared: restore the original order
         if(var2 == 0 && var3 == 0) {
            var1.clear();
            var1.addAll(this.allItems);
            this.notifyDataSetChanged();
         } else {
            // The boolean picks which field leads in RowComparator, not the direction. var2 sets
            // the rawValue direction and var3 sets the volume direction.
            Collections.sort(var1, new RowComparator(this, var4, var2, var3));
            this.notifyDataSetChanged();
         }
      }

   }
}
