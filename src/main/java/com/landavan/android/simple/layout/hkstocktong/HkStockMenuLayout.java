/*
 * Builds a quote menu page with several parts: a row of menu buttons parsed from the cached
 * PARAM_HQMENUBUTTONS setting, a second row of sub-tabs from the quote menu config on page 1189, a
 * fixed detail header on page 1505 for some menu actions, and a StockSortPage below that shows the
 * list. Clicking a menu button writes the chosen title, action and sort settings and passes the
 * action to the list; clicking the header opens page 1600 for the stock last shown. The listener
 * classes share buttonData, tabData and tableData, and every height here is carved out of
 * baseBounds.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.layout.AdPage;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.ui.MatchFilter;
import com.landavan.android.simple.ui.StockSortPage;
import com.landavan.android.simple.ui.TztTableFixLineLayout;

import java.lang.reflect.Array;
import java.util.Vector;

public class HkStockMenuLayout extends LayoutBase {
	/**
	 * Sub-tab rows for page 1189, each holding label, action, a further value and the sort value,
	 * copied from columns 2 to 5 of matching config rows; null until isKeyAllowed rebuilds it.
	 */
	public String[][] tabData;
	/**
	 * Name, code and type of the row last passed to showTable; StockTradeClickListener reads them,
	 * so before any row arrives they are empty strings.
	 */
	public String stockCode = "";
	public String stockName = "";
	public String stockType = "";
	public Button extraButton;
	public com.landavan.android.simple.ui.ToolBarForm extraView;
	public AdPage subView;
	public ScrollableTableView contentView;
	LinearLayout tabLayout;
	private TztTableFixLineLayout tableLayout;
	LinearLayout contentLayout;
	/**
	 * Height of the menu button row, four fifths of globals.getScreenTop(), computed once after
	 * the superclass constructor returns; e.g. 100 gives 80.
	 */
	int buttonHeight = globals.getScreenTop() * 4 / 5;
	/**
	 * Height reserved for the sub-tab row; each onShow resets it to 0 and sets it only for page
	 * 1189.
	 */
	int subHeight;
	int tabWidth;
	/**
	 * Button last clicked, set by MenuButtonClickListener; onFocusChanged reapplies its focus
	 * state once and then clears it.
	 */
	public Button selectedButton;
	public PageConfig layoutRect;
	/**
	 * Button at the saved PARAM_INFO_SELEETED index, set by onShow only where isStatusCode is
	 * false; MenuButtonClickListener deselects it when a different index is chosen.
	 */
	public Button initialButton;
	/**
	 * Height of the detail header, 70 dp when onShow shows it, otherwise 0; it is subtracted from
	 * the list height.
	 */
	private int tableHeight = 0;
	/**
	 * Menu config rows. After isKeyAllowed succeeds, it holds one 6-column row per tab, two empty
	 * columns followed by that tab's four values, and it is passed to fillInfoParams with tab
	 * index 0.
	 */
	String[][] tableData;
	/**
	 * Menu buttons in display order; each button's tag is its index in this vector, which
	 * selectButton and MenuButtonClickListener rely on.
	 */
	public Vector menuButtons;
	public Vector tabButtons;
	String title = "";

	/**
	 * pageId is stored and baseBounds is shrunk for the toolbar before onShow, because onShow
	 * branches on pageId and derives every height from baseBounds. Field initialisers such as
	 * selectListener and rowClickListener have already run by then.
	 */
	public HkStockMenuLayout(Activity activity, View parentView, int pageId,
			PageConfig params) {
		super(activity, parentView, params, pageId, false);
		state.pageId = pageId;
		baseBounds = adjustForToolbar(true, baseBounds);
		onShow();
	}

	@Override
	public void requestData(boolean enabled) {

		// The enabled flag is ignored; every request goes to refresh2.
		refresh2();
	}

	@Override
	public void onFocusChanged(boolean focused) {
		if (contentView != null)
			contentView.onFocusChanged(focused);
		// When both a sub page and the list exist, a focus change calls openDialog with the
		// current title and two empty strings.
		if (subView != null && contentView != null) {
			openDialog(title, "", "");
		}

		// Reapplies the last clicked menu button's focus state once, then clears it so later focus
		// changes leave the buttons alone; this is skipped where isStatusCode is true.
		if (selectedButton != null && !globals.isStatusCode(state.pageId)) {
			selectButton(selectedButton);
			selectedButton = null;
		}

	}

	@Override
	public void onBack() {
		// The date range settings are cleared before the parent's back handling runs.
		if (AppController.isSpecialFlag(state.pageId)) {
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
			QuoteUtils.writeSetting("PARAM_DATE_END", "");
		}
		super.onBack();
	}

	@Override
	public void onDataChanged() {
		if (contentView != null)
			contentView.onDataChanged();
	}

	@Override
	public void cancelTimer() {
		if (contentView != null) {
			contentView.cancelTimer();
		}
	}

	@Override
	public void onShow() {
		// Rebuilds the page from scratch: child views and the menu button vector are discarded,
		// and heights are recomputed from settings read now.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		this.menuButtons = new Vector();
		this.subHeight = 0;
		int buttonBlockHeight = 0;
		ViewGroupBase base = globals.toViewGroup(this.hostView);
		loadCommonButtons();
		// The button row takes height only when buttonData has at least one row.
		if ((this.buttonData != null) && (this.buttonData.length > 0)) //判断是否有按钮
		{
			buttonBlockHeight = this.buttonHeight;
		}
		if (state.pageId == 1189) { //如果是港股通
			this.subHeight = this.buttonHeight - 2*this.pixelPadding;
		}
		int tableFlag = 0;
		if (state.pageId == 1505) {
			int mainParam = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_HQMENUACTION", false)); //读入行情菜单的action
			if (((mainParam < 20650) || (mainParam > 20653)) && ((mainParam == 20199) || ((mainParam >= 20650) && (mainParam <= 20653)))) {
				this.tableHeight = globals.dpToPixels(70); //加入明细头部的表头
				this.showTable((String[])null, "", null); //显示明细列表的表头
				tableFlag = 1; //打开明细列表的标记
			}
		}
		// The list gets what is left after the button row, the tab row and the header. For
		// example, with buttonHeight 80 and pixelPadding 5 on page 1189, subHeight is 70 and the
		// bottom moves up by 150 plus tableHeight.
		this.layoutRect = new PageConfig(this.baseBounds.left, this.baseBounds.top, this.baseBounds.right, this.baseBounds.bottom - buttonBlockHeight	- this.subHeight - this.tableHeight); //确定接下来要创建的panel的大小
		// Saved selected menu index; onShow highlights the button at this index and passes the
		// same value to every button's listener.
		int savedindex = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting("PARAM_INFO_SELEETED", true)); //获取已储存的index地址
		int i1;
		if (buttonData != null && buttonData.length > 0) { //再次判断按钮数组的长度
			int buttonBlockWidth = 0;
			for (i1 = 0; i1 < buttonData.length; i1++) {
				// Every button gets the width of the widest label, measured at the main font size
				// in pixels plus 4.
				int contentWidth = CanvasPainter.measureWidth(	this.buttonData[i1][0], globals.dpToPixels(globals.mainFontSize) + 4); //计算按钮文字所需宽度
				buttonBlockWidth = Math.max(buttonBlockWidth, contentWidth); //选取所有按钮的最大宽度
			}
			// When the buttons all fit, the width is spread evenly instead. For example, 4 buttons
			// with the widest at 60 and a content width of 480 give 240 < 480, so each gets 480 /
			// 4 - pixelPadding, and the layout width adds 2 * pixelPadding back.
			if (buttonData.length * buttonBlockWidth < getContentWidth()) //如果按钮总长度小于横向宽度
			{
				buttonBlockWidth = getContentWidth() / buttonData.length - this.pixelPadding; //平均分配宽度
			}
			HorizontalScrollView buttonScrollView = null; //初始化按钮滚动栏
			// Rows of more than 3 buttons are wrapped in a horizontal scroll view; rows of up to 3
			// are added directly.
			if (buttonData.length > 3) { //若有超过3个按钮
				buttonScrollView = new HorizontalScrollView(this.getContext());
				LayoutParams scrollParams = new LinearLayout.LayoutParams( this.getContentWidth(), buttonBlockHeight);
				buttonScrollView.setLayoutParams(scrollParams);
			}
			LinearLayout buttonGroupLayout = new LinearLayout(getContext());
			LayoutParams groupParams = new LinearLayout.LayoutParams( this.getContentWidth(), buttonBlockHeight);
			buttonGroupLayout.setLayoutParams(groupParams);
			buttonGroupLayout.setMinimumWidth(this.getContentWidth());
			buttonGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonGroupLayout.setGravity(17);
			for ( int i2 = 0; i2 < buttonData.length; i2++) {
				Button button = new Button(this.getContext());
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.pixelPadding * 2 + buttonBlockWidth, -1);
				buttonParams.gravity = 17;
				buttonParams.weight = 1.0F;
				if (globals.isStatusCode(state.pageId)) {
					button.setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tzt_hkstockbottombtnbg"));
				} else {
					button.setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tzt_hkstockbottombtnbg"));
				}
				button.setLayoutParams(buttonParams);
				button.setFocusable(true);
				button.setTextColor(-8684677);
				// The tag is the button's index, matched as a string by selectButton and
				// MenuButtonClickListener.
				button.setTag(Integer.valueOf(i2));
				button.setText(buttonData[i2][0]);
				button.setTextSize(15.0F);
				// Only the button at the saved index gets focus, selected state and the
				// highlighted style; where isStatusCode is true, no button starts highlighted and
				// initialButton stays unset.
				if ((!globals.isStatusCode(state.pageId)) && (i2 == savedindex))//非港股页面且为已储存的选中项
				{
					button.setFocusable(true);
					button.setFocusableInTouchMode(true);
					button.requestFocus();
					button.requestFocusFromTouch();
					button.setSelected(true);
					this.initialButton = button; //获得index地址对应的button
					button.setTextColor(-1513240); //改变颜色
					button.setTextSize(globals.mainFontSize);
					button.getPaint().setFlags(257);
				}
				// Every listener receives the same saved index, not the button's own position.
				button.setOnClickListener(new MenuButtonClickListener(this, button, savedindex));
				buttonGroupLayout.addView(button);
				this.menuButtons.addElement(button);
			}
			// Both branches add the row followed by a 3-pixel strip coloured title_focus; they
			// differ only in the scroll wrapper.
			if ((buttonData.length > 3) && (buttonScrollView != null)) {
				buttonScrollView.setHorizontalScrollBarEnabled(false);
				buttonScrollView.addView(buttonGroupLayout);
				this.addView(buttonScrollView);
				View spacerView = new View(this.getContext());
				spacerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 3));
				spacerView.setBackgroundResource( com.landavan.R.color.title_focus);
				this.addView(spacerView);
			} else {
				this.addView(buttonGroupLayout);
				View spacerView = new View(this.getContext());
				spacerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 3));
				spacerView.setBackgroundResource( com.landavan.R.color.title_focus);
				this.addView(spacerView);
			}
		}
		// isKeyAllowed must run first, because it fills tabData and tabButtons, which the tab row
		// below uses.
		if (state.pageId == 1189 && this.tabData == null) { //判断是否是港股通
			this.isKeyAllowed(savedindex);
			// Tabs share the content width evenly; e.g. 480 over 3 tabs gives 160 each.
			this.tabWidth = this.getContentWidth() / this.tabData.length; //平均分配
			HorizontalScrollView tabScrollView = null;
			if (this.tabData.length > 3) { //超过3个tab
				tabScrollView = new HorizontalScrollView(this.getContext());
				LayoutParams tabScrollParams = new LinearLayout.LayoutParams( this.getContentWidth(), this.subHeight);
				tabScrollView.setLayoutParams(tabScrollParams);
			}
			this.tabLayout = new LinearLayout(getContext());
			LayoutParams tabLayoutParams = new LinearLayout.LayoutParams( this.getContentWidth(), this.subHeight);
			this.tabLayout.setLayoutParams(tabLayoutParams);
			this.tabLayout.setMinimumWidth(this.getContentWidth());
			this.tabLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.tabLayout.setGravity(17);
			this.onRefreshNewest(); //载入tab列表的按钮
			if ((this.tabData.length > 3) && (tabScrollView != null)) {
				tabScrollView.setHorizontalScrollBarEnabled(false);
				tabScrollView.addView(this.tabLayout);
				this.addView(tabScrollView);
				View interm = new View(this.getContext());
				interm.setLayoutParams(new LinearLayout.LayoutParams(-1, 3));
				interm.setBackgroundResource( com.landavan.R.color.title_focus);
				this.addView(interm);
			} else {
				this.addView(this.tabLayout);
				View interm = new View(this.getContext());
				interm.setLayoutParams(new LinearLayout.LayoutParams(-1, 3));
				interm.setBackgroundResource( com.landavan.R.color.title_focus);
				this.addView(interm);
			}
			// The first tab is taken as chosen: its title, action and, when present, sort value
			// are saved, and fillInfoParams gets index 0 and the rebuilt tableData. An empty
			// action skips all of this.
			String hqTabAction = this.tabData[0][1];
			if (hqTabAction.length() > 0) {
				QuoteUtils.writeSetting("PARAM_TITLE", this.tabData[0][0]);
				QuoteUtils.writeSetting("PARAM_HQMENUACTION", hqTabAction);
				this.title = this.tabData[0][0];
				if (this.tabData[0].length >= 4) {
					QuoteUtils.writeSetting("PARAM_SORT", this.tabData[0][3]);
				}

				this.globals.fillInfoParams(QuoteUtils.parseIntOrDefault(this.tabData[0][1]), 0, this.tableData);
			}
		}
		this.contentLayout = new LinearLayout(getContext());
		LayoutParams contentParams = new LinearLayout.LayoutParams( this.getContentWidth(), this.layoutRect.getHeight());
		this.contentLayout.setLayoutParams(contentParams);
		// The list opens as page 1208 when this page is 1208 and as 1505 otherwise, sized by
		// layoutRect; requestData(false) is called before it is attached.
		this.contentView = new StockSortPage(AppController.currentActivity, base, (state.pageId == 1208 ? 1208 : 1505) /* 启动Page */, this.layoutRect);
		this.contentView.requestData(false);
		this.contentLayout.addView(this.contentView);
		this.addView(this.contentLayout);
		// Row selection feeds showTable only when the detail header was created above.
		if (tableFlag != 0) {
			this.contentView.setTableSelectListener(this.selectListener); //监听点击动作
		}
		// An extra tool bar, when set, goes below the list in a strip whose height is
		// AppController.getScreenLeft().
		if (this.extraView != null) {
			LinearLayout bottomLayout = new LinearLayout(this.getContext());
			LayoutParams  bottomParams= new LinearLayout.LayoutParams( this.getContentWidth(), AppController.getScreenLeft());
			bottomLayout.setLayoutParams(bottomParams);
			bottomLayout.addView(this.extraView);
			this.addView(bottomLayout);
		}
	}

	/**
	 * Rebuilds tabData for the menu button at index. Config rows whose column 1 equals that
	 * button's key and whose column 8 is not F become tabs, in config order. A null buttonData
	 * returns before anything is cleared, and an empty config returns after tabData and tabButtons
	 * were set to null.
	 */
	public void isKeyAllowed(int index) {
		if (buttonData == null) {
			return;
		}
		this.tabButtons = null;
		this.tabData = null;
		String targetLevel = buttonData[index][4];
		String menuData = globals.loadHqMenuConfig();
		int count = LinkRequest.countChar(menuData, 13);
		if (count <= 0) {
			return;
		}
		tableData = null;
		// If splitting with the counted row number throws, the split is retried with one more row.
		try {
			this.tableData = LinkRequest.splitRows(menuData, count);
		} catch (Exception e) {
			this.tableData = LinkRequest.splitRows(menuData, count + 1);
		}
		this.tabButtons = new Vector();
		try {
			// The first pass counts matches so the array can be sized exactly; the second pass
			// copies columns 2 to 5 of each match.
			int matchedRowCount = 0;
			int i = 0;
			for (;;) {
				if (i >= this.tableData.length) {

					break;
				}
				if ((this.tableData[i][1].equals(targetLevel))
						&& (!this.tableData[i][8].equals("F")))

				{

					matchedRowCount = matchedRowCount + 1;
				}
				i++;
			}
			// For example, 5 config rows of which 2 match and are not marked F give a 2 by 4
			// tabData.
			this.tabData = ((String[][]) Array.newInstance(String.class, new int[] { matchedRowCount, 4 }));

			int rowIndex = 0;
			for (int k = 0; k < this.tableData.length; k++) {
				if ((this.tableData[k][1].equals(targetLevel))
						&& (!this.tableData[k][8].equals("F")))

				{

					this.tabData[rowIndex][0] = this.tableData[k][2];
					this.tabData[rowIndex][1] = this.tableData[k][3];
					this.tabData[rowIndex][2] = this.tableData[k][4];
					this.tabData[rowIndex][3] = this.tableData[k][5];
					rowIndex++;
				}
			}

				// tableData is replaced so that row i lines up with tab i, with columns 0 and 1
				// left empty.
				this.tableData = ((String[][]) Array.newInstance(String.class,  new int[] { this.tabData.length, 6 }));

				int rowMax=this.tabData.length;
				for (int l = 0; l < rowMax; l++) {
					this.tableData[l][0] = "";
					this.tableData[l][1] = "";
					this.tableData[l][2] = this.tabData[l][0];
					this.tableData[l][3] = this.tabData[l][1];
					this.tableData[l][4] = this.tabData[l][2];
					this.tableData[l][5] = this.tabData[l][3];
				}
				return;

		} catch (Exception e) {

			// Any exception in the passes is swallowed. tabButtons is then an empty vector and
			// tabData holds whatever was built, which is null if the failure came while counting.
			return;
		}
	}

	/**
	 * Reports whether the menu button at index has at least one config row keyed to it and not
	 * marked F, using the same match as isKeyAllowed but stopping at the first hit. A negative
	 * index, an empty config or an exception while scanning gives false.
	 */
	public boolean hasSubItems(int index) {
		if (index < 0) {
			return false;
		}
		String currentKey = this.buttonData[index][4];

		String rawMenuString = globals.loadHqMenuConfig();

		int recordCount = LinkRequest.countChar(rawMenuString, 13);

		if (recordCount <= 0) {
			return false;
		}

		String[][] menuRecords = null;
		try {
			menuRecords = LinkRequest.splitRows(rawMenuString, recordCount);
		} catch (Exception e) {
			menuRecords = LinkRequest.splitRows(rawMenuString,	recordCount + 1);
		}
		try {
			int length = menuRecords.length;

			for(int i=0;i<length;i++)
		    {							
				if ((menuRecords[i][1].equals(currentKey)) && (!menuRecords[i][8].equals("F"))){					

					return true;	
		
				}
			}	

			return false;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Replaces the tab buttons with one per tabData row, each tabWidth wide, tagged with its index
	 * and handled by HqMenuClickListener. tabLayout, tabButtons and tabData must already be set,
	 * so this follows isKeyAllowed.
	 */
	public void onRefreshNewest() {
		this.tabLayout.removeAllViews();
		this.tabButtons.removeAllElements();
		int i = 0;
		int length=this.tabData.length;
		while(i<length){
			Button button = new Button(this.getContext());
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( this.tabWidth, -1);
			buttonParams.gravity = 17;
			buttonParams.weight = 1.0F;
			button.setLayoutParams(buttonParams);
			button.setFocusable(true);
			button.setTextColor(-986896);
			button.setTag(Integer.valueOf(i));
			button.setText(this.tabData[i][0]);
			// The first tab starts with the selected background, matching the callers that adopt
			// the first tab's action.
			if (i == 0) {
				button.setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tztreporttablezjlschildselbg"));
			} else {
				button.setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tztreporttablezjlschildbg"));
			}
			button.setOnClickListener(new HqMenuClickListener(this, button));
			this.tabLayout.addView(button);
			this.tabButtons.addElement(button);
			i++;
		}	
	}

	@Override
	public void loadCommonButtons() {
		loadMenuItems();
	}

	/**
	 * Parses the cached PARAM_HQMENUBUTTONS string into state.gridData and buttonData; if the
	 * string is empty, buttonData keeps its previous value.
	 */
	public void loadMenuItems() {
		String cachedMenuString = QuoteUtils.readSetting("PARAM_HQMENUBUTTONS", true);
		if (QuoteUtils.isEmptyString(cachedMenuString)) {
			return;
		}
		int rowCount = LinkRequest.countChar(cachedMenuString, 13);

		state.gridData = LinkRequest.splitRows(cachedMenuString, rowCount);
		// buttonData columns are label, action, two further values, then the row key from gridData
		// column 0, which isKeyAllowed and hasSubItems compare with column 1 of config rows.
		this.buttonData = ((String[][]) Array.newInstance(String.class, new int[] { state.gridData.length, 5 }));

		int i = 0;
		int length=state.gridData.length;
		while(i<length){
			this.buttonData[i][0] = state.gridData[i][2];
			this.buttonData[i][1] = state.gridData[i][3];
			this.buttonData[i][2] = state.gridData[i][4];
			this.buttonData[i][3] = state.gridData[i][5];
			this.buttonData[i][4] = state.gridData[i][0];
			i++;
		}
	}

	/**
	 * Returns the index whose tag matches targetButton, or 0 when none does. The match gets touch
	 * focus and focus except where isStatusCode is true, and every other button loses touch
	 * focusability.
	 */
	public int selectButton(Button targetButton) {

		int selectedIndex = 0;
		int i = 0;
		int size=this.menuButtons.size();
		while(i<size){
			if (targetButton.getTag().toString().equals( new StringBuilder(String.valueOf(i)).toString())) {
				if (!globals.isStatusCode(state.pageId)) {
					((Button) this.menuButtons.elementAt(i)).setFocusableInTouchMode(true);
					((Button) this.menuButtons.elementAt(i)).requestFocus();
					selectedIndex = i;
				} else {
					selectedIndex = i;
				}
			} else {
				((Button) this.menuButtons.elementAt(i)).setFocusableInTouchMode(false);
			}
			i++;
		}	
		return selectedIndex;
	}

	/**
	 * Gives the tab whose tag matches sourceButton the selected background and all other tabs the
	 * plain one, returning its index, or 0 when none matches.
	 */
	public int highlightTab(Button sourceButton) {
		int selectedIndex = 0;
		for (int i = 0; i < this.tabButtons.size(); i++) {
			if (sourceButton.getTag().toString().equals( new StringBuilder(String.valueOf(i)).toString())) {
				((Button) this.tabButtons.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tztreporttablezjlschildselbg"));
				selectedIndex = i;
			} else {
				((Button) this.tabButtons.elementAt(i)).setBackgroundResource(QuoteUtils.getDrawableId( getContext(), "tztreporttablezjlschildbg"));
			}
		}
		return selectedIndex;
	}

	@Override
	public void addTextWatcher(tztEditText targetEditText) {
		// Each edit text passed here gets its own StockCodeWatcher bound to this layout.
		targetEditText.addTextChangedListener(new StockCodeWatcher(this, targetEditText));

	}



	/**
	 * This is initialised before the constructor body runs, so onShow can hand it to the list.
	 */
	private MatchFilter selectListener = new TableSelectListener(this);

	/**
	 * Stores the stock from a selected row and redraws the fixed header. rowData with more than 2
	 * items gives the name from the first item and the code from the last, e.g. name, a, b, code;
	 * null or shorter rowData keeps the previous stock and only rebinds.
	 */
	void showTable(String[] rowData, String changeLabel, int[] changeType) {

		if (rowData != null && rowData.length > 2) {
			this.stockName = rowData[0];
			this.stockCode = rowData[(rowData.length - 1)];
			this.stockType = changeLabel;
		}
		// The header view is created and added on the first call only, sized to 60 dp inside
		// tableHeight; later calls only bind new data.
		if (this.tableLayout == null) {
			this.tableLayout = new TztTableFixLineLayout(this.getContext());
			LayoutParams tableLayoutParams = new LinearLayout.LayoutParams( this.getContentWidth(), this.tableHeight);
			this.tableLayout.setLayoutParams(tableLayoutParams);
			this.tableLayout.setGravity(17);
			this.tableLayout.setBackgroundColor(QuoteUtils.colorPanel);
			this.tableLayout.setSize(this.getContentWidth(), globals.dpToPixels(60));
			this.tableLayout.setOnClickListener(this.rowClickListener);
			this.addView(this.tableLayout);
		}
		this.tableLayout.bindData(rowData, changeType);
	}

	/**
	 * Clicking the header opens the stock page for the stock stored by showTable.
	 */
	public View.OnClickListener rowClickListener = new StockTradeClickListener(this);
}
