/*
 * Runs drag work for the owning layout on the handler's thread, chosen by message code. Code 0
 * takes the view in msg.obj and shows an enlarged, translucent copy of it as the drag image. Code
 * 20 applies a drop at the stored touch point and position. Code 30 refreshes both grids and saves
 * the three selected codes. highlightCell posts code 30 itself, 100 ms after a drop inside the top
 * area.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.DataFile;

class DragHandler extends Handler {
	final HqIndexEditLayout owner;

	DragHandler(HqIndexEditLayout owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			View firstVisibleItem = (View) msg.obj;
			owner.itemHeight = firstVisibleItem.getHeight();
			owner.itemWidth = firstVisibleItem.getWidth();
			firstVisibleItem.setDrawingCacheEnabled(true);
			// The copy must be taken before destroyDrawingCache below, because that call releases
			// the cache bitmap.
			owner.dragBitmap = Bitmap.createBitmap(firstVisibleItem.getDrawingCache());
			Matrix matrix = new Matrix();
			matrix.postScale(1.2f, 1.2f);
			// The 1.2 scale enlarges the snapshot, so a 100x40 view becomes a 120x48 bitmap; the
			// true flag filters the scaled pixels.
			owner.dragBitmap = Bitmap.createBitmap(owner.dragBitmap, 0, 0, owner.dragBitmap.getWidth(), owner.dragBitmap.getHeight(), matrix, true);
			firstVisibleItem.destroyDrawingCache();
			firstVisibleItem.getLocationInWindow(owner.dragLocation);

			owner.dragShown = true;
			// The window-relative y is shifted up by the status bar height measured at
			// construction, so a view at y=300 with a 50 px bar is drawn at y=250.
			owner.showDragImage(owner.dragBitmap, owner.dragLocation[0], owner.dragLocation[1] - owner.statusBarHeight);
			break;
		}

		case 20: {
			owner.highlightCell(owner.touchX, owner.touchY, owner.longPressPosition);
			// Clears any further queued 20 messages, so a burst of them applies the drop only
			// once.
			owner.dragHandler.removeMessages(20);
			break;
		}

		case 30: {
			owner.mainAdapter.notifyDataSetInvalidated();
			owner.topAdapter.notifyDataSetInvalidated();
			// Joins the codes of the items in the three top slots, for example "A|B|C", so
			// selectedIndexes must hold three valid positions in items.
			owner.selectedGridText = ((IndexItem) owner.items.get((Integer) owner.selectedIndexes.get(0))).getCode() + "|"
					+ ((IndexItem) owner.items.get((Integer) owner.selectedIndexes.get(1))).getCode() + "|"
					+ ((IndexItem) owner.items.get((Integer) owner.selectedIndexes.get(2))).getCode();
			DataFile db = new DataFile(50, true);
			try {
				// 防止写进本地的数据浑浊，确保不为空，也确保个数为3
				if (!"".equals(owner.selectedGridText) && owner.selectedGridText.split("\\|").length == 3) {
					// split drops trailing empty strings, so a text such as "A|B|" gives two parts
					// and nothing is written.
					db.write(owner.selectedGridText.getBytes());
					// The app-wide indexCodes changes only after the write succeeds.
					AppController.getInstance().indexCodes = owner.selectedGridText;
					db.close();
				}
			} catch (Exception e) {
				// A failure is only printed, and the removeMessages call below still runs.
				e.printStackTrace();
			}
			owner.dragHandler.removeMessages(30);
			break;
		}

		}
	}
}
