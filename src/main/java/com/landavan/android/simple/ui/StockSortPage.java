/*
 * A sortable quote table page whose behaviour is chosen by pageInfo.pageId. The constructor and
 * loadSortParams pull the stock code, action number, sort type and direction from stored settings.
 * requestData picks a LinkRequest action for the page, serialize fills that request through one of
 * three body builders, and parse sends the answer either to handleCountResponse or to the grid
 * parser before pushing the table to appContext. The sort state in pageInfo.sortType and
 * pageInfo.scrollOffset is changed by onColumnSorted and applySortColumn, and every builder sends
 * it as AccountIndex and Direction. onStatusText and onSelectItem switch the same page to another
 * id and reload it.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Scroller;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;

import java.util.Vector;

public class StockSortPage extends ScrollableTableView {

	public StockSortPage(Activity context, View container, int pageType, PageConfig element) {
		super(context, container, pageType, element);
		
		pageInfo.pageId = pageType;
		// -1 means no row is selected; the bounds check in onRowFocus rejects it.
		pageInfo.startIndex = -1;
		// Pages 1208 and 1505 take their action number (categoryId) and query code from stored
		// settings; pages 1001, 1133, 1134 and 1516 only record their id under
		// PARAM_MENU_PAGETYPE.
		switch (pageInfo.pageId) {
		case 1001:
		case 1133:
		case 1134:
		case 1516:
			QuoteUtils.readSetting("PARAM_SORT", true);
			QuoteUtils.writeSetting("PARAM_MENU_PAGETYPE", pageInfo.pageId + "");
			break;
		case 1009:
			QuoteUtils.readSetting("PARAM_SORT", true);
			break;
		case 1208:
			// categoryId later becomes the action number of the LinkRequest built in requestData.
			categoryId = QuoteUtils.parseIntOrDefault( QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
			pageInfo.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
			break;
		case 1505:
			categoryId = QuoteUtils.parseIntOrDefault( QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
			pageInfo.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
		    break;
		default:
			break;
		}
		loadSortParams();
		if (pageInfo.pageId == 1516 || pageInfo.pageId == 1001) {
			QuoteUtils.readSetting("PARAM_TITLE", true);
			// Pages 1001 and 1516 work from AppController.groupTwo, so it is loaded here when
			// empty; buildGridBody repeats the same check.
			if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
				appContext.loadGroupTwo();
			}
		}
		if (sortIcon == null) {
			sortIcon = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tztthirdpoint"), appContext.dpToPixels(2), appContext.dpToPixels(appContext.mainFontSize));
		}
		// Auto-refresh starts only when no refresh task exists and AppController.isBlocked accepts
		// this page id; onFocusChanged and parse apply the same test.
		if ( refreshTask == null && AppController.isBlocked(pageInfo.pageId)) {
			startRefreshTimer(this, appContext.refreshInterval);
		}
		onDataChanged();
	}

	@Override
	public void onRowFocus(int pressed) {
		if (appContext.popupLocked) {
			return;
		}
		// Page 1247 calls the base class's prepareNextRow directly, bypassing any override; a
		// false result means no row is ready and nothing happens.
		if (pageInfo.pageId==1247) {
			if (!super.prepareNextRow()) {
				return;
			}
		} else {
			if (!prepareNextRow()) {
				return;
			}
		}

		if (pageInfo.startIndex < 0 || pageInfo.startIndex >= pageInfo.cellData.length) {
			return;
		}
		// Row 0 of cellData is the header, so selected row n is data row n + 1.
		if (pageInfo.pageId==1208) {
			String stockName = pageInfo.cellData[pageInfo.startIndex + 1][0];
			// The name cell is cut after its first dot, so "A.B.C" becomes the title "B.C"; a name
			// without a dot is kept whole.
			int dot0 = stockName.indexOf(".");
			stockName = dot0 > -1 ? stockName.substring(dot0 + 1, stockName.length()) : stockName;
			QuoteUtils.writeSetting("PARAM_TITLE", stockName);
			if (AppController.isRequestRange20640(categoryId)) {
				// The addition happens before the string concatenation, so categoryId 20641 is
				// written as "20651".
				QuoteUtils.writeSetting("PARAM_HQMENUACTION", categoryId+10 + "");
			} else {
				QuoteUtils.writeSetting("PARAM_HQMENUACTION", "20199");
			}
			// Page 1208 stores the title, action and code in the settings that the constructor and
			// onStatusText read, then calls setItemChecked with 1505; other pages call openStock.
			QuoteUtils.writeSetting("PARAM_INFOSTRING", AppController.pageHistory.getCode());
			setItemChecked(1505, true);
		} else {
			openStock();
		}
	}

	@Override
	public void onKeyBack(int postedIndex) {
		// The posted index is ignored; back always goes through onBack.
		onBack();
	}

	@Override
	public void onColumnSorted(int title) {
		// The listed codes are exactly the sort codes in findSortIndex's table; any other title is
		// ignored.
		switch (title) {
		case 1040:
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
		case 1046:
		case 1047:
		case 1048:
		case 1081:
		case 1090:
		case 1100:
		case 1112:
		case 1113:
			applySortColumn(title);
			break;
		default:
			break;
		}

	}

	/**
	 * 列排序造成的连锁反应
	 * */
	public void applySortColumn(int categoryID) {
		// The sort type is the code's offset from 1040, e.g. 1048 gives 8 and 1113 gives 73; the
		// direction in scrollOffset is left as it was.
		pageInfo.sortType = (short) (categoryID - 1040);
		// minValue is sent as StartPos by every body builder, so the sorted request starts at
		// position 1.
		pageInfo.minValue = 1;
		pageInfo.pageIndex = 1;
		// buildQueryCode runs before requestData so the query code already carries the new sort
		// type when buildAccountBody sends it as StockCode.
		buildQueryCode();
		refreshRequested = true;
		resetScrollPending = true;
		requestData(false);

	}

	
	/**
	 * Only a four-part dotted code is rewritten. The fourth part becomes sortType * 2 +
	 * (direction + 1) % 2, e.g. index 7 with direction 0 gives 15 and with direction 1 gives 14.
	 * Index -1 keeps the original fourth part.
	 */
	public void buildQueryCode() {
		if (QuoteUtils.isEmptyString(pageInfo.stockCode)) {
			return;
		}
		String parts[] = QuoteUtils.splitByChar(pageInfo.stockCode, '.');
		int partCount = parts.length;
		if (partCount == 4) {// 查询码格式正确时才可以进行封装替换
			if (pageInfo.sortType == -1) {
				// Both branches end the rebuilt code with a trailing dot.
				pageInfo.stockCode = parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3] + ".";
			} else {
				// The direction bit here is the opposite of the one loadSortParams reads from
				// PARAM_SORT: sortType 7 with scrollOffset 1, stored there as 15, is encoded here
				// as 14.
				pageInfo.stockCode = parts[0] + "." + parts[1] + "." + parts[2] + "." + ((pageInfo.sortType * 2 + ((pageInfo.scrollOffset + 1) % 2))) + ".";
			}
		}
	}
	

	@Override
	public void requestData(boolean showBusy) {
		// A request goes out only when tryOpenPage returns false. The argument becomes the
		// request's quiet flag.
		if (!appContext.tryOpenPage(pageInfo.pageId, showBusy, appContext.toViewGroup(contentView))) {
			// busy is set before the switch, so it is also set on the paths that return without
			// sending a request.
			busy = true;
			LinkRequest responseHandler = null;
			// parse later switches on the action number picked here, while serialize switches on
			// the page id.
			switch (pageInfo.pageId) {
			case 1001:
			case 1040:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
			case 1133:
			case 1134:
				responseHandler = new LinkRequest(89, 0, this);
				break;
			case 1005:
			case 1177:
			case 1179:
				responseHandler = new LinkRequest(89, 0, this);
				break;
			case 1008:
				responseHandler = new LinkRequest(20198, 0, this);
				break;
			case 1009:
				responseHandler = new LinkRequest(60, 0, this);
				break;
			case 1027:
				refreshTheme(true);
				return;
			case 1028:
				refreshTheme(false);
				return;
			case 1029:
				// Page 1029 resets group one, the list buildGridBody sends for page 1009, and
				// reports success locally without a request.
				appContext.resetGroupOne();
				onRefreshFinished();
				enabled = true;
				addEntry("清空最近浏览记录成功！", 3, null);
				return;
			case 1208:
				// Pages 1208 and 1505 use categoryId as the action, so parse treats answers in
				// 20191 to 20199 and 20600 to 20699 as count responses.
				responseHandler = new LinkRequest(categoryId, 0, this);
				break;
			case 1505:
				responseHandler = new LinkRequest(categoryId, 0, this);
				break;
			case 1516:
				// Page 1516 uses action 89 and buildSortBody while fetchAllPages is set, otherwise
				// action 60 and buildGridBody with the stored group.
				if (fetchAllPages) {
					responseHandler = new LinkRequest(89, 0, this);
				} else {
					responseHandler = new LinkRequest(60, 0, this);
				}
				break;
			default:
				break;
			}
			Logger.log("m_nSortStartPos", "createReq()");
			// Unlisted page ids leave responseHandler null and send nothing.
			if (responseHandler != null) {
				responseHandler.quiet = showBusy;
				responseHandler.start();
			}
		}
	}

	@Override
	public void onFocusChanged(boolean gainFocus) {
		// The cached table is pushed back to appContext before the base class handles the focus
		// change.
		if (pageInfo.cellData != null) {
			appContext.setTableDataWithValues(pageInfo.cellData, pageInfo.columnTitles);
		}
		if (refreshTask == null && AppController.isBlocked(pageInfo.pageId)) {
			// 启动表格自动刷新
			startRefreshTimer(this, appContext.refreshInterval);
		}
		super.onFocusChanged(gainFocus);
		// handleCountResponse sets flags to 1, 2 or 3, so a reload happens while flags is still 0
		// or after an answer whose Direction was 2.
		if (pageInfo.flags == 0 || pageInfo.flags == 3) {
			requestData(gainFocus);
		}

	}

	@Override
	public void onStatusText(String pageMode) {
		// Empty text does nothing. Otherwise the page becomes 1208 when the stored action is 20196
		// or is accepted by AppController.isRequestRange20640, else 1505, and reloads from
		// position 0.
		if (!QuoteUtils.isEmptyString(pageMode)) {
			pageInfo.pageId = 1505;
			categoryId = QuoteUtils.parseIntOrDefault( QuoteUtils.readSetting("PARAM_HQMENUACTION", true));
			pageInfo.stockCode = QuoteUtils.readSetting("PARAM_INFOSTRING", true);
			if (categoryId == 20196 || AppController.isRequestRange20640(categoryId)) {
				pageInfo.pageId = 1208;
			} else {
				pageInfo.pageId = 1505;
			}
			// Clearing sortableColumns and sortedColumnIndex makes findSortIndex rebuild its table
			// and search again for the new page.
			sortableColumns = null;
			sortedColumnIndex = -1;
			loadSortParams();
			pageInfo.minValue = 0;
			lastPageBack = false;
			refreshRequested = true;
			// Unlike onSelectItem, this path also sets resetScrollPending.
			resetScrollPending = true;
			requestData(false);
			String title = QuoteUtils.readSetting("PARAM_TITLE", true);
			if (!QuoteUtils.isEmptyString(title)) {
				pageInfo.title = title;
			}
			onDataChanged();
		}
	}

	@Override
	public void onSelectItem(int pageId) {
		// A negative page id is ignored. The page is switched in place and reloaded with the
		// stored sort settings, keeping categoryId and stockCode as they are.
		if (pageId >= 0) {
			pageInfo.pageId = pageId;
			sortableColumns = null;
			sortedColumnIndex = -1;
			loadSortParams();
			pageInfo.minValue = 0;
			lastPageBack = false;
			refreshRequested = true;
			requestData(false);
			String title = QuoteUtils.readSetting("PARAM_TITLE", true);
			if (!QuoteUtils.isEmptyString(title)) {
				pageInfo.title = title;
			}
			onDataChanged();
		}

	}

	@Override
	public void onPageLoaded(PageConfig info, String pageTitle) {
		// A null config keeps the current layoutInfo; a new Scroller replaces the previous one on
		// each call.
		if (info != null) {
			layoutInfo = info;
		}

		scroller = new Scroller(getContext());

		updateColumnsAndLayout();
		onDataChanged();
	}

	@Override
	public void onDataChanged() {
		// The title comes, in order, from the current title, then PARAM_TITLE, then a fixed name
		// for known page ids; the default branch reads PARAM_TITLE again.
		if (pageInfo.title == null || pageInfo.title.equals("")) {
			pageInfo.title = QuoteUtils.readSetting("PARAM_TITLE", true);
			 if (pageInfo.title == null || pageInfo.title.equals("")) {
				switch (pageInfo.pageId) {
				case 1001:
				case 1516:
					pageInfo.title="我的自选";
					break;
				case 1005:
					pageInfo.title="综合排名";
					break;
				case 1007:
					pageInfo.title="全球市场";
				    break;
				case 1008:
					pageInfo.title="大盘指数";
				    break;
				case 1009:
					pageInfo.title="最近浏览";	
				    break;
				case 1133:
					pageInfo.title="自选分组二";
				    break;
				case 1134:
					pageInfo.title="自选分组三";
				    break;
				case 1179:
					pageInfo.title="场外基金";
				    break;
				default:
					pageInfo.title = QuoteUtils.readSetting("PARAM_TITLE", true);
					break;
				}
			}
		}
		pageInfo.title.toUpperCase();
		// In single-row mode the title bar is not updated.
		if (!singleRowMode) {
			updateTitleBar();
		}
	}
	
	public void updateTitleBar() {
		// Linked tables show the query code on a second line; other tables append the subtitle
		// when one is set.
		if (isLinkedTable()) {
			showDialog3(pageInfo.title + "\n" + pageInfo.stockCode, "", "");
		} else {
			showDialog3(pageInfo.title + (pageInfo.subtitle == null ? "" : pageInfo.subtitle), "", "");
		}
	}

	@Override
	public void prepareColumns() {
		// Every page id, listed or not, ends up calling findSortIndex.
		switch (pageInfo.pageId){
		case 1009:
		case 1516:
			findSortIndex();
			break;
		default:
			findSortIndex();
			break;
		}
	}

	public void findSortIndex() {
		if (sortableColumns == null) {
			// Each entry holds a header label, a "-1" field not read here, and the sort code that
			// onColumnSorted accepts; several labels share a code, e.g. 最新, 现价 and 最新价 all map to
			// 1048.
			sortableColumns = new String[][] 
				    { 
					  { "幅度", "-1", "1040"}, 
					  { "涨幅", "-1", "1040" }, 
					  { "涨跌幅", "-1", "1040" }, 
					  { "今日涨幅", "-1", "1040" }, 
					  { "今日跌幅", "-1", "1040" }, 
					  { "振幅", "-1", "1041" 
					  }, 
					  { "总手", "-1", "1042"
					  }, 
					  { "量比", "-1", "1043" 
					  }, 
					  { "总额", "-1", "1044" 
					  }, 
					  { "委比", "-1", "1045" 
					  }, 
					  { "换手", "-1", "1046" 
					  }, 
					  { "代码", "-1", "1047" 
					  }, 
					  { "名称", "-1", "1047" 
					  }, 
					  { "股票名称", "-1", "1047" 
					  }, 
					  { "日期", "-1", "1047" 
					  }, 
					  { "股票简称", "-1", "1047" 
					  },  
					  { "买入人数", "-1", "1047" 
					  }, 
					  { "卖出人数", "-1", "1047" 
					  },  
					  { "关注人数", "-1", "1047" 
					  }, 
					  { "上涨天数", "-1", "1047" 
					  }, 
					  { "下跌天数", "-1", "1047" 
					  }, 
					  { "总涨幅", "-1", "1047" 
					  }, 
					  { "总跌幅", "-1", "1047" 
					  }, 
					  { "最新", "-1", "1048" 
					  }, 
					  { "现价", "-1", "1048" 
					  },  
					  { "最新价", "-1", "1048" 
					   }, 
					  { "净流入", "-1", "1081" 
					  }, 
					  { "3日涨幅", "-1", "1112" 
					  }, 
					  { "10日涨幅", "-1", "1113" 
					  }, 
					  { "增仓比例", "-1", "1090" 
					  }, 
					  { "增仓占比", "-1", "1090" 
					  },   
                      { "排名", "-1", "1100"
					  }, 
					  { "当日排名", "-1", "1100"
					  },
					  { "3日排名", "-1", "1100"
					  },
					  { "10日排名", "-1", "1100"
					  }
				    };
		}
			// The search runs only when no column is chosen yet or Lead is "0". It looks for a
			// header in row 0 whose code minus 1040 equals sortType.
			if (sortedColumnIndex < 0 || sortDirectionCode.equals("0")) {
				int i = 0;
				for (; i < sortableColumns.length; i++) {
					int j = QuoteUtils.parseIntOrDefault(sortableColumns[i][2]) - 1040;
					if (pageInfo.sortType == j) {
						// pageInfo.cellData[0] is read as soon as an entry's code matches
						// sortType, so the header row must be loaded first.
						for (j = 0; j < pageInfo.cellData[0].length; j++) {
							if (sortableColumns[i][0].equals(pageInfo.cellData[0][j])) {
								// The stored index is the entry's position in sortableColumns, not
								// the table column: with sortType 8 and a header that has 现价 but
								// not 最新, the match is entry 24.
								sortedColumnIndex = i;
								return;
							}
						}
					}
				}
			}
	}

	@Override
	public byte[] serialize(LinkRequest request) {
		byte[] result = null;
		// Runs first so pages 1001, 1133 and 1134 send StockIndex 56 from buildSortBody.
		applyDefaultStockIndex();
		// All three builders fill the request through putParam and return null, so serialize
		// returns null for every page id.
		switch (pageInfo.pageId) {
		case 1001:
		case 1040:
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
		case 1046:
		case 1047:
		case 1133:
		case 1134:
			result = buildSortBody(request);
			break;
		case 1005:
		case 1177:
		case 1179:
			result = buildSortBody(request);
			break;
		case 1008:
		case 1208:
		case 1505:
			result = buildAccountBody(request);
			break;
		case 1009:
			result = buildGridBody(request);
			break;
		case 1516:
			if (fetchAllPages) {
				result = buildSortBody(request);
			} else {
				result = buildGridBody(request);
			}
			break;
		default:
			result = null;
			break;
		}

		return result;
	}

	private void applyDefaultStockIndex() {
		// fontSize is the value buildSortBody sends as StockIndex; other pages keep whatever
		// fontSize already holds.
		switch (pageInfo.pageId) {
		case 1001:
		case 1133:
		case 1134:
			this.pageInfo.fontSize = 56;
			break;
		default:
			break;
		}
	}

	@Override
	public synchronized void parse(LinkRequest request) {
		// Answers to actions 20191 to 20199 and 20600 to 20699 go to handleCountResponse; every
		// other answer is parsed as a grid.
		switch (request.action) {
		case 20191:
		case 20192:
		case 20193:
		case 20194:
		case 20195:
		case 20196:
		case 20197:
		case 20198:
		case 20199:
			handleCountResponse(request);
			break;
		default:
			if (request.action >= 20600 && request.action <= 20699) {
				handleCountResponse(request);
				break;
			}
			parseGridResponse(request);
			// fetchAllPages is cleared after one grid answer, so the full fetch runs once per
			// setting. Each data row i, header skipped, becomes a StockItem from its first cell,
			// its last cell and columnTitles[i-1], added to groupTwo only when not already
			// present.
			if (fetchAllPages) {
				fetchAllPages = false;
				if (pageInfo.cellData != null) {
					for (int i = 1; i < pageInfo.cellData.length; i++) {
						StockItem stockItem = new StockItem(
								 pageInfo.cellData[i][0], pageInfo.cellData[i][pageInfo.cellData[i].length -1], pageInfo.columnTitles[i-1]);
						if (!stockItem.containsIn(AppController.groupTwo)) {
							AppController.groupTwo.addElement(stockItem);
						}
					}
				}
			}
			break;
		}
		// A failure while pushing the table to appContext is swallowed so that setResponse still
		// runs.
		try {
			if (pageInfo.cellData != null) {
				appContext.setTableDataWithValues(pageInfo.cellData, pageInfo.columnTitles);
			}
		} catch (Exception e) {
		}
		Logger.log("m_nSortStartPos", "getData()");
		setResponse(request);

		// Here auto-refresh is started only for page ids below 1500 and only while the app is not
		// paused.
		if (pageInfo.pageId < 1500
				&& this.refreshTask == null
				&& !AppController.appState.paused
				&& AppController.isBlocked(pageInfo.pageId)) {
			// 启动表格自动刷新
			startRefreshTimer(this, appContext.refreshInterval);
		}
	}

	public void loadSortParams() {
		// PARAM_SORT packs the sort as sortType * 2 + direction, so 14 gives sortType 7 with
		// direction 0.
		int nSort = QuoteUtils.parseIntOrDefault( QuoteUtils.readSetting("PARAM_SORT", false));

		if (nSort > -1) {
			// A value above 10000 sets Lead to "0" and is written back divided by 10000, so the
			// flag applies only once. For example, 150000 becomes 15, giving sortType 7 and
			// direction 1.
			if (nSort > 10000) {
				sortDirectionCode = "0";
				nSort = nSort / 10000;
				QuoteUtils.writeSetting("PARAM_SORT", "" + nSort);
			}
			pageInfo.sortType = (short) (nSort / 2);
			pageInfo.scrollOffset = (short) (nSort % 2);
		} else {
			// 第一次进的排序参数
			switch (pageInfo.pageId) {
			// Without a stored value each page gets a default; pages 1001, 1007, 1133, 1134, 1173
			// and 1175 set only sortType 7 and keep their direction, and unlisted pages keep both
			// values.
			case 1001:
			case 1007:
			case 1133:
			case 1134:
			case 1173:
			case 1175:
				pageInfo.sortType = 7;
				break;
			case 1008:
				pageInfo.sortType = 7;
				pageInfo.scrollOffset = 1;
				break;
			case 1009:
				pageInfo.sortType = 9;
				pageInfo.scrollOffset = 0;
				break;
			case 1208:
			case 1505:
				pageInfo.sortType = 0;
				pageInfo.scrollOffset = 1;
				break;
			case 1516:
				pageInfo.sortType = 9;
				pageInfo.scrollOffset = 1;
				break;
			default:
				break;
			}
		}
		// A pending AppController.currentPage2 overrides the direction once and is then reset to
		// -1.
		if (AppController.currentPage2 != -1) {
			pageInfo.scrollOffset = AppController.currentPage2;
			AppController.currentPage2 = -1;
		}
	}

	private byte[] buildSortBody(LinkRequest request) {
		try {
			request.onIdle();
			// minValue is the start position; applySortColumn sets it to 1, while onStatusText and
			// onSelectItem set it to 0.
			request.putParam("StartPos", pageInfo.minValue + "");
			
			int maxCount = pageSize;
			String code = "";
			// ErrorNo carries "0" for pages 1001 and 1516, "1" for 1133, "2" for 1134 and an empty
			// string otherwise; a full fetch on 1001 or 1516 raises MaxCount from pageSize to
			// 1000.
			switch (pageInfo.pageId) {
			case 1001:
			case 1516:
				code = "0";
				if (fetchAllPages) {
					maxCount = 1000;
				}
				break;
			case 1133:
				code = "1";
				break;
			case 1134:
				code = "2";
				break;
			default:
				break;
			}
			
			request.putParam("MaxCount", maxCount + "");
			request.putParam("ErrorNo", code);
			request.putParam("StockIndex", pageInfo.fontSize + "");
			request.putParam("AccountIndex", pageInfo.sortType + "");
			request.putParam("DeviceType", deviceType);
			request.putParam("Direction", pageInfo.scrollOffset + "");
			request.putParam("Lead", sortDirectionCode);
			request.putParam("NewMarketNo", "1");
			// The Account parameter is added only for action 89 when
			// AppController.appState.tabCount is 1600 or 1602.
			if (AppController.appState.tabCount == 1600
					|| AppController.appState.tabCount == 1602) {
				if (request.action == 89) {
					request.putParam("Account", appContext.accountName2);
				}
			}

			Logger.log("m_nSortStartPos", String.valueOf(pageInfo.minValue));
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		} 
			// These logs run even after a failure has been caught above.
			Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
			Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.scrollOffset);
		return null;

	}

	/**
	 * Used for pages 1008, 1208 and 1505. It sends the query code as StockCode, takes NewMarketNo
	 * from marketNo, and leaves out Lead for action 20197.
	 */
	public byte[] buildAccountBody(LinkRequest request) {
		request.onIdle();
		
		request.putParam("StartPos", pageInfo.minValue + "");
		request.putParam("MaxCount", pageSize + "");
		request.putParam("AccountIndex", pageInfo.sortType + "");
		request.putParam("Direction", pageInfo.scrollOffset + "");
		request.putParam("StockCode", pageInfo.stockCode);
		request.putParam("DeviceType", deviceType);
		if (request.action != 20197) {
			request.putParam("Lead", sortDirectionCode);
		}
		request.putParam("NewMarketNo", marketNo + "");

		Logger.log("m_nSortStartPos", String.valueOf(pageInfo.minValue));
		Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.scrollOffset);
		return null;
	}

	private byte[] buildGridBody(LinkRequest request) {
		String stockList = "";
		Vector temp = null;
		// Page 1009 sends group one, loaded when null, and page 1516 sends group two, loaded when
		// empty; for other pages a null list reaches serializeEntries.
		switch (pageInfo.pageId) {
		case 1009:
			if (AppController.groupOne == null) {
				appContext.loadGroupOne();
			}
			temp = AppController.groupOne;
			break;
		case 1516:
			if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
				appContext.loadGroupTwo();
			}
			temp = AppController.groupTwo;
			break;
		default:
			break;
		}
		stockList = appContext.serializeEntries(temp);
		try {
			request.onIdle();
			request.putParam("StartPos", pageInfo.minValue + "");
			request.putParam("MaxCount", pageSize + "");
			request.putParam("Grid", stockList);
			// StockIndex is fixed at 1 here rather than taken from fontSize.
			request.putParam("StockIndex", "1");
			request.putParam("DeviceType", deviceType);
			request.putParam("AccountIndex", pageInfo.sortType + "");
			request.putParam("Direction", pageInfo.scrollOffset + "");
			request.putParam("Lead", sortDirectionCode);
			request.putParam("NewMarketNo", "1");
			Logger.log("stockList", stockList + "UserStockCanvas");
			Logger.log("m_nSortStartPos", String.valueOf(pageInfo.minValue));

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
			Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
			Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.scrollOffset);
		return null;
	}

	private boolean handleCountResponse(LinkRequest request) {
		boolean result = true;
		// Direction 1 gives flags 1, 2 gives 3, and any other value gives 2.
		int mode = request.answer.getInt("Direction");
		if (mode == 1)
			pageInfo.flags = 1;
		else if (mode == 2)
			pageInfo.flags = 3;
		else
			pageInfo.flags = 2;
		// Only flags 3 parses grid rows; an empty grid shows a no-records message and makes the
		// method return false.
		if (pageInfo.flags == 3) {
			parseGridResponse(request);
			if (pageInfo.rowCount == 0) {
				addEntry("处理成功，查无记录!", 3, request);
				result = false;
			} else {
				// The answer's row count is capped at one page.
				if (pageInfo.rowCount > pageSize) {
					pageInfo.rowCount = pageSize;
				}
			}
		}
		return result;
	}


	@Override
	public void addEntry(String content, int nErrorLev,
			LinkRequest request) {
		super.addEntry(content, nErrorLev, request);
	}
	
	/**
	 * Sent as DeviceType by all three body builders.
	 */
	public String deviceType = "0";
	/**
	 * Sent as NewMarketNo only by buildAccountBody; the other builders send "1".
	 */
	public int marketNo;
	public int refreshMode = 1;
	/**
	 * When true, page 1516 requests action 89 through buildSortBody with MaxCount 1000 and parse
	 * copies the rows into groupTwo; parse clears it after one grid answer.
	 */
	public boolean fetchAllPages = false;
}
