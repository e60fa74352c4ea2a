/*
 * Click handler for one toolbar item panel, holding the ToolbarView and the panel, whose tag is
 * its position. A click must first pass a debounce check. If a ToolbarActionListener is set, the
 * item's action code from buttonData column 1 is offered to interceptClick. Next, every item is
 * repainted so that the clicked one gets the on icon, red text and selection background. Finally
 * the code goes either to the listener's onItemClick or, with no listener, to this class's own
 * dispatch through the host view group's page manager and active holder.
 */
package com.landavan.android.simple.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.PageManager;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;

class ToolbarItemClickListener implements View.OnClickListener {
	final ToolbarView toolbar;
	private final LinearLayout itemView;

	ToolbarItemClickListener(ToolbarView owner, LinearLayout v) {
		this.toolbar = owner;
		this.itemView = v;
	}
	@Override
	public void onClick(View v) {
		//防止用户连续快速操作
		if ((System.currentTimeMillis() - toolbar.lastClickTime) < toolbar.delayMillis) {
			return;
		}
		// The time is stamped before any work is done, so a click within delayMillis is dropped;
		// for example, with delayMillis 500 a second tap 300 ms later returns at once.
		toolbar.lastClickTime = System.currentTimeMillis();
		toolbar.setStyle(false, true, 100);
		// toolbar.selectedIndex holds an action code, not a position; -1 means none until a code
		// is read below.
		toolbar.selectedIndex = -1;

		AppController.appendLog("1、onClick()");
		if (toolbar.getListener() != null) {
			// The tag, set to the position in onShow, selects the buttonData row, and column 1 of
			// that row is parsed as the code; for example, tag 2 reads buttonData[2][1].
			toolbar.selectedIndex = QuoteUtils.parseIntOrDefault(
							toolbar.buttonData[QuoteUtils.parseIntOrDefault(itemView.getTag().toString())][1]);
			// A true result from interceptClick ends the click before any item is repainted.
			if (toolbar.getListener().interceptClick(itemView,
					toolbar.selectedIndex)) {
				return;
			}
		}

		// This local variable is the clicked position, later passed to isKeyAllowed;
		// toolbar.selectedIndex is refilled with the clicked code inside the loop.
		int selectedIndex = 0;
		toolbar.selectedIndex = -1;
		for (int i = 0; i < toolbar.toolbarItems.size(); i++) {		
			String tabTag = "";
			// tabTags stays null until onPrompt runs, so a missing tag gives an empty suffix and
			// the plain icon names.
			if (toolbar.tabTags != null && toolbar.tabTags[i] != null){
				tabTag = toolbar.tabTags[i];
			}
			String drawableName;
			int color;
			if (!itemView.getTag().toString().equals(i + "")) {
				// For example, suffix _hot and code 1130 give tzt_toolbar_hot_1130 for an
				// unselected item.
				drawableName = "tzt_toolbar" + tabTag + "_" + toolbar.buttonData[i][1];
				color = Color.rgb(179, 179, 179);
				((LinearLayout)toolbar.toolbarItems.elementAt(i)).setBackgroundDrawable(null);
			} else {
				toolbar.selectedIndex = QuoteUtils.parseIntOrDefault(toolbar.buttonData[i][1]);
				drawableName = "tzt_toolbar_on" + tabTag + "_" + toolbar.buttonData[i][1];
				color = Color.rgb(221, 60, 66);
				((LinearLayout)toolbar.toolbarItems.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId(toolbar.getContext(), "tzt_footbarselectbg"));
				
				selectedIndex = i;
			}
			
			// 区分textview与imageview
			View tc = ((LinearLayout)toolbar.toolbarItems.elementAt(i)).getChildAt(0);
			View iv = ((LinearLayout)toolbar.toolbarItems.elementAt(i)).getChildAt(1);
			if (tc instanceof ImageView) {
				((ImageView)tc).setImageResource(QuoteUtils.getDrawableId(toolbar.getContext(), drawableName));
				((TextView)iv).setTextColor(color);
			} else {
				((ImageView)iv).setImageResource(QuoteUtils.getDrawableId(toolbar.getContext(), drawableName));
				((TextView)tc).setTextColor(color);
			}
		}

		if (toolbar.getListener() != null) {
			// The code is read again because the repaint loop reset toolbar.selectedIndex.
			toolbar.selectedIndex = QuoteUtils.parseIntOrDefault(
							toolbar.buttonData[QuoteUtils.parseIntOrDefault(itemView.getTag().toString())][1]);
			if (toolbar.selectedIndex != 50521) {
				toolbar.globals.stopLocation();
			}
			// Either return value ends the click here, because isKeyAllowed runs only in the
			// branch without a listener.
			if (toolbar.getListener().onItemClick(itemView,
					toolbar.selectedIndex)) {
				return;
			}

		} else {

			AppController.appendLog("2、nAction=" + toolbar.selectedIndex);

			// A code of 0 or below skips dispatch and leads only to isKeyAllowed.
			if (toolbar.selectedIndex > 0) {
				FormEvents eventHandler = toolbar.globals.toViewGroup(toolbar.hostView).getActiveHolder((View) null);
				PageManager action_EventHandler = toolbar.globals.toViewGroup(toolbar.hostView).actionHelper;

				// Codes 1130, 1131 and 1132 each test the active holder's page type with a
				// different AppController check. A pass resets the view group, fires the page
				// event, syncs the selection and returns; a failed check falls through to the next
				// switch.
				switch (toolbar.selectedIndex) {
				case 1130:
					
					if (AppController.isAllowed(
							eventHandler.getCurrentType(), 1)) {
						toolbar.globals.toViewGroup(toolbar.hostView).onReset();
						action_EventHandler.onPageEvent(toolbar.selectedIndex);
						toolbar.isKeyAllowed(selectedIndex);
						return;
					}
					break;
				case 1131:

					if (AppController.isLoginExemptId(eventHandler
							.getCurrentType())) {
						toolbar.globals.toViewGroup(toolbar.hostView).onReset();
						action_EventHandler.onPageEvent(toolbar.selectedIndex);
						toolbar.isKeyAllowed(selectedIndex);
						return;
					}
					break;
				case 1132:

					if (AppController.isRefreshId(eventHandler
							.getCurrentType())) {
						toolbar.globals.toViewGroup(toolbar.hostView).onReset();
						action_EventHandler.onPageEvent(toolbar.selectedIndex);
						toolbar.isKeyAllowed(selectedIndex);
						return;
					}
					break;
				default:
					break;
				}

				// Code 1514 opens the default page. Any other code clears that code's page state,
				// calls popPagesTo with the history and the code as text, and unchecks the code in
				// the active holder.
				switch (toolbar.selectedIndex) {
				case 1514:

					AppController.appendLog("3、switch(nAction)=" + toolbar.selectedIndex);
					
					toolbar.globals.openDefaultPage(toolbar.hostView, -1);
					break;
				default:

					toolbar.globals.clearPageState(toolbar.selectedIndex);
					action_EventHandler.popPagesTo(
							action_EventHandler.getHistory(),
							toolbar.selectedIndex + "", false);
					eventHandler.setItemChecked(toolbar.selectedIndex, false);

					break;
				}
			}
			toolbar.isKeyAllowed(selectedIndex);
		}
	}
}
