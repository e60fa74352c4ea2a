/*
 * Builds the user stock screen as a vertical layout. A hidden action toolbar comes first, then a
 * quote trend list, then the content view of the selected tab; the tab definitions are read from
 * system settings into headerRow. A tab's tag picks its content: a web page, a UserStockView or a
 * UserStockListView. Refresh, focus and timer calls go to the trend list and to the content view
 * when it implements FormEvents. Listener classes in this package read and change headerRow,
 * toolbar, contentView and the colour fields directly.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.config.htsccftui.menu.UserStockView;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.landavan.android.simple.ui.LifecycleListener;

public class UserStockLayout extends LayoutBase
{
    KeyIndexTrendView quoteListView;
    /**
     * Action button bar; it starts GONE, UserStockPanelListener shows or hides it, and showContent
     * hides it for web tabs.
     */
    LinearLayout toolbar;
    /**
     * Tab row; the tag of each TextView child is the tab code passed to selectTab.
     */
    LinearLayout headerRow;
    /**
     * The current tab's view; showContent removes it before adding its replacement, so only the
     * latest content view stays attached.
     */
    View contentView;
    private final int listHeight = globals.dpToPixels(160);
    /**
     * Height in pixels (50 dp) taken off the base height when selectTab sizes the content page.
     */
    private final int bottomMargin2 = globals.dpToPixels(50);
    public String currentCode = "";
    /**
     * Makes the first requestData call do nothing beyond setting busy.
     */
    public boolean firstLoad = true;
    /**
     * Unselected tabs use normalTextColor on headerBgColor and the selected tab selectedTextColor
     * on selectedBgColor; UserStockTabClickListener applies the same pairs.
     */
    int normalTextColor = Color.rgb(143, 143, 143);
    int selectedTextColor = Color.rgb(232, 232, 232);
    int headerBgColor = Color.rgb(48, 48, 48);
    int selectedBgColor = Color.rgb(60, 60, 60);
    private int buttonWidth = globals.dpToPixels(40);
    boolean needRelayout = false;
    private int rowHeight = globals.getRowHeight();
    /**
     * These three listeners are created once per layout and reused by every content view, button
     * and web view it builds.
     */
    private LifecycleListener panelListener = new UserStockPanelListener(this);
    private OnClickListener actionListener = new UserStockActionListener(this);
    private TztWebViewClientUrlDealListener webUrlListener = new UserStockWebUrlListener(this);

    public UserStockLayout(Activity activity, View view, int i, PageConfig pageconfig)
    {
        super(activity, view, pageconfig, i, false);
        state.pageId = i;
        // onShow runs from the constructor, after pageId is set.
        onShow();
    }

    /**
     * Builds a new KeyIndexTrendView at content width and listHeight, requests its data, appends
     * it as the next child and applies the global expanded state; it runs only from onShow, right
     * after removeAllViews.
     */
    private void onRefreshNewest()
    {
        quoteListView = new KeyIndexTrendView(AppController.currentActivity, hostView, this, new PageConfig(0, 0, getContentWidth(), listHeight), true);
        quoteListView.requestData(false);
        quoteListView.setLayoutParams(new AbsListView.LayoutParams(-1, listHeight));
        addView(quoteListView);
        if(globals.expandedState)
            quoteListView.setExpanded(true);
        else
            quoteListView.setExpanded(false);
    }

    /**
     * Rebuilds the screen in a fixed order: clear the children, add the toolbar, add the trend
     * list, build the tabs, then select the first tab so its content is added last.
     */
    @Override
    public void onShow()
    {
        removeAllViews();
        setOrientation(1);
        addActionButtons(this);
        onRefreshNewest();
        // Horizontal tab container, content width by rowHeight, with gravity 19 (left and
        // vertically centred); it is set GONE below.
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getContentWidth(), rowHeight));
        linearlayout.setBackgroundColor(Color.rgb(48, 48, 48));
        linearlayout.setOrientation(0);
        linearlayout.setGravity(19);
        linearlayout.addView(createHeaderRow(((View) (linearlayout))));
        linearlayout.setVisibility(View.GONE);
        // the first tab starts selected, the others are drawn unselected
        for(int i = 0; i < headerRow.getChildCount(); i++)
            if(headerRow.getChildAt(i) instanceof TextView)
            {
                TextView textview = (TextView)headerRow.getChildAt(i);
                if(textview != null && i != 0)
                {
                    textview.setTextColor(normalTextColor);
                    textview.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                    textview.setBackgroundColor(headerBgColor);
                } else
                if(textview != null && i == 0)
                {
                    textview.setTextColor(selectedTextColor);
                    textview.setBackgroundColor(selectedBgColor);
                    // Selecting tab 0 creates the initial content view; when headerRow has no
                    // TextView children, no content view is created.
                    selectTab(0, textview.getTag().toString());
                }
            }

    }

    /**
     * Replaces headerRow with a new horizontal row, content width minus buttonWidth wide with
     * weight 1, and fills it from the tzthqtableparentmenuuserstock setting.
     */
    protected View createHeaderRow(View view)
    {
        headerRow = new LinearLayout(view.getContext());
        LayoutParams layoutparams = new LayoutParams(getContentWidth() - buttonWidth, -1);
        layoutparams.weight = 1.0F;
        headerRow.setLayoutParams(layoutparams);
        headerRow.setOrientation(0);
        headerRow.setGravity(19);
        headerRow.setBackgroundColor(headerBgColor);
        loadHeaderColumns("tzthqtableparentmenuuserstock");
        return headerRow;
    }

    /**
     * Reads setting s with argument 8, parses it with QuoteUtils.parseCodeTable and adds one
     * equal-weight, centred TextView per row: column 0 is the title and column 1 the tag, or an
     * empty tag when the row has one column. Rows with an empty title are not added. A null or
     * empty table leaves the existing row untouched.
     */
    protected void loadHeaderColumns(String s)
    {
        String s1 = AppController.getSystemSettings().getValue(s, 8);
        String as[][] = QuoteUtils.parseCodeTable(s1);
        if(as != null && as.length > 0)
        {
            headerRow.removeAllViews();
            for(int i = 0; i < as.length; i++)
            {
                TextView textview = new TextView(headerRow.getContext());
                LayoutParams layoutparams = new LayoutParams(0, -1);
                layoutparams.leftMargin = globals.dpToPixels(0);
                layoutparams.rightMargin = globals.dpToPixels(0);
                layoutparams.weight = 1.0F;
                textview.setLayoutParams(layoutparams);
                textview.setGravity(17);
                String s2 = as[i][0];
                if(s2 != null && s2.length() > 0)
                {
                    textview.setText(s2);
                    textview.setTextColor(normalTextColor);
                    textview.setTextSize(globals.mainFontSize);
                    if(as[i].length >= 2)
                        textview.setTag(as[i][1]);
                    else
                        textview.setTag("");
                    headerRow.addView(textview);
                    // A tab whose tag parses to 1518 gets the rb_editselfstock drawable in front
                    // of its title through addPriceIcon.
                    if(as[i].length >= 2 && QuoteUtils.parseIntOrDefault(as[i][1]) == 1518)
                        textview.setText(addPriceIcon(s2));
                }
                textview.setOnClickListener(new UserStockTabClickListener(this));
            }

        }
    }


    /**
     * Scales the drawable's bounds to half its intrinsic size, so a 64x64 image is drawn at 32x32.
     * It then returns the text with a three-character [+] prefix that an ImageSpan draws over with
     * baseline alignment (1).
     */
    public SpannableString addPriceIcon(String s)
    {
        Drawable drawable = getResources().getDrawable(QuoteUtils.getDrawableId(AppController.currentActivity, "rb_editselfstock"));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        SpannableString spannablestring = new SpannableString((new StringBuilder("[+]")).append(s).toString());
        ImageSpan imagespan = new ImageSpan(drawable, 1);
        // the icon replaces the "[+]" prefix
        spannablestring.setSpan(imagespan, 0, "[+]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannablestring;
    }

    /**
     * Stores s as currentCode and shows its content in a page at the base bounds' left, full base
     * width and base height less bottomMargin2; it returns false.
     */
    protected boolean selectTab(int i, String s)
    {
        currentCode = s;
        showContent(s, new PageConfig(baseBounds.left, 0, baseBounds.getWidth(), baseBounds.getHeight() - bottomMargin2));
        return false;
    }

    /**
     * Returns at once for a null or empty code, otherwise swaps the content view. Codes that parse
     * to zero or less give a web view, 1518 gives a UserStockView, and any other positive code
     * gives a UserStockListView. Views that are not web views also get panelListener when
     * scrollable and a data request when they implement FormEvents.
     */
    protected void showContent(String s, PageConfig pageconfig)
    {
        if(s == null || s.length() <= 0)
            return;
        if(contentView != null)
            removeView(contentView);
        int i = QuoteUtils.parseIntOrDefault(s);
        // tabs without a page id are shown as web pages
        if(i <= 0)
        {
            if(toolbar != null)
                toolbar.setVisibility(View.GONE);
            // The setting for s (argument 1) is a format string filled with the comma-joined code
            // list, e.g. "A|1,B|2"; without a value, the web view is added without loading a URL.
            String s1 = AppController.getSystemSettings().getValue(s, 1);
            TztWebView tztwebview = new TztWebView(getContext());
            tztwebview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(pageconfig.getWidth(), pageconfig.getHeight() - globals.getScreenLeft()));
            tztwebview.setTztWebViewClientUrlDealListener(webUrlListener);
            if(s1 != null && s1.length() > 0)
            {
                String s2 = String.format(s1, new Object[] {
                    getStockCodes()
                });
                tztwebview.loadUrl(s2);
            }
            contentView = tztwebview;
        } else
        {
            if(i == 1518)
            {
                contentView = new UserStockView(AppController.currentActivity, hostView, i, pageconfig);
                ((UserStockView)contentView).requestData(false);
            } else
            {
                contentView = new UserStockListView(AppController.currentActivity, globals.toViewGroup(hostView), i, pageconfig, this);
            }
            if(contentView instanceof ScrollableTableView)
                ((ScrollableTableView)contentView).setPageListener(panelListener);
            if(contentView instanceof FormEvents)
                ((FormEvents)contentView).requestData(false);
        }
        if(contentView != null)
            addView(contentView);
    }

    /**
     * Creates the toolbar, twice getScreenLeft high, with three image buttons tagged left, center
     * and right that share actionListener and one LayoutParams object. It then appends the toolbar
     * to the given layout and hides it.
     */
    public void addActionButtons(LinearLayout linearlayout)
    {
        toolbar = new LinearLayout(linearlayout.getContext());
        toolbar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(getContentWidth(), globals.getScreenLeft() * 2));
        toolbar.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_manageruserstockbg"));
        LayoutParams layoutparams = new LayoutParams(-1, -2);
        layoutparams.weight = 1.0F;
        layoutparams.weight = globals.dpToPixels(5);
        layoutparams.gravity = 17;
        ImageView imageview = new ImageView(toolbar.getContext());
        imageview.setLayoutParams(layoutparams);
        imageview.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_manageruserstock_manager"));
        imageview.setTag("left");
        imageview.setOnClickListener(actionListener);
        ImageView imageview1 = new ImageView(toolbar.getContext());
        imageview1.setLayoutParams(layoutparams);
        imageview1.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_manageruserstock_sync"));
        imageview1.setTag("center");
        imageview1.setOnClickListener(actionListener);
        ImageView imageview2 = new ImageView(toolbar.getContext());
        imageview2.setLayoutParams(layoutparams);
        imageview2.setImageResource(QuoteUtils.getDrawableId(getContext(), "tzt_manageruserstock_addstock"));
        imageview2.setTag("right");
        imageview2.setOnClickListener(actionListener);
        toolbar.addView(imageview);
        toolbar.addView(imageview1);
        toolbar.addView(imageview2);
        linearlayout.addView(toolbar);
        toolbar.setVisibility(View.GONE);
    }

    // joins the user stocks as "code|market" entries separated by commas
    private String getStockCodes()
    {
        String s = "";
        if(QuoteUtils.isVectorEmpty(AppController.groupTwo))
            globals.loadGroupTwo();
        if(!QuoteUtils.isVectorEmpty(AppController.groupTwo))
        {
            for(int i = 0; i < AppController.groupTwo.size(); i++)
            {
                StockItem stockitem = (StockItem)AppController.groupTwo.elementAt(i);
                if(stockitem != null)
                {
                    if(stockitem.getCode().equals("--"))
                        continue;
                    s = (new StringBuilder(String.valueOf(s))).append(stockitem.getCode()).append("|").append(stockitem.getMarket()).append(",").toString();
                }
            }

        }
        // Drops the trailing comma, so "A|1,B|2," becomes "A|1,B|2"; a group with no usable items
        // yields an empty string.
        if(!QuoteUtils.isEmptyString(s) && s.lastIndexOf(",") == s.length() - 1)
            s = s.substring(0, s.lastIndexOf(","));
        return s;
    }

    @Override
    public void cancelTimer()
    {
        if(contentView != null && (contentView instanceof FormEvents))
            ((FormEvents)contentView).cancelTimer();
        super.cancelTimer();
    }

    /**
     * After the first call, passes flag on to the trend list and to a FormEvents content view.
     */
    @Override
    public void requestData(boolean flag)
    {
        busy = true;
        // the first refresh is skipped
        if(firstLoad)
            firstLoad = false;
        else
        {
            if(quoteListView != null)
                quoteListView.requestData(flag);
            if(contentView != null && (contentView instanceof FormEvents))
                ((FormEvents)contentView).requestData(flag);
        }
    }

    /**
     * Passes the focus change to a FormEvents content view, refreshes the trend list with
     * requestData(false) whatever the flag, then lets the base class handle it.
     */
    @Override
    public void onFocusChanged(boolean flag)
    {
        if(contentView != null && (contentView instanceof FormEvents))
            ((FormEvents)contentView).onFocusChanged(flag);
        if(quoteListView != null)
            quoteListView.requestData(false);
        super.onFocusChanged(flag);
    }


}
