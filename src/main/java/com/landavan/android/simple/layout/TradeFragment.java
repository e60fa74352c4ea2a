/*
 * Extends the fund trade page with code tracking: after the base page is shown, the code input
 * found by its tag gets a TradeCodeWatcher, and setFieldValue records the value the page writes
 * into that field.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

/**
 * 基金交易页的另一种标题样式 (titleStyle != 0): 与 BaseFundTradeView 相同的页面,
 * 代码框输入满 6 位时校验代码 (TradeCodeWatcher) 并查询可用.
 */
public class TradeFragment extends BaseFundTradeView
{
	/** 当前的代码输入框 */
	public tztEditText	codeEditText;
	/** 已校验过的代码, 同一代码只校验一次 */
	public String		lastCode	= "";

	public TradeFragment(Activity activity, View view, int tradeType, PageConfig pageConfig)
	{
		super(activity, view, tradeType, pageConfig);
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// Runs after super.onShow so the base page's views already exist; if no view has this tag,
		// or it is not a tztEditText, no watcher is added.
		View view = findViewWithTag(tagOf("jjcode"));
		if (view instanceof tztEditText)
		{
			codeEditText = (tztEditText) view;
			codeEditText.addTextChangedListener(new TradeCodeWatcher(this, codeEditText));
		}
	}

	@Override
	public void setFieldValue(View view, int mode, String value)
	{
		super.setFieldValue(view, mode, value);
		// 输入框里填入的代码记为已校验
		if (view != null && view == codeEditText && mode == 2 && !QuoteUtils.isEmptyString(value))
			lastCode = value;
	}
}
