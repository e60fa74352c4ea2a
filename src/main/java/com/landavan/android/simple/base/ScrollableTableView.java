/*
 * Shows a paged grid of string cells in two directions of scrolling, with the first row as the
 * column header. Server answers arrive through parseGridResponse or parseGridPage, which load
 * rows, colours and totals into dataSource. onScrollUpdate copies them into pageInfo, may filter
 * and window the rows, and calls reset, which measures columns with computeColumnWidths and sets
 * scroll bounds in resetState before a redraw. onDraw calls drawTable, which paints the header,
 * row backgrounds, a fixed first column and clipped scrolling columns from the shared
 * columnWidths. Touch and key handlers move pageInfo.startIndex as the selected row, change
 * minValue to page through server rows, and toggle sorting through sortableColumns.
 */
package com.landavan.android.simple.base;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.PadViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.LifecycleListener;
import com.landavan.android.simple.ui.MatchFilter;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ScrollableTableView extends FormBase
{
    /**
     * Drawn next to a sortable header title that is not the sorted column, both in drawCellText
     * and drawRightAlignedCell; when null only the title is drawn.
     */
    public BitmapHolder sortIcon;
    /**
     * -1 means no category; 20199 or 20650 to 20653 inclusive make isSpecialTable true, which pins
     * the first data row under the header.
     */
    public int categoryId = -1;
    /**
     * Rows asked for per request as MaxCount. The constructor sets three screens of rows, or 1000
     * for option codes, and key paging moves minValue by a third of it.
     */
    public int pageSize;
    public int defaultRowsPerPage = 20;
    /**
     * Column widths in pixels, null until computeColumnWidths runs. drawTable, resetState and the
     * header hit test in onTouchEvent all read it; setting it to null makes the next draw measure
     * again.
     */
    public int[] columnWidths;
    /**
     * One [top, right] pair per page, picked by pageInfo.leftPadding in prevPage and nextPage.
     */
    public int[][] pageRanges;
    /**
     * Set back to "1" whenever a tap on the header picks a different sort column.
     */
    public String sortDirectionCode;
    /**
     * Index into sortableColumns of the column being sorted, or -1 for none; that column's header
     * gets an up or down arrow, chosen by pageInfo.scrollOffset.
     */
    public int sortedColumnIndex = -1;
    /**
     * Each entry holds a header title at index 0, compared with cellData[0] text, and at index 2 a
     * number that is parsed and passed to onColumnSorted.
     */
    public String[][] sortableColumns;
    /**
     * Column whose "0" and "1" values parseGridPage swaps for text labels when hasCancelColumn is
     * true; it must be above 0 and inside the row.
     */
    public int selectedColumn = -1;
    public int cancelColumnIndex = -1;
    /**
     * Holds back the range status message on the first update when supportsPortrait is false;
     * onScrollUpdate clears it after the first pass.
     */
    public boolean firstLoad = true;
    /**
     * Column that onScrollUpdate checks with QuoteUtils.isCodeAllowed on option pages;
     * secondaryColIndex is used in its place when the request action is 154.
     */
    public int primaryColIndex = -1;
    public int secondaryColIndex = -1;
    /**
     * Colours taken from dataSource in onScrollUpdate; reset passes them to setColorPalette and
     * then sets this back to null.
     */
    public int[] pendingIndexes;
    /**
     * When set, the next parsed answer goes straight through onScrollUpdate even while a scroll is
     * running; it is then cleared and the request marked quiet.
     */
    public boolean refreshRequested;
    /**
     * Buffer between parsing and display: setData fills it, onScrollUpdate copies it into pageInfo
     * and clears it.
     */
    public GridDataSource dataSource;
    /**
     * Set by onResponse after a non-quiet page answer whose action is positive.
     */
    public boolean hasNewData;
    /**
     * Counts onDraw calls; when it passes 10, onDraw calls System.gc and starts again from 0.
     */
    public int drawCounter;
    /**
     * Header line that parseGridPage puts in front of later pages, which come without a header, so
     * that splitRows still sees a header row. reset builds it with "|" after each title and a
     * closing CRLF.
     */
    public String headerText = "";
    /**
     * True after a backward page request; getScrollTarget then stops the scroll one row higher.
     */
    public boolean lastPageBack;
    /**
     * Bitmap tiled across the header row; when null, drawHeaderBackground draws a plain colour
     * instead.
     */
    public BitmapHolder headerBackground;
    /**
     * When true, the selected row is filled with drawFilledRect, and on pages above 2000 the lines
     * above and below it are left out.
     */
    public boolean highlightCurrentRow;
    /**
     * When above 0, data cells take the rise or fall colour from whether this column's text starts
     * with '-'.
     */
    public int highlightColumn;
    public boolean singleRowMode = false;
    public int scrollRowOffset = 0;
    /**
     * symbolColumn, nameColumn, volumeColumn and priceColumn are the source columns that
     * parseGridPage copies, in this order, into the four columns of page 4059; they must be set
     * before such an answer arrives.
     */
    public int symbolColumn = -1;
    public int nameColumn = -1;
    public int volumeColumn = -1;
    public int priceColumn = -1;
    public int reservedSlotA = -1;
    public int reservedSlotB = -1;
    public int reservedSlotC = -1;
    public int reservedSlotD = -1;
    public int leftFrozenCount = 0;
    /**
     * On tab 2700 page 2614, the number of columns left of the column that accepts row taps.
     */
    public int frozenColumnCount = 0;
    public int fixedColumnIndex = -1;
    /**
     * Left and right edges, in content pixels, of the column that accepts row taps on tab 2700
     * pages 2613 and 2614; computeColumnWidths sets them.
     */
    public int selectionStartX = 0;
    public int selectionEndX = 0;
    /**
     * When set, onResponse scrolls back to the top row, keeps the horizontal position, and clears
     * it.
     */
    public boolean resetScrollPending;
    public final int tableStyle = 3;
    /**
     * With isSortingLocked true, the first tap stores the row here and a second tap on the same
     * row focuses it.
     */
    private int lastTappedRow = -1;
    public boolean suppressClicks = false;
    public boolean overlayEnabled = false;
    /**
     * Colour values decoded from BinData; drawTable passes them to the table select listener.
     */
    private int[] highlightColors;
    /**
     * When present, computeColumnWidths scales it to the tappable column, 4 pixels smaller each
     * way.
     */
    public BitmapHolder selectionOverlay = null;
    /**
     * Finger position at ACTION_DOWN; ACTION_UP compares it with the lift point to tell a tap,
     * under 25 by 20 pixels of travel, from a drag.
     */
    private float touchDownX2;
    private float touchDownY2;
    /**
     * Time of the last handled key; onKeyAction(int) drops keys that come within 100 ms of it.
     */
    public long lastKeyTime;
    /**
     * Controls the first, last and range messages; the constructor sets it to false after this
     * true default.
     */
    public boolean showStatusMessages = true;

    /**
     * The columnCount argument is also stored as pageInfo.columnCount and pageId, and many
     * branches below test it as a page id. titleBar and toolBar hold the page and table select
     * listeners and start as null.
     */
    public ScrollableTableView(Activity context, View parent, int columnCount, PageConfig config)
    {
        super(context, parent, config, columnCount, false);

        this.sortDirectionCode = "1";

        this.drawCounter = 0;
        // Asks for three screens of rows at a time; with 10 visible rows pageSize is 30, so
        // forward and back paging moves minValue by 10.
        this.pageSize = getVisibleRowCount() * 3;
        super.titleBar = null;
        super.toolBar = null;
        // Option pages ask for up to 1000 rows at once; onScrollUpdate then filters and windows
        // them locally.
        if (QuoteUtils.isOptionCode(columnCount)) {
            this.pageSize = 1000;
        }
        super.pageInfo.columnCount = columnCount;
        super.pageInfo.pageId = columnCount;
        this.sortableColumns = null;
        this.highlightCurrentRow = true;
        this.dataSource = new GridDataSource();
        // The header bitmap is loaded only when the drawable resource exists, that is when
        // getDrawableId returns nonzero.
        if ((this.headerBackground == null) && (QuoteUtils.getDrawableId(getContext(), "tzt_tableheadbg") != 0)) {
            this.headerBackground = new BitmapHolder(AppController.currentActivity, QuoteUtils.getDrawableId(getContext(), "tzt_tableheadbg"), 100, getCellWidth());
        }
        this.showStatusMessages = false;
    }

    /**
     * Does nothing here, yet drawing, paging and parse failures call it, so no data is fetched
     * unless a subclass overrides it.
     */
    @Override
    public void requestData(boolean force) {}

    /**
     * If drawTable throws, the view asks for data again and logs the trace, so a bad data set
     * leads to a reload and does not end the draw pass.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.painter.setCanvas(canvas);

        setupPaint();
        drawBackground(false);
        try {
            drawTable(super.painter);
        } catch (Exception e) {
            requestData(true);
            Logger.log("", Logger.getStackTrace(e));
        }
        this.drawCounter += 1;
        if (this.drawCounter > 10)
        {
            System.gc();
            this.drawCounter = 0;
        }
    }

    /**
     * True for category 20199 and for 20650 to 20653 inclusive.
     */
    public boolean isSpecialTable()
    {
        return (this.categoryId == 20199) || ((this.categoryId >= 20650) && (this.categoryId <= 20653));
    }

    /**
     * The same categories, but only while touchEnabled is false, which drawTable sets once the
     * select listener has taken row 1.
     */
    public boolean isSpecialTableVisible()
    {
        return (!super.touchEnabled) && ((this.categoryId == 20199) || ((this.categoryId >= 20650) && (this.categoryId <= 20653)));
    }

    /**
     * The range test removes 20650 to 20653 again, so this is true only for category 20199 with a
     * table select listener set.
     */
    public boolean isLinkedTable()
    {
        return (isSpecialTable()) && (((this.categoryId < 20650) || (this.categoryId > 20653))) && (getTableSelectListener() != null);
    }

    /**
     * Synchronized so that the row and colour arrays in pageInfo are not swapped mid-paint by
     * another synchronized call such as reset. It needs at least a header row and working column
     * widths; otherwise it returns and draws nothing.
     */
    public synchronized void drawTable(CanvasPainter painter)
    {
        if ((super.pageInfo == null) || (super.pageInfo.cellData == null) || (super.pageInfo.cellData[0] == null)) {
            return;
        }
        prepareColumns();

        // Widths are measured on the first draw after data arrives; if that still leaves them
        // null, nothing is drawn.
        if (this.columnWidths == null) {
            computeColumnWidths(super.pageInfo.cellData);
        }
        if (this.columnWidths == null) {
            return;
        }
        for (int j = 0; j > this.columnWidths.length; j++)
        {
            if (this.columnWidths[j] <= 0) {
                return;
            }
        }
        // On tab 1602, for category 20199 with a listener, and when scrollIndex is 0 or the last
        // row index, the listener is offered row 1, the first title and the colours; touchEnabled
        // records whether it took them.
        if ((isSpecialTable()) && (AppController.appState.tabCount == 1602) && (((this.categoryId < 20650) || (this.categoryId > 20653))) && (getTableSelectListener() != null) && (
                (super.scrollIndex == 0) || (super.pageInfo.cellData.length - 1 == super.scrollIndex)))
        {
            super.touchEnabled = getTableSelectListener().accept(super.pageInfo.cellData[1], super.pageInfo.columnTitles[0], this.highlightColors, 1);
            if (super.touchEnabled)
            {
                // Drop the second row and its colours once the listener has taken it over
                String[][] remainingRows = new String[super.pageInfo.cellData.length - 1][];
                System.arraycopy(super.pageInfo.cellData, 0, remainingRows, 0, 1);
                System.arraycopy(super.pageInfo.cellData, 2, remainingRows, 1, super.pageInfo.cellData.length - 2);
                // pageInfo.columnWidths holds cell colours in row order, one block of
                // cells[0].length per row. The header block is kept and row 1's block skipped:
                // with 5 columns and 4 rows, 20 colours become 15, indexes 0 to 4 plus 10 to 19.
                int[] remainingColors = new int[super.pageInfo.columnWidths.length - super.pageInfo.cellData[0].length];
                System.arraycopy(super.pageInfo.columnWidths, 0, remainingColors, 0, super.pageInfo.cellData[0].length);
                System.arraycopy(super.pageInfo.columnWidths, super.pageInfo.cellData[0].length * 2, remainingColors, super.pageInfo.cellData[0].length, super.pageInfo.columnWidths.length - super.pageInfo.cellData[0].length * 2);
                super.pageInfo.cellData = null;
                super.pageInfo.cellData = remainingRows;
                // scrollIndex is set to the new row count, so the block cannot run again on this data
                // unless scrollIndex is reset to 0.
                super.scrollIndex = super.pageInfo.cellData.length;
                super.pageInfo.columnWidths = null;
                super.pageInfo.columnWidths = remainingColors;
            }
        }
        setupPaint();

        // cellColors comes from pageInfo.columnWidths, which holds colours and not widths; the
        // widths in pixels are this.columnWidths.
        String[][] cells = super.pageInfo.cellData;
        int[] widths = this.columnWidths;
        int[] cellColors = super.pageInfo.columnWidths;
        // A selection past the end is clamped to cells.length.
        if (super.pageInfo.startIndex >= cells.length) {
            super.pageInfo.startIndex = cells.length;
        }
        int scrollY = getScrollY();
        int scrollX = getScrollX();

        // Default background, header and text colours; tab 1602 and page 10422 replace some of
        // them below.
        int backgroundColor = -14474709;
        int headerColor = QuoteUtils.colorDark;
        int infoColor = -657946;
        // Page ids above 2000 draw the first cell of a row alone and show every column. Lower ids
        // draw the first cell with the last cell under it, and leave the last column out of the
        // scrolling part.
        boolean newNum = super.pageInfo.columnCount > 2000;
        if (AppController.appState.tabCount == 1602) {
            backgroundColor = QuoteUtils.colorDark;
        }

        // Page 10422 uses a light scheme and also changes the base defaultColor and
        // highlightColor, which stay changed after this draw.
        if (super.pageInfo.columnCount == 10422)
        {
            backgroundColor = Color.rgb(228, 228, 228);
            headerColor = Color.rgb(228, 228, 228);
            infoColor = Color.rgb(85, 85, 85);
            super.defaultColor = Color.rgb(215, 215, 215);
            super.highlightColor = Color.rgb(240, 240, 240);
        }

        // Paints the background for the whole area before the header and rows go over it.
        drawSeparatorLine(painter, scrollY, backgroundColor);

        drawHeaderBackground(painter, scrollX, scrollY, scrollX, headerColor);
        Canvas canvas = painter.getCanvas();
        // The loop may save and clip the canvas once for the first data row; restoring to this
        // count at the end undoes that.
        int saveCount = canvas.getSaveCount();

        // Text baseline of the current row; rows that are not drawn still advance it so later rows
        // keep their place.
        int offsetY = 0;
        for (int row = 0; row < cells.length; row++)
        {
            painter.paint.setFakeBoldText(false);
            if (row == 0)
            {
                // The header baseline is centred in the header cell and offset by scrollY, so the
                // header stays at the top while rows scroll under it.
                offsetY = (getCellHeight() + getFontHeight()) / 2 + scrollY - super.margin;
            }
            else if ((row == 1) && (isSpecialTableVisible()))
            {
                // The pinned special row sits just under the header at a fixed place on screen, in
                // bold and larger text for category 20199.
                offsetY = getCellHeight() + scrollY + getCenterX();
                if (this.categoryId == 20199)
                {
                    painter.paint.setFakeBoldText(true);
                    painter.replaceTextSize(appContext.getSubTextSize() + 2);
                }
            }
            else if ((row == 2) && (isSpecialTableVisible()))
            {
                // The first scrolling row starts under the header and the pinned row, or under the
                // header alone once the listener has taken the pinned row. The clip starts at that
                // top so scrolled rows cannot paint over the fixed ones.
                int top = getCellWidth() + getCellHeight();
                if (super.touchEnabled)
                {
                    top = getCellWidth();
                }
                offsetY = getCenterX() + top - getScrollOffsetY();
                if (endBounds != null)
                {
                    canvas.save();
                    canvas.clipRect(layoutInfo.left + scrollX, top + scrollY, endBounds.right + scrollX, endBounds.bottom + scrollY);
                }
            }
            else if ((row == 1) && (!isSpecialTableVisible()))
            {
                // On normal tables, row 1 is the first scrolling row; the clip from the bottom of
                // the header down keeps scrolled rows off the header.
                offsetY = getCellHeight() + getCenterX() - getScrollOffsetY();
                if (endBounds != null)
                {
                    canvas.save();
                    canvas.clipRect(layoutInfo.left + scrollX, getCellHeight() + scrollY, endBounds.right + scrollX, endBounds.bottom + scrollY);
                }
            }
            else
            {
                // Skip rows outside the visible area
                float firstVisibleRow = (float) scrollY / getCellWidth();
                if ((row <= firstVisibleRow) || (row > firstVisibleRow + getVisibleRowCount() + 2.0F)) {
                    offsetY += getCellWidth();
                    continue;
                }
            }

            // endBounds is set by resetState; until then only the separator lines of each row are
            // drawn.
            if (endBounds != null) {
                drawRowBackground(painter, offsetY, scrollX, row);
                // The first column starts 3 pixels plus 5 dp in from the left edge and moves with
                // horizontal scroll, so it stays fixed on screen.
                int textX = layoutInfo.left + 3 + scrollX + appContext.dpToPixels(5);

                // Colour index of a row's first cell is row times the column count; the header and
                // any out-of-range index use infoColor.
                int firstCell = cells[0].length * row;
                int firstColor;
                if ((cellColors != null) && (row != 0) && (firstCell >= 0) && (firstCell < cellColors.length)) {
                    firstColor = cellColors[firstCell];
                } else {
                    firstColor = infoColor;
                }

                if (!newNum)
                {
                    // On the older layout the first cell is drawn with the row's last cell on a
                    // second line in a fixed secondary colour; -256 is the colour for sortable
                    // header titles.
                    drawCellText(painter, cells[row][0], cells[row][(cells[row].length - 1)], infoColor, -10066330, textX, offsetY, row, -256);
                }
                else
                {
                    if ((row == 0) && (AppController.appState.tabCount == 1602)) {
                        firstColor = Color.rgb(123, 123, 123);
                    }
                    drawCellBackground(painter, cells[row][0], firstColor, textX, offsetY);
                }

                Canvas rowCanvas = painter.getCanvas();
                rowCanvas.save();
                // Scrolling columns are clipped to the area right of the first column, so
                // horizontal scroll slides them under it.
                rowCanvas.clipRect(endBounds.left + scrollX, scrollY, endBounds.right + scrollX, endBounds.bottom + scrollY);
                // cellX starts at the right edge of the first column; adding widths[col] before
                // drawing gives the right edge of col, where the text is right-aligned.
                int cellX = layoutInfo.left + 3 + widths[0];
                int columns = cells[0].length;
                if (!newNum)
                {
                    columns = cells[0].length - 1;
                }
                for (int col = 1; col < columns; col++)
                {
                    // When AppController.lastIndex is 0 or more, columns from that index on are
                    // not drawn.
                    if ((AppController.lastIndex <= -1) || (col < AppController.lastIndex)) {
                        int cellIndex = cells[0].length * row + col;
                        cellX += widths[col];
                        int color;
                        if ((row > 0) && (cellColors != null) && (cellIndex >= 0) && (cellIndex < cellColors.length)) {
                            color = cellColors[cellIndex];
                        } else {
                            color = infoColor;
                        }
                        // On tabs 1600 and 1602 every data column takes the sign colour of
                        // highlightColumn; on other tabs only highlightColumn itself does.
                        if ((row > 0) && (this.highlightColumn > 0))
                        {
                            if ((this.highlightColumn == col) || (AppController.appState.tabCount == 1600) || (AppController.appState.tabCount == 1602))
                            {
                                if ((cells[row][this.highlightColumn].length() > 0) && (cells[row][this.highlightColumn].charAt(0) == '-')) {
                                    color = QuoteUtils.colorFall;
                                } else {
                                    color = QuoteUtils.colorRise;
                                }
                            }
                        }
                        drawRightAlignedCell(painter, cells[row][col], color, cellX, offsetY, row, -256);
                    }
                }
                rowCanvas.restore();
            }

            // Separator position under the row's text, half the gap between the row pitch and the
            // font height below the baseline.
            int lineY = (getCellWidth() - getFontHeight()) / 2 + offsetY;
            // The line is left out for the selected row, where startIndex equals row minus 1, and
            // for the row above it, but only on pages above 2000 with highlightCurrentRow on.
            if ((row > 0) && (((super.pageInfo.startIndex != row - 1) && (super.pageInfo.startIndex != row)) ||
                    (!this.highlightCurrentRow) || (!newNum)))
            {
                // Under the pinned special row a 2 pixel accent line is drawn instead of the
                // normal separator, and setupPaint then restores the paint for the next rows.
                if ((row == 1) && (isSpecialTableVisible()))
                {
                    painter.setColor(-13948117);
                    resetPaint();
                    super.painter.replaceStrokeWidth(2.0F);
                    super.painter.setColor(QuoteUtils.colorAccent);
                    painter.drawLine((float) scrollX, lineY, (float) (layoutInfo.right + scrollX), lineY);
                    setupPaint();
                }
                else
                {
                    drawLine(painter, lineY, scrollX, layoutInfo.right + scrollX);
                }
            }
            offsetY += getCellWidth();
        }
        // This restores any clip saved when a data row set it up.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Only when no subtitle is set, reads the saved begin and end dates into subtitle and footnote
     * and saves them back. buildFuturesRequest, buildDateRequest and buildMoneyRequest send these
     * as BeginDate and EndDate.
     */
    public void resetDefaults()
    {
        if ((super.pageInfo.subtitle == null) || (super.pageInfo.subtitle.length() <= 0))
        {
            super.pageInfo.subtitle = QuoteUtils.readSetting("PARAM_DATE_BEGIN", false);
            super.pageInfo.footnote = QuoteUtils.readSetting("PARAM_DATE_END", false);
            QuoteUtils.writeSetting("PARAM_DATE_BEGIN", super.pageInfo.subtitle);
            QuoteUtils.writeSetting("PARAM_DATE_END", super.pageInfo.footnote);
        }
    }

    /**
     * Publishes the selected data row, cellData[startIndex + 1] because row 0 is the header, as
     * AppController.pageHistory. It returns true whenever the index lies in range, even if nothing
     * was published.
     */
    public boolean prepareNextRow()
    {
        int result = 0;
        String lastValue = "";
        String firstValue = "";
        if ((super.pageInfo != null) && (super.pageInfo.cellData != null) && (super.pageInfo.cellData.length > 1) && (super.pageInfo.startIndex >= 0) && (super.pageInfo.startIndex < super.pageInfo.cellData.length - 1))
        {
            try
            {
                // The row's last cell becomes the value; errors during lookup are swallowed and
                // leave the empty defaults.
                lastValue = super.pageInfo.cellData[(super.pageInfo.startIndex + 1)][(super.pageInfo.cellData[0].length - 1)];
                // The first cell's text after its first dot is kept, so "1.600000" gives "600000";
                // with no dot, indexOf gives -1 and the whole text is kept.
                int idx = super.pageInfo.cellData[(super.pageInfo.startIndex + 1)][0].indexOf(".") + 1;
                firstValue = super.pageInfo.cellData[(super.pageInfo.startIndex + 1)][0].substring(idx, super.pageInfo.cellData[(super.pageInfo.startIndex + 1)][0].length());
            } catch (Exception e) {
            }

            try
            {
                if (super.pageInfo.columnTitles != null) {
                    // The number is read from columnTitles at the selected row, one entry further
                    // on special tables; it stays 0 if parsing fails.
                    result = QuoteUtils.parseIntOrDefault(super.pageInfo.columnTitles[(isSpecialTable() ? 1 : 0) + super.pageInfo.startIndex]);
                }
            } catch (Exception e) {
            }
            // pageHistory is only replaced when the row has a non-empty last cell.
            if (!QuoteUtils.isEmptyString(lastValue)) {
                AppController.pageHistory = new StockItem(firstValue, lastValue, result);
            }
            result = 1;
        }
        return result != 0;
    }

    /**
     * Consumes every key press; onKeyAction does the work.
     */
    @Override
    public boolean onKeyPressed(int keyCode) {
        return true;
    }

    /**
     * Keys that count as input are debounced by 100 ms and then handled with repeat 3; it returns
     * false only for a dropped key.
     */
    @Override
    public boolean onKeyAction(int keyCode) {
        if (!isEmptyInputKey(keyCode))
        {
            if (System.currentTimeMillis() - this.lastKeyTime < 100L) {
                return false;
            }

            this.lastKeyTime = System.currentTimeMillis();
            onKeyAction(keyCode, 3);
            return true;
        }

        return true;
    }

    /**
     * With no data loaded, every key code except 4 counts as empty, since 0 is not 4; once
     * cellData is set, no key does.
     */
    public boolean isEmptyInputKey(int keyCode)
    {
        return (super.pageInfo.cellData == null) && ((keyCode == 0) || ((keyCode != 0) && (keyCode != 4)));
    }

    /**
     * The current row is published before the key is handled, and the view is redrawn unless busy.
     */
    public void onKeyAction(int keyCode, int repeat)
    {
        prepareNextRow();
        handleKeyCode(keyCode);
        if (!super.busy) {
            refresh2();
        }
    }

    /**
     * Keys 1100 and 1101 page the server data back and forward, 21 and 22 move between pageRanges,
     * 19 and 20 move the selection up and down, and 23 focuses the selected row.
     */
    public void handleKeyCode(int keyCode)
    {
        switch (keyCode)
        {
            case 4:
                onKeyBack(keyCode);
                break;
            case 1100:
                // Paging only runs when pageInfo.flags is 0, 1 or 3.
                if ((super.pageInfo.flags != 0) && (super.pageInfo.flags != 1) && (super.pageInfo.flags != 3)) {
                    break;
                }
                // Goes back only when there are more rows in total than one page and minValue is
                // above 1; with pageSize 30 and minValue 31, the next request starts at 21.
                if ((super.pageInfo.headerRows > this.pageSize) && (super.pageInfo.minValue > 1))
                {
                    if (super.pageInfo.minValue > 1) {
                        super.pageInfo.minValue -= this.pageSize / 3;
                    }
                    else
                    {
                        super.pageInfo.startIndex = 0;
                        super.pageInfo.minValue = 1;
                    }
                    this.lastPageBack = true;
                    requestData(false);
                }
                else
                {
                    // At the start of the data a message is shown if enabled, and the page
                    // listener gets onStop.
                    if (this.showStatusMessages) {
                        showMessage("第一页", 0);
                    }
                    if (getPageListener() != null) {
                        getPageListener().onStop();
                    }
                }
                break;
            case 1101:
                if ((super.pageInfo.flags != 0) && (super.pageInfo.flags != 1) && (super.pageInfo.flags != 3)) {
                    break;
                }
                // Goes forward while another page fits in the total: with headerRows 100, pageSize
                // 30 and minValue 61, minValue becomes 71 and the new window still ends by row
                // 100.
                if ((super.pageInfo.headerRows > this.pageSize) && (super.pageInfo.minValue + this.pageSize <= super.pageInfo.headerRows))
                {
                    super.pageInfo.minValue += this.pageSize / 3;
                    // If the start would lie past the last row, it wraps back to 1.
                    if (super.pageInfo.minValue - 1 >= super.pageInfo.headerRows) {
                        super.pageInfo.minValue = 1;
                    }
                    this.lastPageBack = false;
                    requestData(false);
                }
                else
                {
                    // At the end of the data a message is shown if enabled, and the page listener
                    // gets onStart.
                    if (this.showStatusMessages) {
                        showMessage("最后一页", 0);
                    }
                    if (getPageListener() != null) {
                        getPageListener().onStart();
                    }
                }
                break;
            case 21:
                prevPage();
                break;
            case 22:
                nextPage();
                break;
            case 19:
                // The selection moves up until it reaches index 0, redraws, and focuses the new
                // row; at the top a message is shown instead.
                if (super.pageInfo.startIndex > 0)
                {
                    super.pageInfo.startIndex -= 1;
                    refresh2();
                    onRowFocus(23);
                }
                else
                {
                    showMessage("第一条", 0);
                }
                break;
            case 20:
                // The selection moves down while below rowCount minus 1, then redraws and focuses
                // the new row; at the bottom a message is shown instead.
                if (super.pageInfo.startIndex < super.pageInfo.rowCount - 1)
                {
                    super.pageInfo.startIndex += 1;
                    refresh2();
                    onRowFocus(23);
                }
                else
                {
                    showMessage("最后一条", 0);
                }
                break;
            case 23:
                onRowFocus(keyCode);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for opening the selected row; taps, key 23 and row moves call it.
     */
    public void onRowFocus(int keyCode)
    {
    }

    /**
     * Empty hook for key 4.
     */
    public void onKeyBack(int keyCode)
    {
    }

    /**
     * Commands 1100 and 1101 go to the paging in handleKeyCode, the listed command ids go to
     * onEventHandled, and the rest go to the base class.
     */
    @Override
    public void onCommand(KeyButton keyButton)
    {
        switch (keyButton.value)
        {
            case 1100:
                handleKeyCode(keyButton.value);
                break;
            case 1101:
                handleKeyCode(keyButton.value);
                break;
            case 2104:
            case 2105:
            case 2115:
            case 2139:
            case 2142:
            case 2502:
            case 2503:
            case 2516:
            case 2519:
            case 4042:
            case 4156:
            case 4358:
            case 4375:
            case 4616:
            case 4694:
            case 12319:
            case 20013:
            case 20050:
            case 20051:
            case 20052:
            case 20053:
                onEventHandled(keyButton);
                break;
            default:
                super.onCommand(keyButton);
                break;
        }
    }

    /**
     * Empty hook for the command ids listed in onCommand.
     */
    public void onEventHandled(KeyButton keyButton)
    {
    }

    /**
     * Runs only when the base handler accepts the event, and stops any running fling first.
     * scrollMode is 0 at rest, 1 for a vertical drag and 2 for a horizontal one; a negative value
     * is left as it is.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        if (scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        if (super.onTouchEvent(event))
        {
            switch (event.getAction()) {
            case 0:
                touchDownX2 = x;
                touchDownY2 = y;
                if (scrollMode >= 0)
                    scrollMode = 0;
                if (!isEmptyInputKey(0))
                    selectRowAt((int) event.getX(), (int) event.getY());
                break;

            case 1:
                // A drag that moved under 25 pixels across and 20 down counts as a tap and focuses
                // the row. A vertical drag on a table that fits on screen does not count as one.
                if (scrollMode > 0 && (scrollMode != 1 || super.pageInfo.headerRows > getVisibleRowCount() - 1)
                        && Math.abs(touchDownX2 - x) < 25F && Math.abs(touchDownY2 - y) < 20F)
                {
                    onRowFocus(23);
                    return true;
                }
                if (scrollMode > 0)
                {
                    // A vertical drag on a table that fits on screen sends onStop to the page
                    // listener when the finger moved down and onReset when it moved up; other
                    // drags end the fling.
                    if (scrollMode == 1 && super.pageInfo.headerRows <= getVisibleRowCount() - 1)
                    {
                        if (getPageListener() != null && (super.pageInfo.headerRows <= pageSize || super.pageInfo.minValue <= 1) && scrollMode == 1)
                        {
                            if (touchDownY < event.getY())
                                getPageListener().onStop();
                            else
                                getPageListener().onReset();
                        }
                    }
                    else
                    {
                        onFlingEnd();
                    }
                    scrollMode = 0;
                }
                if (!isEmptyInputKey(0))
                {
                    // A plain tap with no swipe and no loading flag; otherwise the flag is
                    // cleared.
                    if (!super.isLoading && !isVerticalSwipe() && !isHorizontalSwipe())
                    {
                        int touchY = (int) event.getY();
                        // A tap in the header row only changes sorting and never selects a row,
                        // because of the breaks below.
                        if (touchY >= 0 && touchY <= getCellWidth() + 0)
                        {
                            // A tap on the header row toggles sorting of the tapped column
                            int touchX = (int) event.getX();
                            if (sortableColumns != null && columnWidths != null && columnWidths.length > 2)
                            {
                                // Adds horizontal scroll so the test runs in content pixels; with
                                // widths 120, 90, 90 and contentX 150, column 1 is hit, since it
                                // spans 120 to 210.
                                int contentX = touchX + getScrollX();
                                int left = 0;
                                for (int col = 0; col < columnWidths.length; col++)
                                {
                                    if (contentX >= left && contentX <= columnWidths[col] + left)
                                    {
                                        for (int sortIndex = 0; sortIndex < sortableColumns.length; sortIndex++)
                                        {
                                            if (sortableColumns[sortIndex][0].equals(super.pageInfo.cellData[0][col]))
                                            {
                                                // Tapping the sorted column again flips scrollOffset
                                                // between 0, shown as an up arrow, and 1, shown as a
                                                // down arrow.
                                                if (sortedColumnIndex == sortIndex)
                                                {
                                                    super.pageInfo.scrollOffset = (super.pageInfo.scrollOffset + 1) % 2;
                                                }
                                                else
                                                {
                                                    // A new column starts at 1 when another column was
                                                    // sorted before; with no earlier sort the current
                                                    // direction is flipped.
                                                    super.pageInfo.scrollOffset = sortedColumnIndex >= 0 ? 1 : (super.pageInfo.scrollOffset + 1) % 2;
                                                    sortedColumnIndex = sortIndex;
                                                    sortDirectionCode = "1";
                                                }
                                                // The number at index 2 of the matched entry goes to
                                                // onColumnSorted, and the view redraws with the new
                                                // arrow.
                                                onColumnSorted(QuoteUtils.parseIntOrDefault(sortableColumns[sortIndex][2]));
                                                refresh2();
                                                return true;
                                            }
                                        }
                                        break;
                                    }
                                    left += columnWidths[col];
                                }
                            }
                            break;
                        }
                        // startIndex was set on ACTION_DOWN by selectRowAt; -1 means the tap
                        // missed every row.
                        if (super.pageInfo.startIndex >= 0)
                        {
                            if (isSortingLocked())
                            {
                                if (lastTappedRow >= 0 && lastTappedRow == super.pageInfo.startIndex)
                                {
                                    lastTappedRow = -1;
                                    onRowFocus(23);
                                }
                                else
                                {
                                    lastTappedRow = super.pageInfo.startIndex;
                                }
                            }
                            else if (AppController.appState.tabCount == 2700)
                            {
                                int contentX = (int) event.getX() + getScrollX();
                                switch (super.pageInfo.columnCount)
                                {
                                case 2613:
                                case 2614:
                                    if (contentX > selectionStartX && contentX < selectionEndX)
                                        onRowFocus(23);
                                    break;
                                default:
                                    onRowFocus(23);
                                    break;
                                }
                            }
                            else
                            {
                                onRowFocus(23);
                            }
                        }
                    }
                    else
                    {
                        super.isLoading = false;
                    }
                }
                deltaX = 0;
                deltaY = 0;
                break;

            case 2:
            {
                boolean firstMove;
                // touchDownX and touchDownY are 0 until the first move sets them, so the first
                // ACTION_MOVE only records a start point and returns.
                if (touchDownX == 0 && touchDownY == 0)
                {
                    if (scrollMode >= 0)
                        scrollMode = 0;
                    firstMove = true;
                }
                else
                {
                    firstMove = false;
                }
                if (touchDownX == 0)
                    touchDownX = (int) event.getX();
                if (touchDownY == 0)
                    touchDownY = (int) event.getY();
                if (firstMove)
                    return handled;
                deltaX = touchDownX - (int) event.getX();
                deltaY = touchDownY - (int) event.getY();
                // The drag direction is fixed once, on the first move that counts as a swipe, by
                // the larger of the two deltas.
                if (scrollMode == 0)
                {
                    if (!isVerticalSwipe() && !isHorizontalSwipe())
                        return handled;
                    super.isLoading = true;
                    if (Math.abs(deltaX) > Math.abs(deltaY))
                        scrollMode = 2;
                    else
                        scrollMode = 1;
                }
                // Vertical drags scroll only when there are more rows than fit on screen;
                // horizontal drags scroll at once.
                if (scrollMode > 0 && (scrollMode != 1 || super.pageInfo.headerRows > getVisibleRowCount() - 1))
                {
                    scrollTo(-1, -1);
                    if (getPageListener() != null && event.getX() > 0.0F && scrollMode != 2)
                    {
                        getPageListener().onReset();
                    }
                }
                break;
            }
            default:
                break;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Turns a y position into a data row: row r's top is r times the row pitch minus scrollY. With
     * scrollY 0 and pitch 60, y 130 lands in row 2 and startIndex becomes 1; a y on a border goes
     * to the upper row because both ends match.
     */
    public void selectRowAt(int x, int y)
    {
        if ((super.pageInfo == null) || (super.pageInfo.cellData == null)) {
            return;
        }
        int rowTop = -getScrollY();
        for (int row = 0; row < super.pageInfo.cellData.length; row++)
        {
            if (row == 0)
            {
                // A touch on the header leaves the selection as it is.
                if ((y >= 0) && (y <= getCellWidth() + 0))
                {
                    return;
                }
            }
            else if ((row == 1) && (isSpecialTableVisible()))
            {
                // The pinned special row stays between one and two pitches from the top, whatever
                // the scroll.
                if ((isSpecialTableVisible()) && (y >= getCellWidth()) && (y <= getCellWidth() * 2)) {
                    super.pageInfo.startIndex = (row - 1);
                    prepareNextRow();
                    onDataChanged();
                    refresh2();
                    return;
                }
            }
            else
            {
                if ((y >= rowTop) && (y <= getCellWidth() + rowTop))
                {
                    // With isSortingLocked true, a touch on the row that is already selected only
                    // clears the drag deltas and keeps the selection.
                    if ((super.pageInfo.startIndex == row - 1) && (isSortingLocked()))
                    {
                        deltaX = 0;
                        deltaY = 0;
                        if (!isEmptyInputKey(0) && ((y < 0) || (y > getCellWidth() + 0)))
                        {
                            if (!super.isLoading && !isSortingLocked())
                            {
                                onRowFocus(23);
                                return;
                            }
                            super.isLoading = false;
                        }
                        return;
                    }
                    // When supportsPortrait is set, touching the selected row again does nothing.
                    if ((super.pageInfo.startIndex == row - 1) && (AppController.appState.supportsPortrait)) {
                        return;
                    }
                    // A new selection is published, the base is told the data changed, and the
                    // view redraws.
                    super.pageInfo.startIndex = (row - 1);
                    prepareNextRow();
                    onDataChanged();
                    refresh2();
                    return;
                }
                // Each row that misses clears the selection unless locked, so a touch below the
                // last row leaves startIndex at -1.
                if (!isSortingLocked()) {
                    super.pageInfo.startIndex = -1;
                }
            }
            rowTop += getCellWidth();
        }
    }

    /**
     * Empty hook that receives the number stored at index 2 of the tapped sortableColumns entry.
     */
    public void onColumnSorted(int columnIndex)
    {
    }

    /**
     * Goes through onKeyAction with 1100 or 1101, so the same debounce and page limits apply.
     */
    public void turnPage(boolean up)
    {
        if (!super.busy)
            if (up)
                onKeyAction(1100);
            else
                onKeyAction(1101);
    }

    @Override
    public synchronized void reset()
    {
        int i = 0;
        super.busy = false;
        if (!super.busy)
        {
            onPrepareLayout();
            if (super.pageInfo.cellData != null)
            {
                if (headerText.equals(""))
                {
                    for (; i < super.pageInfo.cellData[0].length; i++)
                    {
                        headerText = new StringBuilder(String.valueOf(headerText)).append(super.pageInfo.cellData[0][i]).append("|").toString();
                    }
                    headerText = new StringBuilder(String.valueOf(headerText)).append("\r\n").toString();
                }
                updateColumnsAndLayout();
                setColorPalette(pendingIndexes);

                pendingIndexes = null;
            }
            if (appContext.isRequestAllowed(super.pageInfo.columnCount, pendingResponse)) {
                onDataChanged();
            }
        }
        enabled = false;
    }

    /**
     * Widths must be measured before resetState, which returns early while columnWidths is null.
     */
    public void updateColumnsAndLayout()
    {
        computeColumnWidths(super.pageInfo.cellData);
        resetState();
    }

    /**
     * Pages 1001, 1133, 1134 and 1516 read the "selfstockbar" setting unless on tab 1600 or 1602;
     * every other case reads "coml2". The value is parsed as a code table and pushed as pageData.
     */
    @Override
    public void onRefreshData()
    {
        String settingKey;
        switch (super.pageInfo.columnCount)
        {
            case 1001:
            case 1133:
            case 1134:
            case 1516:
                if ((AppController.appState.tabCount != 1600) && (AppController.appState.tabCount != 1602))
                {
                    settingKey = "selfstockbar";
                }
                else
                {
                    settingKey = "coml2";
                }
                break;
            default:
                settingKey = "coml2";
                break;
        }

        pageData = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue(settingKey, 9));
        pushPageData(pageData);
    }

    public void onPrepareLayout() {}

    /**
     * startBounds spans all content right of the first column; endBounds is the visible area right
     * of that column and below the header. With widths 100, 80, 80, startBounds ends at 265; with
     * 25 rows of 40, top 50, height 400 and 9 visible rows, it ends at 1000 + 50 + 40 = 1090.
     */
    @Override
    public void resetState()
    {
        if (super.pageInfo.cellData == null)
        {
            super.resetState();
        } else {
            if (columnWidths == null) {
                return;
            }
            int left = layoutInfo.left;
            int right = this.columnWidths[0] + left;

            for (int k = 1; k < columnWidths.length; k++)
            {
                right += this.columnWidths[k];
            }
            int contentHeight = super.pageInfo.cellData.length * getCellWidth();

            // A short table is given at least the layout height, so the scroll range never comes
            // out smaller than the screen.
            if (contentHeight < layoutInfo.height())
                contentHeight = layoutInfo.height();

            contentHeight += layoutInfo.top;
            int extraHeight = layoutInfo.height() - getCellWidth() * getVisibleRowCount();
            super.startBounds = new PageConfig(left + this.columnWidths[0], layoutInfo.top + getCellWidth(), right + 5, contentHeight + extraHeight);
            super.endBounds = new PageConfig(left + this.columnWidths[0], layoutInfo.top + getCellWidth(), layoutInfo.right, layoutInfo.bottom);
            onStart();
            refresh2();
        }
    }

    /**
     * Steps leftPadding down while above 0 and copies that page's range into topPadding and
     * rightPadding; it redraws even at the first page.
     */
    public void prevPage()
    {
        if (pageRanges != null)
        {
            if (super.pageInfo.leftPadding > 0)
            {
                super.pageInfo.leftPadding -= 1;
                super.pageInfo.topPadding = pageRanges[super.pageInfo.leftPadding][0];
                super.pageInfo.rightPadding = pageRanges[super.pageInfo.leftPadding][1];
            }
            refresh2();
        }
    }

    /**
     * Steps leftPadding up to the last entry of pageRanges, copies the range, and redraws even at
     * the last page.
     */
    public void nextPage()
    {
        if (pageRanges != null)
        {
            if (super.pageInfo.leftPadding < pageRanges.length - 1)
            {
                super.pageInfo.leftPadding += 1;
                super.pageInfo.topPadding = pageRanges[super.pageInfo.leftPadding][0];
                super.pageInfo.rightPadding = pageRanges[super.pageInfo.leftPadding][1];
            }
            refresh2();
        }
    }

    /**
     * Widths are kept when their count matches the header columns and the page id is not a refresh
     * id. Page ids below 2000 get one width fewer than the header has columns, because drawTable
     * shows the last cell under the first one, and there is never less than one width.
     */
    public void computeColumnWidths(String[][] cellData)
    {
        if (cellData == null)
        {
            return;
        }
        if ((columnWidths != null) && (columnWidths.length > 0)) {
            if ((super.pageInfo.cellData == null) || (super.pageInfo.cellData.length <= 0) || ((columnWidths.length == super.pageInfo.cellData[0].length) && (!AppController.isRefreshId(super.pageInfo.columnCount)))) return;
        }

        int count = Math.max(1, super.pageInfo.columnCount < 2000 ? cellData[0].length - 1 : cellData[0].length);

        this.columnWidths = null;
        this.columnWidths = new int[count];
        // Columns after the first are at least twice the row pitch minus 30; a pitch of 40 gives
        // 50 pixels, and the rule is off when that value is 0 or less.
        int minWidth = getCellWidth() * 2 - 30;

        setupPaint();

        for (int k = 0; k < columnWidths.length; k++)
        {
            columnWidths[k] = measureColumnWidth(cellData, k);
            if ((k > 0) && (minWidth > 0) && (this.columnWidths[k] < minWidth)) {
                this.columnWidths[k] = minWidth;
            }
        }
        int total = 0;

        for (int k = 0; k < columnWidths.length; k++) {
            total += columnWidths[k];
        }
        // Spread the remaining width over all columns
        if ((total < getAvailableWidth()) && (super.pageInfo.columnCount >= 2000 || (super.pageInfo.columnCount < 2000) && ((AppController.appState.supportsPortrait) || ((!AppController.appState.supportsPortrait) && (((PadViewGroup) appContext.toViewGroup(contentView)).layoutMode == 0)))))
        {
            // Left-over width is shared evenly: 480 available and 420 used over 4 columns adds 15
            // to each, and integer division drops any remainder.
            int extra = (getAvailableWidth() - total) / columnWidths.length;
            for (int n = 0; n < columnWidths.length; n++)
            {
                this.columnWidths[n] += extra;
            }
        }
        // In pad layout mode 1, the first three columns are widened together to fill
        // fixedAreaWidth, minus 3 pixels each.
        if ((!AppController.appState.supportsPortrait) && (super.pageInfo.columnCount < 2000) && (count >= 3) && (((PadViewGroup) appContext.toViewGroup(contentView)).layoutMode == 1))
        {
            int areaWidth = ((PadViewGroup) appContext.toViewGroup(contentView)).fixedAreaWidth;
            if (this.columnWidths[0] + columnWidths[1] + columnWidths[2] < areaWidth)
            {
                int extra = (areaWidth - (this.columnWidths[0] + columnWidths[1] + columnWidths[2])) / 3 - 3;
                this.columnWidths[0] += extra;
                this.columnWidths[1] += extra;
                this.columnWidths[2] += extra;
            }
        }
        // On tab 2700, page 2613 makes the last column the tap area and page 2614 the column at
        // frozenColumnCount; the bounds are in content pixels.
        if (AppController.appState.tabCount == 2700)
        {
            switch (super.pageInfo.columnCount)
            {
                case 2613:
                    selectionStartX = 0;
                    for (int n = 0; n < columnWidths.length - 1; n++) {
                        selectionStartX += columnWidths[n];
                    }
                    selectionEndX = selectionStartX + columnWidths[(columnWidths.length - 1)];
                    if (selectionOverlay != null) {
                        selectionOverlay.scaleTo(selectionEndX - selectionStartX - 4, getCellWidth() - 4);
                    }
                    return;

                case 2614:
                    selectionStartX = 0;
                    for (int n = 0; n < frozenColumnCount; n++) {
                        selectionStartX += columnWidths[n];
                    }
                    selectionEndX = selectionStartX + columnWidths[frozenColumnCount];
                    if (selectionOverlay != null) {
                        selectionOverlay.scaleTo(selectionEndX - selectionStartX - 4, getCellWidth() - 4);
                    }
                    return;

                default:
                    return;
            }
        }
    }

    /**
     * Width of the widest cell in the column, header included, plus 20 pixels of padding; an empty
     * grid gives 20.
     */
    public int measureColumnWidth(String[][] cells, int column)
    {
        int i = 0;
        if ((cells != null) && (cells.length > 0) &&
                (cells[0] != null) && (cells[0].length > 0) &&
                (cells[0][0] != null))
        {
            String[] columnValues = new String[cells.length];
            for (int j = 0; j < cells.length; j++)
            {
                columnValues[j] = cells[j][column];
            }
            boolean bool = true;
            i = measureMaxTextWidth(columnValues, bool);
        }

        i += 20;

        return i;
    }

    /**
     * Measures at the sub text size used to draw cells and skips empty strings; the result is 0
     * when every string is empty.
     */
    public int measureMaxTextWidth(String[] strings, boolean isNumericMode)
    {
        int i = 0;

        for (int j = 0; j < strings.length; j++)
        {
            if (QuoteUtils.isEmptyString(strings[j])) {
                continue;
            }
            int k = (int) painter.measureTextWidth(strings[j], appContext.getSubTextSize());
            if (i >= k) {
                continue;
            }
            i = k;
        }

        return i;
    }

    /**
     * The request builders all fill the request in place after onIdle, add StartPos from minValue
     * and MaxCount from pageSize, log any exception and return null.
     */
    public byte[] buildBasicRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Same as buildBasicRequest, plus direction "1".
     */
    public byte[] buildDirectionRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
            request.addParam("direction", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Pages 4262 and 4121, 4122, 4125 send extra fields with empty values, and page 4124 adds
     * direction "1".
     */
    public byte[] buildCodeRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            if (super.pageInfo.columnCount == 4262)
            {
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }
            if ((super.pageInfo.columnCount == 4125) || (super.pageInfo.columnCount == 4121) || (super.pageInfo.columnCount == 4122))
            {
                request.addParam("JJDJGSDM", "");
                request.addParam("FUNDCODE", "");
            }
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
            if (super.pageInfo.columnCount == 4124) {
                request.addParam("direction", "1");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * The stored futures code goes out as StockCode, with the date range set by resetDefaults.
     */
    public byte[] buildFuturesRequest(LinkRequest request)
    {
        String str = QuoteUtils.readSetting("PARAM_QH_FUTURESCODE", true);
        try
        {
            request.onIdle();
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
            request.addParam("StockCode", str);
            request.addParam("BeginDate", super.pageInfo.subtitle);
            request.addParam("EndDate", super.pageInfo.footnote);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Sends the paging values and the date range from subtitle and footnote.
     */
    public byte[] buildDateRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
            request.addParam("BeginDate", super.pageInfo.subtitle);
            request.addParam("EndDate", super.pageInfo.footnote);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Same as buildDateRequest, plus MONEYTYPE "0".
     */
    public byte[] buildMoneyRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            request.addParam("StartPos", new StringBuilder(String.valueOf(super.pageInfo.minValue)).toString());
            request.addParam("MaxCount", new StringBuilder(String.valueOf(pageSize)).toString());
            request.addParam("MONEYTYPE", "0");
            request.addParam("BeginDate", super.pageInfo.subtitle);
            request.addParam("EndDate", super.pageInfo.footnote);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Copies the buffered answer into pageInfo, shows the range message, filters option rows, then
     * clears the buffer, runs reset and redraws.
     */
    @Override
    public void onScrollUpdate()
    {
        // Starts at 1 so the copy loop below skips the header row.
        int i = 1;
        if ((this.dataSource == null) || (this.dataSource.isEmpty())) {
            return;
        }
        super.pageInfo.headerRows = this.dataSource.getTotalCount();
        super.pageInfo.rowCount = this.dataSource.getRowCount();
        this.pendingIndexes = this.dataSource.getColors();
        super.pageInfo.columnTitles = this.dataSource.getTitles();
        LinkRequest request = this.dataSource.getRequest();
        super.pageInfo.cellData = this.dataSource.getCells();
        if ((super.pendingResponse != null) && (!super.pendingResponse.quiet) && (!AppController.getInstance().dismissOnTouch) && (super.pendingResponse.action != 20400) && (super.pendingResponse.action != 20401) && (super.pageInfo.headerRows > 0) && (super.pageInfo.cellData[0].length > 1) && ((((!AppController.appState.supportsPortrait) && (!this.firstLoad))) || (AppController.appState.supportsPortrait)))
        {
            // The last row shown is capped at the total: minValue 31, pageSize 30 and 50 rows give
            // "31~50" and not "31~60".
            int last = super.pageInfo.minValue + this.pageSize - 1;
            if (super.pageInfo.minValue + this.pageSize > super.pageInfo.headerRows) {
                last = super.pageInfo.headerRows;
            }
            if (this.showStatusMessages) {
                showMessage("当前:" + super.pageInfo.minValue + "~" + last + ",总共:" + super.pageInfo.headerRows, 0);
            }
        }

        if (this.firstLoad) {
            this.firstLoad = false;
        }
        // On tabs 1600 and 1602, option pages drop rows whose code in the chosen column is not
        // allowed, then cut one page window from the rows that remain.
        if ((request != null) && (this.dataSource.isPlainGrid()) && ((AppController.appState.tabCount == 1600) || (AppController.appState.tabCount == 1602)) && (QuoteUtils.isOptionCode(super.pageInfo.columnCount)) && ((this.primaryColIndex >= 0) || ((this.secondaryColIndex >= 0) && (request.action == 154))))
        {
            int column;
            if (request.action == 154)
            {
                column = this.secondaryColIndex;
            }
            else
            {
                column = this.primaryColIndex;
            }
            // Action 154 checks the secondary column with false; every other action checks the
            // primary column with true.
            boolean allowed = request.action != 154;
            // The count starts at 1 to include the header, so it is the surviving row count with
            // the header.
            int kept = 1;

            // Drop rows whose code is not accepted
            for (int row = 1; row < super.pageInfo.cellData.length; row++)
            {
                if (QuoteUtils.isCodeAllowed(super.pageInfo.cellData[row][column], allowed)) {
                    kept++;
                    continue;
                }

                super.pageInfo.cellData[row] = null;
            }

            // If only the header survived, the grid becomes that header alone.
            if (kept <= 1)
            {
                String[] header = super.pageInfo.cellData[0].clone();
                super.pageInfo.cellData = ((String[][]) Array.newInstance(String.class, new int[] { 1, header.length }));

                super.pageInfo.cellData[0] = header;
            }
            // A start beyond the surviving rows, or 0, goes back to 1.
            if ((super.pageInfo.minValue > kept) || (super.pageInfo.minValue == 0)) {
                super.pageInfo.minValue = 1;
            }
            int rows;
            // Window size with the header: 8 surviving rows, minValue 1 and pageSize 30 give 8;
            // when more remain than a page, it is pageSize plus 1.
            if (kept - super.pageInfo.minValue < this.pageSize)
            {
                rows = kept - super.pageInfo.minValue + 1;
            }
            else
            {
                rows = this.pageSize + 1;
            }
            String[][] allRows = super.pageInfo.cellData;
            super.pageInfo.cellData = ((String[][]) Array.newInstance(String.class, new int[] { rows, super.pageInfo.cellData[0].length }));

            super.pageInfo.cellData[0] = allRows[0];
            int skipped = 1;
            int target = 1;
            // Copies surviving rows after skipping minValue minus 1 of them, until the window is
            // full.
            for (; i < allRows.length; i++)
            {
                if (allRows[i] == null) {
                    continue;
                }
                if (skipped < super.pageInfo.minValue)
                {
                    skipped++;
                    continue;
                }
                if (super.pageInfo.cellData.length <= target) {
                    break;
                }
                super.pageInfo.cellData[target] = allRows[i];
                target++;
            }
            // Totals now describe the filtered rows, not the server counts.
            super.pageInfo.rowCount = (rows - 1);
            super.pageInfo.headerRows = (kept - 1);
        }

        this.dataSource.clear();
        reset();
        refresh2();
    }

    /**
     * ErrorNo is read as the number of grid rows including the header; 0 or less returns true with
     * nothing changed. Returns false only when colour decoding fails.
     */
    protected boolean parseGridResponse(LinkRequest request)
    {
        boolean result = false;
        int maxCount = request.answer.getInt("MaxCount");
        int rowTotal = request.answer.getInt("ErrorNo");
        if (rowTotal <= 0)
        {
            result = true;
        }
        else
        {
            String grid = request.answer.getString("Grid");
            if ((grid != null) && (!grid.equals("")))
            {
                String[][] cells = LinkRequest.splitRows(grid, rowTotal);
                for (int k = 0; k < cells.length; k++)
                {
                    // A numeric prefix before a dot in the first cell is removed, so "3.600000"
                    // becomes "600000".
                    if ((cells[k][0].indexOf(".") >= 0)
                            && (QuoteUtils.parseIntOrDefault(cells[k][0].substring(0, cells[k][0].indexOf("."))) >= 0)) {
                        cells[k][0] = cells[k][0].substring(cells[k][0].indexOf(".") + 1, cells[k][0].length());
                    }
                }
                if (!request.quiet)
                {
                    prepareNextRow();
                }
                // From here rowTotal counts data rows only.
                rowTotal--;

                byte[] binData = request.answer.getBytes("BinData");
                if (binData != null) {
                    // BinData arrives Base64 encoded and is decoded before use.
                    binData = Base64.decode(binData, 0, binData.length, 0);
                }
                int length;
                if (binData == null) {
                    length = -1;
                } else {
                    length = binData.length;
                }
                // Answers with no BinData or more than 20000 decoded bytes skip colours and ask
                // for data again.
                if ((length >= 0) && (length <= 20000))
                {
                    // Two header bytes, then one value per cell
                    int header = request.decodeBcdSum(binData, 0, 1) * 100 + request.decodeBcdSum(binData, 1, 1);
                    length -= 2;
                    int[] colors;
                    // A decoded length of 0 or 1 makes the size negative; the catch then sizes the
                    // array from the grid.
                    try {
                        colors = new int[length];
                    } catch (Exception e) {
                        colors = new int[cells.length * cells[0].length];
                    }
                    // Each byte after the two header bytes becomes one colour value, in cell
                    // order.
                    int pos = 2;
                    try {
                        for (int n = 0; n < colors.length; n++) {
                            colors[n] = request.decodeBcdSum(binData, pos, 1);
                            pos++;
                        }
                        this.highlightColors = colors;
                    } catch (Exception e) {
                        Arrays.fill(colors, 16777215);
                        requestData(true);
                        return result;
                    }

                    String deviceType = request.answer.getString("DeviceType");
                    String[] deviceTypes;
                    // DeviceType is split on '|'; without it every data row gets "0", and market
                    // numbers fall back to the same list.
                    if ((deviceType != null) && (!deviceType.equals("")))
                    {
                        deviceTypes = QuoteUtils.splitByChar(deviceType, '|');
                    }
                    else
                    {
                        deviceTypes = new String[rowTotal];
                        Arrays.fill(deviceTypes, "0");
                    }

                    String marketNo = request.answer.getString("NewMarketNo");
                    String[] marketNos;
                    if ((marketNo != null) && (!marketNo.equals("")))
                    {
                        marketNos = QuoteUtils.splitByChar(marketNo, '|');
                    }
                    else
                    {
                        marketNos = deviceTypes;
                    }

                    this.dataSource.setData(maxCount, rowTotal, cells, colors, marketNos, false);
                    // The new data is shown at once only when nothing is shown and no scroll is
                    // running, or the request is quiet, or a refresh was asked for; otherwise it
                    // waits in dataSource.
                    if (((this.scroller.isFinished()) && (super.pageInfo.cellData == null)) || (request.quiet) || (this.refreshRequested))
                    {
                        onScrollUpdate();
                        if (this.refreshRequested)
                        {
                            // Nulling the widths after onScrollUpdate makes the next draw measure
                            // the columns again for the refreshed data.
                            this.columnWidths = null;
                            request.quiet = true;
                            this.refreshRequested = false;
                        }
                    }

                    appContext.handleResponse(this, request);

                    return true;
                }
                Arrays.fill(new int[cells.length * cells[0].length], 0);
                requestData(true);
                return true;
            }
            result = true;
        }
        return result;
    }

    /**
     * Parses a text grid page. minValue 0 means the answer starts with its header; later pages
     * come without one and reuse headerText. Returns true in every case.
     */
    public boolean parseGridPage(LinkRequest request)
    {
        String grid = request.answer.getString("Grid");
        if (grid == null) {
            return true;
        }

        int maxCount = request.answer.getInt("MaxCount");
        // A missing MaxCount falls back to the number of rows in the grid; if that is also none,
        // dialog 941 shows the request's error message.
        if (maxCount <= 0)
        {
            maxCount = LinkRequest.splitRows(grid, 0).length;
            if (maxCount <= 0)
            {
                if ((request.errorMessage != null) && (!request.errorMessage.equals("")))
                {
                    showDialog2(941, "", request.errorMessage, 1);
                    return true;
                }

                showDialog2(941, "", request.errorMessage, 1);
                return true;
            }
        }
        // Counts newline characters as the total lines in the answer, one fewer when the first
        // line is the header.
        int total = LinkRequest.countChar(grid, 10);
        if (super.pageInfo.minValue == 0)
        {
            total -= 1;
        }
        int start;
        if (super.pageInfo.minValue == 0)
        {
            start = super.pageInfo.minValue + 1;
        }
        else
        {
            start = super.pageInfo.minValue;
        }
        int count;
        // Rows in this page: 50 lines, start 41 and pageSize 30 give 10, since 41 + 30 - 1 reaches
        // past 50.
        if (this.pageSize + start - 1 >= total)
        {
            count = total - start + 1;
        }
        else
        {
            count = this.pageSize;
        }
        int rowsToParse;
        if (super.pageInfo.minValue == 0)
        {
            rowsToParse = count + 1;
        }
        else
        {
            rowsToParse = count;
        }

        String[][] rows;
        // Later pages of non-option grids get headerText in front and one more row to parse, so
        // row 0 is still the header.
        if ((super.pageInfo.minValue > 1) && (!QuoteUtils.isOptionCode(super.pageInfo.columnCount)))
        {
            rowsToParse += 1;
            // Page 4059 keeps only the symbol, name, volume and price columns; if picking them
            // fails, the full rows are kept.
            if (super.pageInfo.columnCount == 4059)
            {
                rows = LinkRequest.splitRows(new StringBuilder(String.valueOf(this.headerText)).append(grid).toString(), rowsToParse);
                String[][] picked = (String[][]) Array.newInstance(String.class, new int[] { rows.length, 4 });
                try
                {
                    for (int n = 0; n < picked.length; n++)
                    {
                        picked[n][0] = rows[n][this.symbolColumn];
                        picked[n][1] = rows[n][this.nameColumn];
                        picked[n][2] = rows[n][this.volumeColumn];
                        picked[n][3] = rows[n][this.priceColumn];
                    }
                    rows = picked;
                } catch (Exception e) {
                }
            }
            else
            {
                rows = LinkRequest.splitRows(new StringBuilder(String.valueOf(this.headerText)).append(grid).toString(), rowsToParse);
            }
        }
        else if (super.pageInfo.columnCount == 4059)
        {
            String[][] parsed = LinkRequest.splitRows(grid, rowsToParse);
            // On the first page of 4059 the header is rebuilt from the parsed header row and
            // paging restarts at 1.
            this.headerText = request.joinFields(parsed[0]);
            rows = (String[][]) Array.newInstance(String.class, new int[] { parsed.length, 4 });

            for (int n = 0; n < parsed.length; n++)
            {
                rows[n][0] = parsed[n][this.symbolColumn];
                rows[n][1] = parsed[n][this.nameColumn];
                rows[n][2] = parsed[n][this.volumeColumn];
                rows[n][3] = parsed[n][this.priceColumn];
            }
            super.pageInfo.minValue = 1;
        }
        else
        {
            // Other first pages keep their first line as headerText; option pages parse every
            // line, and other pages restart paging at 1.
            this.headerText = request.firstLine(grid);
            if (QuoteUtils.isOptionCode(super.pageInfo.columnCount)) {
                rowsToParse = LinkRequest.countChar(grid, 10);
            } else {
                super.pageInfo.minValue = 1;
            }
            rows = LinkRequest.splitRows(grid, rowsToParse);
        }

        // Unless the result is exactly two rows with a one-column header, the selection is clamped
        // to the last data row, 9 for 11 rows, and published.
        if ((rows == null) || (rows.length != 2) || (rows[0].length != 1))
        {
            if (super.pageInfo.startIndex > rows.length - 2) {
                super.pageInfo.startIndex = (rows.length - 2);
            }
            if (!request.quiet)
            {
                prepareNextRow();
            }
        }

        // In pages where hasCancelColumn is true, "0" and "1" in selectedColumn are replaced by
        // two fixed text labels; other values stay as they are.
        if ((rows != null) && (rows[0] != null) && (hasCancelColumn()) && (this.selectedColumn > 0) && (this.selectedColumn < rows[0].length))
        {
            for (int n = 0; n < rows.length; n++)
            {
                if (QuoteUtils.isEmptyString(rows[n][this.selectedColumn]))
                    continue;

                if (rows[n][this.selectedColumn].equals("0"))
                {
                    rows[n][this.selectedColumn] = "不可撤";
                }
                else if (rows[n][this.selectedColumn].equals("1"))
                {
                    rows[n][this.selectedColumn] = "可撤";
                }
            }
        }

        // No colour or market data comes with text grids; the request is kept so onScrollUpdate
        // can read its action.
        this.dataSource.setData(maxCount, count, rows, null, null, true);
        this.dataSource.setRequest(request);

        // Shown at once under the same rule as in parseGridResponse; otherwise the page waits in
        // dataSource.
        if (((this.scroller.isFinished()) && (super.pageInfo.cellData == null)) || (request.quiet) || (this.refreshRequested))
        {
            onScrollUpdate();
            if (this.refreshRequested)
            {
                request.quiet = true;
                this.refreshRequested = false;
            }
        }

        return true;
    }

    @Override
    public void onResponse(LinkRequest request)
    {
        try
        {
            // A positive action rebuilds the layout before the redraw; errors are logged and the
            // scroll step below still runs.
            if (request.action > 0) {
                reset();
            }
            refresh2();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        if (request.action >= 0)
        {
            // A pending reset scrolls back to the top row and keeps the horizontal position.
            if (this.resetScrollPending)
            {
                this.resetScrollPending = false;
                super.scrollTo(this.scroller.getCurrX(), 0);
                startScroll(this.scroller.getCurrX(), 0, 0, 1, 1);
            }
            else if ((!request.quiet) && ((super.pageInfo.minValue > 1) || ((super.pageInfo.minValue <= 1) && (this.lastPageBack))))
            {
                try
                {
                    Logger.log("doDealAfterGetData", "doDealAfterGetData");
                    if (request.action > 0)
                    {
                        this.hasNewData = true;
                    }
                    super.scrollTo(0, getScrollTarget());
                    startScroll(this.scroller.getCurrX(), getScrollY(), 0, 0, 1);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * One screen of rows after a backward page and one screen plus a row after a forward one: 10
     * visible rows at 40 pixels give 400 or 440.
     */
    public int getScrollTarget()
    {
        if (this.lastPageBack)
        {
            return getVisibleRowCount() * getCellWidth();
        }
        return (getVisibleRowCount() + 1) * getCellWidth();
    }

    /**
     * Returns false here, so the two-tap and locked branches in onTouchEvent and selectRowAt stay
     * off.
     */
    public boolean isSortingLocked()
    {
        return false;
    }

    /**
     * True only for the listed page ids; parseGridPage then relabels selectedColumn.
     */
    public boolean hasCancelColumn()
    {
        boolean result = false;
        switch (super.pageInfo.columnCount) {
            case 2105:
            case 2108:
            case 2519:
            case 2522:
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 4050:
            case 4124:
            case 4126:
            case 4155:
            case 4156:
            case 4358:
            case 4362:
            case 4694:
            case 20051:
            case 20052:
                result = true;
                break;
        }

        return result;
    }

    /**
     * The page listener lives in the base titleBar slot; drags and the ends of the data notify it.
     */
    public LifecycleListener getPageListener()
    {
        return super.titleBar;
    }

    public void setPageListener(LifecycleListener listener)
    {
        super.titleBar = listener;
    }

    /**
     * The table select listener lives in the base toolBar slot; drawTable offers it the pinned
     * special row.
     */
    public MatchFilter getTableSelectListener() {
        return super.toolBar;
    }

    public void setTableSelectListener(MatchFilter listener) {
        super.toolBar = listener;
    }

    /**
     * Tiles the bitmap: x 0, width 480 and a bitmap 100 wide give 480 / 100 + 1 = 5 tiles, 500
     * pixels. Returns x after the last tile; without a bitmap it draws headerColor over the header
     * cell.
     */
    private int drawHeaderBackground(CanvasPainter painter, int x, int y, int offsetX, int headerColor)
    {
        if (this.headerBackground != null)
        {
            // Tile the header bitmap across the visible width
            int tiles = ((x >= 0 ? x : 0) + getAvailableWidth()) / this.headerBackground.getWidth() + 1;

            for (int k = 0; k < tiles; k++)
            {
                painter.drawBitmap(this.headerBackground, x, y, 0);
                x += this.headerBackground.getWidth();
            }
            return x;
        }

        painter.setColor(headerColor);
        painter.strokeRect(layoutInfo.left + offsetX, y, getAvailableWidth(), getCellHeight());

        return x;
    }

    /**
     * Paints separatorColor over an area reaching one layout width to the left and five layout
     * widths and heights beyond, so it covers the background at any scroll.
     */
    private void drawSeparatorLine(CanvasPainter painter, int y, int separatorColor)
    {
        super.painter.setColor(separatorColor);
        super.painter.strokeRect(layoutInfo.left - layoutInfo.width(), y, startBounds.right + layoutInfo.width() * 5, layoutInfo.height() * 5 + y);
    }

    /**
     * The selected row is filled in the highlight style and other data rows in the normal style;
     * the header gets none. The top is found back from the text baseline.
     */
    private void drawRowBackground(CanvasPainter painter, int offsetY, int x, int row)
    {
        int top;
        if ((super.pageInfo.startIndex >= 0) && (super.pageInfo.startIndex == row - 1) && (this.highlightCurrentRow))
        {
            top = offsetY - getCenterX() - 2;
            drawFilledRect(painter, layoutInfo.left + x, top, getAvailableWidth(), getCellWidth());
        } else if (row != 0) {
            top = offsetY - getCenterX() - 2;
            drawHighlightRect(painter, layoutInfo.left + x, top, getAvailableWidth(), getCellWidth());
        }
    }

    /**
     * The header text of a sortable column takes sortColor; the sorted column gets an arrow,
     * otherwise a sortable one gets sortIcon. Data rows draw mainText above and subText below at
     * 12 dp, then restore the sub text size.
     */
    private void drawCellText(CanvasPainter painter, String mainText, String subText, int mainColor, int subColor, int x, int y, int row, int sortColor) {
        if (mainText != null) {
            boolean drawn = false;
            String valueStr = "";

            if (row == 0) {
                if (AppController.appState.tabCount == 1602) {
                    sortColor = Color.rgb(123, 123, 123);
                }
                if ((this.sortableColumns != null) && (this.sortableColumns.length > 0)) {
                    for (int i8 = 0; i8 < this.sortableColumns.length; i8++) {
                        if (mainText.equals(this.sortableColumns[i8][0])) {
                            painter.setColor(sortColor);
                            break;
                        }
                    }
                }
                if (AppController.appState.tabCount == 1602) {
                    // On tab 1602 header titles are indented by three spaces, so the match against
                    // sortableColumns trims them first.
                    mainText = "   " + mainText;
                }
                if ((this.sortableColumns != null) && (this.sortedColumnIndex >= 0) && (this.sortedColumnIndex < this.sortableColumns.length)) {
                    if (this.sortableColumns[this.sortedColumnIndex][0].equals(mainText.trim()))
                    {
                        if (super.pageInfo.scrollOffset == 0) {
                            valueStr = new StringBuilder(String.valueOf(mainText)).append("↑").toString();
                        } else {
                            valueStr = new StringBuilder(String.valueOf(mainText)).append("↓").toString();
                        }
                        painter.drawText(valueStr, appContext.dpToPixels(2) + x, y, Paint.Align.LEFT);
                        drawn = true;
                    }
                }
                if (!drawn) {
                    painter.drawText(mainText, x, y, Paint.Align.LEFT);
                    if (this.sortIcon != null) {
                        painter.drawBitmap(this.sortIcon, appContext.dpToPixels(3) + x + (int) super.painter.measureTextWidth(mainText, appContext.getSubTextSize()), getScrollY() + (getCellHeight() - this.sortIcon.getHeight()) / 2, 255);
                    }
                }
            } else {
                int mainY = y - getFontHeight() / 2 - super.margin + appContext.dpToPixels(2);
                painter.replaceTextSize(appContext.getSubTextSize());
                painter.setColor(mainColor);
                painter.drawText(mainText, appContext.dpToPixels(2) + x, mainY, Paint.Align.LEFT);

                painter.replaceTextSize(appContext.dpToPixels(12));

                int subY = getFontHeight() / 2 + y + super.margin;
                painter.setColor(subColor);
                painter.drawText(subText, appContext.dpToPixels(2) + x, subY, Paint.Align.LEFT);
                painter.replaceTextSize(appContext.getSubTextSize());
            }
        }
    }

    /**
     * Draws the text left-aligned at the baseline in the given colour; null text draws nothing.
     */
    private void drawCellBackground(CanvasPainter painter, String text, int foreground, int x, int y)
    {
        if (text != null)
        {
            painter.setColor(foreground);
            painter.drawText(text, x, y, Paint.Align.LEFT);
        }
    }

    /**
     * Header cells use a fixed colour, with an arrow on the sorted column and sortIcon after other
     * sortable titles. Data cells are drawn right-aligned, x being the column's right edge.
     */
    private void drawRightAlignedCell(CanvasPainter painter, String text, int textColor, int x, int y, int row, int sortColor)
    {
        if (row == 0)
        {
            int headerTextColor = Color.rgb(123, 123, 123);
            textColor = Color.rgb(123, 123, 123);
            if ((this.sortableColumns != null) && (this.sortableColumns.length > 0))
            {
                for (int i6 = 0; i6 < this.sortableColumns.length; i6++)
                {
                    if (!text.equals(this.sortableColumns[i6][0])) {
                        continue;
                    }
                    break;
                }
            }
            textColor = headerTextColor;
        }
        painter.setColor(textColor);
        if (row == 0)
        {
            if ((this.sortableColumns != null) && (this.sortedColumnIndex >= 0) && (this.sortedColumnIndex < this.sortableColumns.length) && (this.sortableColumns[this.sortedColumnIndex][0].equals(text)))
            {
                if (super.pageInfo.scrollOffset == 0)
                {
                    text = new StringBuilder(String.valueOf(text)).append("↑").toString();
                }
                else
                {
                    text = new StringBuilder(String.valueOf(text)).append("↓").toString();
                }
                painter.drawText(text, x, y, Paint.Align.RIGHT);
                return;
            }

            if (this.sortableColumns != null)
            {
                for (int i4 = 0; i4 < this.sortableColumns.length; i4++)
                {
                    if (!this.sortableColumns[i4][0].equals(text)) {
                        continue;
                    }
                    painter.drawText(text, x, y, Paint.Align.RIGHT);

                    if (this.sortIcon != null) {
                        painter.drawBitmap(this.sortIcon, appContext.dpToPixels(3) + x, getScrollY() + (getCellHeight() - this.sortIcon.getHeight()) / 2, 255);
                    }
                    return;
                }
            }
        }
        painter.drawText(text, x, y, Paint.Align.RIGHT);
    }

    /** Called before each draw reads sortableColumns; pages with sortable columns fill them here. */
    public void prepareColumns()
    {
    }
}
