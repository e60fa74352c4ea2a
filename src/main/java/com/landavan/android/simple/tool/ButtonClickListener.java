package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;

/**
 * A MyButton click sends the button's tag as a command code to the page it is anchored to. An
 * empty tag or an anchor that is no page sends nothing.
 */
class ButtonClickListener implements View.OnClickListener {
	final MyButton button;

	ButtonClickListener(MyButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.tag == null || button.tag.length() == 0 || !(button.anchorView instanceof FormEvents)) {
			return;
		}
		KeyButton kb = new KeyButton(button.label == null ? "" : button.label, button.tag, new PageConfig(0, 0, 0, 0), 0);
		((FormEvents) button.anchorView).onCommand(kb);
	}
}
