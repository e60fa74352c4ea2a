package com.landavan.android.simple.app;

import java.util.ArrayList;

public class GridState {

	/** 页面编号 */
	public int pageId;
	/** 页面参数, 返回时接在页面编号后面 */
	public String param = "";
	/** 网页当前地址 (web pages) */
	public String currentUrl;
	/** 网页标签: 每项 {id, 名称, 地址} (web pages) */
	public String[][] tabItems;
	/** 页面地址 (AjaxTestLayout) */
	public String url;
	/** 页面样式 (tool bars, stock query list) */
	public int type;
	/** 指数表格与其错误号 (StockGridView) */
	public String[][] grid;
	public int errorNo;
	/** 选择列表 (trade order view) */
	public String[][] selectedItems;
	/** 收藏行 (TitleBarView) */
	public String[][] stockRows;
	public String title;
	public int columnCount;
	public int columnWidths[];
	public String columnTitles[];
	public int rowCount;
	public String cellData[][];
	public String unit;
	public String source;
	public String footnote;
	public String name;
	public String code;
	public int startIndex;
	public int endIndex;
	public int selectedIndex;
	public int minValue;
	public int maxValue;
	public int scrollOffset;
	public short sortType;
	public short fontSize;
	public int flags;
	public int leftPadding;
	public int rightPadding;
	public int topPadding;
	public String subtitle;
	public boolean hasBorder;
	public ArrayList rowItems;
	public ArrayList sections;
	public ArrayList extras;
	public int currentRow;
	public ArrayList history;
	public ArrayList filters;
	public int currentColumn;
	public ArrayList listeners;
	public boolean visible;
	public boolean enabled;
	public int headerRows;
	public boolean autoFit;
	public boolean hasTitleBar;
	public boolean toolbarShown;
	public boolean topSplitShown;
	/** 应答表格, 第 0 行为表头 */
	public String[][] gridData;
	/** 应答中的记录总数 (MaxCount) */
	public int maxCount;
	/** 排序请求: 页序号, 起始位置, 股票代码, 升降方向 */
	public int pageIndex;
	public int sortStartPos;
	public String stockCode = "";
	public int upDown;
	/** 表格每格的颜色 (hkstocktong lists) */
	public int[] cellColors;

	/** Market number of each grid row, taken from the reply's NewMarketNo. */
	public String[] marketNos;

	/** 菜单行: 每行第 2 到 5 列为名称、功能号、参数和排序列 (SearchResultLayout) */
	public String[][] menuRows;

	/**
	 * currentRow and currentColumn at -1 mean nothing is selected. autoFit is set only on trade
	 * pages and stays false otherwise.
	 */
	public GridState()
	{
		name = "";
		code = "";
		startIndex = 0;
		endIndex = 0;
		selectedIndex = 0;
		minValue = 1;
		maxValue = 1;
		scrollOffset = 0;
		sortType = 0;
		fontSize = 56;
		flags = 0;
		rowItems = new ArrayList();
		sections = new ArrayList();
		extras = new ArrayList();
		currentRow = -1;
		history = new ArrayList();
		filters = new ArrayList();
		currentColumn = -1;
		listeners = new ArrayList();
		visible = true;
		enabled = true;
		if (AppController.isTradePage())
			autoFit = true;
	}
}
