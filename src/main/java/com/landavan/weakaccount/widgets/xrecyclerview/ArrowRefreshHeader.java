/*
 * Pull-to-refresh header whose visible height follows the finger. onMove grows or shrinks it and
 * flips between state 0 and 1 around headerHeight. releaseAction decides whether to start
 * refreshing and animates to the resting height. onRefreshComplete shows the done state and then
 * collapses the header. The inner container's layout height holds the visible height, and
 * scrollAnimator keeps the one height animation that may be running. setState drives the arrow,
 * the progress switcher and the status text from the state.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.weakaccount.widgets.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.Date;

public class ArrowRefreshHeader extends LinearLayout {

    private ImageView arrowImage;

    private TextView statusText;

    /**
     * Starts at 0, so a first setState(0) returns without doing anything.
     */
    private int state = 0;

    private LinearLayout headerContainer;

    private Context context;

    /**
     * header view height.
     */
    public int headerHeight;

    private TextView lastRefreshText;


    private Animation rotateUpAnimation;

    private Animation rotateDownAnimation;

    private SimpleViewSwithcer progressSwitcher;

    private ValueAnimator scrollAnimator;

    private final int rotateDuration = 180;

    public ArrowRefreshHeader(Context context) {
        super(context);
        init(context);
    }


    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * init view.
     */

    private void init(Context context) {
        this.context = context;
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wn_recycler_listview_header, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);

        this.setPadding(0, 0, 0, 0);

        // The container starts at height 0, so the header stays hidden until onMove or an
        // animation gives it height.
        addView(headerContainer, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the content pinned to the bottom edge, so it is revealed from below
        // as the height grows.
        this.setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.listview_header_arrow);
        statusText = (TextView) findViewById(R.id.refresh_status_textview);
        progressSwitcher = (SimpleViewSwithcer) findViewById(R.id.listview_header_progressbar);
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(context);
        progressView.setIndicatorColor(0xFFB5B5B5);
        progressView.setIndicatorId(22);
        progressSwitcher.setView(progressView);

        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);

        lastRefreshText = (TextView) findViewById(R.id.last_refresh_time);
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // headerHeight is the threshold that onMove and releaseAction compare the visible height
        // against, and the height at which a running refresh rests.
        headerHeight = this.getMeasuredHeight();

    }

    public void setLoadingIndicator(int style) {

        // Style -1 selects a plain platform ProgressBar; any other value is passed to
        // AVLoadingIndicatorView as an indicator id.
        if (style == -1) {
            progressSwitcher.setView(new ProgressBar(context, null, android.R.attr.progressBarStyle));
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
            progressView.setIndicatorColor(0xFFB5B5B5);
            progressView.setIndicatorId(style);
            progressSwitcher.setView(progressView);
        }
    }

    public void setArrowImageResource(int resId) {
        arrowImage.setImageResource(resId);
    }

    // 0: 正常, 1: 释放刷新, 2: 刷新中, 3: 刷新完成
    public void setState(int state) {
        // Repeated calls with the current state return here, so animations are not restarted on
        // every move event.
        if (state == this.state) return;

        if (state == 2) {    // 显示进度
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            arrowImage.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        } else {    // 显示箭头图片
            arrowImage.setVisibility(View.VISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 0:
                // Coming back from state 1 rotates the arrow down from its flipped position, where
                // fillAfter on the up animation had held it.
                if (this.state == 1) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowImage.clearAnimation();
                }
                statusText.setText(R.string.listview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    statusText.setText(R.string.listview_header_hint_release);
                }
                break;
            case 2:
                statusText.setText(R.string.refreshing);
                break;
            case 3:
                statusText.setText(R.string.refresh_done);
                break;
            default:
        }
        // The switch above reads the previous state, so the field is only overwritten at the end.
        this.state = state;
    }

    public int getState() {
        return state;
    }


    public void onRefreshComplete() {
        // The date is taken right now, so formatTime normally yields "刚刚" at this point.
        lastRefreshText.setText(formatTime(new Date()));
        setState(3);
        // Keeps the done text visible for 500 ms before reset collapses the header.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 500);
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, which also lets an upward drag close the header
        // fully.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        return lp.height;
    }

    public void onMove(float offset) {
        // Moves apply only while the header is already showing or the finger pulls down; at height
        // 0, an upward offset is ignored so the list scrolls normally.
        if (getVisibleHeight() > 0 || offset > 0) {
            if (scrollAnimator != null) {
                // A running scroll animation is cancelled so that it does not fight the finger.
                scrollAnimator.cancel();
            }
            // Example: height 40 with offset -60 gives -20, which setVisibleHeight clamps to 0.
            setVisibleHeight((int) offset + getVisibleHeight());

            if (state <= 1) {    // 未处于刷新状态，更新箭头
                // Example with headerHeight 100: a height of 120 gives state 1, while a height of
                // exactly 100 stays at state 0 because the test is strictly greater.
                if (getVisibleHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }


    /**
     * Returns true only on the release that starts a refresh; if a refresh was already running, it
     * returns false but still scrolls back to headerHeight. Example with headerHeight 100: height
     * 150 in state 1 moves to state 2, returns true and animates to 100. Height 80 in state 0
     * returns false and animates to 0.
     */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height == 0) // not visible.
            isOnRefresh = false;

        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            isOnRefresh = true;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (state == 2 && height <= headerHeight) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (state == 2) {
            destHeight = headerHeight;
        }
        smoothScrollTo(destHeight);

        return isOnRefresh;
    }

    public void reset() {
        // The state returns to 0 only after the 300 ms collapse, so the arrow does not reappear
        // while the header is still shrinking.
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 300);

    }

    /**
     * smooth scroll.
     *
     * @param destHeight target height
     */
    private void smoothScrollTo(int destHeight) {
        // Cancelling first leaves scrollAnimator as the only animation writing the height.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        scrollAnimator = animator;
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    public static String formatTime(Date date) {
        // Whole seconds elapsed since the date; a month counts as 30 days and a year as 360 days.
        int delta = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
        if (delta == 0) {
            return "刚刚";
        }
        if (delta > 0 && delta < 60) {
            return delta + "秒前";
        }
        // Examples: 90 seconds gives "1分钟前", 7200 gives "2小时前", and 3 days gives "3天前".
        if (delta >= 60 && delta < 60 * 60) {
            int minute = Math.max(delta / 60, 1);
            return  minute + "分钟前";
        }
        if (delta >= 60 * 60 && delta < 60 * 60 * 24) {
            int hour = delta / 3600;
            return hour + "小时前";
        }
        if (delta >= 60 * 60 * 24 && delta < 60 * 60 * 24 * 30) {
            int day = delta / (3600 * 24);
            return day+"天前";
        }
        if (delta >= 60 * 60 * 24 * 30 && delta < 60 * 60 * 24 * 30 * 12) {
            int month = delta / (3600 * 24 * 30);
            return month + "月前";
        }
        // A date in the future gives a negative delta that matches no range and reaches this line,
        // where small values divide to 0.
        int year = delta / (3600 * 24 * 30 * 12);
        return year + "年前";
    }

}
