/*
 * Hosts a configurable web page inside the app's page framework: a title bar with two configurable
 * buttons sits above a central TztWebView, with an optional sliding right-hand web view and bottom
 * toolbar. The constructor first parses a parameter string from settings (loadInitParams) and only
 * then builds the views (initLayout), because the layout reads the parsed colour, start URL,
 * button codes and navigation-bar flag. URL actions from the page may need a login first; their
 * target is parked in pendingJs together with actionType and replayed by onFocusChanged when the
 * page regains focus. Activity results from camera, gallery and recognition screens are scaled,
 * stored as Base64 JPEG under saveKey and reported back to the page by URL or JavaScript callback,
 * while certificate requests and data signing go through the security SDK object held in sdkUtil.
 */
package com.landavan.android.simple.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.infosec.mobile.android.InfosecAndroidSecurity;

import com.veldara.idcard.activity.BankCardCaptureActivity;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.PhoneViewGroup;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.BaseContainerView;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.weakaccount.layout.LoginPanel;
import com.landavan.android.simple.config.tabs.MyCameraActivity;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.scrollerview.TztSlindingMenu;
import com.landavan.android.simple.tool.web.TztDealSystemView;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.android.simple.tool.web.TztWebViewDealUrlData;
import com.landavan.android.simple.tool.web.TztWebViewProgressListener;
import com.landavan.android.simple.config.tabs.WeakLoginLayout;

import exocr.bankcard.EXBankCardInfo;

import app.ajax.core.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Page id in state.pageId selects the parsing branch in loadInitParams and the replay rules in
 * onFocusChanged; id 10061 enables the full parameter set, the stored text size and most pendingJs
 * replay rules.
 */
@SuppressLint("NewApi") public class WebPageView extends BaseContainerView {

    /**
     * SMS content URI, queried by readRecentSms and watched by smsObserver when the start URL
     * contains "sjkh".
     */
    private static Uri smsUri = Uri.parse("content://sms/");
    /**
     * Colour from the COLOR parameter as six hex digits; any other length leaves the container
     * background white.
     */
    private String headerColor = null;
    /**
     * 1 shows the title bar and 0 hides it; loadInitParams folds every other parsed value into 1.
     */
    int showNavBar = 1;

    /**
     * PKCS#10 request text produced by createCertRequest and sent by requestCertificate, so
     * createCertRequest has to run first.
     */
    String p10Request;
    String startUrlHolder;

    /**
     * Main web view; it is created in createContentView, so it is null until initLayout has run.
     */
    public TztWebView m_vCenterWebView;

    /**
     * Title bar height in pixels, copied from the host view group's top rectangle in initLayout.
     */
    protected int barHeight;
    /**
     * Initial URL, set from the URL parameter by loadInitParams and loaded only after
     * createContentView has attached the listeners.
     */
    protected String startUrl;
    /**
     * Output file handed to the camera; an empty string tells onActivityResult to fall back to the
     * data returned in the intent.
     */
    private String cameraPhotoPath = "";
    protected Object secondStartUrl;

    /**
     * When true, the back key opens showExitDialog instead of reaching the base class.
     */
    boolean interceptBack = false;
    /**
     * Deferred "javascript:" call or page URL, run by onFocusChanged after a login step and
     * emptied after each replay attempt.
     */
    protected String pendingJs = "";
    protected Activity activity;

    /**
     * Left button code from FIRSTTYPE, "10" when absent; it drives both updateLeftButton and
     * onTitleButtonClick.
     */
    protected String stringFirst = "0";

    /**
     * TYPE parameter: 1 enables the stored text size on page 10061, and 6 or 7 make a 10061 button
     * open the right-hand menu.
     */
    protected int pageType = 0;
    protected String firstPageUrl = "";
    protected String firstText = "";

    protected String secondPageUrl = "";
    protected String secondText = "";
    /**
     * Right button code from SECONDTYPE, falling back to TYPE and then to "0".
     */
    protected String sec = "0";
    /**
     * Script run when the type-100 checkbox is switched off; secondJsSelected below is run when it
     * is switched on.
     */
    protected String secondJsUnselected = "";

    protected String secondJsSelected = "";
    /**
     * "false" shows the type-100 checkbox unchecked; any other value, null included, shows it
     * checked.
     */
    protected String selectedFlag = "";
    protected String secondTitle = "";

    /**
     * Sliding container whose content is m_sCenterContainer_class22 and whose right menu is
     * m_vLeftFrameChangeWebView.
     */
    protected TztSlindingMenu m_vHugeContainer;

    /**
     * Right-menu web view, created only when either button code is "6"; otherwise it stays null.
     */
    protected TztWebView m_vLeftFrameChangeWebView;

    LinearLayout titleBar;
    protected LinearLayout m_sCenterContainer_class22;

    protected TextView titleText;
    /**
     * The left side has a text button and an image; updateLeftButton keeps exactly one of the two
     * visible.
     */
    protected Button leftButton;
    /**
     * The right side pairs an inflated layout holding a checkbox and tip text with an image;
     * updateRightButton keeps one of them visible.
     */
    protected LinearLayout rightLayout;
    protected ImageView leftImage;
    protected ImageView rightImage;
    /**
     * Registered on the SMS URI in loadInitParams only for start URLs containing "sjkh"; null for
     * every other page.
     */
    private SmsContentObserver smsObserver;
    /**
     * Code of the last URL action; onFocusChanged reads it to choose which login condition must
     * hold before pendingJs is replayed.
     */
    protected int actionType = 0;

    /**
     * Directory in which onActivityResult looks for the front and back identity-card images.
     */
    public static String externalDir = Environment.getExternalStorageDirectory() + "/MA";

    Runnable refreshRunnable = new PageStatusRunnable(this);

    private TztWebViewProgressListener mWebViewProgressListener = new WebProgressListener(this);

    /**
     * The first URL listener is attached to the main web view in createContentView, the second to
     * the right-menu web view in createSecondWebView.
     */
    private TztWebViewClientUrlDealListener mxWebClientDataDealListener = new PageUrlActionListener(this);
    private TztWebViewClientUrlDealListener secondUrlDealListener = new SimplePageUrlListener(this);

    /**
     * URL action codes handled by handleUrlAction; the same numbers are passed to setItemChecked
     * when a login is needed first.
     */
    private static final int ACTION_OPT = 10092;
    private static final int ACTION_NTLOGIN = 10090;
    private static final int ACTION_NTOPT = 10093;
    private static final int GOTO_QUERYSTOCK = 10094;
    private static final int GOTO_THEMEXINGU = 10062;
    private static final int CLOSE_DIALOG = 10063;
    private static final int LOG_OUT = 10302;

    private View.OnClickListener leftListener = new PageViewClickListener(this);

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each value
     * must stay distinct.
     */
    private final int CAMERA_RESULT = 100;
    private final int LOAD_IMG_RESULT_URI = 99;
    private final int BAIRONG_CAMERA_RESULT = 101;
    private final int BAIRONG_PIC_RESULT = 102;
    private final int CALL_PHONE_RESULT = 103;
    private final int BAIRONG_BANKCARD_OCR_RESULT = 104;
    private final int REQUEST_IDCARD_OCR_INFO = 98;

    /**
     * Security SDK object created in initLayout; createCertRequest and signData check its
     * getLastErrnum after each call, treating "00000000" as success.
     */
    InfosecAndroidSecurity sdkUtil;

    /**
     * Set by GOTO_QUERYSTOCK; tells onFocusChanged on page 10061 to require both account and
     * option login before running pendingJs.
     */
    private boolean hasPendingJs = false;

    int mainColor = 0;
    String certFileName = null;
    private String photoDir = null;
    private String photoFileName = null;
    /**
     * Storage key under which captured images are saved; a null key makes saveBitmap and
     * saveBitmapWithQuality show a failure toast instead.
     */
    String saveKey = null;
    /**
     * "front" selects the front identity image file in onActivityResult; any other value selects
     * the back one.
     */
    String idSide = null;

    /**
     * Script run after a camera or gallery image is saved; when null, the page loads the local
     * server root plus successUrlPrefix instead.
     */
    String frontCallback = null;
    String fileName = null;
    /**
     * Function called with the returned value after CALL_PHONE_RESULT; an empty name skips the
     * call.
     */
    String bankCallback = null;
    /**
     * Paths appended to the local server root to report success or failure; several results append
     * a room number or recognition text after them.
     */
    String successUrlPrefix = null;
    String failUrlPrefix = null;

    /**
     * Dismissed at the start of every onActivityResult call; certProgressDialog is reused by
     * requestCertificate.
     */
    ProgressDialog progressDialog = null;
    ProgressDialog certProgressDialog = null;
    ProgressDialog uploadProgressDialog = null;

    /** Result of a certificate request, shown by refreshRunnable: 1010-1013. */
    String resultMessage;
    int resultType;
    /** JavaScript run when a certificate request fails ("errorfunc"; "%s" takes the error). */
    String resultJsFunction;

    public WebPageView(Activity context, View view, int pageId, PageConfig pageConfig) {
        super(context, view, pageId, pageConfig);
        this.activity = context;
        state.pageId = pageId;

        // loadInitParams may pass baseBounds through adjustForToolbar again and sets the fields
        // initLayout reads, so these three steps must keep this order.
        this.baseBounds = addTopSplit(this.baseBounds);

        loadInitParams();
        initLayout();
    }

    @Override
    public void onDataChanged() {
        // Called at the end of initLayout; rebuilds both title buttons from stringFirst and sec,
        // so it needs the views made by createTitleBar.
        updateLeftButton();
        updateRightButton();
    }

    public void onPageTitleChanged(String title) {
        setTitleText(title);

        // Only the configurable page with TYPE 1 applies the stored web text size; other pages
        // just update the title.
        if ((this.pageType == 1) && (state.pageId == 10061)) {
            // The stored value is the decimal text written by saveTextSize, and a negative parse
            // result falls back to 100. 75 maps to SMALLER, 100 to NORMAL, 125 to LARGER, and any
            // other number keeps NORMAL.
            int textSizeValue = QuoteUtils
                    .parseIntOrDefault(DataFile.loadString("DetailWebTextSize"));
            if (textSizeValue < 0) {
                textSizeValue = 100;
            }
            WebSettings.TextSize sizeEnum = WebSettings.TextSize.NORMAL;
            switch (textSizeValue) {
                case 75:
                    sizeEnum = WebSettings.TextSize.SMALLER;
                    break;
                case 100:
                    sizeEnum = WebSettings.TextSize.NORMAL;
                    break;
                case 125:
                    sizeEnum = WebSettings.TextSize.LARGER;

            }
            this.m_vCenterWebView.setWebTextSize(sizeEnum);
        }
    }

    public void saveTextSize(int size) {
        // Stores the size as its decimal text, so 125 is saved as the bytes of "125" and parsed
        // back by onPageTitleChanged.
        byte[] sizeBytes = (new StringBuilder(String.valueOf(size)))
                .toString().getBytes();
        DataFile.saveEncrypted("DetailWebTextSize", sizeBytes);
    }

    @Override
    public void initLayout() {
        // Removing all views first lets initLayout rebuild the page from scratch if it is called
        // again.
        removeAllViews();

        this.barHeight = AppController.getInstance().toViewGroup(this.hostView).topRect
                .getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        AppController.currentActivity.getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);
        m_vHugeContainer = new TztSlindingMenu(getContext());
        m_vHugeContainer.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
                getContentHeight()));
        // The right menu takes nine tenths of the screen width, with the division done first: 1080
        // px gives 108 * 9 = 972, and 1085 px also gives 972.
        m_vHugeContainer.setRightMenuWidth(metrics.widthPixels / 10
                * 9);

        if (this.stringFirst.equals("6") || this.sec.equals("6")) {
            createSecondWebView();

        }

        // sdkUtil exists only from here on, so certificate and signing calls need initLayout to
        // have run.
        this.sdkUtil = new InfosecAndroidSecurity(this.activity);

        createContentView();

        addView(m_vHugeContainer);
        // Button setup runs last because updateLeftButton and updateRightButton use the title bar
        // views created inside createContentView.
        onDataChanged();
    }

    private void createContentView() {
        // 布局
        m_sCenterContainer_class22 = new LinearLayout(getContext());
        m_sCenterContainer_class22.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        m_sCenterContainer_class22.setOrientation(LinearLayout.VERTICAL);
        // COLOR is read as three two-digit hex channels: "3366CC" gives red 0x33 = 51, green 0x66
        // = 102 and blue 0xCC = 204.
        if (!QuoteUtils.isEmptyString(headerColor) && headerColor.length() == 6) {
            int red = Integer.parseInt(headerColor.substring(0, 2), 16);
            int green = Integer.parseInt(headerColor.substring(2, 4), 16);
            int blue = Integer.parseInt(headerColor.substring(4), 16);

            try {
                m_sCenterContainer_class22.setBackgroundColor(Color.rgb(red, green, blue));
            } catch (Exception e) {
                e.printStackTrace();
                m_sCenterContainer_class22.setBackgroundColor(Color.WHITE);
            }
        } else {
            m_sCenterContainer_class22.setBackgroundColor(Color.WHITE);
        }

        // 标题栏
        createTitleBar(m_sCenterContainer_class22);

        // Added after the title bar, so the web view sits below it; weight 1 makes it take the
        // height left over in the vertical container.
        m_vCenterWebView = new TztWebView(getContext());
        m_vCenterWebView.setWebServer(AppController.getInstance().chartPanel);
        LinearLayout.LayoutParams LayoutParamsWeb = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutParamsWeb.weight = 1;
        m_vCenterWebView.setLayoutParams(LayoutParamsWeb);
        // Listeners are attached before loadUrl so that the first load already reports progress,
        // URL actions, audio, certificate and signature requests.
        m_vCenterWebView
                .setTztWebViewClientUrlDealListener(this.mxWebClientDataDealListener);
        m_vCenterWebView
                .setTztWebViewProgressListener(this.mWebViewProgressListener);
        m_vCenterWebView.setOnTouchListener(new PageTouchListener(this));

        m_vCenterWebView.setTztWebViewAudioListener(new AudioListenerImpl(this));
        m_vCenterWebView.setTztWebViewCERRequestListener(new CerRequestHandler(this));
        m_vCenterWebView.setTztWebViewRequestListener(new SignatureRequestHandler(this));
        // Records the start URL in the shared page state before loading it.
        state.currentUrl = startUrl;

        m_vCenterWebView.loadUrl(startUrl);

        m_sCenterContainer_class22.addView(m_vCenterWebView);

        // Type "6" pages get a toolbar with id 1502 below the web view; this is why
        // parseFirstPageParams and parseSecondPageParams adjust baseBounds for a toolbar in that
        // case.
        if (this.stringFirst.equals("6") || this.sec.equals("6")) {
            ToolbarView tabView = new ToolbarView(
                    AppController.currentActivity, AppController.getInstance().toViewGroup(this.hostView), 1502,
                    AppController.getInstance().toViewGroup(this.hostView).toolbarRect, false);
            tabView.setShowTitle(false);
            tabView.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), tabView.getContentHeight()));
            m_sCenterContainer_class22.addView(tabView);
        }

        m_vHugeContainer.setContent(m_sCenterContainer_class22);
    }

    // 创建二级页面
    private void createSecondWebView() {

        m_vLeftFrameChangeWebView = new TztWebView(getContext());
        m_vLeftFrameChangeWebView.setWebServer(AppController.getInstance().chartPanel);
        m_vLeftFrameChangeWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        m_vLeftFrameChangeWebView.setTztWebViewClientUrlDealListener(this.secondUrlDealListener);
        // Loads secondPageUrl only while the view reports an empty URL, so an already loaded menu
        // page is kept.
        if (m_vLeftFrameChangeWebView.getUrl().equals("")) {
            m_vLeftFrameChangeWebView.loadUrl(this.secondPageUrl);
        }

        m_vHugeContainer.setRightMenu(m_vLeftFrameChangeWebView);
    }

    private void createTitleBar(LinearLayout parent) {
        this.titleBar = new LinearLayout(getContext());
        // Gravity 80 is Gravity.BOTTOM and 17 is Gravity.CENTER; the -2 and -1 sizes are
        // WRAP_CONTENT and MATCH_PARENT.
        this.titleBar.setGravity(80);
        this.titleBar.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(),
                this.barHeight));

        this.titleBar.setOrientation(LinearLayout.HORIZONTAL);
        this.titleBar.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                "tzt_titlebarbg"));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        buttonParams.gravity = 17;

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(-2, -2);
        rightParams.gravity = 17;

        this.leftButton = new Button(this.titleBar.getContext());
        this.leftButton.setLayoutParams(buttonParams);
        // All four title controls share leftListener; onTitleButtonClick tells them apart by
        // comparing the clicked view.
        this.leftButton.setOnClickListener(this.leftListener);
        this.leftButton.setTextColor(Color.WHITE);
        this.leftButton.setTextSize(AppController.getInstance().mainFontSize - 2);

        this.leftImage = new ImageView(getContext());
        this.leftImage.setLayoutParams(buttonParams);
        this.leftImage.setOnClickListener(this.leftListener);
        this.leftImage.setVisibility(View.GONE);

        this.rightLayout = ((LinearLayout) LayoutInflater.from(this.titleBar.getContext())
                .inflate(QuoteUtils.getLayoutId(titleBar.getContext(), "rb_rightviewwithcheckbox"), null));
        this.rightLayout.setLayoutParams(rightParams);
        this.rightLayout.setOnClickListener(this.leftListener);

        this.rightImage = new ImageView(getContext());
        this.rightImage.setLayoutParams(rightParams);
        this.rightImage.setOnClickListener(this.leftListener);
        this.rightImage.setVisibility(View.GONE);

        this.titleText = new TextView(this.titleBar.getContext());
        // The title starts at content width minus the search-button and back-button widths, and
        // weight 1 then lets it fill whatever space the buttons leave.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                getContentWidth() - (TitleBarView.searchButtonWidth + TitleBarView.navBarBackWidth),
                -1);
        titleParams.weight = 1;
        this.titleText.setLayoutParams(titleParams);

        this.titleText.setGravity(17);

        // Child order fixes the bar layout: left pair, title, right pair.
        this.titleBar.addView(this.leftButton);
        this.titleBar.addView(this.leftImage);
        this.titleBar.addView(this.titleText);
        this.titleBar.addView(this.rightLayout);
        this.titleBar.addView(this.rightImage);

        // With a null parent the bar is added directly to this view instead of a container.
        if (parent == null) {
            addView(this.titleBar);
        } else {
            parent.addView(this.titleBar);
        }

        // The bar is hidden but still built, so title and button updates keep working when
        // showNavBar is 0.
        if (this.showNavBar == 0) {
            this.titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBack() {
        // An open side menu takes the back press first; then the web history; only when neither
        // applies does the page store its go-back-on-load method and leave through the base class.
        if (m_vHugeContainer.isLeftMenuOpen()) {
            m_vHugeContainer.showLeftMenu();
            return;
        } else if (m_vHugeContainer.isRightMenuOpen()) {
            m_vHugeContainer.showRightMenu();
            return;
        }

        if (m_vCenterWebView.canGoBack()) {
            m_vCenterWebView.goBack();
            // Refreshes the title because the page shown after goBack has its own title.
            setTitleText(m_vCenterWebView.getTitle());
        } else {
            // onFocusChanged reads this setting back and passes it to GoBackOnLoad when a web page
            // regains focus with no pending script.
            QuoteUtils.writeSetting("PARAM_AJAXGOBACKONLOAD_PARAM", m_vCenterWebView.getGoBackOnLoadMethod());
            super.onBack();
        }
    }

    /**
     * Leaves the page at once, skipping the side-menu and web-history steps of onBack; title code
     * "11" uses it.
     */
    public void goBackToHost() {
        super.onBack();
    }

    @Override
    public void onFocusChanged(boolean shown) {
        // Nothing is replayed while a side menu is open; in that case only the title is refreshed
        // at the end.
        if (!m_vHugeContainer.isRightMenuOpen()
                && !m_vHugeContainer.isLeftMenuOpen()) {
            if (m_vCenterWebView != null
                    && !QuoteUtils.isEmptyString(this.pendingJs)) {
                switch (state.pageId) {
                    case 10061:
                        // A GOTO_QUERYSTOCK target runs only with both account and option login,
                        // but it is cleared either way, so a cancelled login does not replay it
                        // later.
                        if (hasPendingJs) {
                            if (AppController.hasAccount && AppController.optionLoggedIn) {
                                m_vCenterWebView.loadUrl(this.pendingJs);
                            }
                            this.pendingJs = "";
                            hasPendingJs = false;
                            return;
                        }
                        // A pendingJs containing "($stockcode)" past index 0 gets stock code and
                        // name from the PARAM_ACTIONPAGETYPE_PARAM setting split on "&", with
                        // missing values becoming "". For example "show(($stockcode))" with
                        // STOCKCODE=600000 becomes "javascript:show(600000)".
                        String actionPageType = QuoteUtils.readSetting("PARAM_ACTIONPAGETYPE_PARAM", true);
                        if (pendingJs.indexOf("($stockcode)") > 0) {
                            Map ParamsMap = new HashMap<String, String>();

                            ParamsMap.clear();
                            QuoteUtils.parseGridXml(actionPageType, null,
                                    ParamsMap, "&", true);

                            pendingJs = pendingJs.replace("($stockcode)", ParamsMap.get("STOCKCODE") == null ? "" : (String) ParamsMap.get("STOCKCODE"));
                            pendingJs = pendingJs.replace("($stockname)", ParamsMap.get("STOCKNAME") == null ? "" : (String) ParamsMap.get("STOCKNAME"));

                            m_vCenterWebView
                                    .loadUrl("javascript:" + pendingJs);
                        } else {
                            // The last action code picks the condition: 10090 needs an account
                            // (otherwise the go-back-on-load method runs instead), 10092 needs
                            // option login, 10093 needs either, and any other code runs
                            // unconditionally.
                            switch (this.actionType) {
                                case 10090:
                                    if (AppController.hasAccount) {
                                        m_vCenterWebView.loadUrl(this.pendingJs);
                                    } else {
                                        m_vCenterWebView.GoBackOnLoad(QuoteUtils.readSetting("PARAM_AJAXGOBACKONLOAD_PARAM", true));
                                    }
                                    break;
                                case 10092:
                                    if (AppController.optionLoggedIn) {
                                        m_vCenterWebView.loadUrl(this.pendingJs);
                                    }
                                    break;
                                case 10093:
                                    if (AppController.optionLoggedIn || AppController.hasAccount) {
                                        m_vCenterWebView.loadUrl(this.pendingJs);
                                    }
                                    break;
                                default:
                                    m_vCenterWebView.loadUrl(this.pendingJs);
                                    break;
                            }
                        }
                        break;
                    // These page ids replay only with an account; every other page id drops the
                    // pending script unused.
                    case 50501:
                    case 50521:
                        if (AppController.hasAccount) {
                            m_vCenterWebView.loadUrl(this.pendingJs);
                        }
                        break;
                    default:
                        break;
                }
                // Cleared for every page id, whether or not the script ran.
                this.pendingJs = "";
                return;
            }
            // With no pending script, re-runs the go-back-on-load method stored by onBack.
            if (m_vCenterWebView != null) {
                m_vCenterWebView.GoBackOnLoad(QuoteUtils.readSetting("PARAM_AJAXGOBACKONLOAD_PARAM", true));
            }
        }

        if (m_vCenterWebView != null)
            setTitleText(m_vCenterWebView.getTitle());
    }

    /**
     * Static forwarder that lets helper objects holding a WebPageView reach the package-private
     * handleUrlAction.
     */
    static boolean dispatchUrlAction(WebPageView webPageView, int actionType, String otherParams, Map params, TztWebView webview) {
        return webPageView.handleUrlAction(actionType, otherParams, params, webview);
    }

    /**
     * Returns true when the action is consumed here; CLOSE_DIALOG and unknown codes return false.
     * actionType is recorded before the switch, so even an unhandled code changes how
     * onFocusChanged later replays pendingJs.
     */
    boolean handleUrlAction(int actionType, String OtherParams, Map params, TztWebView webview) {
        String url;

        this.actionType = actionType;
        switch (actionType) {
            case ACTION_NTOPT:
                url = (String) params.get("url");
                if (!AppController.optionLoggedIn
                        && !AppController.hasAccount) {
                    this.pendingJs = "";
                    // The parked target is the url parameter if present, else "javascript:" plus
                    // jsfuncname; with no url and jsfuncname "refresh()" it becomes
                    // "javascript:refresh()".
                    this.pendingJs = (String) params.get("url");
                    if (QuoteUtils.isEmptyString(this.pendingJs)) {
                        this.pendingJs = (String) params.get("jsfuncname");
                        this.pendingJs = "javascript:" + this.pendingJs;
                    }
                    // The action code goes to setItemChecked; on return, onFocusChanged runs the
                    // parked target under the rule for code 10093.
                    setItemChecked(ACTION_NTOPT, true);
                } else {
                    if (QuoteUtils.isEmptyString(url)) {
                        url = "javascript:" + (String) params.get("jsfuncname");
                    }
                    webview.loadUrl(url);
                }
                return true;
            case ACTION_OPT:
                url = (String) params.get("url");
                if (AppController.optionLoggedIn) {
                    if (QuoteUtils.isEmptyString(url)) {
                        url = "javascript:" + (String) params.get("jsfuncname");
                    }
                    webview.loadUrl(url);
                } else {
                    this.pendingJs = "";
                    this.pendingJs = (String) params.get("url");
                    if (QuoteUtils.isEmptyString(this.pendingJs)) {
                        this.pendingJs = (String) params.get("jsfuncname");
                        this.pendingJs = "javascript:" + this.pendingJs;
                    }
                    setItemChecked(ACTION_OPT, true);
                }
                return true;
            case GOTO_QUERYSTOCK:
                url = (String) params.get("url");
                if (QuoteUtils.isEmptyString(url)) {
                    url = "javascript:" + (String) params.get("jsfuncname");
                }
                // Three outcomes: both logins run the target now; no option login parks it, raises
                // both tip flags and requests code 10092; option login without an account parks
                // it, sets the purchase redirect and requests code 10090.
                if (AppController.optionLoggedIn && AppController.hasAccount) {
                    webview.loadUrl(url);
                } else if (!AppController.optionLoggedIn) {
                    hasPendingJs = true;
                    this.pendingJs = url;
                    LoginPage.tipsFlag = true;
                    WeakLoginLayout.tipsPending = true;
                    setItemChecked(ACTION_OPT, true);
                } else {
                    hasPendingJs = true;
                    this.pendingJs = url;
                    LoginPanel.purchaseRedirect = true;
                    setItemChecked(ACTION_NTLOGIN, true);
                }
                return true;
            case ACTION_NTLOGIN:
                String loginKind = (String) params.get("loginkind");
                String loginType = (String) params.get("logintype");
                String url0 = (String) params.get("url");

                if (AppController.hasAccount) {
                    if (QuoteUtils.isEmptyString(url0)) {
                        url0 = "javascript:" + (String) params.get("jsfuncname");
                    }
                    webview.loadUrl(url0);
                    return true;
                } else {
                    this.pendingJs = "";
                    this.pendingJs = (String) params.get("url");
                    if (QuoteUtils.isEmptyString(this.pendingJs)) {
                        this.pendingJs = (String) params.get("jsfuncname");
                        this.pendingJs = "javascript:" + this.pendingJs;
                    }
                    // An empty logintype becomes "1", and with logintype "1" an empty loginkind
                    // also becomes "1"; with neither given, "loginkind=1" is written to
                    // PARAM_ACTIONPAGETYPE_PARAM before the login request.
                    if (QuoteUtils.isEmptyString(loginType)) {
                        loginType = "1";
                    }
                    if (loginType.equals("1") && QuoteUtils.isEmptyString(loginKind)) {
                        loginKind = "1";
                    }
                    QuoteUtils.writeSetting("PARAM_ACTIONPAGETYPE_PARAM",
                            "loginkind=" + loginKind);
                    setItemChecked(ACTION_NTLOGIN, true);
                    return true;
                }
            case CLOSE_DIALOG:
                this.pendingJs = "";
                // Only parks the script for the next focus change and returns false.
                this.pendingJs = "javascript:" + (String) params.get("jsfuncname");
                return false;
            case LOG_OUT:
                // Dialog 941 only informs; dialog 945 asks for confirmation, and onScrolled
                // performs the logout when 945 is answered.
                if (AppController.getInstance().isLoginRequired()) {
                    showDialog2(941, "", "当前没有账号登录!", 1);
                } else {
                    showDialog2(945, "", "确定要退出当前帐号?", 5);
                }
                return true;
            case GOTO_THEMEXINGU:
                // Both GPS placeholders in the url parameter are replaced with the stored
                // coordinates before loading it in the main web view.
                url = ((String) params.get("url"))
                        .replace("($tztgpsx)", String.valueOf(AppController.gpsX))
                        .replace("($tztgpsy)", String.valueOf(AppController.gpsY));
                m_vCenterWebView.loadUrl(url);
                return true;
        }
        return false;
    }

    private void loadInitParams() {
        // Reads the parameter string left in PARAM_HTTPSERVER_PARAM, which onTitleButtonClick
        // writes for id 10061; an empty string keeps every default, and only page ids 10061 and
        // 10062 parse it.
        String str = QuoteUtils.readSetting("PARAM_HTTPSERVER_PARAM", true);

        if (!QuoteUtils.isEmptyString(str)) {
            switch (state.pageId) {
                case 10061: {
                    new HashMap<String, String>().clear();
                    Map ParamsMap = TztWebViewDealUrlData.onDealParamsWithAction(
                            state.pageId, str);
                    if (ParamsMap.size() > 0) {
                        Map upperMap = new HashMap<String, String>();
                        upperMap.clear();

                        // Keys are upper-cased and values URL-decoded, so the lookups below can
                        // use fixed uppercase names whatever case the source used; "url=%2Fa.htm"
                        // becomes URL mapped to "/a.htm".
                        for (Map.Entry entry : (Set<Map.Entry>) ParamsMap.entrySet()) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            upperMap.put(key.toUpperCase(), Uri.decode(value));
                        }

                        ParamsMap.clear();

                        ParamsMap = upperMap;
                    }

                    // 背景颜色
                    String option = (String) ParamsMap.get("COLOR");
                    headerColor = option;

                    option = ((String) ParamsMap.get("FULLSCREEN"));
                    int fullScreen = 0;
                    // A present but unparseable FULLSCREEN (negative result) counts as 1, and 1
                    // passes baseBounds through adjustForToolbar.
                    if (!QuoteUtils.isEmptyString(option)) // 是否全屏
                    {
                        fullScreen = QuoteUtils.parseIntOrDefault(option);
                        if (fullScreen < 0) {
                            fullScreen = 1;
                        }

                    }
                    if (fullScreen == 1) {
                        this.baseBounds = adjustForToolbar(true, this.baseBounds);
                    }

                    String navBarValue = ((String) ParamsMap
                            .get("SHOWNAVIGATIONBAR"));

                    // 0 hides the navigation bar; any other parsed number shows it.
                    if (!QuoteUtils.isEmptyString(navBarValue)) {
                        this.showNavBar = QuoteUtils.parseIntOrDefault(navBarValue);
                        if (this.showNavBar != 0)
                            this.showNavBar = 1;
                    }

                    option = (String) ParamsMap.get("URL");

                    if (!QuoteUtils.isEmptyString(option)) {
                        startUrl = option;
                    }

                    // The observer is registered on the SMS URI including descendants, and only
                    // for start URLs containing "sjkh".
                    if (option != null && option.contains("sjkh")) {
                        smsObserver = new SmsContentObserver(this, activity, null);
                        activity.getContentResolver().registerContentObserver(smsUri, true, smsObserver);
                    }

                    option = (String) ParamsMap.get("TYPE");

                    // A negative parse result leaves pageType at 0.
                    if (!QuoteUtils.isEmptyString(option)) {
                        pageType = QuoteUtils.parseIntOrDefault(option);
                        if (pageType < 0) {
                            pageType = 0;
                        }
                    }

                    option = (String) ParamsMap.get("SECONDURL");

                    if (!QuoteUtils.isEmptyString(option)) {
                        secondStartUrl = option;
                    }

                    // Button parameters are parsed last from the same upper-cased map and may
                    // adjust baseBounds again.
                    parseFirstPageParams(ParamsMap);
                    parseSecondPageParams(ParamsMap);
                    break;
                }
                case GOTO_THEMEXINGU: {
                    Map params = new HashMap<String, String>();
                    params.clear();
                    // Page 10062 splits on "&&" and takes only URL, which it also saves as
                    // PARAM_HTTPServer.
                    QuoteUtils.parseGridXml(str, null, params, "&&", true);

                    String httpUrl = (String) params.get("URL");
                    if ((httpUrl != null) && (httpUrl.length() > 0)) {
                        QuoteUtils.writeSetting("PARAM_HTTPServer", httpUrl);
                        this.startUrl = httpUrl;
                    }
                    break;
                }
            }

        }
    }

    public void parseFirstPageParams(Map ParamsMap) {
        String firstPageUrl = "";
        String tmpstr = (String) ParamsMap.get("FIRSTTYPE");
        if (tmpstr == null || tmpstr.length() <= 0)
            tmpstr = "10";

        this.stringFirst = tmpstr;

        tmpstr = (String) ParamsMap.get("FIRSTURL");
        if (tmpstr == null || tmpstr.length() <= 0) {
            tmpstr = (String) ParamsMap.get("FIRSTJSFUNCNAME");
            if (tmpstr != null && tmpstr.length() > 0) {
                tmpstr = "javascript:" + tmpstr;
            } else {
                tmpstr = (String) ParamsMap.get("FIRSTSYSFUNCTION");
                if (tmpstr != null && tmpstr.length() > 0
                        && !tmpstr.startsWith("http://action:")) {
                    tmpstr = "http://action:" + tmpstr;
                }
            }
        }

        firstPageUrl = tmpstr;
        if (!QuoteUtils.isEmptyString(firstPageUrl)
                && firstPageUrl.startsWith("/")) {
            firstPageUrl = LocalHttpServer.getRootPath() + firstPageUrl;
        }
        this.firstPageUrl = firstPageUrl;

        this.firstText = (String) ParamsMap.get("FIRSTTEXT");

        if (this.stringFirst.equals("6")) {
            this.baseBounds = adjustForToolbar(true,
                    this.baseBounds);
        }

    }

    public void parseSecondPageParams(Map ParamsMap) {

        // Same fallback chain as parseFirstPageParams, except that SECONDTYPE falls back to TYPE
        // and then "0".
        String tmpstr = (String) ParamsMap.get("SECONDTYPE");
        if (tmpstr == null || tmpstr.length() <= 0) {
            tmpstr = (String) ParamsMap.get("TYPE");
            if (tmpstr == null || tmpstr.length() <= 0) {
                tmpstr = "0";
            }
        }
        this.sec = tmpstr;

        tmpstr = (String) ParamsMap.get("SECONDURL");
        if (tmpstr == null || tmpstr.length() <= 0) {
            tmpstr = (String) ParamsMap.get("SECONDJSFUNCNAME");
            if (tmpstr != null && tmpstr.length() > 0) {
                tmpstr = "javascript:" + tmpstr;
            } else {
                tmpstr = (String) ParamsMap.get("SECONDSYSFUNCTION");
                if (tmpstr != null && tmpstr.length() > 0
                        && !tmpstr.startsWith("http://action:")) {
                    tmpstr = "http://action:" + tmpstr;
                }
            }
        }
        this.secondPageUrl = tmpstr;
        if (!QuoteUtils.isEmptyString(this.secondPageUrl)
                && this.secondPageUrl.startsWith("/")) {
            this.secondPageUrl = (LocalHttpServer.getRootPath() + this.secondPageUrl);
        }
        this.secondText = (String) ParamsMap.get("SECONDTEXT");
        this.secondTitle = (String) ParamsMap.get("SECONDTITLE");
        this.selectedFlag = (String) ParamsMap.get("SECONDSELECTED");

        // Both checkbox scripts are stored with the "javascript:" prefix so they can be passed
        // straight to loadUrl.
        tmpstr = (String) ParamsMap.get("SECONDJSSELECTED");
        this.secondJsSelected = ("javascript:" + tmpstr);

        tmpstr = (String) ParamsMap.get("SECONDJSUNSELECTED");
        this.secondJsUnselected = ("javascript:" + tmpstr);
        if (this.sec.equals("6")) {

            this.baseBounds = adjustForToolbar(true,
                    this.baseBounds);
        }

    }

    public void updateLeftButton() {
        String leftTag = "";
        String leftText;
        int leftId;
        int leftBtnId;

        // Each code selects a drawable, an action id and a caption; a code outside the listed
        // values gives no caption, action id 0 and drawable 0.
        switch (QuoteUtils.parseIntOrDefault(this.stringFirst)) {
            case 0:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzttitlewebquerystock");
                leftBtnId = 1107;
                leftText = "";
                break;
            case 1:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzttitlewebtextsize");
                leftBtnId = 1522;
                leftText = "";
                break;
            case 2:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10061;
                leftText = "订阅";
                break;
            case 3:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10061;
                leftText = "编辑";
                break;
            case 4:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10061;
                leftText = "我要开户";
                break;
            case 5:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10320;
                leftText = "在线客服";
                break;
            case 6:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10061;
                leftText = "筛选";
                break;
            case 9:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_navbargonebg");
                leftBtnId = 0;
                leftText = "";
                break;
            case 10:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg");
                leftBtnId = 0;
                leftText = "";
                break;
            case 11:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 0;
                leftText = "退出";
                break;
            case 15:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 10061;
                leftText = "查看地图";
                break;
            case 16:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftBtnId = 0;
                leftText = "一键清除";
                break;
            case 98:
                // Code 98 uses firstText as a drawable name, falling back to "askformore"; code 99
                // shows firstText as the caption.
                leftId = QuoteUtils.getDrawableId(getContext(), this.firstText);
                if (leftId == 0) {
                    leftId = QuoteUtils.getDrawableId(getContext(), "askformore");
                }
                leftText = "";
                leftBtnId = 0;
                break;
            case 99:
                leftId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                leftText = this.firstText;
                leftBtnId = 0;
                break;
            case 100:
            default:
                leftText = "";
                leftBtnId = 0;
                leftId = 0;
                break;

        }
        // A caption shows the text button with 8 dp side and 5 dp vertical margins; no caption
        // shows the image with the selected drawable instead.
        if (!QuoteUtils.isEmptyString(leftText)) {
            this.leftImage.setVisibility(View.GONE);
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setBackgroundResource(leftId);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
            if (leftText == null || leftText.length() <= 0) {
                layoutParam.setMargins(0, 0, 0, 0);
            } else {
                layoutParam.setMargins(AppController.getInstance().dpToPixels(8), AppController.getInstance().dpToPixels(5), AppController.getInstance().dpToPixels(8), AppController.getInstance().dpToPixels(5));
            }
            this.leftButton.setText(leftText);
        } else {
            this.leftImage.setImageResource(leftId);
            this.leftImage.setVisibility(View.VISIBLE);
            this.leftButton.setVisibility(View.GONE);
        }
        if (this.firstPageUrl == null || this.firstPageUrl.equals("")) {
            this.firstPageUrl = ("http://action:" + leftBtnId);
        }

        // Action and script targets are used as the tag unchanged; any other URL is wrapped, so
        // code "2" with target U gives "ANDROIDPAGETYPE=10061&&TYPE=9&&FULLSCREEN=1&&URL=U", which
        // onTitleButtonClick splits on "&&".
        if ((this.firstPageUrl.startsWith("http://action:"))
                || (this.firstPageUrl.startsWith("javascript:"))) {
            this.leftButton.setTag(this.firstPageUrl);
            this.leftImage.setTag(this.firstPageUrl);
        } else {
            leftTag = "ANDROIDPAGETYPE=" + leftBtnId
                    + "&&TYPE=9&&FULLSCREEN=1&&URL=" + this.firstPageUrl;
            this.leftButton.setTag(leftTag);
            this.leftImage.setTag(leftTag);
        }
    }

    public void updateRightButton() {
        String rightTag = "";
        String rightText;
        // The starting drawable survives the default branch, so unknown right codes still get this
        // image, unlike the left side, which gets 0.
        int rightId = QuoteUtils.getDrawableId(getContext(), "tzt_navbargonebg");
        int rightType = QuoteUtils.parseIntOrDefault(this.sec);
        int rightBtnId;
        switch (rightType) {
            case 0:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzttitlewebquerystock");
                rightBtnId = 1107;
                rightText = "";
                break;
            case 1:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzttitlewebtextsize");
                rightBtnId = 1522;
                rightText = "";
                break;
            case 2:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10061;
                rightText = "订阅";
                break;
            case 3:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10061;
                rightText = "编辑";
                break;
            case 4:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10061;
                rightText = "我要开户";
                break;
            case 5:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10320;
                rightText = "在线客服";
                break;
            case 6:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10061;
                rightText = "筛选";
                break;
            case 9:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_navbargonebg");
                rightText = "";
                rightBtnId = 0;
                break;
            case 10:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg");
                rightText = "";
                rightBtnId = 0;
                break;
            case 11:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightText = "退出";
                rightBtnId = 0;
                break;
            case 15:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightBtnId = 10061;
                rightText = "查看地图";
                break;
            case 16:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightText = "一键清除";
                rightBtnId = 0;
                break;
            case 98:
                rightId = QuoteUtils.getDrawableId(getContext(), this.secondText);
                if (rightId == 0) {
                    rightId = QuoteUtils.getDrawableId(getContext(), "askformore");
                }
                rightText = "";
                rightBtnId = 0;
                break;
            case 99:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightText = this.secondText;
                rightBtnId = 0;
                break;
            case 100:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg");
                rightText = this.secondTitle;
                rightBtnId = 0;
                break;
            // Code 100 shows secondTitle beside a checkbox; code 101 is the only code mapped to
            // action id 50502.
            case 101:
                rightId = QuoteUtils.getDrawableId(getContext(), "tzttitlewebquerystock");
                rightBtnId = 50502;
                rightText = "";
                break;
            default:
                rightBtnId = 0;
                rightText = "";
                break;
        }

        if (!QuoteUtils.isEmptyString(rightText)) {
            this.rightImage.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.VISIBLE);
            // Only code 100 shows the checkbox, drawn from selectedFlag; other captions only set
            // the tip text.
            if (rightType == 100) {
                ImageView checkbox = (ImageView) rightLayout.findViewById(R.id.checkbox);
                checkbox.setVisibility(View.VISIBLE);
                TextView tipText = (TextView) rightLayout.findViewById(R.id.tiptext);
                tipText.setText(rightText);
                if ("false".equals(selectedFlag)) {
                    checkbox.setBackgroundResource(R.drawable.rb_titleright_unsel);
                } else {
                    checkbox.setBackgroundResource(R.drawable.rb_titleright_sel);
                }
            } else {
                TextView tipText = (TextView) rightLayout.findViewById(R.id.tiptext);
                tipText.setText(rightText);
            }

        } else {
            this.rightImage.setImageResource(rightId);
            this.rightImage.setVisibility(View.VISIBLE);
            this.rightLayout.setVisibility(View.GONE);

        }

        // Same default target and tag wrapping as updateLeftButton, using secondPageUrl and
        // rightBtnId.
        if (this.secondPageUrl == null || this.secondPageUrl.equals("")) {
            this.secondPageUrl = "http://action:" + rightBtnId;
        }

        if ((this.secondPageUrl.startsWith("http://action:"))
                || (this.secondPageUrl.startsWith("javascript:"))) {
            this.rightLayout.setTag(this.secondPageUrl);
            this.rightImage.setTag(this.secondPageUrl);
        } else {
            rightTag = "ANDROIDPAGETYPE=" + rightBtnId
                    + "&&TYPE=9&&FULLSCREEN=1&&URL=" + this.secondPageUrl;

            this.rightLayout.setTag(rightTag);
            this.rightImage.setTag(rightTag);
        }

    }

    public void onTitleButtonClick(View view) {
        // bType 1 means a left control and 2 a right one; any other view keeps code "10" and
        // therefore acts as back.
        String leftTag = "10";
        int bType = 0;
        if ((view == this.leftButton) || (view == this.leftImage)) {
            leftTag = this.stringFirst;
            bType = 1;
        } else if ((view == this.rightLayout)
                || (view == this.rightImage)) {
            leftTag = this.sec;
            bType = 2;
        }

        // "10" goes back through onBack, "11" leaves through goBackToHost, and "100" toggles the
        // checkbox; other codes are dispatched through the control's tag.
        if (leftTag.equals("10")) {

            onBack();
        } else if (leftTag.equals("11")) {
            goBackToHost();
        } else if (leftTag.equals("100")) {
            // "false" runs the selected script and switches the flag to "true"; any other value,
            // null included, runs the unselected script and switches it to "false".
            if ("false".equals(this.selectedFlag)) {
                this.m_vCenterWebView.loadUrl(this.secondJsSelected);
                this.selectedFlag = "true";

                ImageView checkbox = (ImageView) rightLayout.findViewById(R.id.checkbox);
                checkbox.setBackgroundResource(R.drawable.rb_titleright_sel);
            } else {
                this.m_vCenterWebView.loadUrl(this.secondJsUnselected);
                this.selectedFlag = "false";

                ImageView checkbox = (ImageView) rightLayout.findViewById(R.id.checkbox);
                checkbox.setBackgroundResource(R.drawable.rb_titleright_unsel);
            }
        } else {
            // The tag was set by updateLeftButton or updateRightButton and is split on "&&" to
            // find ANDROIDPAGETYPE and URL.
            String url = (String) view.getTag();

            if ((!QuoteUtils.isEmptyString(url))) {
                Map ParamsMap = new HashMap<String, String>();
                ParamsMap.clear();
                QuoteUtils.parseGridXml(url, null, ParamsMap, "&&", true);

                // For script tags the stored target, which equals the tag, is loaded in the main
                // web view.
                if (url.startsWith("javascript:")) {
                    if (bType == 1) {
                        m_vCenterWebView.loadUrl(this.firstPageUrl);
                        Logger.log("wn", new StringBuilder("newweblayout加载了: ").append(url).toString());
                    } else if (bType == 2) {
                        m_vCenterWebView.loadUrl(this.secondPageUrl);
                    }
                } else if (!AppController.getInstance().toViewGroup(
                        this.hostView).handleAction(this, 0, url)) {
                    // Reached only when the host view group's handleAction has not consumed the
                    // tag.
                    if (ParamsMap.get("ANDROIDPAGETYPE") != null) {
                        int i = QuoteUtils
                                .parseIntOrDefault((String) ParamsMap
                                        .get("ANDROIDPAGETYPE"));
                        switch (i) {
                            // Type 0 loads the wrapped target URL in the main web view.
                            case 0:
                                if (bType == 1) {
                                    m_vCenterWebView.loadUrl(this.firstPageUrl);
                                } else if (bType == 2) {
                                    m_vCenterWebView.loadUrl(this.secondPageUrl);
                                }
                                break;
                            case 1522:
                                AppController.getInstance().showPopupDefault(1522,
                                        this.hostView, null,
                                        AppController.getInstance().toViewGroup(
                                                this.hostView));
                                break;
                            case 10061:
                                // For pageType 6 or 7 the button opens the right menu and loads
                                // the tag's URL there if the menu page is still empty.
                                if ((this.pageType == 6) || (this.pageType == 7)) {
                                    m_vHugeContainer.showRightMenu();
                                    if (m_vLeftFrameChangeWebView.getUrl().equals("")) {
                                        m_vLeftFrameChangeWebView.loadUrl((String) ParamsMap.get("URL"));
                                    }

                                    break;
                                } else {
                                    // Drops the first 23 characters, the length of
                                    // "ANDROIDPAGETYPE=10061&&" (the lowercase literal serves only
                                    // for its length), and stores the rest, such as
                                    // "TYPE=9&&FULLSCREEN=1&&URL=U", as PARAM_HTTPSERVER_PARAM,
                                    // the setting loadInitParams reads for page id 10061.
                                    String httpParam = url.substring("androidpagetype=10061&&".length());

                                    QuoteUtils.writeSetting(
                                            "PARAM_HTTPSERVER_PARAM",
                                            httpParam);

                                    // A MyScrollView is unwrapped to its content before the
                                    // current view is cast to FormEvents and asked to check item
                                    // 10061.
                                    View currentView = ((PhoneViewGroup) this.hostView).currentView;
                                    if ((currentView instanceof MyScrollView)) {
                                        currentView = ((MyScrollView) currentView).content;
                                    }

                                    if (currentView != null) {
                                        ((FormEvents) currentView).setItemChecked(i, true);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }
            }


        }
    }

    @Override
    public void onScrolled(int messageCode, int messageType) {
        // Handles dialog answers: type 23 with 945 confirms the logout requested by LOG_OUT, pops
        // history to "1035", unchecks 1035 and shows notice 941; 3413 leaves through the base
        // class; 10002 and 1105 go back through onBack.
        if (messageType == 23) {
            if (messageCode == 945) {
                AppController.getInstance().logout(2128, this, 2128, true);
                AppController.getInstance().toViewGroup(this.hostView).actionHelper
                        .popPagesTo(AppController.getInstance().toViewGroup(hostView).actionHelper.getHistory(),
                                "1035", false);

                setItemChecked(1035, false);
                showDialog2(941, "", "账号已经成功退出!", 1);
            } else if (messageCode == 3413) {
                super.onBack();
            } else if (messageCode == 10002 || messageCode == 1105) {
                this.onBack();
            }
        } else if (messageType == 4 && messageCode == 945) {
            //退出后的动作
            AppController.getInstance().logout(2128, this, 2128, true);
            AppController.getInstance().toViewGroup(this.hostView).actionHelper.popPagesTo(AppController.getInstance().toViewGroup(hostView).actionHelper.getHistory(), "1035", false);
            AppController.setPendingResult(1035);
            setItemChecked(2050, false);
        }
    }

    public void setTitleText(String title) {
        if (title != null && ((title.startsWith("127.0.0.1"))
                || (title.startsWith("http://127.0.0.1")))) {
            title = "";
        }

        if ((title == null) || (title.length() <= 0))
            return;
        // A title containing the four characters backslash, r, backslash, n after index 0 is split
        // into two lines: the first in colour -986896 at 35 px, the rest in grey 218,218,218 at 30
        // px, with a two-line minimum. "Quote\r\nDetail" shows "Quote" above "Detail".
        if (title.indexOf("\\r\\n") > 0) {
            title = title.replace("\\r\\n", "\r\n");
            int titleColor = Color.rgb(218, 218, 218);
            SpannableString msp = new SpannableString(title);
            msp.setSpan(new ForegroundColorSpan(-986896), 0,
                    title.indexOf("\r\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new ForegroundColorSpan(titleColor), title.indexOf("\r\n"),
                    title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new AbsoluteSizeSpan(35), 0, title.indexOf("\r\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new AbsoluteSizeSpan(30), title.indexOf("\r\n"),
                    title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.titleText.setText(msp);
            this.titleText.setMinLines(2);
        } else {
            // A single line uses the same colour as the first line of the split form and the main
            // font size plus 2.
            this.titleText.setTextColor(-986896);
            this.titleText.setTextSize(AppController.getInstance().mainFontSize + 2);
            this.titleText.setText(title);
            this.titleText.setMinLines(1);
        }
    }

    public Map getUrlParams(String source, String separator) {
        // Returns a new map on every call, filled by GetMapValue with the given separator.
        Map map = new HashMap<String, String>();
        map.clear();

        TztDealSystemView.GetMapValue(source, null, map, separator, false);
        return map;
    }

    public void openCamera(boolean flag) {
        if (flag) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String sdState = Environment.getExternalStorageState();
            //判断SD卡是否可用
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                // A timestamped file is passed as EXTRA_OUTPUT so the camera writes the full-size
                // image there; onActivityResult reads it back from cameraPhotoPath.
                this.cameraPhotoPath = createPhotoPath();
                Uri uri = Uri.fromFile(new File(this.cameraPhotoPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                if (flag) {
                    intent.putExtra("camerasensortype", 2);
                }

                intent.putExtra("android.intent.extra.screenOrientation", 1);
            } else {
                // Without mounted storage there is no output file, so onActivityResult decodes the
                // intent's returned data instead.
                this.cameraPhotoPath = "";
            }
            System.gc();
            activity.startActivityForResult(intent, CAMERA_RESULT);

        } else {
            // The in-app camera gets the directory and file name prepared by createIdCardPath and
            // shows certFileName as its message; both branches report CAMERA_RESULT.
            this.cameraPhotoPath = createIdCardPath();
            Intent intent = new Intent(activity, MyCameraActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", photoDir);
            bundle.putString("filename", photoFileName);
            bundle.putString("showmsg", certFileName);
            intent.putExtras(bundle);
            System.gc();
            activity.startActivityForResult(intent, CAMERA_RESULT);
        }


    }

    public String createPhotoPath() {
        // Creates only one directory level, and names the file with the pattern
        // yyyy-MM-dd_HH-mm-ss plus ".jpeg", so two shots in the same second share a path.
        String vPhotoPath = Environment.getExternalStorageDirectory() + "/ZllcHtsc";
        File vPhotoDir = new File(vPhotoPath);
        if (!vPhotoDir.exists()) {
            vPhotoDir.mkdir();
        }
        //用日期简单地命名：
        Date date = new Date();
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        vPhotoPath = vPhotoPath + "/" + dateformat1.format(date) + ".jpeg";
        return vPhotoPath;
    }

    public String createIdCardPath() {
        // Uses a fixed file in internal storage and deletes any earlier copy, so the later decode
        // reads only the new shot; it also splits the path into photoDir (with trailing slash) and
        // photoFileName for MyCameraActivity.
        String vPhotoPath = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/htscKH";
        File vPhotoDir = new File(vPhotoPath);
        if (!vPhotoDir.exists()) {
            vPhotoDir.mkdir();
        }
        vPhotoPath = vPhotoPath + "/idcard" + ".jpeg";
        File file = new File(vPhotoPath);
        if (file.exists()) {
            file.delete();
        }
        photoDir = vPhotoPath;
        int lastIndex = photoDir.lastIndexOf("/");
        photoDir = photoDir.substring(0, lastIndex + 1);
        photoFileName = "idcard" + ".jpeg";
        return vPhotoPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The progress dialog is dismissed for every result; non-OK results do nothing else.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_RESULT) {
                Bitmap vBitMap = null;
                // Source order: the file at cameraPhotoPath, then the "data" bitmap in the extras
                // when storage is mounted, then the path of the intent's data URI.
                if (this.cameraPhotoPath != null && this.cameraPhotoPath.length() > 0) {
                    vBitMap = decodeBitmapFile(this.cameraPhotoPath, null);
                } else if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Object obj = bundle.get("data");
                        if (obj != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            vBitMap = (Bitmap) obj;
                        }
                    } else {
                        if (intent.getData() != null) {
                            String filePath = intent.getData().getPath();
                            if (filePath != null) {
                                vBitMap = decodeBitmapFile(filePath, null);
                            }
                        }
                    }
                }
                // Scales to 640 px wide, saves under saveKey, frees the bitmap, notifies the page,
                // then deletes the photo file.
                if (vBitMap != null) {
                    vBitMap = scaleBitmap(vBitMap, 640);
                    saveBitmap(vBitMap, saveKey);
                    vBitMap.recycle();
                    if (frontCallback != null) {
                        m_vCenterWebView.loadUrl("javascript:" + frontCallback);
                    } else {
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix);
                    }
                    if (cameraPhotoPath != null) {
                        File file = new File(cameraPhotoPath);
                        if (file.exists()) {

                            file.delete();
                        }
                    }
                }
            } else if (requestCode == BAIRONG_CAMERA_RESULT) {
                // The "action" extra selects the outcome: "GoUrlTrue" loads the success path plus
                // roomNo, "GoUrlFalse" loads the failure path, and "Exit_KaiHu" does nothing.
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String actionResult = bundle.getString("action");
                        if (!actionResult.equals("Exit_KaiHu")) {
                            if (actionResult.equals("GoUrlTrue")) {
                                String roomNo = bundle.getString("roomNo");
                                m_vCenterWebView.closeCurrWebView();
                                m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix + roomNo);

                            } else if (actionResult.equals("GoUrlFalse")) {
                                m_vCenterWebView.closeCurrWebView();
                                m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + failUrlPrefix);
                            }
                        }
                    }
                }
            } else if (requestCode == BAIRONG_PIC_RESULT) {
                // The "UpLoad" extra "OK" loads the success path plus roomNo and "Failed" loads
                // the failure path; each prefix is set to null after use.
                if (intent != null) {
                    String actionResult = intent.getStringExtra("UpLoad");
                    if (actionResult != null && actionResult.equals("OK")) {
                        Logger.log("WBDDD", "uploadok");
                        String roomNo = intent.getStringExtra("roomNo");
                        m_vCenterWebView.closeCurrWebView();
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix + roomNo);
                        successUrlPrefix = null;
                    } else if (actionResult != null
                            && actionResult.equals("Failed")) {
                        Logger.log("WBDDD", "uploadfailed");
                        m_vCenterWebView.closeCurrWebView();
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + failUrlPrefix);
                        failUrlPrefix = null;
                    }
                }


            } else if (requestCode == LOAD_IMG_RESULT_URI) {
                // A gallery image that cannot be decoded returns silently, without any callback to
                // the page.
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        Bitmap bmp = decodeBitmapFile(null, uri);
                        if (bmp == null) {
                            return;
                        }
                        bmp = scaleBitmap(bmp, 640);
                        saveBitmap(bmp, saveKey);
                        bmp.recycle();

                        if (frontCallback != null) {
                            m_vCenterWebView.loadUrl("javascript:" + frontCallback);
                        } else {
                            m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix);
                        }
                    }
                }
            } else if (requestCode == REQUEST_IDCARD_OCR_INFO) {
                if (intent != null) {
                    String ocrFlag = intent.getStringExtra("OCR");
                    String ocrResult = intent.getStringExtra("OCRRESULT");
                    String vPhotoPath = null;
                    // idSide picks which file under externalDir is used when the recognition step
                    // does not return its cached bitmap.
                    if (idSide.equals("front")) {
                        vPhotoPath = externalDir + File.separator + "id_front.jpg";
                    } else {
                        vPhotoPath = externalDir + File.separator + "id_back.jpg";
                    }

                    Bitmap vBitMap = null;
                    // "ok" takes the bitmap cached in the application object; otherwise the image
                    // file is decoded and a missing one returns silently. The image is saved at
                    // quality 100, and the recognition text is appended to the success or failure
                    // path.
                    if ("ok".equals(ocrFlag)) {
                        MainApplication application =
                                (MainApplication) activity.getApplication();
                        vBitMap = application.getCachedBitmap();
                        vBitMap = scaleBitmap(vBitMap, 640);
                    } else {
                        vBitMap = decodeBitmapFile(vPhotoPath, null);
                        if (vBitMap == null) {
                            return;
                        }
                        vBitMap = scaleBitmap(vBitMap, 640);
                    }

                    if (vBitMap != null) {
                        saveBitmapWithQuality(vBitMap, saveKey, false);
                        vBitMap.recycle();
                    }
                    if ("ok".equals(ocrFlag)) {
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix + ocrResult);
                    } else {
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + failUrlPrefix + ocrResult);
                    }
                }
            } else if (requestCode == CALL_PHONE_RESULT) {
                if (intent != null && intent.getExtras() != null) {
                    String actionResult = intent.getExtras().getString("returnValue");
                    if (!QuoteUtils.isEmptyString(bankCallback)) {
                        m_vCenterWebView.loadUrl("javascript:" + bankCallback + "(" + toJsStringLiteral(actionResult) + ")");
                    }
                }
            } else if (requestCode == BAIRONG_BANKCARD_OCR_RESULT) {
                if (intent != null) {
                    EXBankCardInfo recogResultBean = (EXBankCardInfo) intent.getParcelableExtra("EXBankCardResult");
                    // The image comes from the capture activity's static resultBitmap; it is saved
                    // at quality 100 and recycled, and the page is called only when it exists.
                    Bitmap bmp = BankCardCaptureActivity.resultBitmap;
                    if (bmp != null) {
                        if (bmp != null) {
                            saveBitmapWithQuality(bmp, saveKey, false);
                            bmp.recycle();
                        }
                        m_vCenterWebView.loadUrl(LocalHttpServer.getRootPath() + successUrlPrefix + recogResultBean.e());
                    }
                }
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public Bitmap decodeBitmapFile(String filePath, Uri imgUri) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size; the second decodes pixels with a sample size
        // derived from it. A non-empty file path wins over the URI, and any failure returns null.
        opts.inJustDecodeBounds = true;
        ContentResolver resolver = activity.getContentResolver();
        if (filePath != null && filePath.length() > 0) {
            BitmapFactory.decodeFile(filePath, opts);
        } else {
            InputStream boundsStream = null;
            try {
                boundsStream = resolver.openInputStream(imgUri);
                BitmapFactory.decodeStream(boundsStream, null, opts);
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;  //解码以后,bitmap为空
            } finally {
                closeStream(boundsStream);
            }
        }
        // A width or height of -1 after the bounds pass means the data could not be decoded.
        if (opts.mCancel || opts.outWidth == -1
                || opts.outHeight == -1) {
            return bitmap;
        }

        // Aims for a shorter side of at least 640 px and at most 734003 pixels, as traced in
        // calculateSampleSize.
        int sampleSize = calculateSampleSize(opts, 640, 734003);

        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        opts.inDither = false;     /*不进行图片抖动处理*/
        // Decodes to 4-byte ARGB_8888 pixels without dithering.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream dataStream = null;
        try {
            if (filePath != null && filePath.length() > 0) {
                bitmap = BitmapFactory.decodeFile(filePath, opts);
            } else {
                dataStream = resolver.openInputStream(imgUri);
                bitmap = BitmapFactory.decodeStream(dataStream, null, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(dataStream);
        }
        return bitmap;
    }

    private static void closeStream(InputStream in) {
        // Ignores a null stream, so callers can close in finally even when opening failed.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap scaleBitmap(Bitmap bmp, int width) {
        // Returns a new bitmap and recycles the input, so callers must use only the result; a
        // zero-size input is returned as it is.
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        if (bmpWidth == 0 || bmpHeight == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        float scaleX = (float) width / bmpWidth;
        // 目标高度先取整，再换算成纵向缩放比例
        float scaleY = (float) (int) ((float) bmpHeight / bmpWidth * width) / bmpHeight;
        matrix.postScale(scaleX, scaleY);
        // Landscape images are turned 90 degrees so the stored image is always portrait or square.
        if (bmpWidth > bmpHeight) {
            matrix.postRotate(90);
        }
        Bitmap mBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
        bmp.recycle();//释放内存
        bmp = mBitmap;
        return bmp;
    }

    public void saveBitmap(Bitmap bmp, String key) {
        // A null key shows a failure toast; otherwise the image is stored as JPEG quality 65,
        // Base64 with flags 0 (DEFAULT, line breaks included), and the string's bytes are saved
        // encrypted.
        if (key == null) {
            Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 65, baos);
            byte[] b = baos.toByteArray();
            String base64String = Base64.encodeToString(b, 0);
            DataFile.saveEncrypted(key, base64String.getBytes());
        }
    }

    public void saveBitmapWithQuality(Bitmap bmp, String key, boolean highQuality) {
        // highQuality true gives JPEG quality 80 and false gives 100; the encoding and storage
        // then match saveBitmap.
        if (key == null) {
            Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            if (highQuality) {
                quality = 80;
            }
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] b = baos.toByteArray();
            String base64String = Base64.encodeToString(b, Base64.DEFAULT);
            DataFile.saveEncrypted(key, base64String.getBytes());
        }
    }

    public void savePref(String key, String value) {
        // commit writes synchronously, so a following getPref sees the value.
        SharedPreferences preference = activity.getSharedPreferences("com.htsckh.zllcKH.rb", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(String key) {
        SharedPreferences preference = activity.getSharedPreferences("com.htsckh.zllcKH.rb", Activity.MODE_PRIVATE);
        String value = "";
        // A missing key yields "".
        value = preference.getString(key, "");
        return value;
    }

    public boolean createCertRequest(String label) {
        // Builds a 2048-bit RSA request signed with SHA-256 for a fixed subject, stored in
        // p10Request; returns true only when the SDK error code is "00000000" and toasts
        // otherwise.
        boolean createRequestResult = false;
        // 生成p10请求
        p10Request = sdkUtil.CreateP10("CN=test,O=infosec",
                "SHA256WithRSA", "2048", label);

        if (sdkUtil.getLastErrnum.equals("00000000")) {
            createRequestResult = true;
        } else {
            Toast.makeText(activity, "生成p10失败", Toast.LENGTH_SHORT).show();
        }
        return createRequestResult;
    }

    public void requestCertificate(String mobile, String name, String id, String certOp, String idType, String clientId, boolean isAccountOpen) {
        // The spinner dialog is created once and reused; dismissing before show restarts it when a
        // request is already showing.
        if (certProgressDialog == null) {
            certProgressDialog = new ProgressDialog(activity);
            certProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        certProgressDialog.setMessage("正在请求证书...");
        certProgressDialog.setCancelable(true);
        certProgressDialog.setCanceledOnTouchOutside(false);
        if (certProgressDialog.isShowing()) {
            certProgressDialog.dismiss();
        }
        certProgressDialog.show();

        int funcType = 0;
        // isAccountOpen selects function type 27011 instead of 27001 and a different parameter
        // set: name/ID versus idName/idNo plus certOp, clientNo and idType.
        if (isAccountOpen) {
            funcType = 27011;
        } else {
            funcType = 27001;
        }
        // The response goes to a NetworkResponseHandler built with this page.
        HttpRequest request = new HttpRequest(QuoteUtils.priceCache, funcType, new NetworkResponseHandler(this));
        if (isAccountOpen) {
            request.addParam("funcId", "100077");
            request.addParam("mobileNo", mobile);
            request.addParam("name", name);
            request.addParam("ID", id);
            request.addParam("pkcs10", p10Request);
            request.addParam("path", "htsc_hub/account");
            request.addParam("ip", "1");
        } else {
            request.addParam("path", "htsc_hub/hall");
            request.addParam("funcId", "103082");
            request.addParam("pkcs10", p10Request);
            request.addParam("mobileNo", mobile);
            request.addParam("idName", name);
            request.addParam("idNo", id);
            request.addParam("ip", "1");
            request.addParam("certOp", certOp);
            request.addParam("clientNo", clientId);
            request.addParam("idType", idType);
        }

        // Channel and app name are added last, then the request is sent.
        addCommonParams(request);
        request.send();

    }

    public String signData(String signText) {
        // Returns null for null or empty text and whenever the SDK reports an error code other
        // than "00000000"; the PIN is the "KeyStorePwd" preference and the text is signed as UTF-8
        // bytes.
        String mSign = null;
        if (signText == null || signText.length() == 0) {
            return mSign;
        }
        String pin = getPref("KeyStorePwd");
        try {
            String signResult = sdkUtil.DetachedSign(signText.getBytes("utf-8"), pin);
            if (sdkUtil.getLastErrnum.equals("00000000")) {
                mSign = signResult;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mSign;
    }

    public void addCommonParams(HttpRequest request) {
        // A null request is ignored.
        if (request != null) {
            request.addParam("Cfrom", AppController.getInstance().channelFrom);
            request.addParam("TFrom", AppController.appState.appName);
        }
    }

    /**
     * Static forwarder that lets helper objects change the title bar through showTitleBar.
     */
    static void toggleTitleBar(WebPageView webPageView, boolean visible) {
        webPageView.showTitleBar(visible);
    }

    void showTitleBar(boolean visible) {
        if (this.titleBar != null) {
            // Visible: the web view is sized to host width by host height minus bar height.
            // Hidden: it takes the full host height. Both read laid-out sizes, so they are
            // meaningful only after layout.
            if (visible) {
                this.titleBar.setVisibility(View.VISIBLE);
                m_vCenterWebView
                        .setLayoutParams(new LinearLayout.LayoutParams(this.hostView
                                .getWidth(), this.hostView
                                .getHeight()
                                - this.titleBar.getHeight()));
            } else {
                this.titleBar.setVisibility(View.GONE);
                setWebHeight(this.hostView.getHeight());
            }
            Logger.log("wn",
                    new StringBuilder("m_vCenterWebView 高 ").append(
                            m_vCenterWebView.getHeight()).toString());
            // Message 3 is posted to the base class handler after every change.
            this.handler.sendEmptyMessage(3);
        }
    }

    /**
     * Static forwarder to setWebHeight.
     */
    static void applyWebHeight(WebPageView webPageView, int height) {
        webPageView.setWebHeight(height);
    }

    private void setWebHeight(int height) {
        // Keeps the existing layout params and changes only their height.
        ViewGroup.LayoutParams params = this.m_vCenterWebView.getLayoutParams();
        params.height = height;
        this.m_vCenterWebView.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCade, KeyEvent keyEvent) {
        // With interceptBack set, the back key opens the exit dialog and returns false without
        // reaching the base class; otherwise the BACK case falls through to the default branch.
        boolean key = false;
        switch (keyCade) {
            case KeyEvent.KEYCODE_BACK:
                if (interceptBack) {
                    showExitDialog();
                    return false;
                }
            default:
                key = super.onKeyDown(keyCade, keyEvent);
                break;
        }
        return key;
    }

    @Override
    public boolean onKeyUp(int keyCade, KeyEvent keyEvent) {
        // Mirrors onKeyDown, so the base class sees neither half of an intercepted back press.
        boolean key = false;
        switch (keyCade) {
            case KeyEvent.KEYCODE_BACK:
                if (interceptBack) {
                    return false;
                }
            default:
                key = super.onKeyUp(keyCade, keyEvent);
                break;
        }
        return key;
    }

    public void showExitDialog() {
        // The confirm and cancel answers are handled by WebExitClickListener and
        // CancelClickListener2.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("退出手机自助开户？")
                .setPositiveButton("确定", new WebExitClickListener(this))
                .setNegativeButton("取消", new CancelClickListener2(this))
                .show();
    }

    public String readRecentSms() {
        // Returns the body of the newest inbox message (type 1) from a fixed sender received
        // within the last 1000 * 60 * 10 = 600,000 ms. Returns "" when nothing matches, the query
        // yields no cursor or reading throws, and the cursor is closed in finally.
        ContentResolver cr = activity.getContentResolver();

        String[] projection = new String[]{"body", "_id",
                "address", "person", "date", "type"};
        // 只取最近十分钟内收到的短信
        String where = " address = '" + "00000" + "'"
                + " AND type = '1' " + " AND date >  " + (System.currentTimeMillis() - 1000 * 60 * 10);
        Cursor cur = cr.query(smsUri, projection, where, null, "date desc");
        if (null == cur) {

            return "";
        }

        try {
            if (cur.moveToNext()) {
                return cur.getString(cur.getColumnIndex("body"));
            }
        } catch (Exception e) {

            return "";
        } finally {
            cur.close();
        }
        return "";
    }

    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {
        // Values up to 8 are rounded up to a power of two and larger ones to a multiple of 8: 5
        // gives 8 and 10 gives 16.
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        // lowerBound keeps the pixel count under the limit and upperBound keeps both sides at
        // least minSideLength; -1 disables either limit. For 3000x4000 with 640 and 734003: lower
        // = ceil(sqrt(16.35)) = 5, upper = min(4, 6) = 4, so 5 is returned and then rounded to 8.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits set and the bounds overlapping, the larger factor upperBound is used.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }

    }
}
