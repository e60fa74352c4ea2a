/*
 * Calls the float window's collapse when the closing animation ends, so the bar collapses only
 * after the animation has played.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.view.animation.Animation;

/**
 * 浮窗播放条收起动画结束后，收起播放条并恢复图标
 */
class CloseAnimationListener implements Animation.AnimationListener {
    final FloatWindow owner;

    CloseAnimationListener(FloatWindow floatWindow) {
        owner = floatWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.collapse();
    }
}
