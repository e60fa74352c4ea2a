/*
 * Shows and hides a small floating view through the WindowManager, anchored to the bottom-right
 * corner above other content. getInstance keeps one manager and gives it a float view whenever it
 * has none, and show adds that view only if it is not already attached. LotteryFloatSizeListener
 * changes the window width as the view changes, and LotteryFloatCallback handles taps and closing.
 */
package com.landavan.common.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.teleconference.fmradio.FloatWindow;

public class LotteryFloatManager {

    /**
     * Static and taken from the first context. The layout params below are built only during that
     * same first construction.
     */
    static WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;

    HtscLotteryFloatView floatView;
    Context context;
    private static LotteryFloatManager instance = null;

    public LotteryFloatManager(Context ctx) {
        this.context = ctx;
        if (windowManager == null) {
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            // The window neither takes focus nor blocks touches outside its bounds, so the screen
            // beneath keeps responding.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.x = 0;
            // With RIGHT|BOTTOM gravity, x and y are offsets from the right and bottom edges, so
            // the float sits flush right and 51dp above the bottom.
            layoutParams.y = dpToPx(this.context, 51.0f);
            layoutParams.width = dpToPx(this.context, 60.0f);
            layoutParams.height = dpToPx(this.context, 52.0f);
        }
    }

    /**
     * Synchronized so concurrent callers get one manager. Only the first call's context is kept;
     * later contexts are ignored.
     */
    public static synchronized LotteryFloatManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new LotteryFloatManager(ctx);
            instance.initFloatView();
        } else {
            instance.initFloatView();
        }
        return instance;
    }

    private void initFloatView() {
        if (this.floatView == null) {
            // The size listener and the action callback both hold this manager, so the view can
            // resize its own window and hide itself.
            this.floatView = new HtscLotteryFloatView(this.context, new LotteryFloatSizeListener(this));
            this.floatView.setListener(new LotteryFloatCallback(this));
        }
    }


    public void show() {
        if (this.floatView == null) {
            return;
        }
        // Nothing is shown while FloatWindow already has its own view up, or while this one is up.
        if (FloatWindow.floatView != null || this.floatView.getParent() != null) {
            return;
        }
        try {
            // Errors from addView are printed and not rethrown.
            windowManager.addView(this.floatView, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hide() {
        // Only a view that show() added is removed; getInstance builds a fresh, unadded one after a hide.
        if (this.floatView != null && this.floatView.getParent() != null) {
            try {
                windowManager.removeView(this.floatView);
                // The view is dropped only after a successful removal; if removeView throws, the
                // reference is kept.
                this.floatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDisplayText(String imageUrl, String clickUrl) {
        if (this.floatView != null) {
            this.floatView.setImageUrl(imageUrl);
            this.floatView.setClickUrl(clickUrl);
        }
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 51dp gives 76.5 + 0.5 = 77.0, which casts to
     * 77; at density 2.0, 60dp gives 120.
     */
    public static int dpToPx(Context ctx, float dp) {
        return (int) ((ctx.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }


    // Builds the title from a day word or a four-digit "MMdd" date.
    public static String buildTitle(String displayText) {
        String result = displayText;
        if (TextUtils.isEmpty(displayText)) {
            result = "";
        } else if ("今日".equals(displayText) || "明日".equals(displayText)) {
            result = result + "猜涨跌";
        } else if (displayText.length() == 4) {
            // For a four-character date such as "0315", the halves "03" and "15" each pass through
            // QuoteUtils.parseIntOrDefault and are placed before 月 and 日. Any other non-empty text
            // is returned unchanged.
            result = "猜" + QuoteUtils.parseIntOrDefault(displayText.substring(0, 2)) + "月" + QuoteUtils.parseIntOrDefault(displayText.substring(2, 4)) + "日涨跌";
        }
        return result;
    }


}
