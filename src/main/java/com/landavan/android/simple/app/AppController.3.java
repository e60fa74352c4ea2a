package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import app.ajax.core.LinkListener;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.DetailListView;
import com.landavan.android.simple.layout.FormView;
import com.landavan.android.simple.layout.NoticeView;
import com.landavan.android.simple.layout.SearchView;
import com.landavan.android.simple.layout.ToolbarMenuView;
import com.landavan.android.simple.layout.VideoTipPopupView;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.tool.DataCallback;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.tool.TopPopupView;
import com.landavan.android.simple.tool.c.StockGridParser;
import com.landavan.android.simple.ui.WheelView;
import java.util.Arrays;
import java.util.Map;

/**
 * Implements LinkListener and holds app-wide static state plus the one popup window that showPopup
 * manages; popupWindow only ever refers to the most recently built window.
 */
public class AppController implements LinkListener {

    /**
     * Every view and drawable in showPopup is created from this activity, so it must be set before
     * any popup is requested.
     */
    public static Activity currentActivity = null;
    public static String statusText;
    public static String extraText;
    public static int defaultTabIndex = 2;
    public ToolState dialogB;

    public static String accountId = null;
    public static String authToken = null;
    public static String serverAddress = null;

    public String accountName;
    public final String accountNo;
    public final String accountToken;

    public static LayoutBase currentPage3 = null;

    public PopupWindow popupWindow;

    public boolean autoRefreshAddress;

    public static String lastUrl = null;

    public boolean autoLogin;
    public String currentTitle;

    public int marginRight;

    public Map paramMap = null;

    public boolean dismissOnTouch = false;

    public static boolean debugMode = false;

    /**
     * Page number of the last popup that was actually shown; the guard at the top of showPopup
     * reads it.
     */
    public int lastPopupId;

    public boolean flagP;
    public boolean flagJ;
    public boolean flagN;
    public boolean flagG;

    public static boolean needsRefresh = false;

    public int columnWidth;
    /**
     * Read by the 1700 settings popup: 0 preselects the first radio button, and any other value
     * preselects the second.
     */
    public int fuquanMode;

    /**
     * The 1700/1701 settings popup reads row 2, columns 2 to 4, so it needs at least three rows
     * and row 2 needs at least five entries.
     */
    public String[][] indicatorTexts;

    public static String mobileCode = "";
    public static String dataTypeB = "";
    public static String checkKey = "";
    public static String dataTypeD = "";

    public int screenHeight;
    public int rowCount;

    public int colCount;

    public int indicatorIndex;

    public boolean autoRefresh;

    public int anchorX;
    public int anchorY;

    /**
     * The 1700/1701 settings popup reads indexes 0 to 2, so it needs at least three entries.
     */
    public boolean[] checkFlags;

    public int dayMode;

    public StockGridParser gestureHelper;

    public static boolean accountReady = false;

    public static AppConfig appState = new AppConfig();

    public static boolean isPopupLocked = false;

    public static boolean initialized = false;

    // Builds the content view for the given page number and shows it in a popup window.
    public synchronized void showPopup(int pageNo, View view, PageConfig config,
            ViewGroupBase base, Object customData) {
        // Non-positive page numbers are ignored. While popup 1961 is showing, a request for any
        // other page is dropped, but a new 1961 request replaces it. This check must run before
        // closePopupWindow, or the 1961 window would already be gone.
        if (pageNo <= 0
                || ((lastPopupId == 1961) && (pageNo != 1961) && (popupWindow != null && (popupWindow == null || (popupWindow != null && popupWindow
                        .isShowing()))))) {
            return;
        }

        // Only one popup exists at a time. Because the old window closes here, an unknown page, a
        // null view or an empty toolbar key further down leaves no popup on screen.
        closePopupWindow();

        View contentView = null;
        // Default size for most pages. Height is capped to the screen; for example, if
        // dpToPixels(497) gives 994 and screenHeight is 800, the height becomes 800.
        int width = dpToPixels(337);
        int height = dpToPixels(497);
        height = Math.min(height, screenHeight);
        // Page numbers not listed here fall to the default and return. lastPopupId is left
        // unchanged in that case.
        switch (pageNo) {

        case 1153:
        case 1513:

            // These pages are built the same way as the group below; they differ only in which
            // show branch they take later.
            contentView = base.actionHelper.createView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false, true);
            break;

        case 1018:
        case 1071:
        case 1074:
        case 1152:
        case 1610:
        case 1961:
        case 1963:
        case 1964:
        case 1966:
        case 2149:
        case 2150:
        case 2517:
        case 2527:
        case 2604:
            contentView = base.actionHelper.createView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false, true);

            break;
        case 10021:
            // Uses the caller's config rather than the default size. The view returned for this
            // page must be a WebPageView2.
            contentView = base.actionHelper.createView(AppController.currentActivity,
                    base, pageNo, config, false,
                    true);
            ((WebPageView2) contentView).setHost(view);
            break;


        case 1514:
            int count = 0;
            if (view instanceof LayoutBase) {
                // The column count comes from the anchor view's state. It stays 0 when the view is
                // neither a LayoutBase nor a FormBase.
                count = ((LayoutBase) view).state.columnCount;
            } else if (view instanceof FormBase) {
                count = ((FormBase) view).pageInfo.columnCount;
            }
            contentView = new ToolbarMenuView(AppController.currentActivity,base,
                    count);
            // The menu width replaces the default width; only the wrap-content height is used
            // later.
            width = getInstance().marginTop;
            break;

        case 1522:
            contentView = new TopPopupView(AppController.currentActivity, base, getScreenLeft());
            break;

        case 1538:
        case 1539:

            // The size comes from config, so config must not be null for 1538 and 1539.
            contentView = new DetailListView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, config.getWidth(), config.getHeight()));
            ((DetailListView) contentView).setPanel(view);
            ((LayoutBase) contentView).setActive(false);
            break;

        case 1962:

            contentView = base.actionHelper.createView(AppController.currentActivity,
                    base, pageNo,
                    new PageConfig(0, 0, width, height), false,
                    true);
            break;
        case 1512:
            Drawable dw = (AppController.currentActivity.getResources()
                    .getDrawable(QuoteUtils
                            .getDrawableId(AppController.currentActivity,
                                    "tzt_padquerysearchbg")));
            // The window takes the background image's own size so the keyboard fits its backdrop
            // exactly.
            width = dw.getIntrinsicWidth();
            height = dw.getIntrinsicHeight();
            contentView = inflateLayoutByName("tzt_padquerykeyboard");
            break;


        case 1518:
            contentView = new NoticeView(AppController.currentActivity,base,
                    pageNo, new PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);

            break;

        case 1626:
            contentView = new FormView(AppController.currentActivity,base,
                    pageNo, new PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);

            break;

        case 1704:
            contentView = inflateLayout(com.landavan.R.layout.wn_forum_report_pop_window);
            break;

        case 1703:
            contentView = inflateLayout(com.landavan.R.layout.wn_forum_reply_pop_window);
            break;

        case 1700:
        case 1701:
            LayoutInflater inflater = (LayoutInflater) view.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            contentView = inflater.inflate(
                    com.landavan.R.layout.wn_kline_settings_popup_window, null);
            break;

        case 1702:
            inflater = (LayoutInflater) view.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater
                    .inflate(
                            com.landavan.R.layout.wn_kline_settings_indicate_popup_window,
                            null);
            break;

        case 10068:

            contentView = new VideoTipPopupView(
                    AppController.currentActivity,base,getScreenHeight());
            break;
        case 1640:
            contentView = inflateLayout(com.landavan.R.layout.zll_login_popup_window);
            break;

        case 2116:
            contentView = new SearchView(AppController.currentActivity,base,pageNo, new
                    PageConfig(0, 0, width, height));
            ((LayoutBase) contentView).setActive(false);
            break;
        default:
            return;
        }

        // A factory can return null. The previous popup has already been closed by then, so
        // nothing is shown.
        if (contentView == null) {
            return;
        }

        if (pageNo == 1512) {
            popupWindow = new PopupWindow(contentView, width, height, true);
            new DataCallback(contentView,
                    AppController.currentActivity, base.footerView);
            Drawable dw = (AppController.currentActivity.getResources()
                    .getDrawable(QuoteUtils
                            .getDrawableId(AppController.currentActivity,
                                    "tzt_padquerysearchbg")));
            popupWindow.setBackgroundDrawable(dw);
            // Without a config, the keyboard is pinned to the right edge of the screen. With one,
            // it drops down so that its right side lines up with config.right.
            if (PageConfig.isEmpty(config)) {

                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY,
                        getScreenWidth() - width, anchorX + getWidthValue());
            } else {
                popupWindow.showAsDropDown(contentView, config.right - width,
                        config.getHeight() + getWidthValue());
            }
        } else if ((pageNo == 1514)
                || ((appState.groupNo == 2800) && (pageNo == 1287))) {
            // A menu with no page key is not shown. The method returns before lastPopupId is
            // updated.
            String str = ((ToolbarMenuView) contentView).getPageKey();
            if (QuoteUtils.isEmptyString(str)) {
                return;
            }
            popupWindow = new PopupWindow(contentView, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background lets the window close on outside touches and Back on older
            // platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            int top = getScreenTop();
            if (view != null) {
                GridState state = null;
                if (view instanceof LayoutBase) {
                    state = ((LayoutBase) view).state;
                } else if (view instanceof FormBase) {
                    state = ((FormBase) view).pageInfo;
                }
                // Anchor views in auto-fit state get the menu flush at the bottom with no offset.
                if (state != null && state.autoFit) {
                    top = 0;
                }
            }
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, top);
            ((ToolbarMenuView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 1522) {

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Places the panel just below the status bar, unless the anchor view's state has a
            // border, in which case it sits at the very top.
            int topOffset = getScreenLeft()
                    + getStatusBarHeight(AppController.currentActivity);
            if (view != null) {
                GridState state = null;
                if (view instanceof LayoutBase) {
                    state = ((LayoutBase) view).state;
                } else if (view instanceof FormBase) {
                    state = ((FormBase) view).pageInfo;
                }
                if (state != null && state.hasBorder) {
                    topOffset = 0;
                }
            }
            popupWindow.showAtLocation(contentView, Gravity.TOP, 0, topOffset);
            ((TopPopupView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 10068) {

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(),
                    true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            ((VideoTipPopupView) contentView).setPopupWindow(popupWindow);
        } else if (pageNo == 1513 || pageNo == 1153 || pageNo == 1152
                || pageNo == 1518 || pageNo == 1961
                || pageNo == 1074 || pageNo == 1071
                || (!appState.anchoredPopup && pageNo == 10021)) {

            popupWindow = new PopupWindow(contentView, width, height, true);

            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_popupwindowbg")));
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        } else if (pageNo == 1538 || pageNo == 1539 || pageNo ==1610 || (appState.anchoredPopup && pageNo == 10021)) {
            // Anchored pages take their size and top-left position from config, so config is
            // required.
            popupWindow = new PopupWindow(contentView,
                    config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_techmenubg")));

            popupWindow.showAtLocation(contentView, Gravity.LEFT
                    | Gravity.TOP, config.left, config.top);
        } else if (pageNo == 2050 || pageNo == 4020 || pageNo == 2001
                || pageNo == 2005) {
            popupWindow = new PopupWindow(contentView, width, height, true);

            int bkId = QuoteUtils.getDrawableId(AppController.currentActivity,
                    "tzt_tradeloginbgimg");

            // A non-positive id means the trade-login background is missing, so the generic popup
            // background is used instead.
            if (bkId <= 0) {
                bkId = QuoteUtils.getDrawableId(
                        AppController.currentActivity, "tzt_popupwindowbg");
            }
            popupWindow
                    .setBackgroundDrawable(AppController.currentActivity
                            .getResources()
                            .getDrawable(bkId));
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 2149 || pageNo == 2150
                || pageNo == 1962) {
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1703) {
            // The reply popup uses config for its size; a tap on the content area or outside the
            // window is handled by the listeners set here.
            popupWindow = new PopupWindow(contentView, config.getWidth(),
                    config.getHeight(), true);

            ImageButton imageCloseButton = (ImageButton) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_window_close_button);
            ImageView replyImageView = (ImageView) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_windows_reply);
            ImageView reportImageView = (ImageView) contentView
                    .findViewById(com.landavan.R.id.wn_forum_reply_pop_windows_report);

            contentView.setOnClickListener(new DismissDialogListener(this));

            // 设置按钮监听
            imageCloseButton.setOnClickListener(new HideDialogListener(this));
            replyImageView.setOnClickListener(new ReplyClickListener(this,
                    view, customData));
            reportImageView.setOnClickListener(new ActionClickListener(this,
                    view, config, base));

            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1704) {
            popupWindow = new PopupWindow(contentView, config.getWidth(),
                    config.getHeight(), true);

            ((LinearLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_cancel_layout))
                    .setOnClickListener(new CloseDialogListener2(this));

            contentView.setOnClickListener(new DismissDialogListener2(this));

            // This page casts the anchor view to LayoutBase, so the caller must pass one.
            String str1 = ((LayoutBase) view).getPrefixText();
            String str2 = ((LayoutBase) view).getSuffixText();
            String str3 = ((LayoutBase) view).getDefaultText();

            RelativeLayout reportOneRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason0);
            reportOneRelativeLayout
                    .setOnClickListener(new ReportOption1Listener(this, str1,
                            str2, str3, view));

            RelativeLayout reportTwoRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason1);
            reportTwoRelativeLayout
                    .setOnClickListener(new ReportOption2Listener(this, str1,
                            str2, str3, view));

            RelativeLayout reportThreeRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason2);
            reportThreeRelativeLayout
                    .setOnClickListener(new ReportOption3Listener(this, str1,
                            str2, str3, view));

            RelativeLayout reportFourRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason3);
            reportFourRelativeLayout
                    .setOnClickListener(new ReportFourClickListener(this, str1,
                            str2, str3, view));

            RelativeLayout reportFiveRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason4);
            reportFiveRelativeLayout
                    .setOnClickListener(new ReportFiveClickListener(this, str1,
                            str2, str3, view));

            RelativeLayout reportSixRelativeLayout = (RelativeLayout) contentView
                    .findViewById(com.landavan.R.id.wn_forum_report_reason5);
            reportSixRelativeLayout
                    .setOnClickListener(new ReportSixClickListener(this, str1,
                            str2, str3, view));

            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (pageNo == 1700 || pageNo == 1701) {
            // The height from config only seeds the constructor; setHeight below switches it to
            // wrap content.
            popupWindow = new PopupWindow(contentView, config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // Lets the soft keyboard open and resize the window so the three parameter fields stay
            // visible while typing.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (pageNo == 1701) {
                // 1701 is the same settings sheet without the adjustment-mode group.
                contentView.findViewById(com.landavan.R.id.kline_settings_fuquan_group).setVisibility(View.GONE);
            } else {
                RadioButton radioButton1 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_bufuquan);
                RadioButton radioButton2 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_qianfuquan);
                RadioButton radioButton3 = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_houfuquan);
                // The third radio button is never preselected here.
                if (fuquanMode == 0) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                } else {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                    radioButton3.setChecked(false);
                }
                radioButton1.setOnCheckedChangeListener(new ExclusiveRadioListenerOne(this, radioButton2, radioButton3));
                radioButton2.setOnCheckedChangeListener(new ExclusiveRadioListenerTwo(this, radioButton1, radioButton3));
                radioButton3.setOnCheckedChangeListener(new ExclusiveRadioListenerThree(this, radioButton1, radioButton2));
            }
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            EditText one = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext1);
            EditText two = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext2);
            EditText three = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext3);
            one.setText(indicatorTexts[2][2]);
            two.setText(indicatorTexts[2][3]);
            three.setText(indicatorTexts[2][4]);

            ((ImageButton) contentView.findViewById(com.landavan.R.id.kline_settings_close_button))
                    .setOnClickListener(new CloseDialogListener(this));
            ToggleButton toggleButton1 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton1);
            ToggleButton toggleButton2 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton2);
            ToggleButton toggleButton3 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton3);
            toggleButton1.setChecked(checkFlags[0]);
            toggleButton2.setChecked(checkFlags[1]);
            toggleButton3.setChecked(checkFlags[2]);

            toggleButton1.setOnCheckedChangeListener(new EditFocusToggleListenerOne(this, one));
            toggleButton2.setOnCheckedChangeListener(new EditFocusToggleListenerTwo(this, two));
            toggleButton3.setOnCheckedChangeListener(new EditFocusToggleListenerThree(this, three));
        } else if (pageNo == 1702) {
            popupWindow = new PopupWindow(contentView, config.getWidth(), config.getHeight(), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
            ImageButton closeButton = (ImageButton) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_close_button);
            closeButton.setOnClickListener(new DismissOnClick(this));

            WheelView mWheelView = (WheelView) contentView.findViewById(com.landavan.R.id.wheel_view);
            TextView nameTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_title1);
            TextView captionTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_title2);
            TextView descriptionTextView = (TextView) contentView.findViewById(com.landavan.R.id.kline_settings_indicate_textview_detail);

            // These three lists run in parallel, with 19 entries each. The kline_indicate_details
            // array must list its details in the same order.
            String[] yIndices1 = new String[] { "VOL", "MACD", "DMI", "DMA", "TRIX", "BRAR", "VR", "OBV", "ASI", "EMV",
                    "WVAD", "RSI", "WR", "KDJ", "CCI", "ROC", "BOLL", "BIAS", "PSY"};
            String[] yIndices2 = new String[] { "成交量", "平滑异动平均", "趋向指标", "平均差", "三重指数平均线",
                    "情绪指标", "成交量变异率", "累计能量线/能量潮", "振动升降指标/实质线", "简易波动指标", "威廉变异离散量",
                    "相对强弱指数", "威廉指标", "随机指标", "顺势指标", "变动率指标", "布林线指标", "乖离率", "PSY"};
            String[] details = currentActivity.getResources().getStringArray(com.landavan.R.array.kline_indicate_details);

            mWheelView.setDetails(Arrays.asList(yIndices1), Arrays.asList(yIndices2), Arrays.asList(details));
            mWheelView.setTextViews(nameTextView, captionTextView, descriptionTextView);
            mWheelView.setOffset(2);
            mWheelView.setItems(Arrays.asList(yIndices1), Arrays.asList(yIndices2));
            // indicatorIndex 3..21 maps to wheel positions 0..18; for example, 3 selects VOL and
            // 21 selects PSY. Values outside that range keep the wheel's default selection.
            if (indicatorIndex >= 3 && indicatorIndex < 22) {
                mWheelView.setSelected(indicatorIndex - 3);
            }
        } else if (pageNo == 1640) {
            // This value is used as the web view's height. It is half of columnWidth by default, a
            // quarter for tab 0 and a third for tab 1; for example, 1200 gives 600, 300 or 400.
            // The division is integer division.
            int innerWidth = columnWidth * 1 / 2;
            if (defaultTabIndex == 0) {
                innerWidth = columnWidth * 1 / 4;
            } else if (defaultTabIndex == 1) {
                innerWidth = columnWidth * 1 / 3;
            }
            WebView webView = (WebView) contentView.findViewById(com.landavan.R.id.zll_login_webview);
            // The string is loaded as HTML markup, not fetched as an address.
            webView.loadDataWithBaseURL(null, lastUrl, "text/html", "utf-8", null);
            RelativeLayout.LayoutParams wvParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, innerWidth);
            // These margins are raw pixels, not dp.
            wvParam.setMargins(45, 30, 45, 0);
            webView.setLayoutParams(wvParam);
            OnClickListener listener = new OpenUrlClickListener(this, base);
            TextView textview = null;
            // Without a token, the one-button layout is shown. With a token, the two-button layout
            // is shown and the token is displayed in its second row.
            if (authToken == null) {
                contentView.findViewById(com.landavan.R.id.zll_login_twoButton).setVisibility(View.GONE);
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setVisibility(View.VISIBLE);
                textview = (TextView) contentView.findViewById(com.landavan.R.id.zll_login_one_text);
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setOnClickListener(listener);
            } else {
                contentView.findViewById(com.landavan.R.id.zll_login_oneButton).setVisibility(View.GONE);
                contentView.findViewById(com.landavan.R.id.zll_login_twoButton).setVisibility(View.VISIBLE);
                textview = (TextView) contentView.findViewById(com.landavan.R.id.zll_login_two_text1);
                contentView.findViewById(com.landavan.R.id.zll_login_two_text1_layout).setOnClickListener(listener);
                ((TextView) contentView.findViewById(com.landavan.R.id.zll_login_two_text2)).setText(authToken);
                contentView.findViewById(com.landavan.R.id.zll_login_two_text2_layout).setOnClickListener(new OpenUrlAltClickListener(this, base));
            }
            // Both layouts put accountId in the first text view.
            textview.setText(accountId);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0,  0);
            ImageView imageView = (ImageView) contentView.findViewById(com.landavan.R.id.zll_login_close);
            imageView.setOnClickListener(new CancelDialogListener(this));
        } else {
            // This is the fallback for the remaining pages. The content is wrapped in a ScrollView
            // of the default size so that taller content scrolls instead of being clipped.
            ScrollView scrollView = new ScrollView(AppController.currentActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            scrollView.setLayoutParams(lp);
            scrollView.addView(contentView);
            popupWindow = new PopupWindow(scrollView, width, height, true);

            popupWindow.setBackgroundDrawable(AppController.currentActivity
                    .getResources().getDrawable(
                            QuoteUtils.getDrawableId(
                                    AppController.currentActivity,
                                    "tzt_popupwindowbg")));
            popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0,  0);
        }

        // This is only reached after a window has been built and shown.
        lastPopupId = pageNo;

        if (popupWindow != null) {

            // The wheel is found only on page 1702 and is null elsewhere. The kline controls are
            // collected only for 1700/1701, so the dismiss listener receives nulls for them on
            // every other page. The first radio button is not passed.
            WheelView mWheelView = (WheelView) contentView.findViewById(com.landavan.R.id.wheel_view);
            EditText editText1 = null;
            EditText editText2 = null;
            EditText editText3 = null;
            RadioButton radioButtonOne = null;
            RadioButton radioButtonTwo = null;
            RadioButton radioButtonThree = null;
            ToggleButton toggleButton1 = null;
            ToggleButton toggleButton2 = null;
            ToggleButton toggleButton3 = null;

            if (pageNo == 1700 || pageNo == 1701) {
                editText1 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext1);
                editText2 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext2);
                editText3 = (EditText) contentView.findViewById(com.landavan.R.id.kline_pop_edittext3);
                radioButtonOne = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_bufuquan);
                radioButtonTwo = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_qianfuquan);
                radioButtonThree = (RadioButton) contentView.findViewById(com.landavan.R.id.kline_pop_radiobutton_houfuquan);
                toggleButton1 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton1);
                toggleButton2 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton2);
                toggleButton3 = (ToggleButton) contentView.findViewById(com.landavan.R.id.kline_pop_togglebutton3);
            }
            popupWindow.setOnDismissListener(new PopupDismissListener(this,
                    pageNo, base, editText1, editText2, editText3, toggleButton1,
                    toggleButton2, toggleButton3, radioButtonTwo, radioButtonThree,
                    mWheelView));

        }
    }
}
