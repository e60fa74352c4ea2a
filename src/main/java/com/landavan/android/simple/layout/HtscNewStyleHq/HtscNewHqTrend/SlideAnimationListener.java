/*
 * Keeps the layout's animating flag set while a translate animation runs, which blocks new drags.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
	final HqIndexEditLayout owner;

	SlideAnimationListener(HqIndexEditLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		owner.animating = false;
		// Redraws the top grid once the slide has finished.
		owner.topAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		owner.animating = true;
	}
}
