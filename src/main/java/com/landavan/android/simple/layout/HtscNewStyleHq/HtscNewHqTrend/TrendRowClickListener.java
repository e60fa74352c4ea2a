/*
 * Click handler for a row in the technical-cycle popup. It reads an int from the clicked view's
 * tag and restyles the first child row of the content layout so its last cell is highlighted and
 * shows the current cycle label with an up-arrow image. It then closes the popup and applies a
 * LinkRequest built from that int. Every child of that row is cast to TextView.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;

class TrendRowClickListener implements View.OnClickListener {
    final HqTrendLayout owner;
    private final Button technicalBtn;

    TrendRowClickListener(HqTrendLayout hqTrendLayout, Button button) {
        owner = hqTrendLayout;
        technicalBtn = button;
    }

    @Override
    public void onClick(View view) {
        // Any exception, such as a null tag or a child that is not a TextView, ends the handler
        // quietly, so no request is applied and styling may stop partway.
        try {
            int parseIntOrDefault = QuoteUtils.parseIntOrDefault(view.getTag().toString());
            LinearLayout linearLayout = (LinearLayout) owner.contentLayout.getChildAt(0);
            // The label row is indexed by the button's id, not by the clicked view. The trailing
            // bracket is a placeholder character that the image span below draws over.
            String str = String.valueOf(owner.techCycleItems[technicalBtn.getId()][0]) + "[";
            SpannableString spannableString = new SpannableString(str);
            // The span covers only the last character, from length - 1 to length. 1 is
            // ALIGN_BASELINE and 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ImageSpan(owner.upArrowDrawable, 1), str.length() - "[".length(), str.length(), 17);
            // Every cell except the last is reset to the normal colors and main font size. The
            // last cell is styled as selected just below.
            for (int i = 0; i < linearLayout.getChildCount() - 1; i++) {
                linearLayout.getChildAt(i).setBackgroundColor(owner.normalBgColor);
                ((TextView) linearLayout.getChildAt(i)).setTextColor(owner.normalTextColor);
                ((TextView) linearLayout.getChildAt(i)).setTextSize(owner.globals.mainFontSize);
            }
            linearLayout.getChildAt(linearLayout.getChildCount() - 1).setBackgroundColor(owner.highlightBgColor);
            ((TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setTextColor(owner.highlightTextColor);
            ((TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setTextSize(owner.globals.mainFontSize);
            ((TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setText(spannableString);
            if (owner.techCyclePopup != null) {
                owner.techCyclePopup.dismiss();
                // Clearing the reference makes the null check skip the dismiss on a later click.
                owner.techCyclePopup = null;
            }
            owner.applyRequest(new LinkRequest(parseIntOrDefault, 0, null));
        } catch (Exception e) {
        }
    }
}
