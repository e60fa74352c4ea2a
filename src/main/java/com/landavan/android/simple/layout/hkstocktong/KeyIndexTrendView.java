/*
 * Shows three key market indexes as a tab bar of name-and-value columns, an underline row marking
 * the selected one, and a pager with one trend chart per index. The three codes come from
 * AppController's "|"-separated indexCodes and are kept in stockKeys. selectedIndex (0 left, 1
 * center, 2 right) ties tab, underline and pager page together. onShow builds the tabs, the
 * underlines and then the pager. requestData sends a quiet action-60 request, serialize fills its
 * parameters, parse turns the reply into StockRowData items, and onSelect(60) writes those items
 * into the tab texts. setExpanded shows or hides the pager and underlines and changes the view's
 * height.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.ArrayList;
import java.util.LinkedList;

public class KeyIndexTrendView extends LayoutBase
{
	/**
	 * Height in pixels of the tab bar and its separators, and of the whole view when collapsed; it
	 * is also subtracted from the content height to size the pager.
	 */
	private int tabHeight = globals.dpToPixels(50);
	private TextView leftName;// 左边的标题
	private TextView centerName;
	private TextView rightName;
	/**
	 * Value text views; while expanded, setExpanded gives the selected title color to the one
	 * matching selectedIndex.
	 */
	TextView leftValue;// 左边的指数
	TextView centerValue;
	TextView rightValue;
	/**
	 * Underlines under each tab; onShow and every TabClickListener3 branch leave exactly one of
	 * them VISIBLE, the one for selectedIndex.
	 */
	View leftIndicator;// 下面的横线
	View centerIndicator;
	View rightIndicator;

	TztHtsccftKeyIndexTrendViewPager pager;
	/**
	 * Chart views in left, center, right order, handed to the pager adapter.
	 */
	private ArrayList pages;
	LinearLayout pagerContainer;
	/**
	 * The chart that onFocusChanged, requestData and cancelTimer forward to; setupPager points it
	 * at firstView.
	 */
	TrendChartView currentView;
	TrendChartView firstView;
	TrendChartView secondView;
	TrendChartView thirdView;

	/**
	 * Rows parsed from the last action-60 reply, in reply order, cleared at the start of each
	 * successful decode.
	 */
	LinkedList items = new LinkedList();
	/**
	 * The three index codes, refilled from indexCodes by onShow and requestData; entry i pairs
	 * with tab i and chart i.
	 */
	LinkedList stockKeys = new LinkedList();

	int selectedIndex = 0;

	/**
	 * Mirrors the last setExpanded call and decides in TabClickListener3 whether the pager is
	 * moved; starts true.
	 */
	boolean expanded = true;
	private boolean showArrow = false;
	private ImageView arrowIcon;

	/**
	 * Height used when expanded; only the constructor that takes topLayout sets it, so it stays 0
	 * after the other constructor.
	 */
	private int expandedHeight;
	LinearLayout indicatorRow;

	private OnClickListener tabClickListener = new TabClickListener3(this);

	private int selectionTag = 0;

	int scrollOffset = 0;
	private OnTouchListener touchListener=new StockListTouchListener(this);
	/**
	 * Optional outer layout; when set, TabClickListener3 checks item 1600 on it and calls its
	 * onSelect(0).
	 */
	LayoutBase parentView;
	/**
	 * Builds the whole view at once by calling onShow; showArrow is stored first so the arrow and
	 * the narrower underline row get built.
	 */
	public KeyIndexTrendView(Context context, View hostView,
			PageConfig pageConfig, boolean showArrow)
	{
		super(context, hostView, pageConfig, 0, false);
		this.showArrow = showArrow;
		onShow();// 调用onShow方法画出页面内容
	}
	/**
	 * 重载构造函数
	 */
	public KeyIndexTrendView(Context context, View hostView,LayoutBase topLayout,
			PageConfig pageConfig, boolean showArrow)
	{
		// onShow has already run inside this(...), so expandedHeight and parentView are set only
		// after the layout exists.
		this(context, hostView,pageConfig,showArrow);
		expandedHeight = pageConfig.getHeight();
		parentView=topLayout;
	}
	@Override
	public void onShow()
	{
		// Clears all children first so repeated calls don't stack a second tab bar.
		removeAllViews();// 移除所有的view
		// Requires indexCodes to hold at least three "|"-separated codes, and only the first three
		// are kept; for example, "A|B|C|D" gives A, B, C. The pipe is escaped because split takes
		// a regex.
		String[] tempKeys=AppController.getInstance().indexCodes.split("\\|");
		stockKeys.clear();
		stockKeys.add(tempKeys[0]);
		stockKeys.add(tempKeys[1]);
		stockKeys.add(tempKeys[2]);
		// 设置所有组件上面的背景色
		setBackgroundColor(Color.rgb(12, 9, 25));

		setOrientation(LinearLayout.VERTICAL); // 垂直布局
		// 右上方箭头所在的tabHead
		LinearLayout tabBar = new LinearLayout(getContext());
		tabBar.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
				tabHeight));
		tabBar.setOrientation(LinearLayout.HORIZONTAL); // 水平布局
		// Shared by the three tab columns: full width with weight 1 makes them split the row's
		// free width equally.
		LinearLayout.LayoutParams intxtLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);// 内容
		intxtLayoutParams.gravity = Gravity.CENTER;
		intxtLayoutParams.weight = 1.0F;

		// Used by the name and value texts inside each column.
		LinearLayout.LayoutParams intxotLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		intxotLayoutParams.gravity = Gravity.CENTER;
		intxotLayoutParams.weight = 1.0F;
		// A 3-pixel-high underline with weight 1 and 80-pixel side margins, so each underline sits
		// centered under its third of the row.
		LinearLayout.LayoutParams findLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 3); //画下面的横线所用的
		findLayoutParams.gravity = Gravity.CENTER;
		findLayoutParams.weight = 1.0F;
		findLayoutParams.leftMargin = 80;
		findLayoutParams.rightMargin = 80;
		// Order is left, separator, center, separator, right; each onRefreshNewest call supplies a
		// fresh separator.
		tabBar.addView(createLeftTab(intxtLayoutParams, intxotLayoutParams)); // 左边的指数名和指数值
		tabBar.addView(onRefreshNewest());
		tabBar.addView(createCenterTab(intxtLayoutParams, intxotLayoutParams)); // 中间的指数名和指数值
		tabBar.addView(onRefreshNewest());
		tabBar.addView(createRightTab(intxtLayoutParams, intxotLayoutParams));  // 右边的指数名和指数值
		// The arrow toggles expansion through ToggleClickListener, and setExpanded swaps its
		// image.
		if (showArrow)
		{
			arrowIcon = new ImageView(tabBar.getContext()); // 构建一个ImageView对象
			arrowIcon.setImageResource(R.drawable.wn_stock_arrow_down);//箭头向下
			arrowIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					globals.dpToPixels(25), LayoutParams.FILL_PARENT); //布局参数
			imgParams.gravity = Gravity.CENTER;                   //在tabBar中居中显示
			arrowIcon.setLayoutParams(imgParams);
			arrowIcon.setOnClickListener(new ToggleClickListener(this));//为单击图标添加的一个监听事件
			tabBar.addView(arrowIcon); //加一个图标
		}
		addView(tabBar);
		// 下面的三个button中选中的会变高亮色，这里设置下面的横线
		indicatorRow = new LinearLayout(getContext());
		// A 2dp strip holding the underlines; when the arrow takes 25dp on the right it is
		// narrowed by the same 25dp so the underlines stay under their tabs.
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				getContentWidth(), globals.dpToPixels(2));
		if (this.showArrow)
		{
			rightParams = new LinearLayout.LayoutParams(getContentWidth()
					- globals.dpToPixels(25), globals.dpToPixels(2));
			rightParams.gravity = Gravity.LEFT;
		}
		indicatorRow.setLayoutParams(rightParams);
		indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
		indicatorRow.setGravity(Gravity.LEFT);
		// The left underline starts visible to match selectedIndex 0 and the left value's selected
		// color.
		indicatorRow.addView(createLeftIndicator(findLayoutParams));
		indicatorRow.addView(createCenterIndicator(findLayoutParams));
		indicatorRow.addView(createRightIndicator(findLayoutParams));
		addView(indicatorRow);
		// Runs last so the pager container is added below the tab bar and the underline row.
		setupPager();
	}

	/**
	 * 左边标签的指数名和指数值
	 *
	 * @param intxtLayoutParams
	 * @param intxotLayoutParams
	 */
	private View createLeftTab(LinearLayout.LayoutParams intxtLayoutParams,
			LinearLayout.LayoutParams intxotLayoutParams)
	{
		// The left column has the name above the value; its "left" tag is what TabClickListener3
		// matches, and its value starts selected because selectedIndex starts at 0.
		LinearLayout leftTabBar = new LinearLayout(getContext());
		leftTabBar.setGravity(Gravity.CENTER);
		leftTabBar.setLayoutParams(intxtLayoutParams);
		leftTabBar.setOrientation(LinearLayout.VERTICAL);
		leftName = new TextView(leftTabBar.getContext());
		leftName.setLayoutParams(intxotLayoutParams);
		leftName.setGravity(Gravity.CENTER);
		leftName.setText("");
		leftName.setTextSize(globals.mainFontSize + 2);
		leftValue = new TextView(leftTabBar.getContext());
		leftValue.setLayoutParams(intxotLayoutParams);
		leftValue.setGravity(Gravity.CENTER);
		leftValue.setText("");
		leftValue.setSingleLine(true);
		leftValue.setTextColor(getResources().getColor(
				R.color.hq_shouye_viewpager_title_selected));
		leftTabBar.setOnClickListener(tabClickListener);
		leftTabBar.setTag("left");
		leftTabBar.addView(leftName);
		leftTabBar.addView(leftValue);
		return leftTabBar;
	}

	/**
	 * 中间标签的指数名和指数值
	 */
	private View createCenterTab(LinearLayout.LayoutParams intxtLayoutParams,
			LinearLayout.LayoutParams intxotLayoutParams)
	{
		// Same as the left column but tagged "center", with the value starting unselected.
		LinearLayout centerTabBar = new LinearLayout(getContext());
		centerTabBar.setGravity(Gravity.CENTER);
		centerTabBar.setLayoutParams(intxtLayoutParams);
		centerTabBar.setOrientation(LinearLayout.VERTICAL);
		centerName = new TextView(centerTabBar.getContext());
		centerName.setLayoutParams(intxotLayoutParams);
		centerName.setGravity(Gravity.CENTER);
		centerName.setText("");
		centerName.setTextSize(globals.mainFontSize + 2);
		centerValue = new TextView(centerTabBar.getContext());
		centerValue.setLayoutParams(intxotLayoutParams);
		centerValue.setGravity(Gravity.CENTER);
		centerValue.setText("");
		centerValue.setSingleLine(true);
		centerValue.setTextColor(getResources().getColor(
				R.color.hq_shouye_viewpager_title_unselected));
		centerTabBar.setOnClickListener(tabClickListener);
		centerTabBar.setTag("center");
		centerTabBar.addView(centerName);
		centerTabBar.addView(centerValue);
		return centerTabBar;
	}

	/**
	 * 右边标签的指数名和指数值
	 */
	private View createRightTab(LinearLayout.LayoutParams intxtLayoutParams,
			LinearLayout.LayoutParams intxotLayoutParams)
	{
		// Same as the left column but tagged "right", with the value starting unselected.
		LinearLayout rightTabBar = new LinearLayout(getContext());
		rightTabBar.setGravity(Gravity.CENTER);
		rightTabBar.setLayoutParams(intxtLayoutParams);
		rightTabBar.setOrientation(LinearLayout.VERTICAL);
		rightName = new TextView(rightTabBar.getContext());
		rightName.setLayoutParams(intxotLayoutParams);
		rightName.setGravity(Gravity.CENTER);
		rightName.setText("");
		rightName.setTextSize(globals.mainFontSize + 2);
		rightValue = new TextView(rightTabBar.getContext());
		rightValue.setLayoutParams(intxotLayoutParams);
		rightValue.setGravity(Gravity.CENTER);
		rightValue.setText("");
		rightValue.setSingleLine(true);
		rightValue.setTextColor(getResources().getColor(
				R.color.hq_shouye_viewpager_title_unselected));
		rightTabBar.setOnClickListener(tabClickListener);
		rightTabBar.setTag("right");
		rightTabBar.addView(rightName);
		rightTabBar.addView(rightValue);
		return rightTabBar;
	}

	/**
	 * 下面的三个button中选中的会变高亮色，这里设置每个button下面的横线
	 */
	private View createLeftIndicator(LinearLayout.LayoutParams findLayoutParams)
	{
		// Starts VISIBLE for the initially selected left tab.
		leftIndicator = new View(getContext());
		leftIndicator.setLayoutParams(findLayoutParams);
		leftIndicator.setBackgroundColor(Color.parseColor("#717171"));
		leftIndicator.setVisibility(View.VISIBLE);
		return leftIndicator;
	}

	private View createCenterIndicator(
			LinearLayout.LayoutParams findLayoutParams)
	{
		// INVISIBLE rather than GONE keeps its weighted space, so the other underlines don't shift
		// when the selection changes.
		centerIndicator = new View(getContext());
		centerIndicator.setLayoutParams(findLayoutParams);
		centerIndicator.setBackgroundColor(Color.parseColor("#717171"));
		centerIndicator.setVisibility(View.INVISIBLE);
		return centerIndicator;
	}

	private View createRightIndicator(LinearLayout.LayoutParams findLayoutParams)
	{
		// Starts INVISIBLE like the center underline, keeping its space.
		rightIndicator = new View(getContext());
		rightIndicator.setLayoutParams(findLayoutParams);
		rightIndicator.setBackgroundColor(Color.parseColor("#717171"));
		rightIndicator.setVisibility(View.INVISIBLE);
		return rightIndicator;
	}

	/**
	 * 标签之间的分隔
	 *
	 * @return
	 */
	private View onRefreshNewest()
	{
		// Returns an empty view 2dp wide and one tab high, placed between tabs as a separator.
		TextView requestButton = new TextView(getContext());
		requestButton.setLayoutParams(new LinearLayout.LayoutParams(globals
				.dpToPixels(2), tabHeight));
		requestButton.setTextColor(Color.rgb(35, 35, 35));
		return requestButton;
	}

	/**
	 * Stores the state here and in globals.expandedState. Expanded shows the pager and underlines,
	 * sets the height to expandedHeight and recolors the selected value. Collapsed hides both with
	 * GONE, sets the height to tabHeight and makes all three values unselected. It uses arrowIcon,
	 * which is created only when showArrow was true.
	 */
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		globals.expandedState = expanded;
		if (expanded)
		{
			pagerContainer.setVisibility(View.VISIBLE);
			indicatorRow.setVisibility(View.VISIBLE);
			setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
					expandedHeight));
			// Only the selected value is set to the selected color here; the other two keep
			// whatever color they had.
			switch (selectedIndex)
			{
			case 0:
				leftValue
						.setTextColor(getResources()
								.getColor(
										R.color.hq_shouye_viewpager_title_selected));
				break;
			case 1:
				centerValue
						.setTextColor(getResources()
								.getColor(
										R.color.hq_shouye_viewpager_title_selected));
				break;
			case 2:
				rightValue
						.setTextColor(getResources()
								.getColor(
										R.color.hq_shouye_viewpager_title_selected));
				break;
			}
		}
		else
		{
			// GONE frees the space, and it is the state TabClickListener3 tests to detect the
			// collapsed view.
			pagerContainer.setVisibility(View.GONE);
			indicatorRow.setVisibility(View.GONE);

			setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
					tabHeight));
			leftValue
					.setTextColor(getResources()
							.getColor(
									R.color.hq_shouye_viewpager_title_unselected));
			centerValue
					.setTextColor(getResources()
							.getColor(
									R.color.hq_shouye_viewpager_title_unselected));
			rightValue
					.setTextColor(getResources()
							.getColor(
									R.color.hq_shouye_viewpager_title_unselected));
		}
		if (expanded)
		{
			arrowIcon.setImageResource(R.drawable.wn_stock_arrow_up);
		}
		else
		{
			arrowIcon.setImageResource(R.drawable.wn_stock_arrow_down);
		}

	}

	// 在ViewPager中设置子页面
	private void setupPager()
	{
		// The pager takes what is left below the tab bar: for example, a content height of 600 px
		// with tabHeight 150 px gives 450 px. Its width is the content width minus 28 px.
		int pagerHeight = getContentHeight() - tabHeight;
		// The first call creates and adds the container; later calls empty it and put a new pager
		// inside.
		if (pagerContainer == null)
		{
			pagerContainer = new LinearLayout(getContext());
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					getContentWidth() - 28, pagerHeight);
			containerParams.topMargin = 0;
			pagerContainer.setLayoutParams(containerParams);
			pagerContainer.setGravity(Gravity.CENTER);
			addView(pagerContainer);
		}
		else
		{
			pagerContainer.removeAllViews();
		}

		// 取前三个关键指数
		AppController.pageHistory = new StockItem((String) stockKeys.get(0), 0);
		// Created through the host's actionHelper with 1627 and a PageConfig the size of the
		// pager; the cast requires that call to return a TrendChartView.
		firstView = (TrendChartView) (globals.toViewGroup(hostView).actionHelper
				.createPageView(AppController.currentActivity, globals
						.toViewGroup(hostView), 1627,
						new PageConfig(0, 0, getContentWidth() - 28,
								pagerHeight), false, false));

		// The same touch listener is shared by all three charts.
		firstView.setOnTouchListener(touchListener);

		AppController.pageHistory = new StockItem((String) stockKeys.get(1), 0);

		secondView = (TrendChartView) (globals.toViewGroup(hostView).actionHelper
				.createPageView(AppController.currentActivity, globals
						.toViewGroup(hostView), 1627,
						new PageConfig(0, 0, getContentWidth() - 28,
								pagerHeight), false, false));
		secondView.setOnTouchListener(touchListener);

		AppController.pageHistory = new StockItem((String) stockKeys.get(2), 0);

		thirdView = (TrendChartView) (globals.toViewGroup(hostView).actionHelper
				.createPageView(AppController.currentActivity, globals
						.toViewGroup(hostView), 1627,
						new PageConfig(0, 0, getContentWidth() - 28,
								pagerHeight), false, false));
		thirdView.setOnTouchListener(touchListener);

		// The first chart is current, matching selectedIndex 0.
		currentView = firstView;

		firstView.stockCode = (String) stockKeys.get(0);
		secondView.stockCode = (String) stockKeys.get(1);
		thirdView.stockCode = (String) stockKeys.get(2);

		pages = new ArrayList(3);
		pages.add(firstView);
		pages.add(secondView);
		pages.add(thirdView);

		// An offscreen limit of 2 keeps all three pages alive, since no page has more than two
		// others on either side.
		pager = new TztHtsccftKeyIndexTrendViewPager(getContext());
		pager.setInterceptEnabled(true);
		pager.setAdapter(new ViewPagerAdapter(KeyIndexTrendView.this, pages));
		pager.setOnPageChangeListener(new PageChangeListener(
				KeyIndexTrendView.this));
		pager.setOffscreenPageLimit(2);
		pagerContainer.addView(pager);

	}

	/**
	 * Points pageHistory at the selected index's code before the current chart refocuses, then
	 * refreshes the tab values.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus)
	{
		super.onFocusChanged(hasFocus);

		if (currentView != null)
		{
			// 重新获取当前页的关键指数数据

			AppController.pageHistory = new StockItem((String) stockKeys
					.get(selectedIndex), 0);

			currentView.onFocusChanged(true);

		}
		requestData(true);
	}

	/**
	 * Re-reads indexCodes on every call; with fewer than three codes it does nothing and keeps the
	 * old keys. Otherwise it starts a quiet action-60 request handled by this view, and refreshes
	 * the current chart only while the pager is visible.
	 */
	@Override
	public void requestData(boolean enable)
	{
		// 重新获取关键指数数据

		String[] tempKeys=AppController.getInstance().indexCodes.split("\\|");
		if(tempKeys.length>2){
			stockKeys.clear();
			stockKeys.add(tempKeys[0]);
			stockKeys.add(tempKeys[1]);
			stockKeys.add(tempKeys[2]);

			LinkRequest newReq = new LinkRequest(
					60, 0, KeyIndexTrendView.this);
			newReq.quiet = true;
			newReq.start();

			if (currentView != null&&pagerContainer.getVisibility()==View.VISIBLE)
			{
				// 展开时，同时刷新当前页

				AppController.pageHistory = new StockItem((String) stockKeys
						.get(selectedIndex), 0);

				// enable reaches only the chart; the index request does not use it.
				currentView.requestData(enable);

			}
		}

	}

	// 重载的请求函数
	@Override
	public byte[] serialize(final LinkRequest req)
	{
		// Fills the action-60 parameters on req and returns null; any exception is logged and
		// swallowed.
		try
		{
			req.onIdle();
			req.setParam("StartPos", "0");
			req.setParam("MaxCount", "3");
			// 关键指数的请求

			req
					.setParam("Grid", stockKeys.get(0) + "," + stockKeys.get(1)
							+ "," + stockKeys.get(2));
			req.setParam("StockIndex", "1");
			req.setParam("DeviceType", "0");
			req.setParam("AccountIndex", "9");
			req.setParam("Direction", "0");
			req.setParam("NewMarketNo", "1");
		}
		catch (final Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Synchronized so items is not rebuilt by two replies at once. Only action 60 is decoded, and
	 * any early return inside that branch also skips applyRequest.
	 */
	@Override
	public synchronized void parse(final LinkRequest req)
	{
		if (req.action == 60)
		{
			// ErrorNo is used as the row count handed to splitRows; zero or less means there is
			// nothing to show.
			int rowNum = req.answer.getInt("ErrorNo");
			if (rowNum <= 0)
				return;

			String gridStr = req.answer.getString("Grid");
			if (gridStr == null || gridStr.equals(""))
				return;

			/* 切行 */
			String rows[][] = LinkRequest.splitRows(gridStr, rowNum);
			if (rows == null || rows.length <= 0)
			{
				return;
			}

			// BinData is Base64; missing data, or more than 20000 decoded bytes, ends parsing.
			byte[] indexColor = req.answer.getBytes("BinData");
			if (indexColor != null)
			{
				indexColor = Base64.decode(indexColor, 0, indexColor.length,
						Base64.DEFAULT);
			}
			int indexColorLen = (indexColor == null) ? -1 : indexColor.length;

			if (indexColorLen < 0 || indexColorLen > 20000)
			{
				return;
			}

			// 跳过前两个字节
			int nOffset = 2;
			req.decodeBcdSum(indexColor, 0, 1);
			req.decodeBcdSum(indexColor, 1, 1);

			indexColorLen -= 2;

			int[] intIndexColor = new int[indexColorLen];
			for (int i = 0; i < intIndexColor.length; i++)
			{
				intIndexColor[i] = req.decodeBcdSum(indexColor, nOffset, 1);
				nOffset++;
			}
			intIndexColor = mapColors(intIndexColor);

			// 保存行数据
			items.clear();
			// 市场号
			String[] newMarketNo = null;
			String tempNo = req.answer.getString("NewMarketNo");
			if (tempNo != null && !tempNo.equals(""))
				newMarketNo = QuoteUtils.splitByChar(tempNo, '|');

			// Starts at 1, so rows[0] never becomes an item; the marketNo for row i comes from
			// entry i-1.
			for (int i = 1; i < rows.length; i++)
			{
				String[] row = rows[i];
				StockRowData item = new StockRowData();
				item.code = row[0];
				// The last column is the key that onSelect matches against stockKeys.
				item.key = row[(row.length - 1)];
				if (newMarketNo != null)
					item.marketNo = newMarketNo[(i - 1)];
				item.name = row[1];

				item.price = row[2];
				// Colors are indexed row by row over every cell, row 0 included: with 5 columns,
				// row 1's name color is index 6 and its price color is index 7.
				item.nameColor = intIndexColor[(row.length * i + 1)];
				item.priceColor = intIndexColor[(row.length * i + 2)];

				// Keeps only the part after the first dot, so "X.123" becomes "123"; a dot at
				// position 0 leaves the code unchanged.
				if (item.code.indexOf(".") > 0)
				{
					item.code = item.code.substring(item.code.indexOf(".") + 1);
				}
				items.add(item);

			}

		}
		applyRequest(req);
	}

	/**
	 * Acts only on 60; it needs at least three items and stops at the first null one.
	 */
	@Override
	public void onSelect(int selected)
	{
		if (selected == 60)
		{
			if (items == null || items.size() < 3)
				return;
			
			// 更新关键指数内容
			for (int i = 0; i < items.size(); i++)
			{
				StockRowData item = (StockRowData) items.get(i);
				if (item == null)
					return;
				// For example, a truncated code "ABC" and price "12.3" give "ABC  12.3"; the price
				// color covers characters 5 to 9 and the code keeps the default color.
				String priceStr = AppController.truncateIndexCode(item.code)+"  "+ item.price;
				// 设置指数值变色
				SpannableString centerSp = new SpannableString(priceStr);// 变色处理
				centerSp.setSpan(new ForegroundColorSpan(item.priceColor),
						priceStr.indexOf(item.price), priceStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Items are matched by key, not position, so reply order doesn't matter; an item
				// whose key matches none of the three codes changes nothing.
				if (item.key.equals(stockKeys.get(0)))
				{
					leftName.setText(item.name);
					leftName.setTextColor(item.nameColor);
					leftValue.setText(centerSp);
					leftValue.setTextSize(globals.mainFontSize - 4);
				}
				else if (item.key.equals(stockKeys.get(1)))
				{
					centerName.setText(item.name);
					centerName.setTextColor(item.nameColor);
					centerValue.setText(centerSp);
					centerValue.setTextSize(globals.mainFontSize - 4);
				}
				else if (item.key.equals(stockKeys.get(2)))
				{
					rightName.setText(item.name);
					rightName.setTextColor(item.nameColor);
					rightValue.setText(centerSp);
					rightValue.setTextSize(globals.mainFontSize - 4);
				}
			}
		}
	}

	// 把压缩的颜色值还原成RGB颜色
	public int[] mapColors(int[] srcColors)
	{
		if (srcColors != null)
		{
			int[] colors = new int[srcColors.length];
			for (int i = 0; i < srcColors.length; i++)
			{
				int t = srcColors[i];
				int r = ((t >> 5) % 8 << 3) + (t >> 5) % 8;
				r *= 4;
				int g = ((t >> 2) % 8 << 3) + (t >> 2) % 8;
				g *= 4;
				int b = (t % 4 << 4) + (t % 4 << 2) + t % 4;
				b *= 4;
				colors[i] = Color.rgb(r, g, b);
			}

			return colors;
		}

		return null;
	}

	/**
	 * Stops the current chart's timer first, only when it implements FormEvents, then this view's
	 * own timer.
	 */
	@Override
	public void cancelTimer()
	{
		if (currentView != null)
		{
			if (currentView instanceof FormEvents)
			{
				currentView.cancelTimer();
			}
		}
		super.cancelTimer();
	}

}
