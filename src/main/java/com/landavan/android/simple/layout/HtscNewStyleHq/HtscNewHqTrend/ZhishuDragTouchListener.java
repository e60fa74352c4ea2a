/*
 * Moves a floating copy of a top-row cell while the host's dragging flag is set, then on release
 * swaps the dragged slot with the slot under the finger. Each move clamps the recorded touch Y to
 * the grid's top and bottom, and the window manager repositions the floating view. On release the
 * main grid is re-enabled and the floating view removed. The touch X is checked against three
 * column starts to pick a target, two entries of the three-slot selection are swapped and the
 * target cell is animated. The pipe-separated code string is then rebuilt and saved to a data file
 * and the app-wide index code field.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;

class ZhishuDragTouchListener implements View.OnTouchListener {

    final HqIndexEditLayout host;

    ZhishuDragTouchListener(HqIndexEditLayout host) {
        super();
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events do nothing unless the host has started a drag; the method always returns false,
        // so the view's own handling still runs.
        if(host.dragging){
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    host.touchX = (int) event.getRawX();
                    // Within half an item height of the top or bottom edge only X follows the
                    // finger: the floating view keeps its last Y and touch Y is pinned to that
                    // edge.
                    if (((int) event.getRawY()) - host.itemHeight / 2 <= host.gridTop) {
                        host.dragLayoutParams.x = (int) event.getRawX() - host.itemWidth/2;
                        host.touchY = host.gridTop;
                    } else if (event.getRawY() + host.itemHeight / 2 >= host.gridBottom) {
                        host.dragLayoutParams.x = (int) event.getRawX() - host.itemWidth/2;
                        host.touchY = host.gridBottom;
                    } else {
                        host.dragLayoutParams.x = (int) event.getRawX() - host.itemWidth/2;
                        // Centres the view on the finger and shifts it up by the status bar
                        // height, e.g. raw Y 500, item height 100, status bar 50 gives y 400.
                        host.dragLayoutParams.y = (int) event.getRawY() - host.itemHeight / 2 - host.statusBarHeight;
                        host.touchY = (int) event.getRawY();
                    }
                    if(host.dragImageView != null) {
                        host.windowManager.updateViewLayout(host.dragImageView, host.dragLayoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The drag always ends here and the floating view is removed before the drop
                    // column is resolved.
                    host.dragging = false;
                    host.mainGrid.setEnabled(true);
                    host.hideDragImage(); //删除影像

                    // Columns are half-open ranges [start, next start), and only the last includes
                    // its right edge at grid right; e.g. touch X 250 with starts 0, 200, 400 falls
                    // in column two.
                    if (host.column1Start <= host.touchX && host.touchX < host.column2Start) {
                        // Dropping on the slot it came from only shows that cell again; otherwise
                        // the two slot entries are swapped.
                        if (host.dragPosition != 0) {
                            Logger.debug("HtscNewHqBianjiZhishuLayout", "发生了变化，第一个");
                            int temp = (Integer) host.selectedIndexes.get(0);
                            host.selectedIndexes.set(0, (Integer) host.selectedIndexes.get(host.dragPosition));
                            host.selectedIndexes.set(host.dragPosition, temp);
                            // The distance passed is dragPosition × itemWidth, the span from slot
                            // 0 to the dragged slot, e.g. two item widths when dragged from slot
                            // 2.
                            host.animateTranslation(host.topThreeGrid.getChildAt(0), 0, host.dragPosition * host.itemWidth, 0, 0);
                        } else {
                            host.topThreeGrid.getChildAt(host.dragPosition).setVisibility(View.VISIBLE);
                        }
                    } else if (host.column2Start <= host.touchX && host.touchX < host.column3Start) {
                        if(host.dragPosition != 1){
                            Logger.debug("HtscNewHqBianjiZhishuLayout", "发生了变化，第二个");
                            int temp = (Integer) host.selectedIndexes.get(1);
                            host.selectedIndexes.set(1, (Integer) host.selectedIndexes.get(host.dragPosition));
                            host.selectedIndexes.set(host.dragPosition, temp);
                            View view = host.topThreeGrid.getChildAt(1);
                            // The offset sign follows where the dragged slot lies: -itemWidth when
                            // it came from slot 0, +itemWidth when it came from slot 2.
                            if(host.dragPosition == 0){
                                host.animateTranslation(host.topThreeGrid.getChildAt(1), 0, -host.itemWidth, 0, 0);
                            }else if(host.dragPosition == 2){
                                host.animateTranslation(host.topThreeGrid.getChildAt(1), 0, host.itemWidth, 0, 0);
                            }
                        }else{
                            host.topThreeGrid.getChildAt(host.dragPosition).setVisibility(View.VISIBLE);
                        }
                    } else if (host.column3Start <= host.touchX && host.touchX <= host.gridRight) {
                        if (host.dragPosition != 2) {
                            Logger.debug("HtscNewHqBianjiZhishuLayout", "发生了变化，第三个");
                            int temp = (Integer) host.selectedIndexes.get(2);
                            host.selectedIndexes.set(2, (Integer) host.selectedIndexes.get(host.dragPosition));
                            host.selectedIndexes.set(host.dragPosition, temp);
                            // The offset is two item widths from slot 0 and one from slot 1, both
                            // negative because the dragged slot lies to the left.
                            if (host.dragPosition == 0) {
                                host.animateTranslation(host.topThreeGrid.getChildAt(2), 0, host.itemWidth * -2, 0, 0);
                            } else if (host.dragPosition == 1) {
                                host.animateTranslation(host.topThreeGrid.getChildAt(2), 0, -host.itemWidth, 0, 0);
                            }
                        } else {
                            host.topThreeGrid.getChildAt(host.dragPosition).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A drop outside all three columns swaps nothing, but the code string
                        // below is still rebuilt and saved.
                        Logger.debug("HtscNewHqBianjiZhishuLayout", "哪里都不在");
                    }

                    // Builds the codes in slot order, e.g. swapping slots 0 and 2 of the default
                    // selection gives 399006|2A01|1A0001.
                    host.selectedGridText = ((IndexItem) host.items.get((Integer) host.selectedIndexes.get(0))).getCode() + "|" + ((IndexItem) host.items.get((Integer) host.selectedIndexes.get(1))).getCode() + "|" + ((IndexItem) host.items.get((Integer) host.selectedIndexes.get(2))).getCode();
                    final DataFile dataFile = new DataFile(50, true);
                    try{
                        // Saves only when the string is non-empty and splits into exactly three
                        // codes; a code containing '|' fails the count and skips both the file
                        // write and the app field update.
                        if(!("").equals(host.selectedGridText) && host.selectedGridText.split("\\|").length == 3){
                            dataFile.write(host.selectedGridText.getBytes());
                            AppController.getInstance().indexCodes = host.selectedGridText;
                            dataFile.close();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
