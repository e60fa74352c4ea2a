/*
 * Callback fired when a dragged badge is released outside its drag range.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

/**
 * 未读数角标被拖出范围后松手（拖拽删除）时通知
 */
public interface DragListener {

    void onSwipeDelete();
}
