/*
 * Shows one record of a saved query result as title/value rows. The constructor must call
 * loadRecord before onShow, because onShow draws from rows and selectedRow. nextPage and prevPage
 * move selectedRow and redraw the page. When the record came from a cancel list, a button with
 * value 2105 writes the shown row index back to a setting and leaves the page.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

/**
 * 委托明细页 (2115, 融资融券 4042)
 * 查询页选中一条记录后打开: PARAM_STOCKDETAIL_CONTENT 为表头加各行 (以 "|" 分列, "\r\n" 分行),
 * PARAM_STOCKDETAIL_ACTION 为 sourceId|functionId|selectedRow|pageMode|...; 本页按 "标题:内容" 逐行显示选中行,
 * 标题栏箭头逐条翻看; 自撤单列表 (2105, 2108) 打开时上方有撤单键.
 */
public class OrderPage extends LayoutBase
{
	/** 表头与各数据行, 第 0 行为表头 */
	public String[][]	rows;
	/** 选中的数据行 (不含表头) */
	public int			selectedRow	= 0;
	/** 打开本页的列表是撤单列表 */
	public boolean		fromCancelList;

	public OrderPage(Activity activity, View view, int code, PageConfig pc)
	{
		super(activity, view, pc, code, true);
		setGravity(Gravity.LEFT);
		state.pageId = code;
		onDataChanged();
		loadRecord();
		onShow();
	}

	@Override
	public void onDataChanged()
	{
		state.title = "\u59d4\u6258\u660e\u7ec6";
		openDialog(state.title, "", "");
	}

	/**
	 * 读取查询页保存的记录与选中行
	 */
	public void loadRecord()
	{
		// Resetting first means a missing or empty content setting leaves rows null, which onShow
		// shows as no record.
		rows = null;
		selectedRow = 0;
		fromCancelList = false;
		String content = QuoteUtils.readSetting("PARAM_STOCKDETAIL_CONTENT", false);
		if (QuoteUtils.isEmptyString(content))
			return;
		rows = LinkRequest.splitRows(content, LinkRequest.countChar(content, '\r'));
		String action = QuoteUtils.readSetting("PARAM_STOCKDETAIL_ACTION", false);
		if (!QuoteUtils.isEmptyString(action))
		{
			String[] values = QuoteUtils.split2(action, "|");
			// Field 2 gives the row, and field 1 is compared with 2105 and 2108. With fewer than
			// three fields, row 0 is shown and there is no cancel button.
			if (values != null && values.length > 2)
			{
				selectedRow = QuoteUtils.parseIntOrDefault(values[2]);
				fromCancelList = values[1].equals("2105") || values[1].equals("2108");
			}
		}
		// A negative row from the setting is clamped to 0; a row that is too large is caught by
		// the bounds test in onShow instead.
		if (selectedRow < 0)
			selectedRow = 0;
	}

	@Override
	public void onShow()
	{
		removeAllViews();
		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		// selectedRow counts data rows only, so its table index is selectedRow + 1. For example, a
		// header plus 3 rows has length 4: selectedRow 2 reads rows[3], while 3 fails this test.
		if (rows == null || rows.length < 2 || selectedRow + 1 >= rows.length || rows[0] == null || rows[selectedRow + 1] == null)
		{
			list.addView(createLabel("\u65e0\u53ef\u663e\u793a\u7684\u8bb0\u5f55!"));
		}
		else
		{
			String[] header = rows[0];
			String[] row = rows[selectedRow + 1];
			for (int i = 0; i < header.length; i++)
			{
				LinearLayout line = createRowLayout(QuoteUtils.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
				TextView title = createSizedView(header[i], 0, 0, getContentWidth() / 3, 5);
				// A row shorter than the header shows empty values for the missing columns, and
				// columns beyond the header are not shown.
				TextView value = createSizedView(i < row.length ? row[i] : "", 0, 0, -1, 5);
				line.addView(title);
				line.addView(value);
				list.addView(line);
			}
		}
		if (fromCancelList)
			addButtonRow(new String[][] { { "\u64a4\u5355", "2105" } });
		ScrollView scroll = new ScrollView(getContext());
		scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		scroll.addView(list);
		addView(scroll);
	}

	/** 撤单: 列表重获焦点时撤销所示记录 (EntrustPage.onRefreshData) */
	@Override
	public void onCommand(KeyButton key)
	{
		if (key.value != 2105)
		{
			super.onCommand(key);
			return;
		}
		// The index is written before onBack, so it is already in place when the list page
		// resumes.
		QuoteUtils.writeSetting("PARAM_ORDERCANCLE_SELECT", String.valueOf(selectedRow));
		onBack();
	}

	/** 下一条记录 */
	public void nextPage()
	{
		// selectedRow + 2 < length means another data row follows the current one. For example,
		// length 4 allows moves up to selectedRow 2.
		if (rows != null && selectedRow + 2 < rows.length)
		{
			selectedRow++;
			onShow();
		}
	}

	/** 上一条记录 */
	public void prevPage()
	{
		// Row 0 is the first data row, so there is no wrap-around in either direction.
		if (selectedRow > 0)
		{
			selectedRow--;
			onShow();
		}
	}
}
