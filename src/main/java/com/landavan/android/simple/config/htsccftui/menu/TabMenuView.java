/*
 * Builds a menu screen from a '|'-separated config: top tabs, a scrollable strip of second-level
 * tabs, an optional index bar, and a content area holding the opened page. The constructor loads
 * MenuEntry records with onRefreshNewest before onShow, because loadTabs and showSubTabs read
 * menuItems to build the tabs. Clicks flow through the listener classes back into showSubTabs and
 * openMenuItem, which share the expanded flag, selectedItem and the current contentView.
 * openMenuItem first tries buildItemPanel, which shows a list of child entries, and otherwise
 * creates the page chosen from the entry's action.
 */
package com.landavan.android.simple.config.htsccftui.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.base.ScrollableTableView;
import com.landavan.android.simple.tool.CanvasPainter;

import java.util.LinkedList;

// 菜单界面的实现
// 顶部是一级导航TAB，其下是可横向滚动的二级导航TAB，再下面是展示数据的内容区。
// 当前的TAB项ID从PARAM_MENU_PAGETYPE获取，如果是空，默认选中第一项。
public class TabMenuView extends LayoutBase {
    /**
     * Holds the top-level tab TextViews, each followed by a 1 dp separator ImageView; onShow and
     * TabClickListener read its children.
     */
    LinearLayout tabLayout;
    /**
     * The second-level tab strip inside reportScroll. It stays null until the first showSubTabs
     * call creates it along with subMenuView, and later calls only clear it.
     */
    LinearLayout reportLayout;
    /**
     * Height of the top tab bar; showSubTabs subtracts it from baseBounds to size the content
     * area.
     */
    private int headerHeight = AppController.getScreenLeft() - globals.dpToPixels(10);
    /**
     * Height of the second-level strip, subtracted a second time to give innerPageConfig when the
     * strip is shown.
     */
    private int reportHeight = AppController.getScreenLeft() - globals.dpToPixels(10);
    /**
     * Height of the index bar. openMenuItem takes it off the content height for menu id 12, and
     * ArrowClickListener adds it back or removes it when the bar is toggled.
     */
    int subMenuHeight = globals.dpToPixels(200);
    /**
     * Index bar, created once in showSubTabs and made visible there only for menu id 12.
     */
    IndexBarView subMenuView;

    // 因为要实现菜单的效果，所以需要几个容器
    HorizontalScrollView reportScroll;
    /**
     * The view currently in contentContainer: either a created page or the ScrollView list from
     * buildItemPanel. openMenuItem and ArrowClickListener tell the two apart by type.
     */
    View contentView;
    /**
     * Created lazily by createContentContainer and added to this view as its last child; it is
     * resized to each opened page's bounds.
     */
    RelativeLayout contentContainer;
    /**
     * Toggles the index bar; it reads ▲ while the bar is shown and ▼ while it is hidden, and it is
     * visible only for menu id 12.
     */
    TextView arrowButton;
    /**
     * Width reserved beside the tab bar for the full-screen icon, which onShow also makes 40 dp
     * wide.
     */
    private int arrowWidth = globals.dpToPixels(40);

    // 定义字体颜色
    int textColorNormal = Color.rgb(143, 143, 143);
    int textColorSelected = Color.rgb(232, 232, 232);
    /**
     * Tab backgrounds; bgSelected also colours the separators between top tabs.
     */
    int bgNormal = Color.rgb(48, 48, 48);
    int bgSelected = Color.rgb(60, 60, 60);

    // 点击二级TAB时为true，此时复用当前的内容界面，只切换其ACTION
    boolean expanded = false;
    /**
     * MenuEntry objects in config-line order, appended by addMenuItem. The constructor sets it to
     * an empty list if no config line is parsed.
     */
    private LinkedList menuItems;
    /**
     * One listener object shared by every full-screen icon that onShow creates.
     */
    private View.OnClickListener fullScreenListener = new FullScreenClickListener(this);

    /**
     * Entry last opened as a page by openMenuItem; ArrowClickListener reads it to re-open that
     * page at a new height. Showing a list panel leaves it unchanged.
     */
    MenuEntry selectedItem;

    public TabMenuView(Activity context, View hostView, int code,
                       PageConfig config) {
        super(context, hostView, config, code, false);

        state.pageId = code;
        // 取最新的配置信息
        onRefreshNewest();
        // onRefreshNewest leaves menuItems null when the config is empty; an empty list keeps the
        // later loops and size checks from failing.
        if (menuItems == null)
            menuItems = new LinkedList();


        // Built last, after the entries are loaded, since the tabs and sub-tabs are generated from
        // them.
        onShow();
    }

    @Override
    public void onShow() {
        // Clears all children, so each call rebuilds the header row as the first child.
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout menuLayout = new LinearLayout(getContext());
        // In the header row, the tab bar takes the content width minus arrowWidth and the 40 dp
        // full-screen icon fills the rest.
        menuLayout.setLayoutParams(new LayoutParams(getContentWidth(), headerHeight));
        menuLayout.setBackgroundColor(Color.rgb(48, 48, 48));
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);

        // 添加一个全屏的箭头按钮
        ImageView fullScreen = new ImageView(menuLayout.getContext());
        fullScreen.setLayoutParams(new LinearLayout.LayoutParams(globals.dpToPixels(40), globals.dpToPixels(40)));
        fullScreen.setImageResource(QuoteUtils.getDrawableId(menuLayout.getContext(), "tzt_rightarrow2"));
        fullScreen.setOnClickListener(fullScreenListener);

        menuLayout.addView(createTabBar(menuLayout));
        menuLayout.addView(fullScreen);
        this.addView(menuLayout);


        // 从SystemSettings的参数PARAM_MENU_PAGETYPE获取当前的TAB项ID
        String menuPageCode = QuoteUtils.readSetting("PARAM_MENU_PAGETYPE", true);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            if (tabLayout.getChildAt(i) instanceof TextView) {
                TextView tab = (TextView) tabLayout.getChildAt(i);
                String tabCode = tab.getTag().toString();

                // 有保存的页面类型时，选中与其相同的TAB，设置其颜色并加下划线；
                // 否则默认选中第一项。

                if (!(menuPageCode == null || menuPageCode.length() <= 0 || menuPageCode.length() > 2)) {
                    if (menuPageCode.equals(tabCode)) {
                        tab.setTextColor(textColorSelected);
                        tab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tab.setBackgroundColor(bgSelected);

                        // 显示二级标题
                        showSubTabs(0, tab.getTag().toString());
                    } else {
                        tab.setTextColor(textColorNormal);
                        tab.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tab.setBackgroundColor(bgNormal);
                    }
                } else if (tab != null && i != 0) {
                    tab.setTextColor(textColorNormal);
                    tab.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tab.setBackgroundColor(bgNormal);
                }
                // 设置第一项为选中，并显示第一项的二级列表
                else if (tab != null && i == 0) {
                    tab.setTextColor(textColorSelected);
                    tab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tab.setBackgroundColor(bgSelected);
                    showSubTabs(0, tab.getTag().toString());
                }
            }
        }
    }

    // 创建TAB项，并为TAB设置事件
    protected View createTabBar(View viewMenu) {
        tabLayout = new LinearLayout(viewMenu.getContext());
        // -1 is MATCH_PARENT, so the bar fills the header height.
        LayoutParams layoutParams = new LayoutParams(this.getContentWidth() - arrowWidth, -1);
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tabLayout.setBackgroundColor(bgNormal);

        // Settings key whose value lists the top-level tabs, read by loadTabs.
        String menuParentId = "tzthqtableparentmenumarket";
        loadTabs(menuParentId);

        return tabLayout;
    }

    // 装载主菜单TAB
    protected void loadTabs(String menuParentId) {
        // 动态生成一级菜单
        String[][] menuTable = QuoteUtils.parseCodeTable(AppController
                .getSystemSettings().getValue(menuParentId, 8));
        // Each parsed row gives a title in column 0 and a menu id in column 1. With no rows the
        // existing tabs are kept, because removeAllViews is only reached here.
        if (menuTable != null && menuTable.length > 0) {
            tabLayout.removeAllViews();
            for (int i = 0; i < menuTable.length; i++) {
                // 配置中找不到时使用新的菜单项
                MenuEntry menuEntry = new MenuEntry();
                // An entry loaded from the config with the same id is reused and updated in place;
                // otherwise the new MenuEntry serves only this tab and is not added to menuItems.
                menuEntry.id = menuTable[i][1];
                for (int j = 0; j < menuItems.size(); j++) {
                    MenuEntry item = (MenuEntry) menuItems.get(j);
                    if (item.id.equals(menuTable[i][1])) {
                        menuEntry = (MenuEntry) menuItems.get(j);
                        break;
                    }
                }
                // 标题以系统设置中的为准
                menuEntry.title = menuTable[i][0];
                // visible is forced true, so the separator check below always passes for a titled
                // tab.
                menuEntry.visible = true;

                TextView tabBtn = new TextView(tabLayout.getContext());
                // -2 wraps the title, and weight 1 shares the bar's spare width evenly among the
                // tabs.
                LayoutParams layoutParams = new LayoutParams(
                        -2, -1);
                layoutParams.leftMargin = globals.dpToPixels(0);
                layoutParams.rightMargin = globals.dpToPixels(0);
                layoutParams.weight = 1;
                tabBtn.setLayoutParams(layoutParams);
                tabBtn.setGravity(Gravity.CENTER);
                String menuTitle = menuEntry.title;
                // A tab with an empty title is neither added nor tagged, though it still receives
                // a listener below.
                if (!(menuTitle == null || menuTitle.length() <= 0)) {
                    tabBtn.setText(menuTitle);
                    tabBtn.setTextColor(textColorNormal);
                    tabBtn.setTextSize(globals.mainFontSize);
                    // The tag holds the menu id, which the click handlers and onShow read back
                    // with getTag().
                    tabBtn.setTag(menuEntry.id);

                    // 分隔线
                    if (menuEntry.visible) {
                        ImageView imageView = new ImageView(tabLayout.getContext());
                        imageView.setLayoutParams(new LayoutParams(globals.dpToPixels(1), -1));
                        imageView.setBackgroundColor(bgSelected);
                        tabLayout.addView(tabBtn);
                        tabLayout.addView(imageView);
                    }
                }
                tabBtn.setOnClickListener(new TabClickListener(this));
            }
        }
    }


    // 创建第二层的TAB
    // 1. 需要增加一个可以横向滚动的容器；
    // 2. 所有TAB使用最宽标题的宽度。
    protected boolean showSubTabs(int btnIndex, String menuId) {
        // 菜单ID为12时需要显示指数栏
        boolean need2BeAReport = menuId.equals("12");

        // These are the bounds used when the strip is hidden: the base height minus the header.
        // For example, base height 1000 and header 100 give 900; innerPageConfig also takes off
        // the strip, so a 100 px strip leaves 800.
        PageConfig selectedConfig = new PageConfig(baseBounds.left, 0,
                baseBounds.width,
                baseBounds.height - headerHeight);

        PageConfig innerPageConfig = new PageConfig(baseBounds.left, 0,
                baseBounds.width,
                baseBounds.height - headerHeight - reportHeight);

        // The strip, its inner layout and the index bar are created and added to this view only on
        // the first call; later calls only clear the old second-level tabs.
        if (reportLayout != null) {
            reportLayout.removeAllViews();
        } else {
            // 创建容器
            reportScroll = new HorizontalScrollView(this.getContext());
            LayoutParams layoutParams = new LayoutParams(
                    this.getContentWidth(), reportHeight);
            reportScroll.setLayoutParams(layoutParams);
            reportScroll.setBackgroundColor(Color.rgb(34, 34, 34));
            reportScroll.setHorizontalScrollBarEnabled(false);
            reportScroll.setVerticalScrollBarEnabled(false);


            this.addView(reportScroll);

            // 添加二级lable
            reportLayout = new LinearLayout(reportScroll.getContext());
            LayoutParams layoutParams2 = new LayoutParams(
                    -2, -1);
            reportLayout.setLayoutParams(layoutParams2);
            reportLayout.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.LEFT);
            reportLayout.setBackgroundColor(Color.rgb(34, 34, 34));
            reportScroll.addView(reportLayout);

            // The index bar spans the content width at subMenuHeight. It is added right after the
            // strip, so it sits above the content container that openMenuItem adds later.
            subMenuView = new IndexBarView(getContext(), globals.toViewGroup(hostView),
                    new PageConfig(0, 0, getContentWidth(), subMenuHeight));
            subMenuView.setLayoutParams(new LayoutParams(getContentWidth(), subMenuHeight));

            this.addView(subMenuView);

        }

        // The bar is shown only for menu id 12, and setActive(false) is applied each time it is
        // shown here.
        if (need2BeAReport) {
            subMenuView.setVisibility(VISIBLE);
            subMenuView.setActive(false);

        } else {
            subMenuView.setVisibility(GONE);
        }

        // 计算最宽单元格的宽度，所有单元格将以这个宽度来显示，均分。
        int maxWidth = 0;
        int realWidth = 0;
        String menuTitle;
        for (int i = 0; i < menuItems.size(); i++) {
            MenuEntry item = (MenuEntry) menuItems.get(i);
            if (item != null && item.parentId != null && item.parentId.equals(menuId)) {
                menuTitle = item.title;
                if (menuTitle != null && menuTitle.length() > 0) {
                    realWidth = CanvasPainter.measureWidth(menuTitle,
                            globals.mainFontSize + 4);
                    CanvasPainter.measureWidth(menuTitle,
                            8 * 4);
                    maxWidth = Math.max(maxWidth, realWidth);
                }
            }
        }

        // 动态生成二级菜单
        for (int i = 0; i < menuItems.size(); i++) {
            MenuEntry item = (MenuEntry) menuItems.get(i);
            if (item != null && item.parentId != null
                    && item.parentId.equals(menuId)) {
                TextView tempTextView = new TextView(tabLayout.getContext());
                menuTitle = item.title;
                LayoutParams layoutParams = new LayoutParams(
                        (menuTitle != null && menuTitle.length() > 0 ? globals
                                .dpToPixels(maxWidth) : -2), -1);
                layoutParams.leftMargin = globals.dpToPixels(3);
                layoutParams.rightMargin = globals.dpToPixels(3);
                layoutParams.topMargin = globals.dpToPixels(3);
                layoutParams.gravity = Gravity.CENTER;
                tempTextView.setLayoutParams(layoutParams);
                tempTextView.setGravity(Gravity.CENTER);

                if (!(menuTitle == null || menuTitle.length() <= 0)) {
                    tempTextView.setText(menuTitle);
                    tempTextView.setTextColor(Color.rgb(103, 102, 102));

                    tempTextView.setTextSize(globals.mainFontSize);
                    // 保存设置好的Id，为了生效作准备
                    tempTextView.setTag(item.id);
                    if (item.visible)
                        reportLayout.addView(tempTextView);
                }
                // Each tab's listener keeps innerPageConfig, so a later click opens at the bounds
                // minus header and strip.
                tempTextView.setOnClickListener(new ReportTabClickListener(this, innerPageConfig));
            }
        }

        // When there are tabs, the one at btnIndex is styled as selected and opened at
        // innerPageConfig, and the method returns true. A btnIndex beyond the last tab leaves
        // every tab normal and opens nothing.
        if (reportLayout.getChildCount() > 0) {
            reportLayout.setVisibility(VISIBLE);
            reportScroll.setVisibility(VISIBLE);

            for (int i = 0; i < reportLayout.getChildCount(); i++) {
                if (reportLayout.getChildAt(i) instanceof TextView) {
                    TextView childTab = (TextView) reportLayout.getChildAt(i);
                    if (childTab != null && btnIndex != i) {
                        // 将未选中的控件恢复书写状态
                        childTab.setTextColor(textColorNormal);
                        childTab.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        childTab.setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tztreporttablechildbg"));
                    } else if (childTab != null) {
                        // 设置被选中的控件
                        childTab.setTextColor(textColorSelected);
                        childTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        childTab.setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tztreporttablechildbgsel"));
                        // 显示条目
                        openMenuItem(childTab.getTag().toString(), innerPageConfig);
                    }
                }

            }
            return true;
        } else {
            // With no child tabs, the strip is hidden and menuId's own entry, or its list panel,
            // opens at the taller selectedConfig; the method returns false.
            reportLayout.setVisibility(GONE);
            reportScroll.setVisibility(GONE);
            // 显示条目
            openMenuItem(menuId, selectedConfig);
            return false;
        }

    }

    // 打开具体的界面
    // menuId 是具体的菜单ID
    // pageConfig 是内容区的尺寸，为null时直接打开界面
    protected void openMenuItem(String menuId, PageConfig pageConfig) {
        boolean tempResult = false;

        // 显示条目
        if (menuItems == null || menuItems.size() <= 0) // 数据未加载成功。
            return;

        // Timers of the old page and the index bar are stopped before anything is replaced.
        cancelTimer();// 关闭刷新Timer。
        // An entry with children gets a list panel instead of a page, and the method stops when
        // buildItemPanel built one.
        tempResult = buildItemPanel(menuId, pageConfig);
        if (tempResult)
            return;

        MenuEntry menuEntry = null;
        for (int i = 0; i < menuItems.size(); i++) {
            MenuEntry item = (MenuEntry) menuItems.get(i);
            if (item.id == menuId) {
                menuEntry = (MenuEntry) menuItems.get(i);
                break;
            }
        }

        if (menuEntry != null) {
            PageConfig pageConfig2 =null;

            // 设置窗口布局
            if (menuId.equals("12")) {
                pageConfig2 = new PageConfig(pageConfig.left,
                        pageConfig.top,
                        pageConfig.width,
                        pageConfig.height - subMenuHeight);
            } else {
                new PageConfig(baseBounds.left, 0, baseBounds.width,
                        baseBounds.height - headerHeight);
                pageConfig2 = pageConfig;
            }

            // Set before either early return below, so ArrowClickListener sees the entry even when
            // expanded reuses the current page.
            selectedItem = menuEntry;

            // 获得打开条目所在的界面格式
            String action = menuEntry.action;
            QuoteUtils.writeSetting("PARAM_SORT", menuEntry.sort);
            QuoteUtils.writeSetting("PARAM_TITLE",
                    menuEntry.title);
            QuoteUtils.writeSetting("PARAM_HQMENUACTION", action);

            // 将ACTION值对应的信息设置INFO
            applyInfoParam(menuEntry.action, menuEntry.info);

            // Only two page layouts are used: action 20196, or one the range check accepts, opens
            // 1208; every other action opens 1505.
            int pageCode = QuoteUtils.parseIntOrDefault(action);
            // 20196及已知类型使用1208界面，其余使用1505界面
            if (!(pageCode == 20196 || AppController.isRequestRange20640(pageCode))) {
                pageCode = 1505;
            } else {
                pageCode = 1208;
            }


            if (pageConfig2 == null) {
                // 没有显示区域时直接打开界面
                setItemChecked(pageCode, true);
                return;
            }

            // The old page is taken out unless a second-level click wants to reuse it. A list
            // panel is always replaced, so expanded is cleared for it.
            if (contentView != null && (!expanded || contentView instanceof ScrollView)) {
                if (contentView instanceof ScrollView)
                    expanded = false;
                contentContainer.removeView(contentView);
                contentContainer.removeView(arrowButton);
            }
            // 添加内页
            if (contentContainer == null)
                createContentContainer();

            // 点击二级TAB时只切换当前界面的ACTION
            if (expanded) {
                // On the reuse path the flag is consumed here. A table page just switches to the
                // new action, and any other page is left as it was.
                expanded = false;
                if (contentView instanceof ScrollableTableView)
                    ((ScrollableTableView) contentView).onStatusText(menuEntry.action);
                return;
            } else {
                // Otherwise a new page is created at pageConfig2, and the index bar is refreshed
                // first if it is shown.
                if (subMenuView.getVisibility() == VISIBLE)
                    subMenuView.onRefreshNewest();

                // appState may return null, in which case the host's actionHelper builds the page;
                // only a page from appState is asked for data here.
                contentView = AppController.appState.createView(AppController.currentActivity, globals.toViewGroup(hostView),
                        pageCode, pageConfig2, false, false);
                if (contentView == null) {
                    contentView = globals.toViewGroup(hostView).actionHelper.createPageView(AppController.currentActivity, globals.toViewGroup(hostView),
                            pageCode, pageConfig2, false, false);
                } else {
                    ((FormEvents) contentView).requestData(false);
                }

                // The container is resized to the page bounds, and the arrow is added after the
                // page so it draws on top of it.
                contentContainer.setLayoutParams(new LayoutParams(pageConfig2.getWidth(), pageConfig2.getHeight()));
                contentContainer.addView(contentView);
                contentContainer.addView(arrowButton);

                // The arrow only toggles the index bar, so it is shown only for id 12.
                if (menuId.equals("12"))
                    arrowButton.setVisibility(VISIBLE);
                else
                    arrowButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a vertical list of menuId's child entries inside a ScrollView and puts it in the
     * content area. It returns true when any entry has menuId as its parent, even if none of them
     * has a visible title. It returns false and changes nothing when pageConfig is null or there
     * are no children.
     */
    protected boolean buildItemPanel(String menuId, PageConfig pageConfig) {
        LinearLayout tempLayout;
        TextView tempTextView;

        boolean hasContent = false;
        if (pageConfig != null) {
            // 设置窗口布局
            ScrollView datePanel = new ScrollView(getContext());
            datePanel.setHorizontalScrollBarEnabled(false);
            datePanel.setVerticalScrollBarEnabled(false);
            LayoutParams layoutParams = new LayoutParams(
                    pageConfig.getWidth(), pageConfig.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            datePanel.setLayoutParams(layoutParams);

            LinearLayout dateLayout = new LinearLayout(datePanel.getContext());
            dateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            dateLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams layoutParamsTemp = new LayoutParams(-1, -2);
            layoutParamsTemp.weight = 1f;
            layoutParamsTemp.gravity = Gravity.CENTER_VERTICAL;
            dateLayout.setLayoutParams(layoutParamsTemp);

            datePanel.addView(dateLayout);

            // 动态生成二级菜单
            hasContent = false;

            for (int i = 0; i < menuItems.size(); i++) {
                if (((MenuEntry) menuItems.get(i)).parentId != null
                        && ((MenuEntry) menuItems.get(i)).parentId.equals(menuId)) {
                    hasContent = true;

                    MenuEntry menuEntry = (MenuEntry) menuItems.get(i);

                    // Each child gets one row: a 45 dp TextView tagged with the child's id, inside
                    // a horizontal row 10 dp narrower than the panel.
                    tempLayout = new LinearLayout(datePanel.getContext());
                    tempLayout.setGravity(Gravity.CENTER);
                    tempLayout.setOrientation(LinearLayout.HORIZONTAL);
                    tempLayout
                            .setLayoutParams(new LayoutParams(pageConfig
                                    .getWidth() - globals.dpToPixels(10), -2));

                    tempTextView = new TextView(dateLayout.getContext());
                    LayoutParams layoutParams3 = new LayoutParams(
                            -1, globals.dpToPixels(45));
                    layoutParams3.leftMargin = globals.dpToPixels(15);
                    layoutParams3.rightMargin = globals.dpToPixels(15);
                    tempTextView.setLayoutParams(layoutParams3);
                    tempTextView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    String menuTitle = menuEntry.title;
                    if (!(menuTitle == null || menuTitle.length() <= 0)) {
                        tempTextView.setText(menuTitle);
                        tempTextView.setTextColor(Color.rgb(243, 243, 243));

                        tempTextView.setTag(menuEntry.id);
                        // Only titled, visible children are added to the list; the others still
                        // count toward hasContent.
                        if (menuEntry.visible) {
                            tempLayout.addView(tempTextView);

                            dateLayout.addView(tempLayout);
                        }
                    }

                    // Tapping a row opens that child through SubItemClickListener with no bounds.
                    tempTextView.setOnClickListener(new SubItemClickListener(this));
                }
            }

            //  修饰子层的二级标题
            if (hasContent) {
                if (contentContainer == null)
                    createContentContainer();
                // Only the old content view is removed; arrowButton is left in the container.
                contentContainer.removeView(contentView);

                // Rows get backgrounds by position: the first is header, the last is footer, and
                // the rest are center. For example, three rows get header, center and footer, and
                // a single row gets only header because index 0 is checked first.
                for (int i = 0; i < dateLayout.getChildCount(); i++) {
                    if (i == 0) {
                        dateLayout.getChildAt(i).setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tzt_hqtablecellheader"));
                    } else if (i == (dateLayout.getChildCount() - 1)) {
                        dateLayout.getChildAt(i).setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tzt_hqtablecellfooter"));

                    } else {
                        dateLayout.getChildAt(i).setBackgroundResource(QuoteUtils.getDrawableId(
                                getContext(), "tzt_hqtablecellcenter"));
                    }
                }
                // The panel becomes contentView, and expanded is cleared so the next open replaces
                // it.
                expanded = false;
                contentView = datePanel;

                contentContainer.setLayoutParams(new LayoutParams(pageConfig.getWidth(), pageConfig.getHeight()));
                contentContainer.addView(contentView);
            }
        }

        return hasContent;
    }

    // 创建内容容器和小箭头
    private void createContentContainer() {
        // The arrow is 30×45 dp, pinned to the container's top-left, and starts as ▲. It is not
        // added to the container here; openMenuItem adds it after each page.
        contentContainer = new RelativeLayout(getContext());
        arrowButton = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(globals.dpToPixels(30), globals.dpToPixels(45));
        layoutParams.alignWithParent = true;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        arrowButton.setLayoutParams(layoutParams);
        arrowButton.setText("\u25B2");
        arrowButton.setTextSize(globals.mainFontSize + 2);
        arrowButton.setGravity(Gravity.CENTER);
        arrowButton.setOnClickListener(new ArrowClickListener(this));
        // Added as this view's last child, below the header, strip and index bar when those
        // already exist.
        this.addView(contentContainer);
    }

    protected void onRefreshNewest() {
        // Each CRLF-separated line of the config becomes one entry with its fields split on '|',
        // and lines yielding no fields are skipped. An empty config leaves menuItems as it was.
        // Each call appends, with no check for ids already loaded.
        String menuConfig = globals.loadHqMenuConfig();
        if (!QuoteUtils.isEmptyString(menuConfig)) {

            String[] lines = QuoteUtils.split2(menuConfig, "\r\n");
            for (int i = 0; i < lines.length; i++) {
                String[] items = QuoteUtils.split2(lines[i], "|");

                if (items != null && items.length > 0) {
                    addMenuItem(items);
                }
            }
        }
    }

    protected void addMenuItem(String[] values) {
        // The list is created on first use, which the constructor relies on because
        // onRefreshNewest runs before it sets menuItems.
        if (menuItems == null) {
            menuItems = new LinkedList();
            menuItems.clear();
        }
        String s;
        int valuesCount = values.length;

        MenuEntry menuEntry = new MenuEntry();
        // Fields are read in this order: 0 id, 1 parentId, 2 title, 3 action, 4 info. Then c jumps
        // to 8 for the visible flag and goes back to 6 for extra and 5 for sort; field 7 is not
        // read. Missing trailing fields leave their members null.
        int c = 0;
        if (c < values.length) {
            menuEntry.id = values[c];
        }
        c++;
        if (c < valuesCount) {
            s = values[c];
            menuEntry.parentId = s;
        }
        c++;
        if (c < valuesCount) {
            s = values[c];
            menuEntry.title = s;
        }
        c++;
        if (c < valuesCount) {
            s = values[c];
            menuEntry.action = s;
        }
        c++;
        if (c < valuesCount) {
            s = values[c];
            menuEntry.info = s;
        }
        c += 4;
        if (c < valuesCount) {
            // Any value but "F" makes the entry visible. A line with fewer than nine fields leaves
            // visible false, which keeps the entry out of the second-level tabs and list rows
            // unless loadTabs marks it visible as a top tab.
            menuEntry.visible = !values[c].equals("F");
        }
        c -= 2;
        if (c < valuesCount) {
            menuEntry.extra = values[c];
        }
        c -= 1;
        if (c < valuesCount) {
            menuEntry.sort = values[c];
        }
        menuItems.add(menuEntry);
    }

    /**
     * 将ACTION值对应的信息设置到PARAM_INFOSTRING
     */
    public void applyInfoParam(String action, String info) {
        // Chooses PARAM_INFOSTRING by numeric action. 20191, 20192, 20196, 20197 and unlisted
        // actions store the entry's info; 20194 and 20198 store an empty string; 20193 stores a
        // fixed value; 20195 leaves the setting unchanged.
        int actionInt = QuoteUtils.parseIntOrDefault(action);
        switch (actionInt) {
            case 20191:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", info);
                break;
            case 20192:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", info);
                break;
            case 20193:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", "56");
                break;
            case 20194:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
                break;
            case 20195:

                break;
            case 20196:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", info);
                break;
            case 20197:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", info);
                break;
            case 20198:
                QuoteUtils.writeSetting("PARAM_INFOSTRING", "");
                break;
            default:

                // Actions 20610 to 20619 store the serialized groupTwo list instead, loading it
                // first when it is empty.
                if (actionInt >= 20610 && actionInt < 20620) {
                    if (QuoteUtils.isVectorEmpty(AppController.groupTwo))
                        globals.loadGroupTwo();
                    QuoteUtils.writeSetting("PARAM_INFOSTRING", globals
                            .serializeEntries(AppController.groupTwo));
                    break;
                }
                QuoteUtils.writeSetting("PARAM_INFOSTRING", info);
                break;
        }

    }

    @Override
    public void cancelTimer() {
        // Stops the content page's timer when it has one, then the index bar's, then the base
        // class's own timer.
        if (contentView != null && contentView instanceof FormEvents)
            ((FormEvents) contentView).cancelTimer();
        if (subMenuView != null)
            subMenuView.cancelTimer();

        super.cancelTimer();
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // Focus changes go to the content page, then to the index bar only while it is shown, then
        // to the base class.
        if (contentView != null && contentView instanceof FormEvents)
            ((FormEvents) contentView).onFocusChanged(focused);
        if (subMenuView != null && subMenuView.getVisibility() == VISIBLE)
            subMenuView.onFocusChanged(focused);

        super.onFocusChanged(focused);
    }
}
