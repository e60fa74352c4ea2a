/*
 * Builds a semi-transparent popup layout holding a web view whose URL is read from the
 * PARAM_HTTPSERVER_PARAM setting, with a close icon in the top-right corner. Clicks on the
 * backdrop or the icon go to PopupDismissListener, and links in the page go to WebUrlDealListener;
 * both close the PopupWindow passed to setPopupWindow, so that must be called before they can act.
 * contentView, taken from the ViewGroupBase at construction, is the page those link actions are
 * sent to.
 */
package com.landavan.android.simple.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;

/**
 * 网页弹出框
 */
public class VideoTipPopupView extends LinearLayout {

    /**
     * Field initializers run before the constructor body, so this listener and urlDealListener
     * already exist when buildLayout runs.
     */
    public OnClickListener closeClickListener = new PopupDismissListener(this);

    /**
     * Closed by both listeners; null until setPopupWindow is called.
     */
    PopupWindow popupWindow;

    /**
     * The view that was current when the popup was built; link handling forwards to it only if it
     * is a LayoutBase.
     */
    View contentView;

    private TztWebView webView;

    public VideoTipPopupView(Context context, ViewGroupBase base, int width) {
        super(context);
        contentView = base.currentView;
        setupLayout(width);
    }

    private void setupLayout(int width) {
        buildLayout(width);
    }

    public void buildLayout(int width) {
        // Orientation 1 is VERTICAL; despite its name, width is used as this layout's height.
        setOrientation(1);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width));
        this.setGravity(Gravity.BOTTOM);
        // Alpha 170 of 255 darkens what lies behind; clicking this backdrop closes the popup.
        this.setBackgroundColor(Color.argb(170, 0, 0, 0));
        this.setOnClickListener(closeClickListener);

        // Read on every build, so a URL written to this setting by WebUrlDealListener is what the
        // next popup shows.
        String httpurl = QuoteUtils.readSetting(
                "PARAM_HTTPSERVER_PARAM", true);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);
        // Content takes four fifths of the height with division first: 500 gives 400, and 7 gives
        // 4.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width / 5 * 4));

        ImageView alertclose = new ImageView(getContext());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                AppController.getInstance().dpToPixels(40),
                AppController.getInstance().dpToPixels(40));
        closeParams.alignWithParent = true;
        // Rules 11 and 10 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP, placing the 40dp icon in
        // the top-right corner.
        closeParams.addRule(11);
        closeParams.addRule(10);
        alertclose.setLayoutParams(closeParams);
        alertclose.setImageResource(QuoteUtils.getDrawableId(getContext(), "tztnewwebviewpopwndclose"));
        alertclose.setOnClickListener(closeClickListener);

        webView = new TztWebView(getContext());
        webView.setWebServer(AppController.getInstance().chartPanel);
        webView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width / 5 * 4));

        // With no stored URL the web view is left empty.
        if (httpurl != null && httpurl.length() > 0) {
            webView.loadUrl(httpurl);
        }

        webView.setTztWebViewClientUrlDealListener(urlDealListener);

        contentLayout.addView(webView);
        // Added after the web view so the close icon draws on top of it.
        contentLayout.addView(alertclose);

        addView(contentLayout);
    }

    /**
     * Stores the window, or null, which the dismiss paths check before closing.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null)
            this.popupWindow = popupWindow;
        else
            this.popupWindow = null;
    }

    private TztWebViewClientUrlDealListener urlDealListener = new WebUrlDealListener(this);
}
