/*
 * Limits PublishReplyActivity's subject field to 30 characters and keeps its n/30 counter current.
 * It warns with a long toast when the text contains a blocked word while style is 1.
 */
package com.landavan.android.simple.layout.teleconference;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleTextWatcher implements TextWatcher {
	final PublishReplyActivity activity;

	TitleTextWatcher(PublishReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean bool = activity.containsBlockedWord(s.toString());
		if ((bool) && (activity.style == 1)) {
			Toast.makeText(activity, "包含非法字符，请重试", 1).show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int wordNum = 30;
		int location = activity.subjectEdit.getSelectionEnd();
		// The watcher is detached during the trim so that the delete and setSelection edits do not
		// re-enter it; it is reattached at the end.
		activity.subjectEdit.removeTextChangedListener(activity.subjectWatcher);
		if (s.length() > wordNum) {
			Toast.makeText(activity, "标题最多30个字哦～", Toast.LENGTH_SHORT).show();
			// The excess is removed just before the cursor. For example, with 33 characters and
			// the cursor at 20, positions 17 to 20 are deleted, leaving 30 characters.
			int tempSelection = location - (s.length() - wordNum);
			s.delete(tempSelection, location);
			activity.subjectEdit.setSelection(tempSelection);
		}
		activity.countTipView.setText(new StringBuilder(String.valueOf(s.length()))
				.append("/").append(wordNum).toString());
		activity.subjectEdit.addTextChangedListener(activity.subjectWatcher);
	}
}
