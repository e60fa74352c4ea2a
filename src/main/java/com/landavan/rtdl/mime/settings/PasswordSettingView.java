/*
 * Shows a page titled "密码设置" with four clickable rows, each wired to a small listener class that
 * calls back into this view. The constructor calls onShow once. Each later onShow drops the old
 * views, inflates a new tree and wires fresh listeners.
 */
package com.landavan.rtdl.mime.settings;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class PasswordSettingView extends LayoutBase {

    private TextView titleText;
    private View titleLayout;
    private TextView rightTitleView;

    private View rootView;

    public PasswordSettingView(Activity activity, View view, int code, PageConfig pageConfig) {
        super(activity, view, pageConfig, code, false);
        addTopSplit(this.baseBounds);
        adjustForToolbar(true, this.baseBounds);
        this.onShow();
    }

    @Override
    public void onShow() {
        this.removeAllViews();
        this.rootView = View.inflate(getContext(), R.layout.rt_mimashezhi, null);
        this.rootView.setLayoutParams(new LinearLayout.LayoutParams(
                getContentWidth(), getContentHeight()));
        this.initViews();
        this.addView(this.rootView);
    }


    /**
     * Must run after rootView is inflated, because every lookup goes through it. The right title
     * view is hidden with INVISIBLE, which unlike GONE still keeps its space in the layout.
     */
    private void initViews() {
        titleLayout = rootView.findViewById(R.id.layout_title);
        titleText = (TextView) titleLayout.findViewById(R.id.m_vTitleCenterView);
        titleText.setText("密码设置");
        titleLayout.findViewById(R.id.m_vTitleLeftImageView).setOnClickListener(new BackClickListener(this));
        rightTitleView = (TextView) titleLayout.findViewById(R.id.m_vTitleRightImageView);
        rightTitleView.setVisibility(View.INVISIBLE);

        rootView.findViewById(R.id.jiaoyi).setOnClickListener(new TradeModeClickListener(this));
        rootView.findViewById(R.id.zijin).setOnClickListener(new FundModeClickListener(this));
        rootView.findViewById(R.id.tongxun).setOnClickListener(new CommModeClickListener(this));
        rootView.findViewById(R.id.shoushi).setOnClickListener(new FingerprintClickListener(this));
    }
}
