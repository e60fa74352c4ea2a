/*
 * Runs picker updates on the handler's thread from posted codes: 1 scrolls the grid, 2 finishes a
 * successful upload, and 3 shows the failure tip with errorMessage.
 */
package com.landavan.android.simple.layout.teleconference;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.weakaccount.data.UserSession;

class HeadPickerHandler extends Handler {

	HeadPickerHandler(HeadPickerLayout layout) {
        owner = layout;
    }

	/**
	 * 处理列表滚动及头像上传结果
	 * @param message
	 */
	@Override
	public void handleMessage(Message message) {
		int i=message.what;
		switch (i) {
			case 1:
				owner.isKeyAllowed(owner.currentIndex);
				break;
			case 2:
				// The new id goes into the session, which the profile page reads to reload its
				// icon, before the picker closes.
				Logger.log("imageid",owner.imageId);
				UserSession.setIconId(owner.imageId);
				Toast.makeText(owner.getContext(), "头像设置成功", Toast.LENGTH_SHORT).show();
				owner.onBack();
				break;
			case 3:
				owner.tipView = new NicknameFailedToast(owner.getContext());
				owner.tipView.showFailure(R.drawable.teleconference_sad,owner.errorMessage);
			default:
				break;
		}
	}

	final HeadPickerLayout owner;
}
