/*
 * A RelativeLayout that draws only a right-aligned strip of its children, as wide as
 * revealProgress times its width, so raising revealProgress from 0 to 1 uncovers the content from
 * right to left. It builds a 300 ms linear ShaderAnimation bound to itself. As an
 * AnimationListener, it sets itself VISIBLE or GONE from visibleAfterAnim when an animation ends.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShaderAnimLayout extends RelativeLayout implements Animation.AnimationListener {
    /**
     * Fraction of the width uncovered, from 0 to 1; at 0 the clip rectangle is empty and no
     * children are drawn.
     */
    float revealProgress = 0;
    /** The clipping path for the revealed area */
    private Path clipPath = new Path();
    /** The actual reveal animation  */
    private ShaderAnimation revealAnimation;
    
    /**
     * Chooses the visibility applied in onAnimationEnd, so it must be set before the animation
     * finishes.
     */
    boolean visibleAfterAnim = false;
    public ShaderAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.revealAnimation = new ShaderAnimation(this);
        this.revealAnimation.setDuration(300);
        this.revealAnimation.setInterpolator(new LinearInterpolator());
    }

    protected void dispatchDraw(Canvas canvas) {
            // Only draw the right-hand part that has been revealed so far
            clipPath.reset();
            // The left edge moves left as progress rises: with width 400 and progress 0.25 the
            // strip runs from x 300 to 400.
            clipPath.addRect(getWidth() * (1f - revealProgress), 0, getWidth(), getBottom(), Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            super.dispatchDraw(canvas);
    }

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.setVisibility(visibleAfterAnim ? VISIBLE : GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	
}
