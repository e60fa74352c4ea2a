/*
 * Keeps the comment screen's tab cursor and tab labels in step with the pager. On each page
 * selection it moves the owner's cursor image to the new tab, records the new index in the owner,
 * recolours the labels and resizes the cursor.
 */
package com.landavan.weakaccount.layout;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.landavan.android.simple.tool.Logger;

public class CommentPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommentPageView owner;

    public CommentPageChangeListener(CommentPageView owner) {
        this.owner = owner;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        Logger.debug("WeakAccountNewComment", "滑倒了：" + position);

        // The label width is read lazily on the first selection, because it is still zero until
        // layout has run. After that it is cached in the owner.
        if (owner.cursorWidth == 0) {
            owner.cursorWidth = owner.myCommentLabel.getWidth();
        }
        // With a cursorWidth of 540, moving from index 0 to 1 translates from x=0 to x=540. A zero
        // duration plus fillAfter makes the cursor jump there and stay.
        TranslateAnimation animation = new TranslateAnimation(owner.cursorWidth * owner.currentIndex, owner.cursorWidth * position, 0, 0);
        owner.currentIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(0);
        owner.cursor.startAnimation(animation);

        // Recolouring comes after currentIndex is updated, so the selected label and the stored
        // index agree.
        owner.isKeyAllowed(position);
        owner.updateCursorWidth(owner.cursorWidth);
    }
}
