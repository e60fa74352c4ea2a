/*
 * Drives the reveal on a ShaderAnimLayout: each frame sets revealProgress to the interpolated time
 * when visibleAfterAnim is true, or its complement otherwise, so progress runs 0 to 1 when showing
 * and 1 to 0 when hiding, then redraws.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShaderAnimation extends Animation
{
	final ShaderAnimLayout layout;
	
	ShaderAnimation(ShaderAnimLayout layout)
	{
		this.layout = layout;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		layout.revealProgress = layout.visibleAfterAnim?interpolatedTime:(1-interpolatedTime);
		layout.invalidate();
		super.applyTransformation(interpolatedTime,t);
	}
}
