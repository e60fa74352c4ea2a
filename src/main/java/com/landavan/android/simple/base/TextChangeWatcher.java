package com.landavan.android.simple.base;

import android.text.Editable;
import android.text.TextWatcher;

import com.landavan.android.simple.app.MyScrollView;

/**
 * The page's own watcher on an edit field (LayoutBase.addTextWatcher): while the user types, the
 * field's row is kept in view above the keyboard.
 */
class TextChangeWatcher implements TextWatcher {
	final LayoutBase owner;
	private final tztEditText editText;

	TextChangeWatcher(LayoutBase owner, tztEditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// scrollToEdit scrolls the page's MyScrollView; pages without one have nothing to scroll.
		if (owner.hostView instanceof MyScrollView && editText.getParent() != null)
			owner.scrollToEdit(editText);
	}
}
