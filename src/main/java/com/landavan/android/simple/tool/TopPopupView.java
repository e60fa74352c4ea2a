/*
 * Builds a horizontal bar of equally wide text buttons, one per size in sizeValues, and highlights
 * the one that matches the saved DetailWebTextSize. A tap highlights the chosen button and maps
 * its value to a WebSettings text size for the page the ViewGroupBase currently shows. It then
 * stores the value and dismisses the popup window handed in through setPopupWindow.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.layout.WebPageView;

/**
 * 网页字号选择条 (popup 1522, opened by the title-bar text-size button): small, middle and big.
 * The choice is applied to the web page in front and saved as DetailWebTextSize (75, 100, 125).
 */
public class TopPopupView extends LinearLayout implements View.OnClickListener {

    /**
     * The two arrays run in parallel: index i gives the button label and the value kept in its
     * tag, so they must keep the same length.
     */
    static final String[] sizeNames = { "小", "中", "大" };
    static final int[] sizeValues = { 75, 100, 125 };

    PopupWindow popupWindow;

    ViewGroupBase base;

    TextView[] sizeButtons = new TextView[sizeNames.length];

    public TopPopupView(Context context, ViewGroupBase base, int height) {
        super(context);
        this.base = base;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF2B2B2B);

        // A saved value of zero or less falls back to 100, the middle button.
        int current = QuoteUtils.parseIntOrDefault(DataFile.loadString("DetailWebTextSize"));
        if (current <= 0) {
            current = 100;
        }
        int fontSize = AppController.getInstance().mainFontSize + 2;
        for (int i = 0; i < sizeNames.length; i++) {
            TextView button = new TextView(context);
            // Width 0 with weight 1 splits the bar evenly between the buttons; a height of zero or
            // less lets each button wrap its text.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height > 0 ? height
                    : LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            button.setLayoutParams(lp);
            button.setGravity(Gravity.CENTER);
            button.setText(sizeNames[i]);
            button.setTextSize(fontSize);
            // onClick reads the size back from this tag, so every button must carry an Integer.
            button.setTag(Integer.valueOf(sizeValues[i]));
            button.setOnClickListener(this);
            sizeButtons[i] = button;
            addView(button);
        }
        markSelected(current);
    }

    /**
     * The chosen size is shown on a light background, the others in white on the bar colour.
     */
    void markSelected(int value) {
        // A value that matches no entry, such as a saved 90, leaves every button unhighlighted.
        for (int i = 0; i < sizeButtons.length; i++) {
            if (sizeValues[i] == value) {
                sizeButtons[i].setBackgroundColor(0xFFE0E0E0);
                sizeButtons[i].setTextColor(Color.BLACK);
            } else {
                sizeButtons[i].setBackgroundColor(Color.TRANSPARENT);
                sizeButtons[i].setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int value = ((Integer) v.getTag()).intValue();
        markSelected(value);

        // Only 75 and 125 have their own setting; any other value, including 100, uses NORMAL.
        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        if (value == 75) {
            textSize = WebSettings.TextSize.SMALLER;
        } else if (value == 125) {
            textSize = WebSettings.TextSize.LARGER;
        }

        View page = base == null ? null : base.currentView;
        // A web page wrapped in a scroll view is reached through its content.
        if (page instanceof MyScrollView) {
            page = ((MyScrollView) page).content;
        }
        if (page instanceof WebPageView) {
            WebPageView webPage = (WebPageView) page;
            if (webPage.m_vCenterWebView != null) {
                webPage.m_vCenterWebView.setWebTextSize(textSize);
            }
            webPage.saveTextSize(value);
        } else {
            // With no web page in front, the value is only stored under the key and no view is
            // resized.
            DataFile.saveEncrypted("DetailWebTextSize", String.valueOf(value).getBytes());
        }

        // The popup stays open if setPopupWindow was never called.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
