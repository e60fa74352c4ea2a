/*
 * Plays the entry animation after the view is attached. The content pulses by a tenth of its size
 * over 500 ms and ends where it started. After a 500 ms delay, the close button slides up 35dp
 * with an overshoot.
 */
package com.landavan.android.simple.app;

import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;

import com.landavan.R;

class ShowAnimationRunnable
	implements Runnable
{
	final FloatingShortcut shortcut;

	ShowAnimationRunnable(FloatingShortcut shortcut)
	{
		this.shortcut = shortcut;
	}

	@Override
	public void run()
	{
		shortcut.shortcutView.findViewById(R.id.shortcut_content)
			.animate()
			.scaleXBy(0.1f)
			.scaleYBy(0.1f)
			.setInterpolator(new CycleInterpolator(1))
			.setDuration(500)
			.start();

		shortcut.shortcutView.findViewById(R.id.close_button)
			.animate()
			.translationYBy(-FloatingShortcut.dpToPx(35, shortcut.context))
			.setInterpolator(new OvershootInterpolator())
			.setDuration(500)
			.setStartDelay(500)
			.start();
	}
}
