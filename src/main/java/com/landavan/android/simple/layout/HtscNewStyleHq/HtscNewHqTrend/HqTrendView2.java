/*
 * Loads and draws one of several quote panels for a single stock, picked by pageInfo.pageId.
 * setEnabled builds a LinkRequest whose action depends on the page, and serialize fills that
 * action's parameters. parse decodes the answer into gridText, colors and pageInfo, then derives
 * columnWidths and visibleWidths. onDraw hands the page to its drawing routine. firstColumn,
 * lastColumn and allColumnsFit form a horizontal window over the table columns: fitColumns
 * recomputes it, and key codes 21 and 22 in handleKey move it. For page 1251 without level-2 data,
 * onDraw, handleKey, reset and resetState all fall back to the superclass.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

import java.util.Vector;

/**
 * Trend view whose behaviour follows pageInfo.pageId. Pages 1250, 1251, 1252 and 1258 each send
 * their own request action and draw their own panel, 1253 builds its panels locally, and 1251
 * defers to the base class without level 2 data.
 */
public class HqTrendView2 extends HqTrendForm {

	/**
	 * previousTapTime holds the down time of the last tap that landed in priceRect or volRect, and
	 * currentTapTime holds the current gesture's down time. Zero means no earlier tap. Both rects
	 * share these fields, so a tap on one followed quickly by a tap on the other also counts as a
	 * double tap.
	 */
	private long previousTapTime = 0;
	private long currentTapTime = 0;

	/**
	 * 用于动态处理表格
	 */

	protected Vector headerLines; // 换行后的文本
	/**
	 * Both Vectors hold the output of wrapLines, set in onPrepare for page 1250. drawDepthPanel
	 * draws the raw headerText and footerText arrays, not these wrapped vectors.
	 */
	protected Vector footerLines;
	/**
	 * Holds either the placeholder table from onPrepare or the merged grid from parseGridResponse.
	 * Every parse that reaches the width step measures it again.
	 */
	private String gridText[][]; // 表格显示文本
	/**
	 * Only set in onPrepare for page 1250. drawDepthPanel reads its rows 3 and 4 to colour the
	 * label cells.
	 */
	private int gridColors[][]; // 文本显示色
	private int columnWidths[]; // 表格每列的宽度
	/**
	 * Holds one entry per column from firstColumn to lastColumn inclusive, each widened by an
	 * equal share of the leftover space.
	 */
	private int visibleWidths[]; // 实际显示时每列的宽度
	/**
	 * Form the window of visible columns: handleKey moves firstColumn, and fitColumns sets
	 * lastColumn.
	 */
	private int firstColumn = 0, lastColumn = 0;
	/**
	 * fitColumns sets this to true when every column from firstColumn onward fits. While it is
	 * true, key 22 does nothing.
	 */
	private boolean allColumnsFit = false;

	/**
	 * drawDepthPanel draws these values right-aligned in the lower left block, in rise colour.
	 */
	private String headerText[];

	/**
	 * drawDepthPanel draws these values right-aligned in the upper left block, in fall colour.
	 */
	private String footerText[];

	/**
	 * pageId is assigned before onPrepare runs, because onPrepare chooses its placeholder table
	 * from it.
	 */
	public HqTrendView2(Activity parent, View child, int id, PageConfig rc, StockItem stockItem) {
		super(parent, child, id, rc);
		// 设置页面标识
		this.pageInfo.pageId = id;
		// 设置股票代码及市场类型
		this.stockCode = stockItem.getCode();
		this.marketType = stockItem.getMarket();

		onPrepare();

	}

	/**
	 * When the view is busy, the style is updated first. A failed answer (negative errorNo) that
	 * wasn't quiet resets marketType to 0 and sends the page's request again through
	 * setEnabled(true). That repeat request is quiet, so a second failure does not trigger a third
	 * send. p is only read when value isn't -1.
	 */
	@Override
	public void addEntry(String name, int value, LinkRequest p) {
		if (this.busy) {
			setStyle(false, true, 100);
		}
		if (value != -1 && p.errorNo < 0 && !p.quiet) {
			this.marketType = 0;
			setEnabled(true);
		}
	}

	/**
	 * 设置额外的控制块和股票代码
	 */
	@Override
	public void onPageLoaded(PageConfig startConfig, String stockCode) {
		// A null config keeps the current layoutInfo. marketType goes back to 0, so the request
		// sent next carries NewMarketNo "0".
		if (startConfig != null)
			layoutInfo = startConfig;
		this.stockCode = stockCode;
		this.marketType = 0;
		setEnabled(true);
	}

	/**
	 * Picks a starting height per page and animates from a rectangle of that height at the
	 * layout's top to layoutInfo itself. Example: page 1252 with text height 14 gives (14+6)×13 =
	 * 260. If layoutInfo is 300 tall, the height stays 300, because the result is never allowed
	 * below the layout height.
	 */
	@Override
	public void resetState() {
		int newHeight = layoutInfo.height();
        switch(this.pageInfo.pageId) {
            case 1250:
                // The break inside this if leaves the whole switch, so until a parse has produced
                // widths the layout height is used unchanged.
                if(colors==null || columnWidths==null || visibleWidths==null)
                    break;
                setupTextPaint();
                // Uses 20 rows of text height plus 3, the same row height and row count that
                // drawDepthPanel draws.
                newHeight = 20*(measureTextHeight()+3);
                break;
            case 1251:
                // Without level-2 data the superclass does all the sizing, and the onStart call
                // below is skipped.
                if(hq2Level == false) {
                    super.resetState();
                    return;
                }
                newHeight = (measureTextHeight()+6)*21;
                break;
            case 1252:
                newHeight = (measureTextHeight()+6)*13;
                break;
            default:
                break;
        }
		if (newHeight < layoutInfo.height())
			newHeight = layoutInfo.height();
		this.startBounds = new PageConfig(layoutInfo.left, layoutInfo.top, layoutInfo.right, layoutInfo.top+newHeight);
		this.endBounds = layoutInfo;
		onStart();
	}

	// 内部显示数据方法
	@Override
	public void onDataChanged() {
	}

	/**
	 * busy is set before any branch, including page 1253, which rebuilds its panels locally and
	 * returns without a request. reset clears busy again. Pages outside the switch send nothing.
	 */
	@Override
	public void setEnabled(boolean state) {
		busy = true;
		LinkRequest p = null;
		switch (this.pageInfo.pageId) {
		case 1250:
			p = new LinkRequest(20115, 0, this);
			break;
		case 1251:
			p = new LinkRequest(43, 0, this);
			break;
		case 1252:
			p = new LinkRequest(20119, 0, this);
			break;
		case 1253:
			onPrepare();
			resetState();
			return;
		case 1258:
			p = new LinkRequest(20130, 0, this);
			break;
		default:
			break;
		}
		if (p != null) {
			// quiet takes the value of state. addEntry only resends after a non-quiet failure, so
			// requests from setEnabled(false) are the ones that can be retried.
			p.quiet = state;
			p.start();
		}
	}

	/**
	 * 焦点变化
	 */
	@Override
	public void onFocusChanged(boolean focused) {
		// Each focus change sends the page's request again. Gaining focus sends it quiet; losing
		// focus sends it non-quiet.
		super.onFocusChanged(focused);
		setEnabled(focused);
	}

	/**
	 * 解析盘口信息
	 */
	private boolean parseLongBlock(LinkRequest request) {
		// secondaryValues is replaced with 27 zeros before anything is checked, so earlier values
		// are lost even when the method returns false.
		secondaryValues = new long[27];
		// Without the 2013 protocol, the newly zeroed array is kept and the call counts as a
		// success.
		if (!AppController.protocol2013)
			return true;
		// The AccountIndex field carries Base64 text and is decoded in place. If the field is
		// missing, dataSize becomes -1 and the method fails.
		byte data[] = request.answer.getBytes("AccountIndex");
		if (data != null)
			data = Base64.decode(data, 0, data.length, Base64.DEFAULT);

		int dataSize = data != null ? data.length : -1;
		if (dataSize < 0)
			return false;
		// The block is only decoded in level-2 mode. Otherwise the call succeeds and the zeroed
		// array stays.
		if (hq2Level) {
			// The block must be 108 bytes, which is 27 fields of 4 bytes. Any other size turns
			// level-2 mode off for later calls as well as failing this one.
			if (dataSize != 108) {
				hq2Level = false;
				return false;
			}

			int pos = 0;
			// Each pass reads two 4-byte fields: i takes the values 0, 2, …, 24 and then 26. When
			// i reaches 26, a third read fills index 26. That makes 27 values and leaves pos at
			// 108, exactly the checked size.
			for (int i = 0; i < 27;) {
				secondaryValues[i++] = request.decodeBcdSum(data, pos, 4);
				pos += 4;
				secondaryValues[i++] = request.decodeBcdSum(data, pos, 4);
				pos += 4;
				if (i == 26) {
					secondaryValues[i++] = request.decodeBcdSum(data, pos, 4);
					pos += 4;
				}
			}
		}
		return true;
	}

	/**
	 * 解析表格数据
	 */
	private boolean parseGridResponse(LinkRequest request) {
		// ErrorNo is used as the row count for splitting. The answer stacks two halves vertically,
		// and they are placed side by side: with 10 rows of 3 cells, gridText gets 5 rows of 6
		// cells, and row i takes row 5+i in columns 3–5.
		pageInfo.rowCount = request.answer.getInt("ErrorNo");
		String temp = request.answer.getString("Grid");
		String gird[][] = LinkRequest.splitRows(temp, pageInfo.rowCount);

		int girdLength[] = new int[2];
		// An empty or null grid throws while the sizes are taken, and the method returns false.
		// gridText is assigned last inside the try, so it keeps its earlier table in that case.
		try {
			girdLength[0] = gird.length / 2;
			girdLength[1] = gird[0].length * 2;
			gridText = new String[girdLength[0]][girdLength[1]];
		} catch (Exception e) {
			return false;

		}
		int[] colorLength = { gird.length / 2, gird[0].length * 2 };
		// colors is replaced together with gridText so both have the same shape. Cells outside the
		// copied halves stay 0.
		colors = new int[colorLength[0]][colorLength[1]];
		for (int i = 0; i < gird.length / 2; i++) {
			for (int j = 0; j < gird[i].length; j++) {
				gridText[i][j] = gird[i][j];
				gridText[i][j + gird[i].length] = gird[gird.length/2+i][j];
				
				// In both halves, the first cell of each row after the header takes the background
				// colour and every other cell is light grey.
				colors[i][j] = colors[i][j + gird[i].length] = j == 0 && i != 0?this.backgroundColor:0xFFBBBBBB;
			}
		}
		// rowCount is halved to match the merged rows. With an odd count, integer division drops
		// the last split row, just as gird.length / 2 does in the copy loop.
		pageInfo.rowCount /= 2;

		int maxCount = request.answer.getInt("MaxCount");
		int calculated;
		// A positive MaxCount is added to pageInfo.maxCount, so it accumulates over answers. The
		// Level2Bin rows replace pageInfo.gridData.
		if (maxCount > 0) {
			pageInfo.maxCount += maxCount;
			temp = request.answer.getString("Level2Bin");
			pageInfo.gridData = LinkRequest.splitRows(temp, maxCount);
			// Every level row starts with the background colour, and those defaults are kept when
			// BinData is absent or empty.
			int[] levelColors = new int[pageInfo.gridData.length];
			for (int i = 0; i < levelColors.length; i++) {
				levelColors[i] = this.backgroundColor;
			}

			byte[] data = request.answer.getBytes("BinData");
			if (data != null)
				data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
			calculated = data != null ? data.length : -1;
			if (calculated > 0) {
				int pos;
				int count;
				// The first two bytes combine as byte0 × 100 + byte1; decoded values 1 and 23 give
				// 123. The per-row colour bytes follow from offset 2, one byte per level row.
				count = request.decodeBcdSum(data, 0, 1) * 100 + request.decodeBcdSum(data, 1, 1);
				pos = 2;

				for (int i = 0; i < levelColors.length; i++) {
					levelColors[i] = request.decodeBcdSum(data, pos++, 1);
				}
				setColorPalette(levelColors);
			}
		}
		// AccountIndex is read again, here as an int. The quote is only updated when the app has
		// an account and the index is positive.
		calculated = request.answer.getInt("AccountIndex");

		if (AppController.hasAccount && calculated > 0)
			appContext.updateQuote(request, this.marketType);
		return true;
	}

	/*
	 * 主力占比
	 */
	private boolean parseSummaryResponse(LinkRequest request) {

		// The grid must have exactly 5 rows of 4 cells: a header plus four categories. Anything
		// else is replaced by a zero-filled table of that shape, so drawFlowBars, which needs 5×4,
		// can still draw.
		pageInfo.rowCount = request.answer.getInt("ErrorNo");
		String temp = request.answer.getString("Grid");
		pageInfo.gridData = LinkRequest.splitRows(temp, pageInfo.rowCount);

		if (pageInfo.gridData == null || pageInfo.gridData.length != 4 + 1 || pageInfo.gridData[0].length != 3 + 1) {
			temp = "分类|流入(万元)|流出(万元)|净流入(万元)|\r\n" + "主力|" + "0.00|" + "0.00|" + "0.00|\r\n" + "机构|"
					+ "0.00|" + "0.00|" + "0.00|\r\n" + "大户|" + "0.00|" + "0.00|" + "0.00|\r\n" + "散户|" + "0.00|" + "0.00|"
					+ "0.00|\r\n";
			pageInfo.gridData = LinkRequest.splitRows(temp, pageInfo.rowCount);
		}
		// The answer's market number replaces marketType, and later requests send this value.
		this.marketType = request.answer.getInt("NewMarketNo");

		int calculated = request.answer.getInt("AccountIndex");
		if (AppController.hasAccount && calculated > 0)
			appContext.updateQuote(request, this.marketType);
		return true;
	}

	/**
	 * 解析报文接口
	 */
	@Override
	public synchronized void parse(LinkRequest request) {
		// The method is synchronized on the same object lock as the draw routines, so an answer is
		// never applied halfway through a drawing pass.
		switch (request.action) {
		case 43:
			// For action 43, the superclass handles the answer first. Only when level-2 mode is on
			// and the long block decodes does control reach the width step below. Otherwise the
			// level is reset, the answer is passed on, and widths are left as they were.
			// parseLongBlock may itself clear hq2Level.
			if (handleResponse(request) && hq2Level) {
				if (parseLongBlock(request)) {
					super.reset();
					break;
				}
				resetLevel();
				setResponse(request);
				return;
			}
			resetLevel();
			setResponse(request);
			return;
		case 20119:
			parseGridResponse(request);
			break;
		case 20130:
			parseSummaryResponse(request);
			break;
		default:
			break;
		}
		// Actions with no case here, such as 20115, parse nothing and only refresh the widths from
		// whatever gridText holds, which can be the onPrepare placeholder.
		if (gridText != null) {
			columnWidths = measureColumns(gridText);
		}

		if (columnWidths != null) {
			// The fit uses the current firstColumn, so a horizontally scrolled window is kept
			// across answers.
			visibleWidths = fitColumns(columnWidths);
		}

		setResponse(request);
	}

	/**
	 * 动态处理换行
	 */
	private Vector wrapLines(String lines[]) {
		// Wraps greedily. Each entry is followed by a space and measured with 6 extra pixels
		// against the available width. Example: if "a b " fits but "a b c " does not, the line "a
		// b " is stored and the next line starts with "c ". A null or empty array gives an empty
		// Vector.
		if (lines == null || lines.length == 0) {
			Vector emptyLines = new Vector();
			return emptyLines;
		}

		Vector wrappedLines = new Vector();
		String wrapped = "";
		float wordSize = 0;
		for (int i = 0; i < lines.length; i++) {
			wordSize = measureText(wrapped + lines[i] + " ") + 6;
			if (wordSize > getAvailableWidth()) {
				wrappedLines.addElement(wrapped);
				wrapped = "";
			}
			wrapped += lines[i] + " ";
		}

		// A trailing partial line is kept unless nothing was added since the last break.
		if (!wrapped.equals("")) {
			wrappedLines.addElement(wrapped);
		}

		return wrappedLines;
	}

	/**
	 * 拟合每列的宽度
	 */
	private int[] fitColumns(int widths[]) {
		// Sums widths from firstColumn until one overflows, then shares the leftover equally, less
		// 3 pixels per column. Example: 300 available with widths 100, 120, 90 overflows at the
		// third (310), so lastColumn = 1 and the total is 220. The share is (300 − 220) / 2 − 3 =
		// 37, giving 137 and 157.
		int fitWidths[];
		int i, totalWidth;
		int myTotalWidth;

		allColumnsFit = true;
		totalWidth = 0;

		// Determines number of columns that fits available width;
		for (i = firstColumn; i < widths.length; i++) {
			totalWidth += widths[i];
			// The first column after firstColumn that overflows is left out: lastColumn stops one
			// before it, and its width is taken back out of the total.
			if (totalWidth > getAvailableWidth() && i > firstColumn) {
				lastColumn = i - 1;
				totalWidth -= widths[i];
				allColumnsFit = false;
				break;
			}
		}
		if (allColumnsFit) {
			lastColumn = widths.length - 1;
		}
		// spread the remaining width over the visible columns
		myTotalWidth = (getAvailableWidth() - totalWidth)
				/ (lastColumn - firstColumn + 1) - 3;

		fitWidths = new int[lastColumn - firstColumn + 1];
		for (i = 0; i < fitWidths.length; i++) {
			fitWidths[i] = widths[i + firstColumn] + myTotalWidth;
		}

		return fitWidths;
	}

	/**
	 * 计算每列的宽度
	 */
	private int[] measureColumns(String rs[][]) {
		// Each column's width is the widest cell text plus 6 pixels, and a null cell counts as 0.
		// The column count comes from the first row, so every row must have at least that many
		// cells.
		if (rs == null) {
			return null;
		}

		int widths[] = new int[rs[0].length];

		int measuredWidth, currentWidth;
		for (int j = 0; j < widths.length; j++) {
			measuredWidth = 0;
			for (int i = 0; i < rs.length; i++) {
				if (rs[i][j] == null) {
					currentWidth = 0;
				} else {
					currentWidth = (int) measureText(rs[i][j]) + 6;
				}

				if (currentWidth > measuredWidth) {
					measuredWidth = currentWidth;
				}
			}
			widths[j] = measuredWidth;
		}
		return widths;
	}

	/**
	 * 配置报文参数接口
	 */
	@Override
	public byte[] serialize(LinkRequest request) {
		// Action 43 is serialized by the superclass. The other three actions only put named
		// parameters on the request and return null, as does any unknown action.
		switch (request.action) {
		case 43:
			return super.serialize(request);
		case 20115:
			return buildStockRequest(request);
		case 20119:
			return buildGridRequest(request);
		case 20130:
			return buildDealRequest(request);
		default:
			break;
		}
		return null;
	}

	/**
	 * 请求 20115 的参数
	 */
	private byte[] buildStockRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.putParam("StockCode", stockCode);
			request.putParam("Level", "");
			request.putParam("AccountIndex", appContext.getAccountIndex());
			request.putParam("NewMarketNo", marketType + "");
		} catch (Exception ex) {
			Logger.error("error", Logger.getStackTrace(ex));
		}

		return null;
	}

	/**
	 * 请求 20119 的参数
	 */
	private byte[] buildGridRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.putParam("StockCode", stockCode);
			// Asks for as many rows as are currently visible.
			request.putParam("MaxCount", getVisibleRowCount() + "");
			request.putParam("DeviceType", "0");
			request.putParam("AccountIndex", appContext.getAccountIndex());
			request.putParam("NewMarketNo", marketType + "");
		} catch (Exception ex) {
			Logger.error("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * 请求 20130 的参数
	 */
	private byte[] buildDealRequest(LinkRequest request) {
		try {
			request.onIdle();
			request.putParam("StockCode", stockCode);
			request.putParam("DeviceType", "0");
			request.putParam("AccountIndex", appContext.getAccountIndex());
			request.putParam("NewMarketNo", marketType + "");
		} catch (Exception ex) {
			Logger.error("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Page 1251 without level-2 data is drawn by the superclass. Every other page gets the
	 * background first, then its own panel; page 1253 gets only the background. Exceptions in a
	 * panel are swallowed, so whatever was drawn before the failure stays on screen.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if(hq2Level || this.pageInfo.pageId != 1251) {
			painter.setCanvas(canvas);
			setupPaint();
			drawBackground(true);
			try {
				switch(this.pageInfo.pageId) {
				case 1250:
					if(colors==null || columnWidths==null || visibleWidths==null)
						break;
					drawDepthPanel(painter);
					break;
				case 1251:
					if(colors==null || columnWidths==null || visibleWidths==null)
						break;
					// The hit rectangles are cleared before drawQuoteGrid rebuilds them. If it
					// returns early, they stay null and taps on them are ignored.
					headRect = null;
					priceRect = null;
					volRect = null;
					drawQuoteGrid(painter);
					break;
				case 1252:
					if(colors==null || columnWidths==null || visibleWidths==null)
						break;
					drawFlowPie(painter);
					break;
				case 1258:
					// No guard here: drawFlowBars checks the shape of pageInfo.gridData itself.
					drawFlowBars(painter);
					break;
				default:
					break;
				}//end switch
			} catch(Exception e) {}
		} else super.onDraw(canvas);
	}

	/**
	 * Commands 1100 and 1101 become key codes 19 and 20, which handleKey treats as moving the
	 * selected row up and down. Commands 1002 and 1021 go to setItemChecked unchanged.
	 */
	@Override
	public void onCommand(KeyButton kb) {
		switch (kb.value) {
		case 1002:
		case 1021:
			int newCommand = kb.value;
			setItemChecked(newCommand, false);
			break;
		case 1100:
			handleKey(19);
			break;
		case 1101:
			handleKey(20);
			break;
		default:
			super.onCommand(kb);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the superclass did not handle the event, nothing happens here. A vertical swipe
		// during MOVE marks scrolling, and an UP while scrolling skips all hit tests.
		if (!super.onTouchEvent(event)) {
			return false;
		} else {
			ViewGroupBase pv;
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isVerticalSwipe())
					scrolling = true;
				break;
			case MotionEvent.ACTION_UP:
				deltaX = 0;
				deltaY = 0;
				currentTapTime = event.getDownTime();
				if (!scrolling) {
					if (headRect != null
							&& headRect.contains((int) event.getX(), (int) event.getY())){
						//自选股事件
						StockItem tmp = new StockItem(this.serverCode, this.stockCode, this.marketType);
						// A tap on headRect adds or removes the stock from the app's page list,
						// depending on whether it is already there. It then restarts the refresh
						// timer with refreshInterval converted from seconds to milliseconds.
						boolean isStockInList = appContext.containsPage(tmp);
						appContext.addPage(isStockInList, tmp);
						startRefreshTimer(this, appContext.refreshInterval * 1000);
						refresh2();
					} else if (priceRect != null
							&& priceRect.contains((int) event.getX(), (int) event.getY())){
						// 双击判断：两次按下间隔小于 500 毫秒
						if(previousTapTime != 0 && previousTapTime != currentTapTime && (event.getDownTime()-previousTapTime) < 500)
						{
							// Inside a PadViewGroup, the parent switches stock directly. Otherwise
							// command 2103 is raised through setItemChecked.
							pv = appContext.toViewGroup(contentView);
							if (pv instanceof PadViewGroup) {
								PadViewGroup parent = (PadViewGroup) pv;
								parent.showPrevStock();
							} else 
								setItemChecked(2103, false);
						} 
						previousTapTime = currentTapTime;
					}else if (volRect != null
							&& volRect.contains((int) event.getX(), (int) event.getY())){
						// 双击判断：两次按下间隔小于 500 毫秒
						if(previousTapTime != 0 && previousTapTime != currentTapTime && (event.getDownTime()-previousTapTime) < 500)
						{
							// Mirrors the priceRect case, but it moves to the next stock, or
							// raises command 2104 outside a PadViewGroup.
							pv = appContext.toViewGroup(contentView);
							if (pv instanceof PadViewGroup) {
								PadViewGroup parent = (PadViewGroup) pv;
								parent.showNextStock();
							} else
								setItemChecked(2104, false);
						}
						previousTapTime = currentTapTime;
					}
				}
				// Scrolling is cleared on every UP, so the next gesture starts out counted as a
				// tap.
				scrolling = false;
				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Keys 19 and 20 move the selected row with wrap-around. With rowCount 5 and row 0 selected,
	 * key 19 gives -1, which wraps to 4. Key 4 goes back. Keys 21 and 22 slide the column window.
	 */
	@Override
	public void handleKey(int key) {
		if(hq2Level || this.pageInfo.pageId != 1251) {
			switch (key) {
			case 4:
				this.onBack();
	
				break;
			case 19:
				this.pageInfo.selectedIndex--;
				if (this.pageInfo.selectedIndex < 0) {
					this.pageInfo.selectedIndex = this.pageInfo.rowCount - 1;
				}
				break;
			case 20:
				this.pageInfo.selectedIndex++;
				if (this.pageInfo.selectedIndex >= this.pageInfo.rowCount) {
					this.pageInfo.selectedIndex = 0;
				}
				break;
			// The window moves left by one column, stopping at the first column, and is refitted.
			case 21: {
				firstColumn--;
				if (firstColumn < 0) {
					firstColumn = 0;
				}
				if (columnWidths != null)
					visibleWidths = fitColumns(columnWidths);
	
				break;
			}
			case 22: {
				// Nothing moves while every column fits or before widths exist. Once the window
				// already ends at the last column, or firstColumn passes the end, it wraps to the
				// first column. Example: with 6 columns, a window of 2–5 wraps to start at 0.
				if (allColumnsFit || columnWidths == null)
					return;
	
				firstColumn++;
	
				if (lastColumn == columnWidths.length - 1
						|| firstColumn >= columnWidths.length) {
					firstColumn = 0;
				}

				visibleWidths = fitColumns(columnWidths);
				break;
			}
			default:
				break;
			}
		} else super.handleKey(key);
	}

	/**
	 * Installs a placeholder table for pages 1250, 1251 and 1252 so widths and drawing have
	 * something to work with before any answer arrives. Other pages leave gridText unchanged.
	 */
	@Override
	public void onPrepare() {
		switch (this.pageInfo.pageId) {
		// For page 1250, drawDepthPanel draws rows 3 and 4 of this 5×4 table as the label rows of
		// the left blocks.
		case 1250:
			gridText = new String[][] { { "总买:", "", "均价:", "" },
					{ "单差:", "", "", "" }, { "总卖:", "", "均价:", "" },
					{ "买一", "", "手", "笔" },
					{ "卖一", "", "手", "笔" } };
			// Colours as parseGridResponse gives them: the first column of every row except the
			// header takes the background colour, all other cells light grey.
			gridColors = new int[gridText.length][gridText[0].length];
			for (int i = 0; i < gridColors.length; i++)
				for (int j = 0; j < gridColors[i].length; j++)
					gridColors[i][j] = j == 0 && i != 0 ? this.backgroundColor : 0xFFBBBBBB;
			// Each text is set to a single empty entry before wrapping.
			headerText = new String[] { "" };
			headerLines = wrapLines(headerText);
			footerText = new String[] { "" };
			footerLines = wrapLines(footerText);			
			break;
		case 1251:
			// The page 1251 placeholder is 19 rows of 5 cells. parse measures it for column widths
			// until a real grid replaces it.
			gridText = new String[][] {{"", "买盘", "", "卖盘", ""},
									{"-.-", "--", "一", "-.-", "--"},
									{"-.-", "--", "二", "-.-", "--"},
									{"-.-", "--", "三", "-.-", "--"},
									{"-.-", "--", "四", "-.-", "--"},
									{"-.-", "--", "五", "-.-", "--"},
									{"-.-", "--", "六", "-.-", "--"},
									{"-.-", "--", "七", "-.-", "--"},
									{"-.-", "--", "八", "-.-", "--"},
									{"-.-", "--", "九", "-.-", "--"},
									{"-.-", "--", "十", "-.-", "--"},
									{"最新", "--", "", "现手", "--"},
									{"均价", "--", "", "总手", "--"},
									{"涨跌", "--", "", "总额", "--"},
									{"幅度", "--", "", "换手", "--"},
									{"开盘", "--", "", "昨收", "-.-"},
									{"最高", "--", "", "最低", "-.-"},
									{"委比", "--", "", "委差", "--"},
									{"内盘", "--", "", "外盘", "--"}
			};
			break;
		case 1252:
			// drawFlowPie reads rows 0–5 of this table for its two-sided summary, and columns 2
			// and 5 from row 2 onward for the slices.
			gridText = new String[][] { { "", "总买", "", "", "总卖", "" },
					{ "共", "--", "--%", "共", "--", "--%" },
					{ "特大", "--", "--%", "特大", "--", "--%" },
					{ "大单", "--", "--%", "大单", "--", "--%" },
					{ "中单", "--", "--%", "中单", "--", "--%" },
					{ "小单", "--", "--%", "小单", "--", "--%" },
					{ "大笔买入", "0", "", "", "特大被动买", "405手" },
					{ "大笔卖出", "0", "", "", "特大主动买", "405手" },
					{ "急速拉升", "0", "", "", "特大被动买", "405手" },
					{ "猛烈打压", "0", "", "", "特大主动卖", "405手" },
					{ "特大主动买", "0", "1553手", "", "特大被动买", "405手" },
					{ "特大主动卖", "0", "", "", "特大被动买", "405手" },
					{ "特大被动买", "0", "", "", "特大被动买", "405手" },
					{ "特大被动卖", "0", "", "", "特大被动卖", "405手" },
					{ "特大挂买", "0", "", "", "特大被动买", "405手" },
					{ "特大挂卖", "0", "", "", "特大挂卖", "405手" },
					{ "拖拉机挂买", "0", "", "", "特大挂卖", "405手" },
					{ "拖拉机挂卖", "0", "", "", "拖拉机挂卖", "405手" }
			};
			break;
		default:
			break;
		}
	}
	
	/**
	 * Except for page 1251 without level-2 data, a reset clears busy and recomputes the size. The
	 * view is then notified through onDataChanged when the app allows a request for this page and
	 * the pending response.
	 */
	@Override
	public void reset() {
		if(hq2Level || this.pageInfo.pageId != 1251) {
			this.busy = false;
			resetState();
			if (appContext.isRequestAllowed(this.pageInfo.pageId, pendingResponse))
				onDataChanged();
		} else super.reset();
	}

	/*
	 * 画盘口报价表
	 */
	public synchronized void drawQuoteGrid(CanvasPainter painter) 
	{
		// Reads the superclass's texts and colors as three parallel rows of at least 37 cells.
		// Only i from 0 to 19 draws anything. The left pair shows cells 2–3 at i = 2 and cells
		// 4–16 for i from 3 to 15. The right triple shows cells 27–31 for i from 0 to 4, 17–26 for
		// i from 5 to 14, and 36 down to 32 for i from 15 to 19.
		if (texts == null)
			return;
		
		if (texts[0] == null)
			return;
		
		int lclyframe = 0 - this.getScrollOffsetY();
		int columnWidth = getAvailableWidth()/5;
		int col1x = 0,
				col2x = col1x + columnWidth;
		int col3x = col1x + columnWidth * 2;
		int col5x = col1x + (getAvailableWidth() - 6);
		int col4x = col1x + columnWidth * 3;
		
		int rowCount = texts.length;
		
		int firstRow = (pageSize * (pageLevel - 1)) + 2;
		int lastRow = rowCount - 1;
		if (pageLevel == 3 && firstRow > lastRow) {
		}
		int columnCount = texts[0]!=null ? texts[0].length : 0;//取得表格数组的列数
		
		 setupTextPaint();
	     int rowHeight = measureTextHeight()+6;
	     int temp2 = 0;
	     int rowOffset = 0;

	
	     for (int i = 0; i < 100; i++)
	     {
	    	try {
	    		// lineSpacing is added after each row, so row i sits at (i + 1) × rowHeight + i ×
	    		// lineSpacing below the scroll offset.
	    		int driftTop = (i + 1) * rowHeight + lclyframe + rowOffset;
				// With fewer than 37 cells the loop stops on its first pass, before the header,
				// because indexes reach 36.
				if(columnCount<37)
					break;
				if(i==0)
				{
					// The header draws from the first row's baseline. For i = 0, driftTop2 equals
					// driftTop because no line spacing has been added yet.
					drawHead(painter, driftTop, lclyframe, col3x, rowHeight);
					setupTextPaint();
					
					int driftTop2 = lclyframe + rowHeight;
					painter.setColor(colors[0][i+27]);
					painter.drawText(texts[0][i+27], col3x, driftTop2,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+27]);
					painter.drawText(texts[1][i+27], col4x, driftTop2,Paint.Align.LEFT);
					painter.setColor(colors[2][i+27]);
					painter.drawText(texts[2][i+27], col5x, driftTop2,Paint.Align.RIGHT);
				}
				else if(i==1)
				{
					
					painter.setColor(colors[0][i+27]);
					painter.drawText(texts[0][i+27], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+27]);
					painter.drawText(texts[1][i+27], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+27]);
					painter.drawText(texts[2][i+27], col5x, driftTop,Paint.Align.RIGHT);
				}
				else if (i==2) 
				{
					painter.setColor(colors[2][2]);
					painter.drawText(texts[2][2], 3, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[2][3]);
					painter.drawText(texts[2][3], col2x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[0][i+27]);
					painter.drawText(texts[0][i+27], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+27]);
					painter.drawText(texts[1][i+27], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+27]);
					painter.drawText(texts[2][i+27], col5x, driftTop,Paint.Align.RIGHT);
				}
				else if (i < 5) {
					if(i+1 < 17)
					{
						painter.setColor(colors[0][i+1]);
						painter.drawText(texts[0][i+1], 3, driftTop,Paint.Align.LEFT);
						
						painter.setColor(colors[2][i+1]);
						painter.drawText(texts[2][i+1], col2x, driftTop,Paint.Align.LEFT);
					}
						

					painter.setColor(colors[0][i+27]);
					painter.drawText(texts[0][i+27], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+27]);
					painter.drawText(texts[1][i+27], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+27]);
					painter.drawText(texts[2][i+27], col5x, driftTop,Paint.Align.RIGHT);
				}
				else if (i < 10) {
					if(i+1 < 17)
					{
						painter.setColor(colors[0][i+1]);
						painter.drawText(texts[0][i+1], 3, driftTop,Paint.Align.LEFT);
						
						painter.setColor(colors[2][i+1]);
						painter.drawText(texts[2][i+1], col2x, driftTop,Paint.Align.LEFT);
					}
					painter.setColor(colors[0][i+17-5]);
					painter.drawText(texts[0][i+17-5], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+17-5]);
					painter.drawText(texts[1][i+17-5], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+17-5]);
					painter.drawText(texts[2][i+17-5], col5x, driftTop,Paint.Align.RIGHT);
					if(i==9)
					{
						// priceRect spans from the top down to row 9. volRect later reuses its
						// bottom, so priceRect must be set first in the same pass.
						priceRect = new PageConfig(col3x,0 - this.getScrollOffsetY(),getAvailableWidth(),driftTop);
						painter.setColor(0xFF2B2B2B);
						painter.drawLine(col3x, driftTop + 6,getAvailableWidth()-3,driftTop+6);
					}
				} 
				else if (i < 15) {
					if(i+1 < 17)
					{
						painter.setColor(colors[0][i+1]);
						painter.drawText(texts[0][i+1], 3, driftTop,Paint.Align.LEFT);
						
						painter.setColor(colors[2][i+1]);
						painter.drawText(texts[2][i+1], col2x, driftTop,Paint.Align.LEFT);
					}
					painter.setColor(colors[0][i+17-5]);
					painter.drawText(texts[0][i+17-5], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+17-5]);
					painter.drawText(texts[1][i+17-5], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+17-5]);
					painter.drawText(texts[2][i+17-5], col5x, driftTop,Paint.Align.RIGHT);
				} 
				else if(i<20)
				{
					// temp2 makes the right-side index fall as i rises. At i = 15 it is 15, giving
					// cell 36. Each row then adds 2, so i = 16 gives 16 + 36 − 17 = 35, and so on
					// down to 32 at i = 19.
					if(i==15)
						temp2 = i;
					if(i+1 < 17)
					{
						painter.setColor(colors[0][i+1]);
						painter.drawText(texts[0][i+1], 3, driftTop,Paint.Align.LEFT);
						
						painter.setColor(colors[2][i+1]);
						painter.drawText(texts[2][i+1], col2x, driftTop,Paint.Align.LEFT);
					}
					painter.setColor(colors[0][i+36-temp2]);
					painter.drawText(texts[0][i+36-temp2], col3x, driftTop,Paint.Align.LEFT);
					
					painter.setColor(colors[1][i+36-temp2]);
					painter.drawText(texts[1][i+36-temp2], col4x, driftTop,Paint.Align.LEFT);
					painter.setColor(colors[2][i+36-temp2]);
					painter.drawText(texts[2][i+36-temp2], col5x, driftTop,Paint.Align.RIGHT);
					temp2 = temp2 + 2;
					if(i==19)
					{
						// volRect covers the right columns from priceRect's bottom down to row 19,
						// so the two double-tap areas stack without a gap.
						volRect = new PageConfig(col3x,this.priceRect.bottom,
								getAvailableWidth(),driftTop);
					}
				}
				else {
					if(i+1 < 17)
					{
						painter.setColor(colors[0][i+1]);
						painter.drawText(texts[0][i+1], 3, driftTop,Paint.Align.LEFT);
						
						painter.setColor(colors[2][i+1]);
						painter.drawText(texts[2][i+1], col2x, driftTop,Paint.Align.LEFT);
					}
				}
				rowOffset = lineSpacing + rowOffset;
	    	} catch (Exception e) {
					// An exception, such as a missing cell, ends the loop, and later rows are not
					// drawn.
					break;
			}
	     }
	}
	
	/*
	 * 画买卖档位表
	 */
	private synchronized void drawDepthPanel(CanvasPainter painter) {
		// The left half shows the label rows and the footer and header numbers in a grid. The
		// right half lists 20 levels from texts and colors: sells ten to one, then buys one to
		// ten, split by a line.
		int bodyWidth = getAvailableWidth()/2;
		int columnWidth = (int)this.measureText("88888");
		// The cell count is how many "88888"-wide cells fit in half the width. If more than half a
		// cell is left over, one more cell is added and all cells narrow. Example: half width 200
		// with 70-pixel cells gives 2 cells with 60 left; 60 > 35, so 3 cells of 66.
		int columnCount = bodyWidth/columnWidth;
		if(bodyWidth%columnWidth > columnWidth/2) {
			columnCount++;
			columnWidth = bodyWidth/columnCount;
		}
		int rowHeight = this.measureTextHeight() + 3;
		resetPaint();
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(layoutInfo.left+bodyWidth-1, 0, layoutInfo.left+bodyWidth-1, rowHeight*20);
		painter.drawLine(0,1,layoutInfo.width(),1);
		painter.drawLine(0,rowHeight*20,layoutInfo.width(),rowHeight*20);		
		setupTextPaint();
		int offsetX = 0, offsetY = 0 + rowHeight;
		
		if(gridText!=null && gridText.length > 4)	{
			String content = "";
			for(int i=0;i<gridText[4].length;i++) 
				content += gridText[4][i];
			// The leftover width is split evenly after each label cell, so the row spans the half
			// width.
			int space = (bodyWidth - (int)measureText(content))/gridText[4].length;
			for(int i=0;i<gridText[4].length;i++) {
				painter.setColor(gridColors[4][i]);
				painter.drawText(gridText[4][i], offsetX, offsetY-3, Align.LEFT);
				offsetX += (int)measureText(gridText[4][i])+space;
			}
		}		
		resetPaint();
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(0, offsetY,bodyWidth, offsetY);
		setupTextPaint();
		offsetX = 0;
		offsetY += rowHeight;
		painter.setColor(QuoteUtils.colorFall);
		if(footerText!=null) {
			// At most 9 rows are drawn. Each value sits right-aligned at the end of its cell, and
			// a new row starts after every columnCount values. With 4 cells, values 0–3 fill the
			// first row.
			for(int i=0;i<Math.min(9*columnCount, footerText.length);i++) {
				offsetX += columnWidth -3;
				painter.drawText(footerText[i], offsetX, offsetY-3, Align.RIGHT);
				if(i>0 && (i+1)%columnCount==0) {
					offsetY += rowHeight;
					offsetX = 0;
				}
			}
		}
		resetPaint();
		// The lower block starts at row 10, whatever the upper block drew.
		offsetY = rowHeight*10;
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(0, offsetY,bodyWidth, offsetY);		
		setupTextPaint();
		offsetX = 0;
		offsetY += rowHeight;
		painter.setColor(QuoteUtils.colorRise);
		if(gridText!=null && gridText.length > 4) {
			String content = "";
			for(int i=0;i<gridText[3].length;i++) 
				content += gridText[3][i];
			int space = (bodyWidth - (int)measureText(content))/gridText[3].length;
			for(int i=0;i<gridText[3].length;i++)	{
				painter.setColor(gridColors[3][i]);
				painter.drawText(gridText[3][i], offsetX, offsetY-3, Align.LEFT);
				offsetX += (int)measureText(gridText[3][i])+space;
			}
		}		
		resetPaint();
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(0, offsetY,bodyWidth, offsetY);
		setupTextPaint();
		offsetX = 0;
		offsetY += rowHeight;
		painter.setColor(QuoteUtils.colorRise);
		if(headerText != null) {
			for(int i=0;i<Math.min(9*columnCount, headerText.length);i++) {
				offsetX += columnWidth -3;
				painter.drawText(headerText[i], offsetX, offsetY-3, Align.RIGHT);
				if(i>0 && (i+1)%columnCount==0) {
					offsetY += rowHeight;
					offsetX = 0;
				}
			}
		}
		resetPaint();
		offsetY = rowHeight*10;
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(0, offsetY,bodyWidth, offsetY);

		// The levels need the superclass's texts. A cell starting with "-" is shown as "--" for
		// the price or "0" for the volume.
		if(texts==null)
			return;
		setupTextPaint();
		int priceWidth = bodyWidth/3;
		offsetX = bodyWidth;
		offsetY = rowHeight;
		String headOrder[] = new String[]{"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二","卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
		for(int i=0;i<20;i++) {
			painter.setColor(colors[i][0]);
			painter.drawText(headOrder[i], offsetX, offsetY-3, Align.LEFT);
			painter.setColor(colors[i][1]);
			painter.drawText(texts[i][0].startsWith("-")?"--":texts[i][0], offsetX+priceWidth, offsetY-3, Align.LEFT);
			painter.setColor(colors[i][2]);
			painter.drawText(texts[i][1].startsWith("-")?"0":texts[i][1], offsetX + priceWidth*3-3, offsetY-3, Align.RIGHT);
			// After the tenth level, a line separates the sells from the buys.
			if(i==9) {
				resetPaint();
				painter.setColor(0xFF2B2B2B);
				painter.drawLine(offsetX, offsetY,2*bodyWidth, offsetY);
				setupTextPaint();
			}
			offsetY += rowHeight;
		}
	}

	/**
	 * Shortens a number string by its length. "123456789" has 9 characters and becomes "1.23亿".
	 * "123456" has 6 and becomes "12万". Strings of 5 characters or fewer are returned unchanged.
	 * Any sign or decimal point counts towards the length.
	 */
	private String formatAmount(String value) {
		if (value.length() > 8) {
			value = value.substring(0, value.length() - 8) + "."
					+ value.substring(value.length() - 8, value.length() - 6)
					+ "亿";
		} else if (value.length() > 5) {
			value = value.substring(0, value.length() - 4) + "万";
		}
		return value;
	}

	/**
	 * 画资金流饼图
	 */
	private synchronized void drawFlowPie(CanvasPainter painter) {
		// Draws a pie at the top left, a list of pageInfo.gridData rows to its right, and a
		// summary table below. The table has buys from columns 0–2 on the left and sells from
		// columns 3–5 on the right, for rows 1–5.
		if(gridText==null)
			return;
		int zero=0;
		resetPaint();
		// Despite its name, rowHeight is a horizontal step: one sixth of the width between text
		// columns.
		int rowHeight = layoutInfo.width()/6;
		int rows = gridText.length;
		int itemHeight = this.measureTextHeight() + 6;
		int totalHeight = (pageInfo.gridData!=null)
			?(pageInfo.gridData.length<5?5:pageInfo.gridData.length)
			:5;
		// The pie area starts at the smaller of the row-based height (at least 5 rows) and half
		// the width. It grows into vertical slack up to two fifths of the width. Example: 20-pixel
		// items, 400 width and 150 slack give min(150, 160) = 150.
		int descentHeight = Math.min(itemHeight * totalHeight, getAvailableWidth()/2);
		
		if (getContentWidth() - itemHeight * rows > descentHeight) {
			descentHeight = Math.min(getContentWidth() - itemHeight * rows,
					getAvailableWidth() * 2 / 5);
		}
		//边框
		int offsetY = descentHeight + 3 - getScrollOffsetY();
		resetPaint();
		painter.setColor(0xFF2B2B2B);
		painter.drawLine(0, offsetY, layoutInfo.width(), offsetY);
		// The centre divider spans 6 item rows: the header plus five categories.
		painter.drawLine(layoutInfo.width()/2, offsetY, layoutInfo.width()/2, offsetY + itemHeight*6);
		for(int i=0;i<rows;i++) {
			offsetY += itemHeight;
			painter.drawLine(0, offsetY, layoutInfo.width() - 3, offsetY);
		}//end for
		
		//绘制左边的文本信息
		setupTextPaint();
		int offsetX = layoutInfo.width()/4;
		offsetY = descentHeight + itemHeight - getScrollOffsetY();
		painter.setColor(0xFFBBBBBB);
		painter.drawText(gridText[0][1], offsetX, offsetY-3, Align.CENTER);
		offsetX = 3;
		offsetY += itemHeight;
		int offsetX2 = offsetX + rowHeight;
		int offsetX3 = offsetX2 + rowHeight;
		// The eight colours are used in order by the swatches, four on the left and then four on
		// the right, and by slices 0–7. Left row k gets slice k−2 and right row k gets slice k+2,
		// so each swatch matches its slice.
		int colors[] = new int[]{5246762, 209787968, 11874408, 14173059, 537905, 1403494, 2205853, 3002042};
		if(gridText!=null) {
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[1][0], offsetX, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			// Row 1 has no swatch. Its text starts at the left edge, while rows 2–5 are shifted
			// right past their swatch.
			painter.drawText(formatAmount(gridText[1][1]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[1][2], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[2][0], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[2][1]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[2][2], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[3][0], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[3][1]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[3][2], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[4][0], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[4][1]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[4][2], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[5][0], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[5][1]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[5][2], offsetX3, offsetY-3, Align.LEFT);
		}//end if
		offsetX = layoutInfo.width()*3/4;
		offsetY = descentHeight + itemHeight - getScrollOffsetY();
		painter.setColor(0xFFBBBBBB);
		painter.drawText(gridText[0][4], offsetX, offsetY-3, Align.CENTER);
		offsetX = layoutInfo.width()/2 + 3;
		offsetY += itemHeight;
		offsetX2 = offsetX + rowHeight;
		offsetX3 = offsetX2 + rowHeight;
		if(gridText!=null) {
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[1][3], offsetX, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[1][4]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[1][5], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);	
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[2][3], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[2][4]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[2][5], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[3][3], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[3][4]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[3][5], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[4][3], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[4][4]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[4][5], offsetX3, offsetY-3, Align.LEFT);
			offsetY += itemHeight;
			painter.fillRectColor(offsetX, offsetY - itemHeight+6, offsetX + itemHeight-3, offsetY, colors[zero++]);
			painter.setColor(this.backgroundColor);
			painter.drawText(gridText[5][3], offsetX+itemHeight, offsetY-3, Align.LEFT);
			painter.setColor(0xFFBBBBBB);
			painter.drawText(formatAmount(gridText[5][4]), offsetX2, offsetY-3, Align.LEFT);
			painter.drawText(gridText[5][5], offsetX3, offsetY-3, Align.LEFT);			
			offsetY += itemHeight;
		}

		//饼图左右两侧的信息
		int[] starts = new int[3];
		// Each list column is as wide as its widest text plus 10. If the three together take less
		// than half the width, the difference is shared among them and the list starts at the
		// middle; otherwise it ends at the right edge.
		if (pageInfo.gridData != null) {
			offsetX = 0;
			offsetY = itemHeight + 3 - getScrollOffsetY();

			// find the maximum width for each column
			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < pageInfo.gridData.length; i++) {
					if (starts[j] < measureText(pageInfo.gridData[i][j])) {
						starts[j] = (int) measureText(pageInfo.gridData[i][j]) + 10;						
					}//end if
				}//end for
			}//end for
			
			int textWidth = starts[0] + starts[1] + starts[2];
			int yy;
			if (textWidth < getAvailableWidth()/2) {
				int difference = (getAvailableWidth()/2 - textWidth) / 3;
				starts[0] += difference;
				starts[1] += difference;
				starts[2] += difference;
				yy = getAvailableWidth()/2;
			} else {
				yy = getAvailableWidth() - textWidth;
			}
			
			offsetX = yy;
			offsetY = offsetY - 3;
			// Only as many rows as fit in the pie area are drawn. For example, 150 pixels of
			// 20-pixel rows gives at most 7. An exception, such as a missing row colour, ends the
			// list early.
			int visibleRows = Math
					.min(descentHeight / itemHeight, pageInfo.gridData.length);

			for (int i = 0; i < visibleRows; i++) {				
				try {
					painter.setColor(this.backgroundColor);
					painter.drawText(pageInfo.gridData[i][0], offsetX + 3, offsetY, Align.LEFT);
					painter.setColor(pageInfo.cellColors[i]);			
					painter.drawText(pageInfo.gridData[i][1], offsetX + starts[0] + 3, offsetY, Align.LEFT);
					painter.drawText(pageInfo.gridData[i][2], layoutInfo.width()  - 6, offsetY, Align.RIGHT);
				} catch (Exception fs) {
					break;
				}
				offsetY += itemHeight;
			}//end for
		}//end if

		
		//绘制饼图
		int rectTop = 3 - this.getScrollOffsetY();
		// The pie height is computed the same way as above, then limited so the pie stays clear of
		// the list's width. With no gridData, the list widths are zero and the full width is
		// allowed.
		int cakeHeight = Math.min(itemHeight * totalHeight, getAvailableWidth()/2);
		if (getContentWidth() - itemHeight * rows > cakeHeight) {
			cakeHeight = Math.min(getContentWidth() - itemHeight * rows,
					getAvailableWidth() * 2 / 5);
		}
		
		if(starts != null)
			cakeHeight = Math.min(cakeHeight, getAvailableWidth()-(starts[0]+starts[1]+starts[2]));
		
		boolean zero2 = true;		
		// The equal-slice fallback is used only when every percentage in columns 2 and 5 from row
		// 2 onward is exactly "0.00%".
		for(int i=2;i<gridText.length;i++) {
			if(!gridText[i][2].equals("0.00%") || !gridText[i][5].equals("0.00%")) {
				zero2 = false;
				break;
			}
		}//end for
		
		float[] showValues = new float[8];
		String[] showPer  = new String[8];
		if(!zero2) {
			for(int i=2;i<gridText.length;i++) {
				// A percentage string loses its last character and is turned into degrees:
				// "25.00%" gives 90. The left column fills slots 0–3 and the right column slots
				// 4–7.
				showValues[i-2] = Float.parseFloat(gridText[i][2].substring(0, gridText[i][2].length()-1)) * 360 / 100 ;
				showValues[i+2] = Float.parseFloat(gridText[i][5].substring(0, gridText[i][5].length()-1)) * 360 / 100;
				showPer[i-2] = gridText[i][2];
				showPer[i+2] = gridText[i][5];
			}
		}
		else {
			for(int i=2;i<gridText.length;i++) {
				// Each of the eight slices gets 12.5 %, which is 45 degrees.
				showValues[i-2] = 360 * 12.5f / 100 ;
				showValues[i+2] = 360 * 12.5f / 100;
				showPer[i-2] = 12.5f+"";
				showPer[i+2] = 12.5f+"";
			}
		}
		
		// 最后一片补足到整圆
		int start = -90;
		for(int i=0;i<8;i++) {
			if(i>=1)
				start += (int) showValues[i-1];
			int extent = i<7?(int)showValues[i]:270-start;
			painter.setColor(colors[i]);
			painter.drawArc(new PageConfig(3, rectTop, 3+cakeHeight, rectTop+cakeHeight), start, extent, true);
		}
	}
	
	/*
	 * 画资金流入流出图
	 */
	private synchronized void drawFlowBars(CanvasPainter painter) {
		// Needs exactly 5 rows of 4 cells, the shape parseSummaryResponse always leaves. The top
		// left shows row 1 as legend lines, the top right shows a six-slice pie of rows 2–4, and
		// the lower half shows the header and rows 2–4 as a table.
		if(pageInfo.gridData == null || pageInfo.gridData.length != 5 || pageInfo.gridData[0].length != 4)
			return;
		setupTextPaint();
		//分界线
		painter.setColor(QuoteUtils.colorLabel);
		painter.drawLine(0, 2, layoutInfo.width(), 2);
		painter.drawLine(0, layoutInfo.height()/2, layoutInfo.width(), layoutInfo.height()/2);
		//边界线
		painter.drawDashedRect(layoutInfo.width()/2, 2, layoutInfo.width()/2, layoutInfo.height()/2);
		painter.drawDashedRect(0, layoutInfo.height()/6, layoutInfo.width()/2, layoutInfo.height()/6);
		painter.drawDashedRect(0, layoutInfo.height()/6 * 2, layoutInfo.width()/2, layoutInfo.height()/6 * 2);
				
		int colors[] = new int[]{10682882, 12256260, 16591407, 31235, 232198, 1956386};
		int offsetX;
		int offsetY;
		int rowHeight = this.computeFontHeight();
		int lessStr = appContext.dpToPixels(5);
		// The top half is split into six lines of height/12. The baseline centres the text in each
		// line: with 240 height and 14-pixel text, space is 20 and the first baseline is 17.
		int space = layoutInfo.height()/12;
		offsetY = space -  (space - rowHeight)/2;
		offsetX = lessStr;
		//绘制左上角内容
		painter.setColor(this.backgroundColor);
		// Each legend label is row 1's name followed by one header cell.
		painter.drawText(pageInfo.gridData[1][0]+pageInfo.gridData[0][1], offsetX, offsetY, Align.LEFT);
		offsetX = offsetX + lessStr;
		offsetY = offsetY + space;
		painter.fillRectColor(offsetX, offsetY - rowHeight, offsetX + rowHeight, offsetY, colors[0]);
		offsetX = offsetX + rowHeight + lessStr;
		painter.fillRectColor(offsetX, offsetY - rowHeight, offsetX + rowHeight, offsetY, colors[1]);
		offsetX = offsetX + rowHeight + lessStr;
		painter.setColor(QuoteUtils.colorRise);
		painter.drawText(pageInfo.gridData[1][1], offsetX, offsetY, Align.LEFT);
		offsetX = lessStr;
		offsetY = offsetY + space;
		painter.setColor(this.backgroundColor);
		painter.drawText(pageInfo.gridData[1][0]+pageInfo.gridData[0][2], offsetX, offsetY, Align.LEFT);
		
		offsetX = offsetX + lessStr;
		offsetY = offsetY + space;
		painter.fillRectColor(offsetX, offsetY - rowHeight, offsetX + rowHeight, offsetY, colors[3]);
		offsetX = offsetX + rowHeight + lessStr;
		painter.fillRectColor(offsetX, offsetY - rowHeight, offsetX + rowHeight, offsetY, colors[4]);
		offsetX = offsetX + rowHeight + lessStr;
		painter.setColor(QuoteUtils.colorFall);
		painter.drawText(pageInfo.gridData[1][2], offsetX, offsetY, Align.LEFT);
		offsetX = lessStr;
		offsetY = offsetY + space;
		painter.setColor(this.backgroundColor);
		painter.drawText(pageInfo.gridData[1][0]+pageInfo.gridData[0][3], offsetX, offsetY, Align.LEFT);
		offsetY = offsetY + space;
		offsetX = lessStr + lessStr + (rowHeight + lessStr) * 2;
		// The net value is drawn in rise colour when it parses as positive and in fall colour
		// otherwise.
		painter.setColor(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[1][3])>0?QuoteUtils.colorRise:QuoteUtils.colorFall);
		painter.drawText(pageInfo.gridData[1][3], offsetX, offsetY, Align.LEFT);
		
		int leftx = lessStr+ layoutInfo.width()/2 ;
		int lefty = lessStr;
		// The pie diameter is the smaller of half the height and half the available width, less
		// two margins. When content is wider than the view, the pie is centred vertically;
		// otherwise it is centred across the right half.
		int diameter = Math.min(layoutInfo.height()/2, getAvailableWidth()/2)-lessStr*2;
		
		if(getContentWidth() > getAvailableWidth()) {
			lefty = (layoutInfo.height()/2 - diameter)/2;
		} else {
			int space2 = getAvailableWidth()/2 - diameter;
			leftx = layoutInfo.width()/2 + space2/2;
		}

		// The total is the sum of the absolute inflows and outflows of rows 2–4. Above 1, slices
		// are proportional: inflows 30, 10, 0 and outflows 20, 0, 20 total 80, so 30 gives 135
		// degrees. Otherwise every slice is 60.
		float temp2 = 0;
		for(int i=2;i<=4;i++) {
			temp2 += Math.abs(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[i][1])) + Math.abs(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[i][2]));
		}
		float showPie[] = new float[6];
		if(temp2 > 1) {
			for (int i = 0; i < 3; i++) {
				showPie[i] = (Math.abs(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[i+2][1]))/temp2)*360;
				showPie[i+3] = (Math.abs(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[i+2][2]))/temp2)*360;
			}
		} else {
			for(int i=0;i<3;i++) {
				showPie[i] = 60;
				showPie[i+3] = 60;
			}
		}
		
		float pie[] = new float[6];
		int colors2[] = new int[6];

		// Slices are reordered so the outflows of rows 2–4 come first, followed by the inflows of
		// rows 4, 3 and 2. The colours follow the same permutation, so each slice matches its
		// table swatch.
		pie[5] = showPie[0];
		pie[4] = showPie[1];
		pie[3] = showPie[2];
		pie[0] = showPie[3];
		pie[1] = showPie[4];
		pie[2] = showPie[5];
		
		colors2[5] = colors[0];
		colors2[4] = colors[1];
		colors2[3] = colors[2];
		colors2[0] = colors[3];
		colors2[1] = colors[4];
		colors2[2] = colors[5];
		
		// As in the other pie, the last slice gets 270 minus its start so truncated degrees still
		// close the circle.
		int start = -90;
		for(int i=0;i<6;i++) {
			
			if(i>=1)
				start += (int) pie[i-1];
			int extent;
			if (i < 5)
				extent = (int) pie[i];
			else
				extent = 270 - start;
			painter.setColor(colors2[i]);
			painter.drawArc(new PageConfig(leftx, lefty, leftx+diameter, lefty+diameter), start, extent,true);
		}
		setupPaint();
		
		int space2 = layoutInfo.height()/8;
		int widths[] = new int[4];
		int widths2[] = new int[4];
		int totalWidth = 0;
		// A column's content width is its widest value in rows 2–4 at title size, plus a margin.
		// The header width can enlarge it, with room for a swatch added to columns 1 and 2.
		for (int j = 0; j < 4; j++) {
			int temp = 0;
			for (int i = 2; i < pageInfo.gridData.length; i++) {
				int w = (int)painter.measureTextWidth(pageInfo.gridData[i][j], appContext.getTitleTextSize());
				temp = w > temp?w:temp;
			}
			widths[j] = temp + lessStr;
			totalWidth += widths[j]; 
		}
				
		int totalWidth2 = 0;
		for (int j = 0; j < 4; j++) {
				widths2[j] = widths[j];
				int w =  (int)painter.measureTextWidth(pageInfo.gridData[0][j], appContext.getTitleTextSize());
				w = (j==1||j==2)?w+rowHeight:w;
				widths2[j] = widths2[j]>w?widths2[j]:w;
				totalWidth2 += widths2[j]; 
		}
		// The columns are scaled to fill the width. The percentage is taken with integer division
		// first: width 480 over total 400 gives 120, and each column grows by 1.2×.
		float percent = (layoutInfo.width()*100/totalWidth2);
		for (int j = 0; j < 4; j++) {
			widths2[j] = (int)(widths2[j] * percent/100);
		}
		for(int i=0;i<pageInfo.gridData.length;i++) {
			// The name column is centred, columns 1 and 2 are right-aligned at their column ends,
			// and the last column is right-aligned at the right edge less a margin.
			if(i==0) {
				
				offsetY = layoutInfo.height()/2 + space2 - (space2-rowHeight)/2;
				painter.setColor(this.backgroundColor);
				offsetX =0;
				painter.drawText(pageInfo.gridData[0][0], offsetX + widths2[0]/2, offsetY, Align.CENTER);
				offsetX += widths2[0]+widths2[1];
				painter.drawText(pageInfo.gridData[0][1], offsetX, offsetY, Align.RIGHT);
				offsetX += widths2[2];
				painter.drawText(pageInfo.gridData[0][2], offsetX, offsetY, Align.RIGHT);
				offsetX = layoutInfo.width()-lessStr;
				painter.drawText(pageInfo.gridData[0][3], offsetX, offsetY, Align.RIGHT);
			} else if(i > 1) {
				// Row i sits in slot i of the height/8 grid below the middle. The header uses slot
				// 1, so rows 2–4 follow directly under it and row 1 is not repeated in the table.
				offsetY = layoutInfo.height()/2 + space2*(i-1) + space2 - (space2-rowHeight)/2;
				painter.setColor(this.backgroundColor);
				offsetX =0;
				painter.drawText(pageInfo.gridData[i][0], offsetX + widths2[0]/2, offsetY, Align.CENTER);
				offsetX += widths2[0]+widths2[1];
				// The swatch sits just left of the right-aligned value, offset by that column's
				// content width plus a margin. Inflows use colours 0–2 and outflows 3–5, matching
				// the legend and the pie.
				painter.fillRectColor(offsetX-widths[1]-rowHeight-lessStr, offsetY-rowHeight, offsetX-widths[1]-lessStr, offsetY, colors[i-2]);
				painter.setColor(QuoteUtils.colorRise);				
				painter.drawText(pageInfo.gridData[i][1], offsetX, offsetY, Align.RIGHT);
				offsetX += widths2[2];
				painter.fillRectColor(offsetX-widths[2]-rowHeight-lessStr, offsetY-rowHeight, offsetX-widths[2]-lessStr, offsetY, colors[i-2+3]);
				painter.setColor(QuoteUtils.colorFall);			
				painter.drawText(pageInfo.gridData[i][2], offsetX, offsetY, Align.RIGHT);
				offsetX = layoutInfo.width()-lessStr;
				painter.setColor(QuoteUtils.parseFloatOrDefault(pageInfo.gridData[i][3]) > 0 ? QuoteUtils.colorRise
						: QuoteUtils.colorFall);
				painter.drawText(pageInfo.gridData[i][3], offsetX, offsetY, Align.RIGHT);
			}
		}
					
	}
	
}
