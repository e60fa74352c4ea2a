/*
 * Builds a login screen from an inflated header and a two-page pager that holds a LoginPage at
 * index 0 and a WeakLoginLayout at index 1. The constructors size the pages to the content area
 * minus a reserved strip, then call initLayout, which clears and rebuilds everything. SMS mode
 * shows the tab switcher and lets the pager scroll; otherwise the pager is locked on page 1. Back,
 * focus and activity-result events are passed on to the pages.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.config.tabs.LoginPage;
import com.landavan.android.simple.config.tabs.WeakLoginLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginPanel extends LayoutBase {
    ImageView leftIndicator;
    ImageView rightIndicator;
    private RelativeLayout switcherLayout;
    /**
     * Height in dp kept free below the pages, used only by the first constructor.
     */
    private int reservedHeight = 95;

    LoginPage tradingPage;

    WeakLoginLayout registerPage;

    ScrollableSwitchViewPager viewPager;

    private TextView titleText;

    Button tradingUserButton;
    Button registeringUserButton;

    /**
     * Static, so it is shared by every LoginPanel; initLayout overwrites it on each rebuild.
     */
    public static boolean smsLoginMode = false;
    /**
     * One-shot flag: initLayout shows the purchase title when it is set and then clears it, so
     * only the next rebuild sees it.
     */
    public static boolean purchaseRedirect = false;

    private OnClickListener clickListener = new MainTabClickListener(this);
    private PageConfig bounds;

    public LoginPanel(Context context, View root, PageConfig bounds, int layoutId, boolean pageTrans) {
        super(context, root, bounds, layoutId, pageTrans);
        baseBounds = this.adjustForToolbar(true, baseBounds);
        addTopSplit(baseBounds);
        int w = getContentWidth();
        int h = getContentHeight();
        // Example: if the content height is 1920 px and dpToPixels(95) returns 285, the pages get
        // a 1635 px tall area.
        this.bounds = new PageConfig(0, 0, w, (h - AppController.getInstance().dpToPixels(reservedHeight)));

        // This constructor always builds the SMS-mode layout, and it passes the constructor's
        // bounds argument, not the field computed above, as initLayout's bounds parameter.
        initLayout(context, root, bounds, layoutId, pageTrans, true);
    }

    public LoginPanel(Context context, View root, PageConfig bounds, int layoutId, boolean pageTrans, boolean smsLogin) {
        super(context, root, bounds, layoutId, pageTrans);
        baseBounds = this.adjustForToolbar(true, baseBounds);
        addTopSplit(baseBounds);
        // This local shadows the field and is subtracted as raw pixels, with no dp conversion.
        int reservedHeight = AppController.getScreenLeft();
        int w = getContentWidth();

        int h = getContentHeight();
        this.bounds = new PageConfig(0, 0, w, (h - reservedHeight));

        initLayout(context, root, bounds, layoutId, pageTrans, smsLogin);
    }

    public void initLayout(Context context, View root, PageConfig bounds, int layoutId, boolean pageTrans, boolean smsLogin) {
        // Clearing first keeps a repeated initLayout call from stacking a second header and pager
        // on top of the old ones.
        this.removeAllViews();
        smsLoginMode = smsLogin;
        super.setBackgroundColor(Color.WHITE);

        LayoutInflater flinater = LayoutInflater.from(context);
        View topTab = flinater.inflate(R.layout.weak_ft_login_layout, null);
        View titleImg = topTab.findViewById(R.id.title_img);
        titleImg.setVisibility(smsLogin ? View.VISIBLE : View.GONE);
        View textTtile = topTab.findViewById(R.id.title_text);
        textTtile.setVisibility(smsLogin ? View.GONE : View.VISIBLE);

        titleText = (TextView)topTab.findViewById(R.id.title_text);
        // Title precedence: the mobileCode check picks a default, a non-null accountCode overrides
        // it, and purchaseRedirect below overrides both.
        if(QuoteUtils.isEmptyString(AppController.mobileCode)){
            titleText.setText("短信验证");
        }else{
            titleText.setText("非交易登录");
        }

        if(AppController.accountCode != null){

            titleText.setText("验证手机号码");
        }
        switcherLayout = (RelativeLayout)topTab.findViewById(R.id.pager_switcher);
        switcherLayout.setVisibility(smsLogin ? View.VISIBLE : View.GONE);

        tradingUserButton = (Button) topTab.findViewById(R.id.trading_user);
        registeringUserButton = (Button) topTab.findViewById(R.id.registering_user);
        tradingUserButton.setOnClickListener(clickListener);
        registeringUserButton.setOnClickListener(clickListener);

        leftIndicator = (ImageView) topTab.findViewById(R.id.tab_button_indicator_left);
        rightIndicator = (ImageView) topTab.findViewById(R.id.tab_button_indicator_right);

        View backBtn = topTab.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(clickListener);

        View onlineService = topTab.findViewById(R.id.online_service);
        onlineService.setOnClickListener(clickListener);


        // Both pages get this.bounds, the reduced area from the constructor, and are told this
        // panel is their parent.
        tradingPage = new LoginPage(AppController.currentActivity, root, 2050, this.bounds);
        tradingPage.hideTitleBar();
        tradingPage.setParentPage(this);
        tradingPage.resizeRoot(this.bounds);

        registerPage = new WeakLoginLayout(AppController.currentActivity, root, 2001, this.bounds);
        registerPage.hideHeader();
        registerPage.attachParent(this);
        registerPage.resizeRoot(this.bounds);

        if(purchaseRedirect){
            titleText.setText("产品购买");
            purchaseRedirect = false;
        }

        ArrayList<LayoutBase> pages = new ArrayList<LayoutBase>();
        pages.add(tradingPage);
        pages.add(registerPage);
        viewPager = new ScrollableSwitchViewPager(context);
        // Here bounds is the parameter, which shadows the field, so the pager is sized from the
        // caller's bounds while the pages inside use the reduced field.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bounds.right, bounds.bottom);
        viewPager.setLayoutParams(lp);
        viewPager.setAdapter(new TabPagerAdapter(pages));
        viewPager.setScrollEnabled(smsLogin);
        // Outside SMS mode the pager starts on the WeakLoginLayout page, and with scrolling
        // disabled drags do not move it to page 0.
        if(!smsLogin)
            viewPager.setCurrentItem(1);
        // Added after the start page is set, so that initial setCurrentItem is not reported to
        // this listener.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        addView(topTab);
        addView(viewPager);
    }


    @Override
    public void onBack() {
        super.onBack();
        // The account code is cleared on leaving, so the next build falls back to the
        // mobileCode-based title.
        AppController.accountCode=null;
        tradingPage.onBack();
        registerPage.onBack();
    }

    @Override
    public void onFocusChanged(boolean bFocused) {
        super.onFocusChanged(bFocused);
        tradingPage.onFocusChanged(bFocused);
        registerPage.onFocusChanged(bFocused);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the register page receives activity results, and it gets them before the base class
        // does.
        if (registerPage != null) {
            registerPage.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
