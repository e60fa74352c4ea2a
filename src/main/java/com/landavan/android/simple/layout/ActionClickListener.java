/*
 * Turns a click into a page command: the clicked view's tag becomes the action code of a new
 * KeyButton that is passed to the handler's onCommand.
 */
package com.landavan.android.simple.layout;

import android.view.View;

import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

class ActionClickListener   implements
		android.view.View.OnClickListener {
	private final LayoutBase pageHandler;

	ActionClickListener(LayoutBase pageHandler) {
		
		this.pageHandler = pageHandler;
	}
	@Override
	public void onClick(View v) {
		// Tags must be String or null, because the tag is cast to String before use.
		if (v != null) {
			//取得按钮tag中存放的代码
			String actionCode = (String)(v.getTag());
			KeyButton key = new KeyButton ("", actionCode, new PageConfig(), 0);
			pageHandler.onCommand(key);
		
		}	
	}
}
