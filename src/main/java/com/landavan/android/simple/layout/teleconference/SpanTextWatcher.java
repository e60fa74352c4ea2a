/*
 * Watches the reply editor. After each change it passes the trimmed text to updateSendState.
 * Before a replacement that touches exactly one StockSpan, it strips that span so the edited
 * characters stay plain text.
 */
package com.landavan.android.simple.layout.teleconference;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.layout.teleconference.util.StockSpan;

class SpanTextWatcher implements TextWatcher {

	final PublishReplyActivity activity;

	SpanTextWatcher(PublishReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String cs = s.toString().trim();
		activity.updateSendState(cs);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 若该操作作用在 span 上，则将其移除
		
		if (count == 0 || after == 0) {
			return;
		}
		// Only replacements get here; pure insertions (count 0) and pure deletions (after 0) keep
		// their span.
		Editable editable = activity.contentEdit.getEditableText();
		StockSpan[] spans = editable.getSpans(start, start + count, StockSpan.class);
		if (spans.length == 1) {
			editable.removeSpan(spans[0]);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
