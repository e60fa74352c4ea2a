/*
 * Owns the quick-login panel laid over the home page: a six-slot password display with a numeric
 * keypad, plus links to switch account, change safety settings or open page 10090. showQuickLogin
 * builds the panel once, picks the account from the bound-account list or the current account, and
 * slides the panel in. The listener classes in this package call its package-private fields and
 * methods to type digits, hide the panel and reopen it. When six digits are typed, doPasswordLogin
 * fills AppController.pendingRequest and sends request 100; requestRzRqLogin later reuses that
 * state for request 104.
 */
package com.landavan.common.widget;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.tabs.ConfigUtil;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.common.request.ProgressRequest;
import com.landavan.common.share.AccountTextFormatter;
import com.landavan.rtdl.mime.model.SimpleOption;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.weakaccount.data.WeakAccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickLoginManager {
    private static QuickLoginManager instance = null;
    SharedPrenfenceUtil prefUtil = null;
    /**
     * Reloaded by every showQuickLogin call. ChangeAccountClickListener hands it to the account
     * dialog, and selectedIndex indexes into it.
     */
    List accountList;
    /**
     * Digits typed so far, at most six. It is created together with the panel in showQuickLogin,
     * so it stays null until the panel has been shown once.
     */
    StringBuffer inputBuffer = null;
    /**
     * The account and accountType for the next login, set by showQuickLogin from the chosen list
     * entry or from the current bound account.
     */
    String account;
    String accountType;
    /**
     * -1 means no list entry is chosen, and the current bound account is used instead.
     */
    int selectedIndex = -1;
    /**
     * One listener serves all eleven keypad buttons and tells them apart by view id.
     */
    private View.OnClickListener keypadListener = new KeypadClickListener(this);
    private View loginView;
    private View passwordBgView;
    private TextView passwordDot1;
    private TextView passwordDot2;
    private TextView passwordDot3;
    private TextView passwordDot4;
    private TextView passwordDot5;
    private TextView passwordDot6;

    /**
     * Creates the manager on the first call and returns that same one afterwards, so every caller
     * shares its state.
     */
    public static QuickLoginManager getInstance() {
        if (instance == null) {
            instance = new QuickLoginManager();
        }
        return instance;
    }

    /**
     * Fills the shared pendingRequest with the login fields and sends them as request 100. The
     * caller's accountType goes into commPassword and the ComPassword parameter, while the
     * accountType field and parameter are always ZJACCOUNT.
     */
    final void doPasswordLogin(String account, String password, String accountType, String dtPassword) {
        // An existing pendingRequest is reused, so fields not set here, such as tradeToken from an
        // earlier login, stay until they are overwritten.
        if (AppController.pendingRequest == null) {
            AppController.pendingRequest = new ToolState();
        }
        ToolState ts = AppController.pendingRequest;
        ts.title = account;
        ts.password = password;
        ts.commPassword = accountType;
        ts.dynamicPassword = dtPassword;
        ts.accountType = "ZJACCOUNT";
        ts.branchCode = "16384";
        Map param = new HashMap();
        param.put("YybCode", ts.branchCode);
        param.put("account", ts.title);
        param.put("accounttype", ts.accountType);
        param.put("password", ts.password);
        param.put("MaxCount", "100");
        param.put("ComPassword", ts.commPassword);

        // A non-null dtPassword adds the reconnect flag and the dynamic password.
        // KeypadClickListener always passes null, so the keypad path sends neither.
        if (dtPassword != null) {
            param.put("DtklUserReconnect", "1");
            param.put("DtPassword", dtPassword);
        }
        param.put("Direction", "0");
        param.put("Hardno", AppController.getInstance().getPhoneInfo());
        param.put("Version", AppController.getInstance().versionName);
        param.put("IMEI", AppController.getInstance().imei);
        param.put("Signature", ConfigUtil.getSignature(AppController.currentActivity, "com.landavan"));

        // LoginResultCallback receives the reply and reads pendingRequest.title back as the
        // account.
        ProgressRequest.sendRequest(100, param, new LoginResultCallback(this));
    }

    /**
     * Sends request 104 using the state a password login leaves behind: branch, account, account
     * type, password and the tradeToken that LoginResultCallback copies from LinkRequest.token. It
     * relies on pendingRequest having been filled by doPasswordLogin and LoginResultCallback.
     */
    public void requestRzRqLogin(String dtPassword) {
        Logger.log("HtscQuickLoginManager", "getRzRq begin");
        // currentPage and pendingRequest now point to the same object. RzRqResultCallback.onError
        // later sets currentPage to null.
        AppController.currentPage = AppController.pendingRequest;
        Map param = new HashMap();
        param.put("YybCode", AppController.currentPage.branchCode);
        param.put("account", AppController.currentPage.title);
        param.put("accounttype", AppController.currentPage.accountType);
        param.put("password", AppController.currentPage.password);
        param.put("MaxCount", "100");
        param.put("Hardno", AppController.getInstance().getPhoneInfo());
        param.put("jytoken", AppController.currentPage.tradeToken);
        if (dtPassword != null) {
            param.put("DtklUserReconnect", "1");
            param.put("DtPassword", dtPassword);
        }
        param.put("Direction", "0");
        param.put("ComPassword", AppController.pendingRequest.commPassword);
        param.put("Version", AppController.getInstance().versionName);
        ProgressRequest.sendRequest(104, param, 1, false, new RzRqResultCallback(this));
    }

    public void startTradeLogin(LayoutBase layoutBase) {
        AppController.getInstance().loginReady = true;
        AppController.getInstance().saveConfig();
        AppController.getInstance().logout(2128, layoutBase, 2128, false);
    }

    /**
     * Inflates the panel and wires every control, and it must run before anything touches
     * loginView, passwordBgView or the password slots. showQuickLogin calls it only while
     * loginView is null.
     */
    void initKeypadView(HomePageLayout homePageLayout) {
        this.loginView = LayoutInflater.from(homePageLayout.getContext()).inflate(R.layout.weak_account_quick_login, null);
        this.loginView.findViewById(R.id.weak_wjl_password_close).setOnClickListener(new CloseClickListener(this));
        this.loginView.findViewById(R.id.weak_change_account).setOnClickListener(new ChangeAccountClickListener(this, homePageLayout));
        this.loginView.findViewById(R.id.tv_account_safe_setting).setOnClickListener(new SafeSettingClickListener(this, homePageLayout));
        this.loginView.findViewById(R.id.weak_password_phone).setOnClickListener(new PhonePasswordClickListener(this, homePageLayout));
        this.loginView.findViewById(R.id.weak_dynamic_password).setOnClickListener(new DynamicPasswordClickListener(this, homePageLayout));
        // The six TextViews below are the password slots that maskLastDigit and deleteDigit fill
        // and blank according to the buffer length.
        this.passwordBgView = this.loginView.findViewById(R.id.weak_account_test_password_bg);
        this.passwordDot1 = (TextView) this.loginView.findViewById(R.id.tv_password_01);
        this.passwordDot2 = (TextView) this.loginView.findViewById(R.id.tv_password_02);
        this.passwordDot3 = (TextView) this.loginView.findViewById(R.id.tv_password_03);
        this.passwordDot4 = (TextView) this.loginView.findViewById(R.id.tv_password_04);
        this.passwordDot5 = (TextView) this.loginView.findViewById(R.id.tv_password_05);
        this.passwordDot6 = (TextView) this.loginView.findViewById(R.id.tv_password_06);
        this.loginView.findViewById(R.id.keyword_1).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_2).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_3).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_4).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_5).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_6).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_7).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_8).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_9).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_0).setOnClickListener(this.keypadListener);
        this.loginView.findViewById(R.id.keyword_right).setOnClickListener(this.keypadListener);
        this.loginView.setOnClickListener(new EmptyClickListener(this));
    }

    @SuppressLint({"InflateParams"})
    public void showQuickLogin(HomePageLayout homePageLayout, int selectedIndex) {
        // The panel and buffer are created and added to contentFrame only on the first call. Later
        // calls reuse the same view, so its listeners keep the homePageLayout passed in that first
        // call.
        if (loginView == null) {
            inputBuffer = new StringBuffer();
            initKeypadView(homePageLayout);
            homePageLayout.contentFrame.addView(loginView);
        }
        // The list is reloaded on every show, so an index chosen earlier is applied to the freshly
        // loaded list.
        this.accountList = AccountBindHelper.loadDisplayItems(2);
        if (selectedIndex > -1) {
            // Each entry's value is used as the account and its remark as the account type.
            this.account = ((SimpleOption) accountList.get(selectedIndex)).getValue();
            this.accountType = ((SimpleOption) accountList.get(selectedIndex)).getRemark();
        } else {
            // With no index, the current bound account is used. When there is none, the call only
            // logs and returns, and the panel stays as it was.
            WeakAccountInfo info = AccountBindHelper.getCurrentAccount();
            if (info == null) {
                Logger.log("HtscQuickLoginManager", "showQuickLogin but weakAccount is null");
                return;
            } else {
                this.account = info.account;
                this.accountType = info.accountType;
            }
        }
        // The keypad is shown only when the account type is known. Otherwise the account is saved and
        // page 10090 opens.
        if (!AccountTextFormatter.isNullOrEmpty(this.accountType)) {
            // selectedIndex is stored only when the panel is actually shown; on the page-10090
            // path the previous index is kept.
            this.selectedIndex = selectedIndex;
            ((TextView) this.loginView.findViewById(R.id.weak_password_welecome)).setText("欢迎回来：" + AccountTextFormatter.maskMiddle(this.account));
            AnimationSet animationSet = new AnimationSet(true);
            // The offsets are relative to the view's own size: it starts one full view height
            // below its place and moves to rest in 200 ms, so the panel slides up.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            translateAnimation.setDuration(200);
            animationSet.addAnimation(translateAnimation);
            this.loginView.startAnimation(animationSet);
            this.passwordBgView.setVisibility(View.VISIBLE);
            this.loginView.setVisibility(View.VISIBLE);
            return;
        }
        QuoteUtils.writeSetting("GoToLoginClientNo", this.account);
        homePageLayout.openPage(10090, true);
    }

    /**
     * Clears the buffer and slots first, then hides the backdrop and starts a 500 ms slide down.
     * It needs the panel to have been built by showQuickLogin.
     */
    public void hideQuickLogin() {
        clearInput();
        this.passwordBgView.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        // This is the reverse of the show animation: the panel moves from its place to one view
        // height below.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        this.loginView.startAnimation(animationSet);
        this.loginView.setVisibility(View.GONE);
    }

    /**
     * Puts an asterisk in the slot the next digit will take, chosen by the current length. Length
     * 0 marks slot one, length 5 marks slot six, and six or more marks nothing. It must be called
     * before the digit is appended.
     */
    final void maskLastDigit() {
        switch (this.inputBuffer.length()) {
            case 0:
                this.passwordDot1.setText("*");
                return;
            case 1:
                this.passwordDot2.setText("*");
                return;
            case 2:
                this.passwordDot3.setText("*");
                return;
            case 3:
                this.passwordDot4.setText("*");
                return;
            case 4:
                this.passwordDot5.setText("*");
                return;
            case 5:
                this.passwordDot6.setText("*");
                return;
            default:
                return;
        }
    }

    /**
     * Blanks the slot of the last digit, then removes that digit; at length 3, slot three is
     * emptied and the buffer drops to two digits. Callers check that the buffer is non-empty
     * first: KeypadClickListener tests for length above zero, and clearInput loops only while it
     * is.
     */
    final void deleteDigit() {
        switch (this.inputBuffer.length()) {
            case 1:
                this.passwordDot1.setText("");
                break;
            case 2:
                this.passwordDot2.setText("");
                break;
            case 3:
                this.passwordDot3.setText("");
                break;
            case 4:
                this.passwordDot4.setText("");
                break;
            case 5:
                this.passwordDot5.setText("");
                break;
            case 6:
                this.passwordDot6.setText("");
                break;
        }
        this.inputBuffer.delete(this.inputBuffer.length() - 1, this.inputBuffer.length());
    }

    /**
     * Removes digits one at a time through deleteDigit so each slot is blanked as well; an empty
     * buffer returns at once. It reads inputBuffer, so the panel must have been shown once.
     */
    final void clearInput() {
        while (this.inputBuffer.length() > 0) {
            deleteDigit();
        }
    }
}
