/*
 * Handles a tap on the nickname submit button. It copies the typed text into the outer layout's
 * authorName and sends request 27015 only after three checks pass in turn, showing a tip and
 * stopping at the first check that fails.
 */
package com.landavan.android.simple.layout.teleconference;

import android.view.View;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

class NicknameSubmitListener implements View.OnClickListener {
	final NicknameEditClickListener owner;
	private final AutoClearEditText nicknameInput;

	NicknameSubmitListener(NicknameEditClickListener owner,
			AutoClearEditText nicknameInput) {
		this.owner = owner;
		this.nicknameInput = nicknameInput;
	}

	@Override
	public void onClick(View v) {
		if (!owner.owner.nicknameValid) {
			return;
		}
		owner.owner.authorName = nicknameInput.getText().toString();
		// Text whose QuoteUtils display width is below 4 is rejected before the format check runs.
		int width = QuoteUtils.getDisplayWidth(owner.owner.authorName);
		if (width < 4) {
			owner.owner.showTip("昵称长度不符合要求\n请修改");
			return;
		}

		boolean ret = owner.owner.isValidNickname(owner.owner.authorName);
		if (!ret) {
			owner.owner.showTip("昵称格式不正确\n请修改");
			return;
		}
		LinkRequest reqNickname = new LinkRequest(27015, 1,
				owner.owner);
		reqNickname.quiet = false;
		reqNickname.start();
	}
}
