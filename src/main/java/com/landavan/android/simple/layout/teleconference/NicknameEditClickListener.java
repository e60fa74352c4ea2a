/*
 * Opens the nickname edit dialog when the nickname row is tapped. Each tap inflates a new dialog
 * and stores it in the profile layout's editDialog. The cancel listener dismisses it, and a 27015
 * result with code "0" dismisses it in onSelect. The input starts with the session user name. A
 * text watcher keeps the length warning and nicknameValid in step, and confirm hands the input to
 * NicknameSubmitListener.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.weakaccount.data.UserSession;

class NicknameEditClickListener implements View.OnClickListener {
	/**
	 * 显示dialog
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		LayoutInflater inflater = LayoutInflater.from(owner.getContext());
		View dialogView = inflater.inflate(R.layout.teleconference_dialog_edit_nickname, (LinearLayout) owner.findViewById(R.id.ll_edit_nickname), false);
		Button cancelButton = (Button) dialogView.findViewById(R.id.bt_cancel);
		Button confirmButton = (Button) dialogView.findViewById(R.id.bt_confirm);
		AutoClearEditText inputNickname = (AutoClearEditText) dialogView.findViewById(R.id.cet_nickname);
		TextView warningText=(TextView) dialogView.findViewById(R.id.tv_beyond_sixteen);
		// The field starts with the saved name, the cursor after it.
		inputNickname.setText(UserSession.getUserName());
		inputNickname.setSelection(UserSession.getUserName().length());
		owner.editDialog = new Dialog(owner.getContext(), R.style.diateleconferencenickname);
		owner.editDialog.setContentView(dialogView);
		owner.editDialog.show();
		// The watcher is added after setText, so the prefilled name triggers no check and
		// nicknameValid keeps its old value until the user edits.
		inputNickname.addTextChangedListener(new NicknameTextWatcher(this, warningText));
		cancelButton.setOnClickListener(new NicknameCancelClickListener(this));
		confirmButton.setOnClickListener(new NicknameSubmitListener(this, inputNickname));
	}

	NicknameEditClickListener(ProfileInfoLayout layout) {
        owner = layout;
    }

	final ProfileInfoLayout owner;
}
