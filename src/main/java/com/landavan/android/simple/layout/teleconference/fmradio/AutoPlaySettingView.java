/*
 * Builds the FM auto-play settings page: a back button and a check box that mirrors the
 * "fmAllowState" preference. The preference helper must exist before initLayout runs, because
 * initLayout reads the stored value to set the box and then attaches the listener that writes it.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

/**
 * FM自动播放模式
 */
@SuppressLint("ViewConstructor")
public class AutoPlaySettingView extends LayoutBase {

	private View rootView;
	private ImageView backButton;
	private CheckBox autoPlayBox;

	SharedPrenfenceUtil prefs2;

	public AutoPlaySettingView(Context context, View parent, int pageType, PageConfig config) {
		super(context, parent, config, pageType, false);
		state.pageId = pageType;
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		
		// prefs2 has no initializer, so it is created here, ahead of initLayout, which reads it.
		if (prefs2 == null) {
			prefs2 = new SharedPrenfenceUtil(getContext());
		}
		initLayout();
	}

	/**
	 * rootView的保存与查询先于checkbox设置监听器。
	 */
	private void initLayout() {
		rootView = LayoutInflater.from(AutoPlaySettingView.this.getContext()).inflate(
				R.layout.hd_fm_set_auto_play_layout, null);
		// The layout is inflated without a parent, so its size is set here from the content area.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getContentWidth(), getContentHeight());
		rootView.setLayoutParams(linearParams);

		backButton = (ImageView) rootView.findViewById(R.id.back_btn);
		autoPlayBox = (CheckBox) rootView.findViewById(R.id.zhc_fm_set_auto_play);
		
		// Only a stored 1 checks the box; 3, any other value or a missing key (read as -1) leaves
		// it unchecked.
		if(prefs2.getIntValue("fmAllowState", -1) == 1) {
			autoPlayBox.setChecked(true);
		} else {
			autoPlayBox.setChecked(false);
		}

		backButton.setOnClickListener(new BackClickListener(this));
		// The box is set before this listener is attached, so the initial state is not written
		// back to the preference.
		autoPlayBox.setOnCheckedChangeListener(new AutoPlayCheckListener(this));
		addView(rootView);
	}
}
