package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.button;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayoutTest;
import com.landavan.android.simple.layout.HtscNewStyleHq.ReportDetailToolbar;
import com.landavan.android.simple.layout.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Price alerts: page 1527 (StockWarningLayout), opened by the toolbar key of a stock's detail, sets an alert on the
 * server (action 20270), then the list page 10422 (WarningListPage) lists it back (action 20271).
 */
@RunWith(RobolectricTestRunner.class)
public class StockWarningLayoutTest extends AppRun {

    @Test
    public void alertSetForAStockIsStoredAndListed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        assertTrue(AppController.uniqueId, AppController.uniqueId.length() > 0);
        // the HK stock's detail opened from the stock search (个股查询), as its rows open it; its toolbar key 预警 opens 1527
        find(activity.getWindow().getDecorView(), LayoutBase.class).setItemChecked(1107, false);
        idle(2000);
        AppController.pageHistory = new StockItem("\u817e\u8baf\u63a7\u80a1", "00700", 8448);
        find(activity.getWindow().getDecorView(), LayoutBase.class).setItemChecked(1600, true);
        idle(4000);
        View key = shown(find(activity.getWindow().getDecorView(), ReportDetailToolbar.class).findViewWithTag("1527"));
        assertEquals("\u9884\u8b66", shown(find(key, TextView.class)).getText().toString());
        key.performClick();
        idle(3000);
        StockWarningLayout page = find(activity.getWindow().getDecorView(), StockWarningLayout.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);
        // the app bar keeps no title of the search: the page's own title row names it
        TitleBarView bar = find(activity.getWindow().getDecorView(), TitleBarView.class);
        assertEquals("", bar.singleTitleText.getText().toString());
        // the quote (action 60) shows the price
        assertTrue(texts(page).toString(), texts(page).contains("324.60"));

        shown((ToggleButton) page.findViewById(R.id.hq_warnning_set_tixing_kaiguan)).setChecked(true);
        idle(300);
        shown(page.highPriceEdit).setText("350");
        shown(page.lowPriceEdit).setText("300");
        shown(page.dayRiseEdit).setText("5");
        shown(page.dayFallEdit).setText("5");
        shown(page.findViewById(R.id.hq_warnning_submit)).performClick();
        idle(3000);
        assertEquals("[00700|350|300|5|5]", server.warningsOf(AppController.uniqueId).toString());

        // after the save the list page shows the alert
        LayoutBase list = find(activity.getWindow().getDecorView(), 10422);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), list);
        idle(2000);
        assertEquals("\u5168\u90e8\u9884\u8b66", AppRun.shown(bar.singleTitleText).getText().toString());
        ListView rows = find(list, ListView.class);
        assertEquals(1, rows.getAdapter().getCount());
        View row = shown(rows.getChildAt(0));
        assertTrue(texts(row).toString(), texts(row).contains("\u817e\u8baf\u63a7\u80a1") && texts(row).contains("350"));

        // deleted from the list after the confirmation, on the server too
        shown(row.findViewById(R.id.all_warnning_delete)).performClick();
        idle(500);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u5b9a").performClick();
        idle(2000);
        assertEquals("[]", server.warningsOf(AppController.uniqueId).toString());

        // the toolbar's 自选 leaves the list for the home page, whose app bar keeps no title of the list
        HomePageLayoutTest.clickToolbar(activity.getWindow().getDecorView(), "\u81ea\u9009");
        idle(1500);
        assertEquals(1207, find(activity.getWindow().getDecorView(), HomePageLayout.class).mode);
        assertEquals("", bar.singleTitleText.getText().toString());

        // without the right (the toolbar's switch off) and signed out, 1527 for 00700 shows the advice, 立即购买 and 登录
        AppController.debugMode = false;
        find(activity.getWindow().getDecorView(), HomePageLayout.class).setItemChecked(1527, true);
        idle(2000);
        page = find(activity.getWindow().getDecorView(), StockWarningLayout.class);
        String[] words = {"\u5f00\u901a\u80a1\u7968\u63d0\u9192", "\u7acb\u5373\u8d2d\u4e70", "\u767b\u5f55"};
        int[] panels = {R.id.hq_warnning_advice_layout, R.id.hq_warnning_buy_now_layout, R.id.hq_warnning_denglu_layout};
        for (int i = 0; i < 3; i++) {
            assertEquals(words[i], shown(find(page.findViewById(panels[i]), TextView.class)).getText().toString());
        }
        page.findViewById(R.id.hq_warnning_buy_now_layout).performClick();
        idle(2000);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), find(activity.getWindow().getDecorView(), 10061));
        AppRun.pressBack(activity);
        idle(1500);
        page = find(activity.getWindow().getDecorView(), StockWarningLayout.class);
        shown(page.findViewById(R.id.hq_warnning_denglu_layout)).performClick();
        idle(2000);
        // signed out, the login 10090 opens, behind the phone-number gate 2001 while no phone is registered
        View root = activity.getWindow().getDecorView();
        assertTrue(AppRun.pages(root).toString(), find(root, 10090) != null
                || find(root, 2001) != null && AppController.takePendingResult(-1) == 10090);
    }
}
