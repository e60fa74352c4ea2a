/*
 * Builds a form with the product code and company code saved by a query page, an amount field on
 * every page but 2606, and a button that opens the agreement popup 10021. Key value 1104 runs
 * validateAndConfirm, which checks three things in turn: that a product code exists, that the
 * agreement was confirmed (status 1, set through setStatus), and, where the amount field exists,
 * that its amount is positive. Construction sets the page id first, then the title, then the rows,
 * since both later steps switch on the id.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

/**
 * 理财产品操作页 (2604 委托, 2605, 2606 销户).
 * 查询页选中的产品 (PARAM_JIJIN_CHAXUNDAIMA / PARAM_JIJIN_GONGSIDAIMA, 或 PARAM_STOCKCODE) 带入本页;
 * 提交前须在协议网页 (弹出页 10021) 确认, 网页以 http://action:10021?status=1 回报, 即 setStatus(1).
 */
public class ActionPanel extends LayoutBase
{
	/** 协议确认状态: 1 已确认 */
	public int				status			= 0;
	/**
	 * Empty when neither product setting is stored; validateAndConfirm then stops at its first
	 * check.
	 */
	public String			productCode		= "";
	public String			companyCode		= "";
	private View.OnClickListener	clickListener	= new ViewClickListener(this);

	public ActionPanel(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, true);
		setGravity(Gravity.LEFT);
		// Set before onDataChanged and onShow, which pick the title and the amount row from it.
		state.pageId = code;
		onDataChanged();
		onShow();
	}

	@Override
	public void onDataChanged()
	{
		switch (state.pageId)
		{
			case 2606:
				state.title = "\u9500\u6237";
				break;
			default:
				state.title = "\u7406\u8d22\u4ea7\u54c1";
				break;
		}
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow()
	{
		// Clears earlier rows so that a repeated onShow rebuilds the form instead of adding a
		// second copy.
		removeAllViews();
		productCode = QuoteUtils.readSetting("PARAM_JIJIN_CHAXUNDAIMA", true);
		// Falls back to the stock code setting when the product query code is empty.
		if (QuoteUtils.isEmptyString(productCode))
			productCode = QuoteUtils.readSetting("PARAM_STOCKCODE", true);
		companyCode = QuoteUtils.readSetting("PARAM_JIJIN_GONGSIDAIMA", true);
		addRow("\u4ea7\u54c1\u4ee3\u7801", createLabel(productCode), "tradeaction_code");
		addRow("\u516c\u53f8\u4ee3\u7801", createLabel(companyCode), "tradeaction_company");
		// On 2606 the amount row is absent, so validateAndConfirm finds no view by its tag and
		// skips the amount check.
		if (state.pageId != 2606)
			addRow("\u91d1\u989d", createEditText("\u8bf7\u8f93\u5165\u91d1\u989d", -1, -2), "tradeaction_amount");
		LinearLayout row = createRowLayout(0, 0);
		Button agreement = createButton("\u9605\u8bfb\u534f\u8bae", -1, 0);
		agreement.setTag("tradeaction_agreement");
		agreement.setOnClickListener(clickListener);
		row.addView(agreement);
		addView(row);
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	private void addRow(String label, View field, String tag)
	{
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		// The label takes a third of the content width; the field, with width 0 and weight 1,
		// takes the rest of the row.
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		// The tag lets findViewWithTag find the field again.
		field.setTag(tag);
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	/**
	 * 点击: 协议按钮打开协议网页 (弹出页 10021, 以本页为宿主)
	 */
	public void onAction(View view, int mode, String value)
	{
		// Only mode 1 with a view is handled; other calls return at once.
		if (view == null || mode != 1)
			return;
		if ("tradeaction_agreement".equals(view.getTag()))
		{
			AppController.getInstance().showPopup(10021, this, baseBounds, globals.toViewGroup(hostView), new Object());
		}
	}

	/**
	 * 协议网页回报的状态; 1 表示已确认, 随后可提交
	 */
	public void setStatus(int status)
	{
		this.status = status;
		// Any value is stored, but only 1 shows the confirmation notice and lets
		// validateAndConfirm reach the amount check.
		if (status == 1)
			showDialog2(941, "", "\u534f\u8bae\u5df2\u786e\u8ba4", 3);
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		switch (keybutton.value)
		{
			case 1104:
				validateAndConfirm();
				break;
			default:
				super.onCommand(keybutton);
				break;
		}
	}

	public void validateAndConfirm()
	{
		if (QuoteUtils.isEmptyString(productCode))
		{
			showDialog2(941, "", "\u65e0\u53ef\u64cd\u4f5c\u7684\u4ea7\u54c1!", 3);
			return;
		}
		// An unconfirmed agreement does not give an error; it opens the same popup as the
		// agreement button.
		if (status != 1)
		{
			// 未确认协议时先打开协议网页
			AppController.getInstance().showPopup(10021, this, baseBounds, globals.toViewGroup(hostView), new Object());
			return;
		}
		View amount = findViewWithTag("tradeaction_amount");
		// Text that does not parse becomes -1 and is rejected, as is "0"; "0.5" passes.
		if (amount instanceof tztEditText
				&& QuoteUtils.parseDoubleOrDefault(((tztEditText) amount).getText().toString(), -1D) <= 0.0D)
		{
			showDialog2(941, "", "\u8f93\u5165\u7684\u91d1\u989d\u6709\u8bef", 3);
			return;
		}
		// 本页提交所用的功能号在现存代码中没有给出
		showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
	}
}
