/*
 * Manages one overlay view, added through the system WindowManager at the bottom-right corner,
 * that shows a play state icon and a scrolling title for the current audio. getInstance creates
 * the shared instance lazily. setShown(true) inflates and attaches the view on first use and only
 * updates its layout afterwards, while setShown(false) and dismiss detach it. The icon's Boolean
 * tag records whether the play panel is expanded: expand sets it true and schedules a delayed
 * shrink animation, and collapse sets it false. floatView is static, so click handlers clear it
 * after dismissal, which forces a fresh inflate on the next show.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.layout.teleconference.widget.MarqueTextView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.AudioPlayer;

public class FloatWindow {

    private static FloatWindow instance = null;
    private static WindowManager windowManager = null;
    /**
     * Static and public: null means no overlay is attached, and the next setShown(true) inflates a
     * new one.
     */
    public static FrameLayout floatView = null;
    private LayoutParams layoutParams = null;
    private Context context;
    ImageView stateIcon = null;
    private LinearLayout playLayout = null;
    private MarqueTextView titleView = null;
    private ImageView iconView;

    FloatActionListener listener;

    private AnimationDrawable frameAnimation = null;

    public static synchronized FloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindow(context);
        }
        return instance;
    }

    public static synchronized FloatWindow peekInstance() {
        return instance;
    }

    public FloatWindow(Context context) {
        this.context = context;
        // windowManager is static, so the window params are built only by the first constructed
        // instance; any instance created later keeps layoutParams null.
        if (windowManager == null) {
            windowManager = (WindowManager) this.context
                    .getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            // The overlay never takes focus, and touches outside it pass to the windows behind.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.x = 0;
            // Lifts the view BOTTOM dp above the screen's bottom edge, converted to pixels for
            // this display.
            layoutParams.y = dpToPx(context, FloatWindow.BOTTOM);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
    }

    public void setListener(FloatActionListener listener) {
        this.listener = listener;
    }

    public void setShown(boolean shown) {
        if (shown) {
            if (null == floatView) {
                Logger.debug("fmdev", "null == m_teleconPlayLayout");
                floatView = (FrameLayout) LayoutInflater.from(context).inflate(
                        R.layout.hd_fm_floatview_layout, null);
                stateIcon = (ImageView) floatView.findViewById(R.id.iv_teleconplay_icon);
                // A freshly inflated view starts collapsed, with the tag false.
                stateIcon.setTag(false);
                playLayout = (LinearLayout) floatView.findViewById(R.id.layout_teleconplay);
                titleView = (MarqueTextView) floatView.findViewById(R.id.tv_teleconplay);
                titleView.setText(AudioPlayer.getInstance().getExtraInfo());
                iconView = (ImageView) floatView.findViewById(R.id.iv_teleconplay);
                titleView.setOnClickListener(new FloatTextClickListener(this));
                stateIcon.setOnClickListener(new FloatIconClickListener(this));
                windowManager.addView(floatView, layoutParams);
            } else {
                // An update failure is logged rather than thrown.
                try {
                    windowManager.updateViewLayout(floatView, layoutParams);
                } catch (Exception e) {
                    Logger.error("fmdev", e.getMessage());
                }
            }
            // Every show hides the play panel, cancels its animation and then restarts the open
            // animation on the icon.
            if (null != playLayout) {
                playLayout.setVisibility(View.GONE);
                playLayout.clearAnimation();
            }

            // When the foreground activity is MainActivity, its localStore is closed each time the
            // window is shown.
            if (AppController.currentActivity instanceof MainActivity) {
                ((MainActivity) AppController.currentActivity).localStore.close();
            }
            
            stateIcon.setImageResource(R.drawable.hd_fm_floatview_open_ani);
            frameAnimation = (AnimationDrawable) stateIcon.getDrawable();
            frameAnimation.start();
        } else {
            if (floatView != null) {
                windowManager.removeView(floatView);
                floatView = null;
            }

        }
    }

    final void collapse() {
        // Acts only when expanded. A running shrink animation is cancelled before the panel is
        // hidden.
        if ((Boolean) stateIcon.getTag()) {
            if (playLayout.getAnimation() != null
                    && !playLayout.getAnimation().hasEnded()) {
                playLayout.clearAnimation();
            }
            playLayout.setVisibility(View.GONE);
            // The icon is swapped back only if it still shows the static close image.
            if (!(stateIcon.getDrawable() instanceof AnimationDrawable)) {
                stateIcon.setImageResource(R.drawable.hd_fm_floatview_open_ani);
                frameAnimation = (AnimationDrawable) stateIcon.getDrawable();
                frameAnimation.start();
            }
            stateIcon.setTag(false);
        }
    }

    /**
     * Shows the close icon and the panel and starts the panel icon's animation. iconView's
     * drawable must be an AnimationDrawable, or the cast fails.
     */
    final void expand() {
        stateIcon.setImageResource(R.drawable.hd_fm_float_close);
        playLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) iconView.getDrawable()).start();
        playCloseAnimation();
        stateIcon.setTag(true);
    }

    private void playCloseAnimation() {
        // Scales the width from full to zero with the height fixed, pivoting on the right and
        // bottom edges. It runs for 600 ms after a 3000 ms offset, so it ends about 3.6 s after
        // expand.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        animation.setDuration(600);
        animation.setAnimationListener(new CloseAnimationListener(this));
        animation.setStartOffset(3000);
        playLayout.startAnimation(animation);
    }

    /**
     * Rounds to the nearest pixel: for example, 33 dp at density 1.5 gives 49.5 + 0.5 = 50.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Does the same detach as setShown(false) and does nothing when no view is attached.
     */
    public void dismiss() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Distance in dp between the overlay and the bottom of the screen.
     */
    private final static int BOTTOM = 60;

}
