/*
 * On long press of a top-grid cell, starts a drag unless an animation is running. It disables the
 * main grid, records the position and size, and shows an enlarged translucent snapshot while
 * hiding the cell itself.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HqIndexEditLayout owner;

	ItemLongClickListener(HqIndexEditLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.animating) {
			return false;
		}

		owner.mainGrid.setEnabled(false);
		owner.dragging = true;
		owner.itemHeight = view.getHeight();
		owner.itemWidth = view.getWidth();
		// The index of the pressed cell within the top grid.
		owner.dragPosition = position;

		view.setDrawingCacheEnabled(true);
		owner.dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
		Matrix matrix = new Matrix();
		matrix.postScale(1.2f, 1.2f);
		owner.dragBitmap = Bitmap.createBitmap(owner.dragBitmap, 0, 0, owner.dragBitmap.getWidth(), owner.dragBitmap.getHeight(), matrix, true);
		view.destroyDrawingCache();
		view.getLocationInWindow(owner.dragLocation);

		owner.showDragImage(owner.dragBitmap, owner.dragLocation[0], owner.dragLocation[1] - owner.statusBarHeight);
		// The cell is hidden so that only the floating copy is visible during the drag.
		view.setVisibility(View.INVISIBLE);
		return false;
	}
}
