package com.landavan.android.simple.layout.HtscNewStyleHq;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.ActionCallback;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.HqHeaderTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HistoryTrendIndicator;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HqTrendView;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqBitmap;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend.HtscNewHqTopLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqLandHistoryActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.HtscNewHqTrendLandScapeActivity;
import com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape.TrendLandscapeLayout;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.landscapeview.TradeDetailLandscapeView;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.PriceLevelView;
import com.landavan.android.simple.layout.HtscNewStyleHq.detail.DetailPanel;
import com.landavan.android.simple.ui.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The charts of the stock detail page 1600: a tap on the intraday chart opens the landscape chart activity (minute
 * chart, order book, day K-line tab; a day's landscape history), a day picked on the K-line opens its history page 1603, a tap
 * on the K-line's settings button opens KLineSettingsActivity, whose periods
 * are saved and drawn on return.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsTest extends AppRun {

    private MainActivity activity;

    private HqTrendLayout openDetailPage(StockItem stock) throws Exception {
        HqTrendLayout detail = OrderBookTest.openDetailPage(stock);
        activity = (MainActivity) AppController.currentActivity;
        return detail;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the toolbar placeholder's colour as drawn
    public void tapOnTheChartOpensTheLandscapeChart() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        tap(detail.bitmapView, 20, 20);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtscNewHqTrendLandScapeActivity.class.getName(), intent.getComponent().getClassName());

        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        HtscNewHqTrendLandScapeActivity land = Robolectric.buildActivity(HtscNewHqTrendLandScapeActivity.class, intent)
                .setup().get();
        idle(9000);
        TrendLandscapeLayout layout = find(land.getWindow().getDecorView(), TrendLandscapeLayout.class);
        List<String> texts = texts(layout);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("\u6d66\u53d1\u94f6\u884c", "10.38", "1.76%")));
        // the header is one row 40 px high beside 返回, the name and price in it; the chart takes the 210 px the header,
        // the tabs and the toolbar leave of the 320
        assertEquals(40, AppRun.shown(land.findViewById(com.landavan.R.id.land_normal_layout)).getHeight());
        AppRun.shown(land.findViewById(com.landavan.R.id.land_stock_name));
        AppRun.shown(land.findViewById(com.landavan.R.id.land_jiage));
        AppRun.shown(land.findViewById(com.landavan.R.id.land_back));
        assertEquals(210, AppRun.shown(layout.bitmapView).getHeight());
        // the toolbar's keys: their light text on a darker placeholder
        for (String key : new String[] {"\u4e70\u5165", "\u5356\u51fa", "\u81ea\u9009"}) {
            Button button = AppRun.shown(AppRun.button(layout, key));
            int back = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(Integer.toHexString(back), Color.luminance(back) + 0.4f < Color.luminance(button.getCurrentTextColor()));
        }
        tabsRead(layout, 0);
        // the intraday chart holds the 241 minutes, the order book beside it the sell levels
        assertEquals(241, ((HqTrendView) layout.minuteTrendPage).dataCount);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10.42", "10.41", "10.40")));

        // a long press on the chart, moved to the day's 120th minute (11:29): the header's row shows that minute, in
        // the cursor's colour, and the crosshair stands on it; lifting the finger brings back the newest quote
        int[] xs = (int[]) ReflectionHelpers.getField(((HqTrendView) layout.minuteTrendPage).trendIndex, "xPositions");
        long t = SystemClock.uptimeMillis();
        layout.chartFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[100], 60, 0));
        idle(500);
        layout.chartFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, xs[120], 60, 0));
        idle(100);
        TextView time = AppRun.shown((TextView) land.findViewById(com.landavan.R.id.land_time));
        TextView price = AppRun.shown((TextView) land.findViewById(com.landavan.R.id.land_jiage));
        assertEquals("11:29 10.32", time.getText() + " " + price.getText());
        // its change from the previous close 10.20 (the minute's price is 10.324)
        TextView change = (TextView) land.findViewById(com.landavan.R.id.land_zhangdie_jiage);
        assertEquals("0.12 1.22%", change.getText() + " " + ((TextView) land.findViewById(com.landavan.R.id.land_zhangdie_bili)).getText());
        assertEquals(Color.parseColor("#D0CCB0"), time.getCurrentTextColor());
        android.graphics.Bitmap cross = android.graphics.Bitmap.createBitmap(layout.trendChart.getWidth(),
                layout.trendChart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        layout.trendChart.draw(new android.graphics.Canvas(cross));
        assertEquals(Color.WHITE, cross.getPixel(xs[119], 5));
        // the finger held still past the next minute refresh: the crosshair stays on that minute
        idle(6000);
        cross.eraseColor(Color.TRANSPARENT);
        layout.trendChart.draw(new android.graphics.Canvas(cross));
        assertEquals(Color.WHITE, cross.getPixel(xs[119], 5));
        assertEquals("11:29 10.32", time.getText() + " " + price.getText());
        layout.chartFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 7000, MotionEvent.ACTION_UP, xs[120], 60, 0));
        idle(100);
        assertEquals("15:00 10.38", time.getText() + " " + price.getText());
        assertEquals(false, layout.trendChart.isLocked());

        // its day K-line tab asks for the bars (action 64): the data file's twelve days and today's; the legend shows
        // the ten-day average of the last ten closes
        AppRun.shown(AppRun.button(layout, "\u65e5K")).performClick();
        idle(3000);
        tabsRead(layout, 2);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) layout.dayKPage;
        assertEquals(13, kline.touchX);
        assertEquals(Arrays.deepToString(kline.dataRows), "MA10", kline.dataRows[0][1]);
        assertEquals(Arrays.deepToString(kline.dataRows), "8.92", kline.dataRows[1][1]);
        // its bars are drawn, and above them its settings key, under them its VOL key: apart from the chart's
        // background, their words (drawn in #CFD2D5) read on them
        assertTrue(pixels(layout.bitmapView, kline.riseColor) > 100);
        PageConfig key = kline.buttonRects[0];
        PageConfig vol = kline.buttonRects[1];
        for (int drawn : new int[] {layout.bitmapView.bitmap.getPixel(key.left + 2, 4),
                layout.bitmapView.bitmap.getPixel(vol.left + 2, vol.bottom - 3)}) {
            assertTrue(Integer.toHexString(drawn), drawn != Color.rgb(35, 34, 43) && contrast(drawn, 0xFFCFD2D5) >= 3);
        }
        // a long press on the fifth bar (7 December) shows its close and date in the header and the crosshair on it,
        // until the next tap (off the bar here, on it opens that day's history)
        int[] bars = (int[]) ReflectionHelpers.getField(kline.pixelCoords, "xPositions");
        t = SystemClock.uptimeMillis();
        layout.bitmapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bars[4], kline.priceRect.top + 10, 0));
        idle(500);
        TextView close = AppRun.shown((TextView) land.findViewById(com.landavan.R.id.land_stock_jiage_click));
        TextView day = AppRun.shown((TextView) land.findViewById(com.landavan.R.id.land_time_click));
        assertEquals("8.73 2026\n12-07", close.getText() + " " + day.getText());
        cross.eraseColor(Color.TRANSPARENT);
        layout.trendChart.draw(new android.graphics.Canvas(cross));
        assertEquals(Color.WHITE, cross.getPixel(bars[4], kline.priceRect.bottom - 2));
        layout.bitmapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, bars[4], kline.priceRect.top + 10, 0));
        tap(layout.bitmapView, bars[10], kline.priceRect.top + 10);
        idle(100);
        assertEquals(false, layout.trendChart.isLocked());
        AppRun.shown(land.findViewById(com.landavan.R.id.land_jiage));
        // a cycle chosen under 更多 is shown on the last tab
        AppRun.button(layout, "\u66f4\u591a").performClick();
        AppRun.button(layout.techCyclePopup.getContentView(), "\u5468K").performClick();
        idle(1000);
        tabsRead(layout, 3);
    }

    /** Each tab's label reads on its background (contrast 3 or more), the selected tab's background apart. */
    private static void tabsRead(TrendLandscapeLayout layout, int selected) {
        int plain = ((ColorDrawable) layout.tabButtonLayout.getChildAt(selected == 0 ? 1 : 0).getBackground()).getColor();
        for (int i = 0; i < layout.tabButtonLayout.getChildCount(); i++) {
            Button tab = (Button) layout.tabButtonLayout.getChildAt(i);
            int back = ((ColorDrawable) tab.getBackground()).getColor();
            assertTrue(tab.getText() + " " + Integer.toHexString(back), contrast(back, tab.getCurrentTextColor()) >= 3);
            assertEquals(tab.getText().toString(), i == selected, back != plain);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field placeholders' colours
    public void klineSettingsAreSavedAndApplied() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        click(detail, "K\u7ebf");
        idle(3000);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) detail.dayKPage;
        PageConfig button = kline.buttonRects[0];
        tap(detail.bitmapView, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KLineSettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        KLineSettingsActivity settings = Robolectric.buildActivity(KLineSettingsActivity.class, started.intent)
                .setup().get();
        idle(300);
        EditText first = AppRun.shown((EditText) settings.findViewById(com.landavan.R.id.kline_pop_edittext1));
        // a period other than the saved one
        String period = "7".equals(first.getText().toString()) ? "8" : "7";
        first.setText(period);
        // the periods, on and off, read on their field placeholders
        for (int id : new int[] {com.landavan.R.id.kline_pop_edittext1, com.landavan.R.id.kline_pop_edittext2,
                com.landavan.R.id.kline_pop_edittext3, com.landavan.R.id.kline_pop_edittext4, com.landavan.R.id.kline_pop_edittext5}) {
            EditText edit = (EditText) settings.findViewById(id);
            int back = ((BitmapDrawable) edit.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(edit.getText() + " " + Integer.toHexString(back), contrast(back, edit.getCurrentTextColor()) >= 3);
        }
        // the last period's toggle and the close key are shown whole
        AppRun.shown(settings.findViewById(com.landavan.R.id.kline_pop_togglebutton5));
        AppRun.shown(settings.findViewById(com.landavan.R.id.kline_settings_close_button)).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(period, AppController.getInstance().indicatorTexts[2][2]);

        // back on the detail page the K-line's legend shows the new period
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle(1000);
        assertTrue(Arrays.toString(kline.dataRows[0]), Arrays.asList(kline.dataRows[0]).contains("MA" + period));
    }

    /**
     * A period typed past the int range, in any of the five fields, is capped at 365 as a smaller one above it would
     * be, so that the confirm key can read it. Nothing is saved here, so the other cases keep their periods.
     */
    @Test
    public void klineSettingsCapAPeriodPastTheIntRange() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        click(detail, "K\u7ebf");
        idle(3000);
        PageConfig button = ((HistoryTrendIndicator) detail.dayKPage).buttonRects[0];
        tap(detail.bitmapView, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        KLineSettingsActivity settings = Robolectric.buildActivity(KLineSettingsActivity.class, started.intent)
                .setup().get();
        idle(300);
        for (int id : new int[] {com.landavan.R.id.kline_pop_edittext1, com.landavan.R.id.kline_pop_edittext2,
                com.landavan.R.id.kline_pop_edittext3, com.landavan.R.id.kline_pop_edittext4, com.landavan.R.id.kline_pop_edittext5}) {
            EditText edit = (EditText) settings.findViewById(id);
            edit.setText("99999999999");
            assertEquals("365", edit.getText().toString());
        }
    }

    /**
     * Text that is no period, typed in the K-line settings popup (1700), is not saved, and closing the popup still tells
     * its caller.
     */
    @Test
    public void klinePopupClosesOnAPeriodThatIsNoNumber() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        AppController app = AppController.getInstance();
        String saved = app.indicatorTexts[2][2];
        final boolean[] told = new boolean[1];
        app.showPopup(1700, detail, new PageConfig(0, 0, 600, 800), null, new ActionCallback() {
            public void execute() {
                told[0] = true;
            }
        });
        idle(300);
        ((EditText) app.popupWindow.getContentView().findViewById(com.landavan.R.id.kline_pop_edittext1)).setText("ma");
        app.popupWindow.dismiss();
        assertTrue(told[0]);
        assertEquals(saved, app.indicatorTexts[2][2]);
    }

    /**
     * The K-line's indicator button opens the indicator wheel (popup 1702) over the whole screen; the indicator scrolled
     * to and closed on is the one the K-line draws.
     */
    @Test
    public void indicatorPickedOnTheWheelIsDrawn() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        click(detail, "K\u7ebf");
        idle(3000);
        HistoryTrendIndicator kline = (HistoryTrendIndicator) detail.dayKPage;
        PageConfig button = kline.buttonRects[1];
        tap(detail.bitmapView, (button.left + button.right) / 2, (button.top + button.bottom) / 2);
        idle(500);
        PopupWindow popup = AppController.getInstance().popupWindow;
        assertTrue(popup.isShowing());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, popup.getWidth());
        View content = popup.getContentView();
        WheelView wheel = (WheelView) content.findViewById(com.landavan.R.id.wheel_view);
        // the wheel scrolled two rows down from VOL and let go: MACD, then DMI
        wheel.scrollTo(0, wheel.getChildAt(0).getHeight() / 19 * 2);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        assertEquals("DMI", ((TextView) content.findViewById(com.landavan.R.id.kline_settings_indicate_textview_title1))
                .getText().toString());
        View close = content.findViewById(com.landavan.R.id.kline_settings_indicate_close_button);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        idle(1000);
        assertEquals(5, AppController.getInstance().indicatorIndex);
        assertTrue(Arrays.deepToString(kline.dataRows), Arrays.deepToString(kline.dataRows).contains("DMI"));
    }

    /**
     * The landscape history of a day picked on the landscape K-line: that day's chart, sized to the screen, between its
     * header and the keys that step the day.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chart's pixels as drawn
    public void landscapeHistoryShowsThePickedDay() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        tap(detail.bitmapView, 20, 20);
        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        HtscNewHqTrendLandScapeActivity land = Robolectric.buildActivity(HtscNewHqTrendLandScapeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(9000);
        TrendLandscapeLayout layout = find(land.getWindow().getDecorView(), TrendLandscapeLayout.class);
        AppRun.button(layout, "\u65e5K").performClick();
        idle(3000);
        // a long press on the fifth bar (7 December) shows the crosshair, a tap on it opens that day's history
        pickDay(layout.bitmapView, (HistoryTrendIndicator) layout.dayKPage, 4);
        HtscNewHqLandHistoryActivity past = Robolectric.buildActivity(HtscNewHqLandHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = past.getWindow().getDecorView();
        idle(3000);
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("2026-12-07", "10.12")));
        // that day's price line is drawn (HqTrendView draws it in 228, 228, 228)
        assertTrue(pixels(past.trendBitmap, Color.rgb(228, 228, 228)) > 200);
        // the chart spans the screen's long side and its short side less the bars (90 dp): 470 x 230 here (the charts
        // take getAvailableHeight() as their width and getWidth() as their height), as its frame between the header row
        // (40 px, its back key shown) and the keys, which stand whole on the screen
        assertEquals(470, past.trendController.getAvailableHeight());
        assertEquals(230, past.trendController.getWidth());
        assertEquals(40, AppRun.shown(past.findViewById(com.landavan.R.id.history_landspace)).getHeight());
        AppRun.shown(past.findViewById(com.landavan.R.id.history_back_layout));
        assertEquals(230, AppRun.shown(past.findViewById(com.landavan.R.id.history_land_trend_layout)).getHeight());
        shownWhole(root, "\u540e\u4e00\u65e5");
        // 前一日 steps to the trading day before, whose price the header shows whole
        shownWhole(root, "\u524d\u4e00\u65e5").performClick();
        idle(3000);
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("2026-12-04", "\u661f\u671f\u4e94")));
        assertTrue(pixels(past.trendBitmap, Color.rgb(228, 228, 228)) > 200);
        TextView price = AppRun.shown((TextView) past.findViewById(com.landavan.R.id.history_value1));
        float text = price.getPaint().measureText(price.getText().toString());
        assertTrue(text + " in " + price.getWidth(), text <= price.getWidth() - price.getPaddingRight());
    }

    /** The pixels of the chart's drawn bitmap in the colour given. */
    private static int pixels(HtscNewHqBitmap chart, int colour) {
        int count = 0;
        for (int x = 0; x < chart.bitmap.getWidth(); x++) {
            for (int y = 0; y < chart.bitmap.getHeight(); y++) {
                count += chart.bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** The history of a day picked on the detail page's K-line: page 1603 with that day's chart. */
    @Test
    public void historyShowsThePickedDay() throws Exception {
        HqTrendLayout detail = openDetailPage(new StockItem("\u6d66\u53d1\u94f6\u884c", "600000", 4353));
        click(detail, "K\u7ebf");
        idle(3000);
        // a long press on the third bar (3 December) shows the crosshair, a tap on it opens that day's history
        pickDay(detail.bitmapView, (HistoryTrendIndicator) detail.dayKPage, 2);
        idle(3000);
        View page = find(activity.getWindow().getDecorView(), HqHeaderTrendView.class);
        assertTrue(texts(page).toString(), texts(page).contains("2026-12-03 \u661f\u671f\u56db"));
        // its chart is shown across the page's width, and its price and volume areas fit in the view
        HtscNewHqBitmap chart = AppRun.shown(find(page, HtscNewHqBitmap.class));
        HqTrendView trend = (HqTrendView) chart.model;
        assertEquals(320, chart.getWidth());
        assertTrue(chart.getHeight() + " px high", chart.getHeight() >= 150);
        assertTrue(trend.topRect + " " + trend.middleRect, trend.topRect.right > chart.getWidth() * 9 / 10
                && trend.middleRect.bottom < chart.getHeight() && trend.topRect.height() > chart.getHeight() / 2);
        // it holds that day's 241 minutes
        assertEquals(241, trend.dataCount);
        // above it the short quote shows that day's latest price with its rate and change
        List<String> quote = texts(find(page, HtscNewHqTopLayout.class));
        assertTrue(quote.toString(), quote.containsAll(Arrays.asList("\u6700\u65b0", "10.38", "1.76%", "0.18")));
        // under it 上一日, whole above the tab bar, steps to the day before
        shownWhole(page, "\u4e0a\u4e00\u65e5").performClick();
        idle(3000);
        assertTrue(texts(page).toString(), texts(page).contains("2026-12-02 \u661f\u671f\u4e09"));
    }

    /**
     * A Hong Kong stock has no level-2 book: beside its landscape chart the ticks tab (DetailPanel, action 44) lists its
     * ticks, time, price and volume with the direction.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the book's rows as their text measures
    public void landscapeTicksTabOfAHongKongStockShowsItsTicks() throws Exception {
        TradeDetailLandscapeView side = openHongKongLandscapeSide();
        // its tabs side by side over the book, whose rows lay a level's name, price, bar and volume in a row
        View levels = AppRun.shown(side.findViewById(com.landavan.R.id.wudangtext));
        View ticks = AppRun.shown(side.findViewById(com.landavan.R.id.mingxitext));
        View prices = AppRun.shown(side.findViewById(com.landavan.R.id.fenjiatext));
        assertTrue(levels.getTop() == ticks.getTop() && ticks.getTop() == prices.getTop()
                && levels.getRight() <= ticks.getLeft() && ticks.getRight() <= prices.getLeft());
        int shownRows = 0;
        for (TextView name : AppRun.all(side, TextView.class)) {
            if (name.getId() == com.landavan.R.id.sd_maimai && name.isShown()) {
                View row = (View) name.getParent();
                View price = row.findViewById(com.landavan.R.id.sd_price);
                View bar = row.findViewById(com.landavan.R.id.sd_progress);
                View count = row.findViewById(com.landavan.R.id.sd_count);
                assertTrue(name.getText() + " " + row.getHeight(), row.getHeight() <= 30 && name.getRight() <= price.getLeft()
                        && price.getRight() <= bar.getLeft() && bar.getRight() <= count.getLeft());
                assertTrue(bar.getWidth() > bar.getHeight() && !((android.widget.ProgressBar) bar).isIndeterminate());
                shownRows++;
            }
        }
        assertTrue(shownRows + " rows", shownRows >= 5);
        click(side, "\u660e\u7ec6");
        ListView list = find(find(side, DetailPanel.class), ListView.class);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            idle(200);
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).toString());
        }
        // the 200 ticks the panel asks for, one a minute from the data file's series: 10:30 at its 326.40
        assertEquals(200, rows.size());
        assertTrue(rows.toString(), rows.contains("[10:30, 326.40, 685\u2191]"));
    }

    /**
     * The landscape 分价 tab (PriceLevelView) refreshed while its rows are on screen: until the new rows come, the list
     * keeps the rows it shows and is laid out again, as a frame drawn meanwhile does, without the adapter changing
     * behind it.
     */
    @Test
    public void landscapePriceLevelsStayShownWhileARefreshLoads() throws Exception {
        TradeDetailLandscapeView side = openHongKongLandscapeSide();
        click(side, "\u5206\u4ef7");
        PriceLevelView levels = find(side, PriceLevelView.class);
        final ListView list = find(levels, ListView.class);
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        int rows = list.getAdapter().getCount();
        assertTrue(rows + " rows", rows > 0 && list.getChildCount() > 0);
        // each row a price and its volume
        View row = list.getChildAt(0);
        String price = ((TextView) row.findViewById(com.landavan.R.id.fj_price_item)).getText().toString();
        String volume = ((TextView) row.findViewById(com.landavan.R.id.fj_count_item)).getText().toString();
        assertTrue(price + " " + volume, price.matches("[0-9]+\\.[0-9]+") && volume.length() > 0);
        // a second refresh: its answer is parsed in the background (held here until it has come), and a frame drawn
        // before the new rows are handed over lays the list out again
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        List shown = levels.itemList;
        side.refreshCurrentPage();
        for (int i = 0; i < 100 && levels.itemList == shown; i++) {
            idle(100);
            background.runAll();
        }
        assertTrue(levels.itemList != shown);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(rows, list.getAdapter().getCount());
        // the refreshed rows then replace them
        idle(3000);
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** The side panel beside the landscape chart of a paid Hong Kong stock, opened by a tap on its detail page's chart. */
    private TradeDetailLandscapeView openHongKongLandscapeSide() throws Exception {
        HqTrendLayout detail = OrderBookTest.openPaidHongKongDetail();
        activity = (MainActivity) AppController.currentActivity;
        tap(detail.bitmapView, 20, 20);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        HtscNewHqTrendLandScapeActivity land = Robolectric.buildActivity(HtscNewHqTrendLandScapeActivity.class, intent)
                .setup().get();
        idle(6000);
        return find(land.getWindow().getDecorView(), TradeDetailLandscapeView.class);
    }

    /** The button under root whose text holds text, shown whole on the screen. */
    private static Button shownWhole(View root, String text) {
        Button button = AppRun.shown(AppRun.button(root, text));
        Rect seen = new Rect();
        button.getGlobalVisibleRect(seen);
        assertEquals(seen.toString(), button.getHeight(), seen.height());
        return button;
    }

    /** A long press on the bar (counted from 0) in the K-line's price area shows the crosshair; a tap on it picks its day. */
    private static void pickDay(View chart, HistoryTrendIndicator kline, int bar) throws InterruptedException {
        int x = ((int[]) ReflectionHelpers.getField(kline.pixelCoords, "xPositions"))[bar];
        int y = kline.priceRect.top + 10;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(500);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        tap(chart, x, y);
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void click(View root, String text) {
        for (TextView t : AppRun.all(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }
}
