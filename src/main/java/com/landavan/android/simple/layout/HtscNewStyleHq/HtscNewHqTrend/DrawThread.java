/*
 * Background loop that repaints a TrendCanvasView. Every 200 ms, while the canvas reports its
 * surface ready, it draws one frame if the data-changed flag is set and then clears that flag.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.tool.Logger;

class DrawThread extends Thread {

	final TrendCanvasView owner;

	DrawThread(TrendCanvasView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.surfaceReady) {
			Logger.log("wn", "surface isDataChanged: " + owner.dataChanged);
			if (owner.dataChanged) {
				owner.drawFrame();
				owner.dataChanged = false;
			}
			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
