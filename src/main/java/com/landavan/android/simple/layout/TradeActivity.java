/*
 * Builds one of several contract forms whose title is chosen from the page id. Each form has a
 * single spinner whose items depend on the page. On 4083 the spinner lists settingsQixian, and
 * confirm only goes back. On other pages it lists column 0 of each data row of matrix, below a
 * numeric code box prefilled from a saved setting and above two labels tagged per page. onInput
 * saves the code, setViewValue fills a tagged field, and confirm on those pages needs at least six
 * characters of code.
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
 * 转融通页: 预约申请 (4082, tzttradezrt_zrq_yysq), 行情条件设置 (4083, 期限与业务写入 PARAM_ZRT_QIXIANSETTING /
 * PARAM_ZRT_YEWUSETTING, 供转融通查询使用), 展期申请 (4086, tzttraderzrq_zxtcsb) 及 12350.
 * 代码取自查询页保存的 PARAM_ZRT_STOCKCODESETTING; 下拉框选中的合约行 (matrix 第 selectedIndex + 1 行) 填入占用/使用数.
 */
public class TradeActivity extends LayoutBase
{
	/** 合约表, 第 0 行为表头 */
	public String[][]	matrix;
	public int			zhanyongCol		= -1;
	public int			shiyongCol		= -1;
	/** 期限与业务选项 (4083) */
	public String[]		settingsQixian;
	public String[]		settingsYewu;
	/**
	 * selectedIndex counts spinner positions, which start at matrix[1].
	 */
	public int			selectedIndex	= 0;
	/** 代码框当前内容 */
	public String		searchText		= "";
	public Spinner		spinner;
	public tztEditText	codeEdit;

	public TradeActivity(Activity activity, View view, int code, PageConfig pc)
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
		switch (state.pageId)
		{
			case 4082:
				state.title = "\u9884\u7ea6\u7533\u8bf7";
				break;
			case 4083:
				state.title = "\u8f6c\u878d\u901a\u884c\u60c5";
				break;
			case 4086:
				state.title = "\u5c55\u671f\u7533\u8bf7";
				break;
			default:
				state.title = "\u8f6c\u878d\u901a";
				break;
		}
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		spinner = createSpinner(state.title);
		ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// On 4083 matrix is not used; a null settingsQixian leaves the spinner empty.
		if (state.pageId == 4083)
		{
			for (int i = 0; settingsQixian != null && i < settingsQixian.length; i++)
				adapter.add(settingsQixian[i]);
		}
		else
		{
			// Row 0 is the header and is skipped. A null or empty row still adds an empty item, so
			// spinner position p always maps to matrix[p + 1].
			for (int i = 1; matrix != null && i < matrix.length; i++)
				adapter.add(matrix[i] != null && matrix[i].length > 0 ? matrix[i][0] : "");
		}
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener2(this));
		if (state.pageId != 4083)
		{
			codeEdit = createEditText("\u8bf7\u8f93\u5165\u8bc1\u5238\u4ee3\u7801", -1, -2);
			codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The code saved by onInput is restored, so reopening the page shows the last code
			// entered.
			codeEdit.setText(QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", true));
			codeEdit.addTextChangedListener(new StockCodeWatcher2(this, codeEdit));
			addRow("\u8bc1\u5238\u4ee3\u7801", codeEdit);
			addRow("\u5408\u7ea6", spinner);
			// The label tags are the prefix plus zhanyong or shiyong. For example, page 4086 gives
			// tzttraderzrq_zxtcsb_zhanyong; 4082 and every other non-4083 page use the other
			// prefix.
			String prefix = state.pageId == 4086 ? "tzttraderzrq_zxtcsb_" : "tzttradezrt_zrq_yysq_";
			View zhanyong = createLabel("");
			zhanyong.setTag(prefix + "zhanyong");
			addRow("\u5360\u7528", zhanyong);
			View shiyong = createLabel("");
			shiyong.setTag(prefix + "shiyong");
			addRow("\u4f7f\u7528", shiyong);
		}
		else
		{
			// On 4083 no code box is built, so codeEdit stays null and validateAndConfirm returns
			// before reading it.
			addRow("\u671f\u9650", spinner);
		}
		FormUtil.loadToolbar(this, "commonyes", 3);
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
	 * 填入一个字段: mode 2 显示 value
	 */
	public void setViewValue(View view, int mode, String value)
	{
		// The view is used only for its tag. Any mode other than 2, a null view or a non-String
		// tag does nothing.
		if (view == null || mode != 2 || !(view.getTag() instanceof String))
			return;
		FormUtil.setFieldValue(this, (String) view.getTag(), value);
	}

	/**
	 * 代码输入满 6 位: 记下代码, 供查询页与本页使用
	 */
	public void onInput(EditText editText, int mode, String value)
	{
		// Only mode 1 saves, and it saves the box's current text rather than value.
		if (editText == null || mode != 1)
			return;
		QuoteUtils.writeSetting("PARAM_ZRT_STOCKCODESETTING", editText.getText().toString());
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		// Only the confirm key 1104 is handled; other keys go to LayoutBase.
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
		if (state.pageId == 4083)
		{
			// 期限与业务已在选中时写入, 确定后回到查询页
			onBack();
			return;
		}
		// The box text is read only when searchText is empty and a code box exists.
		if (QuoteUtils.isEmptyString(searchText) && codeEdit != null)
			searchText = codeEdit.getText().toString();
		// Fewer than six characters is refused; for example, a five-digit code shows the message,
		// and longer text is accepted as it is.
		if (searchText.length() < 6)
		{
			showDialog2(941, "", "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8bc1\u5238\u4ee3\u7801", 3);
			return;
		}
		// 本页提交所用的功能号在现存代码中没有给出
		showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
	}
}
