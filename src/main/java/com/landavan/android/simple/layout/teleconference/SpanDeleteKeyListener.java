package com.landavan.android.simple.layout.teleconference;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.landavan.android.simple.layout.teleconference.util.StockSpan;

/**
 * 用于保证 span 作为一个整体被删除的 key 事件回调
 * 
 * */
class SpanDeleteKeyListener implements View.OnKeyListener {

	final PublishReplyActivity activity;

	SpanDeleteKeyListener(PublishReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Applies when the caret is inside a StockSpan or just after it (start > spanStart and
		// start <= spanEnd). The whole span text is then removed. This listener returns true only
		// when it has removed a span, so only that key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 当 key 为删除键时，判断删除是否作用于 span 上
			int start = activity.contentEdit.getSelectionStart();
			Editable editable = activity.contentEdit.getEditableText();
			StockSpan[] spans = editable.getSpans(0, editable.length(), StockSpan.class);
			for (int i = 0; i < spans.length; i++) {
				int spanStart = editable.getSpanStart(spans[i]);
				int spanEnd = editable.getSpanEnd(spans[i]);
				if (start > spanStart && start <= spanEnd) {
					editable.removeSpan(spans[i]);
					editable.replace(spanStart, spanEnd, "");
					return true;
				}
			}
		}
		return false;
	}
}
