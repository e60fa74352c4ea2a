package com.landavan.android.simple.base;

/**
 * Runs a page's onSelect for the action of an answer it has parsed (posted by applyRequest).
 */
class SelectRunnable implements Runnable {
	final LayoutBase owner;
	private final int action;

	SelectRunnable(LayoutBase owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		owner.onSelect(action);
	}
}
