/*
 * Shows one text item at a time inside a scroll view. The constructor picks the content source and
 * the list position, then builds the views and sets the title. requestData chooses a LinkRequest
 * action from pageType. serialize and parse route that action to the matching pack and parse
 * methods, which fill content, state.headerRows and the header fields. prevItem, nextItem and
 * isKeyAllowed move state.startIndex through globals.infoList, set state.title to the selected
 * entry and recompute state.minValue. They then request again, so title and minValue become the
 * next request's HsString or menu_id and its StartPos.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.Logger;

/**
 * Page that shows one text item. Types 1018, 1622 and 1525 show static text; every other type
 * shows one entry of globals.infoList, fetched from the server, with an optional title and source
 * header.
 */
public class InfoPage extends LayoutBase {
    /**
     * Set only in the constructor, when newPageEnabled is on and pageType is in the listed set.
     * onShow and onSelect read it to build and fill the title and source rows.
     */
    private boolean hasHeader;
    private TextView contentView;
    private ScrollView scrollView2;
    /**
     * Body text: read from an asset, a string resource or the log, or taken from the answer's
     * Grid. onFocusChanged also shows it as a dialog message.
     */
    private String content;
    private TextView titleView7; // Title
    private TextView sourceView;
    /**
     * title, date and accountList are filled only by parseColumnAnswer, which turns a null into an
     * empty string.
     */
    private String title;
    private String date;
    private String accountList;
    /**
     * Sent as MaxCount, or as maxcount for column requests.
     */
    public int pageSize;
    public String deviceType;
    /**
     * Set in parse when an answer fails with -80 before the account is ready. From then on,
     * onFocusChanged requests only once AppController.accountReady holds.
     */
    private boolean needsReload;
    /**
     * Selects request action, header, navigation rules and page title. It comes from
     * PARAM_MENU_PAGETYPE and falls back to sourceType.
     */
    int pageType;

    /**
     * state.title holds the currently selected infoList entry.
     */
    public String onRefreshNewest() {
        return state.title;
    }

    public InfoPage(Activity activity, View parent, int sourceType,
                    PageConfig config) {
        super(activity, parent, config, sourceType, true);
        this.pageSize = 1; //每次请求一条记录
        this.deviceType = "0"; //客户端类型，默认为“0”
        // state.columnCount keeps the raw sourceType. pageType may differ from it.
        state.columnCount = sourceType;
        // Types 1018 and 1513 get bounds adjusted for the toolbar.
        if (this.state.columnCount == 1018 || state.columnCount == 1513) {
            baseBounds = adjustForToolbar(true, this.baseBounds);
        }

        pageType = QuoteUtils.parseIntOrDefault(QuoteUtils
                .readSetting("PARAM_MENU_PAGETYPE", true));

        // A negative stored index is clamped to 0 just below.
        state.startIndex = QuoteUtils.parseIntOrDefault(QuoteUtils
                .readSetting("PARAM_INFO_SELEETED", true));
        if (state.startIndex < 0) {
            state.startIndex = 0;
        }

        // A non-positive setting, or page type 1018, uses sourceType.
        if (pageType <= 0 || this.state.columnCount == 1018) {
            pageType = this.state.columnCount;
        }
        if (this.state.columnCount == 1018) {
            this.content = AppController.readAssetText("tzt_duty.html");
        } else if (this.state.columnCount == 1622) {
            this.content = this.getResources().getString(
                    QuoteUtils.getStringId(this.getContext(), "tzt_shiyongshuoming"));
            ;
        } else if (this.state.columnCount == 1525) {
            // Appends a line break after the log text.
            this.content = globals.readLog() + Logger.lineBreak;
        } else {
            if (this.state.columnCount == 1153) {
                this.setBackgroundColor(0xFFF0F0F0);
            }

            // The title and source header exists only when newPageEnabled is on.
            if (AppController.appState.newPageEnabled) {

                switch (pageType) {
                    case 1012:
                    case 1151:
                    case 1154:
                    case 1155:
                    case 1215:
                    case 1217:
                    case 1218:
                    case 1219:
                    case 1529:
                    case 1530:
                    case 1537:
                    case 1542:
                    case 1550:
                    case 1551:
                    case 1552:
                    case 1553:
                    case 1554:
                    case 1555:
                    case 1556:
                    case 1557:
                    case 1558:
                    case 1559:
                    case 1560:
                    case 1561:
                    case 1562:
                    case 1563:
                    case 1944:

                        this.hasHeader = true;
                        break;
                }
            }
            try {
                // In effect, only a null or empty infoList leaves the page through onBack.
                // startIndex is already non-negative, and an index past the end is clamped below.
                if (globals.infoList == null
                        || globals.infoList.size() == 0
                        || state.startIndex < 0
                        && state.startIndex >= globals.infoList
                        .size()) {
                    onBack();
                    return;
                } else {
                    // For example, with 5 entries and a stored index of 7, the index becomes 4.
                    if (state.startIndex >= globals.infoList
                            .size()) {
                        state.startIndex = globals.infoList
                                .size() - 1;
                    }
                    // The entry string becomes state.title, which is later sent as HsString or
                    // menu_id.
                    state.title = (String) globals.infoList
                            .get(state.startIndex);
                    // Key 0 recomputes minValue from the title for list types. For 1021, it keeps
                    // minValue within 1..headerRows.
                    this.isKeyAllowed(0);
                }
            } catch (Exception e) {
                // Errors such as a non-String entry are logged, and construction continues with
                // the views still built below.
                Logger.log("error", Logger.getStackTrace(e));
            }
        }

        super.setPadding(this.pixelPadding, this.pixelPadding,
                this.pixelPadding, this.pixelPadding);
        // onShow must run after content and hasHeader are set, because it reads both.
        // onDataChanged then sets the page name.
        onShow();
        onDataChanged();

    }


    @Override
    public void addEntry(String key, int code, LinkRequest request) {
        // Error -80 leaves the page and shows the key text in a dialog under columnCount. Every
        // other result goes to the base class.
        if (request.errorNo == -80) {
            if (this.busy) {
                setStyle(false, true, 100);
            }
            if (request.errorNo < 0) {
                onBack();
                showDialog2(state.columnCount, "", key, 2);
            }
        } else {
            super.addEntry(key, code, request);
        }
    }


    @Override
    public void requestData(boolean isActive) {
        // Overlapping calls are dropped while busy is set.
        if (this.busy) {
            return;
        }

        this.busy = true;

        LinkRequest request = null;
        // List-style types use 40130 when newPageEnabled is on, otherwise 80. 1511 does the same
        // only when tabCount is 1201. 1021, 1217 and 1528 use 82. 1151, 1154 and 1155 use 41035,
        // and 1211 uses 80. Any other type sends nothing.
        switch (pageType) {
            case 1012:
            case 1215:
            case 1218:
            case 1219:
            case 1529:
            case 1530:
            case 1537:
            case 1542:
            case 1550:
            case 1551:
            case 1552:
            case 1553:
            case 1554:
            case 1555:
            case 1556:
            case 1557:
            case 1558:
            case 1559:
            case 1560:
            case 1561:
            case 1562:
            case 1563:
            case 1944: {
                if (AppController.appState.newPageEnabled) {
                    request = new LinkRequest(
                            40130, 2,
                            this);
                } else {
                    request = new LinkRequest(
                            80, 2,
                            this);
                }
                break;
            }
            case 1018://免责条款是静态的，没有请求。
            // 1018 and 1622 have no request, so the method returns here after busy was set.
            case 1622:
                return;
            case 1511:
                if (AppController.appState.tabCount == 1201) {
                    if (AppController.appState.newPageEnabled) {
                        request = new LinkRequest(
                                40130, 2,
                                this);
                    } else {
                        request = new LinkRequest(
                                80, 2,
                                this);
                    }
                    break;
                }
                // other app types fall through to the plain request
            case 1021:
            case 1217:
            case 1528:
                request = new LinkRequest(
                        82, 0,
                        this);
                break;
            case 1151:
            case 1154:
            case 1155:
                request =
                        new LinkRequest(
                                41035, 2,
                                this);
                break;
            case 1211:
                request = new LinkRequest(
                        80, 2,
                        this);
                break;
            default:
                break;
        }
        if (request != null) {
            // An active call marks the request as quiet. prevItem and nextItem always pass false.
            request.quiet = isActive;
            request.start();
        }
    }

    @Override
    public void onFocusChanged(boolean view) {
        super.onFocusChanged(view);
        // Without a pending reload the page always requests. Otherwise it requests only once the
        // account is ready, and else leaves and shows content as a dialog.
        if (!this.needsReload) {
            requestData(view);
            return;
        }

        if (AppController.accountReady) {
            requestData(view);
        } else {
            this.onBack();
            showDialog2(state.columnCount, "", content,
                    2);
        }
    }

    @Override
    public void onScrolled(int first, int second) {
        // Any scroll callback leaves the page.
        onBack();
    }

    @Override
    public byte[] serialize(LinkRequest r) {
        // Each pack method adds its fields to the request with addParam and returns null, so the
        // returned buffer is always null.
        byte buffer[] = null;
        if (r.action == 80) {
            buffer = packDetailRequest(r);
        } else if (r.action == 40130 || r.action == 41035) {
            buffer = packColumnRequest(r);
        } else {
            buffer = packInfoRequest(r);
        }
        return buffer;
    }

    @Override
    public synchronized void parse(LinkRequest r) {
        // Action 80 is packed by packDetailRequest but parsed here by parseInfoAnswer, together
        // with 82.
        if (r.action == 40130 || r.action == 41035) {
            parseColumnAnswer(r);
        } else {
            parseInfoAnswer(r);
        }

        try {
            // Errors thrown by reset are logged, so applyRequest below still runs.
            reset();
        } catch (Exception e) {
            Logger.error("", "initData Error");
            Logger.log("error", Logger.getStackTrace(e));
        }

        // When -80 arrives before the account is ready, the page marks needsReload. Without a
        // mobile code it unchecks item 2001; with one, it sends a refresh message and leaves.
        if (!AppController.accountReady && r.errorNo == -80) {
            this.needsReload = true;
            if (QuoteUtils.isEmptyString(AppController.mobileCode)) {
                setItemChecked(2001, false);
            } else {
                sendRefreshMessage();
                this.onBack();
            }

        } else {
            applyRequest(r);
        }
    }

    @Override
    public void onSelect(int item) {
        // Three CRLF pairs after the text give blank space at the bottom of the scroll view.
        contentView.setText(this.content + "\r\n\r\n\r\n");

        if (hasHeader) {
            if (titleView7 != null) {
                titleView7.setText(this.title);
            }
            if (sourceView != null) {
                sourceView.setText(this.date + "   来源:" + this.accountList);
            }
        }
        // Every newly selected item starts at the top.
        scrollView2.scrollTo(0, 0);
        refresh2();
    }

    private byte[] packInfoRequest(LinkRequest r) {
        try {
            // onIdle runs before any parameter is added. The same holds in each pack method.
            r.onIdle();
            r.addParam("StartPos", state.minValue + "");
            r.addParam("MaxCount", pageSize + "");
            r.addParam("Volume", "1");
            // StockCode is the fixed string "1A0001" for 1528, and for 1511 when the current
            // market is an index or connect market. Otherwise it is the current stock code.
            r.addParam("StockCode", (this.pageType == 1528 || (this.pageType == 1511 //

                    && (globals.isIndexMarket(AppController.pageHistory.getMarket()) || globals.isConnectCode(AppController.pageHistory.getMarket()))) ? //
                    "1A0001" : //
                    AppController.pageHistory.getCode()));
            r.addParam("DeviceType", deviceType);// 客户端类型，默认为“0”
            // With the 2013 protocol the phone key goes as its own parameter. Without it, the key is
            // appended to HsString on a second line as "iphonekey=".
            if (AppController.protocol2013) {

                r.addParam("HsString", state.title);
                r.addParam("iphonekey", globals.getDeviceKey());

            } else {
                String hsString = state.title + "\r\niphonekey="
                        + globals.getDeviceKey();
                r.addParam("HsString", hsString);
            }
            r.addParam("Title", "0");

            Logger.log("SetF10Content", "d.m_nSortStartPos="
                    + state.minValue);
            Logger.log("SetF10Content", "d.m_sInfoString="
                    + state.title);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Like packInfoRequest, but it always sends the current stock code and the raw title, without
     * a device key.
     */
    public byte[] packDetailRequest(LinkRequest r) {
        try {
            r.onIdle();
            r.addParam("StartPos", state.minValue + "");
            r.addParam("MaxCount", pageSize + "");
            r.addParam("Volume", "1");
            r.addParam("StockCode", AppController.pageHistory.getCode());
            r.addParam("DeviceType", deviceType);// 客户端类型，默认为“0”
            r.addParam("HsString", state.title);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Column requests use lower-case maxcount, send the title as menu_id, and send an empty
     * custom_id with op_type 1.
     */
    public byte[] packColumnRequest(LinkRequest r) {
        try {
            r.onIdle();
            r.addParam("StartPos", state.minValue + "");
            r.addParam("maxcount", pageSize + "");
            r.addParam("menu_id", state.title);
            r.addParam("custom_id", "");
            r.addParam("op_type", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    private boolean parseInfoAnswer(LinkRequest r) {
        // MaxCount becomes headerRows, the upper bound for minValue on 1021 pages.
        state.headerRows = r.answer.getInt("MaxCount");
        Logger.log("SetF10Content", "d.m_nMaxCount="
                + state.headerRows);
        String content = r.answer.getString("Grid");
        // An empty Grid shows the request's error message instead.
        if (QuoteUtils.isEmptyString(content)) {
            content = r.errorMessage;
        }
        state.flags = 2;
        // The answer replaces sections with a single entry and sets flags to 2.
        state.sections.clear();
        state.sections.add(content);
        this.content = content;
        return true;
    }


    /**
     * rowCount ends as the size of rowItems, or 0 when rowItems is null, whatever ErrorNo held.
     */
    private boolean parseColumnAnswer(LinkRequest r) {
        state.flags = r.answer.getInt("bmenu");
        state.headerRows = r.answer.getInt("MaxCount");
        state.rowCount = r.answer.getInt("ErrorNo");
        this.content = r.answer.getString("Grid");
        if (QuoteUtils.isEmptyString(this.content)) {
            this.content = r.errorMessage;
        }
        if (state.rowItems != null) {
            state.rowCount = state.rowItems.size();
        } else {
            state.rowCount = 0;
        }

        this.title = r.answer.getString("title");
        if (this.title == null) {
            this.title = "";
        }
        this.date = r.answer.getString("date");
        if (this.date == null) {
            this.date = "";
        }
        this.accountList = r.answer.getString("AccountList");
        if (this.accountList == null) {
            this.accountList = "";
        }

        return true;
    }

    @Override
    public void onShow() {
        // Removes all views before rebuilding, so command 1526 can call it again.
        this.removeAllViews();

        this.scrollView2 = new ScrollView(this.getContext());
        // Scroll height equals the base bounds height.
        this.scrollView2.setLayoutParams(new LinearLayout.LayoutParams(
                this.getContentWidth(), this.baseBounds.getHeight() - 0));

        // This local LinearLayout shadows the contentView field. this.contentView is the body
        // TextView added to it.
        LinearLayout contentView = new LinearLayout(this.getContext());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Without a header, titleView7 and sourceView stay null, and onSelect checks for that.
        if (this.hasHeader) {

            this.titleView7 = new TextView(this.getContext());
            this.titleView7.setTextSize(globals.mainFontSize + 2);

            // Type 1153 uses dark text to match the light background set in the constructor.
            if (state.columnCount == 1153) {
                this.titleView7.setTextColor(0xFF23222B); // 文章标题的字体颜色（专属）
            } else {
                this.titleView7.setTextColor(0xFFF0F0F0); // 文章标题的字体颜色
            }
            this.titleView7.setGravity(Gravity.CENTER_HORIZONTAL);
            this.titleView7.setPadding(pixelPadding, pixelPadding * 2, pixelPadding,
                    pixelPadding);
            this.titleView7.getPaint().setFakeBoldText(true);
            contentView.addView(this.titleView7);

            this.sourceView = new TextView(this.getContext());
            this.sourceView.setTextSize(globals.subFontSize);
            this.sourceView.setTextColor(0xFF999999); // 文章来源
            this.sourceView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.sourceView.setPadding(pixelPadding, 2 * pixelPadding, pixelPadding, pixelPadding);
            contentView.addView(this.sourceView);
        }
        this.contentView = new TextView(this.getContext());
        this.contentView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentView.setPadding(pixelPadding, pixelPadding, pixelPadding,
                pixelPadding);
        this.contentView.setVerticalScrollBarEnabled(true);
        this.contentView.setSingleLine(false);
        this.contentView.setLineSpacing(6.0F, 1.0F);
        this.contentView.setText(this.content);
        this.contentView.setTextSize(globals.mainFontSize); //文章正文字体大小
        if (state.columnCount == 1153) {
            this.contentView.setTextColor(0xFF23222B); // 文章正文的字体颜色（专属）
        } else {
            this.contentView.setTextColor(0xFFF0F0F0); // 文章正文的字体颜色
        }

        contentView.addView(this.contentView);

        this.scrollView2.addView(contentView);

        this.addView(this.scrollView2);

        // Previous and next buttons appear only on 1021 pages when navigation is not hidden. Each
        // button is half the content width.
        if (!AppController.appState.hideNavigation && 1021 == pageType) {

            LinearLayout l1 = createRowLayout(0, 0);

            Button button1 = createButton("上一条", this.getContentWidth() / 2,
                    -10);
            button1.setOnClickListener(new PrevClickListener(this));

            Button button2 = createButton("下一条", this.getContentWidth() / 2,
                    0);
            button2.setOnClickListener(new NextClickListener(this));


            l1.addView(button1);
            l1.addView(button2);

            contentView.addView(l1);

        }
    }

    @Override
    public void onCommand(KeyButton obj) {
        switch (obj.value) {
            // 19 and 20 match the Android DPAD_UP and DPAD_DOWN key codes, so those values act
            // like the arrow keys.
            case 19:
            case 1102: {
                prevItem();
                break;
            }
            case 20:
            case 1103: {
                nextItem();
                break;
            }
            case 1104:
            case 1105: {
                this.onBack();
                break;
            }
            // Clears the log and the shown text, then rebuilds the views.
            case 1526: {
                content = "";
                globals.clearLog();
                onShow();
                break;
            }
            default: {
                super.onCommand(obj);
                break;
            }
        }
    }

    @Override
    public boolean onKeyAction(int code) {
        // Returns true for every key, so unhandled keys are consumed too.
        switch (code) {
            case KeyEvent.KEYCODE_BACK: {
                this.onBack();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                nextItem();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                prevItem();
                break;
            }
        }
        return true;
    }

    /**
     * 上一条
     */
    public void prevItem() {
        // A list of at most one entry, or the first position, only shows a toast.
        if (pageType == 1021) {

            if (globals.infoList == null
                    || globals.infoList.size() <= 1) {
                sendTextMessage("第一条", 0);
            } else if (state.startIndex > 0) {
                // On 1021 pages minValue steps down but stops at 1, for example 1 stays 1.
                // isKeyAllowed is not called on this path.
                int n = state.minValue - 1;
                if (n <= 0) {
                    state.minValue = 1;
                } else {
                    state.minValue = n;
                }
                state.startIndex--;
                state.title = (String) globals.infoList
                        .get(state.startIndex);

                requestData(false);
            } else {

                sendTextMessage("第一条", 0);
            }
        } else {
            if (globals.infoList == null
                    || globals.infoList.size() <= 1) {
                sendTextMessage("第一条", 0);
            } else if (state.startIndex > 0) {
                state.startIndex--;
                state.title = (String) globals.infoList
                        .get(state.startIndex);
                // Recomputes minValue from the new title for list types before the request.
                isKeyAllowed(KeyEvent.KEYCODE_DPAD_UP);
                requestData(false);
            } else {

                sendTextMessage("第一条", 0);
            }
        }

    }

    /**
     * 下一条
     */
    public void nextItem() {
        if (pageType == 1021) {

            if (globals.infoList == null
                    || globals.infoList.size() <= 1) {
                sendTextMessage("最后一条", 0);
            } else if (state.startIndex < globals.infoList
                    .size() - 1) {
                // On 1021 pages minValue wraps to 1 past headerRows, for example 10 becomes 1 when
                // headerRows is 10.
                int n = state.minValue + 1;
                if (n > state.headerRows) {
                    state.minValue = 1;
                } else {
                    state.minValue = n;
                }
                state.startIndex++;
                state.title = (String) globals.infoList
                        .get(state.startIndex);
                requestData(false);

            } else {

                sendTextMessage("最后一条", 0);
            }
        } else {
            if (globals.infoList == null
                    || globals.infoList.size() <= 1) {
                sendTextMessage("最后一条", 0);
            } else if (state.startIndex < globals.infoList
                    .size() - 1) {
                state.startIndex++;
                state.title = (String) globals.infoList
                        .get(state.startIndex);
                isKeyAllowed(KeyEvent.KEYCODE_DPAD_DOWN);
                requestData(false);

            } else {

                sendTextMessage("最后一条", 0);
            }
        }

    }

    /**
     * 根据页面类型和按键更新请求的起始位置。
     *
     * @param keys
     */
    public void isKeyAllowed(int keys) {
        try {
            // For these types, minValue is the number after the title's first five characters,
            // plus one. A title shorter than five characters throws, and the exception is logged
            // with minValue unchanged.
            if (pageType == 1511
                    || pageType == 1528
                    || pageType == 1529
                    || pageType == 1537
                    || pageType == 1542
                    || pageType == 1550
                    || pageType == 1551
                    || pageType == 1553
                    || pageType == 1552
                    || pageType == 1555
                    || pageType == 1554
                    || pageType == 1556
                    || pageType == 1557
                    || pageType == 1558
                    || pageType == 1559
                    || pageType == 1560
                    || pageType == 1562
                    || pageType == 1563
                    || pageType == 1561

                    ) {
                state.minValue = QuoteUtils.parseIntOrDefault(state.title.substring(5,
                        state.title.length())) + 1;
            } else

            if (pageType == 1021) {

                // On 1021 pages minValue moves by key and wraps. With headerRows 8, minValue 1 and
                // key UP, 0 becomes 8. Other types keep minValue unchanged.
                int n = 0;
                if (keys == KeyEvent.KEYCODE_DPAD_UP) {
                    n = state.minValue - 1;
                } else if (keys == KeyEvent.KEYCODE_DPAD_DOWN) {
                    n = state.minValue + 1;
                } else {
                    n = state.minValue;
                }

                if (n <= 0) {
                    state.minValue = state.headerRows;
                } else if (n > state.headerRows) {
                    state.minValue = 1;
                } else {
                    state.minValue = n;
                }

            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    @Override
    public void onDataChanged() {
        switch (pageType) {
            case 1018:
                state.name = "免责条款";
                break;
            case 1211:
                // An empty name on 1211 is read from PARAM_TITLE. Text up to the first dot is
                // removed, so "3.News" becomes "News".
                if (QuoteUtils.isEmptyString(state.name)) {
                    state.name = QuoteUtils
                            .readSetting("PARAM_TITLE", true);
                }
                if (!QuoteUtils.isEmptyString(state.name)) {
                    if (state.name.indexOf(".") >= 0) {

                        state.name = state.name.substring(state.name
                                .indexOf(".") + 1, state.name.length());
                    }
                    // Break only with a name. An empty name falls through to the next case, which
                    // reads PARAM_TITLE again.
                    break;
                }
                // still no title: falls through and reads it again
            case 1151:
            case 1154:
            case 1155: {
                // An existing name is kept.
                if (QuoteUtils.isEmptyString(state.name)) {
                    state.name = QuoteUtils
                            .readSetting("PARAM_TITLE", true);
                }
                break;
            }
            case 1525:
                state.name = "日志";
                break;
            case 1622:
                state.name = "使用说明";
                break;
            default: {
                state.name = "资讯正文";
                break;
            }
        }

        QuoteUtils.readSetting(
                "PARAM_TITLE", true);
        // Expects state.name to be non-null at this point.
        stripTitleMarker();
    }

    public void stripTitleMarker() {
        String m_sTitle = state.name;
        // Removes everything up to and including the first ■. For example, "A■B" becomes "B".
        int pos = m_sTitle.indexOf("■");
        if (pos >= 0) {
            state.name = m_sTitle.substring(pos + 1, state.name.length());
        }
        // The cleaned name is passed to openDialog with two empty strings.
        openDialog(state.name, "", "");
    }
}
