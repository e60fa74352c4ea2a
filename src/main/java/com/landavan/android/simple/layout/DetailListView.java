/*
 * Shows one of several scrolling quote lists in a single view, and which one is chosen by
 * state.pageId. requestData picks a LinkRequest action for the page (44, 35, 37 or 10125) and
 * starts it, and serialize fills in its query parameters. parse checks that the answer still
 * matches the current stock, then decodes it by action into raw arrays or text. reset turns those
 * into rowTexts/rowColors, and onSelect builds ListItems from them and merges them into the list
 * that the adapter holds. stockCode is kept in step with AppController.pageHistory: when the two
 * differ, onLayoutReady clears the rows and asks again. Pages 1538 and 1539 fill their menu rows
 * from system settings and send no request.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.ListItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.QuoteData;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.android.simple.tool.DragListView;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.QuoteListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * state.pageId is set in the constructor and selects the branch taken in almost every method
 * below, so a new page id needs a case in requestData, serialize, parse, reset and onSelect.
 */
public class DetailListView extends LayoutBase {
    String pageType = "0"; // 菜单分组编号
    /**
     * The value "2" comes from the four-argument constructor and "1" from the five-argument one;
     * buildPagedQuery sends it as the Level parameter.
     */
    private String levelCode;
    com.landavan.android.simple.ui.TechCanvas panel;      // 顶部行情组件
    /**
     * Indexed [column][row], filled by reset and read by onSelect; resetState replaces it with
     * three empty columns, so onSelect then builds no data rows.
     */
    private String[][] rowTexts = new String[3][];
    /**
     * Same shape as rowTexts, but for pages 1020/1249 the third column holds a direction index
     * from 0 to 2, not a color, and onSelect uses it to pick from rowImages[0].
     */
    private int[][] rowColors = new int[3][];
    /**
     * Only rowImages[0] is allocated, with three slots that reset fills with the none/down/up
     * drawables.
     */
    private int[][] rowImages;
    private String stockCode;    // 股票代码
    /**
     * Starts at 50 but is overwritten with the row count of the last parsed answer, and the left
     * key sets it to the content height.
     */
    private int pageSize = 50;   // 分页大小
    private int startPos;        // 数据起始位置
    /**
     * Set to the merged list size at the end of onSelect; scroll paging compares it with the last
     * visible position and state.maxCount.
     */
    private int totalCount = -1; // 已加载条数
    private int decimalDigits;
    private int priceUnit;
    /**
     * Only parseSnapshot changes this, for page 1249 at account level 1 or above; onSelect adds
     * the icon once while it is true.
     */
    private boolean showQuestionMark = false;
    private ImageView questionMarkIcon;
    private int firstVisibleItem = -1;  // 第一个可见元素的索引值
    private int visibleItemCount = -1;  // 可见元素数量
    private int totalItemCount = -1;    // 列表元素数量
    /**
     * Set before a page request and consumed in onSelect, which scrolls to this index plus one and
     * then resets it to -1.
     */
    private int selectedPos = -1;       // 翻页前第一个可见项的索引值
    /**
     * Each row holds {time, price, volume, direction}; the direction is already mapped into 0..2
     * by parseSnapshot.
     */
    private int[][] gridData;           // 成交明细数据
    /**
     * Runs parallel to trendTimes, one entry per 8-byte record; reset skips entries whose volume
     * is negative.
     */
    private long[] trendVolumes;        // 价位成交量
    private int[] trendTimes;           // 价位
    private String gridText;            // 财务文本

    /**
     * The page id is stored before anything else because the timer check, onDataChanged and onShow
     * all branch on it.
     */
    public DetailListView(Activity context, View parent, int id, PageConfig config) {
        super(context, parent, config, id, false);
        state.pageId = id;
        rowImages = new int[2][];
        rowImages[0] = new int[3];
        setBackgroundColor(Color.TRANSPARENT);
        // The refresh timer is started here only for pages 1249 and 1020, and only when none is
        // running and AppController.isBlocked reports the page; parse and onFocusChanged repeat
        // the same check later.
        if ((state.pageId == 1249 || state.pageId == 1020) && timerTask == null
            && AppController.isBlocked(state.pageId)) {
            startTimer(this, globals.refreshInterval);
        }
        onDataChanged();
        // The level code is set after onDataChanged but before onShow, so the first request built
        // by buildPagedQuery sends "2" unless the other constructor replaces it.
        this.levelCode = "2";
        onShow();
    }

    /**
     * isPrice is not read; the only effect of this constructor is to switch the Level parameter to
     * "1" after the full base construction has run.
     */
    public DetailListView(Activity context, View parent, int id, PageConfig config,
                          boolean isPrice) {
        this(context, parent, id, config);
        this.levelCode = "1";
    }

    /**
     * 对象指定按键需要被处理，直接返回true
     *
     * @param key 按键值
     */
    @Override
    public boolean isKeyBlocked(int key) {
        // Returns true for every key code, so this view claims all keys.
        return true;
    }

    /**
     * 当处理对应按键
     *
     * @param key 按键值
     */
    @Override
    public boolean onKeyAction(int key) {
        // isKeyAllowed moves the selection or the paging window first; the list is redrawn only
        // when no request is in flight, and the key is reported as handled either way.
        isKeyAllowed(key);
        if (!busy) {
            refresh2();
        }
        return true;
    }

    @Override
    public void onCommand(KeyButton key) {
        // Commands 1002 and 1021 check their own item, while 1100 and 1101 are replayed as up/down
        // keys so that they share the wrap-around logic in isKeyAllowed.
        switch (key.value) {
            case 1002:
            case 1021:
                setItemChecked(key.value, false);
                break;
            case 1100: {
                onKeyAction(KeyEvent.KEYCODE_DPAD_UP);
                break;
            }
            case 1101: {
                onKeyAction(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            }
            default: {
                super.onCommand(key);
                break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging on scroll is handled only for page 1020; page 1249 loads a single window.
        if (state.pageId == 1020) {
            int lastVisibleItem = view.getLastVisiblePosition(); // 当前页面可见的最后一条的索引。
            // Forward paging needs three things: the last loaded row is visible, the cached
            // onScroll values show the bottom was reached, and the server's MaxCount is larger
            // than what is loaded.
            if (lastVisibleItem == totalCount - 1 && firstVisibleItem + visibleItemCount >= totalItemCount
                && state.maxCount > totalCount) {
                if (state.maxCount > startPos && state.maxCount != totalCount) {
                    // This uses the row count of the last answer. For example, 50 rows received at
                    // startPos 0 move the window to 50 before the next action 44 request.
                    int pageSize = this.pageSize;
                    selectedPos = view.getFirstVisiblePosition();
                    startPos += pageSize;
                    requestData(false);
                } else {
                    sendTextMessage("最后一页", 0);
                }
            } else if (view.getFirstVisiblePosition() == 0 && firstVisibleItem == 0) {
                if (startPos == 0) {
                    sendTextMessage("第一页", 0);
                } else {
                    // The step back is a fixed 50 and is clamped at 0. For example, startPos 30
                    // becomes -20 and then 0, which reloads the first window.
                    int pageSize = 50;
                    selectedPos = view.getFirstVisiblePosition();
                    startPos -= pageSize;
                    if (startPos < 0) {
                        startPos = 0;
                    }
                    requestData(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // These cached values start at -1 and are read only by onScrollStateChanged, which gets no
        // counts of its own.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void setListener(ListItem item) {
        // On the menu pages a tap closes the popup and passes the row's code, parsed as an int, to
        // the panel; setPanel must have been called first.
        if (state.pageId == 1538 || state.pageId == 1539) {
            globals.closePopupWindow();
            panel.setPageType(QuoteUtils.parseIntOrDefault(item.code));
        }
    }

    // 重新查询时调用此方法，清空列表对象以免重复添加列表项
    @Override
    public void onSelect(int type) {
        // The old list is kept because the adapter built in onShow holds that object; the new rows
        // are collected in a fresh list and copied back into it at the end.
        List<ListItem> items = this.itemList;
        this.itemList = new ArrayList<ListItem>();
        if (state.pageId == 1020 || state.pageId == 1249) {
            if (state.pageId == 1020 || state.pageId == 1249) {
                if (itemList != null) {
                    itemList.clear();
                }
                if (items != null) {
                    items.clear();
                }
            }
            // Each of the three columns is a third of the content width less 15dp, which matches
            // the header captions from buildTimeHeader.
            int leftWidth = getContentWidth() / 3;
            int itemWidth = leftWidth - globals.dpToPixels(15);
            // A null first column ends the rebuild before refreshLists, so the visible list keeps
            // its old rows.
            if (rowTexts[0] == null) {
                return;
            }
            // A lone single-cell column is shown as one full-width row in the main font, with the
            // other two cells empty.
            if (rowTexts.length == 1 && rowTexts[0].length == 1) {
                int height = getContentWidth();
                ListItem item = new ListItem();
                item.text3 = rowTexts[0][0];
                item.text4 = "";
                item.text5 = "";
                item.color3 = -1;
                item.color4 = -1;
                item.color5 = -1;
                item.width3 = height;
                item.width4 = 0;
                item.width5 = 0;
                item.textSize = globals.mainFontSize;
                item.height = globals.getRowHeight();
                this.itemList.add(item);
            } else {
                for (int i = 0; i < rowTexts[0].length; i++) {
                    ListItem item = new ListItem();
                    item.text3 = rowTexts[0][i];
                    item.text4 = rowTexts[1][i];
                    item.text5 = rowTexts[2][i];
                    item.color3 = rowColors[0][i];
                    item.color4 = rowColors[1][i];
                    // The volume column uses one fixed color; only time and price take per-row
                    // colors from reset.
                    item.color5 = -4473925;
                    item.width3 = itemWidth;
                    item.width4 = itemWidth;
                    item.width5 = itemWidth;
                    // The direction index chooses the icon. For example, a raw direction byte of 1
                    // was mapped to 2 in parseSnapshot, so the row gets the up drawable loaded
                    // into slot 2.
                    item.iconRes = rowImages[0][rowColors[2][i]];
                    item.textSize = globals.subFontSize;
                    this.itemList.add(item);
                }
            }
            // The icon is created once and kept as a field; it is removed in parseSnapshot when
            // the Level answer no longer asks for it.
            if (showQuestionMark && questionMarkIcon == null) {
                questionMarkIcon = new ImageView(getContext());
                questionMarkIcon.setImageResource(QuoteUtils
                    .getDrawableId(getContext(), "tzt_questionmark"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QuoteUtils.flatStyle.getWidth(),
                    QuoteUtils.flatStyle.getHeight());
                questionMarkIcon.setLayoutParams(params);
                addView(questionMarkIcon);
            }
            // Repaints the top quote of page 1600 only after a snapshot reload (type 44) with quote refresh on.
            if (type == 44 && globals.hqRefresh) {
                globals.repaintTopQuote(1600);
            }
        } else if (state.pageId == 1024) {
            if (itemList != null) {
                itemList.clear();
            }
            if (items != null) {
                items.clear();
            }
            // Price takes half the width less 15 and the other two columns a quarter each. For
            // example, a width of 400 gives 185, 100 and 100; the middle cell stays empty with
            // color 0.
            int itemWidth = getContentWidth() / 2 - 15;
            int sideWidth = getContentWidth() / 4;
            if (rowTexts[0] == null) {
                return;
            }
            if (rowTexts.length == 1 && rowTexts[0].length == 1) {
                int width = getContentWidth();
                ListItem item = new ListItem();
                item.text3 = rowTexts[0][0];
                item.text4 = "";
                item.text5 = "";
                item.color3 = -1;
                item.color4 = -1;
                item.color5 = -1;
                item.width3 = width;
                item.width4 = 0;
                item.width5 = 0;
                item.iconRes = -1;
                item.textSize = globals.mainFontSize;
                item.height = globals.getRowHeight();
                this.itemList.add(item);
            } else {
                for (int i = 0; i < rowTexts[0].length; i++) {
                    ListItem item = new ListItem();
                    item.text3 = rowTexts[0][i];
                    item.text4 = "";
                    item.text5 = rowTexts[1][i];
                    item.color3 = rowColors[0][i];
                    item.color4 = 0;
                    item.color5 = rowColors[1][i];
                    item.width3 = itemWidth;
                    item.width4 = sideWidth;
                    item.width5 = sideWidth;
                    item.iconRes = -1;
                    item.textSize = globals.subFontSize;
                    this.itemList.add(item);
                }
            }
            if (type == 35 && globals.hqRefresh) {
                globals.repaintTopQuote(1600);
            }
        } else if (state.pageId == 1025) {
            if (itemList != null) {
                itemList.clear();
            }
            if (items != null) {
                items.clear();
            }
            if (gridText != null) {
                // The financial text is one line per CRLF. A text made only of separators splits
                // into nothing and is replaced by a placeholder line, while the empty string set
                // by resetState splits into one empty full-width row.
                String[] titles = gridText.split("\r\n");
                int itemWidth = getContentWidth() / 2;
                if (titles.length <= 0) {
                    titles = new String[] {"暂无财务数据"};
                }
                for (int i = 0; i < titles.length; i++) {
                    ListItem item = new ListItem();
                    // Only a colon after the first character splits a line into label and value
                    // halves, as "PE:12" gives "PE" and "12". A line with no colon, or one that
                    // starts with a colon, becomes a full-width heading row in the main font.
                    int pos = titles[i].indexOf(":");
                    if (pos > 0) {
                        item.text1 = titles[i].substring(0, pos);
                        item.text2 = titles[i].substring(pos + 1, titles[i].length());
                        item.color1 = -986896;
                        item.color2 = -986896;
                        item.width1 = itemWidth;
                        item.width2 = itemWidth;
                        item.textSize = globals.subFontSize;
                    } else {
                        item.text1 = titles[i];
                        item.text2 = "";
                        item.color1 = -986896;
                        item.color2 = -986896;
                        item.width1 = getContentWidth();
                        item.width2 = 0;
                        item.textSize = globals.mainFontSize;
                        item.height = globals.getRowHeight();
                    }
                    this.itemList.add(item);
                }
            }
        } else if (state.pageId == 1538 || state.pageId == 1539) {
            if (itemList != null) {
                itemList.clear();
            }
            if (items != null) {
                items.clear();
            }
            CanvasPainter painter = new CanvasPainter();
            painter.replaceTextSize(globals.getSubTextSize());
            // Menu rows are twice the font height and as wide as the content less the padding on
            // both sides that requestData applies for these pages.
            int length = FormBase.computeFontHeight();
            int margin = length * 2;
            int width = getContentWidth() - pixelPadding * 2;
            for (int i = 0; i < state.grid.length; i++) {
                ListItem item = new ListItem();
                item.text1 = state.grid[i][0];
                item.color1 = -986896;
                item.bgColor = -12895429;
                item.width1 = width;
                item.height = margin;
                item.textSize = globals.subFontSize;
                item.pageTag = state.pageId + "";
                item.code = state.grid[i][1];
                // A row is marked with the selected background when its code matches pageType or
                // one of the four global selections plus its base offset; only the first matching
                // test sets the icon, and other rows keep the default iconRes.
                if (state.grid[i][1].equals(pageType)) {
                    item.iconRes = QuoteUtils
                        .getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (state.grid[i][1].equals(globals.selectedCycle + 10000 + "")) {
                    item.iconRes = QuoteUtils
                        .getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (state.grid[i][1].equals(globals.selectedMainIndicator + 10100 + "")) {
                    item.iconRes = QuoteUtils
                        .getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (state.grid[i][1].equals(globals.selectedSubIndicator + 10200 + "")) {
                    item.iconRes = QuoteUtils
                        .getDrawableId(getContext(), "tzt_techmenuselectedbg");
                } else if (state.grid[i][1].equals(globals.selectedExtraIndicator + 10300 + "")) {
                    item.iconRes = QuoteUtils
                        .getDrawableId(getContext(), "tzt_techmenuselectedbg");
                }
                this.itemList.add(item);
            }
        } else if (state.pageId == 1284) {
            // This branch never replaces rowTexts; it reads state.grid directly, which
            // parseMenuGrid fills from the action 10125 answer.
            if (items != null) {
                items.clear();
            }
            int itemWidth = this.getContentWidth() / 3;
            for (int i = 0; state.grid != null && i < state.grid.length; i++) {
                ListItem item = new ListItem();
                item.text1 = state.grid[i][0];
                if (i == 0) {
                    item.text2 = state.grid[i][1];
                } else {
                    // The first row's second cell is shown as it is. In later rows a non-empty
                    // value is read as digits and regrouped as characters 0-3, 4-5 and 6 onward,
                    // joined by hyphens after a prefix, so it must be at least six characters
                    // long.
                    item.text2 = state.grid[i][1].length() > 0 ? "至" + state.grid[i][1].substring(0, 4) + "-" + state.grid[i][1].substring(4, 6) + "-" + state.grid[i][1].substring(6) : "";
                }
                item.text3 = state.grid[i][2];
                item.color1 = -986896;
                item.color2 = -986896;
                item.color3 = -986896;
                // The first column is widened by 20 pixels and the third narrowed by the same
                // amount, so the three widths still add up to the full content width.
                item.width1 = itemWidth + 20;
                item.width2 = itemWidth;
                item.width3 = itemWidth - 20;
                item.textSize = globals.subFontSize;
                this.itemList.add(item);
            }
        }
        // 把新建的列表项并入原列表对象，保持适配器持有的引用不变
        if (this.itemList != null && items != null) {
            // Copying into the adapter-held list lets refreshLists show the new rows without a new
            // adapter; if no old list exists, the fresh list stays and totalCount is not updated.
            items.addAll(this.itemList);
            this.itemList = items;
            totalCount = this.itemList.size();
        }
        this.refreshLists();
        if (this.selectedPos >= 0) {
            // The +1 keeps the restored position one row past the first item that was visible
            // before the page request.
            dragList.setSelection(this.selectedPos + 1);
            this.selectedPos = -1;
        }
        refresh2();
    }

    public void setPanel(View v) {
        // The view passed in must be a TechCanvas, or the cast throws.
        this.panel = (com.landavan.android.simple.ui.TechCanvas) v;
    }

    @Override
    public void onShow() {
        try {
            // Clearing the children first lets onShow run again without stacking a second header
            // and list.
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This list object is the one handed to QuoteListAdapter, and onSelect refills this same
        // instance so that the adapter stays bound to it.
        itemList = new ArrayList<ListItem>();
        if (itemList != null) {
            // 构建可滑动的列表对象
            dragList = new DragListView(
                AppController.currentActivity, this, true);
            dragList.setScrollHandler(handler);
            toolList = new QuoteListAdapter(AppController.currentActivity, dragList,
                this.itemList, state.pageId);
            // 设置适配器
            dragList.setAdapter(toolList);
            // 设置滚动条不渐变
            dragList.setVerticalFadingEdgeEnabled(false);
            // The header is added before dragList, so in child order it sits above the rows; only
            // pages 1020 and 1024 get a header.
            if (state.pageId == 1020) {
                buildTimeHeader();
            } else if (state.pageId == 1024) {
                buildPriceHeader();
            }
            addView(dragList);
        }
    }

    @Override
    public void reset() {
        // Clearing busy here lets onKeyAction redraw again once an answer has been handled.
        busy = false;
        switch (state.pageId) {
            case 1020:
            case 1249:
                // pageSize equals the length of gridData after a successful parseSnapshot. If an
                // answer had no rows, pageSize is 0 and the early return also skips onDataChanged.
                if (gridData == null || pageSize <= 0) {
                    return;
                }
                rowTexts = new String[3][pageSize];
                rowColors = new int[3][pageSize];
                // 处理新的数据
                for (int i = 0; i < pageSize; i++) {
                    rowTexts[0][i] = this.formatTime(gridData[i][0]);
                    rowColors[0][i] = -986896;
                    rowTexts[1][i] = QuoteUtils.formatChange(gridData[i][1], false,
                        true, priceUnit,
                        AppController.pageHistory.getMarket());
                    rowColors[1][i] = QuoteUtils.colorForCompare(gridData[i][1], decimalDigits);
                    // The volume is truncated from the int record to long for formatting with the
                    // current market, which parseSnapshot has just stored in pageHistory.
                    rowTexts[2][i] = globals.formatAmount((long) gridData[i][2], AppController.pageHistory.getMarket()) + "";
                    rowColors[2][i] = gridData[i][3];
                }
                // The drawable ids are looked up on every reset; if a lookup throws, the exception
                // is ignored and the slots keep their earlier ids.
                try {
                    rowImages[0][0] = QuoteUtils.getDrawableId(getContext(), "tzt_detailnone");
                    rowImages[0][1] = QuoteUtils.getDrawableId(getContext(), "tzt_detaildown");
                    rowImages[0][2] = QuoteUtils.getDrawableId(getContext(), "tzt_detailup");
                } catch (Exception e) {
                }
                break;
            case 1024:
                if (trendVolumes == null || pageSize <= 0) {
                    return;
                }
                // Only entries with a non-negative volume become rows, so the arrays are sized by
                // counting them first.
                int count = 0;
                for (int i = 0; i < pageSize; i++) {
                    count = trendVolumes[i] >= 0 ? count + 1 : count;
                }
                rowTexts[0] = new String[count];
                rowTexts[1] = new String[count];
                rowColors[0] = new int[count];
                rowColors[1] = new int[count];
                int ptr = 0;
                for (int j = 0; j < pageSize; j++) {
                    int price = trendTimes[j];
                    if (trendVolumes[j] >= 0) {
                        // Rows are filled from the end backwards, so the last received entry is
                        // shown first. For example, volumes [5, -1, 7] give count 2, with j=2
                        // stored at index 0 and j=0 at index 1.
                        rowTexts[0][count - ptr - 1] = QuoteUtils.formatChange(price, false,
                            true, priceUnit,
                            AppController.pageHistory.getMarket());
                        rowColors[0][count - ptr - 1] = QuoteUtils.colorForCompare(price, decimalDigits);
                        rowTexts[1][count - ptr - 1] = globals.formatAmount(trendVolumes[j], AppController.pageHistory.getMarket()) + "";
                        rowColors[1][count - ptr - 1] = -4473925;
                        ptr++;
                    }
                }
                break;

            case 1538:
            case 1539:
                try {
                    // The menu pages hand a new action 1538 request to applyRequest; any failure
                    // is logged and the method still carries on to the final check.
                    applyRequest(new LinkRequest(1538, 0, this));
                } catch (Exception e) {
                    Logger.log("error", Logger.getStackTrace(e));
                }
                break;
            default:
                break;
        }
        // onDataChanged, which reopens the dialog text, runs only when globals allows a request
        // for this page and the current request.
        if (globals.isRequestAllowed(state.pageId, currentRequest)) {
            onDataChanged();
        }
    }

    private boolean parseSnapshot(LinkRequest request) {
        String labelText;
        // MaxCount is the server's total row count, and onScrollStateChanged compares it with
        // totalCount to decide on forward paging.
        state.maxCount = request.answer.getInt("MaxCount");
        int marketType = request.answer.getInt("stocktype");
        byte[] bin = request.answer.getBytes("BinData");
        // The test passes for any non-null BinData, even an empty array; the part before the first
        // separator is the stock label.
        if ((bin == null ? -1 : bin.length) >= 0) {
            int offset = LinkRequest.indexOfSeparator(bin, 0);
            labelText = new String(bin, 0, offset - 0).trim();
            // The Base64 segment between the first and second separators holds, after decoding,
            // the decimal digits in its first 4 bytes and the price unit in the next byte.
            byte[] buf = Base64.decode(bin, offset + 1, LinkRequest.indexOfSeparator(bin, offset + 1)
                - (offset + 1), 0);
            this.decimalDigits = request.decodeBcdSum(buf, 0, 4);
            this.priceUnit = request.decodeBcdSum(buf, 4, 1);

            byte[] grid = request.answer.getBytes("Grid");
            if (grid != null) {
                grid = Base64.decode(grid, 0, grid.length, 0);
            }
            int length = grid == null ? -1 : grid.length;
            // Only grids of 1 to 99999 decoded bytes are read. Trailing bytes that do not fill a
            // whole record are ignored, so 115 bytes give 10 rows and 5 spare bytes.
            if (length >= 0 && length > 0 && length < 100000) {
                // 每条明细 11 字节: 时间2 + 价格4 + 数量4 + 方向1
                int count = length / 11;
                this.pageSize = count;
                if (count > 0) {
                    this.gridData = new int[count][];
                    int pos = 0;
                    for (int i = 0; i < count; i++) {
                        gridData[i] = new int[4];
                        gridData[i][0] = request.readBcdPair(grid, pos);
                        pos += 2;
                        gridData[i][1] = request.decodeBcdSum(grid, pos, 4);
                        pos += 4;
                        gridData[i][2] = request.decodeBcdSum(grid, pos, 4);
                        pos += 4;
                        // Direction values are mapped by doubling modulo 3, so 0 stays 0, 1
                        // becomes 2 and 2 becomes 1, which keeps them inside the three rowImages
                        // slots.
                        gridData[i][3] = request.decodeBcdSum(grid, pos, 1) * 2 % 3;
                        pos += 1;
                    }
                }
                String level = request.answer.getString("Level");
                if (AppController.appState.accountLevel >= 1
                    && state.pageId == 1249) {
                    // For page 1249 at account level 1 or above, the icon is shown only when Level
                    // is "2"; when turned off, an icon already added is taken out of the view.
                    this.showQuestionMark = level != null && level.equals("2");
                    if (!this.showQuestionMark && questionMarkIcon != null) {
                        this.removeView(questionMarkIcon);
                    }
                }

                byte[] quote = request.answer.getBytes("Level2Bin");
                if (quote != null) {
                    quote = Base64.decode(quote, 0, quote.length, 0);
                }
                byte[] byteLevel = quote;
                length = byteLevel == null ? -1 : byteLevel.length;
                int pos = 0;
                // When Level2Bin is present, it must hold one byte per row; each byte is appended
                // to that row's time as two more digits. For example, 1030 with 15 gives 103015,
                // which formatTime shows as 10:30:15.
                if (length > 0) {
                    for (int i = 0; i < count; i++) {
                        gridData[i][0] = (gridData[i][0] * 100) + request.decodeBcdSum(byteLevel, pos, 1);
                        pos += 1;
                    }
                }

                int temp = request.answer.getInt("NewMarketNo");
                // A positive NewMarketNo wins over stocktype. The new StockItem replaces the
                // global page history, which parse and requestData then use to compare stock
                // codes.
                int intval = (temp <= 0) ? marketType : temp;
                temp = intval;
                AppController.pageHistory = new StockItem(labelText, stockCode, temp);

                intval = request.answer.getInt("AccountIndex");
                // The cached quote is updated only when quote refresh is on and the answer carries a
                // positive AccountIndex.
                if (globals.hqRefresh && intval > 0) {
                    // The AccountIndex check here matches the AccountIndex parameter that
                    // buildPagedQuery sends.
                    globals.updateQuote(request, AppController.pageHistory.getMarket());
                }
            }
        }
        return true;
    }

    /**
     * Works like parseSnapshot for action 35 answers, but with no MaxCount and no upper size limit
     * on the grid.
     */
    private boolean parseTrendData(LinkRequest request) {
        String labelText;
        int marketType = request.answer.getInt("stocktype");
        byte[] bin = request.answer.getBytes("BinData");
        if ((bin == null ? -1 : bin.length) >= 0) {
            int offset = LinkRequest.indexOfSeparator(bin, 0);
            labelText = new String(bin, 0, offset - 0).trim();
            byte[] buf = Base64.decode(bin, offset + 1, LinkRequest.indexOfSeparator(bin, offset + 1)
                - (offset + 1), 0);
            this.decimalDigits = request.decodeBcdSum(buf, 0, 4);
            this.priceUnit = request.decodeBcdSum(buf, 4, 1);

            byte[] grid = request.answer.getBytes("Grid");
            if (grid != null) {
                grid = Base64.decode(grid, 0, grid.length, 0);
            }
            int length = grid == null ? -1 : grid.length;
            if (length >= 0 && length > 0) {
                // 每条 8 字节: 价格4 + 数量4
                int count = length / 8;
                this.pageSize = count;
                if (count > 0) {
                    this.trendVolumes = new long[count];
                    this.trendTimes = new int[count];
                    int pos = 0;
                    for (int i = 0; i < count; i++) {
                        trendTimes[i] = request.decodeBcdSum(grid, pos, 4);
                        pos += 4;
                        trendVolumes[i] = request.decodeBcdSum(grid, pos, 4);
                        pos += 4;
                    }
                }

                int temp = request.answer.getInt("NewMarketNo");
                int intval = (temp <= 0) ? marketType : temp;
                temp = intval;
                AppController.pageHistory = new StockItem(labelText, stockCode, temp);

                intval = request.answer.getInt("AccountIndex");
                if (globals.hqRefresh && intval > 0) {
                    globals.updateQuote(request, AppController.pageHistory.getMarket());
                }
            }
        }
        return true;
    }

    /**
     * Reads the action 37 answer as plain strings rather than Base64 binary.
     */
    private boolean parseTextData(LinkRequest request) {
        int marketType = request.answer.getInt("stocktype");
        String temp = request.answer.getString("BinData");
        String labelText = temp;
        temp = request.answer.getString("Grid");
        this.gridText = temp;
        // When the grid is empty, the request's error message is shown instead, and a fixed
        // placeholder after that, so gridText is never empty after this method.
        if (QuoteUtils.isEmptyString(this.gridText)) {
            this.gridText = request.errorMessage;
        }
        if (QuoteUtils.isEmptyString(this.gridText)) {
            this.gridText = "暂无财务数据";
        }
        int intVal = request.answer.getInt("NewMarketNo");
        int intval1 = (intVal <= 0) ? marketType : intVal;
        intVal = intval1;
        // The market code is chosen the same way as in the binary parsers, so pageHistory stays
        // set for the next stock-code check.
        AppController.pageHistory = new StockItem(labelText, stockCode, intVal);
        return true;
    }

    /**
     * 向请求对象中添加数据 每个界面根据界面类型在本方法中重新设置数值项
     */
    @Override
    public byte[] serialize(LinkRequest request) {
        // Every builder returns null, so the request carries only what setParam put on it; page
        // ids with no case also return null.
        byte[] data = null;
        switch (state.pageId) {
            case 1020:
            case 1249:
                data = buildPagedQuery(request);
                break;
            case 1024:
                data = buildTrendQuery(request);
                break;
            case 1025:
                data = buildMinuteQuery(request);
                break;
            case 1284:
                data = sendReset(request);
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Page 1284 only calls onIdle on the request and adds no parameters.
     */
    private byte[] sendReset(LinkRequest request) {
        try {
            request.onIdle();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * The method is synchronized so that two answers cannot overlap while they replace the shared
     * row arrays and pageHistory.
     */
    @Override
    public synchronized void parse(LinkRequest request) {
        // For pages 1020, 1024 and 1025, an answer is used only when stockCode is set and still
        // equals the current page history code. Any other page accepts every non-null answer.
        if (request != null
            && (state.pageId != 1020
            && state.pageId != 1024 && state.pageId != 1025 || (!QuoteUtils
            .isEmptyString(stockCode) && stockCode
            .equals(AppController.pageHistory.getCode())))) {
            switch (request.action) {
                case 35: {
                    parseTrendData(request);
                    break;
                }
                case 37: {
                    parseTextData(request);
                    break;
                }
                case 44: {
                    parseSnapshot(request);
                    break;
                }
                case 10125:
                    this.parseMenuGrid(request);
                    break;
                default:
                    break;
            }
            // reset runs after decoding so that the new raw arrays become display rows before
            // applyRequest handles the request.
            reset();
            applyRequest(request);
            if ((state.pageId == 1249 || state.pageId == 1020) && timerTask == null && !AppController.appState.suspended
                && AppController.isBlocked(state.pageId)) {
                startTimer(this, globals.refreshInterval);
            }
        } else if (request != null) {
            // A stale answer is dropped: the code is re-synced and the view is cleared and
            // reloaded for the new stock.
            stockCode = AppController.pageHistory.getCode();
            onLayoutReady();
        }
    }

    private void parseMenuGrid(LinkRequest request) {
        String grid = request.answer.getString("Grid");
        // The CRLF split is used only to count rows for splitRows, so the answer must carry a Grid
        // string.
        String[] temp = grid.split("\r\n");
        state.grid = com.landavan.android.simple.app.LinkRequest
            .splitRows(grid, temp.length);
    }

    private byte[] buildPagedQuery(LinkRequest request) {
        try {
            request.onIdle();
            request.setParam("StartPos", Integer.toString(this.startPos));
            // Fifty rows are asked for whatever pageSize holds, and the backward scroll step in
            // onScrollStateChanged also uses 50.
            request.setParam("MaxCount", 50 + "");
            // Page 1249 is not covered by the stock-code checks in parse and requestData, so it
            // takes the current code here each time it builds a query.
            if (state.pageId == 1249) {
                this.stockCode = AppController.pageHistory.getCode();
            }
            request.setParam("StockCode", this.stockCode);
            request.setParam("Level", this.levelCode);
            request.setParam("AccountIndex", globals.getNewHqFlag());
            request.setParam("NewMarketNo", AppController.pageHistory.getMarket() + "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildTrendQuery(LinkRequest request) {
        try {
            request.onIdle();
            // The trend query always starts at 0 and asks for up to 200 entries, so this page does
            // not page through data.
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", 200 + "");
            request.setParam("StockCode", this.stockCode);
            request.setParam("AccountIndex", globals.getNewHqFlag());
            request.setParam("NewMarketNo", AppController.pageHistory.getMarket() + "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildMinuteQuery(LinkRequest request) {
        try {
            request.onIdle();
            // Same window as the trend query but without the AccountIndex parameter.
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", 200 + "");
            request.setParam("StockCode", this.stockCode);
            request.setParam("NewMarketNo", AppController.pageHistory.getMarket() + "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * 当前页面数据切换
     */
    @Override
    public void onPageLoaded(PageConfig config, String title) {
        if (config != null) {
            // A null config keeps the bounds from before.
            this.baseBounds = config;
        }
        // For the three stock pages, stockCode is re-synced first so that the reload requests data
        // for the current stock.
        if ((state.pageId == 1020
            || state.pageId == 1024 || state.pageId == 1025)
            && (QuoteUtils.isEmptyString(stockCode) || !stockCode
            .equals(AppController.pageHistory.getCode()))) {
            stockCode = AppController.pageHistory.getCode();
        }
        // Every page is cleared and reloaded here, whether or not its code changed.
        onLayoutReady();
        this.updatePreviewSize();
    }

    /**
     * 连续按动时显示处理
     */
    @Override
    public void onDataChanged() {
        switch (state.pageId) {
            case 1284:
                // Page 1284 takes its title from the PARAM_TITLE setting and falls back to a fixed
                // title when the setting is empty.
                String v = QuoteUtils.readSetting("PARAM_TITLE", true);
                if (!QuoteUtils.isEmptyString(v)) {
                    state.title = v;
                } else {
                    state.title = "有效期查询";
                }
                break;
            default:
                break;
        }
        onRefreshNewest();
    }

    public void onRefreshNewest() {
        switch (state.pageId) {
            case 1284:
                // Page 1284 shows its title; every other page asks the host view group for trade
                // text type 1.
                openDialog(state.title, "", "");
                break;
            default:
                openDialog(globals.toViewGroup(this.hostView).buildTradeText(1), "", "");
                break;
        }
    }

    @Override
    public void requestData(boolean enabled) {
        // Work goes on only when tryOpenPage returns false; the enabled flag is passed to it and
        // later becomes the request's quiet flag.
        if (!globals.tryOpenPage(state.pageId, enabled, globals.toViewGroup(hostView))) {
            if ((state.pageId == 1020
                || state.pageId == 1024 || state.pageId == 1025)) {
                if (QuoteUtils.isEmptyString(stockCode)) {
                    stockCode = AppController.pageHistory.getCode();
                }
                // When the stored code differs from the page history, the view is cleared and
                // onLayoutReady calls this method again; by then the codes match and a request
                // goes out.
                if (!QuoteUtils.isEmptyString(stockCode)
                    && !stockCode.equals(AppController.pageHistory.getCode())) {
                    // 数据不同步时重新进行设置
                    stockCode = AppController.pageHistory.getCode();
                    onLayoutReady();
                    return;
                }
            }
            // Set before the request is chosen. Menu pages return without a request and clear it
            // themselves.
            busy = true;
            LinkRequest request = null;
            switch (state.pageId) {
                case 1020:
                case 1249:
                    request = new LinkRequest(44, 0, this);
                    break;
                case 1024:
                    request = new LinkRequest(35, 0, this);
                    break;
                case 1025:
                    request = new LinkRequest(37, 0, this);
                    break;
                case 1284:
                    request = new LinkRequest(10125, 0, this);
                    break;
                case 1538:
                    // The menu pages take the selected page type from settings and their rows from
                    // the "techcycle" table, then redraw without any network request.
                    String v = QuoteUtils.readSetting("PARAM_MENU_PAGETYPE", true);
                    if (!QuoteUtils.isEmptyString(v)) {
                        this.pageType = v;
                    }
                    this.setPadding(pixelPadding, pixelPadding, pixelPadding, pixelPadding);
                    state.grid = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techcycle", 8));
                    busy = false;
                    refresh2();
                    return;
                case 1539:
                    String w = QuoteUtils.readSetting("PARAM_MENU_PAGETYPE", true);
                    if (!QuoteUtils.isEmptyString(w)) {
                        this.pageType = w;
                    }
                    this.setPadding(pixelPadding, pixelPadding, pixelPadding, pixelPadding);
                    // Same as page 1538, but the rows come from the "techindicate" table.
                    state.grid = QuoteUtils.parseCodeTable(AppController.getSystemSettings().getValue("techindicate", 8));
                    busy = false;
                    refresh2();
                    return;
                default:
                    break;
            }
            if (request != null) {
                request.quiet = enabled;
                request.start();
            }
        }
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // The timer is checked before super so that a focus change can resume refreshing after a
        // suspension ends.
        if ((state.pageId == 1249 || state.pageId == 1020) && timerTask == null && !AppController.appState.suspended
            && AppController.isBlocked(state.pageId)) {
            startTimer(this, globals.refreshInterval);
        }
        super.onFocusChanged(focused);
        // The focus flag is passed through as the enabled and quiet flag of the request.
        requestData(focused);
    }

    public void onLayoutReady() {
        // The rows are cleared before the request so that data from an earlier stock or window is
        // not shown while the answer is pending.
        resetState();
        requestData(false);
    }

    /**
     * 重置组件状态
     */
    public void resetState() {
        this.rowTexts = new String[3][0];
        this.rowColors = new int[3][0];
        this.gridText = "";
        this.startPos = 0;
        int type = 0;
        // The type passed to onSelect is the page's request action, and onSelect uses 44 and 35 to
        // decide whether to repaint the top quote.
        switch (state.pageId) {
            case 1020:
            case 1249:
                type = 44;
                break;
            case 1024:
                type = 35;
                break;
            case 1025:
                type = 37;
                break;
            default:
                break;
        }
        onSelect(type);
        // When a top quote bar exists, the shared cached quote is replaced with an empty one and
        // the bar is reset along with the list.
        if (TrendLayout.topQuoteBar != null) {
            globals.cachedData = new QuoteData();
            TrendLayout.topQuoteBar.reset();
        }
    }

    /**
     * 根据按键点击类型预加载数据
     */
    public void isKeyAllowed(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case 1100:
                // Selection wraps at both ends. For example, index 0 with rowCount 5 moves up to
                // 4, and index 4 moves down to 0.
                state.selectedIndex--;
                if (state.selectedIndex < 0) {
                    state.selectedIndex = state.rowCount - 1;
                }
                onDataChanged();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case 1101:
                state.selectedIndex++;
                if (state.selectedIndex >= state.rowCount) {
                    state.selectedIndex = 0;
                }
                onDataChanged();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left paging needs at least one full page before the current start. For example,
                // startPos 100 with pageSize 50 goes to 50, and pageSize becomes the content
                // height.
                if (startPos >= pageSize) {
                    // Left paging replaces pageSize with the content height after stepping back.
                    startPos -= pageSize;
                    pageSize = this.getContentHeight();
                    requestData(false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right paging runs only while pageSize equals the content height, which holds
                // after a left step and until the next parsed answer replaces pageSize.
                if (pageSize == getContentHeight()) {
                    startPos += pageSize;
                    requestData(false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The center key checks item 1600, the same id that onSelect repaints as the top
                // quote.
                setItemChecked(1600, false);
                break;
            default:
                break;
        }
    }

    /**
     * 工具根据时间值构建指定格式的时间字符串
     */
    private String formatTime(int time) {
        // Values up to 9999 are read as HHMM and larger ones as HHMMSS, and each part is padded to
        // two digits. For example, 930 gives "09:30" and 93015 gives "09:30:15".
        String hh = Integer.toString(time / 100);
        String mm = Integer.toString(time % 100);
        String ss = null;
        if (time > 9999) {
            hh = Integer.toString(time / 10000);
            mm = Integer.toString(time / 100 % 100);
            ss = Integer.toString(time % 100);
        }
        if (hh.length() < 2) {
            hh = "0" + hh;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        if (ss != null && ss.length() < 2) {
            ss = "0" + ss;
        }
        return hh + ":" + mm + ((ss != null) ? ":" + ss : "");
    }

    /**
     * 构建列表标题
     */
    private void buildTimeHeader() {
        // Builds a header strip 8dp shorter than a row, with three captions sized like the three
        // columns that onSelect builds for pages 1020/1249.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(Color.rgb(42, 42, 42));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), globals.getRowHeight()
            - globals.dpToPixels(8));
        container.setLayoutParams(params);

        int width = getContentWidth() / 3;
        width = width - globals.dpToPixels(15);
        // All three captions share one params object with weight 1, so they split any space left
        // over equally.
        params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        TextView caption1 = new TextView(getContext());
        caption1.setLayoutParams(params);
        caption1.setText("时间");
        caption1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        caption1.setTextColor(Color.rgb(254, 254, 254));
        caption1.setPadding(globals.dpToPixels(2), 0, 0, 0);

        TextView caption2 = new TextView(getContext());
        caption2.setLayoutParams(params);
        caption2.setText("最新");
        caption2.setGravity(Gravity.CENTER);
        caption2.setTextColor(Color.rgb(254, 254, 254));

        TextView caption3 = new TextView(getContext());
        caption3.setLayoutParams(params);
        // The third caption wording depends on whether the current market passes
        // globals.isStatusCode or globals.isTickCode.
        caption3.setText(globals.isStatusCode(AppController.pageHistory.getMarket()) || globals.isTickCode(AppController.pageHistory.getMarket()) ? "现量"
            : "现手");
        caption3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        caption3.setTextColor(Color.rgb(254, 254, 254));

        container.addView(caption1);
        container.addView(caption2);
        container.addView(caption3);

        // The list is made 20dp shorter than the content, leaving room for this header; only the
        // header is added here, and onShow adds the list after it.
        params = new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()
            - globals.dpToPixels(20));
        dragList.setLayoutParams(params);
        addView(container);
    }

    /**
     * Same strip as buildTimeHeader but with two captions, at the left and right edges, for the
     * price and volume columns of page 1024.
     */
    private void buildPriceHeader() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(Color.rgb(42, 42, 42));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContentWidth(), globals.getRowHeight()
            - globals.dpToPixels(8));
        container.setLayoutParams(params);

        int width = getContentWidth() / 3;
        width = width - globals.dpToPixels(15);
        params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        TextView caption1 = new TextView(getContext());
        caption1.setLayoutParams(params);
        caption1.setText("价格");
        caption1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        caption1.setTextColor(Color.rgb(254, 254, 254));
        caption1.setPadding(globals.dpToPixels(2), 0, 0, 0);

        TextView caption3 = new TextView(getContext());
        caption3.setLayoutParams(params);
        caption3.setText("数量");
        caption3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        caption3.setTextColor(Color.rgb(254, 254, 254));

        container.addView(caption1);
        container.addView(caption3);

        // The list gets the same shortened height as on the time page, and onShow again adds it
        // after this header.
        params = new LinearLayout.LayoutParams(getContentWidth(), getContentHeight()
            - globals.dpToPixels(20));
        dragList.setLayoutParams(params);
        addView(container);
    }
}
