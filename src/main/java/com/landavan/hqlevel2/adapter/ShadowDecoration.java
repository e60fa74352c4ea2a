/*
 * Draws edge shadows over a RecyclerView. After the children are drawn, onDrawOver checks whether
 * any attached child sticks out past the left or right edge. It then paints the matching shadow
 * drawable on that side, so a shadow shows only where content is cut off.
 */
package com.landavan.hqlevel2.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landavan.R;

public class ShadowDecoration extends RecyclerView.ItemDecoration {

	Paint paint = new Paint();
	private Drawable leftShadow;
	private Drawable rightShadow;
	
	public ShadowDecoration(Context context) {
		leftShadow = context.getResources().getDrawable(R.drawable.level2_zlt_shadow_left);
		rightShadow = context.getResources().getDrawable(R.drawable.level2_zlt_shadow_right);
		paint.setColor(Color.WHITE);
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		
	}
	
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		// Only attached children are checked. A child whose left is -30 sets showLeft, and a child
		// whose right is past the measured width sets showRight; both can be set in one pass.
		int size = parent.getChildCount();
		boolean showLeft = false;
		boolean showRight = false;
		for (int i =0; i< size; i++) {
			View view = parent.getChildAt(i);
			if (view.getLeft() < 0) {
				showLeft = true;
			}
			if(view.getRight() > parent.getMeasuredWidth()) {
				showRight = true;
			}
		}
		if (showLeft) {
			leftShadow.setBounds(0, 0, leftShadow.getIntrinsicWidth(), parent.getBottom());
			leftShadow.draw(c);
		}
		if (showRight) {
			rightShadow.setBounds(parent.getMeasuredWidth() -rightShadow.getIntrinsicWidth(), 0, parent.getMeasuredWidth(), parent.getBottom());
			rightShadow.draw(c);
		}
	}
	
}
