/*
 * Opens the sync popup from the toolbar's sync icon. Each tap builds a fresh three-entry
 * ButtonPopupBar, wraps it in a focusable PopupWindow half the content width wide, shows it near
 * the top of the owner, and routes item taps to the owner's PopupItemClickListener.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landavan.android.simple.app.AppController;

import java.util.LinkedList;

class MenuClickListener implements View.OnClickListener {
	final UserStockView owner;

	MenuClickListener(UserStockView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Each entry is a label, a comma and a tag; the tags upload, download and uionload are the
		// ones PopupItemClickListener compares against.
		LinkedList<String> ll1 = new LinkedList<String>();
		ll1.add("\u4e0a\u4f20,upload");
		ll1.add("\u4e0b\u8f7d,download");
		ll1.add("\u5408\u5e76,uionload");
		owner.popupMenu = new ButtonPopupBar(owner.getContext(),
				owner.globals.toViewGroup(owner.hostView), ll1,
				AppController.getScreenLeft(),
				Color.rgb(0xfe, 0xfe, 0xfe));
		owner.popupWindow = new PopupWindow(owner.popupMenu,
				owner.getContentWidth() / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// An empty background lets outside touches and the back key dismiss this focusable popup
		// on older Android releases.
		owner.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		owner.popupWindow.showAtLocation(owner, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				owner.getContentWidth() / 2, AppController.getScreenLeft()
						+ owner.globals.dpToPixels(120)
						+ AppController.getStatusBarHeight(owner.getContext()));
		owner.popupMenu.setPopupWindow(owner.popupWindow);
		owner.popupMenu.setCallback(owner.popupItemCallback);
	}
};
