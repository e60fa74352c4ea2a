/*
 * Shows one stock's detail pages: a twenty-row label grid with two item lists, a multi-block price
 * grid, and two pie-chart pages with legends and tables. The page drawn and the request sent are
 * both chosen by pageInfo.pageId. requestData picks a LinkRequest action, serialize fills its
 * parameters, and parse turns the reply into cellText, gridData and colour tables, then measures
 * column widths. onDraw reads those same fields. parse and every drawing method are synchronized
 * on the view, so a reply being parsed and a frame being drawn never overlap. Touch and key
 * handlers scroll columns, move the selection and turn taps on regions recorded while drawing into
 * page actions.
 */
package com.landavan.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Keeps the per-page tables and horizontal-scroll state that parse writes and the draw methods
 * read; most page behaviour not listed in its switches falls through to StockPriceForm.
 */
public class StockQuoteView
  extends StockPriceForm
{
  /**
   * Strings drawn right-aligned in the lower-left block of drawDepthGrid, perRow items to a line;
   * onPrepare sets it to a single empty string.
   */
  private String[] lowerItems;
  /**
   * Strings drawn in the upper-left block of drawDepthGrid, laid out the same way as lowerItems.
   */
  private String[] upperItems;
  /**
   * Text table every page reads; its shape depends on the page (3 rows of at least 37 entries for
   * drawPriceGrid, 20 rows for the right half of drawDepthGrid, 6 columns for drawPieChart). parse
   * measures its columns after each reply.
   */
  private String[][] cellText;
  /**
   * Result of wrapLines over lowerItems; in this class it is only assigned, in onPrepare.
   */
  protected Vector lowerLines;
  /**
   * Colours for the header rows 3 and 4 of drawDepthGrid, indexed like cellText; only onPrepare
   * fills it.
   */
  private int[][] textColors;
  /**
   * Widest measured text plus 6 pixels for each cellText column, from measureColumns; null until
   * the first measured reply.
   */
  private int[] columnWidths;
  /**
   * Widths of columns firstColumn through lastColumn with the spare screen width spread over them,
   * rebuilt by layoutColumns after each reply or horizontal scroll.
   */
  private int[] visibleColumnWidths;
  protected Vector upperLines;
  /**
   * Down time of the last tap inside splitRect or lastRowRect; zero means no earlier tap, so the
   * first tap can never count as the second of a double tap.
   */
  private long lastDownTime = 0L;
  private long downTime = 0L;
  /**
   * First column shown when the table is scrolled sideways; keys 21 and 22 move it and
   * layoutColumns starts summing widths from it.
   */
  private int firstColumn = 0;
  private int lastColumn = 0;
  /**
   * True when every column from firstColumn to the end fits; key 22 does nothing while it holds.
   */
  private boolean allColumnsFit = false;
  
  /**
   * Builds the page tables first through onPrepare, then starts the shared refresh timer only for
   * page ids AppController treats as refreshable and only if no task is running yet.
   */
  public StockQuoteView(Activity activity, View view, int pageId, PageConfig bounds)
  {
    super(activity, view, pageId, bounds);
    this.pageInfo.pageId = pageId;
    onPrepare();
    // Returning here skips the timer when one already exists, so repeated construction never
    // starts a second one.
    if ((this.refreshTask != null) || (!AppController.isRefreshId(this.pageInfo.pageId))) {
      return;
    }
    startRefreshTimer(this, appContext.refreshInterval);
  }
  
  /**
   * Handles a finished request: clears the busy style, feeds the quote cache for action 20119,
   * then shows the message unless it is empty or the request was quiet.
   */
  @Override
  public void addEntry(String message, int code, LinkRequest request)
  {
    if (this.busy) {
      setStyle(false, true, 100);
    }
    // A code of -1 ends handling with no message and no cache update.
    if (code == -1) {
      return;
    }
    // Only replies with an AccountIndex above zero update the quote, and only while hqRefresh is
    // on; a missing or unreadable field is swallowed so the message can still be shown.
    if (request.action == 20119) {
      try
      {
        int accountIndex = request.answer.getInt("AccountIndex");
        if ((appContext.hqRefresh) && (accountIndex > 0)) {
          appContext.updateQuote(request, this.marketType);
        }
      }
      catch (Exception ignored) {}
    }
    if ((QuoteUtils.isEmptyString(message)) || (request.quiet)) {
      return;
    }
    // A negative errorNo goes to a dialog with an empty title; any other result is shown as a
    // plain message with its code.
    if (request.errorNo < 0) {
      showDialog2(this.pageInfo.pageId, "", message, 3);
    } else {
      showMessage(message, code);
    }
  }
  
  /**
   * Works out how tall the scrolled content must be for the current page, never less than the
   * layout height, and starts the transition from a bounds box of that height to layoutInfo.
   */
  @Override
  public void resetState()
  {
    int height = 0;
    switch (this.pageInfo.pageId)
    {
    default: 
      break;
    // Twenty lines of text height plus 3 match the twenty rows drawDepthGrid draws; with a text
    // height of 17 this gives 20 × 20 = 400 pixels. Without measured tables height stays 0 and the
    // layout height is used.
    case 1250: 
      if ((this.cellColors == null) || (this.columnWidths == null) || (this.visibleColumnWidths == null)) {
        break;
      }
      setupTextPaint();
      height = (measureTextHeight() + 3) * 20;
      break;
    case 1251: 
      // Extended quotes need 21 lines of text height plus 6; the plain 1251 page leaves sizing to
      // StockPriceForm and returns before onStart here.
      if (this.isExtended)
      {
        height = (measureTextHeight() + 6) * 21;
        break;
      }
      super.resetState();
      return;
    case 1252: 
      // Thirteen lines of text height plus 6; with a text height of 18 that is 13 × 24 = 312
      // pixels.
      height = (measureTextHeight() + 6) * 13;
      break;
    }
    // Pages with no case keep height 0, so they always fall back to the layout height.
    if (height < this.layoutInfo.getHeight()) {
      height = this.layoutInfo.getHeight();
    }
    // The start box keeps the layout's left, top and right edges and only stretches the bottom to
    // the computed height.
    this.startBounds = new PageConfig(this.layoutInfo.left, this.layoutInfo.top, this.layoutInfo.right, this.layoutInfo.top + height);
    this.endBounds = this.layoutInfo;
    onStart();
  }
  
  /**
   * Rebuilds the title from the stock name and a fixed page suffix for pages 1250 to 1252,
   * delegating other pages to the base class, then asks for a quote on every page.
   */
  @Override
  public void onDataChanged()
  {
    switch (this.pageInfo.pageId)
    {
    case 1250: 
      this.pageInfo.title = (String.valueOf(this.stockNameLabel) + "-" + "买卖队列");
      break;
    case 1251: 
      this.pageInfo.title = (String.valueOf(this.stockNameLabel) + "-" + "十档报价");
      break;
    case 1252: 
      this.pageInfo.title = (String.valueOf(this.stockNameLabel) + "-" + "大单监控");
      break;
    default: 
      super.onDataChanged();
    }
    requestQuote();
  }
  
  /**
   * Passes the trade text built by the owning view group with argument 1 to showDialog3, with
   * empty second and third arguments.
   */
  @Override
  public void requestQuote()
  {
    showDialog3(appContext.toViewGroup(this.contentView).buildTradeText(1), "", "");
  }
  
  /**
   * A null bounds keeps the current layout, and a stock code already set is not replaced, so only
   * missing values are filled before the refresh and resize.
   */
  @Override
  public void onPageLoaded(PageConfig bounds, String code)
  {
    if (bounds != null) {
      this.layoutInfo = bounds;
    }
    if (QuoteUtils.isEmptyString(this.stockCode)) {
      this.stockCode = code;
    }
    onPostRefresh();
    resetState();
  }
  
  /**
   * Sends the reply request that matches the page, unless tryOpenPage handled the page itself or
   * no stock code is set. The quiet flag is copied onto the request so addEntry can suppress its
   * message.
   */
  @Override
  public void requestData(boolean quiet)
  {
    if ((!appContext.tryOpenPage(this.pageInfo.pageId, quiet, appContext.toViewGroup(this.contentView))) && (!QuoteUtils.isEmptyString(this.stockCode)))
    {
      // busy is set before the switch, so page ids with no case and page 1253 return with it still
      // set; addEntry or reset clear it later.
      this.busy = true;
      LinkRequest request = null;
      switch (this.pageInfo.pageId)
      {
      case 1250: 
        request = new LinkRequest(20115, 0, this);
        break;
      // Pages 1002 and 1251 share action 43, whose serialize and parse paths go through
      // StockPriceForm.
      case 1002: 
      case 1251: 
        request = new LinkRequest(43, 0, this);
        break;
      case 1252: 
        request = new LinkRequest(20119, 0, this);
        break;
      case 1258: 
        request = new LinkRequest(20130, 0, this);
        break;
      // Page 1253 sends nothing: it stops the refresh timer and finishes the refresh cycle
      // straight away.
      case 1253: 
        cancelTimer();
        onRefreshFinished();
        return;
      }
      if (request == null) {
        return;
      }
      // quiet must be set before start so the reply carries it to addEntry.
      request.quiet = quiet;
      request.start();
    }
  }
  
  /**
   * Restarts the refresh timer if it was stopped, then requests data with focused as the quiet
   * flag, so a request made on gaining focus shows no message.
   */
  @Override
  public void onFocusChanged(boolean focused)
  {
    if ((this.refreshTask == null) && (AppController.isRefreshId(this.pageInfo.pageId))) {
      startRefreshTimer(this, appContext.refreshInterval);
    }
    super.onFocusChanged(focused);
    requestData(focused);
  }
  
  /**
   * Decodes 27 extra values for the extended quote from the Base64 AccountIndex field, four bytes
   * each. Returns false when the field is absent or the length is wrong.
   */
  private boolean parseExtendedQuote(LinkRequest request)
  {
    // extraData is replaced by a zeroed array on every call, so a failed parse leaves zeros rather
    // than stale values.
    this.extraData = new long[27];
    // Without the 2013 protocol, the zeroed values count as a success.
    if (!AppController.protocol2013) {
      return true;
    }
    // Base64 flag 0 is the default alphabet with line breaks allowed.
    byte[] data = request.answer.getBytes("AccountIndex");
    if (data != null) {
      data = Base64.decode(data, 0, data.length, 0);
    }
    // A missing field gives length -1 and a false result without touching isExtended.
    int length = data == null ? -1 : data.length;
    if (length < 0) {
      return false;
    }
    if (this.isExtended)
    {
      // 13 pairs plus the one extra value after index 25 make 27 values of 4 bytes, 108 in all;
      // any other length switches the page back to the plain quote view.
      if (length != 108)
      {
        this.isExtended = false;
        return false;
      }
      int offset = 0;
      // values are read in pairs; after index 25 one more value follows
      for (int index = 0; index < 27; index++)
      {
        this.extraData[(index++)] = request.decodeBcdSum(data, offset, 4);
        offset += 4;
        this.extraData[index] = request.decodeBcdSum(data, offset, 4);
        offset += 4;
        if (index == 25)
        {
          this.extraData[(++index)] = request.decodeBcdSum(data, offset, 4);
          offset += 4;
        }
      }
    }
    return true;
  }
  
  /**
   * Reads the order-size reply: the grid rows are folded into a two-sided cellText with matching
   * cellColors, the optional Level2Bin list goes into gridData with one colour per row, and the
   * quote cache is updated. It always returns true.
   */
  private boolean parseBigOrderReply(LinkRequest request)
  {
    this.pageInfo.rowCount = request.answer.getInt("ErrorNo");
    int[] dimensions = new int[2];
    // ErrorNo holds the row count here and is passed to splitRows as the number of rows to cut.
    String[][] rows = LinkRequest.splitRows(request.answer.getString("Grid"), this.pageInfo.rowCount);
    // With no rows, rows[0] throws and is swallowed, so cellText keeps its previous table while
    // cellColors below is built as an empty array.
    try
    {
      dimensions[0] = (rows.length / 2);
      dimensions[1] = (rows[0].length * 2);
      this.cellText = ((String[][])Array.newInstance(String.class, dimensions));
    }
    catch (Exception ignored) {}
    // Rebuilt with a guard for zero rows; an odd row count drops the last row, since both halves
    // use rows.length / 2.
    dimensions = new int[] { rows.length / 2, rows.length == 0 ? 0 : rows[0].length * 2 };
    this.cellColors = ((int[][])Array.newInstance(Integer.TYPE, dimensions));
    // the second half of the rows is placed to the right of the first half
    for (int row = 0; row < rows.length / 2; row++) {
      for (int column = 0; column < rows[row].length; column++)
      {
        this.cellText[row][column] = rows[row][column];
        this.cellText[row][(column + rows[row].length)] = rows[(row + rows.length / 2)][column];
        // Column 0 of every row but the first gets -986896 and every other cell -4473925, on both
        // halves. For 4 rows of 3 entries, cellText becomes 2 × 6 and cellText[1][4] holds
        // rows[3][1].
        this.cellColors[row][(column + rows[row].length)] = (this.cellColors[row][column] = column == 0 ? row != 0 ? -986896 : -4473925 : -4473925);
      }
    }
    // rowCount now counts the folded rows, half of what the server sent.
    this.pageInfo.rowCount /= 2;
    int maxCount = request.answer.getInt("MaxCount");
    // MaxCount adds to pageInfo.maxCount on every reply instead of replacing it, and only a
    // positive value replaces gridData.
    if (maxCount > 0)
    {
      this.pageInfo.maxCount += maxCount;
      String level2 = request.answer.getString("Level2Bin");
      this.pageInfo.gridData = LinkRequest.splitRows(level2, maxCount);
      // Every list row defaults to -986896 and keeps that colour when BinData is absent or empty,
      // since setColorPalette is then never called.
      int[] colors = new int[this.pageInfo.gridData.length];
      for (int index = 0; index < colors.length; index++) {
        colors[index] = -986896;
      }
      byte[] data = request.answer.getBytes("BinData");
      if (data != null) {
        data = Base64.decode(data, 0, data.length, 0);
      }
      int length = data == null ? -1 : data.length;
      if (length > 0)
      {
        int header = request.decodeBcdSum(data, 0, 1) * 100 + request.decodeBcdSum(data, 1, 1);
        int offset = 2;
        // After the two leading bytes, each following byte gives the colour value of one gridData
        // row, in order.
        for (int index = 0; index < colors.length; index++)
        {
          colors[index] = request.decodeBcdSum(data, offset, 1);
          offset++;
        }
        setColorPalette(colors);
      }
    }
    // The same cache update as in addEntry; it runs on every parsed reply, not only on messages.
    int accountIndex = request.answer.getInt("AccountIndex");
    if ((appContext.hqRefresh) && (accountIndex > 0)) {
      appContext.updateQuote(request, this.marketType);
    }
    return true;
  }
  
  /**
   * Stores the flow reply's grid in gridData, with ErrorNo as the row count, and takes the market
   * from NewMarketNo so later requests use it; always returns true.
   */
  private boolean parseFlowReply(LinkRequest request)
  {
    this.pageInfo.rowCount = request.answer.getInt("ErrorNo");
    String grid = request.answer.getString("Grid");
    this.pageInfo.gridData = LinkRequest.splitRows(grid, this.pageInfo.rowCount);
    this.marketType = request.answer.getInt("NewMarketNo");
    int accountIndex = request.answer.getInt("AccountIndex");
    if ((appContext.hqRefresh) && (accountIndex > 0)) {
      appContext.updateQuote(request, this.marketType);
    }
    return true;
  }
  
  /**
   * Dispatches a reply by action, measures the resulting table, and hands the request to
   * setResponse. Being synchronized with onDraw, it never overlaps a frame.
   */
  @Override
  public synchronized void parse(LinkRequest request)
  {
    // With no stock code the reply is dropped whole, setResponse included.
    if (isStockCodeEmpty()) {
      return;
    }
    boolean measure = true;
    switch (request.action)
    {
    case 43: 
      // Short-circuit order matters: parseExtendedQuote runs only after the base reply parsed and
      // the page is extended. Any failure resets the layout and skips column measuring.
      if ((parseReply(request)) && (this.isExtended) && (parseExtendedQuote(request)))
      {
        super.reset();
      }
      else
      {
        resetLayout();
        measure = false;
      }
      break;
    case 20119: 
      parseBigOrderReply(request);
      break;
    case 20130: 
      parseFlowReply(request);
    }
    // Measuring uses whatever cellText holds. After action 20130, which does not touch cellText,
    // that is the table left by onPrepare or an earlier reply.
    if (measure)
    {
      if (this.cellText != null) {
        this.columnWidths = measureColumns(this.cellText);
      }
      if (this.columnWidths != null) {
        this.visibleColumnWidths = layoutColumns(this.columnWidths);
      }
    }
    // The timer is started here only before the app state is ready, for refreshable pages with no
    // running task.
    if ((this.refreshTask == null) && (!AppController.appState.ready) && (AppController.isRefreshId(this.pageInfo.pageId))) {
      startRefreshTimer(this, appContext.refreshInterval);
    }
    setResponse(request);
  }
  
  /**
   * Greedy word wrap: items are joined with a trailing space, and a line is closed when the next
   * item plus 6 pixels would pass the available width. An item wider than the line still goes on a
   * line of its own. If the first item alone overflows, an empty line is added before it.
   */
  private Vector wrapLines(String[] items)
  {
    Vector lines;
    if ((items == null) || (items.length == 0))
    {
      lines = new Vector();
    }
    else
    {
      lines = new Vector();
      String line = "";
      for (int index = 0; index < items.length; index++)
      {
        // The width is measured with the candidate item already appended, so the check is made
        // before the item is placed.
        float width = measureText(String.valueOf(line) + items[index] + " ");
        if (width + 6.0F > getAvailableWidth())
        {
          lines.addElement(line);
          line = "";
        }
        line = String.valueOf(line) + items[index] + " ";
      }
      // The last partly filled line is kept; null or empty input gives an empty Vector.
      if (!line.equals("")) {
        lines.addElement(line);
      }
    }
    return lines;
  }
  
  /**
   * Sums column widths from firstColumn until the next one would pass the available width, records
   * lastColumn and allColumnsFit, and spreads the unused width evenly, less 3 pixels, over the
   * columns kept.
   */
  private int[] layoutColumns(int[] widths)
  {
    this.allColumnsFit = true;
    int column = this.firstColumn;
    int used = 0;
    while (column < widths.length)
    {
      // Example: widths {40, 50, 60} with 120 available sum to 40, then 90, then 150 > 120, so
      // lastColumn is 1 and used falls back to 90.
      used += widths[column];
      if (used > getAvailableWidth())
      {
        this.lastColumn = (column - 1);
        used -= widths[column];
        this.allColumnsFit = false;
        break;
      }
      column++;
    }
    if (this.allColumnsFit) {
      this.lastColumn = (widths.length - 1);
    }
    // Continuing that example, 2 columns stay visible and extra = (120 − 90) / 2 − 3 = 12, giving
    // {52, 62}.
    int[] visible = new int[this.lastColumn - this.firstColumn + 1];
    // spread the remaining width over the visible columns
    int extra = (getAvailableWidth() - used) / visible.length - 3;
    for (int index = 0; index < visible.length; index++) {
      visible[index] = (widths[(this.firstColumn + index)] + extra);
    }
    return visible;
  }
  
  /**
   * Returns, for each column, the widest cell text plus 6 pixels, or null for a null grid; the
   * column count comes from row 0, so every row needs at least that many entries.
   */
  private int[] measureColumns(String[][] grid)
  {
    int[] widths;
    if (grid == null)
    {
      widths = null;
    }
    else
    {
      widths = new int[grid[0].length];
      for (int column = 0; column < widths.length; column++)
      {
        widths[column] = 0;
        for (int row = 0; row < grid.length; row++)
        {
          int width = 0;
          if (grid[row][column] == null) {
            width = 0;
          } else {
            // Null cells count as width 0; a column holding "12.5" measured at 24 pixels and a
            // null gets 30.
            width = (int)measureText(grid[row][column]) + 6;
          }
          if (width <= widths[column]) {
            continue;
          }
          widths[column] = width;
        }
      }
    }
    return widths;
  }
  
  /**
   * Picks the body builder for the request's action. Only action 43 gets bytes from
   * StockPriceForm; the other three builders add named parameters to the request and return null,
   * as do unknown actions.
   */
  @Override
  public byte[] serialize(LinkRequest request)
  {
    byte[] data = null;
    switch (request.action)
    {
    case 43: 
      data = super.serialize(request);
      break;
    case 20115: 
      data = buildQueueRequest(request);
      break;
    case 20130: 
      data = buildFlowRequest(request);
      break;
    case 20119: 
      data = buildBigOrderRequest(request);
    }
    return data;
  }
  
  private byte[] buildBigOrderRequest(LinkRequest request)
  {
    try
    {
      // onIdle runs before any parameter is added. Each parameter failure is logged, not thrown,
      // so serialize still returns.
      request.onIdle();
      request.addParam("StockCode", this.stockCode);
      // MaxCount asks for as many list rows as the view can show at once.
      request.addParam("MaxCount", String.valueOf(getVisibleRowCount()));
      request.addParam("DeviceType", "0");
      request.addParam("AccountIndex", appContext.getNewHqFlag());
      request.addParam("NewMarketNo", String.valueOf(this.marketType));
    }
    catch (Exception exception)
    {
      Logger.log("error", Logger.getStackTrace(exception));
    }
    return null;
  }
  
  private byte[] buildQueueRequest(LinkRequest request)
  {
    try
    {
      request.onIdle();
      request.addParam("StockCode", this.stockCode);
      request.addParam("Level", "");
      request.addParam("AccountIndex", appContext.getNewHqFlag());
      request.addParam("NewMarketNo", String.valueOf(this.marketType));
    }
    catch (Exception exception)
    {
      Logger.log("error", Logger.getStackTrace(exception));
    }
    return null;
  }
  
  private byte[] buildFlowRequest(LinkRequest request)
  {
    try
    {
      request.onIdle();
      request.addParam("StockCode", this.stockCode);
      request.addParam("DeviceType", "0");
      request.addParam("AccountIndex", appContext.getNewHqFlag());
      request.addParam("NewMarketNo", String.valueOf(this.marketType));
    }
    catch (Exception exception)
    {
      Logger.log("error", Logger.getStackTrace(exception));
    }
    return null;
  }
  
  /**
   * Sets up the canvas and background on every frame, then draws the page chosen by pageId; any
   * exception in a drawing method ends the frame quietly with what was already painted.
   */
  @Override
  public synchronized void onDraw(Canvas canvas)
  {
    this.painter.setCanvas(canvas);
    drawBackground(true);
    setupPaint();
    // The plain 1251 page is drawn wholly by StockPriceForm, like its sizing in resetState.
    if ((!this.isExtended) && (this.pageInfo.pageId == 1251))
    {
      super.onDraw(canvas);
      return;
    }
    try
    {
      switch (this.pageInfo.pageId)
      {
      case 1250: 
        // Until cellColors and both width arrays exist, only the background is painted.
        if ((this.cellColors == null) || (this.columnWidths == null) || (this.visibleColumnWidths == null)) {
          break;
        }
        drawDepthGrid(this.painter);
        break;
      case 1251: 
        if ((this.cellColors == null) || (this.columnWidths == null) || (this.visibleColumnWidths == null)) {
          break;
        }
        // The tap regions are cleared before drawPriceGrid recreates them, so onTouchEvent never
        // tests regions left from an earlier frame or page.
        this.headerRect = null;
        this.splitRect = null;
        this.lastRowRect = null;
        drawPriceGrid(this.painter);
        break;
      case 1252: 
        if ((this.cellColors == null) || (this.columnWidths == null) || (this.visibleColumnWidths == null)) {
          break;
        }
        drawPieChart(this.painter);
        break;
      // The flow chart checks its own data shape, so it needs no width arrays.
      case 1258: 
        drawFlowChart(this.painter);
      }
    }
    catch (Exception ignored) {}
  }
  
  /**
   * Needs cellText[0] with at least 37 entries (checked through columnCount); with fewer, every row
   * is skipped and nothing is drawn. Entries 27-36 feed the right block, 1-16 the left block.
   */
  public synchronized void drawPriceGrid(CanvasPainter canvasPainter)
  {
    if ((this.cellText == null) || (this.cellText[0] == null)) {
      return;
    }
    // Everything is shifted up by the scroll offset so the grid scrolls with the content.
    int top = 0 - getScrollOffsetY();
    // Five equal columns: the left-block price sits at one fifth, the right block starts at two
    // fifths and three fifths, and its last value is right-aligned 6 pixels from the edge.
    int columnWidth = getAvailableWidth() / 5;
    int priceX = 0 + columnWidth;
    int leftX = 0 + columnWidth * 2;
    int rightX = 0 + (getAvailableWidth() - 6);
    int middleX = 0 + columnWidth * 3;
    int firstRow = this.rowOffset * (this.displayLevel - 1) + 2;
    int lastRow = this.cellText.length - 1;
    if ((this.displayLevel == 3) && (firstRow > lastRow)) {}
    // cellText[0], [1] and [2] act as three parallel columns (label, middle value, right value),
    // indexed by entry number rather than by row.
    int columnCount = this.cellText[0] != null ? this.cellText[0].length : 0;
    setupTextPaint();
    // Line pitch is the text height plus 6, and rowHeight is added again for each earlier row.
    int lineHeight = measureTextHeight() + 6;
    int reverseBase = 0;
    int row = 0;
    int extra = 0;
    // Rows 20 to 99 draw nothing, since their only branch needs row + 1 < 17, but the loop still
    // advances extra for each.
    while (row < 100) {
      try
      {
        // Example: lineHeight 20, rowHeight 2, top 0 give y = 20 for row 0, 42 for row 1 and 64
        // for row 2.
        int y = (row + 1) * lineHeight + top + extra;
        if (columnCount >= 37) {
          if (row == 0)
          {
            // Text paint is set again after drawHeader so the row-0 right-block entries use the
            // normal text style.
            drawHeader(canvasPainter, y, top, leftX, lineHeight);
            setupTextPaint();
            int headerY = top + lineHeight;
            canvasPainter.setColor(this.cellColors[0][(row + 27)]);
            canvasPainter.drawText(this.cellText[0][(row + 27)], leftX, headerY, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 27)]);
            canvasPainter.drawText(this.cellText[1][(row + 27)], middleX, headerY, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 27)]);
            canvasPainter.drawText(this.cellText[2][(row + 27)], rightX, headerY, Paint.Align.RIGHT);
          }
          else if (row == 1)
          {
            canvasPainter.setColor(this.cellColors[0][(row + 27)]);
            canvasPainter.drawText(this.cellText[0][(row + 27)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 27)]);
            canvasPainter.drawText(this.cellText[1][(row + 27)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 27)]);
            canvasPainter.drawText(this.cellText[2][(row + 27)], rightX, y, Paint.Align.RIGHT);
          }
          else if (row == 2)
          {
            // Row 2 shows cellText[2] entries 2 and 3 on the left instead of the row + 1 pair.
            canvasPainter.setColor(this.cellColors[2][2]);
            canvasPainter.drawText(this.cellText[2][2], 3, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][3]);
            canvasPainter.drawText(this.cellText[2][3], priceX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[0][(row + 27)]);
            canvasPainter.drawText(this.cellText[0][(row + 27)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 27)]);
            canvasPainter.drawText(this.cellText[1][(row + 27)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 27)]);
            canvasPainter.drawText(this.cellText[2][(row + 27)], rightX, y, Paint.Align.RIGHT);
          }
          else if (row < 5)
          {
            // Rows 3 to 15 show left-block entries row + 1, i.e. 4 to 16; rows 0 and 1 have no
            // left block.
            if (row + 1 < 17)
            {
              canvasPainter.setColor(this.cellColors[0][(row + 1)]);
              canvasPainter.drawText(this.cellText[0][(row + 1)], 3, y, Paint.Align.LEFT);
              canvasPainter.setColor(this.cellColors[2][(row + 1)]);
              canvasPainter.drawText(this.cellText[2][(row + 1)], priceX, y, Paint.Align.LEFT);
            }
            canvasPainter.setColor(this.cellColors[0][(row + 27)]);
            canvasPainter.drawText(this.cellText[0][(row + 27)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 27)]);
            canvasPainter.drawText(this.cellText[1][(row + 27)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 27)]);
            canvasPainter.drawText(this.cellText[2][(row + 27)], rightX, y, Paint.Align.RIGHT);
          }
          else if (row < 10)
          {
            if (row + 1 < 17)
            {
              canvasPainter.setColor(this.cellColors[0][(row + 1)]);
              canvasPainter.drawText(this.cellText[0][(row + 1)], 3, y, Paint.Align.LEFT);
              canvasPainter.setColor(this.cellColors[2][(row + 1)]);
              canvasPainter.drawText(this.cellText[2][(row + 1)], priceX, y, Paint.Align.LEFT);
            }
            // Rows 5 to 14 read right-block entries row + 12, giving 17 to 26.
            canvasPainter.setColor(this.cellColors[0][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[0][(row + 17 - 5)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[1][(row + 17 - 5)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[2][(row + 17 - 5)], rightX, y, Paint.Align.RIGHT);
            // splitRect covers the right block from the scrolled top down to row 9's baseline, and
            // the divider is drawn 6 pixels below that baseline.
            if (row == 9)
            {
              this.splitRect = new PageConfig(leftX, 0 - getScrollOffsetY(), getAvailableWidth(), y);
              canvasPainter.setColor(-13948117);
              float lineEnd = getAvailableWidth() - 3;
              canvasPainter.drawLine(leftX, y + 6, lineEnd, y + 6);
            }
          }
          else if (row < 15)
          {
            if (row + 1 < 17)
            {
              canvasPainter.setColor(this.cellColors[0][(row + 1)]);
              canvasPainter.drawText(this.cellText[0][(row + 1)], 3, y, Paint.Align.LEFT);
              canvasPainter.setColor(this.cellColors[2][(row + 1)]);
              canvasPainter.drawText(this.cellText[2][(row + 1)], priceX, y, Paint.Align.LEFT);
            }
            canvasPainter.setColor(this.cellColors[0][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[0][(row + 17 - 5)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[1][(row + 17 - 5)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 17 - 5)]);
            canvasPainter.drawText(this.cellText[2][(row + 17 - 5)], rightX, y, Paint.Align.RIGHT);
          }
          else if (row < 20)
          {
            // these rows are read in reverse order
            if (row == 15) {
              reverseBase = row;
            }
            if (row + 1 < 17)
            {
              canvasPainter.setColor(this.cellColors[0][(row + 1)]);
              canvasPainter.drawText(this.cellText[0][(row + 1)], 3, y, Paint.Align.LEFT);
              canvasPainter.setColor(this.cellColors[2][(row + 1)]);
              canvasPainter.drawText(this.cellText[2][(row + 1)], priceX, y, Paint.Align.LEFT);
            }
            // reverseBase starts at 15 and grows by 2 per row, so rows 15 to 19 read entries 36,
            // 35, 34, 33 and 32.
            canvasPainter.setColor(this.cellColors[0][(row + 36 - reverseBase)]);
            canvasPainter.drawText(this.cellText[0][(row + 36 - reverseBase)], leftX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[1][(row + 36 - reverseBase)]);
            canvasPainter.drawText(this.cellText[1][(row + 36 - reverseBase)], middleX, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 36 - reverseBase)]);
            canvasPainter.drawText(this.cellText[2][(row + 36 - reverseBase)], rightX, y, Paint.Align.RIGHT);
            reverseBase += 2;
            if (row == 19) {
              // lastRowRect covers the right block from splitRect's bottom to row 19's baseline;
              // both rectangles are the double-tap targets in onTouchEvent.
              this.lastRowRect = new PageConfig(leftX, this.splitRect.bottom, getAvailableWidth(), y);
            }
          }
          else if (row + 1 < 17)
          {
            canvasPainter.setColor(this.cellColors[0][(row + 1)]);
            canvasPainter.drawText(this.cellText[0][(row + 1)], 3, y, Paint.Align.LEFT);
            canvasPainter.setColor(this.cellColors[2][(row + 1)]);
            canvasPainter.drawText(this.cellText[2][(row + 1)], priceX, y, Paint.Align.LEFT);
          }
        }
        // extra carries the accumulated rowHeight into the next row's y.
        extra = this.rowHeight + extra;
        row++;
      }
      catch (Exception exception)
      {
        // Any failure in a row ends the whole grid; rows already painted stay.
        return;
      }
    }
  }
  
  /**
   * Splits the width in half. The left half shows the upperItems and lowerItems lists under the
   * header rows cellText[4] and cellText[3]. The right half shows twenty fixed labels with a price
   * and volume from the first two entries of each of twenty cellText rows.
   */
  private synchronized void drawDepthGrid(CanvasPainter canvasPainter)
  {
    int half = getAvailableWidth() / 2;
    // A five-digit sample string sets the cell width for the item lists.
    int cellWidth = (int)measureText("88888");
    int perRow = half / cellWidth;
    // A leftover above half a cell adds one more cell and shrinks each to fit: half 200 and width
    // 55 give 3 cells, remainder 35 > 27, so 4 cells of 50.
    if (half % cellWidth > cellWidth / 2)
    {
      perRow++;
      cellWidth = half / perRow;
    }
    int lineHeight = measureTextHeight() + 3;
    resetPaint();
    canvasPainter.setColor(-13948117);
    // The vertical divider and the two full-width lines bound twenty lines of text height plus 3,
    // the same height resetState reserves.
    canvasPainter.drawLine((float)(this.layoutInfo.left + half - 1), 0, (float)(this.layoutInfo.left + half - 1), 20 * lineHeight);
    canvasPainter.drawLine(0.0F, 1, this.layoutInfo.getWidth(), 1);
    canvasPainter.drawLine(0.0F, 20 * lineHeight, this.layoutInfo.getWidth(), 20 * lineHeight);
    setupTextPaint();
    int x = 0;
    int sellTitleY = 0 + lineHeight;
    if ((this.cellText != null) && (this.cellText.length > 4))
    {
      String joined = "";
      for (int index = 0; index < this.cellText[4].length; index++) {
        joined = String.valueOf(joined) + this.cellText[4][index];
      }
      // Free width is shared equally after each header entry; the last gap is included, so the row
      // fills the left half.
      int gap = (half - (int)measureText(joined)) / this.cellText[4].length;
      for (int index = 0; index < this.cellText[4].length; index++)
      {
        canvasPainter.setColor(this.textColors[4][index]);
        canvasPainter.drawText(this.cellText[4][index], x, sellTitleY - 3, Paint.Align.LEFT);
        x += (int)measureText(this.cellText[4][index]) + gap;
      }
    }
    resetPaint();
    canvasPainter.setColor(-13948117);
    canvasPainter.drawLine(0.0F, sellTitleY, half, sellTitleY);
    setupTextPaint();
    int upperY = sellTitleY + lineHeight;
    canvasPainter.setColor(QuoteUtils.colorFall);
    if (this.upperItems != null)
    {
      int itemX = 0;
      // At most nine lines of perRow items are drawn; extra items are not shown.
      for (int index = 0; index < Math.min(9 * perRow, this.upperItems.length); index++)
      {
        // Items are right-aligned 3 pixels inside the right edge of each cell.
        itemX += cellWidth - 3;
        canvasPainter.drawText(this.upperItems[index], itemX, upperY - 3, Paint.Align.RIGHT);
        // A new line starts after every perRow items; index 0 is excluded from the test.
        if ((index > 0) && ((index + 1) % perRow == 0))
        {
          upperY += lineHeight;
          itemX = 0;
        }
      }
    }
    resetPaint();
    int separatorY = lineHeight * 10;
    canvasPainter.setColor(-13948117);
    canvasPainter.drawLine(0.0F, separatorY, half, separatorY);
    setupTextPaint();
    int buyX = 0;
    int buyTitleY = separatorY + lineHeight;
    canvasPainter.setColor(QuoteUtils.colorRise);
    if ((this.cellText != null) && (this.cellText.length > 4))
    {
      String joined = "";
      for (int index = 0; index < this.cellText[3].length; index++) {
        joined = String.valueOf(joined) + this.cellText[3][index];
      }
      int gap = (half - (int)measureText(joined)) / this.cellText[3].length;
      for (int index = 0; index < this.cellText[3].length; index++)
      {
        canvasPainter.setColor(this.textColors[3][index]);
        canvasPainter.drawText(this.cellText[3][index], buyX, buyTitleY - 3, Paint.Align.LEFT);
        buyX += (int)measureText(this.cellText[3][index]) + gap;
      }
    }
    resetPaint();
    canvasPainter.setColor(-13948117);
    canvasPainter.drawLine(0.0F, buyTitleY, half, buyTitleY);
    setupTextPaint();
    int lowerY = buyTitleY + lineHeight;
    canvasPainter.setColor(QuoteUtils.colorRise);
    if (this.lowerItems != null)
    {
      int itemX = 0;
      for (int index = 0; index < Math.min(9 * perRow, this.lowerItems.length); index++)
      {
        itemX += cellWidth - 3;
        canvasPainter.drawText(this.lowerItems[index], itemX, lowerY - 3, Paint.Align.RIGHT);
        if ((index > 0) && ((index + 1) % perRow == 0))
        {
          lowerY += lineHeight;
          itemX = 0;
        }
      }
    }
    resetPaint();
    int bottomY = lineHeight * 10;
    canvasPainter.setColor(-13948117);
    canvasPainter.drawLine(0.0F, bottomY, half, bottomY);
    if (this.cellText != null)
    {
      setupTextPaint();
      int third = half / 3;
      // Twenty labels, ten sell levels from the outermost in and then ten buy levels out, each
      // paired with cellText row index.
      String[] labels = { "卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十" };
      int labelY = lineHeight;
      for (int index = 0; index < 20; index++)
      {
        canvasPainter.setColor(this.cellColors[index][0]);
        canvasPainter.drawText(labels[index], half, labelY - 3, Paint.Align.LEFT);
        canvasPainter.setColor(this.cellColors[index][1]);
        // A price starting with "-" shows as "--", and such a volume shows as "0". cellText needs
        // 20 rows of at least 2 entries.
        canvasPainter.drawText(this.cellText[index][0].startsWith("-") ? "--" : this.cellText[index][0], half + third, labelY - 3, Paint.Align.LEFT);
        canvasPainter.setColor(this.cellColors[index][2]);
        canvasPainter.drawText(this.cellText[index][1].startsWith("-") ? "0" : this.cellText[index][1], third * 3 + half - 3, labelY - 3, Paint.Align.RIGHT);
        // After the tenth row a line is drawn across the right half between the two groups of ten.
        if (index == 9)
        {
          resetPaint();
          canvasPainter.setColor(-13948117);
          canvasPainter.drawLine((float)half, labelY, (float)(half * 2), labelY);
          setupTextPaint();
        }
        labelY += lineHeight;
      }
    }
  }
  
  /**
   * Shortens a digit string: more than 8 characters drops the last 8 digits and keeps two of them
   * after a point, with the 亿 unit; 6 to 8 characters drops the last 4 and adds the 万 unit; 5 or
   * fewer are returned as is. Digits are cut, not rounded.
   */
  private String formatAmount(String amount)
  {
    // Example: "1234567890" becomes "12.34亿" and "123456" becomes "12万".
    if (amount.length() > 8) {
      amount = String.valueOf(amount.substring(0, amount.length() - 8)) + "." + amount.substring(amount.length() - 8, amount.length() - 6) + "亿";
    } else if (amount.length() > 5) {
      amount = String.valueOf(amount.substring(0, amount.length() - 4)) + "万";
    }
    return amount;
  }
  
  /**
   * Draws the pie chart top-left, the gridData list to its right, and below them a two-sided table
   * from cellText: the left side uses columns 0 to 2, the right side columns 3 to 5, each with
   * colour swatches matching the pie slices.
   */
  private synchronized void drawPieChart(CanvasPainter canvasPainter)
  {
    if (this.cellText == null) {
      return;
    }
    resetPaint();
    int columnWidth = this.layoutInfo.getWidth() / 6;
    int rowCount = this.cellText.length;
    int lineHeight = measureTextHeight() + 6;
    // The list is sized for at least five rows even when gridData is shorter or null.
    int listRows = this.pageInfo.gridData != null ? this.pageInfo.gridData.length < 5 ? 5 : this.pageInfo.gridData.length : 5;
    // The top area is the list height, capped at half the available width, then grown when
    // getContentWidth leaves more than the table needs, up to two fifths of that width.
    int listHeight = Math.min(lineHeight * listRows, getAvailableWidth() / 2);
    if (getContentWidth() - lineHeight * rowCount > listHeight) {
      listHeight = Math.min(getContentWidth() - lineHeight * rowCount, getAvailableWidth() * 2 / 5);
    }
    int lineY = listHeight + 3 - getScrollOffsetY();
    resetPaint();
    canvasPainter.setColor(-13948117);
    canvasPainter.drawLine(0.0F, lineY, this.layoutInfo.getWidth(), lineY);
    // The vertical split runs six lines down, over the title and five rows of each side.
    canvasPainter.drawLine((float)(this.layoutInfo.getWidth() / 2), lineY, (float)(this.layoutInfo.getWidth() / 2), lineHeight * 6 + lineY);
    for (int index = 0; index < rowCount; index++)
    {
      lineY += lineHeight;
      canvasPainter.drawLine((float)0, lineY, (float)(this.layoutInfo.getWidth() - 3), lineY);
    }
    setupTextPaint();
    int buyCenterX = this.layoutInfo.getWidth() / 4;
    int buyTitleY = listHeight + lineHeight - getScrollOffsetY();
    canvasPainter.setColor(-4473925);
    // Row 0 supplies the two side titles, centred at a quarter and three quarters of the width.
    canvasPainter.drawText(this.cellText[0][1], buyCenterX, buyTitleY - 3, Paint.Align.CENTER);
    int rowY = buyTitleY + lineHeight;
    int amountX = 3 + columnWidth;
    int percentX = amountX + columnWidth;
    // Eight slice colours: indices 0 to 3 are the left-side swatches and slices, 4 to 7 the
    // right-side ones.
    int[] sliceColors = { 5246762, 209787968, 11874408, 14173059, 537905, 1403494, 2205853, 3002042 };
    if (this.cellText != null)
    {
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[1][0], 3, rowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[1][1]), amountX, rowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[1][2], percentX, rowY - 3, Paint.Align.LEFT);
      rowY += lineHeight;
      // Each swatch is a square of side lineHeight − 3 set 3 pixels in, filled in the row's slice
      // colour; row 1 of each side has no swatch.
      canvasPainter.fillRectColor(3, rowY - lineHeight + 6, 3 + lineHeight - 3, rowY, sliceColors[0]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[2][0], 3 + lineHeight, rowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[2][1]), amountX, rowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[2][2], percentX, rowY - 3, Paint.Align.LEFT);
      rowY += lineHeight;
      canvasPainter.fillRectColor(3, rowY - lineHeight + 6, 3 + lineHeight - 3, rowY, sliceColors[1]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[3][0], 3 + lineHeight, rowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[3][1]), amountX, rowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[3][2], percentX, rowY - 3, Paint.Align.LEFT);
      rowY += lineHeight;
      canvasPainter.fillRectColor(3, rowY - lineHeight + 6, 3 + lineHeight - 3, rowY, sliceColors[2]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[4][0], 3 + lineHeight, rowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[4][1]), amountX, rowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[4][2], percentX, rowY - 3, Paint.Align.LEFT);
      rowY += lineHeight;
      canvasPainter.fillRectColor(3, rowY - lineHeight + 6, 3 + lineHeight - 3, rowY, sliceColors[3]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[5][0], 3 + lineHeight, rowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[5][1]), amountX, rowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[5][2], percentX, rowY - 3, Paint.Align.LEFT);
    }
    int sellCenterX = this.layoutInfo.getWidth() * 3 / 4;
    int sellTitleY = listHeight + lineHeight - getScrollOffsetY();
    canvasPainter.setColor(-4473925);
    // cellText is read here outside the null guard above; the method already returned for a null
    // table at its start.
    canvasPainter.drawText(this.cellText[0][4], sellCenterX, sellTitleY - 3, Paint.Align.CENTER);
    int sellRowY = sellTitleY + lineHeight;
    int sellX = this.layoutInfo.getWidth() / 2 + 3;
    int sellAmountX = sellX + columnWidth;
    int sellPercentX = columnWidth + sellAmountX;
    if (this.cellText != null)
    {
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[1][3], sellX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[1][4]), sellAmountX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[1][5], sellPercentX, sellRowY - 3, Paint.Align.LEFT);
      sellRowY += lineHeight;
      canvasPainter.fillRectColor(sellX, sellRowY - lineHeight + 6, sellX + lineHeight - 3, sellRowY, sliceColors[4]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[2][3], sellX + lineHeight, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[2][4]), sellAmountX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[2][5], sellPercentX, sellRowY - 3, Paint.Align.LEFT);
      sellRowY += lineHeight;
      canvasPainter.fillRectColor(sellX, sellRowY - lineHeight + 6, sellX + lineHeight - 3, sellRowY, sliceColors[5]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[3][3], sellX + lineHeight, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[3][4]), sellAmountX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[3][5], sellPercentX, sellRowY - 3, Paint.Align.LEFT);
      sellRowY += lineHeight;
      canvasPainter.fillRectColor(sellX, sellRowY - lineHeight + 6, sellX + lineHeight - 3, sellRowY, sliceColors[6]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[4][3], sellX + lineHeight, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[4][4]), sellAmountX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[4][5], sellPercentX, sellRowY - 3, Paint.Align.LEFT);
      sellRowY += lineHeight;
      canvasPainter.fillRectColor(sellX, sellRowY - lineHeight + 6, sellX + lineHeight - 3, sellRowY, sliceColors[7]);
      canvasPainter.setColor(-986896);
      canvasPainter.drawText(this.cellText[5][3], sellX + lineHeight, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.setColor(-4473925);
      canvasPainter.drawText(formatAmount(this.cellText[5][4]), sellAmountX, sellRowY - 3, Paint.Align.LEFT);
      canvasPainter.drawText(this.cellText[5][5], sellPercentX, sellRowY - 3, Paint.Align.LEFT);
      sellRowY += lineHeight;
    }
    int[] listWidths = new int[3];
    if (this.pageInfo.gridData != null)
    {
      int listTop = lineHeight + 3 - getScrollOffsetY();
      for (int column = 0; column < 3; column++) {
        for (int row = 0; row < this.pageInfo.gridData.length; row++) {
          // Each list column gets the widest entry plus 10 pixels; the comparison uses the raw
          // width, so an entry within 10 pixels of the current widest does not widen the column.
          if (listWidths[column] < measureText(this.pageInfo.gridData[row][column])) {
            listWidths[column] = ((int)measureText(this.pageInfo.gridData[row][column]) + 10);
          }
        }
      }
      int totalWidth = listWidths[0] + listWidths[1] + listWidths[2];
      int listX;
      // A narrow list is widened by equal padding and starts at mid-width; a wide one is
      // right-aligned against the available width.
      if (totalWidth < getAvailableWidth() / 2)
      {
        int padding = (getAvailableWidth() / 2 - totalWidth) / 3;
        listWidths[0] += padding;
        listWidths[1] += padding;
        listWidths[2] = padding + listWidths[2];
        listX = getAvailableWidth() / 2;
      }
      else
      {
        listX = getAvailableWidth() - totalWidth;
      }
      int textY = listTop - 3;
      // Only rows that fit in the top area are drawn; an exception in a row stops the list there.
      int visibleRows = Math.min(listHeight / lineHeight, this.pageInfo.gridData.length);
      for (int row = 0; row < visibleRows; row++) {
        try
        {
          canvasPainter.setColor(-986896);
          canvasPainter.drawText(this.pageInfo.gridData[row][0], listX + 3, textY, Paint.Align.LEFT);
          // The middle and right entries of each row use the per-row colour taken from
          // pageInfo.columnWidths.
          canvasPainter.setColor(this.pageInfo.columnWidths[row]);
          canvasPainter.drawText(this.pageInfo.gridData[row][1], listWidths[0] + listX + 3, textY, Paint.Align.LEFT);
          canvasPainter.drawText(this.pageInfo.gridData[row][2], this.layoutInfo.getWidth() - 6, textY, Paint.Align.RIGHT);
          textY += lineHeight;
        }
        catch (Exception exception)
        {
          break;
        }
      }
    }
    int pieTop = 3 - getScrollOffsetY();
    // The pie uses the same height rule as the list area, then shrinks so it never overlaps the
    // list's total width.
    int pieSize = Math.min(lineHeight * listRows, getAvailableWidth() / 2);
    if (getContentWidth() - lineHeight * rowCount > pieSize) {
      pieSize = Math.min(getContentWidth() - lineHeight * rowCount, getAvailableWidth() * 2 / 5);
    }
    if (listWidths != null) {
      pieSize = Math.min(pieSize, getAvailableWidth() - (listWidths[0] + listWidths[1] + listWidths[2]));
    }
    // When every percentage in rows 2 onward reads "0.00%" on both sides, the chart switches to
    // equal shares.
    boolean allZero = true;
    for (int row = 2; row < this.cellText.length; row++) {
      if ((!this.cellText[row][2].equals("0.00%")) || (!this.cellText[row][5].equals("0.00%")))
      {
        allZero = false;
        break;
      }
    }
    float[] angles = new float[8];
    String[] labels = new String[8];
    if (!allZero) {
      for (int row = 2; row < this.cellText.length; row++)
      {
        // The trailing percent sign is cut and the value scaled to degrees: "25.00%" becomes 90°.
        // Row r fills slot r − 2 from column 2 and slot r + 2 from column 5, so rows 2 to 5 cover
        // all eight slots.
        angles[(row - 2)] = (Float.parseFloat(this.cellText[row][2].substring(0, this.cellText[row][2].length() - 1)) * 360.0F / 100.0F);
        angles[(row + 2)] = (Float.parseFloat(this.cellText[row][5].substring(0, this.cellText[row][5].length() - 1)) * 360.0F / 100.0F);
        labels[(row - 2)] = this.cellText[row][2];
        labels[(row + 2)] = this.cellText[row][5];
      }
    } else {
      // without data every slice gets an equal share
      for (int row = 2; row < this.cellText.length; row++)
      {
        angles[(row - 2)] = (360.0F * 12.5F / 100.0F);
        angles[(row + 2)] = (360.0F * 12.5F / 100.0F);
        labels[(row - 2)] = String.valueOf(12.5F);
        labels[(row + 2)] = String.valueOf(12.5F);
      }
    }
    // Android arc angles run clockwise from three o'clock, so −90 starts at twelve. Each start
    // adds the truncated previous sweep; with eight 45° slices the starts are −90, −45, … 225 and
    // the last sweep is 270 − 225 = 45.
    int startAngle = -90;
    for (int index = 0; index < 8; index++)
    {
      if (index >= 1) {
        startAngle += (int)angles[(index - 1)];
      }
      // the last slice closes the circle
      int sweep = index < 7 ? (int)angles[index] : 270 - startAngle;
      canvasPainter.setColor(sliceColors[index]);
      canvasPainter.drawArc(new PageConfig(3, pieTop, 3 + pieSize, pieTop + pieSize), startAngle, sweep, true);
    }
  }
  
  /**
   * Draws a flow summary from a 5 × 4 gridData, top-left legend, top-right pie and a table over
   * the lower half. Row 0 gives headers, row 1 the legend values, and rows 2 to 4 the pie and
   * table values.
   */
  private synchronized void drawFlowChart(CanvasPainter canvasPainter)
  {
    // Any other shape draws nothing, since the fixed indices below assume exactly five rows of
    // four entries.
    if ((this.pageInfo.gridData == null) || (this.pageInfo.gridData.length != 5) || (this.pageInfo.gridData[0].length != 4)) {
      return;
    }
    setupTextPaint();
    canvasPainter.setColor(QuoteUtils.colorLabel);
    canvasPainter.drawLine(0.0F, 2, this.layoutInfo.getWidth(), 2);
    // Lines split the view at mid-height and mid-width; dashed lines at one and two sixths of the
    // height split the legend into three bands.
    int middleY = this.layoutInfo.getHeight() / 2;
    canvasPainter.drawLine(0.0F, middleY, this.layoutInfo.getWidth(), middleY);
    int middleX = this.layoutInfo.getWidth() / 2;
    canvasPainter.drawDashedRect(middleX, 2, middleX, middleY);
    int bandY = this.layoutInfo.getHeight() / 6;
    canvasPainter.drawDashedRect(0, bandY, this.layoutInfo.getWidth() / 2, bandY);
    int secondBandY = bandY + bandY;
    canvasPainter.drawDashedRect(0, secondBandY, this.layoutInfo.getWidth() / 2, secondBandY);
    int[] sliceColors = { 10682882, 12256260, 16591407, 31235, 232198, 1956386 };
    int markSize = computeFontHeight();
    int margin = appContext.dpToPixels(5);
    // Twelve cells fill the height and text is centred in one: height 600 gives cellHeight 50, and
    // with markSize 20 the baseline is 50 − 15 = 35.
    int cellHeight = this.layoutInfo.getHeight() / 12;
    int textY = cellHeight - (cellHeight - markSize) / 2;
    canvasPainter.setColor(-986896);
    // Each legend label joins gridData[1][0] with a header from row 0; the value below it is the
    // matching entry of row 1.
    canvasPainter.drawText(String.valueOf(this.pageInfo.gridData[1][0]) + this.pageInfo.gridData[0][1], margin, textY, Paint.Align.LEFT);
    int markX = margin + margin;
    int markY = textY + cellHeight;
    canvasPainter.fillRectColor(markX, markY - markSize, markX + markSize, markY, sliceColors[0]);
    markX += markSize + margin;
    canvasPainter.fillRectColor(markX, markY - markSize, markX + markSize, markY, sliceColors[1]);
    canvasPainter.setColor(QuoteUtils.colorRise);
    canvasPainter.drawText(this.pageInfo.gridData[1][1], markSize + margin + markX, markY, Paint.Align.LEFT);
    textY = cellHeight * 2 + cellHeight - (cellHeight - markSize) / 2;
    canvasPainter.setColor(-986896);
    canvasPainter.drawText(String.valueOf(this.pageInfo.gridData[1][0]) + this.pageInfo.gridData[0][2], margin, textY, Paint.Align.LEFT);
    markX = margin + margin;
    markY = textY + cellHeight;
    canvasPainter.fillRectColor(markX, markY - markSize, markX + markSize, markY, sliceColors[3]);
    markX += markSize + margin;
    canvasPainter.fillRectColor(markX, markY - markSize, markX + markSize, markY, sliceColors[4]);
    canvasPainter.setColor(QuoteUtils.colorFall);
    canvasPainter.drawText(this.pageInfo.gridData[1][2], markSize + margin + markX, markY, Paint.Align.LEFT);
    textY = cellHeight * 4 + cellHeight - (cellHeight - markSize) / 2;
    canvasPainter.setColor(-986896);
    canvasPainter.drawText(String.valueOf(this.pageInfo.gridData[1][0]) + this.pageInfo.gridData[0][3], margin, textY, Paint.Align.LEFT);
    markY = textY + cellHeight;
    // The third legend row has no swatches, so its value is placed where the first two rows'
    // values start, after two swatch slots.
    markX = margin + margin + (markSize + margin) * 2;
    canvasPainter.setColor(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[1][3]) > 0.0F ? QuoteUtils.colorRise : QuoteUtils.colorFall);
    canvasPainter.drawText(this.pageInfo.gridData[1][3], markX, markY, Paint.Align.LEFT);
    int pieX = margin + this.layoutInfo.getWidth() / 2;
    // The pie is half the height or half the width, whichever is smaller, less two margins.
    int pieSize = Math.min(this.layoutInfo.getHeight() / 2, getAvailableWidth() / 2) - margin * 2;
    int pieY;
    // Beside a wider content area the pie sits a margin right of mid-width, centred in the top
    // half; otherwise it is centred in the right half, a margin from the top.
    if (getContentWidth() > getAvailableWidth())
    {
      pieY = (this.layoutInfo.getHeight() / 2 - pieSize) / 2;
    }
    else
    {
      pieX = this.layoutInfo.getWidth() / 2 + (getAvailableWidth() / 2 - pieSize) / 2;
      pieY = margin;
    }
    float total = 0.0F;
    // Absolute values of columns 1 and 2 of rows 2 to 4 make the total, so negative numbers still
    // give positive slices.
    for (int row = 2; row <= 4; row++) {
      total += Math.abs(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[row][1])) + Math.abs(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[row][2]));
    }
    float[] shares = new float[6];
    // A total of 1 or less gives six equal 60° slices.
    if (total > 1.0F) {
      for (int index = 0; index < 3; index++)
      {
        shares[index] = (Math.abs(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[(index + 2)][1])) / total * 360.0F);
        shares[(index + 3)] = (Math.abs(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[(index + 2)][2])) / total * 360.0F);
      }
    } else {
      for (int index = 0; index < 3; index++)
      {
        shares[index] = 60.0F;
        shares[(index + 3)] = 60.0F;
      }
    }
    float[] angles = new float[6];
    // Slices run clockwise from twelve: column 2 of rows 2, 3, 4, then column 1 of rows 4, 3, 2.
    angles[5] = shares[0];
    angles[4] = shares[1];
    angles[3] = shares[2];
    angles[0] = shares[3];
    angles[1] = shares[4];
    angles[2] = shares[5];
    int[] colors = new int[6];
    // Colours are permuted the same way, so each slice keeps the colour of its table swatch:
    // column 1 of row r uses sliceColors[r − 2] and column 2 uses sliceColors[r + 1].
    colors[5] = sliceColors[0];
    colors[4] = sliceColors[1];
    colors[3] = sliceColors[2];
    colors[0] = sliceColors[3];
    colors[1] = sliceColors[4];
    colors[2] = sliceColors[5];
    int startAngle = -90;
    for (int index = 0; index < 6; index++)
    {
      if (index >= 1) {
        startAngle += (int)angles[(index - 1)];
      }
      // the last slice closes the circle
      int sweep = index < 5 ? (int)angles[index] : 270 - startAngle;
      canvasPainter.setColor(colors[index]);
      canvasPainter.drawArc(new PageConfig(pieX, pieY, pieX + pieSize, pieY + pieSize), startAngle, sweep, true);
    }
    setupPaint();
    // The table uses eighths of the height, drawn below the middle line.
    int tableRowHeight = this.layoutInfo.getHeight() / 8;
    int[] valueWidths = new int[4];
    int[] tableWidths = new int[4];
    int valueTotal = 0;
    for (int column = 0; column < 4; column++)
    {
      int widest = 0;
      // Value widths are measured over rows 2 to 4, every category row.
      for (int row = 2; row < this.pageInfo.gridData.length; row++)
      {
        int width = (int)this.painter.measureTextWidth(this.pageInfo.gridData[row][column], appContext.hqFontSize);
        if (widest < width) {
          widest = width;
        }
      }
      // A column's value width is the widest of rows 2 to 4 plus one margin; the swatches are
      // placed relative to it.
      valueWidths[column] = (widest + margin);
      valueTotal += valueWidths[column];
    }
    int tableTotal = 0;
    for (int column = 0; column < 4; column++)
    {
      tableWidths[column] = valueWidths[column];
      int width = (int)this.painter.measureTextWidth(this.pageInfo.gridData[0][column], appContext.hqFontSize);
      // Columns 1 and 2 also need room for a swatch beside their header.
      if ((column == 1) || (column == 2)) {
        width += markSize;
      }
      if (tableWidths[column] < width) {
        tableWidths[column] = width;
      }
      tableTotal += tableWidths[column];
    }
    // The scale is an integer percentage computed before the float conversion: width 610 over a
    // total of 400 gives 152, not 152.5, so scaled columns can fall a few pixels short of the
    // width.
    float scale = this.layoutInfo.getWidth() * 100 / tableTotal;
    for (int column = 0; column < 4; column++) {
      tableWidths[column] = ((int)(tableWidths[column] * scale / 100.0F));
    }
    // Row 1 is skipped here because the legend already shows it.
    for (int row = 0; row < this.pageInfo.gridData.length; row++) {
      if (row == 0)
      {
        int y = this.layoutInfo.getHeight() / 2 + tableRowHeight - (tableRowHeight - markSize) / 2;
        canvasPainter.setColor(-986896);
        canvasPainter.drawText(this.pageInfo.gridData[0][0], tableWidths[0] / 2 + 0, y, Paint.Align.CENTER);
        int x = 0 + (tableWidths[0] + tableWidths[1]);
        canvasPainter.drawText(this.pageInfo.gridData[0][1], x, y, Paint.Align.RIGHT);
        x += tableWidths[2];
        canvasPainter.drawText(this.pageInfo.gridData[0][2], x, y, Paint.Align.RIGHT);
        x = this.layoutInfo.getWidth() - margin;
        canvasPainter.drawText(this.pageInfo.gridData[0][3], x, y, Paint.Align.RIGHT);
      }
      else if (row > 1)
      {
        // Row r sits r − 1 table rows below the header, with the same centring as the header
        // baseline.
        int y = this.layoutInfo.getHeight() / 2 + (row - 1) * tableRowHeight + tableRowHeight - (tableRowHeight - markSize) / 2;
        canvasPainter.setColor(-986896);
        canvasPainter.drawText(this.pageInfo.gridData[row][0], tableWidths[0] / 2 + 0, y, Paint.Align.CENTER);
        int x = 0 + (tableWidths[0] + tableWidths[1]);
        // The swatch ends one margin left of where the column's widest value begins.
        canvasPainter.fillRectColor(x - valueWidths[1] - markSize - margin, y - markSize, x - valueWidths[1] - margin, y, sliceColors[(row - 2)]);
        canvasPainter.setColor(QuoteUtils.colorRise);
        canvasPainter.drawText(this.pageInfo.gridData[row][1], x, y, Paint.Align.RIGHT);
        x += tableWidths[2];
        canvasPainter.fillRectColor(x - valueWidths[2] - markSize - margin, y - markSize, x - valueWidths[2] - margin, y, sliceColors[(row - 2 + 3)]);
        canvasPainter.setColor(QuoteUtils.colorFall);
        canvasPainter.drawText(this.pageInfo.gridData[row][2], x, y, Paint.Align.RIGHT);
        x = this.layoutInfo.getWidth() - margin;
        // Column 3 is coloured by sign: above zero uses the rise colour, zero or below the fall
        // colour.
        canvasPainter.setColor(QuoteUtils.parseFloatOrDefault(this.pageInfo.gridData[row][3]) > 0.0F ? QuoteUtils.colorRise : QuoteUtils.colorFall);
        canvasPainter.drawText(this.pageInfo.gridData[row][3], x, y, Paint.Align.RIGHT);
      }
    }
  }
  
  /**
   * Maps command buttons to keys: 1100 and 1101 send the Android up and down key codes 19 and 20,
   * 1002 and 1021 are passed to setItemChecked, and others go to the base class.
   */
  @Override
  public void onCommand(KeyButton button)
  {
    switch (button.value)
    {
    case 1100: 
      onKeyAction(19);
      break;
    case 1101: 
      onKeyAction(20);
      break;
    case 1002: 
    case 1021: 
      setItemChecked(button.value, false);
      break;
    default: 
      super.onCommand(button);
    }
  }
  
  /**
   * Only events the base class accepted are handled here. A move that is a vertical swipe marks
   * the gesture so the following release is not taken as a tap.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!super.onTouchEvent(event)) {
      return false;
    }
    // Action 1 is MotionEvent.ACTION_UP and action 2 is ACTION_MOVE.
    switch (event.getAction())
    {
    case 1: 
      this.deltaX = 0;
      this.deltaY = 0;
      // downTime is the start of the gesture now ending, compared below with the previous tap.
      this.downTime = event.getDownTime();
      // The release after a vertical swipe only clears the flag; no region is tested.
      if (this.isLoading) {
        this.isLoading = false;
        return true;
      }
      // A tap on the header builds an item for the current stock, passes whether it is already
      // saved to addPage, then refreshes the action icon and the view.
      if ((this.headerRect != null) && (this.headerRect.contains((int)event.getX(), (int)event.getY())))
      {
        StockItem item = new StockItem(this.stockNameLabel, this.stockCode, this.marketType);
        boolean saved = appContext.containsPage(item);
        appContext.addPage(saved, item);
        initActionIcon();
        refresh2();
      }
      else if ((this.splitRect != null) && (this.splitRect.contains((int)event.getX(), (int)event.getY())))
      {
        // a double tap opens the buy page
        if ((this.lastDownTime != 0L) && (this.lastDownTime != this.downTime) && (event.getDownTime() - this.lastDownTime < 500L))
        {
          ViewGroupBase group = appContext.toViewGroup(this.contentView);
          if ((group instanceof PadViewGroup)) {
            ((PadViewGroup)group).showBuyPage();
          } else {
            setItemChecked(2103, false);
          }
        }
        // lastDownTime is shared by both regions, so a tap in splitRect followed within 500 ms by
        // one in lastRowRect also counts as a double tap. Example: downs at 1000 and 1300 differ
        // by 300 < 500, so the second opens the page.
        this.lastDownTime = this.downTime;
      }
      else if ((this.lastRowRect != null) && (this.lastRowRect.contains((int)event.getX(), (int)event.getY())))
      {
        // a double tap opens the sell page
        if ((this.lastDownTime != 0L) && (this.lastDownTime != this.downTime) && (event.getDownTime() - this.lastDownTime < 500L))
        {
          ViewGroupBase group = appContext.toViewGroup(this.contentView);
          if ((group instanceof PadViewGroup)) {
            ((PadViewGroup)group).showSellPage();
          } else {
            setItemChecked(2104, false);
          }
        }
        this.lastDownTime = this.downTime;
      }
      this.isLoading = false;
      break;
    // Only a vertical swipe is marked; horizontal moves leave isLoading unchanged.
    case 2: 
      if (isVerticalSwipe()) {
        this.isLoading = true;
      }
      break;
    }
    return true;
  }
  
  /**
   * Extended quotes and every page other than 1251 handle Android keys here and never pass them to
   * the base class; the plain 1251 page gives all keys to StockPriceForm.
   */
  @Override
  public void handleKey(int keyCode)
  {
    if ((this.isExtended) || (this.pageInfo.pageId != 1251))
    {
      switch (keyCode)
      {
      // Left scrolls one column back and stops at column 0; the visible widths are rebuilt
      // straight away.
      case 21: 
        this.firstColumn -= 1;
        if (this.firstColumn < 0) {
          this.firstColumn = 0;
        }
        if (this.columnWidths != null) {
          this.visibleColumnWidths = layoutColumns(this.columnWidths);
        }
        break;
      case 22: 
        // Right does nothing while every column fits. It wraps to column 0 when the last layout
        // already reached the final column: with 5 columns, a view showing 3 and 4 goes back to 0,
        // while one showing 0 to 2 moves to 1.
        if (!this.allColumnsFit && this.columnWidths != null)
        {
          this.firstColumn += 1;
          if ((this.lastColumn == this.columnWidths.length - 1) || (this.firstColumn >= this.columnWidths.length)) {
            this.firstColumn = 0;
          }
          this.visibleColumnWidths = layoutColumns(this.columnWidths);
        }
        break;
      case 19: 
        // selectedIndex cycles through 0..maxValue-1 in both directions.
        this.pageInfo.selectedIndex -= 1;
        if (this.pageInfo.selectedIndex < 0) {
          this.pageInfo.selectedIndex = (this.pageInfo.maxValue - 1);
        }
        break;
      case 20: 
        this.pageInfo.selectedIndex += 1;
        if (this.pageInfo.selectedIndex >= this.pageInfo.maxValue) {
          this.pageInfo.selectedIndex = 0;
        }
        break;
      case 4: 
        onBack();
        break;
      }
      // Keys other than 4 and 19 to 22 are ignored on these pages.
      return;
    }
    super.handleKey(keyCode);
  }
  
  /**
   * Fills placeholder tables before any reply arrives, so the first frames have text to draw; page
   * ids with no case keep their current cellText.
   */
  @Override
  public void onPrepare()
  {
    switch (this.pageInfo.pageId)
    {
    case 1250: 
      this.cellText = new String[][] { { "总买:", "", "均价:", "" }, { "单差:", "", "", "" }, { "总卖:", "", "均价:", "" }, { "买一", "", "手", "笔" }, { "卖一", "", "手", "笔" } };
      // Colours as parseBigOrderReply gives them: column 0 of every row but the first is
      // -986896, every other cell -4473925.
      this.textColors = new int[this.cellText.length][this.cellText[0].length];
      for (int row = 0; row < this.textColors.length; row++) {
        for (int column = 0; column < this.textColors[row].length; column++) {
          this.textColors[row][column] = column == 0 && row != 0 ? -986896 : -4473925;
        }
      }
      // Each list holds one empty string, which wrapLines turns into a single line containing one
      // space.
      this.lowerItems = new String[] { "" };
      this.lowerLines = wrapLines(this.lowerItems);
      this.upperItems = new String[] { "" };
      this.upperLines = wrapLines(this.upperItems);
      break;
    case 1251: 
      // Nineteen rows of five placeholder entries; drawPriceGrid draws nothing from it, since row
      // 0 has fewer than 37 entries.
      this.cellText = new String[][] { { "", "买盘", "", "卖盘", "" }, { "-.-", "--", "一", "-.-", "--" }, { "-.-", "--", "二", "-.-", "--" }, { "-.-", "--", "三", "-.-", "--" }, { "-.-", "--", "四", "-.-", "--" }, { "-.-", "--", "五", "-.-", "--" }, { "-.-", "--", "六", "-.-", "--" }, { "-.-", "--", "七", "-.-", "--" }, { "-.-", "--", "八", "-.-", "--" }, { "-.-", "--", "九", "-.-", "--" }, { "-.-", "--", "十", "-.-", "--" }, { "最新", "--", "", "现手", "--" }, { "均价", "--", "", "总手", "--" }, { "涨跌", "--", "", "总额", "--" }, { "幅度", "--", "", "换手", "--" }, { "开盘", "--", "", "昨收", "-.-" }, { "最高", "--", "", "最低", "-.-" }, { "委比", "--", "", "委差", "--" }, { "内盘", "--", "", "外盘", "--" } };
      break;
    case 1252: 
      // Eighteen rows of six entries, read by drawPieChart once the width arrays exist.
      this.cellText = new String[][] { { "", "总买", "", "", "总卖", "" }, { "共", "--", "--%", "共", "--", "--%" }, { "特大", "--", "--%", "特大", "--", "--%" }, { "大单", "--", "--%", "大单", "--", "--%" }, { "中单", "--", "--%", "中单", "--", "--%" }, { "小单", "--", "--%", "小单", "--", "--%" }, { "大笔买入", "0", "", "", "特大被动买", "405手" }, { "大笔卖出", "0", "", "", "特大主动买", "405手" }, { "急速拉升", "0", "", "", "特大被动买", "405手" }, { "猛烈打压", "0", "", "", "特大主动卖", "405手" }, { "特大主动买", "0", "1553手", "", "特大被动买", "405手" }, { "特大主动卖", "0", "", "", "特大被动买", "405手" }, { "特大被动买", "0", "", "", "特大被动买", "405手" }, { "特大被动卖", "0", "", "", "特大被动卖", "405手" }, { "特大挂买", "0", "", "", "特大被动买", "405手" }, { "特大挂卖", "0", "", "", "特大挂卖", "405手" }, { "拖拉机挂买", "0", "", "", "特大挂卖", "405手" }, { "拖拉机挂卖", "0", "", "", "拖拉机挂卖", "405手" } };
    }
  }
  
  /**
   * Clears busy and recomputes the page bounds, then asks for new data only when the app allows a
   * request for this page and its pending response.
   */
  @Override
  public void reset()
  {
    // The plain 1251 page resets through StockPriceForm only, so busy is not cleared here for it.
    if ((!this.isExtended) && (this.pageInfo.pageId == 1251))
    {
      super.reset();
      return;
    }
    // busy is cleared before bounds are recomputed. onDataChanged, with its new quote request,
    // runs only when isRequestAllowed agrees.
    this.busy = false;
    resetState();
    if (appContext.isRequestAllowed(this.pageInfo.pageId, this.pendingResponse)) {
      onDataChanged();
    }
  }
}
