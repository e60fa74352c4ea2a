/*
 * Builds a form with a category spinner and a stock code field and, on submit, saves both as
 * settings. The constructor runs onRefreshNewest before onShow because onShow adds one spinner
 * entry per categories row. CategorySelectListener maps the chosen position to that row's code in
 * sanbanType. Buttons 23 and 1104 submit, and requestData only redraws.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.tztSpinner;

public class SanbanQueryView extends LayoutBase {

	private TextView titleView2;
	private LinearLayout categoryRow;
	private TextView categoryLabel;
	private tztSpinner categorySpinner;

	private LinearLayout stockRow;
	private TextView stockCodeLabel;
	private tztEditText stockCodeInput;
	/**
	 * Starts as all, the code of row 0, and changes only through CategorySelectListener.
	 */
	String sanbanType = "all";

	/**
	 * Pairs of display text and code, null until onRefreshNewest runs.
	 */
	public String[][] categories = null;

	public SanbanQueryView(Activity tzt, View parentView, int requestId,
			PageConfig config) {
		super(tzt, parentView, config, requestId, false);
		onRefreshNewest();
		onDataChanged();
		onShow();
	}

	/**
	 * Replaces categories with five fixed rows and does not touch the spinner or sanbanType.
	 */
	public void onRefreshNewest() {
		categories = new String[][] { { "查询全部", "all" }, { "定价买入", "OB" },
				{ "定价卖出", "OS" }, { "意向买入", "HB" }, { "意向卖出", "HS" } };
	}

	@Override
	public void onDataChanged() {
		state.title = "三板行情";
		openDialog(this.state.title, "", "");
	}

	/**
	 * Adds two vertical blocks, a label over the spinner and a label over the code input, then the
	 * common buttons.
	 */
	@Override
	public void onShow() {

		this.titleView2 = createTitleView("三板行情查询");

		this.categoryRow = createBlockLayout(
				QuoteUtils.getDrawableId(getContext(),
						"tzt_tablegroupcellheader"), 1);
		this.categoryRow.setOrientation(LinearLayout.VERTICAL);
		this.categoryLabel = createSizedView("选择查询类别", 0,
				globals.mainFontSize, -2, -2);
		this.categorySpinner = this.createSpinner("选择查询类别");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppController.currentActivity,
				QuoteUtils.getLayoutId(getContext(), "tzt_spinneradapteritem"));

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Entries are added in array order, so a spinner position equals a categories index.
		for (int i = 0; i < categories.length; i++) {
			adapter.add(categories[i][0]);
		}

		this.categorySpinner.setOnItemSelectedListener(new CategorySelectListener(this));
		this.categorySpinner.setAdapter(adapter);
		this.categorySpinner.setSelection(0);

		this.categoryRow.addView(this.categoryLabel);
		this.categoryRow.addView(this.categorySpinner);
		this.addView(this.categoryRow);

		this.stockRow = createBlockLayout(
				QuoteUtils.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		this.stockRow.setOrientation(LinearLayout.VERTICAL);
		this.stockCodeLabel = createSizedView("输入股票代码", 0,
				globals.mainFontSize, -2, -2);

		this.stockCodeInput = this.createEditText("股票代码", -1, -2);
		this.stockRow.addView(this.stockCodeLabel);
		this.stockRow.addView(this.stockCodeInput);
		this.addView(this.stockRow);

		this.loadCommonButtons();
	}

	@Override
	public void onCommand(KeyButton button) {

		switch (button.value) {
		case 23:
		case 1104:
			query();
			break;
		case 1105:
			onBack();
			break;
		default:
			super.onCommand(button);
			break;
		}
	}

	/**
	 * Saves the code text as typed, empty included, together with sanbanType, then checks menu
	 * item 3004.
	 */
	private void query() {
		QuoteUtils.writeSetting("PARAM_STOCKCODE", this.stockCodeInput
						.getText().toString());
		QuoteUtils.writeSetting("PARAM_SANBAN_TYPE", this.sanbanType);

		setItemChecked(3004, true);
	}

	@Override
	public void requestData(boolean quiet) {
		refresh2();
	}
}
