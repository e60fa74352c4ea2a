package com.landavan.android.simple.base;

/**
 * Keeps the number typed into the dialog's noteEdit (dialog type 929) as the dialog's value.
 */
class NoteTextWatcher implements android.text.TextWatcher {

	final MessageDialog messageDialog;

	NoteTextWatcher(MessageDialog messagedialog) {
		super();
		messageDialog = messagedialog;
	}

	@Override
	public void afterTextChanged(android.text.Editable editable) {
		messageDialog.extra = messageDialog.noteEdit.getText().toString();
	}

	@Override
	public void beforeTextChanged(java.lang.CharSequence charsequence, int i, int j, int k) {
		//do nothing
	}

	@Override
	public void onTextChanged(java.lang.CharSequence charsequence, int i, int j, int k) {
		//do nothing
	}
}
