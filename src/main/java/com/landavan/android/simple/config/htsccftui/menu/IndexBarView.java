/*
 * Shows three fixed market indexes as a header of three tappable cells, with a thin indicator
 * strip below and a trend chart of the selected index beneath that. onShow builds the header and
 * strip, then isKeyAllowed creates the chart for the index in selectedIndex. requestData sends a
 * quiet action-60 request, whose parameters serialize adds. parse turns the reply grid and a
 * Base64 block of color bytes into MenuItem rows, and onSelect with flag 60 writes those rows into
 * the cells by matching ids. The code list, rows, selectedIndex, indicators and pageNavigator are
 * package fields shared with IndexTabClickListener and IndexTouchListener.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.hkstocktong.IndustryRankPanel;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.ui.TrendChartView;

import java.util.LinkedList;

public class IndexBarView extends LayoutBase {
    // left top
    private TextView leftTop;
    // center top
    private TextView centerTop;
    // right top
    private TextView rightTop;
    // left bottom
    private TextView leftBottom;
    // center bottom
    private TextView centerBottom;
    // right bottom
    private TextView rightBottom;
    // trend chart
    private TrendChartView chartView;
    // chart container
    private LinearLayout chartContainer;
    // left indicator
    View leftViewIndicator;
    // center indicator
    View centerViewIndicator;
    // right indicator
    View rightViewIndicator;
    /**
     * Field initializers run after the LayoutBase constructor returns, so this depends on globals
     * already being set by then.
     */
    private int row00Height = globals.dpToPixels(50);
    // button click listener
    private OnClickListener onButtonClickListener = new IndexTabClickListener(
            this);
    // rows of data
    LinkedList rowsLinkedList = new LinkedList();
    /**
     * Holds the index codes in left, center, right order. selectedIndex points into this list, and
     * serialize's Grid parameter lists the same codes in the same order.
     */
    LinkedList stockCodeLinkedList = new LinkedList();
    // selected
    int selectedIndex = 0;
    /**
     * When non-null, the tab and touch listeners route navigation through this panel instead of
     * through this view.
     */
    IndustryRankPanel pageNavigator;

    private int scrollOffset = 0;

    // y of the last touch down on the chart
    int touchDownY = 0;

    // OnTouchListener of 走势图
    private OnTouchListener chartTouchListener = new IndexTouchListener(this);

    /**
     * Builds the whole view immediately, including the first chart.
     */
    public IndexBarView(Context c, View activeView, PageConfig config) {
        super(c, activeView, config, 0, false);
        onShow();
    }

    @Override
    public void onShow() {
        // 首先清除一遍
        this.removeAllViews();

        // This order must match the cell tags left, center and right, which map to indexes 0, 1
        // and 2.
        stockCodeLinkedList.add("1A0001");
        stockCodeLinkedList.add("2A01");
        stockCodeLinkedList.add("1A0300");

        // set background
        this.setBackgroundColor(Color.rgb(22, 22, 22));
        this.setOrientation(LinearLayout.VERTICAL);

        // top title
        LinearLayout topLayout = new LinearLayout(this.getContext());
        topLayout.setLayoutParams(new LayoutParams(this.getContentWidth(),
                row00Height));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The same params go to all three cells, so with weight 1 each cell takes a third of the
        // header width.
        LayoutParams linearParams00 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams00.gravity = Gravity.CENTER;
        linearParams00.weight = 1;

        // Weight 1 on both text views splits each cell's height between the top line and the
        // bottom line.
        LayoutParams tvParams00 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvParams00.gravity = Gravity.CENTER;
        tvParams00.weight = 1;

        // left top
        View leftTopCell = createIndexCell(linearParams00, tvParams00);
        topLayout.addView(leftTopCell);
        topLayout.addView(createDivider());

        // center top
        View centerTopCell = createCenterCell(linearParams00, tvParams00);
        topLayout.addView(centerTopCell);
        topLayout.addView(createDivider());

        // right top
        View rightTopCell = createRightCell(linearParams00, tvParams00);
        topLayout.addView(rightTopCell);
        this.addView(topLayout);

        // bottom indicators
        LinearLayout indicatorLayout = new LinearLayout(this.getContext());
        // The strip is 2dp high and reuses the cell params, so each indicator sits under its cell.
        // After it is added, onShow shows the chart for index 0.
        indicatorLayout.setLayoutParams(new LayoutParams(this.getContentWidth(),
                globals.dpToPixels(2)));
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.LEFT);

        // left indicator
        View leftIndicatorCell = createLeftIndicator(linearParams00);
        indicatorLayout.addView(leftIndicatorCell);

        // center indicator
        View centerIndicatorCell = createCenterIndicator(linearParams00);
        indicatorLayout.addView(centerIndicatorCell);

        // right indcator
        View rightIndicatorCell = createRightIndicator(linearParams00);
        indicatorLayout.addView(rightIndicatorCell);

        this.addView(indicatorLayout);

        // show the first chart
        isKeyAllowed(0);
    }

    /**
     * Builds the left cell and stores its two text views in leftTop and leftBottom, which onSelect
     * later fills. The "left" tag is what IndexTabClickListener matches on.
     */
    private View createIndexCell(LinearLayout.LayoutParams linearParams00,
                                 LayoutParams tvParams00) {
        // left top
        LinearLayout leftTopDetail = new LinearLayout(
                getContext());
        leftTopDetail.setGravity(Gravity.CENTER);
        leftTopDetail.setLayoutParams(linearParams00);
        leftTopDetail.setOrientation(LinearLayout.VERTICAL);

        // left top
        leftTop = new TextView(leftTopDetail.getContext());
        leftTop.setLayoutParams(tvParams00);
        leftTop.setGravity(Gravity.CENTER);
        leftTop.setText("");
        leftTop.setTextSize(globals.mainFontSize + 2);

        // left bottom
        leftBottom = new TextView(leftTopDetail.getContext());
        leftBottom.setLayoutParams(tvParams00);
        leftBottom.setGravity(Gravity.CENTER);
        leftBottom.setText("");
        leftBottom.setSingleLine(true);

        leftTopDetail.setOnClickListener(onButtonClickListener);
        leftTopDetail.setTag("left");

        leftTopDetail.addView(leftTop);
        leftTopDetail.addView(leftBottom);
        return leftTopDetail;
    }

    /**
     * Same as the left cell, but fills centerTop and centerBottom and carries the "center" tag.
     */
    private View createCenterCell(LinearLayout.LayoutParams linearParams00,
                                  LayoutParams tvParams00) {
        // center top
        LinearLayout centerTopDetail = new LinearLayout(
                getContext());
        centerTopDetail.setGravity(Gravity.CENTER);
        centerTopDetail.setLayoutParams(linearParams00);
        centerTopDetail.setOrientation(LinearLayout.VERTICAL);

        // center top
        centerTop = new TextView(centerTopDetail.getContext());
        centerTop.setLayoutParams(tvParams00);
        centerTop.setGravity(Gravity.CENTER);
        centerTop.setText("");
        centerTop.setTextSize(globals.mainFontSize + 2);

        // center bottom
        centerBottom = new TextView(centerTopDetail.getContext());
        centerBottom.setLayoutParams(tvParams00);
        centerBottom.setGravity(Gravity.CENTER);
        centerBottom.setText("");
        centerBottom.setSingleLine(true);

        centerTopDetail.setOnClickListener(onButtonClickListener);
        centerTopDetail.setTag("center");

        centerTopDetail.addView(centerTop);
        centerTopDetail.addView(centerBottom);
        return centerTopDetail;
    }

    /**
     * Same as the left cell, but fills rightTop and rightBottom and carries the "right" tag.
     */
    private View createRightCell(LinearLayout.LayoutParams linearParams00,
                                 LayoutParams tvParams00) {
        // right top
        LinearLayout rightTopDetail = new LinearLayout(
                getContext());
        rightTopDetail.setGravity(Gravity.CENTER);
        rightTopDetail.setLayoutParams(linearParams00);
        rightTopDetail.setOrientation(LinearLayout.VERTICAL);

        // right top
        rightTop = new TextView(rightTopDetail.getContext());
        rightTop.setLayoutParams(tvParams00);
        rightTop.setGravity(Gravity.CENTER);
        rightTop.setText("");
        rightTop.setTextSize(globals.mainFontSize + 2);

        // right bottom
        rightBottom = new TextView(rightTopDetail.getContext());
        rightBottom.setLayoutParams(tvParams00);
        rightBottom.setGravity(Gravity.CENTER);
        rightBottom.setText("");
        rightBottom.setSingleLine(true);

        rightTopDetail.setOnClickListener(onButtonClickListener);
        rightTopDetail.setTag("right");

        rightTopDetail.addView(rightTop);
        rightTopDetail.addView(rightBottom);
        return rightTopDetail;
    }

    /**
     * Starts visible because index 0 is the chart shown first. The other two indicators start
     * invisible.
     */
    private View createLeftIndicator(LinearLayout.LayoutParams linearParams00) {
        leftViewIndicator = new TextView(getContext());
        leftViewIndicator.setLayoutParams(linearParams00);
        leftViewIndicator.setBackgroundResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzthqreportsplitsreenkuohu"));
        leftViewIndicator.setVisibility(VISIBLE);
        return leftViewIndicator;
    }

    private View createCenterIndicator(LinearLayout.LayoutParams linearParams00) {
        centerViewIndicator = new TextView(getContext());
        centerViewIndicator.setLayoutParams(linearParams00);
        centerViewIndicator.setBackgroundResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzthqreportsplitsreenkuohu"));
        centerViewIndicator.setVisibility(TextView.INVISIBLE);
        return centerViewIndicator;
    }

    private View createRightIndicator(LinearLayout.LayoutParams linearParams00) {
        rightViewIndicator = new TextView(getContext());
        rightViewIndicator.setLayoutParams(linearParams00);
        rightViewIndicator.setBackgroundResource(QuoteUtils.getDrawableId(
                this.getContext(), "tzthqreportsplitsreenkuohu"));
        rightViewIndicator.setVisibility(TextView.INVISIBLE);
        return rightViewIndicator;
    }

    /**
     * A 2dp-wide, header-high view with no text, so it shows as a gap between cells. Only its text
     * color is set.
     */
    private View createDivider() {
        TextView divider = new TextView(getContext());
        divider.setLayoutParams(new LayoutParams(globals.dpToPixels(2),
                row00Height));
        divider.setTextColor(Color.rgb(35, 35, 35));
        return divider;
    }

    /**
     * 显示主图
     */
    final void isKeyAllowed(int index) {
        // The chart fills the content height minus the header row.
        int h = this.getContentHeight() - row00Height;

        // The container is created and added only on the first call. Later calls just empty it
        // before the new chart goes in.
        if (chartContainer != null) {
            chartContainer.removeAllViews();
        } else {
            chartContainer = new LinearLayout(
                    this.getContext());
            chartContainer.setLayoutParams(new LayoutParams(this
                    .getContentWidth(), h));
            chartContainer.setGravity(Gravity.CENTER);
            this.addView(chartContainer);
        }

        // Out-of-range indexes wrap around, for example 3 becomes 0 and -1 becomes 2, and only
        // then is selectedIndex updated here. An in-range index leaves selectedIndex as the caller
        // set it.
        if (index >= stockCodeLinkedList.size()) {
            index = 0;
            selectedIndex = index;
        }

        if (index < 0) {
            index = stockCodeLinkedList.size() - 1;
            selectedIndex = index;
        }

        // Only indexes 0 to 2 have an indicator to show.
        if (index == 0) {
            this.leftViewIndicator.setVisibility(VISIBLE);
            this.centerViewIndicator.setVisibility(INVISIBLE);
            this.rightViewIndicator.setVisibility(INVISIBLE);
        } else if (index == 1) {
            this.leftViewIndicator.setVisibility(INVISIBLE);
            this.centerViewIndicator.setVisibility(VISIBLE);
            this.rightViewIndicator.setVisibility(INVISIBLE);
        } else if (index == 2) {
            this.leftViewIndicator.setVisibility(INVISIBLE);
            this.centerViewIndicator.setVisibility(INVISIBLE);
            this.rightViewIndicator.setVisibility(VISIBLE);
        }

        // The selected code is stored in AppController.pageHistory before the chart page is
        // created.
        String chartCode = (String) stockCodeLinkedList.get(index);
        // update page history
        AppController.pageHistory = new StockItem(chartCode, 0);

        // Stops the old chart's timer before dropping it, so only the new chart keeps refreshing.
        if (chartView != null){
            chartView.cancelTimer();
            chartView = null;
        }

        // Creates page 1627 through the host's action helper, sized to the content width by h, and
        // casts it to TrendChartView. It gets the touch listener so taps on the chart open the
        // index detail.
        chartView = (TrendChartView) globals.toViewGroup(hostView).actionHelper.createPageView(AppController.currentActivity,
                globals.toViewGroup(hostView), 1627, new PageConfig(0, 0,
                        this.getContentWidth(), h), false, false);
        chartView.setOnTouchListener(chartTouchListener);
        chartContainer.addView(chartView);
    }

    @Override
    public void onFocusChanged(boolean gainFocus) {
        // Before passing focus on to the chart, this pushes the selected code into both
        // pageHistory and the chart. On gaining focus it then refreshes the header and the chart.
        super.onFocusChanged(gainFocus);

        if (chartView != null) {
            AppController.pageHistory = new StockItem((String) stockCodeLinkedList
                    .get(selectedIndex), 0);
            chartView.stockCode = (String) stockCodeLinkedList.get(selectedIndex);
            chartView.onFocusChanged(gainFocus);
        }

        if (gainFocus) {
            this.requestData(true);
        }
    }

    @Override
    public void requestData(boolean enabled) {
        // 发送排行请求
        LinkRequest req = new LinkRequest(60, 0, this);
        req.quiet = true;
        req.start();
        if (chartView != null) {
            AppController.pageHistory = new StockItem((String) stockCodeLinkedList
                    .get(selectedIndex), 0);
            chartView.stockCode = (String) stockCodeLinkedList.get(selectedIndex);
            chartView.requestData(enabled);
        }
    }

    public void onRefreshNewest() {
        this.requestData(true);
    }

    @Override
    public byte[] serialize(LinkRequest req) {
        // MaxCount 3 and the Grid codes match the three header cells. Any exception while adding
        // parameters is only logged.
        try {
            req.onIdle();
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "3");
            req.addParam("Grid", "1A0001,2A01,1A0300");
            req.addParam("StockIndex", "1");
            req.addParam("DeviceType", "0");
            req.addParam("AccountIndex", "9");
            req.addParam("Direction", "0");
            req.addParam("NewMarketNo", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    @Override
    public synchronized void parse(LinkRequest req) {
        if (req.action == 60) {

            // ErrorNo is used as the row count for splitRows, so zero or negative ends parsing.
            // Every early return here also skips applyRequest at the end.
            int errorNo = req.answer.getInt("ErrorNo");
            if (errorNo <= 0) {
                return;
            }
            String grid = req.answer.getString("Grid");
            if (grid == null || grid.equals("")) {
                return;
            }
            // Row 0 of the result is a header row, which is why the fill loop starts at 1.
            String[][] data = LinkRequest.splitRows(grid, errorNo);
            if (data == null || data.length <= 0) {
                return;
            }

            // bindata
            byte[] binData = null;
            binData = req.answer.getBytes("BinData");
            if (binData != null) {
                // BinData arrives Base64-encoded. A missing block, or one over 20000 decoded
                // bytes, aborts the parse.
                binData = Base64.decode(binData, 0, binData.length,
                        Base64.DEFAULT);
            }
            int binDataSize = binData == null ? -1 : binData.length;

            // 解析binData
            if (binData == null || binDataSize < 0 || binDataSize > 20000) {
                return;
            }

            // 初始化行列
            int rowCount = 0;
            int colCount = 0;
            // 上字节数
            int preBytes = 0;
            // 变量个数
            int varCount = 0;

            // The first two bytes are read as row and column counts. Every byte after them is one
            // color value, so a 20-byte block gives 18 values.
            rowCount = req.decodeBcdSum(binData, 0, 1);
            colCount = req.decodeBcdSum(binData, 1, 1);

            // 打头的两个字节不管
            preBytes = 2;
            varCount = binDataSize - preBytes;

            int varCountTrim = 0;

            // 解析变量
            int[] byteData = new int[varCount];

            varCountTrim = 0;

            // Byte i of the values is read at offset 2 + i, one byte at a time.
            for (int i = 0; i < byteData.length; i++, varCountTrim += 1) {
                // 一字节一字节读
                byteData[i] = req.decodeBcdSum(binData, preBytes
                        + varCountTrim, 1);
            }

            int colorData[] = this.computeColors(byteData);

            // 填充到data中
            String rowdata[];
            MenuItem entry;

            // Cleared before refilling, so rows from an earlier reply do not survive.
            rowsLinkedList.clear();

            for (int i = 1; i < data.length; i++) {
                rowdata = data[i];
                entry = new MenuItem();
                // Column 0 is the title, column 1 goes to parentId, column 2 to action, and the
                // last column is the id.
                entry.title = rowdata[0];
                entry.id = rowdata[rowdata.length - 1];
                entry.parentId = rowdata[1];
                entry.action = rowdata[2];
                // 颜色1
                int colorIndex = rowdata.length * i + 1;
                entry.info = colorData[colorIndex];
                // 颜色2
                int colorIndex2 = rowdata.length * i + 2;
                entry.extra = colorData[colorIndex2];

                // strip the prefix before '.'
                if (entry.title.indexOf(".") > 0) {
                    entry.title = entry.title.substring(entry.title
                                    .indexOf(".") + 1,
                            entry.title.length());
                }

                rowsLinkedList.add(entry);
            }
        }
        // Runs for every request that did not return early, whatever its action.
        this.applyRequest(req);
    }

    @Override
    public void onSelect(int flag) {
        // Needs at least three rows. Rows are matched to cells by id, so their order in the list
        // does not matter, and a null row stops the update.
        if (flag == 60 && rowsLinkedList != null && rowsLinkedList.size() >= 3) {
            for (int i = 0; i < rowsLinkedList.size(); i++) {
                MenuItem row = (MenuItem) rowsLinkedList.get(i);
                if (row == null) {
                    return;
                }

                // The bottom line is "title  action" with only the action colored by extra. For
                // example, title "A" and action "+1.2%" give a span from 3 to 8. The span starts
                // at the first match of the action text.
                String newStr = row.title + "  " + row.action;
                SpannableString spanStr = new SpannableString(newStr);
                spanStr.setSpan(new ForegroundColorSpan(row.extra), newStr
                        .indexOf(row.action), newStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The top line shows parentId in the info color. The bottom line is drawn 4 sizes
                // smaller than the main font.
                if (row.id.equals("1A0001")) {
                    // left top
                    this.leftTop.setText(row.parentId);
                    this.leftTop.setTextColor(row.info);
                    this.leftBottom.setText(spanStr);
                    this.leftBottom.setTextSize(globals.mainFontSize - 4);
                } else if (row.id.equals("2A01")) {
                    // center top
                    this.centerTop.setText(row.parentId);
                    this.centerTop.setTextColor(row.info);
                    this.centerBottom.setText(spanStr);
                    this.centerBottom.setTextSize(globals.mainFontSize - 4);
                } else if (row.id.equals("1A0300")) {
                    // right top
                    this.rightTop.setText(row.parentId);
                    this.rightTop.setTextColor(row.info);
                    this.rightBottom.setText(spanStr);
                    this.rightBottom.setTextSize(globals.mainFontSize - 4);
                }
            }

        }
    }

    /**
     * Each value packs red in bits 7 to 5, green in bits 4 to 2 and blue in bits 1 to 0, and each
     * part is scaled to 0 to 252 for values 0 to 255. For 229, red 7 gives 252, green 1 gives 36
     * and blue 1 gives 84. A null input returns null.
     */
    public int[] computeColors(int[] data) {
        if (data != null) {

            int[] colors = new int[data.length];

            for (int i = 0; i < data.length; i++) {

                // 红
                int red = (((data[i] >> 5) % 8) * 8 + ((data[i] >> 5) % 8)) * 4;
                // 绿
                int green = (((data[i] >> 2) % 8) * 8 + ((data[i] >> 2) % 8)) * 4;
                // 蓝
                int blue = ((data[i] % 4) * 16 + (data[i] % 4) * 4
                        + data[i] % 4) * 4;

                colors[i] = Color.rgb(red, green, blue);
            }

            return colors;
        } else {
            return null;
        }
    }

    @Override
    public void cancelTimer() {
        // Stops the chart's timer first, then the base timer.
        if(chartView != null && chartView instanceof FormEvents){
            chartView.cancelTimer();
        }
        super.cancelTimer();
    }

}
