package com.landavan.android.simple.config.htsccftui.tradesetting;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Trade settings: the order settings page 2160 picks the quantity step from its drop-down list and keeps it
 * (file 51); its detail row opens the order-type page 2161, whose choices are kept too and whose help icons open the
 * explanation pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSettingsTest extends AppRun {

    @After
    public void backToTheDefaultTradeSettings() throws Exception {
        // the next test classes of the run get the default trade settings again
        DataFile settings = new DataFile(51, true);
        settings.write(new byte[0]);
        settings.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the popup placeholder's colour as drawn
    public void quantityStepChosenIsKept() throws Exception {
        TradeSettingView page = (TradeSettingView) open(2160);
        page.addOnceView.performClick();
        ListView options = (ListView) page.settingPopup.getContentView().findViewById(R.id.tzt_listView);
        assertEquals("\u6bcf\u6b211000", options.getAdapter().getItem(2));
        // the rows' text reads on the popup's placeholder
        TextView row = (TextView) options.getAdapter().getView(2, null, options).findViewById(R.id.accText);
        int back = ((BitmapDrawable) page.settingPopup.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(Integer.toHexString(row.getCurrentTextColor()), contrast(back, row.getCurrentTextColor()) >= 3);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        assertEquals("1000", page.addOnceLabel.getText().toString());
        // read back from the settings file
        assertEquals(1000, new TradeSettings().getAddCountOnce());
    }

    @Test
    public void stepSavedOutsideTheListIsShown() throws Exception {
        // a step saved earlier that the drop-down list does not offer
        ((TradeSettingView) open(2160)).globals.tradeSettings.setAddCountOnce("300");
        TradeSettingView page = (TradeSettingView) open(2160);
        assertEquals("300", page.addOnceLabel.getText().toString());
    }

    @Test
    public void orderTypeHelpOpensItsExplanation() throws Exception {
        TradeSettingView settings = (TradeSettingView) open(2160);
        settings.settingDetailView.performClick();
        idle(1500);
        View root = AppController.currentActivity.getWindow().getDecorView();
        EntrustSettingView page = find(root, EntrustSettingView.class);
        assertNotNull(pages(root).toString(), page);
        assertTrue(texts(page).toString(), texts(page).contains("\u672c\u65b9\u6700\u4f18\u4ef7\u683c\uff08\u6df1\uff09"));
        page.helpS.performClick();
        idle(1500);
        View help = find(root, 10061);
        assertNotNull(pages(root).toString(), help);
        String url = shadowOf(find(help, WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/trade/introduce/bfzy.htm"));
    }

    @Test
    public void orderTypeChosenIsSavedAndReadBack() throws Exception {
        TradeSettingView settings = (TradeSettingView) open(2160);
        settings.settingDetailView.performClick();
        idle(1500);
        EntrustSettingView page = find(AppController.currentActivity.getWindow().getDecorView(), EntrustSettingView.class);
        // the defaults: counterparty best price on, own best price off (Shenzhen)
        assertTrue(page.checkQ.isChecked());
        assertTrue(!page.checkS.isChecked());
        page.checkQ.performClick();
        page.checkS.performClick();
        assertEquals("\u9650\u4ef7\u59d4\u6258,0|\u672c\u65b9\u6700\u4f18\u4ef7,S|", new TradeSettings().getStockPriceTypeSz());
        // the page shows what was saved when it is built again
        page.requestData(false);
        assertTrue(page.checkS.isChecked());
        assertTrue(!page.checkQ.isChecked());
    }

    private static View open(int pageId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1000);
        find(root, pages(root).get(0)).setItemChecked(pageId, false);
        idle(1500);
        View page = find(root, pageId);
        assertNotNull(pages(root).toString(), page);
        return page;
    }
}
