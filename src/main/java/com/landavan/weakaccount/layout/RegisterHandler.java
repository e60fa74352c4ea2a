/*
 * Applies results of the nickname submission on the UI thread. Case 10 commits the nickname to the
 * field and the session, shows a toast and goes back. Case 11 shows warningMessage.
 */
package com.landavan.weakaccount.layout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landavan.weakaccount.data.UserSession;

class RegisterHandler extends Handler {
	final RegisterGuideView owner;

	RegisterHandler(RegisterGuideView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 10:
				owner.nicknameEdit.setText(owner.nickname);
				UserSession.setUserName(owner.nickname);
				Toast.makeText(owner.getContext(), "昵称提交成功!", Toast.LENGTH_SHORT).show();
				owner.onBack();
			break;
			
			case 11:
				owner.warningText.setText("  " + owner.warningMessage);
				owner.warningText.setVisibility(0);
			break;
		}
	}
}
