/*
 * Builds the list-style transfer form on top of a TradeView. It shows a bank spinner, a numeric
 * password box and, except on the bankbalance business, a numeric amount box, each in its own
 * labelled row, followed by the shared toolbar. Every field is tagged through tagOf, and the
 * spinner and both edit boxes report back to this view through SpinnerSelectListener and
 * NumericEditWatcher.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

/**
 * 银证转账页的列表样式 (frame.theme != 0), 页面号同 TradeView.
 * 金额 (codeEdit) 与密码 (titleEdit) 只接受数字 (NumericEditWatcher), 银行以下拉框选择.
 */
public class ListSettingView extends TradeView
{
	public tztEditText	codeEdit;
	public tztEditText	titleEdit;
	/** 两个输入框最后一次通过校验的内容 */
	public String		codeText		= "";
	public String		titleText		= "";
	public Spinner		spinner;
	/**
	 * lastPosition is written only in refresh2, where it is copied from selectedPosition.
	 */
	public int			selectedPosition	= 0;
	public int			lastPosition		= 0;

	public ListSettingView(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, code, pc);
	}

	@Override
	public void onShow()
	{
		// Old rows are cleared first, so each onShow rebuilds the whole form instead of adding a
		// second copy below the first.
		removeAllViews();
		spinner = createSpinner("\u94f6\u884c");
		spinner.setTag(tagOf("banktype"));
		// The adapter starts empty; no bank entries are added to it here.
		ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		addLine("\u94f6\u884c", spinner);
		titleEdit = createEditText("\u94f6\u884c\u5bc6\u7801", -1, -2);
		titleEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		titleEdit.setTag(tagOf("bankpwd"));
		titleEdit.addTextChangedListener(new NumericEditWatcher(this, titleEdit));
		addLine("\u94f6\u884c\u5bc6\u7801", titleEdit);
		// On the bankbalance business the amount row is left out, so codeEdit is not reassigned
		// and stays null if no earlier build set it.
		if (!business.equals("bankbalance"))
		{
			codeEdit = createEditText("\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d", -1, -2);
			codeEdit.setTag(tagOf("amount"));
			codeEdit.addTextChangedListener(new NumericEditWatcher(this, codeEdit));
			addLine("\u8f6c\u8d26\u91d1\u989d", codeEdit);
		}
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	private void addLine(String label, View field)
	{
		// The label gets a fixed third of the content width, and the field takes the rest through
		// width 0 with weight 1 and height -2 (WRAP_CONTENT).
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	@Override
	public void refresh2()
	{
		// The snapshot is taken before super.refresh2 runs, so lastPosition holds the selection as
		// it stood when the refresh began.
		lastPosition = selectedPosition;
		super.refresh2();
	}
}
