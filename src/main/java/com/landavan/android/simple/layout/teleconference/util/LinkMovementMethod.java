/*
 * Lets a TextView step between clickable spans with arrow keys, fire the selected span on center
 * or enter, and fire a span under a finger, falling back to plain scrolling when no link applies.
 * navigateLinks is the shared core: it gathers the clickable spans in the visible lines and either
 * moves the buffer selection to the previous or next one or clicks the one the selection covers.
 * The selection itself marks the focused link, and focusMarker makes backward navigation start
 * from the end. Touches that hit no link clear the selection and, on release, notify the optional
 * OnTapOutsideListener.
 */
package com.landavan.android.simple.layout.teleconference.util;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkMovementMethod extends ScrollingMovementMethod {

	/**
	 * Direction codes passed to navigateLinks; left and right reuse UP and DOWN.
	 */
	private static final int UP = 2, DOWN = 3;
	private static final int CLICK = 1;

	/**
	 * Zero-length span that onTakeFocus puts at offset 0 when focus arrives backwards; while
	 * present, an empty selection is treated as sitting at the buffer end, so UP picks the last
	 * visible link.
	 */
	private static Object focusMarker = new NoCopySpan.Concrete();

	/**
	 * Returns true only when the selection moved to another link; the CLICK case returns false
	 * even after firing a span.
	 */
	private boolean navigateLinks(int direction, TextView widget,
			Spannable buffer) {
		boolean take = false;

		Layout layout = widget.getLayout();

		int padding = widget.getTotalPaddingTop()
				+ widget.getTotalPaddingBottom();
		int areaTop = widget.getScrollY();
		// Visible band in layout coordinates, e.g. scrollY 100, height 500 and padding 40 give 100
		// to 560.
		int areaBot = areaTop + widget.getHeight() - padding;

		int lineTop = layout.getLineForVertical(areaTop);
		int lineBot = layout.getLineForVertical(areaBot);

		// Character range of the visible lines; only spans overlapping it are candidates.
		int first = layout.getLineStart(lineTop);
		int end = layout.getLineEnd(lineBot);
		
		ClickableSpan[] candidates = buffer.getSpans(first, end,
				ClickableSpan.class);

		int a = Selection.getSelectionStart(buffer);
		int b = Selection.getSelectionEnd(buffer);

		int selStart = Math.min(a, b);
		int selEnd = Math.max(a, b);

		// A negative start means nothing is selected.
		if (selStart < 0) {
			if (buffer.getSpanStart(focusMarker) >= 0) {
				selEnd = selStart = buffer.length();
			}
		}

		// A selection below the view is treated as lying after every candidate, one above it as
		// lying before every candidate; both collapse it so all candidates qualify.
		if (selStart > end) {
			selEnd = selStart = Integer.MAX_VALUE;
		}

		if (selEnd < first) {
			selEnd = selStart = -1;
		}

		switch (direction) {
		case CLICK:
			if (selStart == selEnd) {
				return false;
			}
			ClickableSpan[] link = buffer.getSpans(selStart, selEnd,
					ClickableSpan.class);

			// Fires only when exactly one span overlaps the selection.
			if (link.length == 1) {
				link[0].onClick(widget);
			}
			break;
		case UP:
			int bestStart = -1;
			int bestEnd = -1;

			// Picks the candidate ending latest but still before the current selection end, or the
			// last-ending one when nothing is selected; e.g. links 10-15 and 30-40 with 30-40
			// selected yields 10-15.
			for (int i = 0; i < candidates.length; i++) {
				int end2 = buffer.getSpanEnd(candidates[i]);

				if (end2 < selEnd || selStart == selEnd) {
					if (end2 > bestEnd) {
						bestStart = buffer.getSpanStart(candidates[i]);
						bestEnd = end2;
					}
				}
			}

			if (bestStart >= 0) {
				// Anchor and focus are given end first; readers take min and max, so the order is
				// harmless.
				Selection.setSelection(buffer, bestEnd, bestStart);
				return true;
			}

			break;

		case DOWN:
			bestStart = Integer.MAX_VALUE;
			bestEnd = Integer.MAX_VALUE;

			// Picks the candidate starting earliest after the current selection start, or the
			// first one when nothing is selected.
			for (int i = 0; i < candidates.length; i++) {
				int start = buffer.getSpanStart(candidates[i]);

				if (start > selStart || selStart == selEnd) {
					if (start < bestStart) {
						bestStart = start;
						bestEnd = buffer.getSpanEnd(candidates[i]);
					}
				}
			}

			if (bestEnd < Integer.MAX_VALUE) {
				Selection.setSelection(buffer, bestStart, bestEnd);
				return true;
			}

			break;
		}

		return take;
	}

	@Override
	protected boolean up(TextView widget, Spannable buffer) {
		boolean result = navigateLinks(UP, widget, buffer);

		// Scrolls the text only when there was no link to move to.
		return result ? true : super.up(widget, buffer);
	}

	@Override
	protected boolean down(TextView widget, Spannable buffer) {
		boolean result = navigateLinks(DOWN, widget, buffer);

		return result ? true : super.down(widget, buffer);
	}

	@Override
	protected boolean left(TextView widget, Spannable buffer) {
		boolean result = navigateLinks(UP, widget, buffer);

		return result ? true : super.left(widget, buffer);
	}

	@Override
	protected boolean right(TextView widget, Spannable buffer) {
		boolean result = navigateLinks(DOWN, widget, buffer);

		return result ? true : super.right(widget, buffer);
	}

	@Override
	public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Only the first press of a held key clicks, so auto-repeat fires nothing.
			if (event.getRepeatCount() == 0) {
				if (navigateLinks(CLICK, widget, buffer)) {
					return true;
				}
			}
		}

		return super.onKeyDown(widget, buffer, keyCode, event);
	}

	@Override
	public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
		// Key-up events are never consumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			// Converts the touch point to layout coordinates by removing padding and adding
			// scroll, then maps it to a line and character offset.
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A touch past the last character maps to the text length; it counts as a miss so a
			// span ending at the text end is not hit.
			boolean isAtEnd = (widget.length() == off);

			ClickableSpan[] links = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (isAtEnd || links.length == 0) {
				Selection.removeSelection(buffer);
                if (action == MotionEvent.ACTION_UP && listener != null)
                    listener.onTapOutside();
			} else {
				// ACTION_DOWN is consumed so the matching ACTION_UP arrives here; the click fires
				// only on release, on the first span found.
				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(widget);
				}
				return true;
			}
		}

		// Moves and other actions go to the scrolling behaviour.
		return super.onTouchEvent(widget, buffer, event);
	}

	@Override
    public void initialize (TextView widget, Spannable text) {

        // New text starts with no focused link and no backward marker.
        Selection.removeSelection (text);
        text.removeSpan (focusMarker);
    }

    @Override
    public void onTakeFocus (TextView view, Spannable text, int dir) {
        Selection.removeSelection (text);
        
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan (focusMarker, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan (focusMarker);
        }
    }
    
    /**
     * Null until setListener is called; touches then simply skip the callback.
     */
    OnTapOutsideListener listener = null;

    public void setListener(OnTapOutsideListener listener)
    {
    	this.listener = listener;
    }
}
