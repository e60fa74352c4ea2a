/*
 * List footer built in code as a centered horizontal row holding a progress indicator and a text
 * label. setState switches it between 0 loading, 1 hidden and 2 no more items, and
 * setLoadingIndicator swaps the indicator inside the same switcher.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.weakaccount.widgets.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {

    private TextView loadingText;

    private SimpleViewSwithcer progressSwitcher;

    private Context context;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }


    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        progressSwitcher = new SimpleViewSwithcer(context);
        progressSwitcher.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
        progressView.setIndicatorColor(0xFFB5B5B5);
        // Indicator id 22 is the initial style, the same one ArrowRefreshHeader starts with.
        progressView.setIndicatorId(22);
        progressSwitcher.setView(progressView);
        addView(progressSwitcher);

        loadingText = new TextView(context);
        loadingText.setText("正在加载...");

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left, top and bottom margins all use textandiconmargin; the right margin is 0.
        lp.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), (int) getResources().getDimension(R.dimen.textandiconmargin), 0, (int) getResources().getDimension(R.dimen.textandiconmargin));
        loadingText.setLayoutParams(lp);

        addView(loadingText);

    }

    public void setLoadingIndicator(int style) {

        // Style -1 puts a platform ProgressBar in the switcher; any other value becomes the
        // AVLoadingIndicatorView indicator id.
        if (style == -1) {
            progressSwitcher.setView(new ProgressBar(context, null, android.R.attr.progressBarStyle));
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(getContext());
            progressView.setIndicatorColor(0xFFB5B5B5);
            progressView.setIndicatorId(style);
            progressSwitcher.setView(progressView);
        }
    }

    // 设定刷新状态
    public void setState(int state) {
        switch (state) {
            case 0:
                // The indicator's visibility is set again here because state 2 hides it; after
                // state 2 then state 0, the spinner shows again.
                progressSwitcher.setVisibility(View.VISIBLE);
                loadingText.setText(context.getText(R.string.listview_loading));
                setVisibility(View.VISIBLE);
                break;
            case 1:
                loadingText.setText(context.getText(R.string.listview_loading));
                // Only the whole footer is hidden; the indicator keeps whatever visibility it had.
                setVisibility(View.GONE);
                break;
            case 2:
                // No more items hides the spinner but keeps the footer showing its text.
                loadingText.setText(context.getText(R.string.nomore_loading));
                progressSwitcher.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Any other value leaves the footer as it was.
            default:
                break;
        }
    }

}
