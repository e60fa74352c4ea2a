/*
 * Drags the floating shortcut and holds off auto-dismiss while it is touched. It decides whether a
 * touch becomes a drag or passes through as a click.
 */
package com.landavan.android.simple.app;

import android.view.MotionEvent;
import android.view.View;

class ShortcutTouchListener
	implements View.OnTouchListener
{
	final FloatingShortcut shortcut;

	ShortcutTouchListener(FloatingShortcut shortcut)
	{
		this.shortcut = shortcut;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;
		// Every touch event restarts the auto-dismiss timer at defaultShowSecond seconds, without
		// the extra second that show adds.
		if ((shortcut.shortcutInfo != null) && (shortcut.shortcutInfo.defaultShowSecond > 0))
		{
			//重设置时钟。
			shortcut.handler.removeMessages(1001);
			shortcut.handler.sendMessageDelayed(
				shortcut.handler.obtainMessage(1001),
				shortcut.shortcutInfo.defaultShowSecond * 1000
			);
		}

		switch (event.getAction())
		{
			//按下
			case MotionEvent.ACTION_DOWN:
				{
					shortcut.dragging = true;
					shortcut.downX = event.getRawX();
					shortcut.downY = event.getRawY();
					shortcut.originX = shortcut.layoutParams.x;
					shortcut.originY = shortcut.layoutParams.y;
					break;
				}

			//抬起
			case MotionEvent.ACTION_UP:
				{
					// An undragged tap returns false, so the view goes on to fire its click
					// listener; a drag consumes the event.
					result = !shortcut.dragging;
					break;
				}

			//拖动
			case MotionEvent.ACTION_MOVE:
				{
					float currentX = event.getRawX();
					float currentY = event.getRawY();

					// Moves of 20 px or less are ignored. Offsets shrink as the finger moves right
					// or down: origin 90, down 500, current 540 gives x = 50.
					if ((Math.abs(currentX - shortcut.downX) > 20) ||
						(Math.abs(currentY - shortcut.downY) > 20))
					{
						shortcut.layoutParams.x = (int) (shortcut.originX + shortcut.downX - currentX);
						shortcut.layoutParams.y = (int) (shortcut.originY + shortcut.downY - currentY);

						shortcut.windowManager.updateViewLayout(shortcut.shortcutView, shortcut.layoutParams);
						shortcut.dragging = false;
						result = true;
					}

					break;
				}
		}

		return result;
	}
}
