/*
 * Lays out a page with a row of top tabs built from name-and-code rows, each tab keeping its code
 * in its tag. A click goes through tabClickListener to onTabClicked, which, when the account is
 * ready or the code is permitted, highlights the matching tab and opens the code with a
 * LinkRequest, and otherwise unchecks an item or sends a form value. The menu action code comes
 * from a stored setting, and several helpers test the current page stock's market through globals.
 */
package com.landavan.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.KeyButton;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;

public class HqTopTabBar extends LayoutBase {
    public PageConfig topRect, middleRect, bottomRect;
    /** Area the bar and its content are laid out in; the page's own bounds unless set. */
    public PageConfig screenBounds;
    /** Tabs as "name,code" rows. */
    public String[][] tabs;
    public String actionParam;
    public LinearLayout tabLayout;
    public View contentView;
    public int tabHeight;
    public int tabIndex;
    public int tabPadding = 8;
    WebPageView2 tabController = null;
    /**
     * Stays 0 unless the stored setting gives a positive value; getCurrentType reports the same
     * value.
     */
    public int menuActionCode;
    public int titleColor = -15262946;
    public int normalTextColor = Color.rgb(106, 113, 121);
    public int selectedTextColor = Color.rgb(0, 140, 220);
    public int selectedIndex = 0;
    public HqTopTabBar(Activity buildActivity, View viewHost, int openHandler,
                       PageConfig layoutRect) {
        super(buildActivity, viewHost, layoutRect, openHandler, true);
        state.pageId = openHandler;
        screenBounds = baseBounds;
        // 顶部按钮栏的高度
        tabHeight = (globals.dpToPixels(globals.subFontSize) + pixelPadding * 2) * 3;
        // A setting that parses to zero or less leaves menuActionCode unchanged.
        int actionMenuId = QuoteUtils.parseIntOrDefault(QuoteUtils.readSetting(
                "PARAM_HQMENUACTION", true));
        if (actionMenuId > 0) {
            menuActionCode = actionMenuId;
        }
        // Sets the same tab colours as the field initializers.
        resetColors();
    }

    public FormEvents onRefreshNewest() {
        return null;
    }

    public int getMenuActionCode() {
        return menuActionCode;
    }

    @Override
    public int getCurrentType() {
        return menuActionCode;
    }

    public void resetColors() {
        normalTextColor = Color.rgb(106, 113, 121);
        selectedTextColor = Color.rgb(0, 140, 220);
    }

    @Override
    public void onCommand(KeyButton key) {

        switch (key.value) {
            // This key deactivates the page; every other key goes to the base handler.
            case 1108:
                setActive(false);
                break;
            default:
                super.onCommand(key);
                break;
        }
    }

    /**
     * The tag holds the tab's code as set by buildTabs. Any exception, such as one from a view
     * with no tag, is printed and swallowed, leaving the bar as far as it got.
     */
    public void onTabClicked(View v) {
        try {
            int receivedCode = QuoteUtils.parseIntOrDefault(v.getTag().toString());
            // Allowed codes re-highlight the bar and always issue a request, even for the tab
            // already selected; with no tab bar, a click on the current menu code does nothing.
            if (AppController.accountReady || AppController.isPermitted(receivedCode)) {
                if (tabLayout != null) {
                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                        View tabView = tabLayout.getChildAt(i);
                        if (tabView == null)
                            continue;
                        int viewCode = QuoteUtils.parseIntOrDefault(tabView.getTag().toString());
                        if (viewCode == receivedCode) {
                            tabView.setBackgroundResource(QuoteUtils.getDrawableId(
                                    getContext(), "tzt_hqtoptabselected"));
                        } else {
                            tabView.setBackgroundResource(QuoteUtils.getDrawableId(
                                    getContext(), "tzt_hqtoptabdefult"));
                        }
                    }
                } else {
                    if (menuActionCode == receivedCode) {
                        return;
                    }
                }
                LinkRequest request = new LinkRequest(receivedCode, 0, null);
                applyRequest(request);
            } else {
                // Not allowed: with no mobile code, item 2001 is unchecked; otherwise this page
                // becomes the current layout before the form value is sent.
                if (QuoteUtils.isEmptyString(AppController.mobileCode)) {
                    setItemChecked(2001, false);
                } else {
                    AppController.currentLayout = this;
                    globals.sendFormValue(hostView, globals.toViewGroup(hostView).buildTradeText(
                            1), "", "", this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a tab count of 1050 gives true, 1100 gives false.
     */
    public boolean isFuturesMarket() {
        return AppController.appState.tabCount >= 1000
                && AppController.appState.tabCount < 1100;
    }

    /**
     * These read the market of AppController.pageHistory and pass it to a globals check.
     */
    public boolean isHkAccount() {
        return isHkAccount(AppController.pageHistory.getMarket());
    }

    public boolean isHkAccount(int type) {
        return globals.isStatusCode(type);
    }

    public boolean isUsAccount() {
        return globals.isTickCode(AppController.pageHistory.getMarket());
    }

    public boolean isOverseasAccount() {
        return globals.isMarketCode(AppController.pageHistory.getMarket())
                || globals.isMarketCode(AppController.pageHistory.getMarket());
    }

    /**
     * A key passes when any of the three globals market checks accepts it.
     */
    public boolean isKeyAllowed(int key) {
        return globals.isMarketCode(key) || globals.isStatusCode(key) || globals.isTickCode(key);
    }

    /**
     * 按"名称,功能号"数组生成顶部Tab按钮，选中功能号对应的按钮高亮
     */
    public void buildTabs(String[][] args, LinearLayout tabs, int selectedCode) {
        // Null or empty rows or a null layout leave the layout untouched; rows with fewer than two
        // entries are skipped without a button.
        if (args == null || args.length <= 0 || tabs == null) {
            return;
        }
        tabs.removeAllViews();
        for (int i = 0; i < args.length; i++) {
            String[] data = args[i];
            if (data == null || data.length < 2) {
                continue;
            }
            int keyCode = QuoteUtils.parseIntOrDefault(data[1]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            param.weight = 1;
            param.leftMargin = pixelPadding;
            // Outer tabs get a 2 px outer margin. Example with three tabs: tab 0 has left 2, tab 1
            // left pixelPadding, tab 2 left pixelPadding and right 2.
            if (i == 0) {
                param.leftMargin = 2;
            } else if (i == args.length - 1) {
                param.rightMargin = 2;
            } else {
                param.leftMargin = pixelPadding;
            }
            param.topMargin = pixelPadding;
            param.bottomMargin = pixelPadding;
            param.gravity = Gravity.CENTER;
            Button tabButton = createButton(data[0],
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tabButton.setLayoutParams(param);
            tabButton.setTextSize(globals.subFontSize);
            // onTabClicked reads this code back from the tag.
            tabButton.setTag(keyCode);
            tabButton.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
            int color = getResources().getColor((QuoteUtils.getDrawableId(getContext(), "tzt_white")));
            tabButton.setTextColor(color);

            tabButton.setOnClickListener(tabClickListener);

            // Text width at the main font size is compared with the button's reported width; a
            // wider label drops the tab to the sub font size minus 2.
            Paint textPaint = new Paint();
            textPaint.setTextSize(globals.mainFontSize);
            float textWidth = textPaint.measureText(data[0]);
            if (textWidth > tabButton.getWidth()) {
                tabButton.setTextSize(globals.subFontSize - 2);
            }
            // Buttons whose code equals selectedCode start highlighted; duplicate codes all light
            // up.
            if (selectedCode == keyCode) {
                tabButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                        "tzt_hqtoptabselected"));
            } else {
                tabButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(),
                        "tzt_hqtoptabdefult"));
            }

            tabs.addView(tabButton);

        }
    }

    /**
     * One listener instance is shared by every tab; as a field it exists before buildTabs attaches
     * it.
     */
    public View.OnClickListener tabClickListener = new TabClickListener2(this);
}
