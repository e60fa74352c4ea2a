package com.landavan.android.simple.layout.teleconference.util;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit text that keeps stock spans whole: after any cursor or selection move, each boundary
 * that falls inside a StockSpan is pushed outward.
 */
public class StockEditText extends EditText {

	public StockEditText(Context context) {
		super(context);
	}

	public StockEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public StockEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		int selectionStart = getSelectionStart();
		int selectionEnd = getSelectionEnd();

		Editable text = this.getEditableText();
		StockSpan[] spans = text.getSpans(0, text.length(), StockSpan.class);

		// Widen the selection so that no stock span is cut in half
		for (int i = 0; i < spans.length; i++) {
			// Get span start and end positions
			int spanStart = text.getSpanStart(spans[i]);
			int spanEnd = text.getSpanEnd(spans[i]);

			// Only boundaries strictly inside a span move, so the cursor may sit right before or
			// after one. Example: span 4..9 and cursor at 6 gives selection 4..9.
			if (selectionStart > spanStart && selectionStart < spanEnd) {
				// we are breaking the start
				selectionStart = spanStart;
			}

			if (selectionEnd > spanStart && selectionEnd < spanEnd) {
				// we are breaking the end
				selectionEnd = spanEnd;
			}
		}

		setSelection(selectionStart, selectionEnd);
		super.onSelectionChanged(selStart, selEnd);
	}

}
