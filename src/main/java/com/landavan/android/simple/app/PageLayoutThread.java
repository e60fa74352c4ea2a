/*
 * Polls the host's container on a background thread until it has a positive size, then hands that
 * size to the handler. The loop retries immediately and stops when a view is missing, or once
 * contentRect is still null, the size is positive and the controller state allows it. Exceptions
 * are printed and polling continues.
 */
package com.landavan.android.simple.app;

import android.os.Message;

import com.landavan.android.simple.base.PageConfig;

class PageLayoutThread extends Thread {
	final ActivityPageHost host;

	PageLayoutThread(ActivityPageHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		boolean flag = false;
		while (true) {
			try {
				synchronized (this) {
					if ((this.host.container == null) || (this.host.pageView == null)) {
						break;
					}
					int width = this.host.container.getWidth();
					int height = this.host.container.getHeight();

					flag = (this.host.state.lastState != 0)
							|| (this.host.state.heightA != 0)
							|| (AppController.isDefaultState());
					// Wait until the container has been laid out before building the page
					if ((this.host.pageView.contentRect == null)
							&& (width > 0) && (height > 0) && (flag)) {
						// bounds must be set before the message is posted, because PageHostHandler
						// reads its width and height.
						this.host.bounds = new PageConfig(0, 0, width, height);
						this.host.handler.sendMessage(Message.obtain(this.host.handler, 0));
						if (!this.host.state.flagX) {
							this.host.state.attachPage(this.host.pageView);
						}
						break;
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
