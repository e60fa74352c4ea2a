/*
 * Runnable posted by FloatingProgressBar.setProgress that sets the overlay's progress bar, and
 * skips the update if close has already cleared the view.
 */
package com.landavan.android.simple.app;

import android.widget.ProgressBar;

class ProgressUpdater implements Runnable {

	final FloatingProgressBar owner;
	private final long progress;
	
	ProgressUpdater(FloatingProgressBar fp,long lprogress) {
		super();
		owner = fp;
		progress = lprogress;
	}

	@Override
	public void run() {
		if (owner.progressView != null) {
			ProgressBar bar = (ProgressBar) owner.progressView.findViewById(com.landavan.R.id.progressbar);
			bar.setProgress((int) progress);
		}
	}
}
