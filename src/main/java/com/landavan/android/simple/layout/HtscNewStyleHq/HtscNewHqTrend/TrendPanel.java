/*
 * Lays out and paints a two-part trend chart, with a price chart above a volume and indicator
 * chart, plus legend labels, axis and date labels, two buttons and a crosshair. layoutRects
 * derives priceRect, volumeRect and the guide lines in hqStyle from the view size, and the draw
 * methods position everything from those rectangles. Callers must fill the shared arrays first:
 * volumeLabels for section widths, indicatorLabels and indicatorValues for labels, and dataRows
 * with rowCounts and textColors for legends. offsetX and offsetY shift what is drawn, and the tap
 * areas of the two buttons are kept in buttonRects for hit testing.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.ajax.AjaxServer;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.base.FormBase2;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.layout.HtscNewStyleHq.KLineEventListener;
import com.landavan.android.simple.tool.BitmapHolder;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.Logger;

/**
 * Drawing relies on state inherited from FormBase2 (request, page, appContext, hqStyle,
 * bitmapView) and on the public fields below, which callers fill.
 */
public class TrendPanel extends FormBase2 {
    public int selectedIndex3;
    public BitmapHolder settingsButton;
    /**
     * Tap areas written by drawTopButtons: index 0 for the top-left button and index 1 for the
     * button above the lower chart. The array itself must already exist with at least two slots.
     */
    public PageConfig[] buttonRects;
    public int scrollOffset;
    /**
     * Set from anchorOffset by ensureAnchor.
     */
    public int anchorIndex;
    public PageConfig priceRect;
    public PageConfig volumeRect;
    public PageConfig indicatorRect;
    public int touchX;
    public int volume_places;
    public long lastTime;
    /**
     * Relative widths of the chart's sections. drawSeparators and drawDateLabels split the width
     * in proportion to them, so {1, 3} gives one quarter and three quarters.
     */
    public int[] volumeLabels;
    /**
     * Start and end labels per section: entry 2n is drawn left-aligned at section n's start and
     * entry 2n+1 right-aligned at its end, so the array needs twice as many entries as
     * volumeLabels.
     */
    public String[] indicatorLabels;
    /**
     * drawAxisLabels shows entries 0 and 4. drawUpperChart parses entries 0 and 2 as the current
     * value and the base for its percent labels.
     */
    public String[] indicatorValues;
    /**
     * Row 0 holds the names and row 1 the values, with matching indexes. rowCounts splits these
     * indexes into crosshair rows, top legend rows and bottom legend rows, in that order.
     */
    public String[][] dataRows;
    public int[] textColors;
    /**
     * Needs three entries: drawTableText reads all three and drawCrosshairInfo reads the first.
     */
    public int[] rowCounts;
    public int selectedRow;
    /**
     * Crosshair position in view coordinates. A negative cursorY suppresses the horizontal line
     * and the price label.
     */
    public int cursorX;
    public int cursorY;
    protected KLineEventListener listener = null;
    QuoteData quote = null;
    public int rowCount = 0;
    public String stockCode = "";
    public String stockName = "";
    public boolean hasData = false;
    public boolean hasDataFlag = false;
    public boolean isPressed = false;
    public boolean isVisible = true;
    public int lastVolume = 0;
    public int lastAmount = 0;
    /**
     * Passed with volume_places to formatValue when the crosshair price is formatted.
     */
    public int decimalDigits = 2;
    public long timestamp = 0L;
    public long lastUpdate = 0L;
    public long baseValue = 0L;
    /**
     * Top and bottom of the price scale. drawCrosshairInfo maps cursorY linearly between these two
     * values.
     */
    public long g_lMaxVolume = 0L;
    public long g_lMinVolume = 0L;
    public final int paddingPx;
    public int zoomLevel;
    public int highlightColor;
    public int riseColor;
    public int flatColor;
    public int gridColor;
    public int textColor;
    public int axisColor;
    public int labelColor;
    public int lineColor;
    public int dividerColor;
    public int blueColor;
    public int whiteColor;
    public int dimColor;
    public long startTime;
    public long endTime;
    public int scrollPosition;
    public int totalRows;
    public int rowHeight2;
    public int buttonWidth;
    public int backgroundColor;
    /**
     * -1 means the anchor has not been placed yet. ensureAnchor fills it once and then leaves it
     * unchanged.
     */
    public int anchorOffset;
    public int anchorLeft;
    public int pendingRow;
    public boolean needsRefresh;
    /**
     * True while the chart is shown in the landscape layout.
     */
    public boolean isLandscape;
    /**
     * Baseline of the first legend line, set by layoutRects.
     */
    public int firstLineY;
    /**
     * Shift applied to every drawn coordinate; 0 draws the chart where its rectangles lie.
     */
    public int offsetX;
    /**
     * Vertical counterpart of offsetX.
     */
    public int offsetY;

    /**
     * Sets the colors and sizes, where rowHeight2 is the height of one legend or date row. The two
     * init hooks run last, so any override sees these defaults.
     */
    public TrendPanel(Activity owner, View contentView, int orientation,
                      PageConfig rect, KLineEventListener kLineListener) {
        super(owner, contentView, rect, orientation, false);
        paddingPx = 8;
        zoomLevel = -1;
        highlightColor = Color.rgb(255, 180, 21);
        riseColor = Color.rgb(255, 0, 3);
        flatColor = Color.rgb(90, 161, 9);
        gridColor = Color.rgb(207, 210, 213);
        textColor = -7192169;
        axisColor = -12498271;
        labelColor = -5291963;
        lineColor = -5800415;
        dividerColor = -6776935;
        blueColor = -16744448;
        whiteColor = -1;
        dimColor = -7829368;
        startTime = 0L;
        endTime = 0L;
        scrollPosition = 0;
        totalRows = 0;
        rowHeight2 = appContext.dpToPixels(16);
        buttonWidth = appContext.dpToPixels(50);
        backgroundColor = -986896;
        anchorOffset = -1;
        anchorLeft = 0;
        pendingRow = 0;
        this.listener = kLineListener;
        needsRefresh = false;
        initIndicatorLabels();
        initExtras();
    }

    /**
     * Empty hook called last by the constructor, which subclasses can override to set up their own
     * state.
     */
    public void initExtras() {
    }

    /**
     * Fills eleven slots with "0.00", so axis labels have placeholder text before data arrives.
     */
    public void initIndicatorLabels() {
        indicatorValues = new String[]{"0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00",
                "0.00", "0.00", "0.00", "0.00"};
    }

    /**
     * Redraws after the base class has handled the finished request, so the new data is painted.
     */
    @Override
    public void onPacketDone(LinkRequest request) {
        super.onPacketDone(request);
        bitmapView.redraw();
    }

    /**
     * Narrows the page range to the current page, then scrolls to it.
     */
    @Override
    public void initPages() {
        startPage = page;
        endPage = page;
        scrollToCurrent();
    }

    /**
     * Splits the height into a legend row, the price chart, a date row plus a lower legend row,
     * and the volume chart. It then registers the guide lines and the main label in hqStyle and
     * places the anchor.
     */
    public void layoutRects() {
        int m = margin();
        int spacing = appContext.dpToPixels(1);
        int charH = appContext.getCharHeight();
        showPreviousBar();
        // Leaves one legend row, a 1 dp gap and 1 px above the price chart.
        int priceTop = rowHeight2 + spacing + 1;
        int right;
        int extra;
        // The right edge comes from getAvailableHeight. Portrait insets it by the margin, while
        // landscape keeps it and instead takes 10 dp out of the free height.
        if (isLandscape) {
            right = getAvailableHeight();
            extra = appContext.dpToPixels(10);
        } else {
            right = getAvailableHeight() - m;
            extra = 0;
        }
        // the price chart takes four fifths of the free height, the volume chart one fifth
        int unit = (getWidth() - rowHeight2 * 3 - spacing * 3 - extra) / 5;
        // Example: with width 400, rowHeight2 48, spacing 3 and no extra, unit is (400 - 144 - 9)
        // / 5 = 49 and priceTop is 52, so the price chart spans 52 to 248.
        priceRect = new PageConfig(m, priceTop, right, unit * 4 + priceTop);
        firstLineY = appContext.getCharHeight() + priceTop;
        // Skips two rows and two gaps below the price chart for the date labels and the lower
        // legend. With the numbers above, volTop is 6 + 196 + 96 + 52 = 350, and the volume chart
        // ends at 399.
        int volTop = spacing * 2 + (unit * 4 + rowHeight2 * 2) + priceTop;
        volumeRect = new PageConfig(m, volTop, right, unit + volTop);
        // The indicator area is the same object as the volume rectangle, so after layout both
        // names share one set of bounds.
        indicatorRect = volumeRect;
        // Old guide lines are cleared first, so repeated layouts don't stack them.
        hqStyle.clearLines();
        hqStyle.addVerticalLine(priceRect.top, priceRect.bottom);
        hqStyle.addVerticalLine(volumeRect.top, volumeRect.bottom);
        hqStyle.addHorizontalLine(m, right);
        // Centers the main label's baseline in the row under the price chart.
        hqStyle.setMainLabel("", 0, priceRect.bottom + (rowHeight2 - charH) / 2 + charH, -1,
                priceRect.left, priceRect.right);
        // Runs after priceRect exists, because ensureAnchor reads priceRect.left.
        ensureAnchor();
    }

    /**
     * Acts only while anchorOffset is -1. It sets the anchor to touchX minus scrollOffset, clamped
     * at 0 (touchX 30 with scrollOffset 50 gives 0), and records the price chart's left edge.
     */
    public void ensureAnchor() {
        if (anchorOffset == -1) {
            anchorOffset = touchX - scrollOffset < 0 ? 0 : touchX - scrollOffset;
            anchorLeft = priceRect.left;
            anchorIndex = anchorOffset;
        }
    }

    /**
     * Frames the whole chart, from the top of the view to the bottom of the volume chart, and
     * draws the divider one row plus 1 dp above the volume chart. Nothing is drawn until layout
     * has set both rectangles.
     */
    public void drawCursorLine(CanvasPainter canvas) {
        if (priceRect != null && volumeRect != null) {
            int m = margin();
            int width = priceRect.width();
            canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
            canvas.strokeRectInset(m, 0, width + 1, volumeRect.bottom);
            int y = volumeRect.top - rowHeight2 - appContext.dpToPixels(1);
            canvas.drawLine((float) m, y, (float) (m + width), y);
        }
    }

    /**
     * Picks a level from 2 to 6 by the magnitude of times divided by volume. For example,
     * 5,000,000 / 100 = 50,000 is above 10,000, which gives level 5. The division is long integer
     * division, so a volume of 0 throws ArithmeticException.
     */
    public int levelForVolume(int volume, long times) {
        int level;
        int i = (int) (times / volume);
        if (i > 100000) {
            level = 6;
        } else if (i > 10000) {
            level = 5;
        } else if (i > 1000) {
            level = 4;
        } else if (100 < i) {
            level = 3;
        } else {
            level = 2;
        }
        return level;
    }

    /**
     * Draws a vertical line at cursorX across the main chart. Unless isCreateCode holds for
     * selectedIndex3, the line also crosses subRect and indicatorRect, and a horizontal line with
     * a price label is added. The first rowCounts[0] entries of fields[0] and fields[1] are
     * measured, so both rows need at least that many.
     */
    public void drawCrosshairInfo(CanvasPainter canvas, PageConfig mainRect,
                                  PageConfig subRect, String[][] fields, boolean alignRight) {
        if (fields != null && fields.length > 0) {
            int rowH = getPageSize() * 3 / 2;
            float maxValueWidth = 0.0F;
            float maxLabelWidth = 0.0F;
            for (int n = 0; n < rowCounts[0]; n++) {
                float wl = measureText(fields[0][n]);
                if (maxLabelWidth < wl) {
                    maxLabelWidth = wl;
                }
                float wv = measureText(fields[1][n]);
                if (maxValueWidth < wv) {
                    maxValueWidth = wv;
                }
            }
            int boxW = (int) (maxLabelWidth + maxValueWidth + 15.0F);
            int boxH = rowCounts[0] * rowH + 2 + 2;
            if (alignRight) {
                int boxLeft = mainRect.right - boxW - 1;
            }
            hideHighlight();
            canvas.setColor(backgroundColor);
            // Nothing is drawn while the shifted cursor lies left of the main chart.
            if (cursorX + offsetX >= mainRect.left) {
                int textH = getPageSize();
                canvas.drawLine((float) (cursorX + offsetX), mainRect.top + offsetY,
                        (float) (cursorX + offsetX), mainRect.bottom + offsetY);
                if (!appContext.isCreateCode(selectedIndex3)) {
                    if (subRect != null) {
                        canvas.drawLine((float) (cursorX + offsetX), subRect.top + offsetY,
                                (float) (cursorX + offsetX), subRect.bottom + offsetY);
                    }
                    if (indicatorRect != null) {
                        canvas.drawLine((float) (cursorX + offsetX), indicatorRect.top + offsetY,
                                (float) (cursorX + offsetX), indicatorRect.bottom + offsetY);
                    }
                    if (cursorY >= 0) {
                        int gap = appContext.dpToPixels(2);
                        int above = cursorY - gap;
                        // near the top edge the price is drawn below the horizontal line
                        int textY = cursorY < page.top + getPageSize() ? cursorY + textH / 2 + gap : above;
                        // Interpolates the price at cursorY. With max 1200, min 1000, a priceRect
                        // top of 100 and a height of 200, cursorY 150 gives 1200 - 200 * 0.25 =
                        // 1150.
                        String price = QuoteUtils.formatValue((long) (g_lMaxVolume
                                - (g_lMaxVolume - g_lMinVolume) * ((float) (cursorY - priceRect.top) / priceRect.height())),
                                volume_places, decimalDigits);
                        canvas.setColor(backgroundColor);
                        canvas.drawLine((float) priceRect.left, cursorY, (float) priceRect.right, cursorY);
                        showPreviousBar();
                        canvas.drawText(price, priceRect.left + 1, textY, Paint.Align.LEFT);
                    }
                }
            }
            if (!appContext.isCreateCode(selectedIndex3)) {
                int subTop = mainRect.top;
            }
        }
    }

    /**
     * Draws the top-left button and its caption. Unless isCreateCode holds, it also draws a second
     * button just above rect, captioned with the current indicator's name. Both buttons share one
     * bitmap, which is created and scaled to buttonWidth by rowHeight2 on first use. While
     * hideSettings is set, no bitmap is drawn and no tap area is written, but the captions still
     * are.
     */
    public void drawTopButtons(CanvasPainter canvas, PageConfig rect, String title) {
        if (rect != null) {
            showPreviousBar();
            appContext.getCharHeight();
            int x = margin() + 2;
            try {
                if (!AppController.appState.hideSettings) {
                    if (settingsButton == null) {
                        settingsButton = new BitmapHolder(AppController.currentActivity,
                                QuoteUtils.getDrawableId(bitmapView.getContext(), "tzt_indicatebtn"));
                        settingsButton.scaleTo(buttonWidth, rowHeight2);
                    }
                    // The tap area reaches from x to twice the button width and three rows down
                    // from the top of the view, which is larger than the bitmap.
                    buttonRects[0] = new PageConfig(x, 0, buttonWidth * 2, rowHeight2 * 3);
                    canvas.drawBitmap(settingsButton, x, 2, 0);
                }
                canvas.setColor(gridColor);
                canvas.drawText("\u8bbe\u7f6e", offsetX + x + buttonWidth / 2 - appContext.dpToPixels(3),
                        rowHeight2 - (rowHeight2 - appContext.getCharHeight()) / 2, Paint.Align.CENTER);
            } catch (Exception e) {
                int textEnd = (int) (x + (measureText(title) + 3.0F));
            }

            if (!appContext.isCreateCode(selectedIndex3)) {
                String label = appContext.indicatorTexts[appContext.indicatorIndex][1];
                int x2 = margin() + 2;
                try {
                    if (!AppController.appState.hideSettings) {
                        if (settingsButton == null) {
                            settingsButton = new BitmapHolder(AppController.currentActivity,
                                    QuoteUtils.getDrawableId(bitmapView.getContext(), "tzt_indicatebtn"));
                            settingsButton.scaleTo(buttonWidth, rowHeight2);
                        }
                        // This tap area covers the two rows above rect.top and twice the bitmap's
                        // width.
                        buttonRects[1] = new PageConfig(x2, rect.top - rowHeight2 * 2,
                                settingsButton.getWidth() * 2 + x2, rect.top);
                        canvas.drawBitmap(settingsButton, x2, rect.top - rowHeight2, 0);
                    }
                    canvas.setColor(gridColor);
                    canvas.drawText(label, x2 + offsetX + buttonWidth / 2 - appContext.dpToPixels(3),
                            rect.top - (rowHeight2 - getPageSize()) / 2, Paint.Align.CENTER);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fills hqStyle with legend labels, each shown as a name or as name:value and laid left to
     * right 5 dp apart. Top labels come from the rows after the first rowCounts[0], and bottom
     * labels from the next rowCounts[2] rows. In portrait, labels start after the button; in
     * landscape, they start at the margin.
     */
    public void drawTableText(CanvasPainter canvas, PageConfig rect,
                              String[][] fields, String prefix) {
        if (fields != null && fields.length > 0) {
            int y = priceRect.top - (rowHeight2 - hqStyle.getTextHeight()) / 2;
            int x = !isLandscape ? margin() + buttonWidth + appContext.dpToPixels(5) : margin() + appContext.dpToPixels(5);
            int[] counts = this.rowCounts;
            hqStyle.clearLabels();
            hqStyle.setListsVisible(true);
            int shown = 0;
            for (int n = counts[0]; n < counts[0] + counts[1]; n++) {
                // A top row is shown only if its name is non-null and its checkFlags entry is set.
                // Its name must also be non-empty, unless isCreateCode holds.
                if (fields[0][n] != null && ((appContext.isCreateCode(selectedIndex3) || !fields[0][n].equals(""))
                        && appContext.checkFlags[n])) {
                    String str = fields[0][n];
                    shown++;
                    if ((fields[1][n] != null) && (!fields[1][n].equals(""))) {
                        str = str + ":" + fields[1][n];
                    }
                    // From the second shown label on, the first two characters are dropped, so
                    // "AB10:1.5" is shown as "10:1.5".
                    if ((shown > 1) && (str.length() > 2)) {
                        str = str.substring(2);
                    }
                    hqStyle.addTopLabel(str, x, y, textColors[n]);
                    x = (int) (measureText(str) + appContext.dpToPixels(5) + x);
                }
            }
            // shrink the font when the legend is wider than the screen
            if (!isLandscape && x > appContext.screenWidth) {
                int availableWidth = appContext.screenWidth - buttonWidth - margin() - margin() - appContext.dpToPixels(5);
                int overWidth = x - appContext.screenWidth + appContext.dpToPixels(5);
                int fontSize = appContext.getSubTextSize();
                // Only the top labels are checked. The font shrinks by 42 times the overflow's
                // share of the free width, plus 1. With screen width 1080, button width 150, and
                // margin and 5 dp both 15, the free width is 885. An x of 1200 overflows by 135,
                // so size 36 becomes 36 - 5670 / 885 - 1 = 29.
                int newFontSize = fontSize - overWidth * 42 / availableWidth - 1;
                Logger.info("asmith", "overWidth = " + overWidth + "  availableWidth" + availableWidth);
                Logger.info("asmith", "originalFontSize = " + fontSize + "  newFontSize" + newFontSize);
                hqStyle.setTextSize(newFontSize);
            }
            // Bottom labels and the hqStyle invalidate happen only when isCreateCode does not
            // hold.
            if (!appContext.isCreateCode(selectedIndex3)) {
                int y2 = volumeRect.top - (rowHeight2 - hqStyle.getTextHeight()) / 2;
                int x2 = !isLandscape ? margin() + buttonWidth + appContext.dpToPixels(5) : margin() + appContext.dpToPixels(5);
                for (int n = counts[0] + counts[1]; n < counts[0] + counts[1] + counts[2]; n++) {
                    // When indicatorIndex is 3, rows with an index below 3 are skipped.
                    if (!fields[0][n].equals("") && (appContext.indicatorIndex != 3 || n - 3 >= 0)) {
                        String str = fields[0][n];
                        if ((fields[1][n] != null) && (!fields[1][n].equals(""))) {
                            str = str + ":" + fields[1][n];
                        }
                        hqStyle.addBottomLabel(str, x2, y2, textColors[n]);
                        x2 = (int) (x2 + (measureText(str) + appContext.dpToPixels(5)));
                    }
                }
                hqStyle.invalidate();
            }
        }
    }

    /**
     * Draws vertical dividers from y to just below rect, with nothing drawn when volumeLabels is
     * null. With more than two weights, lines fall at each cumulative share, so {1, 1, 2} over 400
     * gives 100, 200 and 400. With exactly two, each section is also halved, so {1, 3} over 400
     * gives 50, 100 and 250. Otherwise the width is quartered at 100, 200 and 300.
     */
    public void drawSeparators(CanvasPainter canvas, int x, int y, int width, PageConfig rect) {
        if (this.volumeLabels != null) {
            if (this.volumeLabels.length > 2) {
                int[] weights = this.volumeLabels;
                int sum = 0;
                for (int weight : weights) {
                    sum += weight;
                }
                for (int n = 0; n < this.volumeLabels.length; n++) {
                    // Each step is truncated separately, so rounding errors add up across
                    // sections.
                    x += this.volumeLabels[n] * width / sum;
                    canvas.drawLine((float) x, y, (float) x, rect.bottom + offsetY + 1);
                }
                return;
            }
            int[] ints;
            if (this.volumeLabels.length == 2) {
                // first is half of section 0 and second is half of section 1. The fourth entry is
                // the right edge and is not drawn.
                int first = this.volumeLabels[0] * width * 2 / (this.volumeLabels[0] + this.volumeLabels[1]) / 4;
                int second = this.volumeLabels[1] * width * 2 / (this.volumeLabels[0] + this.volumeLabels[1]) / 4;
                ints = new int[]{first, first * 2, first * 2 + second, first * 2 + second * 2};
            } else {
                ints = new int[]{width / 4, width * 2 / 4, width * 3 / 4, width};
            }
            canvas.drawLine((float) (ints[0] + x), y, (float) (ints[0] + x), rect.bottom + offsetY + 1);
            canvas.drawLine((float) (ints[1] + x), y, (float) (ints[1] + x), rect.bottom + offsetY + 1);
            canvas.drawLine((float) (ints[2] + x), y, (float) (ints[2] + x), rect.bottom + offsetY + 1);
        }
    }

    /**
     * Frames the price chart with lines at a quarter, a half and three quarters of its height, and
     * adds section dividers when isAfterUpdate is set. For page ids 1003, 1603 and 1587, it also
     * writes a rise percent at the top right and the same value negated at the bottom right.
     */
    public void drawUpperChart(CanvasPainter canvas, boolean isAfterUpdate) {
        if (priceRect == null) {
            layoutRects();
        }
        int quarter = priceRect.height() / 4;
        int rectW = priceRect.width();
        int rectTop = priceRect.top + offsetY;
        int left = offsetX + priceRect.left;
        canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
        canvas.strokeRectInset(left, rectTop, rectW + 1, priceRect.height() + 2);
        canvas.drawLine((float) left, quarter * 2 + rectTop + 1, (float) (left + rectW), quarter * 2 + rectTop + 1);
        canvas.drawLine((float) left, rectTop + quarter + 1, (float) (left + rectW), rectTop + quarter + 1);
        canvas.drawLine((float) left, quarter * 3 + rectTop + 1, (float) (left + rectW), quarter * 3 + rectTop + 1);
        if (isAfterUpdate) {
            drawSeparators(canvas, left, rectTop, rectW, priceRect);
        }
        if (request.pageId == 1003 || request.pageId == 1603 || request.pageId == 1587) {
            showPreviousBar();
            String yLabel = "-.-%";
            String yLabel2 = "-.-%";
            double value = 0.0;
            try {
                value = Double.parseDouble(indicatorValues[0]);
            } catch (Exception e) {
            }
            try {
                double preClose = Double.parseDouble(indicatorValues[2]);
                if (preClose > 0.0) {
                    // The change is scaled by 100000 over the base, so a value of 10.5 against a
                    // base of 10 gives 5000 before formatting. If parsing fails or the base is not
                    // positive, both labels stay "-.-%". An unparsable current value counts as 0.
                    yLabel = QuoteUtils.formatDecimal((long) ((value - preClose) * 100000.0 / preClose), 3, 2) + "%";
                    yLabel2 = "-" + yLabel;
                }
            } catch (Exception e) {
            }
            int textX = priceRect.right - canvas.textWidth(yLabel);
            canvas.setColor(QuoteUtils.colorRise);
            canvas.drawLabel(yLabel, textX, priceRect.top);
            int textX2 = priceRect.right - canvas.textWidth(yLabel2);
            canvas.setColor(QuoteUtils.colorFall);
            canvas.drawLabel(yLabel2, textX2, priceRect.bottom - appContext.getCharHeight());
        }
    }

    /**
     * Frames the volume chart in the skin's frame color, laying out first if needed, and adds
     * section dividers when isAfterUpdate is set.
     */
    public void drawLowerChart(CanvasPainter canvas, boolean isAfterUpdate) {
        if (volumeRect == null) {
            layoutRects();
        }
        int rectH = volumeRect.height() / 2;
        int rectW = volumeRect.width();
        int rectTop = volumeRect.top + offsetY;
        int left = volumeRect.left + offsetX;
        canvas.setColor(QuoteUtils.colorLabel);
        canvas.setColor(AjaxServer.getSkinIndex() == 0 ? -12894398 : -3355444);
        canvas.strokeRectInset(left, rectTop, rectW + 1, volumeRect.height());
        hideHighlight();
        if (isAfterUpdate) {
            drawSeparators(canvas, left, rectTop, rectW, volumeRect);
        }
    }

    /**
     * Draws only indicatorValues[0], just under the top of labelRect, and indicatorValues[4], 1 dp
     * above its bottom; indexes 1 to 3 are skipped. Null entries are not drawn, and the array
     * needs at least five entries.
     */
    public void drawAxisLabels(CanvasPainter canvas, PageConfig labelRect, Paint.Align align) {
        int textY = 0;
        int textHeight = appContext.getCharHeight();
        for (int n = 0; n < 5; n++) {
            if (n == 0) {
                textY = labelRect.top + textHeight + appContext.dpToPixels(1);
            } else {
                if (n == 1 || n == 2 || n == 3) {
                    continue;
                }
                if (n == 4) {
                    textY = labelRect.bottom - appContext.dpToPixels(1);
                }
            }
            if (indicatorValues[n] != null) {
                canvas.setColor(axisColor);
                canvas.drawText(indicatorValues[n], labelRect.left + offsetX, offsetY + textY, align);
            }
        }
    }

    /**
     * Writes each section's start label left-aligned at its left edge and its end label
     * right-aligned at its right edge. The baseline is centered in the row under rect, and widths
     * are split by volumeLabels as in drawSeparators.
     */
    public void drawDateLabels(CanvasPainter canvas, PageConfig rect, int x) {
        if (this.volumeLabels != null) {
            canvas.setColor(textColor);
            int textH = getPageSize();
            int y = rect.bottom + textH + (rowHeight2 - textH) / 2;
            int[] weights = this.volumeLabels;
            int sum = 0;
            for (int weight : weights) {
                sum = weight + sum;
            }
            boolean endsFit = true;
            boolean startsFit = true;
            int right = x;
            for (int n = 0; n < this.volumeLabels.length; n++) {
                // startsFit fails if any later section's start label is wider than its section, or
                // if the last section cannot hold its start and end labels together.
                if (indicatorLabels[n * 2] != null && (n > 0 && measureText(indicatorLabels[n * 2])
                        > rect.width() * this.volumeLabels[n] / sum || n == this.volumeLabels.length - 1
                        && measureText(indicatorLabels[n * 2] + indicatorLabels[n * 2 + 1])
                        > rect.width() * this.volumeLabels[n] / sum)) {
                    startsFit = false;
                }
                right += rect.width() * this.volumeLabels[n] / sum;
                // endsFit fails if any section other than the last cannot hold its start and end
                // labels together. It also fails whenever startsFit does.
                if (indicatorLabels[n * 2 + 1] != null && n < this.volumeLabels.length - 1
                        && measureText(indicatorLabels[n * 2] + indicatorLabels[n * 2 + 1])
                        > rect.width() * this.volumeLabels[n] / sum) {
                    endsFit = false;
                }
            }
            if (!startsFit) {
                endsFit = false;
            }
            // full dates only where they fit; otherwise only the first and last labels are formatted
            for (int n = 0; n < this.volumeLabels.length; n++) {
                if (indicatorLabels[n * 2] != null) {
                    StringBuilder builder = new StringBuilder(indicatorLabels[n * 2]);
                    // The first start label and the last end label are formatted whenever they are
                    // present. The others are formatted only when their group fits.
                    if (startsFit || n == 0) {
                        insertDateSeparators(builder);
                    }
                    canvas.drawText(builder.toString(), appContext.dpToPixels(1) + x + offsetX, offsetY + y,
                            Paint.Align.LEFT);
                }
                x += rect.width() * this.volumeLabels[n] / sum;
                if (indicatorLabels[n * 2 + 1] != null) {
                    StringBuilder builder = new StringBuilder(indicatorLabels[n * 2 + 1]);
                    if (endsFit || n == this.volumeLabels.length - 1) {
                        insertDateSeparators(builder);
                    }
                    canvas.drawText(builder.toString(), x - appContext.dpToPixels(1) + offsetX, offsetY + y,
                            Paint.Align.RIGHT);
                }
            }
        }
    }

    /**
     * Inserts separators according to the page id. For 1004, 1236 and 1237, "12345678" becomes
     * "1234/56/78"; otherwise it becomes "12/34 56:78". Either way, the text needs at least six
     * characters, or insert throws StringIndexOutOfBoundsException.
     */
    public void insertDateSeparators(StringBuilder builder) {
        switch (request.pageId) {
            case 1004:
            case 1236:
            case 1237:
                builder.insert(4, "/").insert(7, "/");
                break;
            default:
                builder.insert(2, "/").insert(5, " ").insert(8, ":");
                break;
        }
    }

    /**
     * The 5 dp margin is the left edge of both charts and the inset used throughout the layout.
     */
    public int margin() {
        return appContext.dpToPixels(5);
    }

    @Override
    public void onDataChanged() {
        refreshIfNeeded();
    }

    /**
     * Acts only for page ids that isCancelCode accepts. It forwards the change to the current view
     * of the parent view group, and a view that is not FormEvents, or any other failure, is
     * ignored.
     */
    public void refreshIfNeeded() {
        if (AppController.isCancelCode(request.pageId)) {
            ViewGroupBase layout = appContext.toViewGroup(view);
            try {
                ((FormEvents) layout.currentView).onDataChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the loading state. It shows the text as a dialog only when code is not -1, text is
     * not empty, the job is not quiet and its errorNo is not negative.
     */
    @Override
    public void addEntry(String text, int code, LinkRequest job) {
        if (loading) {
            setStyle(false, true, 100);
        }
        if (code != -1 && !QuoteUtils.isEmptyString(text) && !job.quiet && job.errorNo >= 0) {
            showDialog2(request.pageId, "", text, 3);
        }
    }
}
