package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search page 1107: a code or pinyin typed in lists the matches (local database or server action 32); the
 * favourite icon of a row adds the stock on the server (action 55) and the watchlist page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchViewTest extends AppRun {

    @Before
    public void registerAPhone() throws Exception {
        // a registered phone (file 0x12, as AppController.saveMobilePass keeps it)
        DataFile phone = new DataFile(0x12, true);
        phone.write("mobilecode=13900000001\r\ncheckkey=\r\npassword=\r\n".getBytes());
        phone.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the row placeholder's colour
    public void typedCodeOrPinyinListsTheMatches() throws Exception {
        MainActivity activity = startAndOpen(1107);
        StockSearchView page = find(activity.getWindow().getDecorView(), StockSearchView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), page);

        // pinyin found in the local database (res/raw/reqdata_v2)
        page.searchInput.setText("slyh");
        idle(1500);
        String texts = texts(page.listView2).toString();
        assertTrue(texts, texts.contains("600100") && texts.contains("\u793a\u4f8b\u4e00\u53f7"));

        // pinyin the local database lacks: asked of the server (action 32)
        page.searchInput.setText("PFYH");
        idle(3000);
        texts = texts(page.listView2).toString();
        assertTrue(texts, texts.contains("600000") && texts.contains("\u6d66\u53d1\u94f6\u884c"));
        // each row's words (the category 其他 among them) read on the row placeholder
        for (TextView text : AppRun.all(page.listView2, TextView.class)) {
            View row = text;
            while (row.getParent() != page.listView2) {
                row = (View) row.getParent();
            }
            int back = ((BitmapDrawable) row.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(text.getText() + " " + Integer.toHexString(back), !text.isShown() || AppRun.contrast(back, text.getCurrentTextColor()) >= 3);
        }
        // the typed pinyin and the hint read on the search field's placeholder
        int fill = AppRun.backgroundColour(page.searchInput); // the field placeholder stretches (nine-patch)
        assertTrue(Integer.toHexString(fill), AppRun.contrast(fill, page.searchInput.getCurrentTextColor()) >= 3
                && AppRun.contrast(fill, page.searchInput.getHintTextColors().getDefaultColor()) >= 3);
        // and the title bar row leaves the field's line room inside its padding (not cut at the top or bottom)
        assertTrue(page.searchInput.getHeight() + " " + page.searchInput.getPaddingTop(), page.searchInput.getHeight()
                - page.searchInput.getPaddingTop() - page.searchInput.getPaddingBottom() >= page.searchInput.getLineHeight());

        // a code
        page.searchInput.setText("600519");
        idle(3000);
        texts = texts(page.listView2).toString();
        assertTrue(texts, texts.contains("\u8d35\u5dde\u8305\u53f0") && !texts.contains("600000"));
    }

    @Test
    public void favouriteIconAddsTheStockOnTheServerAndTheWatchlist() throws Exception {
        MainActivity activity = startAndOpen(1107);
        StockSearchView page = find(activity.getWindow().getDecorView(), StockSearchView.class);
        page.searchInput.setText("600036");
        idle(3000);
        assertTrue(texts(page.listView2).toString(), texts(page.listView2).toString().contains("\u62db\u5546\u94f6\u884c"));

        ImageView icon = find(page.listView2, ImageView.class);
        assertNotNull(icon);
        shown(icon).performClick();
        idle(3000);

        // the server's user-stock list for this phone
        String list = server.userStocksOf(AppController.mobileCode).toString();
        assertTrue(list, list.contains("600036"));

        // the watchlist page reads the favourites
        page.setItemChecked(1207, false);
        idle(4000);
        assertTrue(AppRun.pages(activity.getWindow().getDecorView()).toString(), AppRun.pages(activity.getWindow().getDecorView()).contains(1196));
        AdapterView<?> watchlist = find(activity.getWindow().getDecorView(), AdapterView.class);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < watchlist.getAdapter().getCount(); i++) {
            rows.addAll(texts(watchlist.getAdapter().getView(i, null, watchlist)));
        }
        assertTrue(rows.toString(), rows.toString().contains("\u62db\u5546\u94f6\u884c"));
    }

    private MainActivity startAndOpen(int pageId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        assertNotNull(shown);
        shown.setItemChecked(pageId, false);
        idle(1500);
        return activity;
    }
}
