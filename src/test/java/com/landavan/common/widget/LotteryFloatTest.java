package com.landavan.common.widget;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.config.htsccftui.home.HomePageLayout;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.layout.hkstocktong.HqStockTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guessing float (LotteryFloatManager): the server's configuration (uc/config_info, entrance rise_and_fall of
 * page hq_sc_0001) turns it on for the market and user stock tabs; its image opens the panel of the day's head counts;
 * opening another page takes it off the window manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryFloatTest extends AppRun {

    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    private PrintStream err;

    @Before
    public void catchTheErrorStream() throws Exception {
        err = System.err;
        System.setErr(new PrintStream(errors, true));
    }

    @After
    public void restoreTheErrorStream() {
        System.setErr(err);
    }

    @Test
    public void marketTabShowsTheFloatAndAnotherPageHidesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        AppController.accountReady = true;
        find(root, pages(root).get(0)).setItemChecked(1035, false);
        idle(1500);
        HomePageLayout home = find(root, HomePageLayout.class);
        assertNotNull(pages(root).toString(), home);
        assertTrue(WidgetState.info.enabled);
        assertNull(LotteryFloatManager.getInstance(activity).floatView.getParent());

        home.switchPage(null, 1206);
        idle(1500);
        HqStockTabLayout market = find(root, HqStockTabLayout.class);
        assertNotNull(pages(root).toString(), market);
        HtscLotteryFloatView shown = LotteryFloatManager.getInstance(activity).floatView;
        assertNotNull(shown.getParent());
        assertTrue(shown.isAttachedToWindow());
        // the user stock tab keeps it up
        market.findViewById(R.id.title_middle2).performClick();
        idle(500);
        assertTrue(shown.isAttachedToWindow());

        // its image is shown; a tap opens the panel with the date and the head counts (the image's shake is played once:
        // Robolectric's looper would run the endless one for ever)
        shown.imgAnimation = new RotateAnimation(-15, 15);
        shown(shown.floatImage).performClick();
        idle(1500);
        assertEquals("[12\u670818\u65e5, 1260\u4eba, 840\u4eba]", texts(shown(shown.dataLayout)).toString());
        // and closes it again after 4 s
        idle(4000);
        assertFalse(shown.dataLayout.isShown());
        // opened again, a tap on the panel opens the server's guessing page (web page 10061)
        shown.floatImage.performClick();
        idle(1500);
        shown(shown.dataLayout).performClick();
        idle(1500);
        WebView web = ((WebPageView) find(root, 10061)).m_vCenterWebView.getCurWebView();
        assertTrue(web.getUrl(), web.getUrl().endsWith("/page/guess.htm"));
        pressBack(activity);
        idle(4000);

        market.setItemChecked(10332, false);
        idle(1000);
        assertFalse(shown.isAttachedToWindow());
        assertNull(shown.getParent());
        // nothing removes a float that was never added, or adds one twice
        assertFalse(errors.toString(), errors.toString().contains("window manager"));
    }
}
