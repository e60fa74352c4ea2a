/*
 * Base view for a single row of selectable menu cells. Each cell carries an action code, and a
 * click on any cell goes through TrendClickListener to onItemClick. The constructor may replace
 * defaultAction from the PARAM_HQMENUACTION setting. That value is reported by getCurrentType, and
 * fillTable uses it to decide which cell starts highlighted. onItemClick first checks the user may
 * open the clicked action, then recolors the cells in contentLayout and issues a LinkRequest.
 * setRefreshing and onRefreshNewest do nothing here.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.layout.WebPageView2;

public class HqTrendView3 extends com.landavan.android.simple.base.LayoutBase {
    public HqTrendView3(Activity activity, View view, int i,
                        com.landavan.android.simple.base.PageConfig pageConfig) {
        super(activity, view, pageConfig, i, true);
        state.pageId = i;
        // Four menu items, each with padding on both sides: with a 40px item and 5px padding this
        // gives (40 + 10) * 4 = 200.
        this.itemSize = (globals.dpToPixels(globals.menuItemDp) + pixelPadding * 2) * 4;
        int action = com.landavan.android.simple.app.QuoteUtils
                .parseIntOrDefault(com.landavan.android.simple.app.QuoteUtils.readSetting(
                        "PARAM_HQMENUACTION", true));
        // Only a positive setting overrides; zero or a negative result leaves defaultAction at its
        // current value.
        if (action > 0) {
            this.defaultAction = action;
        }
    }

    /**
     * Stops or starts the pull-to-refresh indicator. This view has none; HqTrendLayout, which
     * holds the pull view, overrides it.
     */
    public void setRefreshing(boolean refreshing) {
    }

    public com.landavan.android.simple.base.FormEvents onRefreshNewest() {
        return null;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public int getCurrentType() {
        return this.defaultAction;
    }

    @Override
    public void onCommand(com.landavan.android.simple.base.KeyButton keyButton) {
        // Command 1108 only stops the refresh indicator; every other command goes to the
        // superclass.
        switch (keyButton.value) {
            case 1108:
                setRefreshing(false);
                break;
            default:
                super.onCommand(keyButton);
                break;
        }
    }

    public void onItemClick(View clickedView) {
        // Any exception in here, including one from a view with no tag, is printed and the click
        // is dropped.
        try {
            int i = com.landavan.android.simple.app.QuoteUtils
                    .parseIntOrDefault(clickedView.getTag().toString());
            // The access gate applies only when the account is not ready and the action is not
            // permitted.
            if (!com.landavan.android.simple.app.AppController.accountReady && !com.landavan.android.simple.app.AppController
                    .isPermitted(i)) {
                if (com.landavan.android.simple.app.QuoteUtils
                        .isEmptyString(com.landavan.android.simple.app.AppController.mobileCode)) {
                    // With no mobile code, item 2001 is unchecked and the method returns without
                    // any request.
                    setItemChecked(2001, false);
                    return;
                }
                // Otherwise the sign-in dialog of the page's footer view opens.
                globals.sendFormValue(this.hostView, "", "", "", this);
            } else {
                View view;
                if (this.contentLayout != null) {
                    // Each child whose tag parses to the clicked code gets the highlight
                    // background, and every other child gets the normal one.
                    for (int j = 0; j < this.contentLayout.getChildCount(); j++) {
                        if ((view = this.contentLayout.getChildAt(j)) != null) {
                            if (com.landavan.android.simple.app.QuoteUtils
                                        .parseIntOrDefault(view.getTag().toString()) == i) {
                                view.setBackgroundColor(this.highlightBgColor);
                                continue;
                            }
                            view.setBackgroundColor(this.normalBgColor);
                        }
                    }
                } else if (this.defaultAction == i) {
                    return;
                }
                applyRequest(new com.landavan.android.simple.app.LinkRequest(i, 0, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillTable(String[][] items, LinearLayout layout, int selectedCycle) {
        Object rowLayout;
        // Null or empty items, or a null layout, leave the layout untouched, old cells included.
        if ((items != null) && (items.length > 0) && (layout != null)) {
            // The background depends only on whether the skin index is 0.
            layout.setBackgroundColor(app.ajax.AjaxServer.getSkinIndex() == 0 ? -13290177 : -2171170);
            layout.removeAllViews();
            int i = globals.dpToPixels(1);
            rowLayout = new LinearLayout(getContext());
            // The row is 2dp narrower and shorter than the content, centred by 1dp margins on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    this.contentSize.getWidth() - i * 2, this.contentSize.getHeight() - i * 2);
            params.setMargins(i, i, i, i);
            ((LinearLayout) rowLayout).setLayoutParams(params);
            ((LinearLayout) rowLayout).setOrientation(0);
            ((LinearLayout) rowLayout).setBackgroundColor(-14474709);
            // Index of the highlighted cell; -1 means none has been highlighted yet.
            int j = -1;
            for (int k = 0; k < items.length; k++) {
                String[] item;
                // Rows that are null or have fewer than two columns are skipped, yet widths are
                // still divided by the full item count.
                if ((item = items[k]) != null && (item.length >= 2)) {
                    int m = com.landavan.android.simple.app.QuoteUtils
                            .parseIntOrDefault(item[1]);
                    // For example, width 400 and 5 items give 80 per cell, and with 1dp equal to
                    // 2px the last cell gets 80 - 4 = 76; weight 1 then shares out any leftover
                    // space.
                    int n = this.contentSize.getWidth() / items.length;
                    if (items.length - 1 == k) {
                        n -= i * 2;
                    }
                    params = new LinearLayout.LayoutParams(n, -1);
                    params.weight = 1.0F;
                    params.gravity = 17;
                    TextView cell;
                    // The fifth cell gets a trailing "[", which createCell draws as a drop-down
                    // arrow.
                    if (k == 4) {
                        cell = createCell(item[0] + "[", n, 0);
                    } else {
                        cell = createCell(item[0], n, 0);
                    }
                    cell.setLayoutParams(params);
                    cell.setTextSize(globals.mainFontSize);
                    cell.setTag(Integer.valueOf(m));
                    cell.setId(k);
                    cell.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                    cell.setOnClickListener(this.itemClickListener);
                    cell.setBackgroundColor(this.normalBgColor);
                    // A cell is highlighted if its code equals defaultAction, or if it is the last
                    // cell and none was highlighted before it. With codes 10, 20, 30 and
                    // defaultAction 99, only the third cell lights up. Two cells that both match
                    // are both highlighted.
                    if ((m != this.defaultAction) && ((k != items.length - 1) || (j != -1))) {
                        cell.setTextColor(this.normalTextColor);
                        cell.setTextSize(globals.mainFontSize);
                    } else {
                        cell.setTextColor(this.highlightTextColor);
                        cell.setTextSize(globals.mainFontSize);
                        cell.setBackgroundColor(this.highlightBgColor);
                        j = k;
                        String[][] cycles;
                        if ((cycles = com.landavan.android.simple.app.QuoteUtils
                                .parseCodeTable(com.landavan.android.simple.app.AppController
                                        .getSystemSettings().getValue("techcycle", 8)))
                                != null) {
                            if (cycles.length > 0) {
                                for (int i1 = 0; i1 < cycles.length; i1++) {
                                    // The techcycle table row whose second column equals
                                    // selectedCycle supplies the label. If several rows match, the
                                    // last one wins.
                                    if (com.landavan.android.simple.app.QuoteUtils
                                            .parseIntOrDefault(cycles[i1][1]) == selectedCycle) {
                                        String text = cycles[i1][0] + "[";
                                        Drawable drawable;
                                        (drawable = getResources().getDrawable(R.drawable.shangla))
                                                .setBounds(0, 0, drawable.getIntrinsicWidth(),
                                                        drawable.getIntrinsicHeight());
                                        SpannableString span = new SpannableString(
                                                text);
                                        // The image covers only the final "[" character and uses
                                        // baseline alignment.
                                        span.setSpan(new ImageSpan(drawable, 1),
                                                text.length() - "[".length(), text.length(),
                                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        cell.setText((CharSequence) span);
                                    }
                                }
                            }
                        }
                    }
                    ((LinearLayout) rowLayout).addView(cell);
                }
            }
            layout.addView((View) rowLayout);
        }
    }

    /**
     * Creates a centred cell with the given width, wrap-content height and a left margin in dp.
     */
    public TextView createCell(String text, int width, int marginLeft) {
        TextView cell = new TextView(getContext());
        LinearLayout.LayoutParams params;
        (params = new LinearLayout.LayoutParams(width, -2)).setMargins(globals.dpToPixels(marginLeft), 0, 0, 0);
        cell.setLayoutParams(params);
        cell.setGravity(17);
        cell.setTextSize(globals.mainFontSize);
        // Any "[" in the text triggers the arrow, but the span always covers the final character,
        // which is the "[" when it was added as a suffix.
        if (text.contains("[")) {
            Drawable drawable;
            (drawable = getResources().getDrawable(R.drawable.xiala)).setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            SpannableString span = new SpannableString(text);
            // After layout the parameters are reused as span bounds: for "Day[" (length 4) the
            // span runs from 3 to 4.
            width = text.length() - "[".length();
            marginLeft = text.length();
            span.setSpan(new ImageSpan(drawable, 1), width, marginLeft, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cell.append(span);
        } else {
            cell.setText(text);
        }
        return cell;
    }

    /**
     * The action code highlighted by fillTable and compared in onItemClick.
     */
    public int defaultAction;
    public int itemSize;
    public boolean active;
    public LinearLayout contentLayout;
    public com.landavan.android.simple.base.PageConfig headerRect;
    public com.landavan.android.simple.base.PageConfig contentSize;
    public com.landavan.android.simple.base.PageConfig titleRect;
    public int defaultGap = 8;
    WebPageView2 trendHelper = null;
    public String selectedTag;
    public int normalBgColor = -14737881;
    public int highlightBgColor = -14145488;
    public int normalTextColor = -5723992;
    public int highlightTextColor = -1;
    public int defaultIndex = 0;
    /**
     * Shared by every cell that fillTable creates.
     */
    public android.view.View.OnClickListener itemClickListener = new TrendClickListener(this);
    public int selectedIndex;
}
