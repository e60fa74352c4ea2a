package com.landavan.hqlevel2.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.landavan.android.simple.app.AppController;

/**
 * Pads grid cells for dividers and draws a single vertical line through the middle.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
   private Drawable divider;

   public GridDividerDecoration(Context var1, int var2) {
      this.divider = var1.getResources().getDrawable(var2);
   }

   /**
    * Returns -1 for managers that are neither a grid nor a staggered grid.
    */
   private int getSpanCount(RecyclerView var1) {
      int var2;
      int var3;
      if(var1.getLayoutManager() instanceof GridLayoutManager) {
         var2 = ((GridLayoutManager)var1.getLayoutManager()).getSpanCount();
      } else {
         var2 = -1;
         if(var1.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            var3 = ((StaggeredGridLayoutManager)var1.getLayoutManager()).getSpanCount();
            var2 = var3;
            return var2;
         }
      }

      return var2;
   }

   /**
    * In a grid, an item ends its row when position+1 is a multiple of var3: with 3 spans, that is
    * positions 2, 5 and 8. Other managers never report last.
    */
   private boolean isLastInRow(RecyclerView var1, int var2, int var3, int var4) {
      boolean var5 = false;
      RecyclerView.LayoutManager var7 = var1.getLayoutManager();
      int var6;
      if(var7 instanceof GridLayoutManager) {
         var6 = var2 + 1;
         if(var6 % var3 == 0) {
            var5 = true;
         }
      } else if(var7 instanceof StaggeredGridLayoutManager) {
         // When getOrientation() returns 1 the grid test applies. Otherwise an item counts as last when it lies
         // in the final partial group: var3 3 and var4 10 give positions 9 and up.
         if(((StaggeredGridLayoutManager)var7).getOrientation() == 1) {
            var6 = var2 + 1;
            if(var6 % var3 == 0) {
               var5 = true;
            }
         } else if(var2 >= var4 - var4 % var3) {
            var5 = true;
         }
      }

      return var5;
   }

   @Override
   public void getItemOffsets(Rect var1, int var2, RecyclerView var3) {
      int var4 = this.getSpanCount(var3);
      int var5 = var3.getAdapter().getItemCount();
      // Last-in-row cells get only a bottom gap; the others also get a right gap as wide as the
      // divider.
      if(this.isLastInRow(var3, var2, var4, var5)) {
         var1.set(0, 0, 0, this.divider.getIntrinsicHeight());
      } else {
         var1.set(0, 0, this.divider.getIntrinsicWidth(), this.divider.getIntrinsicHeight());
      }

   }

   @Override
   public void onDraw(Canvas var1, RecyclerView var2, RecyclerView.State var3) {
      this.drawDividers(var1, var2);
   }

   // Draws a vertical divider down the middle, ending at the lowest child outside the last column.
   public void drawDividers(Canvas var1, RecyclerView var2) {
      byte var11 = 0;
      int var4;
      if(var2.getLayoutManager() instanceof GridLayoutManager) {
         var4 = ((GridLayoutManager)var2.getLayoutManager()).getSpanCount();
      } else {
         var4 = 1;
      }

      // A single-column grid, or any non-grid manager, draws nothing.
      if(var4 != 1) {
         int var10 = var2.getChildCount();
         int var5 = 0;
         int var3 = var11;

         for(; var5 < var10; ++var5) {
            View var9 = var2.getChildAt(var5);
            if((var2.getChildAdapterPosition(var9) + 1) % var4 != 0) {
               RecyclerView.LayoutParams var8 = (RecyclerView.LayoutParams)var9.getLayoutParams();
               int var6 = var9.getBottom();
               int var7 = var8.bottomMargin;
               if(var6 + var7 > var3) {
                  var3 = var6 + var7;
               }
            }
         }

         // Horizontal midpoint of the view: width 720 gives x 360.
         int var12 = var2.getWidth() >> 1;
         int var13 = AppController.getInstance().dpToPixels(5);
         int var14 = this.divider.getIntrinsicWidth();
         var4 = var2.getHeight() - AppController.getInstance().dpToPixels(5);
         Drawable var15 = this.divider;
         // The line ends 5dp above the bottom or at the lowest counted child, whichever is higher.
         // With no counted children, var3 stays 0.
         if(var4 > var3) {
            var4 = var3;
         }

         var15.setBounds(var12, var13, var12 + var14, var4);
         this.divider.draw(var1);
      }

   }
}
