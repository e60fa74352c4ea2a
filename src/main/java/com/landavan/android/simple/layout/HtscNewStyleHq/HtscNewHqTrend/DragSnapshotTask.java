/*
 * Runnable that takes a snapshot of the main grid child at longPressPosition and shows it as a
 * translucent drag image enlarged 1.2 times, at that child's place in the window. It repeats the
 * snapshot steps of DragHandler's code 0 but does not set dragShown.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class DragSnapshotTask implements Runnable {
	final HqIndexEditLayout owner;

	DragSnapshotTask(HqIndexEditLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// getChildAt counts the grid's attached child views, so longPressPosition is used as an
		// index among those views.
		View longPressView = owner.mainGrid.getChildAt(owner.longPressPosition);
		owner.itemHeight = longPressView.getHeight();
		owner.itemWidth = longPressView.getWidth();

		longPressView.setDrawingCacheEnabled(true);
		owner.dragBitmap = Bitmap.createBitmap(longPressView.getDrawingCache());
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(1.2f, 1.2f);
		owner.dragBitmap = Bitmap.createBitmap(owner.dragBitmap, 0, 0, owner.dragBitmap.getWidth(), owner.dragBitmap.getHeight(), scaleMatrix, true);
		longPressView.destroyDrawingCache();
		longPressView.getLocationInWindow(owner.dragLocation);
		owner.showDragImage(owner.dragBitmap, owner.dragLocation[0], owner.dragLocation[1] - owner.statusBarHeight);
	}
}
