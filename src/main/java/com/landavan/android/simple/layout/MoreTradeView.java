/*
 * Builds one multi-account transfer form whose business key and title are chosen from the page id.
 * The form is filled from the logged-in account list. The constructor must run onDataChanged
 * before onShow, because onShow and tagOf both use business to decide which rows exist and to name
 * each field's tag. The getters resolve the account spinner's position against two parallel
 * arrays, and addAmount writes or clears a field by its tag. The confirm key (1104) checks the
 * account and the amount in that order.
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
import com.landavan.android.simple.tool.ToolState;

import java.util.Hashtable;

/**
 * 多银行/多资金账号转账页: 银行转证券 (2135, trade_bank2scmore), 证券转银行 (2136, trade_sc2bankmore),
 * 查询银行余额 (2138, trade_bankbalance), 资金账号间调拨 (2140, trade_zj2zj).
 * 资金账号取自已登录的账号表 (AppController.accountList); 切换账号时刷新账号、可取金额并清空密码.
 */
public class MoreTradeView extends LayoutBase
{
	/**
	 * This key goes into every field tag, so it must be set before any row is built.
	 */
	public String		business		= "bank2scmore";
	/** 已登录的资金账号 (账号类型 + 账号) */
	public String[]		accountTypes	= new String[0];
	/**
	 * accountTypes and accountNos are parallel arrays: index i of each comes from the same
	 * account, and loadAccounts rebuilds both together.
	 */
	public String[]		accountNos		= new String[0];
	/** 账号 (类型 + 账号) 对应的可取金额 */
	public Hashtable	availableAmounts	= new Hashtable();
	public Spinner		accountSpinner;

	public MoreTradeView(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, true);
		setGravity(Gravity.LEFT);
		// pageId is set before onDataChanged because the switch there reads it.
		state.pageId = code;
		onDataChanged();
		onShow();
	}

	@Override
	public void onDataChanged()
	{
		// Any page id other than 2136, 2138 or 2140 falls to the default, bank2scmore.
		switch (state.pageId)
		{
			case 2136:
				business = "sc2bankmore";
				state.title = "\u8bc1\u5238\u8f6c\u94f6\u884c";
				break;
			case 2138:
				business = "bankbalance";
				state.title = "\u67e5\u8be2\u94f6\u884c\u4f59\u989d";
				break;
			case 2140:
				business = "zj2zj";
				state.title = "\u8d44\u91d1\u8c03\u62e8";
				break;
			default:
				business = "bank2scmore";
				state.title = "\u94f6\u884c\u8f6c\u8bc1\u5238";
				break;
		}
		openDialog(state.title, "", "");
	}

	public String tagOf(String field)
	{
		// For example, page 2140 gives business zj2zj, so the amount tag is trade_zj2zj_amount.
		return "trade_" + business + "_" + field;
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		// Accounts are reloaded on every show, so the spinner reflects accountList as it is now.
		loadAccounts();
		accountSpinner = createSpinner("\u8d44\u91d1\u8d26\u53f7");
		// This gives the same result as tagOf("account"), written out in full.
		accountSpinner.setTag("trade_" + business + "_account");
		accountSpinner.setAdapter(createAdapter(accountNos));
		addRow("\u8d44\u91d1\u8d26\u53f7", accountSpinner);
		addRow("\u8d26\u53f7", createTagged(createLabel(""), tagOf("zjaccount")));
		addRow("\u53ef\u53d6\u91d1\u989d", createTagged(createLabel(""), tagOf("kequjine")));
		Spinner bankType = createSpinner("\u94f6\u884c");
		bankType.setTag(tagOf("banktype"));
		// The bank spinner starts with an empty adapter, and nothing in this class adds entries to
		// it.
		bankType.setAdapter(createAdapter(new String[0]));
		bankType.setOnItemSelectedListener(new MoreBankTypeListener(this));
		addRow("\u94f6\u884c", bankType);
		// zj2zj gets a second spinner over the same accountNos and no password rows; every other
		// business gets the two numeric password boxes instead.
		if (business.equals("zj2zj"))
		{
			Spinner inAccount = createSpinner("\u8f6c\u5165\u8d26\u53f7");
			inAccount.setTag(tagOf("zhuanrufundaccount"));
			inAccount.setAdapter(createAdapter(accountNos));
			inAccount.setOnItemSelectedListener(new ZjTransferAccountListener(this));
			addRow("\u8f6c\u5165\u8d26\u53f7", inAccount);
		}
		else
		{
			addRow("\u94f6\u884c\u5bc6\u7801", createTagged(createPassword(), tagOf("bankpwd")));
			addRow("\u8d44\u91d1\u5bc6\u7801", createTagged(createPassword(), tagOf("zjpwd")));
		}
		// bankbalance has no amount row, and validateAndConfirm skips the amount check for the
		// same business.
		if (!business.equals("bankbalance"))
		{
			tztEditText amount = createEditText("\u8bf7\u8f93\u5165\u91d1\u989d", -1, -2);
			amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			addRow("\u91d1\u989d", createTagged(amount, tagOf("amount")));
		}
		// 监听在字段建好后挂上, 首次选中即填入账号与可取金额
		accountSpinner.setOnItemSelectedListener(new MoreAccountListener(this));
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	/** 已登录的资金账号 */
	public void loadAccounts()
	{
		// A null accountList counts as no accounts, which leaves both arrays empty so every getter
		// falls back to "".
		int count = AppController.accountList == null ? 0 : AppController.accountList.size();
		accountTypes = new String[count];
		accountNos = new String[count];
		for (int i = 0; i < count; i++)
		{
			ToolState account = (ToolState) AppController.accountList.elementAt(i);
			// A null type or title becomes "", so accountTypes[i] + accountNos[i] never contains
			// the text "null".
			accountTypes[i] = account.accountType == null ? "" : account.accountType;
			accountNos[i] = account.title == null ? "" : account.title;
		}
	}

	private ArrayAdapter createAdapter(String[] items)
	{
		ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < items.length; i++)
			adapter.add(items[i]);
		return adapter;
	}

	private tztEditText createPassword()
	{
		tztEditText edit = createEditText("", -1, -2);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		return edit;
	}

	private View createTagged(View view, String tag)
	{
		view.setTag(tag);
		return view;
	}

	private void addRow(String label, View field)
	{
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	/** 选中账号的类型 */
	public String getAccountType()
	{
		// A missing spinner gives -1, and Spinner reports INVALID_POSITION (-1) when nothing is
		// selected; both cases, and any position past the arrays, return "".
		int i = accountSpinner == null ? -1 : accountSpinner.getSelectedItemPosition();
		return i >= 0 && i < accountTypes.length ? accountTypes[i] : "";
	}

	/** 选中的账号 */
	public String getAccountNo()
	{
		int i = accountSpinner == null ? -1 : accountSpinner.getSelectedItemPosition();
		return i >= 0 && i < accountNos.length ? accountNos[i] : "";
	}

	/** 账号 (类型 + 账号) 的显示文字, 即账号本身 */
	public String getAccountText(String key)
	{
		// This is a linear search on type + number. For example, type A with number 123 matches
		// key A123. The first match wins, so two accounts whose concatenations are equal resolve
		// to the earlier one.
		for (int i = 0; i < accountNos.length; i++)
		{
			if ((accountTypes[i] + accountNos[i]).equals(key))
				return accountNos[i];
		}
		return "";
	}

	/** 账号 (类型 + 账号) 的可取金额; 未查到时为空 */
	public String getAvailableAmount(String key)
	{
		// The key is tested for null first because Hashtable.get throws NullPointerException on a
		// null key.
		Object amount = key == null ? null : availableAmounts.get(key);
		return amount == null ? "" : amount.toString();
	}

	/**
	 * 更新一个字段: mode 2 以 value 填入 (空值不改), mode -1 与 1 清空输入.
	 */
	public void addAmount(View view, int mode, String value)
	{
		// A null view is ignored in every mode.
		if (view == null)
			return;
		if (mode == 2)
		{
			if (!QuoteUtils.isEmptyString(value) && view.getTag() instanceof String)
				FormUtil.setFieldValue(this, (String) view.getTag(), value);
			return;
		}
		// Any mode other than 2, not only -1 and 1, reaches this clear; a non-EditText view such
		// as a label is left unchanged.
		if (view instanceof EditText)
			((EditText) view).setText("");
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		// Only 1104 is handled here; every other key goes to LayoutBase.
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
		// The checks stop at the first failure, so only one message is shown at a time.
		if (QuoteUtils.isEmptyString(getAccountNo()))
		{
			showDialog2(941, "", "\u8bf7\u9009\u62e9\u8d44\u91d1\u8d26\u53f7", 3);
			return;
		}
		// With the default of -1, a value that parseDoubleOrDefault cannot read fails the > 0
		// test, and so does 0.
		if (!business.equals("bankbalance")
				&& QuoteUtils.parseDoubleOrDefault(FormUtil.getFieldValue(this, tagOf("amount")), -1D) <= 0.0D)
		{
			showDialog2(941, "", "\u8f93\u5165\u7684\u91d1\u989d\u6709\u8bef", 3);
			return;
		}
		// 转账所用的功能号在现存代码中没有给出
		showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
	}
}
