/*
 * Builds a bank-transfer form whose field tags come from the page code, and checks it when the
 * submit key (1104) is pressed. The constructor sets state.pageId first so that onDataChanged can
 * choose prefix, business and title. onShow then tags every field with tagOf from those two
 * values. validateAndConfirm and addAmount read and write the fields through FormUtil by the same
 * tags.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

/**
 * 银证转账页: 银行转证券 (2130), 证券转银行 (2131), 查询银行余额 (2133);
 * 融资融券 (traderzrq) 4016/4017/4021, 期货 (tradefutures) 4701/4702/4703.
 * 字段标签为 <前缀>_<业务>_<字段>, 如 trade_bank2sc_bankpwd; 银行与密码类型的下拉框切换时清空相关字段.
 */
public class TradeView extends LayoutBase
{
	/** 标签前缀 (trade / traderzrq / tradefutures) 与业务 (bank2sc / sc2bank / bankbalance) */
	public String	prefix		= "trade";
	public String	business	= "bank2sc";

	public TradeView(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, true);
		setGravity(Gravity.LEFT);
		state.pageId = code;
		onDataChanged();
		onShow();
	}

	@Override
	public void onDataChanged()
	{
		// Example: 4017 gives prefix traderzrq and business sc2bank, so the bank password field is
		// tagged traderzrq_sc2bank_bankpwd. 2130 falls to both defaults and gives
		// trade_bank2sc_bankpwd.
		switch (state.pageId)
		{
			case 4016:
			case 4017:
			case 4021:
				prefix = "traderzrq";
				break;
			case 4701:
			case 4702:
			case 4703:
				prefix = "tradefutures";
				break;
			default:
				prefix = "trade";
				break;
		}
		switch (state.pageId)
		{
			case 2131:
			case 4017:
			case 4702:
				business = "sc2bank";
				state.title = "\u8bc1\u5238\u8f6c\u94f6\u884c";
				break;
			case 2133:
			case 4021:
			case 4703:
				business = "bankbalance";
				state.title = "\u67e5\u8be2\u94f6\u884c\u4f59\u989d";
				break;
			default:
				business = "bank2sc";
				state.title = "\u94f6\u884c\u8f6c\u8bc1\u5238";
				break;
		}
		openDialog(state.title, "", "");
	}

	public String tagOf(String field)
	{
		return prefix + "_" + business + "_" + field;
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		Spinner bankType = createSpinner("\u94f6\u884c");
		bankType.setTag(tagOf("banktype"));
		// The bank adapter starts empty here.
		ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankType.setAdapter(adapter);
		bankType.setOnItemSelectedListener(new TradeBankTypeListener(this));
		addRow("\u94f6\u884c", bankType);
		addRow("\u94f6\u884c\u5bc6\u7801", createPassword(tagOf("bankpwd")));
		addRow("\u8d44\u91d1\u5bc6\u7801", createPassword(tagOf("zjpwd")));
		// The balance query has no amount row, and validateAndConfirm skips the amount check for
		// it as well.
		if (!business.equals("bankbalance"))
		{
			tztEditText amount = createEditText("\u8bf7\u8f93\u5165\u8f6c\u8d26\u91d1\u989d", -1, -2);
			amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			amount.setTag(tagOf("amount"));
			addRow("\u8f6c\u8d26\u91d1\u989d", amount);
		}
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	private tztEditText createPassword(String tag)
	{
		tztEditText edit = createEditText("", -1, -2);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		edit.setTag(tag);
		return edit;
	}

	private void addRow(String label, View field)
	{
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	/**
	 * 更新一个字段: mode 2 以 value 填入 (空值不改), mode 1 与 -1 清空输入.
	 */
	public void addAmount(View view, int mode, String value)
	{
		// Mode 2 writes through FormUtil by the view's tag, and leaves the field alone when the
		// value is empty or the tag is not a String. Any other mode clears the view, but only when
		// it is an EditText.
		if (view == null)
			return;
		if (mode == 2)
		{
			if (!QuoteUtils.isEmptyString(value) && view.getTag() instanceof String)
				FormUtil.setFieldValue(this, (String) view.getTag(), value);
			return;
		}
		if (view instanceof EditText)
			((EditText) view).setText("");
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
		// The bank is checked before the amount, so only the first problem is reported.
		if (QuoteUtils.isEmptyString(FormUtil.getFieldValue(this, tagOf("banktype"))))
		{
			showDialog2(941, "", "\u8bf7\u9009\u62e9\u94f6\u884c", 3);
			return;
		}
		// A missing or unparsable amount falls back to -1, so empty text, "abc" and "0" all fail
		// this check while "0.01" passes.
		if (!business.equals("bankbalance")
				&& QuoteUtils.parseDoubleOrDefault(FormUtil.getFieldValue(this, tagOf("amount")), -1D) <= 0.0D)
		{
			showDialog2(941, "", "\u8f93\u5165\u7684\u8f6c\u8d26\u91d1\u989d\u6709\u8bef", 3);
			return;
		}
		// 转账所用的功能号在现存代码中没有给出
		showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
	}
}
