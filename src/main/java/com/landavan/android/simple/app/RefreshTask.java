/*
 * Timer task that acts on a page according to mode, and does nothing while AppController's
 * dismissOnTouch is set. Exceptions, including failed casts for modes 3 and 4, are logged.
 */
package com.landavan.android.simple.app;

import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.StoreCodec;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.ListPanel;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {

	FormEvents page;
	private int mode;

	public RefreshTask(FormEvents page, int mode, int v) {
		this.page = page;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			if (page == null) {
				this.cancel();
			}
			if (!AppController.getInstance().dismissOnTouch) {
				// Mode 0 re-requests data only for a StoreCodec page with autoRefresh on, and 5
				// always re-requests. 4 calls onToggle(true). 3 flips ListPanel.toggled and, like
				// 1 and 2, then calls refresh2; other modes do nothing.
				switch (mode) {
				case 0:
					if (page instanceof StoreCodec
							&& AppController.getInstance().autoRefresh) {
						page.requestData(true);
					}
					return;
				case 2:
				case 1:
					break;
				case 3:
					((ListPanel) page).toggled = !((ListPanel) page).toggled;
					break;
				case 4:

					((ToggleListener) page).onToggle(true);
					return;
				case 5:
					page.requestData(true);
					return;
				default:
					return;
				}
				if (page instanceof FormEvents) {
					page.refresh2();
				}
			}
		} catch (Exception e) {
			Logger.log("Refresh", Logger.getStackTrace(e));
		}

	}
}
