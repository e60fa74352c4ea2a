/*
 * Shows a latest-quote table for one stock code and refreshes it. The constructor takes the code
 * and market from settings or page history, and requestData sends action 43 when pageId is 1002.
 * serialize writes the request params, and parse passes the reply to parseBinData, which decodes
 * it into priceData, decimalFlag, isExtended and marketType. reset turns priceData into the three
 * parallel rows of cellText and cellColors, chosen by market type. onDraw runs drawRows, which
 * lays those cells out in columns, with drawHeader painting cell [2][1] and the action icon. reset
 * reads priceData[0] directly, so a reply must be decoded before it runs.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.CanvasPainter;

// 最新报价
public class StockPriceForm extends FormBase
{
    /**
     * resetLayout sets this to 3 after each reply. drawRows uses more than 2 for the wide layout
     * with a separate price column and a right-edge value column, and 2 or less to drop the price
     * column (xName2 = -1).
     */
    protected int displayLevel;

    /**
     * Only multiplied into pageSize in drawRows.
     */
    protected int rowOffset;
    /**
     * Added to bottomLineY once per drawn row, so row i sits i * rowHeight lower than plain row
     * spacing. It also doubles into the header band height in drawHeader.
     */
    public int rowHeight;

    /**
     * Filled from the PARAM_STOCKCODE setting, page history, onPageLoaded or a non-empty code in a
     * reply. requestData, buildRequestBody and parse all do nothing while it is empty.
     */
    public String stockCode;
    protected String stockName;
    public String stockNameLabel;

    /**
     * Sized 37 for non-index markets and 31 for index markets by parseBinData. reset colors most
     * price cells by comparing them with priceData[0], so it must be non-null before reset runs.
     */
    protected long[] priceData;
    /**
     * Read only by reset, in pairs from index 19 down to 0, when isExtended is set and the market
     * is 8192 or lower.
     */
    protected long[] extraData;
    /**
     * A single byte from the reply, passed unchanged to every formatChange call.
     */
    protected int decimalFlag;							// 小数点标志

    /**
     * Chooses the reply layout in parseBinData and the table in reset. parseBinData replaces it
     * from NewMarketNo only after decoding, so each reply is decoded with the previous value.
     */
    public int marketType;								// 市场类型
    
    /**
     * Row 0 holds header labels, row 1 an optional price per cell, and row 2 the value. reset
     * gives rows 1 and 2 the header row's length, and cells it never sets stay null.
     */
    protected String[][] cellText = new String[3][];
    protected int[][] cellColors = new int[3][];		// 表格显示数据及颜色
    protected boolean isExtended = false;				// 其他价格显示标识
    protected boolean isDirty;							// 数据已变而尚未重排
    
    /**
     * Rebuilt by initActionIcon at the end of every reset. drawHeader draws it and sets headerRect
     * only when it is non-null.
     */
    protected BitmapHolder actionIcon;
    /**
     * The three rects are cleared at the start of each onDraw and rebuilt by that pass. headerRect
     * comes from drawHeader, splitRect from row 4 of the long layout, and lastRowRect from row 9,
     * starting at splitRect.bottom.
     */
    protected PageConfig headerRect;
    protected PageConfig splitRect;
    protected PageConfig lastRowRect;

    public StockPriceForm(Activity activity,View navBar, int pageCode, PageConfig rect)
    {
        super(activity,navBar, rect, pageCode, false);
        pageInfo.pageId = pageCode;
        // A non-empty PARAM_STOCKCODE setting wins. Otherwise the code and name label both come
        // from page history.
        stockCode = QuoteUtils.readSetting("PARAM_STOCKCODE", false);
        if (QuoteUtils.isEmptyString(stockCode)) {
			stockCode = AppController.pageHistory.getCode();
			stockNameLabel = AppController.pageHistory.getName();
		}
        // When the PARAM_ACCOUNT_TYPE setting has text, it sets the market, and a parse exception
        // is swallowed so marketType keeps its prior value. Only an empty setting falls back to
        // the page-history market.
        String marketTypeStr = QuoteUtils.readSetting("PARAM_ACCOUNT_TYPE", false);
		if (!QuoteUtils.isEmptyString(marketTypeStr)) {
			try {
				marketType = QuoteUtils.parseIntOrDefault(marketTypeStr);
			} catch (Exception e) {
			}
		} else {
			marketType = AppController.pageHistory.getMarket();
		}
        // Starts the refresh timer only if none is running and the page id is a refresh id.
        // onFocusChanged and parse repeat the same check, so at most one timer is started from
        // here.
        if (refreshTask == null && AppController.isRefreshId(pageInfo.pageId))
            startRefreshTimer(this, appContext.refreshInterval);
        // Sets the title and opens the trade dialog through requestQuote. The network request
        // itself waits for requestData.
        onDataChanged();
    }
    
	@Override
	public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        drawBackground(true);
        setupPaint();
        try {
			// Hit rects are cleared first so an area drawn on an earlier frame can't survive a
			// frame that no longer draws it. Any exception from drawRows is swallowed, leaving a
			// partly drawn frame.
			headerRect = null;
        	splitRect = null;
        	lastRowRect = null;
            drawRows(painter);
        }
        catch (Exception e)
        {

        }
    }

    @Override
	public void onResponse(LinkRequest answer)
    {

        // With quote refresh on, these actions repaint the top quote of page 1600 before the base class handles the reply.
        if (answer.action == 43 || answer.action == 20119 || answer.action == 20115 || answer.action == 20130)
        {
            if (appContext.hqRefresh)
                appContext.repaintTopQuote(1600);
        }
        super.onResponse(answer);
    }

    public void handleKey(int eventId)
    {
        // The up and down keys and buttons 1100/1101 move selectedIndex with wrap-around over
        // maxValue. Center checks item 1600, and back calls onBack. Other codes change nothing.
        switch (eventId)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            case 1100:
                // Wraps around; while maxValue is 1, as resetPageCount sets it, the index returns
                // to 0.
                pageInfo.selectedIndex--;
                if (pageInfo.selectedIndex < 0)
                    pageInfo.selectedIndex = pageInfo.maxValue - 1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case 1101:
                pageInfo.selectedIndex++;
                // With maxValue 1, index 0 goes to 1 and is wrapped back to 0, so the selection
                // never moves.
                if (pageInfo.selectedIndex >= pageInfo.maxValue)
                    pageInfo.selectedIndex = 0;
               break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                setItemChecked(1600, false);
                break;
            case KeyEvent.KEYCODE_BACK:
            	onBack();
            	break;
        }
    }

    /**
     * Consumes every key press without acting on it. The work happens in onKeyAction.
     */
    @Override
    public boolean onKeyPressed(int keyCode)
    {
        return true;
    }

    @Override
    public boolean onKeyAction(int keyCode)
    {
        // refresh2 is skipped while busy, which requestData sets and reset clears. A key pressed
        // during a pending request still moves the selection but doesn't repaint through refresh2.
        handleKey(keyCode);
        if (!busy)
            refresh2();
        return true;
    }

    @Override
    public void onCommand(KeyButton e)
    {
        // Maps buttons 1100/1101 onto the up and down keys. Unlike onKeyAction, no refresh2
        // follows here.
        switch (e.value)
        {
            case 1100 :
                handleKey(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case 1101 :
                handleKey(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            default :
                super.onCommand(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // Acts only on events the base class consumed. A vertical move sets isLoading, and lifting
        // the finger zeroes the drag deltas and clears isLoading.
        boolean result = super.onTouchEvent(e);
        if (result)
        {
            switch (e.getAction())
            {
                case MotionEvent.ACTION_MOVE:
            		if(isVerticalSwipe()) {
            			isLoading = true;
            		}
                    break;
                case MotionEvent.ACTION_UP:
                    deltaX = 0;
            		deltaY = 0;
            		isLoading = false;
            		break;
            }
        }
        return result;
    }

    public void initActionIcon()
    {
        // Picks between two drawables by appContext.hasCurrentPage(). Because reset calls this
        // each time it rebuilds, the icon follows that state after every reply.
        actionIcon = new BitmapHolder(AppController.currentActivity,
        		appContext.hasCurrentPage() ? QuoteUtils.getDrawableId(getContext(), "tzt_padquerydelstock") : QuoteUtils.getDrawableId(getContext(), "tzt_padqueryaddstock"));
    }

    @Override
    public void onPostRefresh()
    {
        // Passes false, which requestData copies into request.quiet as is.
        requestData(false);
    }

    @Override
    public void onPageLoaded(PageConfig layoutInfo, String stockCode)
    {
        // A null layout keeps the current one. The passed code is used only when no code is set
        // yet, so a code from settings or history wins.
        if (layoutInfo != null)
            this.layoutInfo = layoutInfo;
        if (QuoteUtils.isEmptyString(this.stockCode))
            this.stockCode = stockCode;
        onPostRefresh();
		resetState();
    }

	@Override
	public void onDataChanged()
    {
	    // Called by the constructor and, when isRequestAllowed agrees, by reset. It only sets the
	    // title and shows the dialog.
	    pageInfo.title = "最新报价";
		requestQuote();
    }

	public void requestQuote()
	{
        showDialog3(appContext.toViewGroup(contentView).buildTradeText(1), "", "");
	}

    @Override
    public void requestData(boolean showWaiting)
    {
        // busy turns true even when nothing is sent, when the code is empty or pageId isn't 1002.
        // It then stays true until reset clears it, and onKeyAction skips refresh2 meanwhile.
        busy = true;
        if (!QuoteUtils.isEmptyString(stockCode))
        {
            LinkRequest request = null;
            switch (pageInfo.pageId)
            {
                // Only page 1002 builds a request, with action 43, which is the only action parse
                // decodes.
                case (1002) :
                    request = new LinkRequest(43, 0, this);
                    break;
                default :
                    break;
            }
            if (request != null)
            {
                request.quiet = showWaiting;
                request.start();
            }
        }
    }

    @Override
    public void onFocusChanged(boolean enabled)
    {
        // Starts the timer if none exists, as the constructor does. The focus flag is then passed
        // to requestData as showWaiting.
        if (refreshTask == null && AppController.isRefreshId(pageInfo.pageId))
            startRefreshTimer(this, appContext.refreshInterval);
        super.onFocusChanged(enabled);
        requestData(enabled);
    }
    
    protected void resetLayout()
	{
    	// The fixed level makes drawRows use the wide column layout after every reply.
    	displayLevel = 3;
	}
    
    private void resetPageCount()
	{
		// One selectable item, so the up and down keys always leave selectedIndex at 0.
		pageInfo.maxValue = 1;
    }
    
	@Override
	public void reset() {
        // Clearing busy here re-enables refresh2 in onKeyAction after a reply has been turned into
        // cells.
        busy = false;
        // The header table is chosen in this order: extended → 4, index market → 1, markets above
        // 8192 → 2 or 3 by isLoginType, and everything else → 0. For example, marketType 33024,
        // not extended and not an index market, gives 2 for a login type and 3 otherwise.
        int tableIndex = 0;
        if (isExtended) {
        	tableIndex = 4;
		} else if (appContext.isIndexMarket(marketType)) {
			tableIndex = 1;
		} else {
			if (marketType > 70) {
				if (marketType > 8192) {
					if (appContext.isLoginType(marketType)) {
						tableIndex = 2;
					} else {
						tableIndex = 3;
					}
				} else {
					tableIndex = 0;
				}
			}
		}
		// Rows 1 and 2 take the header row's length, so each branch below may write only as many
		// cells as that header holds. A longer write throws ArrayIndexOutOfBoundsException.
		cellText[0] = QuoteUtils.tableHeaders[tableIndex];
        cellColors[0] = new int[cellText[0].length];
        for (int i = 0; i < cellText[0].length; i++) {
			cellColors[0][i] = -986896;
		}
        cellText[1] = new String[cellText[0].length];
        cellColors[1] = new int[cellText[0].length];
        cellText[2] = new String[cellText[0].length];
        cellColors[2] = new int[cellText[0].length];
        
        // Cells 0–7 are shared by every market. Price cells are colored against priceData[0],
        // while change cells 2 and 3 are colored against zero and share one color.
        long reference = priceData[0];
        cellText[2][0] = stockCode;
        cellColors[2][0] = -4473925;
        cellText[2][1] = QuoteUtils.formatChange(priceData[4], false, true, decimalFlag, marketType);
        cellColors[2][1] = QuoteUtils.colorForCompare(priceData[4], reference);
        cellText[2][2] = QuoteUtils.formatChange(priceData[29], false, false, decimalFlag, marketType);
        cellColors[2][2] = QuoteUtils.colorForCompare(priceData[29], 0L);
        cellText[2][3] = QuoteUtils.formatPercent(priceData[30], 10000, false);
        cellColors[2][3] = cellColors[2][2];
        cellText[2][4] = QuoteUtils.formatChange(priceData[0], false, true, decimalFlag, marketType);
        cellColors[2][4] = QuoteUtils.colorForCompare(priceData[0], reference);
        cellText[2][5] = QuoteUtils.formatChange(priceData[1], false, true, decimalFlag, marketType);
        cellColors[2][5] = QuoteUtils.colorForCompare(priceData[1], reference);
        cellText[2][6] = QuoteUtils.formatChange(priceData[2], false, true, decimalFlag, marketType);
        cellColors[2][6] = QuoteUtils.colorForCompare(priceData[2], reference);
        cellText[2][7] = QuoteUtils.formatChange(priceData[3], false, true, decimalFlag, marketType);
        cellColors[2][7] = QuoteUtils.colorForCompare(priceData[3], reference);
        // Cells 8 and up depend on marketType. Each case fills only its own cells and leaves the
        // rest null.
        switch (marketType) {
		case 16:
		case 32:
		case 4352:
		case 4608:
			// Cleared after tableIndex was already chosen, so it only affects the next rebuild and
			// what isExtended holds until the next reply.
			isExtended = false;
			cellText[2][8] = Long.toString(priceData[5]);
			cellColors[2][8] = -4473925;
			cellText[2][9] = QuoteUtils.formatChange(priceData[6], false, true, decimalFlag, marketType);
			cellColors[2][9] = -15597569;
			cellText[2][10] = Long.toString(priceData[9]);
			cellColors[2][10] = QuoteUtils.colorFall;
			cellText[2][11] = Long.toString(priceData[10]);
			cellColors[2][11] = QuoteUtils.colorRise;
			cellText[2][12] = QuoteUtils.formatPercent(priceData[13], 10000, false);
			cellColors[2][12] = QuoteUtils.colorForCompare(priceData[13], 0L);
			cellText[2][13] = Long.toString(priceData[14]);
			cellColors[2][13] = cellColors[2][12];
			cellText[2][14] = Long.toString(priceData[7]);
			cellColors[2][14] = QuoteUtils.colorFall;
			// A negative value is shown as "--" instead of a number.
			cellText[2][15] = priceData[15] < 0 ? "--" : Long.toString(priceData[15]);
			cellColors[2][15] = -4473925;
			cellText[2][16] = Long.toString(priceData[8]);
			cellColors[2][16] = QuoteUtils.colorRise;
			break;
		case 81:
		case 82:
		case 83:
		case 33024:
		case 33280:
		case 33536:
			cellText[2][8] = QuoteUtils.formatPercent(priceData[33], 10000, false);
			cellColors[2][8] = QuoteUtils.colorForCompare(priceData[33], 0L);
			cellText[2][9] = QuoteUtils.formatChange(priceData[13], false, true, decimalFlag, marketType);
			cellColors[2][9] = QuoteUtils.colorForCompare(priceData[13], reference);
			cellText[2][10] = QuoteUtils.formatChange(priceData[7], false, true, decimalFlag, marketType);
			cellColors[2][10] = QuoteUtils.colorForCompare(priceData[7], reference);
			break;
		default:
		    // Markets above 8192 get the ratio and difference from priceData[31] and [32]. Cells
		    // 10 and 11 pair a price in row 1 with a quantity divided by 100 in row 2.
		    if ((marketType > 70) && (marketType > 8192))
		    {
	    	    cellText[2][8] = QuoteUtils.formatPercent(priceData[31], 10000, false);
	    	    cellColors[2][8] = QuoteUtils.colorForCompare(priceData[31], 0L);
	    	    cellText[2][9] = Long.toString(priceData[32] / 100);
	    	    cellColors[2][9] = cellColors[2][8];
	    	    cellText[1][10] = QuoteUtils.formatChange(priceData[13], false, true, decimalFlag, marketType);
	    	    cellColors[1][10] = QuoteUtils.colorForCompare(priceData[13], reference);
	    	    cellText[2][10] = Long.toString(priceData[14]/100);
	    	    cellColors[2][10] = -4473925;
	    	    cellText[1][11] = QuoteUtils.formatChange(priceData[7], false, true, decimalFlag, marketType);
	    	    cellColors[1][11] = QuoteUtils.colorForCompare(priceData[7], reference);
				cellText[2][11] = Long.toString(priceData[8]/100);
				cellColors[2][11] = -4473925;
				cellText[2][12] = Long.toString(priceData[5]/100);
	    	    cellColors[2][12] = -4473925;
				cellText[2][13] = Long.toString(priceData[9]/100);
	    	    cellColors[2][13] = -4473925;
				cellText[2][14] = Long.toString(priceData[27]/100);
	    	    cellColors[2][14] = -4473925;
				cellText[2][15] = Long.toString(priceData[19]/100);
	    	    cellColors[2][15] = QuoteUtils.colorForCompare(priceData[19], 0L);
				cellText[2][16] = Long.toString(priceData[15]/100);
	    	    cellColors[2][16] = -4473925;
				cellText[2][17] = Long.toString(priceData[17]/100);
			    cellColors[2][17] = -4473925;
		    }
		    else
		    {
		    	// Markets up to 8192 that aren't matched above. Cells 17–26 each pair a row-1
		    	// price with a row-2 quantity divided by 100, taken from priceData in pairs
		    	// (25/26, 23/24, … 21/22).
		    	cellText[2][8] = QuoteUtils.formatChange(priceData[28], false, true, decimalFlag, marketType);
		    	cellColors[2][8] = QuoteUtils.colorForCompare(priceData[28], reference);
			    cellText[2][9] = Long.toString(priceData[5]/100);
			    cellColors[2][9] = -4473925;
			    // priceData[6] is divided by 10 before formatting. parseBinData also multiplies
			    // this field by 10 for index markets, but that branch never reaches here.
			    cellText[2][10] = QuoteUtils.formatChange(priceData[6]/10, false, true, decimalFlag, marketType);
	    	    cellColors[2][10] = -15597569;
	    	    cellText[2][11] = Long.toString(priceData[27]/100);
	    	    cellColors[2][11] = -4473925;
	    	    cellText[2][12] = QuoteUtils.formatPercent(priceData[34], 10000, false);
			    cellColors[2][12] = -4473925;
			    cellText[2][13] = QuoteUtils.formatPercent(priceData[31], 10000, false);
			    cellColors[2][13] = QuoteUtils.colorForCompare(priceData[31], 0L);
			    cellText[2][14] = Long.toString(priceData[32]/100);
			    cellColors[2][14] = cellColors[2][13];
			    cellText[2][15] = Long.toString(priceData[35]/100);
			    cellColors[2][15] = QuoteUtils.colorRise;
			    cellText[2][16] = Long.toString(priceData[36]/100);
			    cellColors[2][16] = QuoteUtils.colorFall;
			    cellText[1][17] = QuoteUtils.formatChange(priceData[25], false, true, decimalFlag, marketType);
	    	    cellColors[1][17] = QuoteUtils.colorForCompare(priceData[25], reference);
				cellText[2][17] = Long.toString(priceData[26]/100);
			    cellColors[2][17] = -4473925;
				cellText[1][18] = QuoteUtils.formatChange(priceData[23], false, true, decimalFlag, marketType);
	    	    cellColors[1][18] = QuoteUtils.colorForCompare(priceData[23], reference);
				cellText[2][18] = Long.toString(priceData[24]/100);
			    cellColors[2][18] = -4473925;
				cellText[1][19] = QuoteUtils.formatChange(priceData[17], false, true, decimalFlag, marketType);
	    	    cellColors[1][19] = QuoteUtils.colorForCompare(priceData[17], reference);
				cellText[2][19] = Long.toString(priceData[18]/100);
			    cellColors[2][19] = -4473925;
				cellText[1][20] = QuoteUtils.formatChange(priceData[15], false, true, decimalFlag, marketType);
	    	    cellColors[1][20] = QuoteUtils.colorForCompare(priceData[15], reference);
				cellText[2][20] = Long.toString(priceData[16]/100);
			    cellColors[2][20] = -4473925;
				cellText[1][21] = QuoteUtils.formatChange(priceData[13], false, true, decimalFlag, marketType);
	    	    cellColors[1][21] = QuoteUtils.colorForCompare(priceData[13], reference);
				cellText[2][21] = Long.toString(priceData[14]/100);
			    cellColors[2][21] = -4473925;
				cellText[1][22] = QuoteUtils.formatChange(priceData[7], false, true, decimalFlag, marketType);
	    	    cellColors[1][22] = QuoteUtils.colorForCompare(priceData[7], reference);
				cellText[2][22] = Long.toString(priceData[8]/100);
			    cellColors[2][22] = -4473925;
				cellText[1][23] = QuoteUtils.formatChange(priceData[9], false, true, decimalFlag, marketType);
	    	    cellColors[1][23] = QuoteUtils.colorForCompare(priceData[9], reference);
				cellText[2][23] = Long.toString(priceData[10]/100);
			    cellColors[2][23] = -4473925;
				cellText[1][24] = QuoteUtils.formatChange(priceData[11], false, true, decimalFlag, marketType);
	    	    cellColors[1][24] = QuoteUtils.colorForCompare(priceData[11], reference);
				cellText[2][24] = Long.toString(priceData[12]/100);
			    cellColors[2][24] = -4473925;
				cellText[1][25] = QuoteUtils.formatChange(priceData[19], false, true, decimalFlag, marketType);
	    	    cellColors[1][25] = QuoteUtils.colorForCompare(priceData[19], reference);
				cellText[2][25] = Long.toString(priceData[20]/100);
			    cellColors[2][25] = -4473925;
				cellText[1][26] = QuoteUtils.formatChange(priceData[21], false, true, decimalFlag, marketType);
	    	    cellColors[1][26] = QuoteUtils.colorForCompare(priceData[21], reference);
				cellText[2][26] = Long.toString(priceData[22]/100);
			    cellColors[2][26] = -4473925;
				// Extended mode adds cells 27–36 from extraData, in price/quantity pairs 18/19
				// down to 0/1. The header must then hold at least 37 entries.
				if (isExtended) {
					cellText[1][27] = QuoteUtils.formatChange(extraData[18], false, true, decimalFlag, marketType);
					cellColors[1][27] = QuoteUtils.colorForCompare(extraData[18], reference);
					cellText[2][27] = Long.toString(extraData[19]/100);
				    cellColors[2][27] = -4473925;
					cellText[1][28] = QuoteUtils.formatChange(extraData[16], false, true, decimalFlag, marketType);
					cellColors[1][28] = QuoteUtils.colorForCompare(extraData[16], reference);
					cellText[2][28] = Long.toString(extraData[17]/100);
				    cellColors[2][28] = -4473925;
					cellText[1][29] = QuoteUtils.formatChange(extraData[14], false, true, decimalFlag, marketType);
					cellColors[1][29] = QuoteUtils.colorForCompare(extraData[14], reference);
					cellText[2][29] = Long.toString(extraData[15]/100);
				    cellColors[2][29] = -4473925;
					cellText[1][30] = QuoteUtils.formatChange(extraData[12], false, true, decimalFlag, marketType);
					cellColors[1][30] = QuoteUtils.colorForCompare(extraData[12], reference);
					cellText[2][30] = Long.toString(extraData[13]/100);
				    cellColors[2][30] = -4473925;
					cellText[1][31] = QuoteUtils.formatChange(extraData[10], false, true, decimalFlag, marketType);
					cellColors[1][31] = QuoteUtils.colorForCompare(extraData[10], reference);
					cellText[2][31] = Long.toString(extraData[11]/100);
				    cellColors[2][31] = -4473925;
					cellText[1][32] = QuoteUtils.formatChange(extraData[8], false, true, decimalFlag, marketType);
					cellColors[1][32] = QuoteUtils.colorForCompare(extraData[8], reference);
					cellText[2][32] = Long.toString(extraData[9]/100);
				    cellColors[2][32] = -4473925;
					cellText[1][33] = QuoteUtils.formatChange(extraData[6], false, true, decimalFlag, marketType);
					cellColors[1][33] = QuoteUtils.colorForCompare(extraData[6], reference);
					cellText[2][33] = Long.toString(extraData[7]/100);
				    cellColors[2][33] = -4473925;
					cellText[1][34] = QuoteUtils.formatChange(extraData[4], false, true, decimalFlag, marketType);
					cellColors[1][34] = QuoteUtils.colorForCompare(extraData[4], reference);
					cellText[2][34] = Long.toString(extraData[5]/100);
				    cellColors[2][34] = -4473925;
					cellText[1][35] = QuoteUtils.formatChange(extraData[2], false, true, decimalFlag, marketType);
					cellColors[1][35] = QuoteUtils.colorForCompare(extraData[2], reference);
					cellText[2][35] = Long.toString(extraData[3]/100);
				    cellColors[2][35] = -4473925;
					cellText[1][36] = QuoteUtils.formatChange(extraData[0], false, true, decimalFlag, marketType);
					cellColors[1][36] = QuoteUtils.colorForCompare(extraData[0], reference);
					cellText[2][36] = Long.toString(extraData[1]/100);
				    cellColors[2][36] = -4473925;
				}
		    }
			break;
		}
        // After the cells are rebuilt, the scroll bounds are recomputed from the new row count and
        // the icon is refreshed. onDataChanged follows only when isRequestAllowed agrees.
        isDirty = false;
        resetState();
    	resetPageCount();
		initActionIcon();
		if(appContext.isRequestAllowed(pageInfo.pageId, pendingResponse))
        	onDataChanged();
    }
    
	@Override
	public void resetState() {
		// Content height is one row per header entry plus one, or half as many plus two when
		// extended, since those cells are drawn two per line. For example, a header of 27 entries
		// and a text height of 20 give 28 × 26 = 728 px. It is never less than the layout height.
		if (cellText != null && cellText[0] != null) {
			int height = 0;
			if (isExtended) {
				height = ((cellText[0].length / 2 + 2) * (measureTextHeight() + 3 * 2));
			} else {
				height = ((cellText[0].length + 1) * (measureTextHeight() + 3 * 2));
			}
			if (height < layoutInfo.height()) {
				height = layoutInfo.height();
			}
			// Scrolling runs from a box of the content height down to the layout box, and onStart
			// begins it.
			startBounds = new PageConfig(layoutInfo.left, layoutInfo.top,
	                layoutInfo.right, layoutInfo.top + height);
			endBounds = layoutInfo;
			onStart();
		} else {
			super.resetState();
		}
	}
    
    /**
     * Both this method and parse lock this object, so a reply can't be decoded during a drawRows
     * pass. Any exception from a missing or null cell ends the pass silently.
     */
    public synchronized void drawRows(CanvasPainter painter)
    {
        if(cellText != null && cellText[0] !=null)
        {   
        	int scrollY = 0 - getScrollOffsetY();
        	try {
				int x = 0;
				// 列宽为可用宽度的五分之一
				int xName3 = getAvailableWidth() / 5;
				int xName1;
				int xName2;
				int xName4;
				int xEnd;
				if (displayLevel > 2) {
					xName1 = x + xName3 * 2;
					xEnd = x + getAvailableWidth() - 6;
					xName2 = x + xName3 * 3;
					xName4 = x + xName3 * 1;
				} else {
					xName1 = x + xName3 * 2;
					xName2 = -1;
					xEnd = x + xName3 * 3;
					xName4 = x + xName3 * 1;
				}
				int pageSize = rowOffset * (displayLevel - 1) + 2;
				int maxSize = cellText.length - 1;
				if (displayLevel == 3)
				{
					if (pageSize > maxSize)
					{
						pageSize = maxSize;
					}
				}
				int rowCount = 0;
				if (cellText[0] != null)
				{
					rowCount = cellText[0].length;
				}
				int countSize = 0;
				setupTextPaint();
				// Each row is the text height plus 3 px above and below. Row i's baseline is (i +
				// 1) rows down from the scroll offset, plus i × rowHeight.
				int rowSpace = measureTextHeight() + 3 * 2;
				int bottomLineY = 0;
				// At most 100 rows. The layouts below end with return once cells run out, and
				// later iterations that match no branch draw nothing.
				for (int i = 0; i < 100; i++) {
					int firstRowY = 0;
					int textY = (i + 1) * rowSpace
							+ scrollY + bottomLineY;
					// Long tables: the right column shows cells 17–26 on rows 0–9. Row 0 also
					// carries the header, row 2 shows cells 2 and 3 on the left, and rows 3–9 show
					// cells 4–10 on the left.
					if (rowCount > 18)
					{
						if (i == 0)
						{
							drawHeader(painter, textY, scrollY, xName1, rowSpace);
	        			    setupTextPaint();
	        				
	        				// The first right-hand cell sits one row down from the scroll offset,
	        				// while the header band spans the top two rows.
	        				firstRowY = scrollY + rowSpace;
	        				// 名称
	        				painter.setColor(cellColors[0][i + 17]);
	        				painter.drawText(cellText[0][i + 17], xName1, firstRowY, Paint.Align.LEFT);
	        				// 价格
	        				painter.setColor(cellColors[1][i + 17]);
	        				painter.drawText(cellText[1][i + 17], xName2, firstRowY, Paint.Align.LEFT);
	        				// 数量
	        				painter.setColor(cellColors[2][i + 17]);
	        				painter.drawText(cellText[2][i + 17], xEnd, firstRowY, Paint.Align.RIGHT);
						}
						else if (i == 1)
						{
							painter.setColor(cellColors[0][i + 17]);
	        				painter.drawText(cellText[0][i + 17], xName1, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[1][i + 17]);
	        				painter.drawText(cellText[1][i + 17], xName2, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][i + 17]);
	        				painter.drawText(cellText[2][i + 17], xEnd, textY, Paint.Align.RIGHT);
						}
						else if (i == 2)
						{
							painter.setColor(cellColors[2][2]);
	        				painter.drawText(cellText[2][2], x + 3, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][3]);
	        				painter.drawText(cellText[2][3], xName4, textY, Paint.Align.LEFT);
							painter.setColor(cellColors[0][i + 17]);
	        				painter.drawText(cellText[0][i + 17], xName1, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[1][i + 17]);
	        				painter.drawText(cellText[1][i + 17], xName2, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][i + 17]);
	        				painter.drawText(cellText[2][i + 17], xEnd, textY, Paint.Align.RIGHT);
						}
						else if (i < 10)
						{
							painter.setColor(cellColors[0][i + 1]);
	        				painter.drawText(cellText[0][i + 1], x + 3, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][i + 1]);
	        				painter.drawText(cellText[2][i + 1], xName4, textY, Paint.Align.LEFT);
							painter.setColor(cellColors[0][i + 17]);
	        				painter.drawText(cellText[0][i + 17], xName1, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[1][i + 17]);
	        				painter.drawText(cellText[1][i + 17], xName2, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][i + 17]);
	        				painter.drawText(cellText[2][i + 17], xEnd, textY, Paint.Align.RIGHT);
	        				if (i == 4) {
	        					// 分隔线
								painter.setColor(-13948117);
								// The separator goes 6 px below row 4's baseline. splitRect spans
								// from the scroll top to that row on the right side.
								int lineY = (textY + 6);
								painter.drawLine((float) xName1, lineY, (float) xEnd, lineY);
								splitRect = new PageConfig(xName1, 0 - getScrollOffsetY(), getAvailableWidth(), textY);
							} else if (i == 9) {
								lastRowRect = new PageConfig(xName1, splitRect.bottom, getAvailableWidth(), textY);
							}
								
						}
						else if (i < 17)
						{
							// Rows 10–16 show two cells per row at (i − 10) × 2 + i − 1 and the
							// next index. For example, row 11 gives cells 12 and 13. Drawing stops
							// when the left index reaches length − 10. When only the right index
							// does, the stock code from cell 0 is drawn there before stopping.
							int cellIndex = (i - 10) * 2 + i - 1;
							if (cellIndex >=  cellText[0].length - 10) {
								return;
							}
							painter.setColor(cellColors[0][cellIndex]);
	        				painter.drawText(cellText[0][cellIndex], x + 3, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][cellIndex]);
	        				painter.drawText(cellText[2][cellIndex], xName4, textY, Paint.Align.LEFT);
	        				cellIndex = (i - 10) * 2 + i;
	        				if (cellIndex >= cellText[0].length - 10) {
	        					painter.setColor(cellColors[0][0]);
	        				    painter.drawText(cellText[0][0], xName1, textY, Paint.Align.LEFT);
	        				    painter.setColor(cellColors[2][0]);
	        				    painter.drawText(cellText[2][0], xEnd, textY, Paint.Align.RIGHT);
	        				    return;
	        				}
	        				painter.setColor(cellColors[0][cellIndex]);
	        				painter.drawText(cellText[0][cellIndex], xName1, textY, Paint.Align.LEFT);
	        				if (cellText[1][cellIndex] != null) {
	        					painter.setColor(cellColors[1][cellIndex]);
	        					painter.drawText(cellText[1][cellIndex], xName2, textY, Paint.Align.LEFT);
							}
	        				painter.setColor(cellColors[2][cellIndex]);
	        				painter.drawText(cellText[2][cellIndex], xEnd, textY, Paint.Align.RIGHT);
						}     			
						
						
					}
					else
					{
						// Short tables split the cells into halves. countSize = ceil((length − 1)
						// / 2) + 1 is where the right column starts. For 18 entries, 17 / 2 = 8
						// with remainder 1 gives 9, plus 1 is 10. Right rows then show cells 10,
						// 11, 12, and so on.
						countSize = (cellText[0].length - 1) / 2;
						if (((cellText[0].length - 1) % 2) > 0) {
							countSize = countSize + 1;
						}
						countSize = countSize + 1;
						if (i == 0)
						{
							// 标题
							drawHeader(painter, textY, scrollY, xName1, rowSpace);
	        			    setupTextPaint();

	        				firstRowY = scrollY + rowSpace;
	        				// 名称
	        				painter.setColor(cellColors[0][countSize]);
	        				painter.drawText(cellText[0][countSize], xName1, firstRowY, Paint.Align.LEFT);
	        				// 价格
	        				if (cellText[1][countSize] != null) {
	        					painter.setColor(cellColors[1][countSize]);
	        					painter.drawText(cellText[1][countSize], xName2, firstRowY, Paint.Align.LEFT);
							}
	        				// 数量
	        				painter.setColor(cellColors[2][countSize]);
	        				painter.drawText(cellText[2][countSize], xEnd, firstRowY, Paint.Align.RIGHT);
						}
						else if (i == 1)
						{
							painter.setColor(cellColors[0][i + countSize]);
	        				painter.drawText(cellText[0][i + countSize], xName1, textY, Paint.Align.LEFT);
	        				if (cellText[1][i + countSize] != null) {
	        					painter.setColor(cellColors[1][i + countSize]);
	        					painter.drawText(cellText[1][i + countSize], xName2, textY, Paint.Align.LEFT);
							}
	        				painter.setColor(cellColors[2][i + countSize]);
	        				painter.drawText(cellText[2][i + countSize], xEnd, textY, Paint.Align.RIGHT);
						}
						else if (i == 2)
						{
				        	painter.setColor(cellColors[2][2]);
		    			    painter.drawText(cellText[2][2], 3, textY, Paint.Align.LEFT);
		    			    painter.setColor(cellColors[2][3]);
		    			    painter.drawText(cellText[2][3], xName4, textY, Paint.Align.LEFT);
							painter.setColor(cellColors[0][i + countSize]);
	        				painter.drawText(cellText[0][i + countSize], xName1, textY, Paint.Align.LEFT);
	        				if (cellText[1][i + countSize] != null) {
	        					painter.setColor(cellColors[1][i + countSize]);
	        					painter.drawText(cellText[1][i + countSize], xName2, textY, Paint.Align.LEFT);
							}
	        				painter.setColor(cellColors[2][i + countSize]);
	        				painter.drawText(cellText[2][i + countSize], xEnd, textY, Paint.Align.RIGHT);
						}
						else if ((i + 1) < countSize)
						{
							if (i + 1 >= cellText[0].length) {
								return;
							}
							painter.setColor(cellColors[0][i + 1]);
	        				painter.drawText(cellText[0][i + 1], x + 3, textY, Paint.Align.LEFT);
	        				painter.setColor(cellColors[2][i + 1]);
	        				painter.drawText(cellText[2][1+i], xName4, textY, Paint.Align.LEFT);
	        				if (i + countSize >= cellText[0].length) {
	        					painter.setColor(cellColors[0][0]);
	        				    painter.drawText(cellText[0][0], xName1, textY, Paint.Align.LEFT);
	        				    painter.setColor(cellColors[2][0]);
	        				    painter.drawText(cellText[2][0], xEnd, textY, Paint.Align.RIGHT);
	        				    return;
							}
	        				painter.setColor(cellColors[0][i + countSize]);
	        				painter.drawText(cellText[0][i + countSize], xName1, textY, Paint.Align.LEFT);
	        				if (cellText[1][i + countSize] != null) {
	        					painter.setColor(cellColors[1][i + countSize]);
	        					painter.drawText(cellText[1][i + countSize], xName2, textY, Paint.Align.LEFT);
							}
	        				painter.setColor(cellColors[2][i + countSize]);
	        				painter.drawText(cellText[2][i + countSize], xEnd, textY, Paint.Align.RIGHT);
						}
					
					}
					
					bottomLineY += rowHeight;
				}     		
			}
        	catch (Exception e)
        	{
            }
        }		
    }
    
    public void drawHeader(CanvasPainter painter, int textY, int scrollY, int xName1, int addY)
    {
    	// The header is drawn at size 32 on this.painter but measured with the passed painter's
    	// paint, so both must be the same object, as onDraw passes. drawRows restores text
    	// settings afterwards with setupTextPaint.
    	this.painter.replaceTextSize(32);
		this.painter.replaceStrokeWidth(2.0F);
		int textEndX = 30;	
		// The band covers two rows, and the baseline is centered in it. With rowHeight 0, addY 26
		// and a font height of 20, the band is 52 and the baseline is 52 − 16 = 36 below the
		// scroll offset.
		int scrollEndY = (rowHeight + addY) * 2;
		int scrollStartY = scrollEndY + scrollY - (scrollEndY - computeFontHeight()) / 2;

		painter.setColor(cellColors[2][1]);
		int textStartX = (int) painter.paint.measureText(cellText[2][1]);
		// 文字过宽时逐步缩小字号
		if(textStartX + textEndX > xName1) {
        	for(int size = 31; size > 0; size--) {
        		this.painter.replaceTextSize(size);
    			textStartX = (int) painter.paint.measureText(cellText[2][1]);
    			if((textStartX + textEndX) < xName1)
    				break;
        	}
        }
		// The text and the 30 px icon slot are centered together in the first two fifths. With
		// xName1 = 200 and a text width of 100, the text starts at 35, the icon at 135, and
		// headerRect spans x 135–165.
		painter.drawText(cellText[2][1], (xName1 - textStartX - textEndX) / 2, scrollStartY, Paint.Align.LEFT);
		if (actionIcon != null) {
			scrollStartY = (scrollEndY - computeFontHeight()) / 2 + scrollY;
			painter.drawBitmap(actionIcon, (xName1 + textStartX - textEndX) / 2, scrollStartY, 0);
			headerRect = new PageConfig((xName1 + textStartX - textEndX) / 2, scrollY, (textStartX + xName1 - textEndX) / 2 + textEndX, scrollEndY + scrollY);
		}		
	}      

    protected byte[] buildRequestBody(LinkRequest request) 
	{
	    // Returns null in every case, so its only effect is on the request's params. Level is sent
	    // as 2 and NewMarketNo as the decimal text of marketType. An exception is logged and
	    // leaves the params partly set.
	    if (!QuoteUtils.isEmptyString(stockCode))
	    {
		    try 
		    {
		    	request.clearParams();
			    request.setParam("StockCode", stockCode);
			    request.setParam("Level", "2");
			    request.setParam("AccountIndex", appContext.getNewHqFlag());
			    request.setParam("NewMarketNo", marketType + "");
			}
		    catch (Exception e) 
		    { 
			   Logger.log("error", Logger.getStackTrace(e));  
		    }
	    }
	    return null;
	}

    @Override
    public byte[] serialize(LinkRequest request)
    {
        return buildRequestBody(request);
    }

    public boolean isStockCodeEmpty()
    {
		return QuoteUtils.isEmptyString(stockCode);
	}

    @Override
    public synchronized void parse(LinkRequest answer)
	{
    	// With no code the reply is dropped without resetLayout or setResponse. Actions other than
    	// 43 skip decoding but still go through both.
    	if (isStockCodeEmpty())
    		return;
    	switch (answer.action)
	    {
	        case 43 :
	        {
                appContext.updateQuote(answer, answer.action);
	            parseReply(answer);
	            break;
			}
	        default :
	            break;
	    }
	    resetLayout();
	    setResponse(answer);
	    // Restarts the timer only when none exists, the app isn't paused and the page refreshes.
	    if(refreshTask == null && !AppController.appState.paused && AppController.isRefreshId(pageInfo.pageId)) 
			startRefreshTimer(this, appContext.refreshInterval);
	}

    protected boolean parseReply(LinkRequest answer)
    {
        // The decode result is returned, but parse ignores it.
        boolean result = parseBinData(answer);
        return result;
    }

	protected boolean parseBinData(LinkRequest answer)
    {
	    try
	    {
	        // BinData is split by separators. The field before the first one is skipped, the
	        // second becomes the trimmed name label, and the third is Base64 holding the binary
	        // record. A missing BinData returns true and changes nothing.
	        byte[] userData = answer.answer.getBytes("BinData");
	        int length = userData == null ? -1 : userData.length;
		    if (length < 0)
		        return true;
	        int count = 0;
	        int start = 0;
	        int end = 0;

	        count = LinkRequest.indexOfSeparator(userData, start) + 1;
	        end = LinkRequest.indexOfSeparator(userData, count);
	        stockNameLabel = new String(userData, count, end - count).trim();
	        count = end + 1;
	        end = LinkRequest.indexOfSeparator(userData, count);
	        // 以下数据被BASE64编码过
	        byte[] binData = Base64.decode(userData, count, end - count, 0);

	        count = end + 1;
	        // Six code characters start at offset 1 of the decoded record. An empty code keeps the
	        // current one, and the record's fields start at offset 7.
	        String code = answer.readString(binData, start + 1, 6, false);
	        if (!QuoteUtils.isEmptyString(code))
	        {
	            stockCode = code;
	        }
	        if (isStockCodeEmpty())
	            return false;
	        start = 7;
	        if(!appContext.isIndexMarket(marketType))
	        {
		        // Non-index layout: 27 four-byte fields sit at offsets 7–114, with field 6 read by
		        // readDecimal and the rest by decodeBcdSum. After 4 skipped bytes, field 27 is at
		        // 119, the decimal flag at 123, two time bytes at 124, and fields 34–36 at 126,
		        // 130 and 134.
		        priceData = new long[37];
		        for (int i = 0; i < 27; i++)
		        {
		            if(i == 6)
		            {
		            	priceData[i] = answer.readDecimal(binData, start) ;
		            }
		            else
		            {
		            	priceData[i] = answer.decodeBcdSum(binData, start, 4);
		            }
		            start += 4;
		        }
		        start += 4;
		        priceData[27] = answer.decodeBcdSum(binData, start, 4);
		        start += 4;
		        decimalFlag = binData[start++];
		        stockName = answer.formatTime(binData, start);
		        start += 2;
		        priceData[34] = answer.decodeBcdSum(binData, start, 4);
				start += 4;
				priceData[35] = answer.decodeBcdSum(binData, start, 4);
				start += 4;
				priceData[36] = answer.decodeBcdSum(binData, start, 4);
				start += 4;
				// Integer math. With [5] = 25000 and [6] = 1000000, 1000000 / 250 = 4000, times 10
				// gives 40000. It stays 0 when [5] is below 100.
				if (priceData[5] / 100 != 0) 
				{
		        	priceData[28] = (priceData[6] / (priceData[5] / 100)) * 10;
				}
				if (priceData[4] != 0 && priceData[0] != 0) 
				{
		        	priceData[29] = priceData[4] - priceData[0];
		        }
				else
				{
					priceData[29] = 0;
				}
				if (priceData[1] != 0) 
				{
		        	// The percent change over [0] is scaled by 100000, then rounded on its last
		        	// digit. With [0] = 3000 and [4] = 3002, 200000 / 3000 = 66 gives 6, and the
		        	// remainder 6 rounds it to 7. Negative remainders never round. A zero [0]
		        	// throws here, and the outer catch ends the decode.
		        	long temp = QuoteUtils.parseIntOrDefault("" + ((priceData[4] - priceData[0]) * 1000 * 100) / priceData[0]);
		        	long rows = temp / 10;
		        	int lest = (int) (temp % 10);
		        	// 四舍五入
		        	if (lest >= 5) 
					{
		        		rows++;
					}
		        	priceData[30] = rows;
		        }
				// The sums are of five quantity fields each, and [31] is their difference over
				// their total in units of 1/10000. Large differences divide the total by 100 first
				// to keep the product small. For 3000 against 1000 the result is 2000 × 10000 /
				// 4000 = 5000, and 300000 against 100000 gives the same 5000.
				long wbv = priceData[8] + priceData[10] + priceData[12] + priceData[20] + priceData[22];
				long wsv = priceData[14] + priceData[16] + priceData[18] + priceData[24] + priceData[26];
				if ((wbv + wsv) != 0) 
				{
					if(Math.abs(wbv - wsv) > 10000)
					{
						priceData[31] = (wbv - wsv) * 100 / ((wbv + wsv) / 100);
					}
					else
					{
						priceData[31] = (wbv - wsv) * 1000 * 10 / (wbv + wsv);
					}
				}
				priceData[32] = wbv - wsv;
				
				if (priceData[1] != 0) 
		        {
		        	// The spread of [2] − [3] over [0], scaled by 10000, guarded by [1] like [30].
		        	priceData[33] = (priceData[2] - priceData[3]) * 1000 * 10 / priceData[0];
		        }
	        }
	        else
	        {
	        	// Index-market layout: six four-byte fields are at 7–30, and [6] at 31 is read by
	        	// readDecimal and multiplied by 10. [7] and [8] take two bytes at 35 and 37, [9]
	        	// and [10] are at 41 and 45, and the two-byte total bs is at 65. The decimal flag
	        	// then lands at 123, as in the other layout.
	        	priceData = new long[31];
		        for (int i = 0; i < 6; i++)
		        {
		            priceData[i] = answer.decodeBcdSum(binData, start, 4);
		            start += 4;
		        }
		        priceData[6] = answer.readDecimal(binData, start) * 10;
	        	start += 4;
	        	priceData[7] = answer.decodeBcdSum(binData, start, 2);
				start += 2;
				priceData[8] = answer.decodeBcdSum(binData, start, 2);
				start += 2+2;
				priceData[9] = answer.decodeBcdSum(binData, start, 4);
				start += 4;
				priceData[10] = answer.decodeBcdSum(binData, start, 4);
				start += 4+16;
				int bs = answer.decodeBcdSum(binData, start, 2);
		        start += (2+56);
		        decimalFlag = binData[start++];
		        stockName = answer.formatTime(binData, start);
		        
				// [13] is the difference of [9] and [10] over their sum, scaled by 10000, and [15]
				// is what bs leaves after [7] and [8]. [30] here is the percent change scaled by
				// 10000, truncated without rounding.
				if (priceData[9] + priceData[10] != 0) 
				{
		        	priceData[13] = ((priceData[9] - priceData[10]) * 1000 * 10) / (priceData[9] + priceData[10]);
		        }
				priceData[14] = priceData[9] - priceData[10];
				priceData[15] = bs - priceData[7] - priceData[8];
				priceData[29] = priceData[4] - priceData[0];
				if (priceData[1] != 0) 
		        {
		        	priceData[30] = ((priceData[4] - priceData[0]) * 1000 * 10) / priceData[0];
		        }
	        }
	        // When accountLevel is below 1 and the market is not short-quote, isExtended keeps its
	        // previous value.
	        if (appContext.isIndexMarket(marketType)) {
				isExtended = false;
		    } else if (AppController.appState.accountLevel >= 1) {
		    	String level = answer.answer.getString("Level");
		    	if (level != null && level.equals("2")) {
					isExtended = true;
		    	} else {
					isExtended = false;
		    	}
		    }
		    // Set last, so the value applies to reset and to decoding the next reply. An exception
		    // on any step is logged and returns true, leaving priceData partly filled.
		    marketType = answer.answer.getInt("NewMarketNo");
		    return true;
	    }
        catch (Exception e)
        {
        	Logger.log("error", Logger.getStackTrace(e)); 
        	return true;
        }
    }
}
