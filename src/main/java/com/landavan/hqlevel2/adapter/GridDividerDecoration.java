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

   public GridDividerDecoration(Context context, int drawableId) {
      this.divider = context.getResources().getDrawable(drawableId);
   }

   /**
    * Returns -1 for managers that are neither a grid nor a staggered grid.
    */
   private int getSpanCount(RecyclerView parent) {
      int spanCount;
      int staggeredSpanCount;
      if(parent.getLayoutManager() instanceof GridLayoutManager) {
         spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
      } else {
         spanCount = -1;
         if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredSpanCount = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getSpanCount();
            spanCount = staggeredSpanCount;
            return spanCount;
         }
      }

      return spanCount;
   }

   /**
    * In a grid, an item ends its row when position+1 is a multiple of spanCount: with 3 spans, that is
    * positions 2, 5 and 8. Other managers never report last.
    */
   private boolean isLastInRow(RecyclerView parent, int position, int spanCount, int childCount) {
      boolean last = false;
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      int nextPosition;
      if(layoutManager instanceof GridLayoutManager) {
         nextPosition = position + 1;
         if(nextPosition % spanCount == 0) {
            last = true;
         }
      } else if(layoutManager instanceof StaggeredGridLayoutManager) {
         // When getOrientation() returns 1 the grid test applies. Otherwise an item counts as last when it lies
         // in the final partial group: spanCount 3 and childCount 10 give positions 9 and up.
         if(((StaggeredGridLayoutManager)layoutManager).getOrientation() == 1) {
            nextPosition = position + 1;
            if(nextPosition % spanCount == 0) {
               last = true;
            }
         } else if(position >= childCount - childCount % spanCount) {
            last = true;
         }
      }

      return last;
   }

   @Override
   public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
      int spanCount = this.getSpanCount(parent);
      int childCount = parent.getAdapter().getItemCount();
      // Last-in-row cells get only a bottom gap; the others also get a right gap as wide as the
      // divider.
      if(this.isLastInRow(parent, itemPosition, spanCount, childCount)) {
         outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
      } else {
         outRect.set(0, 0, this.divider.getIntrinsicWidth(), this.divider.getIntrinsicHeight());
      }

   }

   @Override
   public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      this.drawDividers(canvas, parent);
   }

   // Draws a vertical divider down the middle, ending at the lowest child outside the last column.
   public void drawDividers(Canvas canvas, RecyclerView parent) {
      byte initialBottom = 0;
      int var4;
      if(parent.getLayoutManager() instanceof GridLayoutManager) {
         var4 = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
      } else {
         var4 = 1;
      }

      // A single-column grid, or any non-grid manager, draws nothing.
      if(var4 != 1) {
         int childCount = parent.getChildCount();
         int i = 0;
         int lowestBottom = initialBottom;

         for(; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            if((parent.getChildAdapterPosition(child) + 1) % var4 != 0) {
               RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
               int bottom = child.getBottom();
               int margin = params.bottomMargin;
               if(bottom + margin > lowestBottom) {
                  lowestBottom = bottom + margin;
               }
            }
         }

         // Horizontal midpoint of the view: width 720 gives x 360.
         int centerX = parent.getWidth() >> 1;
         int top = AppController.getInstance().dpToPixels(5);
         int width = this.divider.getIntrinsicWidth();
         var4 = parent.getHeight() - AppController.getInstance().dpToPixels(5);
         Drawable drawable = this.divider;
         // The line ends 5dp above the bottom or at the lowest counted child, whichever is higher.
         // With no counted children, lowestBottom stays 0.
         if(var4 > lowestBottom) {
            var4 = lowestBottom;
         }

         drawable.setBounds(centerX, top, centerX + width, var4);
         this.divider.draw(canvas);
      }

   }
}
