/*
 * Builds a vertical query-result page from top to bottom: an optional code input or tip text, an
 * optional checkbox filter, an optional quote bar, a table view created by the host's action
 * helper, an optional row of command buttons and an optional quick-stock bar. The constructor
 * shrinks the bounds for the toolbar and calls onShow. onShow first fills buttonData through
 * loadCommonButtons and then gives the table whatever height the other bars leave. Button clicks,
 * the code field and the checkbox write settings through QuoteUtils and then forward commands or
 * data requests to contentView. On page 1505 with certain menu actions, a selected table row fills
 * stockName, stockCode and stockType and a bottom quote bar; clicking that bar stores them as
 * settings and as the page history.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.ui.MatchFilter;
import com.landavan.android.simple.ui.ToolBarForm;
import com.landavan.android.simple.ui.TztTableFixLineLayout;

import java.util.Vector;

public class SearchResultLayout extends LayoutBase{

	// 按钮列表
	public Vector buttonList;
	// 默认选中的第一个底部按钮
	public Button firstButton;
	// 最近点击的按钮
	public Button selectedButton;
	// 内容主界面
	public ScrollableTableView contentView;
	// 快捷按钮
	public ToolBarForm stockBar;
	// 内容
	public PageConfig contentRect;

	/**
	 * Quote bar shown under certain 1505 menu actions; created lazily by updateStockSelection and
	 * kept across onShow rebuilds.
	 */
	private TztTableFixLineLayout tableLayout;
	/**
	 * Height reserved for the quote bar; stays 0 unless onShow sets it for menu action 20199, and
	 * is then subtracted from the table height.
	 */
	private int bottomBarHeight = 0;
	
	
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            上下文环境
	 * @param addView
	 *            主UI
	 * @param id
	 *            页面顺序号
	 * @param bounds
	 *            边界
	 */
	public SearchResultLayout(Activity activity, View addView, int id,
			PageConfig bounds) {
		
		super(activity, addView, bounds, id, false);
		// The page id drives every later choice of buttons, bars and command routing, so it is
		// stored before the bounds are adjusted and onShow builds the views.
		state.pageId = id;
		// 设置边界值
		this.baseBounds = adjustForToolbar(true, baseBounds);
		// Field initializers such as the listeners and the empty stock strings have already run at
		// this point, so onShow can use them.
		onShow();
	}
	
	@Override
	public void requestData(boolean enabled){
		// The enabled flag is ignored; every request goes through refresh2.
		refresh2();
	}
	/**
	 * 准备OnFocusChanged
	 */
	@Override
	public void onFocusChanged(boolean hasFocus) {
		onDataChanged();
		if (contentView != null) {
			contentView.onSetEnabled(hasFocus);
		}
		
		// A button clicked while the page lost focus is re-selected once focus returns, then
		// forgotten so it is not applied twice; sync pages skip this focus handling.
		if (hasFocus && selectedButton != null && !globals.isSyncId(state.pageId)) {
			selectButton(selectedButton);
			selectedButton = null;
		}
	}
	/**
	 * 准备OnBack
	 */
	@Override
	public void onBack() {
		// Pages with the special flag clear the stored date range on leaving, so the next query
		// does not reuse it.
		if (AppController.isSpecialFlag(state.pageId)) {
			QuoteUtils.writeSetting("PARAM_DATE_BEGIN", "");
			QuoteUtils.writeSetting("PARAM_DATE_END", "");
		}
		super.onBack();
	}

	/**
	 * 底部表格响应点击事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Publishes the row last picked in the table, through updateStockSelection, as the
			// current stock before switching the checked item.
			QuoteUtils.writeSetting("PARAM_STOCKCODE", stockCode);
			QuoteUtils.writeSetting("PARAM_STOCKNAME", stockName);
			QuoteUtils.writeSetting("PARAM_STOCKTYPE", stockType);
			// An empty type becomes 0; otherwise the type string is parsed, e.g. "1" gives 1.
			AppController.pageHistory = new StockItem(stockName, stockCode, QuoteUtils.isEmptyString(stockType) ? 0 : QuoteUtils.parseIntOrDefault(stockType));
			setItemChecked(1600, true);
		}
	};

	/**
	 * Shared by the quote bar, its click listener and the code field watcher; the watcher compares
	 * new input with stockCode to avoid repeat queries.
	 */
	public String stockCode = "", stockName = "", stockType = "";
	private MatchFilter contentListener = new MatchFilter() {

		@Override
		public boolean accept(String[] rows, String type, int[] minWidths,
				int widthCount) {
			// Returning true accepts every selected row after it has been copied into the quote
			// bar.
			updateStockSelection(rows, type, minWidths);
			return true;
		}
	};
	/**
	 * 数据变化
	 */
	@Override
	public void onDataChanged() {
		if (contentView != null) {
			contentView.onDataChanged();
		}
	}

	/**
	 * 取消TIMER
	 */
	@Override
	public void cancelTimer() {
		if (contentView != null) {
			contentView.cancelTimer();
		}
	}

	/**
	 * 准备OnShow
	 */
	@Override
	public void onShow() {

		// 清空各种场务的标志和数据
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		buttonList = new Vector();
		// 快捷板高度
		int nBarHeight = 0;
		// Views built below, such as the quick-stock bar and the table, are created with this host
		// group as their parent.
		ViewGroupBase parent = globals.toViewGroup(hostView);
		// 装载通用按钮
		loadCommonButtons();
		// 用户页面的快捷按钮
		if (AppController.appState.tabCount == 2800
				&& state.pageId < 2000) {
			// 需要创建自选股快捷栏
			nBarHeight = AppController.getScreenLeft();
			stockBar = new ToolBarForm(AppController.currentActivity, parent, state.pageId,
					new PageConfig(baseBounds.left, 0, baseBounds.width,
							AppController.getScreenLeft()));
			String nodeCode = "olduserstockbar";
			// Pages 1516 and 1001 read their quick-bar entries from a different settings node than
			// the other user pages.
			if (state.pageId == 1516 || state.pageId == 1001) {
				nodeCode = "oldselfstockbar";
			}
			
			stockBar.pushPageData(QuoteUtils.parseCodeTable(AppController
					.getSystemSettings().getValue(nodeCode, 3)));
		}
		// 底部按钮栏高度
		int buttonHeight = 0;
		// The button row gets one bar height only when there is at least one button; otherwise it
		// takes no space.
		if (buttonData != null && buttonData.length > 0) {
			buttonHeight = AppController.getScreenLeft();
		}

		// 如果该界面需要有代码框允许可以输入
		int keyHeight = 0;
		if (isKeyAllowed(state.pageId)) {
			keyHeight = AppController.getScreenLeft();
			LinearLayout stock = createStockCodeBar();
			this.addView(stock);
		} else //界面提示字符串
		{
			String hintKey = getTipKey(state.pageId);
			if (!QuoteUtils.isEmptyString(hintKey)) {
				String tipStr = getResources().getString(
						QuoteUtils.getStringId(this.getContext(),
								getTipKey(state.pageId)));
				// 计算提示字符串需要占用的高度
				CanvasPainter painter = new CanvasPainter();
				// 判断提示字符为几行，最多4行
				int tipWidth = (int) painter.measureTextWidth(tipStr,
						globals.getSubTextSize());
				// Lines are the tip width divided by the content width plus one, capped at 4; e.g.
				// a 1500 px tip on a 600 px page gives 1500/600+1 = 3 lines.
				int lineCount = Math.min(((tipWidth / (getContentWidth())) + 1), 4);
				int tipHeight = pixelPadding + globals.getSubTextSize();
				// Each line takes padding plus the text size; e.g. padding 10 and text 24 give 34
				// per line, and 3 lines give 34*3+10 = 112.
				keyHeight = tipHeight * lineCount
						+ pixelPadding;
				View tipText = createTextScroll(
						lineCount,
						keyHeight, tipStr);
				this.addView(tipText);
			}
		}

		int nCheckHeight = 0;
		// 展期合约筛选栏
		if (state.pageId == 4085) {
			nCheckHeight = globals.dpToPixels(60);
			this.addView(createCheckboxBar(nCheckHeight));
		}
		boolean bStockSelect = false;
		if (state.pageId == 1505) {
			String sField = QuoteUtils.readSetting("PARAM_HQMENUACTION", false);
			int nMenuAction = QuoteUtils.parseIntOrDefault(sField);
			// Actions 20650–20653 leave the quote bar off, while 20199 reserves a 60 dp bar and
			// adds it now with no data, so it sits above the table.
			if (nMenuAction >= 20650 && nMenuAction <= 20653) {
				bStockSelect = false;
			} else if (nMenuAction == 20199 || nMenuAction >= 20650
					&& nMenuAction <= 20653) {
				bottomBarHeight = globals.dpToPixels(60);
				bStockSelect = true;
				updateStockSelection(null, "", null);
			}
		}

		// 创建表格内容view
		contentRect = new PageConfig(baseBounds.left, baseBounds.top, baseBounds.width,
				baseBounds.height - buttonHeight - nBarHeight - keyHeight
						- nCheckHeight - bottomBarHeight);

		LinearLayout nestedLayout = new LinearLayout(getContext());
		nestedLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), contentRect.getHeight()));

		int nID = state.pageId;
		contentView = (ScrollableTableView) parent.actionHelper
				.createPageView(AppController.currentActivity, parent, nID,
						contentRect, false, false);
		nestedLayout.addView(contentView);
		this.addView(nestedLayout);
		// 监听表格选中行，更新底部行情栏
		if (bStockSelect) {
			// Only pages that have the quote bar listen for row selection; other pages never
			// change the stock fields from the table.
			contentView.setTableSelectListener(contentListener);
		}
		// 如果按钮数据不为空
		if (buttonData != null && buttonData.length > 0) {

			HorizontalScrollView scroll = null;
			// 如果按钮超过3个则使用滚动
			if (buttonData.length > 3) {
				scroll = new HorizontalScrollView(this.getContext());
				scroll.setLayoutParams(new LinearLayout.LayoutParams(
						getContentWidth(), buttonHeight));
			}

			LinearLayout bottomLayout = new LinearLayout(getContext());
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
					getContentWidth(), buttonHeight));
			bottomLayout.setMinimumWidth(getContentWidth());
			bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			Button view = null;
			for (int n = 0; n < buttonData.length; n++) {
				view = new Button(this.getContext());
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				params.weight = 1f;
				// In tab mode 1602 sync pages use the quote-bottom background with no spacing;
				// every other case pads the row and puts a left margin before each button except
				// the first.
				if (AppController.appState.tabCount == 1602) {
					if (globals.isSyncId(state.pageId)) {
						view.setBackgroundResource(QuoteUtils.getDrawableId(
								this.getContext(), "tzt_hqbottombtnbg"));
					} else {
						bottomLayout.setPadding(pixelPadding, 0, pixelPadding,
								0);
						params.setMargins(n == 0 ? 0 : pixelPadding, 0, 0, 0);
						view.setBackgroundResource(QuoteUtils.getDrawableId(
								this.getContext(), "tzt_bottombtnbarbg"));
					}
				} else {

					bottomLayout.setPadding(pixelPadding, 0, pixelPadding, 0);
					params.setMargins(n == 0 ? 0 : pixelPadding, 0, 0, 0);
					view.setBackgroundResource(QuoteUtils.getDrawableId(
							this.getContext(), "tzt_bottombtnbarbg"));
				}

				view.setLayoutParams(params);
				view.setFocusable(true);
				view.setTextColor(0xFFf0f0f0);
				// The tag holds the button index as text; selectButton matches it against
				// positions in buttonList.
				view.setTag(n);
				view.setText(buttonData[n][0]);
				// 行情页面没有默认的按钮
				if (!globals.isSyncId(state.pageId) && n == 0) {
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					view.requestFocusFromTouch();
					view.setSelected(true);
					firstButton = view;
				}
				
				
				/** 添加点击事件 */
				view.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View nview) {
						// 点击索引
						selectedButton = (Button) nview;
						int nIndex = selectButton((Button) nview);
						// 行情界面不如此设置
						if (!globals.isSyncId(state.pageId) && nIndex != 0) {
							firstButton.setSelected(false);
						}
						// 取得执行命令
						String sCommand = buttonData[nIndex][1];
						// Entries with an empty command only change the selection and send nothing
						// to the table.
						if (sCommand.length() > 0) {
							if (AppController.appState.tabCount == 2800
									&& state.pageId == 1516) {
								KeyButton keyBtn = new KeyButton("", sCommand,
										new PageConfig(0, 0, 0, 0), 0);
								contentView.onCommand(keyBtn);
							} else if (globals.isSyncId(state.pageId)) {
								// 保存参数
								String sContentKey = buttonData[nIndex][0];
								QuoteUtils.writeSetting("PARAM_TITLE",
										sContentKey);
								QuoteUtils.writeSetting("PARAM_HQMENUACTION",
										sCommand);
								// Rows built by onRefreshNewest always have four columns, so the
								// sort key is saved for them.
								if (buttonData[nIndex].length >= 4) {
									QuoteUtils.writeSetting("PARAM_SORT",
											buttonData[nIndex][3]);
								}
								globals.fillInfoParams(QuoteUtils
										.parseIntOrDefault(buttonData[nIndex][1])
										, nIndex, state.menuRows);
								// fillInfoParams runs before the table takes the command.
								contentView.onCommand(new KeyButton("", sCommand + "",
										new PageConfig(0, 0, 0, 0), 0));
							} else {
								KeyButton keyButton = new KeyButton("",
										sCommand, new PageConfig(0, 0, 0, 0), 0);
								contentView
										.onCommand(keyButton);
							}

						}

					}
				});
				bottomLayout.addView(view);
				buttonList.addElement(view);
			}

			// The row goes into the scroll view only when one was created above, i.e. for more
			// than three buttons.
			if (buttonData.length > 3 && scroll != null) {
				scroll.setHorizontalScrollBarEnabled(false);
				scroll.addView(bottomLayout);
				this.addView(scroll);
			} else {
				this.addView(bottomLayout);
			}

		}

		// 添加快捷板功能
		if (stockBar != null) {
			// The quick-stock bar is wrapped in a full-width row one bar tall and added last, at
			// the bottom of the page.
			LinearLayout line = new LinearLayout(getContext());
			line.setLayoutParams(new LinearLayout.LayoutParams(
					getContentWidth(), AppController.getScreenLeft()));
			line.addView(stockBar);
			this.addView(line);
		}

	}

	/**
	 * 装载通用按钮页
	 */
	@Override
	public void loadCommonButtons() {
		// Handled codes load buttons from a system-settings node; sync pages load them from menu
		// rows stored in settings; any other page keeps buttonData as it is.
		if (globals.isHandledCode(state.pageId)) {
			loadSearchButtons();
		} else if (globals.isSyncId(state.pageId)) {
			onRefreshNewest();
		}
	}

	/**
	 * 装载菜单按钮数据
	 */
	public void onRefreshNewest() {
		// 取得菜单列表数据
		String s = QuoteUtils.readSetting("PARAM_HQMENUBUTTONS", true);

		// 如果字符串为空则直接返回
		if (QuoteUtils.isEmptyString(s)) {
			return;
		}

		// 解析buttons
		int nRows = LinkRequest.countChar(s, 13);
		state.menuRows = LinkRequest.splitRows(s, nRows);
		// The parsed rows are also kept in state.menuRows for fillInfoParams when a button is
		// clicked.
		buttonData = new String[state.menuRows.length][4];
		// 解析key列
		for (int n = 0; n < state.menuRows.length; n++) {
			// Column 2 is the label and column 3 the command sent on click; column 5 is later
			// saved as the sort setting.
			buttonData[n][0] = state.menuRows[n][2]; // name
			buttonData[n][1] = state.menuRows[n][3];
			buttonData[n][2] = state.menuRows[n][4];
			buttonData[n][3] = state.menuRows[n][5];
		}
	}

	/**
	 * 装载查询按钮
	 */
	public void loadSearchButtons() {
		// Any page id not listed below keeps this default node.
		String nodeName = "searchcommon";
		switch (state.pageId) {
		case 2106:
		{
			if (AppController.appState.tabCount == 1100) {
				nodeName = "queryzhijin";
			}
		}
			break;
		case 2107:
			nodeName = "searchstock";
			break;
		case 2105:
		case 2108:
		case 2624:
		case 2625:
		case 3001:
		case 3002:
		case 4254:
		case 4375:
		case 4654:
		case 4655:
			nodeName = "searchcancel";
			break;
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2141:
		case 2153:
		case 2154:
		case 2155:
		case 2520:
		case 2521:
		case 2523:
		case 2528:
		case 2529:
		case 2534:
		case 2535:
		case 2622:
		case 2623:
		case 2626:
		case 2655:
		case 3004:
		case 3013:
		case 3504:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4051:
		case 4052:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4087:
		case 4088:
		case 4090:
		case 4093:
		case 4094:
		case 4102:
		case 4113:
		case 4125:
		case 4127:
		case 4131:
		case 4132:
		case 4157:
		case 4158:
		case 4162:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4352:
		case 4353:
		case 4363:
		case 4383:
		case 4384:
		case 4618:
		case 4620:
		case 4621:
		case 4638:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12384:
		case 12365:
		case 13450:
		case 13451:
		case 13453:
			nodeName = "searchcommon";
			break;
		case 2519:
		case 2522:
		case 4124:
		case 4126:
		case 4155:
		case 4156:
		case 4358:
		case 4362:
		case 4616:
		case 4619:
		case 4694:
		case 13452:			
			nodeName = "fundcancel";
			break;
		case 2515:
		case 4160:
			nodeName = "fundfenhong";
			break;
		case 2525:
			nodeName = "fundjingzhi";
			break;
		case 2524:
			nodeName = "fundzhuanhuan";
			break;
		case 2526:
		case 2530:
		case 4161:
			nodeName = "fundkaihusearch";
			break;
		case 2533:
		case 2670:
		case 4159:
		case 4361:
			nodeName = "fundsearchfund";
			break;
		case 2617:
			nodeName = "funddingshidinge";
			break;
		case 2616:
		case 3517:
		case 3518:
		case 3519:
			nodeName = "fundxianjinguanjia";
			break;
		case 2602:
			nodeName = "funddingtou";
			break;
		case 2603:
			nodeName = "fundkedingtou";
			break;
		case 2607:
			nodeName = "fundyidingtou";
			break;
		case 2612:
			nodeName = "tradekaihubar";
			break;
		case 2139:
			nodeName = "multmoneycollection";
			break;
		case 2146:
			nodeName = "searchmyinfo";
			break;
		case 2654:
			if (AppController.appState.tabCount == 2500) {
				nodeName = "searchcommon";
			} else {
				nodeName = "searchcancel";
			}
			break;
		case 2609:
		case 2610:
		case 2611:
		case 2613:
		case 2614:
			nodeName = "tradyijianbar";
			// Page 2613 shows no buttons when the stored display setting is "1120"; the empty node
			// name skips loading below.
			if (state.pageId == 2613) {
				String nShow = QuoteUtils.readSetting("PARAM_YIJIAN_XIANSHI", false);
				if (nShow.equals("1120")) {
					nodeName = "";
				}
			}
			break;
		case 2656:
			if (AppController.appState.tabCount == 1600
					|| AppController.appState.tabCount == 1602
					|| AppController.appState.tabCount == 2100
					|| AppController.appState.tabCount == 2101) {
				nodeName = "searchcancel";
			} else {
				nodeName = "searchcommon";
			}
			break;
		case 1063:
			nodeName = "fundduoguyibar";
			break;
		case 1071:
			nodeName = "searchstockinfo";
			break;
		case 1064:
		case 1065:
		case 1066:
		case 1067:
			nodeName = "fundlicaibar";
			break;
		case 3502:
			nodeName = "tradebjhgtiqiangouhui";
			break;
		case 3503:
		case 3509:
			nodeName = "tradebjhgweituochaxun";
			break;
		case 3508:
			nodeName = "tradebjhgkexuanchanpin";
			break;
		case 3510:
			nodeName = "tradebjhgxuzhuozhongzhi";
			break;
		case 3511:
			nodeName = "tradebjhgdaeyuyuezhongzhi";
			break;
		case 3512:
			nodeName = "tradebjhgyuyuetiqiangouhui";
			break;
		case 3520:
			nodeName = "tianhuibaoxingkaihuigou";
			break;
		case 3521:
			nodeName = "tianhuibaobuzaixuzhuo";
			break;
		case 3522:
			nodeName = "tianhuibaotiqianhuigou";
			break;
		case 3523:
			nodeName = "tianhuibaotiqianhuigouyuyue";
			break;
		case 3524:
			nodeName = "tianhuibaodailiweituo";
			break;
		case 4007:
		case 4010:
			nodeName = "traderzrqcancel";
			break;
		case 4008:
			if (AppController.appState.tabCount == 1100) {
				nodeName = "traderzrqchaxunfund";
			} else {
				nodeName = "searchcommon";
			}
			break;
		case 4009:
			if (AppController.appState.tabCount == 1100) {
				nodeName = "traderzrqchaxungupiao";
			} else {
				nodeName = "searchcommon";
			}
			break;
		case 4028:
		case 4050:
		case 4056:
			nodeName = "searchcancel";
			break;
		case 4084:
			nodeName = "traderzrqyybdxxcx";
			break;
		case 4085:
			nodeName = "traderzrqyyhycx";
			break;
		case 4117:
			nodeName = "searchinquirytellermoneybar";
			break;
		case 4351:// 电子合同
			nodeName = "funddianzihetong";
			break;
			case 20053:
				nodeName = "fundotcfenesearch";
				break;
			case 20050:
			case 20013:
				nodeName = "searchcommon";
				break;
			// OTC撤单
			case 20051:
			case 20052:
				nodeName = "fundotcchedan";
				break;
			default:
				break;
		}

		// With an empty node name buttonData is left unchanged, so the page may still show buttons
		// from earlier data.
		if (nodeName.length() > 0) {
			String nDefaultData = AppController.getSystemSettings().getValue(
					nodeName, 9);
			buttonData = QuoteUtils.parseCodeTable(nDefaultData);
		}
	}

	/**
	 * 是否下面提示框第一行是代码框
	 * 
	 * @param pageId
	 *            页面顺序号
	 * @return 允许否
	 */
	public boolean isKeyAllowed(int pageId) {
		// Only page 4084 gets the product-code input in place of a tip.
		switch (pageId) {
		case 4084:
			return true;
		}
		return false;
	}

	/**
	 * 界面下面是否需要提示字符串
	 * 
	 * @param pageId
	 *            页面顺序号
	 * @return 需要的提示字符串
	 */
	public String getTipKey(int pageId) {
		switch (pageId) {
		case 13451:
			// 每周查询界面
			return "tzt_dkry_weekquerynote";
		case 13450:
			// 每日查询界面
			return "tzt_dkry_dayquerynote";
		case 13452:
			// 每周撤回查询界面
			return "tzt_dkry_weekwithdrawnote";
		}
		// An empty key tells onShow to add no tip text.
		return "";
	}

	/**
	 * 选择按钮
	 * 
	 * @param view
	 *            视图
	 * @return 选中按钮的索引
	 */
	public int selectButton(Button view) {
		Button buttonBar = null;
		int nIndex = 0;
		// Enables touch focus only on the clicked button and disables it on all others; returns 0
		// when no tag matches.
		for (int n = 0; n < buttonList.size(); n++) {
			if (view.getTag().toString().equals(n + "")) {
				if (!globals.isSyncId(state.pageId)) {
					buttonBar = (Button) buttonList.elementAt(n);
					buttonBar.setFocusableInTouchMode(true);
					buttonBar.requestFocus();
					nIndex = n;
				} else {
					nIndex = n;
				}
			} else {
				buttonBar = (Button) buttonList.elementAt(n);
				buttonBar.setFocusableInTouchMode(false);
			}
		}
		return nIndex;
	}

	/**
	 * 创建展期合约筛选栏
	 * 
	 * @param aheight
	 *            自定义高度
	 * @return 布局
	 */
	public LinearLayout createCheckboxBar(int aheight) {
		LinearLayout lineLayout = createRowLayout(0, 0);
		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), aheight));
		// Uses hash codes as view ids so the bar and its checkbox get ids without a resource file.
		lineLayout.setId(lineLayout.hashCode());
		// 创建复选框
		CheckBox checkBox = new CheckBox(lineLayout.getContext());
		checkBox.setId(checkBox.hashCode());
		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		checkBox.setLayoutParams(timeParam);
		checkBox.setChecked(isExpanded);
		checkBox.setTextColor(Color.WHITE);
		checkBox.setText("  仅显示申请展期合约");
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Stores "1" or "0" and re-queries at once so the table shows only, or no longer
				// only, the matching contracts.
				String nShow = isChecked ? "1" : "0";
				QuoteUtils.writeSetting("PARAM_ZRT_ZANQIHEYUESETTING", nShow);
				contentView.requestData(true);
			}
		});
		lineLayout.addView(checkBox);

		return lineLayout;
	}

	/**
	 * 股票代码框
	 */
	public LinearLayout createStockCodeBar() {
		QuoteUtils.readSetting("PARAM_ZRT_STOCKCODESETTING", true);
		LinearLayout barLayout = createRowLayout(0, 0);
		barLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), AppController.getScreenLeft()));
		barLayout.setId(barLayout.hashCode());
		// 添加代码框
		TextView title = createSizedView("产品代码 ", Color.WHITE,
				globals.mainFontSize,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		title.setId(title.hashCode());
		tztEditText stockCodeT = createEditText("",
				LinearLayout.LayoutParams.WRAP_CONTENT,
				AppController.getScreenLeft());

		LinearLayout.LayoutParams editLayout = (LinearLayout.LayoutParams) stockCodeT
				.getLayoutParams();
		editLayout.topMargin = 5;
		editLayout.bottomMargin = 5;
		editLayout.leftMargin = 10;
		editLayout.weight = 1;
		stockCodeT.setLayoutParams(editLayout);
		stockCodeT.setId(stockCodeT.hashCode());

		// Codes are capped at six characters, which is the length the watcher waits for before it
		// queries.
		InputFilter[] filters = { new InputFilter.LengthFilter(6) };
		stockCodeT.setFilters(filters);
		// 监听输入
		addTextWatcher(stockCodeT);
		// Cleared so that the first full code typed always differs from stockCode and starts a
		// query.
		stockCode = "";
		barLayout.addView(title);
		barLayout.addView(stockCodeT);
		return barLayout;
	}

	/**
	 * 创建提示字符串文本
	 * 
	 * @param nMaxLine
	 *            提示字符串的最大行数
	 * @param nToatalHeight
	 *            scrollview的总高度
	 * @param sTip
	 *            提示字符串
	 * @return 返回创建的整个scrollview
	 */
	public View createTextScroll(int nMaxLine, int nToatalHeight, String sTip) {
		// 创建最外层ScrollView
		ScrollView textScroll = new ScrollView(this.getContext());
		LinearLayout.LayoutParams scrollLayout = new LinearLayout.LayoutParams(
				getContentWidth(), nToatalHeight);
		textScroll.setLayoutParams(scrollLayout);
		textScroll.setVerticalFadingEdgeEnabled(false);

		// 创建TextView
		TextView textNote = new TextView(this.getContext());
		LinearLayout.LayoutParams noteLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textNote.setLayoutParams(noteLayout);
		textNote.setPadding(pixelPadding, pixelPadding, pixelPadding,
				pixelPadding);
		textNote.setMinLines(nMaxLine);
		textNote.setTextSize(globals.mainFontSize);
		textNote.setGravity(Gravity.CENTER_VERTICAL);
		textNote.setText(sTip);

		textScroll.addView(textNote);

		return textScroll;
	}

	/**
	 * 编辑框绑定监听
	 */
	@Override
	public void addTextWatcher(final tztEditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = editText.getText().toString();
				QuoteUtils.writeSetting("PARAM_ZRT_STOCKCODESETTING", str);
				// A query runs only when a full six-character code differs from the last one, or
				// when the field is emptied to show all rows; refresh2 runs on every change.
				if (str != null && str.length() >= 6 && !str.equals(stockCode)) {
					stockCode = str;
					contentView.requestData(true);
				} else if (QuoteUtils.isEmptyString(str)) {
					stockCode = str;
					contentView.requestData(true);
				}
				refresh2();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void updateStockSelection(String[] rows, String sType, int[] minWidths) {
		// At least three columns are needed; the first is taken as the name and the last as the
		// code, e.g. a row of name, price, code gives the code from the third column.
		if(rows != null && rows.length > 2){
			stockName = rows[0];
			stockCode = rows[rows.length - 1];
			stockType = sType;
		}
		if(tableLayout == null){
			tableLayout = new TztTableFixLineLayout(getContext());
			tableLayout.setLayoutParams(new LinearLayout.LayoutParams(
					getContentWidth(), bottomBarHeight));
			tableLayout.setGravity(Gravity.CENTER);
			tableLayout.setBackgroundColor(Color.rgb(32, 32, 32));
			tableLayout.setSize(getContentWidth(), bottomBarHeight);
			tableLayout.setOnClickListener(clickListener);
			addView(tableLayout);
		} else if (tableLayout.getParent() == null) {
			addView(tableLayout);
		}
		// Rows may be null when the bar is first shown with no data.
		tableLayout.bindData(rows, minWidths);
	}
}
