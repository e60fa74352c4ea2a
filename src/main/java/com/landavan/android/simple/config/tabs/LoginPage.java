/*
 * Drives a trading login screen from input to the follow-up requests. onShow builds the title bar
 * and inflated form, binds the account, password and dynamic-password fields, and prefills them
 * from the bound account list or saved globals. doLogin checks the fields, copies them into
 * AppController.currentPage, sets loginStep to 1 and calls requestData, which chooses action 100,
 * 104 or 562 from the page id and step; serialize fills the request parameters. parse and addEntry
 * read the responses and failures, save account data, and either send the next step or route away
 * through finishLogin or showPage. The busy flag, loginStep, AppController.currentPage and
 * AppController.pendingRequest are the state shared along this chain.
 */
package com.landavan.android.simple.config.tabs;

import app.ajax.core.ResponseData;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MyScrollView;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.AccountManager;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.tztEditText;
import com.landavan.android.simple.callback.CallbackHolder;
import com.landavan.android.simple.layout.LookupTable;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.AccountBindHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginPage extends LayoutBase
{
    /**
     * Static one-shot flag: onRefreshNewest copies it into showTips and resets it to false, so a
     * value set from outside affects only the next refresh.
     */
    public static boolean tipsFlag = false;
    private TextView keepPwdText;
    tztEditText accountEdit;
    tztEditText tradePwdEdit;
    tztEditText commPwdEdit;
    tztEditText dynamicPwdEdit;
    CheckBox dynamicCheckBox;
    RelativeLayout dynamicLayout;
    private RelativeLayout keepTimeLayout;
    Button loginButton;
    Button openAccountButton;
    TextView onlineOpenText;
    TextView forgetPwdView;
    /**
     * Compared with the type argument of onScrolled; flag 23 on this type opens page 50525 with
     * the return flag set.
     */
    private final int tradeMenuId = 72;
    /**
     * Compared with the type argument of onScrolled; flag 23 on this type writes the web-page
     * setting with the typed account and trade password, then opens page 10061.
     */
    private final int webMenuId = 73;

    /**
     * Only the value "1" is tested: it makes loadAccountList read the bound accounts and makes
     * lookupPassword and isKeyAllowed sync the dynamic-password checkbox from each entry.
     */
    private String accountListMode = "1";

    /**
     * Holds the Grid text of a 562 response; onSelect(562) shows it in dialog 4381 and then
     * empties it, so each grid is shown at most once.
     */
    private String pendingGrid = "";

    /**
     * Controls prefilling: bindCommPwd fills the saved password only when this is 2, and
     * bindAccountEdit fills the saved account unless it is 0. The constructor assigns 2 after
     * onShow, so the field initializer is the value the first onShow sees.
     */
    private int loginMode = 2;

    private View titleBar = null;

    private TextView titleText = null;

    /**
     * Login step read by requestData: 1 sends action 100, 3 sends 104, 4 sends 562; any other
     * value sends nothing and just stops the loading state.
     */
    private int loginStep = 0;
    /**
     * Entries are String arrays; the code uses only those with at least four elements: [0]
     * account, [1] communication password, [2] a number where a value of 0 or less means the
     * fields are cleared rather than filled, and [3] "1" when the dynamic password is on.
     */
    List accountList = new ArrayList();
    /**
     * Maps account to a date number in yyyymmdd form, loaded from DataFile 39 by needsAuth and
     * written back by saveAccountMap.
     */
    private Map accountMap = new HashMap();
    SharedPrenfenceUtil sharedPref = null;

    ImageView passwordImage = null;
    ImageView txmmImage = null;
    ImageView dynamicImage = null;

    EventTracker statistics = EventTracker.getInstance();

    /**
     * Snapshot of tipsFlag taken in onRefreshNewest.
     */
    private boolean showTips = false;

    /**
     * One listener instance shared by the forget-password view, the open-account button, the
     * online-open text and the login button.
     */
    View.OnClickListener loginClick = new WarningButtonClickListener(this);
    View.OnClickListener keepClick = new KeepTextClickListener(this);
    CompoundButton.OnCheckedChangeListener checkChanged = new WarningCheckedListener(this);

    /**
     * Kept for onShow, which uses its height for the inflated form.
     */
    private PageConfig pageParam;

    /**
     * Starts as globals.accountName2; loadAccountList replaces it with the first bound account
     * when both are empty; bindAccountEdit reads it.
     */
    private String savedAccount;

    /**
     * Starts as globals.lastTradeCompw; replaced together with savedAccount by loadAccountList;
     * bindCommPwd reads it.
     */
    private String savedPwd;

    /**
     * Needs the view inflated in onShow; the click is handled by the shared loginClick listener.
     */
    private void bindForgetPwd(View view)
    {
        forgetPwdView = (TextView) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeloginforgetpwdview"));
        forgetPwdView.setOnClickListener(loginClick);
    }

    /**
     * All three views get the same loginClick listener, so the listener, not this method, decides
     * what each click does.
     */
    private void bindButtons(View view)
    {
        openAccountButton = (Button) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeloginkaihubtn"));
        openAccountButton.setOnClickListener(loginClick);

        onlineOpenText = (TextView) view.findViewById(QuoteUtils.getViewId(getContext(), "OnLineKaiHu"));
        onlineOpenText.setOnClickListener(loginClick);

        loginButton = (Button) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeloginloginbtn"));
        loginButton.setOnClickListener(loginClick);
    }

    /**
     * Sets center gravity on the dialog's window and writes its attribute object back so the
     * window applies it.
     */
    void centerDialog(final Dialog alerDialog)
    {
        Window window = alerDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
    }

    /**
     * Creates the preference helper lazily and stores "30" under "inTime" when that key reads as
     * empty, so later readers find a value. The keep text and its layout share keepClick; the
     * three image views are only looked up and kept in fields.
     */
    public void bindKeepTime(View view)
    {
        if (sharedPref == null)
        {
            sharedPref = new SharedPrenfenceUtil(getContext());
        }
        if (sharedPref.getStringValues("inTime").equals(""))
        {
            sharedPref.putStringValue("inTime", "30");
        }
        keepPwdText = (TextView) view.findViewById(QuoteUtils.getViewId(getContext(), "keeptext"));
        keepPwdText.setOnClickListener(keepClick);

        keepTimeLayout = (RelativeLayout) view.findViewById(QuoteUtils.getViewId(getContext(), "keepTimelayout_two"));
        keepTimeLayout.setOnClickListener(keepClick);


        passwordImage = (ImageView) view.findViewById(QuoteUtils.getViewId(getContext(), "password_image"));
        txmmImage = (ImageView) view.findViewById(QuoteUtils.getViewId(getContext(), "txmm_imageview"));
        dynamicImage = (ImageView) view.findViewById(QuoteUtils.getViewId(getContext(), "dongtaikouling_imageview"));
    }

    /**
     * The dynamic-password row starts hidden; lookupPassword and isKeyAllowed make it visible for
     * accounts whose flag is "1". The checkbox is found before bindKeepTime and gets its listener
     * after it.
     */
    private void bindDynamic(View view)
    {
        dynamicLayout = (RelativeLayout) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradelogindongtailayout"));

        dynamicLayout.setVisibility(View.GONE);


        dynamicCheckBox = (CheckBox) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradelogindongtaicheckbox"));


        bindKeepTime(view);

        dynamicCheckBox.setOnCheckedChangeListener(checkChanged);
        dynamicPwdEdit = (tztEditText) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradelogindongtaipwdedit"));
        dynamicPwdEdit.bind(LoginPage.this, dynamicPwdEdit);
        dynamicPwdEdit.setFlags(4);

    }

    private void bindCommPwd(View view)
    {
        commPwdEdit = (tztEditText) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradelogincommpwdedit"));
        // Text class with the password variation, so typed characters are masked.
        commPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        commPwdEdit.bind(LoginPage.this, commPwdEdit);
        commPwdEdit.setFlags(4);

        // An empty saved password always clears the field; a saved one is filled in only when
        // loginMode is 2, and otherwise the field is left as it is.
        if (QuoteUtils.isEmptyString(savedPwd))
        {
            commPwdEdit.setText("");
        }
        else if (loginMode == 2)
        {
            commPwdEdit.setText(savedPwd);
        }

    }

    private void bindTradePwd(View view)
    {
        tradePwdEdit = (tztEditText) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradelogintradepwdedit"));
        tradePwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        tradePwdEdit.bind(LoginPage.this, tradePwdEdit);
        tradePwdEdit.setFlags(4);
    }

    private void bindAccountEdit(View view)
    {

        ImageView accountImage = (ImageView) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeloginaccountlist"));

        accountImage.setOnClickListener(new AccountPickerClickListener(this));


        accountEdit = (tztEditText) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeloginaccountedit"));
        accountEdit.bind(LoginPage.this, accountEdit);

        accountEdit.setFlags(4);
        // The saved account is shown only if it still appears in accountList; for example a saved
        // "123" that no bound entry holds leaves the field blank. With loginMode 0 the field is
        // left untouched.
        if (QuoteUtils.isEmptyString(savedAccount))
        {
            accountEdit.setText("");
        }
        else if (loginMode != 0)
        {
            if (hasAccount(savedAccount))
            {
                accountEdit.setText(savedAccount);
            }
            else
            {
                accountEdit.setText("");
            }
        }

        // Goes through this class's override, which adds ClearOnTextChangedWatcher before the base
        // watcher.
        addTextWatcher(accountEdit);
    }

    /**
     * Builds a horizontal bar of back image, weighted title text and a right-hand online-service
     * button, sized to the content width and to AppController.getScreenLeft() in height. It stores
     * the bar and title in fields so hideTitleBar and onRefreshNewest can reach them; onShow calls
     * it each time, so those fields always point at the latest bar.
     */
    private View createTitleBar()
    {
        LinearLayout navbar = new LinearLayout(getContext());
        navbar.setOrientation(LinearLayout.HORIZONTAL);
        navbar.setLayoutParams(new LinearLayout.LayoutParams(getContentWidth(), AppController.getScreenLeft()));
        navbar.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlebarbg"));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;

        ImageView backView = new ImageView(getContext());
        backView.setLayoutParams(llp);
        backView.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_navbarbackbg"));
        backView.setOnClickListener(new NextClickListener(this));
        Button romButton = new Button(getContext());

        LinearLayout.LayoutParams llprom = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llprom.gravity = Gravity.CENTER;

        // Margins of 8 dp left and right and 5 dp top and bottom, converted to pixels.
        llprom.setMargins(globals.dpToPixels(8), globals.dpToPixels(5), globals.dpToPixels(8), globals.dpToPixels(5));

        romButton.setLayoutParams(llprom);
        romButton.setPadding(0, 0, 0, 0);
        romButton.setText("在线客服");
        romButton.setTextColor(0xfff0f0f0);
        romButton.setTextSize(globals.mainFontSize - 2);
        romButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
        romButton.setOnClickListener(new OpenServiceClickListener(this));

        LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the title fill the width left between the back image and the button, and
        // center gravity keeps the text in the middle of it.
        ltp.weight = 1;
        ltp.gravity = Gravity.CENTER;

        TextView lblTitle = new TextView(getContext());
        lblTitle.setLayoutParams(ltp);
        lblTitle.setGravity(Gravity.CENTER);
        lblTitle.setTextColor(0xfff0f0f0);
        lblTitle.setTextSize(globals.mainFontSize + 2);
        lblTitle.setText("交易登录");
        lblTitle.getPaint().setFakeBoldText(true);
        lblTitle.setSingleLine();
        navbar.addView(backView);
        navbar.addView(lblTitle);
        navbar.addView(romButton);

        titleText = lblTitle;
        titleBar = navbar;

        return navbar;
    }

    /**
     * Checks the input fields and sends the login request.
     */
    final void doLogin()
    {
        if (busy)
        {
            return;
        }
        String account = accountEdit.getText().toString();
        String tradePwd = tradePwdEdit.getText().toString();
        String commPwd = commPwdEdit.getText().toString();
        dynamicPwdEdit.getText().toString();
        if (account.equals(""))
        {
            showDialog2(941, "提示信息", "交易账号不能为空", 3);
        }
        else if (tradePwd.equals(""))
        {
            showDialog2(941, "提示信息", "交易密码不能为空", 3);
        }
        else if (commPwd.equals(""))
        {
            showDialog2(941, "提示信息", "通讯密码不能为空", 3);
        }
        else
        {
            String dynamicPwd;
            // The dynamic password is required only when globals.dynamicPwdMode is 1 and
            // isExpanded is true; otherwise null is stored, and addLoginParams sends it only while
            // isExpanded.
            if (globals.dynamicPwdMode == 1 && isExpanded)
            {
                dynamicPwd = dynamicPwdEdit.getText().toString();
                if (dynamicPwd.equals(""))
                {
                    showDialog2(941, "提示信息", "动态口令不能为空", 3);
                    return;
                }
            }
            else
            {
                dynamicPwd = null;
            }
            // Only pages 2050 and 10090 fill AppController.currentPage, which packAccountRequest
            // later reads; a ToolState is created when none exists yet.
            if (state.pageId == 2050 || state.pageId == 10090)
            {
                if (AppController.currentPage == null)
                {
                    AppController.currentPage = new ToolState();
                }
                AppController.currentPage.title = account;
                AppController.currentPage.password = tradePwd;
                AppController.currentPage.commPassword = commPwd;
                AppController.currentPage.dynamicPassword = dynamicPwd;
                AppController.currentPage.accountType = "ZJACCOUNT";
                AppController.currentPage.branchCode = "16384";
            }
            // Hides the keyboard before sending; loginStep must be set before requestData because
            // requestData picks the action from it.
            globals.hideKeyboard();
            loginStep = 1;
            requestData(false);
        }
    }

    /**
     * Does nothing before the first onShow, when titleBar is still null.
     */
    public void hideTitleBar()
    {
        if (titleBar != null)
        {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void resizeRoot(PageConfig param)
    {
        // Has no effect until onShow has created rootView.
        if (rootView != null)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(param.getWidth(), param.getHeight());
            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Order matters: savedAccount and savedPwd are set and loadAccountList may replace them before
     * onShow reads them; onRefreshNewest needs the rootView and titleText that onShow creates.
     * needsAuth runs only to load accountMap from DataFile 39; its result is discarded.
     */
    public LoginPage(Activity activity, View hostView, int pageId, PageConfig param)
    {
        super(activity, hostView, param, pageId, false);
        pageParam = param;

        state.pageId = pageId;

        baseBounds = adjustForToolbar(true, baseBounds);

        addTopSplit(baseBounds);

        savedAccount = globals.accountName2;
        savedPwd = globals.lastTradeCompw;
        loadAccountList(0);
        this.onShow();
        this.onRefreshNewest();
        loginMode = 2;

        needsAuth();

    }

    public void onRefreshNewest()
    {
        // Read and reset together so one set of tipsFlag shows the tips layout once.
        showTips = tipsFlag;

        tipsFlag = false;
        if (showTips)
        {
            // When the flag was set, the title_tips layout becomes visible and the title text is
            // replaced.
            RelativeLayout titleTipsLayout = (RelativeLayout) rootView.findViewById(com.landavan.R.id.title_tips);

            titleTipsLayout.setVisibility(View.VISIBLE);
            titleText.setText("产品购买");
        }

    }

    private View rootView = null;

    /**
     * Set by setParentPage; when present, showPage, openUrl and finishLogin route through it
     * instead of this page.
     */
    private LayoutBase parentPage = null;
    /**
     * 0 for a standalone page, 1 after setParentPage. At 1, onBack returns early and the success
     * paths call finishLogin instead of showPage.
     */
    private int pageState = 0;

    public void setParentPage(LayoutBase parentPage)
    {
        this.parentPage = parentPage;
        pageState = 1;
    }

    /**
     * Rebuilds the page from scratch on every call. When the host is a MyScrollView the content
     * goes straight into this layout, since the host scrolls; otherwise it is wrapped in a new
     * ScrollView sized to the content height. The bind helpers run after the views are attached,
     * and bindDynamic must run before the GoToLoginClientNo handling because lookupPassword and
     * isKeyAllowed use the checkbox and dynamic layout.
     */
    @Override
    public void onShow()
    {
        removeAllViews();

        if (hostView instanceof MyScrollView)
        {
            scrollContainer = null;
            scrollView = null;
            autoScroll = true;
        }
        else
        {
            autoScroll = false;
            scrollView = new ScrollView(getContext());
            LinearLayout.LayoutParams svlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getContentHeight());
            scrollView.setLayoutParams(svlp);

            scrollContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            scrollContainer.setLayoutParams(lp);
            scrollContainer.setOrientation(LinearLayout.VERTICAL);


            scrollView.addView(scrollContainer);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(QuoteUtils.getLayoutId(getContext(), "tzt_htsccfttradelogin"), null);

        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(getContentWidth(),
                pageParam.getHeight());
        view.setLayoutParams(vlp);
        super.setBackgroundColor(0xffffffff);
        rootView = view;

        // In this method scrollView is null exactly when autoScroll is true, so the first branch
        // is the host-scrolls case.
        if (scrollView == null || autoScroll)
        {
            addView(createTitleBar());
            addView(view);
        }
        else
        {
            scrollContainer.addView(createTitleBar());
            scrollContainer.addView(view);
            addView(scrollView);
        }

        bindAccountEdit(view);
        bindTradePwd(view);
        bindCommPwd(view);
        bindDynamic(view);
        bindButtons(view);

        bindForgetPwd(view);

        LinearLayout advlayout = (LinearLayout) view.findViewById(QuoteUtils.getViewId(getContext(), "tzthtsccfttradeadvlayout"));
        // Width is the content width minus 181 dp, with full parent height.
        LinearLayout.LayoutParams advlparams = new LinearLayout.LayoutParams(getContentWidth() - globals.dpToPixels(181),
                LinearLayout.LayoutParams.MATCH_PARENT);
        advlayout.setLayoutParams(advlparams);

        // A stored client number of "Blank" clears the account and communication password; any
        // other value fills the account and looks up its stored password, which may also toggle
        // the dynamic-password row.
        String accountString = QuoteUtils.readSetting("GoToLoginClientNo", true);
        boolean bIsClear = false;
        if (!QuoteUtils.isEmptyString(accountString))
        {
            if (accountString.equals("Blank"))
            {
                accountEdit.setText("");
                commPwdEdit.setText("");
                bIsClear = true;
            }
            else
            {
                accountEdit.setText(accountString);
                String lpwd = lookupPassword(accountString);

                commPwdEdit.setText(lpwd);
                bIsClear = false;
            }
        }
        // For example, with no saved account and a non-empty list, index 0 fills the fields,
        // unless "Blank" asked for them to stay empty.
        if (QuoteUtils.isEmptyString(accountEdit.getText().toString()) && !bIsClear)
        {
            isKeyAllowed(0);
        }
        // Ensures the preference helper exists even if bindKeepTime was not reached.
        if (sharedPref == null)
        {
            sharedPref = new SharedPrenfenceUtil(getContext());
        }
    }

    public void dismissPopup()
    {
        // Closes the global popup only when the host page is present and a popup is showing.
        if (!globals.isPageMissing(hostView) && globals.isPopupShowing())
        {
            globals.closePopupWindow();
        }
    }

    /**
     * Linear search over accountList for the first entry whose [0] equals the key. It returns that
     * entry's [1] and, in list mode "1", sets the checkbox and dynamic row visibility from [3].
     * Entries that are null or shorter than four elements are skipped; an empty list or no match
     * returns "".
     */
    private String lookupPassword(String strKey)
    {
        String pwd = "";
        if (accountList != null && accountList.size() > 0)
        {

            int i = 0;
            int j = accountList.size();

            while (i < j)
            {

                String als[] = (String[]) accountList.get(i);

                if (als != null && als.length >= 4)
                {
                    if (als[0].equals(strKey))
                    {

                        pwd = als[1];
                        if (accountListMode.equals("1"))
                        {

                            if (als[3].equals("1"))
                            {
                                dynamicCheckBox.setChecked(true);

                                dynamicLayout.setVisibility(View.VISIBLE);

                            }
                            else
                            {
                                dynamicCheckBox.setChecked(false);

                                dynamicLayout.setVisibility(View.GONE);

                            }


                        }
                        return pwd;
                    }


                }
                i++;
            }
        }
        else
        {
            return "";
        }

        return pwd;
    }


    /**
     * 查看登录的账号是否在账号列表中
     */
    boolean hasAccount(String strKey)
    {
        // Entries with an empty account, null entries or entries shorter than four elements never
        // match, so an empty key is never found.
        boolean bHas = false;

        if (accountList != null && accountList.size() > 0)
        {

            int i = 0;
            int j = accountList.size();
            while (i < j)
            {

                String als[] = (String[]) accountList.get(i);

                if (als != null && als.length >= 4)
                {
                    if (!QuoteUtils.isEmptyString(als[0])
                            && als[0].equals(strKey))
                    {
                        bHas = true;
                        break;
                    }
                }
                i++;
            }
        }
        return bHas;
    }

    /**
     * Writes a single line of the form account=userName;0 followed by CRLF into DataFile 41, using
     * the values parse has just stored in AppController.currentPage. Any exception is printed and
     * swallowed, so a failed write does not stop the login flow.
     */
    public static void saveAccountRecord()
    {
        try
        {

            String strRecord = AppController.currentPage.title + "=" + AppController.currentPage.userName + ";" + "0" + "\r\n";


            DataFile file = new DataFile(41, true);
            file.write(strRecord.getBytes());
            file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Sends the follow-up request after login; returns true if one was sent.
     */
    private boolean handleLoginAuth()
    {
        boolean bAuth = false;
        if (globals.creditMode == 1)
        {
            loginStep = 3;
            AppController.pendingRequest = AppController.currentPage;

            if (QuoteUtils.isDebug)
            {
                AppController.hasTradeAccount = true;
                globals.tradeReady = true;
            }
            else
            {
                requestData(false);
                bAuth = true;
            }
        }
        else if (globals.creditMode == 0)
        {

            if (needsAuth())
            {
                bAuth = true;
                loginStep = 4;
                requestData(false);
            }
        }
        return bAuth;
    }

    private boolean needsAuth()
    {
        // Cleared first, so a missing or empty file leaves the map empty for saveAccountMap.
        accountMap.clear();
        try
        {
            // DataFile 39 is read whole; empty content, an empty parsed map or any exception all
            // return true, meaning the 562 request is needed.
            DataFile dataFile = new DataFile(39, false);
            byte[] temp = dataFile.readAll();
            dataFile.close();
            if (temp == null || temp.length <= 0)
            {
                return true;
            }
            String s = new String(temp);
            Map map = new HashMap();
            AppController.parseGridResponse(s, null, map);
            if (map.size() <= 0)
            {
                return true;
            }
            // Assigned before the date check, so the map is kept even when the current-page lookup
            // below throws.
            accountMap = map;
            Calendar cr = Calendar.getInstance();
            int i = cr.get(Calendar.YEAR);
            int j = cr.get(Calendar.MONTH);
            int k = cr.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, hence the +1: month index 2 with day 5 adds 300 + 5 =
            // 305 to year × 10000.
            int z = i * 10000 + (j + 1) * 100 + k;
            String day = String.valueOf(z);
            String s2 = (String) accountMap.get(AppController.currentPage.title);
            // Returns false only when the current account's stored date equals today, so after a
            // 562 response saveAccountMap records today and no further 562 is sent for that
            // account on the same day.
            if (QuoteUtils.isEmptyString(s2) || !s2.equals(day))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            return true;
        }
        return false;
    }

    /**
     * Records today's yyyymmdd for the current account, then writes every map entry as a key=value
     * line ending in CRLF to DataFile 39. The file is opened for writing before the map is built.
     * Any exception is swallowed silently.
     */
    void saveAccountMap()
    {
        try
        {
            DataFile dataFile = new DataFile(39, true);
            Calendar cr = Calendar.getInstance();
            int i = cr.get(Calendar.YEAR);
            int j = cr.get(Calendar.MONTH);
            int k = cr.get(Calendar.DAY_OF_MONTH);
            int z = i * 10000 + (j + 1) * 100 + k;
            String day = String.valueOf(z);
            // An empty map is replaced by a fresh one holding only the current account; otherwise
            // the current account's entry is replaced and other accounts keep their dates.
            if (accountMap == null || accountMap.size() <= 0)
            {
                accountMap = new HashMap();
                accountMap.put(AppController.currentPage.title, day);
            }
            else if (AppController.currentPage != null)
            {
                if (!QuoteUtils.isEmptyString((String) accountMap.get(AppController.currentPage.title)))
                {
                    accountMap.remove(AppController.currentPage.title);
                }
                accountMap.put(AppController.currentPage.title, day);
            }
            String accountMapString = "";
            Iterator iter = accountMap.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                accountMapString += key + "=" + val + "\r\n";
            }
            dataFile.write(accountMapString.getBytes());
            dataFile.close();

        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void requestData(boolean bSilent)
    {

        // When tryOpenPage returns true nothing is sent and busy is left unchanged.
        if (globals.tryOpenPage(state.pageId, bSilent, globals.toViewGroup(hostView)))
        {
            return;
        }

        // Set before choosing the request; parse and onFocusChanged clear it, and doLogin returns
        // early while it is true.
        busy = true;
        LinkRequest pendingRequest = null;
        switch (state.pageId)
        {
            case 2050:
            case 10090:
                // autoRetry is switched off for actions 100 and 104; the 562 request keeps the
                // LinkRequest default.
                if (loginStep == 1)
                {
                    pendingRequest = new LinkRequest(100, 1,
                            LoginPage.this, 0);
                    pendingRequest.autoRetry = false;
                }
                else if (loginStep == 3)
                {
                    pendingRequest = new LinkRequest(104, 1,
                            LoginPage.this, 1);
                    pendingRequest.autoRetry = false;
                }
                else if (loginStep == 4)
                {
                    pendingRequest = new LinkRequest(562,
                            1, LoginPage.this);

                }
                else
                {
                    setLoading(false);
                }
                break;
            case 4020:
                // Page 4020 sends only the 104 request, and only when an account login exists but
                // no trade account yet.
                if (!AppController.hasTradeAccount && AppController.hasAccount)
                {
                    pendingRequest = new LinkRequest(104, 1,
                            LoginPage.this, 1);
                    pendingRequest.autoRetry = false;
                }
                break;
            default:
                break;
        }

        if (pendingRequest != null)
        {
            // Silent requests are marked quiet before starting.
            pendingRequest.quiet = bSilent;
            pendingRequest.start();
        }
    }

    /**
     * 页面唤醒
     */
    @Override
    public void onFocusChanged(boolean gainFocus)
    {
        // Clears busy so a login can be started again after the page regains focus.
        super.onFocusChanged(gainFocus);



        busy = false;

        String httpString = QuoteUtils.readSetting("PARAM_HTTPSERVER_PARAM", false);

        // The parameter string is wrapped in line breaks before "backautologin" is extracted from
        // it.
        String strTmpUrl = "\r\n" + httpString + "\r\n";
        String backautologin = globals.extractValue(strTmpUrl, "backautologin");

        // When the value is "1" the setting is read again with the second argument true, and
        // doLogin runs automatically if no account has logged in yet.
        boolean bLogin = "1".equals(backautologin);
        if (bLogin)
        {
            QuoteUtils.readSetting("PARAM_HTTPSERVER_PARAM", true);
        }

        if (bLogin && !AppController.hasAccount)
        {
            doLogin();
        }


    }

    @Override
    public byte[] serialize(LinkRequest request)
    {
        // Each builder puts its parameters onto the request object and returns null; actions other
        // than 104, 100 and 562 also get null.
        switch (request.action)
        {

            case 104:

                return packSessionRequest(request);
            case 100:
                return packAccountRequest(request);
            case 562:
                return packGridRequest(request);
        }
        return null;
    }

    /**
     * Only calls onIdle on the request; an exception is logged, not thrown.
     */
    private byte[] packGridRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
        }
        catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Reads AppController.pendingRequest, which handleLoginAuth or a 104 response sets, except
     * ComPassword, which comes from currentPage. Any exception, such as a null pendingRequest, is
     * logged and leaves the request partly filled.
     */
    private byte[] packSessionRequest(LinkRequest request)
    {
        try
        {
            request.onIdle();
            request.putParam("YybCode",
                    AppController.pendingRequest.branchCode);
            request.putParam("account",
                    AppController.pendingRequest.title);
            request.putParam("accounttype",
                    AppController.pendingRequest.accountType);

            request.putParam("password",
                    AppController.pendingRequest.password);
            request.putParam("MaxCount", "100");
            request.putParam("Hardno", globals.getDeviceKey());

            request.putParam("jytoken",
                    AppController.pendingRequest.token);
            addLoginParams(request,
                    AppController.pendingRequest);
            request.putParam("ComPassword",
                    AppController.currentPage.commPassword);

            request.putParam("Version",
                    globals.versionName);

        }
        catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Reads the credentials doLogin stored in AppController.currentPage, adds device, version,
     * IMEI and signature values, and sends filename, CellIndex and StartPos as empty strings.
     * Without a try block, exceptions reach the caller.
     */
    private byte[] packAccountRequest(LinkRequest request)
    {
        request.onIdle();
        request.putParam("YybCode", AppController.currentPage.branchCode);
        request.putParam("account", AppController.currentPage.title);
        request.putParam("accounttype", AppController.currentPage.accountType);
        request.putParam("password", AppController.currentPage.password);

        request.putParam("MaxCount", "100");

        request.putParam("ComPassword",
                AppController.currentPage.commPassword);

        addLoginParams(request, AppController.currentPage);

        request.putParam("filename", "");
        request.putParam("CellIndex", "");
        request.putParam("StartPos", "");


        request.putParam("Hardno",
                AppController.getInstance().getDeviceKey());
        request.putParam("Version", globals.versionName);
        request.putParam("IMEI", AppController.deviceImei);
        request.putParam("Signature", ConfigUtil.getSignature(AppController.currentActivity, "com.landavan"));
        return null;
    }

    private void addLoginParams(LinkRequest request, ToolState state)
    {
        // useDirection is set to true before the test, so Direction "0" is sent on every call.
        // DtklUserReconnect is "1" or "0" from isExpanded, and DtPassword is added only while
        // isExpanded.
        state.useDirection = true;
        request.putParam("DtklUserReconnect", isExpanded ? "1" : "0");
        if (state.useDirection || isExpanded)
        {
            request.putParam("Direction", "0");
        }
        if (isExpanded)
        {
            request.putParam("DtPassword", state.dynamicPassword);
        }
    }

    @Override
    public synchronized void parse(LinkRequest response)
    {
        // Synchronized and clears busy first, so a new login can start once any response arrives.
        busy = false;

        // For a 100 response with error -72, SystemStatus "6" or "2" selects ShowMessageRunnable2
        // and any other status ShowInfoRunnable; error -73 shows a warning. All of them run on the
        // UI thread and end handling without touching login state.
        if (response.action == 100 && response.errorNo == -72)
        {
            String strMessage = response.errorMessage;

            String strSystemStatus = response.answer.getString("SystemStatus");
            if (strSystemStatus != null && (strSystemStatus.equals("6") || strSystemStatus.equals("2")))
            {

                AppController.currentActivity.runOnUiThread(new ShowMessageRunnable2(LoginPage.this, strMessage));
            }
            else
            {
                AppController.currentActivity.runOnUiThread(new ShowInfoRunnable(LoginPage.this, strMessage));
            }


        }
        else if (response.action == 100 && response.errorNo == -73)
        {
            String errmsg = response.errorMessage;
            AppController.currentActivity.runOnUiThread(new ShowWarningRunnable(LoginPage.this, errmsg));
        }
        else
        {
            // show cue
            if (response.action == 100)
            {
                // A successful 100 response with SystemStatus "2" or "6" and a Cue also shows the
                // cue, then continues with the normal handling below.
                String strSysStatus = response.answer.getString("SystemStatus");
                String strCue = response.answer.getString("Cue");
                if (strSysStatus != null
                        && (strSysStatus.equals("2") || strSysStatus
                        .equals("6")) && strCue != null)
                {
                    AppController.currentActivity
                            .runOnUiThread(new ShowMessageRunnable(LoginPage.this, strCue));
                }
            }
            switch (response.action)
            {
                // Copies the account data from the answer into currentPage, falling back to the
                // typed account when fundaccount is empty. It marks the login done, notifies the
                // root handler, starts the background threads, saves credentials and rights, then
                // either finishes on a pending result or hands off to handleLoginAuth.
                case 100:
                {
                    Map params = new HashMap();
                    params.put("unique", AppController.uniqueId);
                    params.put("khh", AppController.currentPage.title);
                    statistics.onEvent(AppController.currentActivity, "login", "强账户", params);
                    AppController.currentPage.userName = response.answer.getString("username", "");
                    AppController.currentPage.sysNodeId = response.answer.getString("sysnodeid", "");
                    AppController.currentPage.khBranch = response.answer.getString("khbranch", "");
                    AppController.currentPage.fundAccount = response.answer.getString("fundaccount", "");
                    AppController.currentPage.userCode = response.answer.getString("usercode", "");
                    // the customer number that the background calls and notices send as clientNo
                    AppController.currentPage.clientNo = AppController.currentPage.userCode;
                    if (AppController.currentPage.fundAccount.length() == 0)
                    {
                        AppController.currentPage.fundAccount = AppController.currentPage.title;
                    }
                    // The session token is taken from the static LinkRequest.token, not from this
                    // answer.
                    AppController.currentPage.token = LinkRequest.token;
                    AppController.currentPage.clientType = response.answer.getString("ClientType");
                    AppController.hasAccount = true;
                    AccountBindHelper.pendingCount = 1;
                    String lastLoginInfo = response.answer.getString("LastLoginInfo");
                    // Message 102 carries the last-login text and is sent only when that text is
                    // non-empty and a root handler exists; message 99 is sent whenever the handler
                    // exists.
                    if (!QuoteUtils.isEmptyString(lastLoginInfo) && ApplicationGlobal.rootHandler != null)
                    {
                        Message message = new Message();
                        message.what = 102;
                        message.obj = lastLoginInfo;
                        ApplicationGlobal.rootHandler.sendMessage(message);
                    }
                    if (ApplicationGlobal.rootHandler != null)
                    {
                        ApplicationGlobal.rootHandler.sendEmptyMessage(99);
                        if (AppController.getInstance().chartPanel != null)
                        {
                            Map assetParams = new HashMap();
                            assetParams.put("RZRQASSETS", "");
                            AppController.getInstance().chartPanel.sendParams(assetParams);
                        }
                    }
                    globals.loginNotice = "";
                    globals.loginNoticeTitle = "";
                    AppController.getInstance().setCurrentUser(AppController.currentPage.title);
                    // Four background threads start here, and globals.assetsLoaded is reset before
                    // the last one starts.
                    new AccountInfoThread().start();
                    new NotificationThread().start();
                    new ForeignFlagThread().start();
                    globals.assetsLoaded = false;
                    new CheckKeyThread().start();
                    if (sharedPref == null)
                    {
                        sharedPref = new SharedPrenfenceUtil(getContext());
                    }
                    globals.accountName2 = AppController.currentPage.title;
                    String commPwd = commPwdEdit.getText().toString();
                    globals.accountChanged = true;
                    globals.lastTradeCompw = commPwd;
                    globals.needsRefresh = true;
                    globals.isGuest = false;
                    // The "accountstate" preference decides what is stored: empty or "0" keeps the
                    // communication password and saves the account with true; "1" clears the
                    // stored password and saves with false; any other value stores only the
                    // account name.
                    String accountState = sharedPref.getStringValues("accountstate");
                    if (!QuoteUtils.isEmptyString(accountState) && !accountState.equals("0"))
                    {
                        if (accountState.equals("1"))
                        {
                            globals.lastTradeCompw = "";
                            globals.saveConfig();
                            AccountBindHelper.saveAccount(AppController.currentPage, false,
                                    globals.dynamicPwdMode == 1 && isExpanded);
                        }
                        else
                        {
                            AccountManager.saveAccountOnly(AppController.currentPage.title);
                            globals.accountName2 = AppController.currentPage.title;
                            globals.lastTradeCompw = "";
                            globals.saveConfig();
                        }
                    }
                    else
                    {
                        globals.lastTradeCompw = commPwd;
                        globals.saveConfig();
                        AccountBindHelper.saveAccount(AppController.currentPage, true,
                                globals.dynamicPwdMode == 1 && isExpanded);
                    }
                    saveAccountRecord();
                    saveRights(response.answer);
                    // Pending results 16013 and 1518 are reset to 0 and end the login without
                    // further requests; 16013 is also written as a setting under its own number.
                    int pr = AppController.peekPendingResult();
                    if (pr == 16013)
                    {
                        AppController.setPendingResult(0);
                        QuoteUtils.writeSetting(String.valueOf(pr), String.valueOf(pr));
                        finishLogin();
                        return;
                    }
                    if (pr == 1518)
                    {
                        AppController.setPendingResult(0);
                        finishLogin();
                        return;
                    }
                    // When handleLoginAuth sent a 104 or 562 request, parse returns here and that
                    // response continues the chain.
                    if (!handleLoginAuth())
                    {
                        // For creditMode 0 with a pending 4000-series result, the login ends and
                        // dialog 938 reports that the account has no margin-trading rights;
                        // onScrolled then handles type 938 by calling finishLogin.
                        if (globals.creditMode == 0 && AppController.isSeries4000(AppController.peekPendingResult()))
                        {
                            AppController.setPendingResult(0);
                            finishLogin();
                            showDialog2(938, "", "很抱歉，该账户没有融资融券权限！", 1);
                            return;
                        }
                        if (state.pageId == 10090)
                        {
                            finishLogin();
                            return;
                        }
                        if (pageState == 0)
                        {
                            showPage(AppController.takePendingResult(2101), false);
                            return;
                        }
                        finishLogin();
                    }
                    return;
                }
                case 104:
                {
                    // pendingRequest is pointed at currentPage so later session requests use the
                    // same account data.
                    AppController.pendingRequest = AppController.currentPage;

                    globals.accountName2 = AppController.currentPage.title;
                    globals.saveConfig();

                    AppController.hasTradeAccount = true;
                    globals.tradeReady = true;


                    // Loads the answer's Grid into the secondary panel before deciding the next
                    // step.
                    saveSecondGrid(response.answer);

                    // Login pages still send 562 when today's check is missing; otherwise 10090
                    // finishes, a standalone page shows the pending target or 2101, and a child
                    // page finishes.
                    if ((state.pageId == 2050 || state.pageId == 10090) && needsAuth())
                    {
                        loginStep = 4;
                        requestData(false);
                        return;
                    }
                    else if (state.pageId == 10090)
                    {
                        finishLogin();
                        return;
                    }
                    else if (pageState == 0)
                    {
                        showPage(AppController.takePendingResult(2101), false);
                        return;
                    }

                    finishLogin();
                    return;
                }
                case 562:

                    // Records today for the current account first, so needsAuth returns false for
                    // the rest of the day.
                    saveAccountMap();
                    pendingGrid = response.answer.getString("Grid");
                    // An empty Grid routes away at once; a non-empty Grid stays in pendingGrid and
                    // falls through to the refresh below, where onSelect(562) can show it.
                    if (QuoteUtils.isEmptyString(pendingGrid))
                    {
                        if (globals.creditMode == 0 && AppController.isSeries4000(AppController.peekPendingResult()))
                        {
                            AppController.setPendingResult(0);
                            finishLogin();
                            showDialog2(938, "", "很抱歉，该账户没有融资融券权限！", 1);
                            return;
                        }
                        // In secure mode with no pending result, callback event 3801 is fired when
                        // a listener is registered and the login finishes.
                        if (AppController.appState.secureMode)
                        {
                            int pr = AppController.peekPendingResult();
                            if (pr == 0)
                            {
                                if (CallbackHolder.listener != null)
                                {
                                    CallbackHolder.listener.onEvent(3801, 1, null);
                                }
                                finishLogin();

                                return;
                            }
                        }
                        if (state.pageId == 10090)
                        {
                            finishLogin();

                            return;
                        }
                        else if (pageState == 0)
                        {
                            showPage(AppController.takePendingResult(2101), false);

                            return;
                        }
                        finishLogin();
                        return;
                    }
                    break;

                default:
                    break;
            }
            // Reached only by a 562 response with a non-empty Grid or by actions other than 100,
            // 104 and 562, because those cases all return. An exception from reset is logged and
            // refresh2 still runs.
            applyRequest(response);
            try
            {
                reset();
            }
            catch (Exception e)
            {
                Logger.warn("", "initData Error");
                Logger.log("error", Logger.getStackTrace(e));

            }
            refresh2();
        }

    }

    /**
     * Stores the Rights string and pulls two values out of it, each between a key and the next
     * "|". For example, "x|ttfqkqx:5|" gives menuSubtitle "5"; a missing key or missing "|" leaves
     * the default "0". It also stores creditMode and countD, then loads the Grid rows into
     * leftPanel.
     */
    public static void saveRights(final ResponseData node)
    {

        {
            AppController.getInstance().rights = node.getString("Rights");
            AppController.getInstance().menuSubtitle = "0";
            AppController.getInstance().creditRights = "0";
            if (!QuoteUtils.isEmptyString(AppController.getInstance().rights))
            {
                int index = AppController.getInstance().rights.indexOf("ttfqkqx:");
                int end = AppController.getInstance().rights.indexOf("|", index);
                if (index > -1 && end > -1)
                {
                    AppController.getInstance().menuSubtitle = AppController.getInstance().rights
                            .substring(index + "ttfqkqx:".length(), end);
                }
                index = AppController.getInstance().rights.indexOf("zxrzrqqx:");
                end = AppController.getInstance().rights.indexOf("|", index);
                if (index > -1 && end > -1)
                {
                    AppController.getInstance().creditRights = AppController.getInstance().rights
                            .substring(index + "zxrzrqqx:".length(), end);
                }
            }

            AppController.getInstance().creditMode = node.getInt("creditfund", 0);
            // countD is the integer value of the extracted credit rights, parsed with
            // QuoteUtils.parseIntOrDefault.
            AppController.getInstance().countD = QuoteUtils.parseIntOrDefault(AppController.getInstance().creditRights);


            if (AppController.getInstance().leftPanel == null)
            {
                // Created only when absent; this method adds rows without clearing earlier ones.
                AppController.getInstance().leftPanel = new LookupTable();
            }
            String grid = node.getString("Grid");
            if (grid != null)
            {
                List list = new LinkRequest().parseRecords(grid);

                String tb[][] = LinkRequest.splitRows(grid, list.size());

                int strIdentifyIndex = node.getInt("passwordidentifyindex", 5);

                // Row 0 is skipped and each later row is read by column position: pairs 3/2, 1/0
                // and 3/1 go into the three tables, keyed as shown.
                int i = 1;
                int j = tb.length;
                while (i < j)
                {
                    String temp[] = tb[i];
                    if (temp != null && temp.length > 0)
                    {
                        AppController.getInstance().leftPanel.addPrimary(temp[3],
                                temp[2]);
                        AppController.getInstance().leftPanel.addSecondary(temp[1],
                                temp[0]);
                        AppController.getInstance().leftPanel.addGrouped(temp[3],
                                temp[1]);

                        // The flag column comes from passwordidentifyindex, 5 by default, and is
                        // used only when it lies inside the row. When tabCount is 2300, a flag of
                        // "1" is rewritten to "235" before it is stored under the key made of
                        // columns 3 and 1 joined.
                        if (strIdentifyIndex >= 0 && strIdentifyIndex < temp.length)
                        {
                            if (AppController.appState.tabCount == 2300 && temp[strIdentifyIndex].equals("1"))
                            {
                                temp[strIdentifyIndex] = "235";

                            }
                            AppController.getInstance().leftPanel.addFlag(temp[3] + temp[1], temp[strIdentifyIndex]);
                        }
                    }
                    i++;
                }
            }

        }
    }

    /**
     * Same row loading as saveRights, but into secondaryPanel, created lazily; it reads no rights
     * or credit values.
     */
    public static void saveSecondGrid(final ResponseData node)
    {

        {

            if (AppController.getInstance().secondaryPanel == null)
            {
                AppController.getInstance().secondaryPanel = new LookupTable();
            }
            String grid = node.getString("Grid");
            if (grid != null)
            {
                List list = new LinkRequest().parseRecords(grid);

                String tb[][] = LinkRequest.splitRows(grid, list.size());

                int strIdentifyIndex = node.getInt("passwordidentifyindex", 5);

                int i = 1;
                int j = tb.length;
                while (i < j)
                {
                    String temp[] = tb[i];
                    if (temp != null && temp.length > 0)
                    {
                        AppController.getInstance().secondaryPanel.addPrimary(temp[3],
                                temp[2]);
                        AppController.getInstance().secondaryPanel.addSecondary(temp[1],
                                temp[0]);
                        AppController.getInstance().secondaryPanel.addGrouped(temp[3],
                                temp[1]);

                        if (strIdentifyIndex >= 0 && strIdentifyIndex < temp.length)
                        {
                            if (AppController.appState.tabCount == 2300 && temp[strIdentifyIndex].equals("1"))
                            {
                                temp[strIdentifyIndex] = "235";

                            }

                            AppController.getInstance().secondaryPanel.addFlag(temp[3] + temp[1], temp[strIdentifyIndex]);
                        }
                    }
                    i++;
                }
            }

        }
    }

    /**
     * 当前请求失败
     */
    @Override
    public void addEntry(String message, int optionFlag, LinkRequest response)
    {
        // A failed 104 on a login page stops the loading state if busy, forces creditMode to 0 and
        // still tries the daily 562 request; otherwise it routes the way a successful 104 would.
        if (response.action == 104
                && (state.pageId == 2050 || state.pageId == 10090)
                && response.errorNo < 0)
        {
            if (busy)
            {
                setStyle(false, true, 100);
            }
            globals.creditMode = 0;
            if (needsAuth())
            {
                loginStep = 4;
                requestData(false);
            }
            else if (state.pageId == 10090)
            {
                finishLogin();
            }
            else if (pageState == 0)
            {
                showPage(AppController.takePendingResult(2101), false);
            }
            else
            {
                finishLogin();
            }
        }
        else if (response.action == 562
                && (state.pageId == 2050 || state.pageId == 10090)
                && response.errorNo < 0)
        {
            if (busy)
            {
                setStyle(false, true, 100);
            }
            if (state.pageId == 10090)
            {
                finishLogin();
            }
            else if (pageState == 0)
            {
                showPage(AppController.takePendingResult(2101), false);
            }
            else
            {
                finishLogin();
            }
        }
        else
        {
            super.addEntry(message, optionFlag, response);
        }
    }

    public void showPage(int type, boolean returnFlag)
    {
        // Routes through the parent page when one is set, so a child login page changes its
        // parent's selection.
        if (parentPage != null)
        {
            parentPage.setItemChecked(type, returnFlag);
        }
        else
        {
            setItemChecked(type, returnFlag);
        }
    }

    public void openUrl(String url)
    {
        if (url.startsWith("http://action:10061"))
        {
            url = url.substring(url.indexOf("?") + 1, url.length());
        }
        String httpServerParam = url;
        if (!httpServerParam.contains("url="))
        {
            httpServerParam = "fullscreen=1&&type=9&&url=" + httpServerParam;
        }
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", httpServerParam);

        if (parentPage != null)
        {
            parentPage.setItemChecked(10061, false);
        }
        else
        {
            setItemChecked(10061, false);
        }
    }

    public void finishLogin()
    {
        // After a successful login on page 10090, a stored web-login URL is opened instead of
        // going back; it is read with the second argument true.
        if (AppController.hasAccount && state.pageId == 10090)
        {
            String url = QuoteUtils.readSetting("PARAM_MENU_WebLogin_URL", true);
            if (!QuoteUtils.isEmptyString(url))
            {
                openUrl(url);

                return;
            }
        }

        // Goes back through the parent page when one is set; otherwise this page's onBack.
        if (parentPage != null)
        {
            parentPage.onBack();
        }
        else
        {
            onBack();
        }
    }

    @Override
    public void onScrolled(int type, int flag)
    {
        // Two independent if-chains dispatch on (type, flag). Because their type values differ, at
        // most one of them acts for a given call; types 4381, 72 and 73 are handled in the first,
        // and types 23, 4, 936 and 938 in the second.
        if (type == 4381)
        {
            // Flag 23 opens the risk-test web page; flag 4 repeats the post-login routing used by
            // a 562 response with an empty Grid.
            if (flag == 23)
            {
                openRiskTest();
            }
            else if (flag == 4)
            {
                if (globals.creditMode == 0 && AppController.isSeries4000(AppController.peekPendingResult()))
                {
                    AppController.setPendingResult(0);
                    finishLogin();
                    showDialog2(938, "", "很抱歉，该账户没有融资融券权限！", 1);
                }
                else
                {
                    if (AppController.appState.secureMode)
                    {
                        int pr = AppController.peekPendingResult();
                        if (pr == 0)
                        {
                            if (CallbackHolder.listener != null)
                            {
                                CallbackHolder.listener.onEvent(3801, 1, null);
                            }
                            finishLogin();
                            return;
                        }
                    }
                    if (state.pageId == 10090)
                    {
                        finishLogin();
                        return;
                    }
                    // A child page finishes; a standalone page shows the pending target, or 2101
                    // when none is pending.
                    if (pageState != 0)
                    {
                        finishLogin();
                        return;
                    }
                    showPage(AppController.takePendingResult(2101), false);
                }
            }
        }
        else if (type == tradeMenuId)
        {
            if (flag == 23)
            {
                showPage(50525, true);
            }
        }
        else if (type == webMenuId)
        {
            if (flag == 23)
            {
                // encoded twice: the web page decodes the url once before it loads it
                QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM",
                        "fullscreen=1&&url=/zlcftajax/ecyw/wtkt/wtkt.htm?clientNo=" + Uri.encode(Uri.encode(accountEdit.getText().toString()))
                                + "&password=" + Uri.encode(Uri.encode(tradePwdEdit.getText().toString())));
                showPage(10061, true);
            }
        }
        // Mirrors the 4381 handling with type and flag swapped.
        if (type == 23)
        {
            if (flag == 4381)
            {
                openRiskTest();
            }
        }
        else if (type == 4)
        {
            if (flag == 4381)
            {
                if (AppController.appState.secureMode)
                {
                    int pr = AppController.peekPendingResult();
                    if (pr == 0)
                    {
                        if (CallbackHolder.listener != null)
                        {
                            CallbackHolder.listener.onEvent(3801, 1, null);
                        }
                        finishLogin();
                        return;
                    }
                }
                if (state.pageId == 10090)
                {
                    finishLogin();
                }
                else if (pageState == 0)
                {
                    showPage(AppController.takePendingResult(2101), false);
                }
                else
                {
                    finishLogin();
                }
            }
        }
        else if (type == 936)
        {
            // Type 936 selects account-list entry number flag and fills the fields from it.
            isKeyAllowed(flag);
        }
        else if (type == 938)
        {
            // Type 938 follows the no-margin-rights dialog and ends the login.
            finishLogin();
        }
    }

    @Override
    public boolean onKeyAction(int type)
    {
        switch (type)
        {
            case 4:
            {

                // On key type 4 in secure mode, a positive pending result is reset to 0 before the
                // base handler runs.
                if (AppController.appState.secureMode)
                {
                    int pr = AppController.peekPendingResult();
                    if (pr > 0)
                    {
                        AppController.setPendingResult(0);
                    }
                }

                super.onKeyAction(type);
                break;
            }
            default:
                break;
        }
        // Always reports the key as handled.
        return true;
    }

    @Override
    public void addTextWatcher(tztEditText edit)
    {
        // The clearing watcher is added before the base class adds its own.
        edit.addTextChangedListener(new ClearOnTextChangedWatcher(this, edit));
        super.addTextWatcher(edit);
    }

    @Override
    public void onSelect(int cmdId)
    {
        switch (cmdId)
        {
            case 562:
                // Shows the stored Grid text in dialog 4381 only when it is non-empty, then
                // empties it either way.
                if (!QuoteUtils.isEmptyString(pendingGrid))
                {
                    showDialog2(4381, "",
                            pendingGrid, 0);
                }
                pendingGrid = "";
                break;
            default:
                super.onSelect(cmdId);
                break;
        }
    }

    private void openRiskTest()
    {

        // Writes the risk-test page address with a secondary action into the web parameter, then
        // opens page 10061 without the return flag.
        QuoteUtils.writeSetting("PARAM_HTTPSERVER_PARAM", "fullscreen=1&&type=5&&url=" + "/zlcftajax/zt/zt_risktest.htm&&secondsysfunction=http://action:10320");
        showPage(10061, false);
    }

    /**
     * Fills the form from accountList entry postion; an index outside the list, or an entry
     * shorter than four elements, changes nothing. A [2] value of 0 or less clears the account and
     * communication password instead of filling them. The dynamic and trade password fields are
     * always emptied, and the dynamic row follows [3] in list mode "1".
     */
    private void isKeyAllowed(int postion)
    {
        if (accountList != null && accountList.size() > 0 && postion >= 0
                && postion < accountList.size())
        {
            String als[] = (String[]) accountList.get(postion);
            if (als != null && als.length >= 4)
            {
                if (QuoteUtils.parseIntOrDefault(als[2]) <= 0)
                {
                    accountEdit.setText("");
                    commPwdEdit.setText("");
                }
                else
                {
                    accountEdit.setText(als[0]);
                    commPwdEdit.setText(als[1]);
                }

                dynamicPwdEdit.setText("");
                tradePwdEdit.setText("");


                if (accountListMode.equals("1"))
                {
                    if (als[3].equals("1"))
                    {
                        dynamicCheckBox.setChecked(true);

                        dynamicLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        dynamicCheckBox.setChecked(false);

                        dynamicLayout.setVisibility(View.GONE);

                    }

                }
            }

        }

    }

    private void loadAccountList(int index)
    {
        // Only list mode "1" loads accounts. The first entry's account and password replace the
        // saved values only when both globals.accountName2 and savedAccount are empty.
        if (accountListMode.equals("1"))
        {
            accountList = AccountBindHelper.loadAccounts(1);
            if (accountList != null && accountList.size() > 0
                    && QuoteUtils.isEmptyString(globals.accountName2)
                    && QuoteUtils.isEmptyString(savedAccount))
            {
                savedAccount = ((String[]) accountList.get(0))[0];
                savedPwd = ((String[]) accountList.get(0))[1];
            }
        }
    }

    @Override
    public void onBack()
    {
        // Without a completed login the current page data is dropped and the web-login URL setting
        // is cleared.
        if (!AppController.hasAccount)
        {
            AppController.currentPage = null;
            QuoteUtils.writeSetting("PARAM_MENU_WebLogin_URL", null);
        }
        // A child page returns here without the base back handling.
        if (pageState == 1)
        {
            return;
        }
        super.onBack();
    }

}
