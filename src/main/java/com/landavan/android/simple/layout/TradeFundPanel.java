/*
 * Builds a form page with a code field, a choice spinner, a password field, a button row and a
 * detail panel, then loads a list from the server into it. The constructor sets state.pageId
 * before onDataChanged, so the title follows the page code, and onShow reuses that title as the
 * spinner prompt. requestData starts a LinkRequest and marks the page busy. serialize adds paging,
 * code and password parameters. parse clears busy, splits the Grid answer into rows and posts the
 * spinner filling to the UI thread. rows and selectedIndex are the shared state that fillChoices,
 * showDetail, resetState and onCommand read.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;

/**
 * 列表选择委托页 (4091, 12318).
 * 点代码框右侧的选择图标 (ConfirmActionHandler) 查询可选列表: 4091 发 7104 (token 1), 12318 发 5014;
 * 应答表格的各行放进下拉框, 明细区展开时显示选中行的各列; 密码输入满 6 位且有变化时清空结果并重新查询.
 */
public class TradeFundPanel extends LayoutBase
{
	/** 应答表格, 第 0 行为表头 */
	public String[][]		rows;
	/**
	 * Position among the data rows, so the row shown is rows[selectedIndex + 1]; -1 means nothing
	 * is selected.
	 */
	public int				selectedIndex	= -1;
	/**
	 * serialize sends this as the password parameter only when it is not empty.
	 */
	public String			lastPassword	= "";
	public tztEditText		codeEdit;
	public tztEditText		passwordEdit;
	public Spinner			spinner;
	public LinearLayout		detailPanel;

	public TradeFundPanel(Activity activity, View view, int code, PageConfig pc)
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
		// Code 12318 gets one title and every other code, 4091 included, gets the other.
		state.title = state.pageId == 12318 ? "\u59d4\u6258\u9009\u62e9" : "\u878d\u8d44\u878d\u5238\u59d4\u6258";
		openDialog(state.title, "", "");
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		codeEdit = createEditText("\u70b9\u51fb\u53f3\u4fa7\u56fe\u6807\u9009\u62e9", -1, -2);
		codeEdit.setTag("tradefundpanel_code");
		codeEdit.setEndDrawable(getResources().getDrawable(
				QuoteUtils.getDrawableId(AppController.currentActivity, "tzt_edittext_dlgbg")), true);
		codeEdit.setSelector(new ConfirmActionHandler(this));
		addRow("\u4ee3\u7801", codeEdit);
		spinner = createSpinner(state.title);
		spinner.setOnItemSelectedListener(new SelectionChangeListener(this));
		addRow("\u9009\u62e9", spinner);
		passwordEdit = createEditText("", -1, -2);
		passwordEdit.setTag("tradefundpanel_password");
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		passwordEdit.addTextChangedListener(new PasswordInputWatcher(this, passwordEdit));
		addRow("\u5bc6\u7801", passwordEdit);

		LinearLayout buttons = createRowLayout(0, 0);
		Button query = createButton("\u67e5\u8be2", 0, 0);
		query.setTag("tradefundpanel_query");
		// Zero width with weight 1 lets the three buttons split the row equally.
		query.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		query.setOnClickListener(new ButtonTagClickListener(this));
		buttons.addView(query);
		Button refresh = createButton("\u5237\u65b0", 0, 0);
		refresh.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		refresh.setOnClickListener(new RefreshClickListener(this));
		buttons.addView(refresh);
		Button toggle = createButton("\u660e\u7ec6", 0, 0);
		toggle.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		toggle.setOnClickListener(new PanelToggleClickListener(this));
		buttons.addView(toggle);
		addView(buttons);

		detailPanel = new LinearLayout(getContext());
		detailPanel.setOrientation(LinearLayout.VERTICAL);
		addView(detailPanel);
		FormUtil.loadToolbar(this, "commonyes", 3);
	}

	private void addRow(String label, View field)
	{
		LinearLayout row = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		// The label takes a third of the content width; the field, at zero width and weight 1,
		// takes the rest.
		row.addView(createSizedView(label, 0, 0, getContentWidth() / 3, 5));
		field.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
		row.addView(field);
		addView(row);
	}

	/** 查询列表 (与选择图标发出的请求相同) */
	@Override
	public void requestData(boolean flag)
	{
		// Page 12318 queries with 5014; any other page uses 7104 with the extra argument 1. flag
		// becomes the request's quiet setting.
		LinkRequest request = state.pageId == 12318 ? new LinkRequest(5014, 1, this) : new LinkRequest(7104, 1, this, 1);
		busy = true;
		request.quiet = flag;
		request.start();
	}

	/**
	 * 点击或输入: mode 1 的查询按钮与密码框重新查询列表.
	 */
	public void applyViewAction(View view, int mode, String value)
	{
		// Only mode 1 from the query button or the password field starts a query; a null view, any
		// other mode or any other tag does nothing.
		if (view == null || mode != 1)
			return;
		Object tag = view.getTag();
		if ("tradefundpanel_query".equals(tag) || "tradefundpanel_password".equals(tag))
			requestData(false);
	}

	/** 明细区展开/收起 */
	public void togglePanel()
	{
		if (detailPanel == null)
			return;
		// 展开时按当前选中行重建明细
		if (detailPanel.getVisibility() == View.VISIBLE)
		{
			detailPanel.setVisibility(View.GONE);
		}
		else
		{
			showDetail();
			detailPanel.setVisibility(View.VISIBLE);
		}
	}

	/** 清空上次查询的结果 */
	public void resetState()
	{
		// With rows null and selectedIndex -1, showDetail draws nothing and the submit command
		// asks for a query first.
		rows = null;
		selectedIndex = -1;
		if (spinner != null)
			spinner.setAdapter(null);
		if (detailPanel != null)
			detailPanel.removeAllViews();
	}

	@Override
	public byte[] serialize(LinkRequest request)
	{
		// Parameters are added to the request itself and null is returned. If an exception is
		// thrown while filling them, it is printed and the remaining parameters are skipped.
		try
		{
			request.onIdle();
			// Asks for at most 100 records from position 0; the code field's current text goes in
			// as StockCode.
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			if (codeEdit != null)
				request.putParam("StockCode", codeEdit.getText().toString());
			if (!QuoteUtils.isEmptyString(lastPassword))
				request.putParam("password", lastPassword);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public synchronized void parse(LinkRequest request)
	{
		// busy is cleared before any check, so a failed or empty answer still ends the busy state.
		// An error with no message returns silently.
		busy = false;
		if (request.errorNo < 0 || request.answer == null)
		{
			if (!QuoteUtils.isEmptyString(request.errorMessage))
				showDialog2(941, "\u63d0\u793a\u4fe1\u606f", request.errorMessage, 3);
			return;
		}
		String grid = request.answer.getString("Grid");
		if (QuoteUtils.isEmptyString(grid))
		{
			showDialog2(941, "\u63d0\u793a\u4fe1\u606f", "\u67e5\u65e0\u8bb0\u5f55", 3);
			return;
		}
		// The number of carriage returns in the grid is passed as the row count; row 0 is the
		// header.
		rows = LinkRequest.splitRows(grid, LinkRequest.countChar(grid, '\r'));
		// fillChoices touches the spinner and the detail views, so it is posted to the UI thread.
		AppController.currentActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				fillChoices();
			}
		});
	}

	/** 数据行的第一列放进下拉框 */
	public void fillChoices()
	{
		ArrayAdapter adapter = new ArrayAdapter(AppController.currentActivity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The loop starts at 1 to skip the header. A null or empty row still adds an empty entry,
		// so spinner position p maps to rows[p + 1]: 4 rows give 3 entries, and position 0 shows
		// rows[1].
		for (int i = 1; rows != null && i < rows.length; i++)
			adapter.add(rows[i] != null && rows[i].length > 0 ? rows[i][0] : "");
		spinner.setAdapter(adapter);
		if (adapter.getCount() > 0)
		{
			// If there is any entry, the first data row is selected and its details are drawn at
			// once.
			selectedIndex = 0;
			showDetail();
		}
	}

	/** 选中行的 "表头:内容" 显示在明细区 */
	public void showDetail()
	{
		if (detailPanel == null)
			return;
		detailPanel.removeAllViews();
		// selectedIndex + 1 must name a real row: with 3 rows in the table, only indexes 0 and 1
		// pass.
		if (rows == null || selectedIndex < 0 || selectedIndex + 1 >= rows.length || rows[0] == null || rows[selectedIndex + 1] == null)
			return;
		String[] row = rows[selectedIndex + 1];
		// Header and row are paired column by column up to the shorter of the two, so extra
		// headers or values are dropped.
		for (int i = 0; i < rows[0].length && i < row.length; i++)
			detailPanel.addView(createLabel(rows[0][i] + ":" + row[i]));
	}

	@Override
	public void onCommand(KeyButton keybutton)
	{
		switch (keybutton.value)
		{
			case 1104:
				// Submitting needs a loaded table and a selected row; otherwise a prompt is shown
				// and nothing else happens.
				if (rows == null || selectedIndex < 0)
				{
					showDialog2(941, "", "\u8bf7\u5148\u67e5\u8be2\u5e76\u9009\u62e9\u8bb0\u5f55", 3);
					break;
				}
				// 本页提交所用的功能号在现存代码中没有给出
				showDialog2(941, "", "\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85![" + state.pageId + "]", 3);
				break;
			default:
				super.onCommand(keybutton);
				break;
		}
	}
}
