/*
 * Turns a press on an unselected main-grid item into a delayed drag start. On down it records the
 * pressed position and touch point, disables the top grid and posts the host's snapshot task after
 * the long-press delay. Moves reposition the floating view the same way the top-row drag does.
 * Cancel and up both remove the pending task and the floating view and re-enable the top grid; up
 * also sends message 20 to the host handler.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.tool.Logger;

class ZhishuLongPressTouchListener implements View.OnTouchListener {

	final HqIndexEditLayout host;

	ZhishuLongPressTouchListener(HqIndexEditLayout host) {
		super();
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				host.longPressPosition = host.mainGrid.pointToPosition((int) event.getX(),
						(int) event.getY());
				Logger.debug("HtscNewHqBianjiZhishuLayout", "点击的位置:"
						+ host.longPressPosition);
				// Nothing starts on empty grid space (position -1), on an item already selected,
				// during an animation or while a floating view already exists.
				if ((host.longPressPosition != -1)
						&& (((IndexItem) host.items.get(host.longPressPosition)).isSelected() == false) && (host.animating == false)
						&& (host.dragImageView == null)) {
					host.touchX = (int) event.getRawX();
					host.touchY = (int) event.getRawY();
					//禁止上面三个点击效果
					host.topThreeGrid.setEnabled(false);
					host.dragShown = true;
					host.dragHandler.postDelayed(host.snapshotTask, host.longPressDelay);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (host.dragShown) {
					host.touchX = (int) event.getRawX();
					// Only the top edge is clamped here, whereas the top-row drag clamps both top
					// and bottom.
					if (((int) event.getRawY()) - host.itemHeight / 2 <= host.gridTop) {
						host.dragLayoutParams.x = (int) event.getRawX() - host.itemWidth/2;
						host.touchY = host.gridTop;
					} else {
						host.dragLayoutParams.x = (int) event.getRawX() - host.itemWidth/2;
						host.dragLayoutParams.y = (int) event.getRawY() - host.itemHeight / 2 - host.statusBarHeight;
						host.touchY = (int) event.getRawY();
					}
					if(host.dragImageView != null) {
						host.windowManager.updateViewLayout(host.dragImageView, host.dragLayoutParams);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				host.dragHandler.removeCallbacks(host.snapshotTask);
				host.hideDragImage();
				if (host.dragShown) {
					host.dragShown = false;
					host.topThreeGrid.setEnabled(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				host.hideDragImage(); //删除影像
				host.dragHandler.removeCallbacks(host.snapshotTask);
				if (host.dragShown) {
					Logger.debug("HtscNewHqBianjiZhishuLayout", "弹起时X：" + host.touchX + "\n弹起时Y：" + host.touchY);
					host.dragShown = false;
					host.topThreeGrid.setEnabled(true);
					host.hideDragImage(); //删除虚影
					host.dragHandler.sendEmptyMessage(20);
				}
				break;
		}
		// Always consumes the event, so the grid's own click and long-click handling does not run
		// for these touches.
		return true;
	}
}
