/*
 * Builds an edit screen with two tabs, a stock list and an index editor, inside one inflated
 * layout, and switches between them from its own click handler. The constructor adjusts the page
 * bounds and then builds the whole view through onRefreshNewest, which puts a UserStockView into
 * the stock body right away. The index body stays empty and hidden until its tab is first tapped.
 * That tap creates an HqIndexEditLayout once, and both editors share the same content rectangle.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.htsccftui.menu.UserStockView;

public class HqEditView extends LayoutBase implements View.OnClickListener {

    public HqEditView(Activity activity, View hostView, int menuIndex,
                      PageConfig baseBounds) {

        super(activity, hostView, baseBounds, menuIndex, false);
        // The menu index is kept as the page id and is read again when onClick creates the index
        // editor.
        state.pageId = menuIndex;
        // The bounds are replaced in two steps, top split first and then toolbar, and only after
        // that does onRefreshNewest build the layout.
        this.baseBounds = addTopSplit(this.baseBounds);
        this.baseBounds = adjustForToolbar(true, this.baseBounds);
        onRefreshNewest();
    }

    private void onRefreshNewest() {
        // Clearing the children first means a second call rebuilds the screen instead of stacking
        // another copy of rootLayout.
        this.removeAllViews();
        // The rectangle starts at the origin and has the content size; it is kept in a field
        // because the index editor, built later, reuses it.
        contentRect = new PageConfig(0, 0, getContentWidth(),
                getContentHeight());
        stockListView = new UserStockView(AppController.currentActivity,
                hostView, 1518, contentRect);
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.amt_htsc_hq_bianji_layout, null);
        // The root gets the content width and height explicitly, because it was inflated with no
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(),
                getContentHeight());
        rootLayout.setLayoutParams(params);
        titleBackButton = (Button) rootLayout
                .findViewById(R.id.hq_bianji_title_back);
        stockTabButton = (Button) rootLayout.findViewById(R.id.bianji_zixuangu);
        indexTabButton = (Button) rootLayout.findViewById(R.id.bianji_zhishu);
        stockBody = (LinearLayout) rootLayout
                .findViewById(R.id.bianjizixuan_body_layout);
        indexBody = (LinearLayout) rootLayout
                .findViewById(R.id.bianjizhishu_body_layout);
        // The stock tab is the starting one: its list is added now and its body shown, while the
        // index body is hidden.
        stockBody.addView(stockListView);
        stockBody.setVisibility(View.VISIBLE);
        indexBody.setVisibility(View.GONE);
        titleBackButton.setOnClickListener(this);
        stockTabButton.setOnClickListener(this);
        indexTabButton.setOnClickListener(this);
        addView(rootLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three buttons fall through and have no effect.
        switch (v.getId()) {
            case R.id.hq_bianji_title_back:
                onBack();
                break;
            case R.id.bianji_zixuangu:
                stockBody.setVisibility(View.VISIBLE);
                indexBody.setVisibility(View.GONE);
                // Focus is shown by swapping background resource and text color between the two
                // tab buttons; the index case below mirrors this.
                stockTabButton.setBackgroundResource(R.color.title_focus);
                stockTabButton.setTextColor(Color.parseColor("#DCDCDC"));
                indexTabButton.setBackgroundResource(R.color.title_not_focus);
                indexTabButton.setTextColor(Color.parseColor("#A0A0A0"));
                break;
            case R.id.bianji_zhishu:
                // the index editor is created lazily on first open
                if (firstIndexOpen) {
                    indexView = new HqIndexEditLayout(
                            AppController.currentActivity, hostView,
                            state.pageId, contentRect);
                    indexBody.addView(indexView);
                    // Clearing the flag means later taps only toggle visibility and reuse the same
                    // editor, rather than adding a second child to indexBody.
                    firstIndexOpen = false;
                }
                stockBody.setVisibility(View.GONE);
                indexBody.setVisibility(View.VISIBLE);
                stockTabButton.setBackgroundResource(R.color.title_not_focus);
                stockTabButton.setTextColor(Color.parseColor("#A0A0A0"));
                indexTabButton.setBackgroundResource(R.color.title_focus);
                indexTabButton.setTextColor(Color.parseColor("#DCDCDC"));
                break;
        }
    }

    private boolean firstIndexOpen = true;

    private RelativeLayout rootLayout;
    private Button titleBackButton, stockTabButton, indexTabButton;
    private LinearLayout stockBody, indexBody;
    private UserStockView stockListView;
    private HqIndexEditLayout indexView;
    private PageConfig contentRect;

}
