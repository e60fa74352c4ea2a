package com.landavan.simulatedtrade;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView2;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.simulatedtrade.internal.JyBuyOrSellView;
import com.landavan.weakaccount.data.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Simulated trading (81001-81003), opened by a web page's action as the program does: the buy page's query 30150
 * shows the stock and how many can be bought, the buy button sends 30110 after the confirmation, and the cancel tab
 * opens the cancel web page, whose cancel (30111 through the local web server) the server marks.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedTradeTest extends AppRun {

    @Test
    public void buyIsRecordedAndCancelled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        // signed in with a phone (weak account) as user u10001
        UserSession.saveSession("u10001", "\u5c0f\u822a", "", "", "13900000000", "t", "r");
        AppController.hasOptionFlag = true;
        LayoutBase shown = find(activity.getWindow().getDecorView(), AppRun.pages(activity.getWindow().getDecorView()).get(0));
        assertTrue(shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0,
                "http://action:81001?stockcode=600000&&inneraccount=IA1"));
        idle(3000);
        SimulatedTradeView trade = find(activity.getWindow().getDecorView(), SimulatedTradeView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), trade);
        JyBuyOrSellView buy = find(trade, JyBuyOrSellView.class);
        for (int id : new int[] {R.id.zlt_edit_code, R.id.zlt_edit_price, R.id.zlt_edit_volume, R.id.zlt_tv_trade}) {
            assertTrue(buy.findViewById(id).isShown() && buy.findViewById(id).getWidth() > 0 && buy.findViewById(id).getHeight() > 0);
        }

        // 30150 answered: the stock's name, its last price and the 1,000,000.00 of a new account at 10.38 a share
        assertEquals("600000 \u6d66\u53d1\u94f6\u884c", ((EditText) buy.findViewById(R.id.zlt_edit_code)).getText().toString());
        assertEquals("10.38", ((EditText) buy.findViewById(R.id.zlt_edit_price)).getText().toString());
        assertEquals("9.63\u4e07", ((TextView) buy.findViewById(R.id.zlt_volume_text)).getText().toString());

        // a limit below the ask stays open on the server
        ((EditText) buy.findViewById(R.id.zlt_edit_price)).setText("10.00");
        type((EditText) buy.findViewById(R.id.zlt_edit_volume), "1000");
        buy.findViewById(R.id.zlt_tv_trade).performClick();
        idle(500);
        assertTrue(dialogText(), dialogText().contains("600000") && dialogText().contains("1000"));
        // the confirmation's title and values read on its light panel, its grey labels on their own dark ground
        View rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        int light = ((ColorDrawable) ((View) rows.getParent()).getBackground()).getColor();
        List<TextView> confirm = AppRun.all(rows, TextView.class);
        confirm.add((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title));
        for (TextView text : confirm) {
            int back = text.getBackground() == null ? light : ((ColorDrawable) text.getBackground()).getColor();
            assertTrue(text.getText().toString(), contrast(text.getCurrentTextColor(), back) >= 3);
        }
        // the confirmation takes the width a dialog needs for its rows and its 取消 and 确定 to read whole
        int width = ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth();
        assertTrue(String.valueOf(width), width >= activity.getWindow().getDecorView().getWidth() * 3 / 4);
        AppRun.shown(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle));
        AppRun.shown(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok)).performClick();
        idle(2000);
        assertTrue(dialogText(), dialogText().contains("\u5408\u540c\u53f7"));
        // the result reads dark on the dialog's light panel, with only its 确定 under it and no 意见反馈
        TextView message = AppRun.shown((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message));
        int panel = ((ColorDrawable) ((View) message.getParent()).getBackground()).getColor();
        assertTrue(Integer.toHexString(panel), Color.luminance(message.getCurrentTextColor()) + 0.5f < Color.luminance(panel));
        AppRun.shown(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_feedback).getVisibility());
        assertEquals("[600000|\u4e70\u5165|10.00|1000|\u5df2\u62a5]", server.ordersOf("SIMu10001").toString());
        assertEquals(990000.0, server.cashOf("SIMu10001"), 0.001);
        String contact = dialogText().replaceAll("(?s).*\u5408\u540c\u53f7\uff1a(\\d+).*", "$1");
        ShadowDialog.getLatestDialog().dismiss();

        // the cancel tab shows the cancel web page of the simulated account, whose script cancels over the local server
        trade.findViewById(R.id.wn_trade_simulated_tab_chedan).performClick();
        idle(1000);
        WebPageView2 cancel = find(trade, WebPageView2.class);
        assertNotNull(cancel);
        // the tab pages get the trade page's bounds: the cancel page is as wide as it
        assertEquals(trade.getContentWidth(), cancel.getContentWidth());
        assertTrue(cancel.url, cancel.url.endsWith("tzttradesimulatedchedan.htm" + "IA1"));
        get(LocalHttpServer.getRootPath() + "/reqxml?action=30111&UserId=u10001&ContactID=" + contact);
        assertEquals("[600000|\u4e70\u5165|10.00|1000|\u5df2\u64a4]", server.ordersOf("SIMu10001").toString());
        assertEquals(1000000.0, server.cashOf("SIMu10001"), 0.001);
    }

    @Test
    public void cancelPageOpenedByItsActionShowsItsTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        UserSession.saveSession("u10001", "\u5c0f\u822a", "", "", "13900000000", "t", "r");
        AppController.hasOptionFlag = true;
        LayoutBase shown = find(activity.getWindow().getDecorView(), AppRun.pages(activity.getWindow().getDecorView()).get(0));
        assertTrue(shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0,
                "http://action:81003?stockcode=600000&&inneraccount=IA1"));
        idle(3000);
        SimulatedTradeView trade = find(activity.getWindow().getDecorView(), SimulatedTradeView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), trade);
        // the cancel tab is the marked one, and its web page of the simulated account is loaded
        assertEquals(View.VISIBLE, trade.findViewById(R.id.wn_trade_simulated_tab_chedan_indicate).getVisibility());
        assertEquals(View.INVISIBLE, trade.findViewById(R.id.wn_trade_simulated_tab_buy_indicate).getVisibility());
        WebPageView2 cancel = find(trade, WebPageView2.class);
        assertTrue(String.valueOf(cancel.url), cancel.url != null && cancel.url.endsWith("tzttradesimulatedchedan.htm" + "IA1"));
    }

    /** A request of the web page, made on another thread while the main looper runs on. */
    private static void get(final String url) throws Exception {
        Thread t = new Thread() {
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    while (in.read() >= 0) {
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        for (int i = 0; i < 100 && t.isAlive(); i++) {
            idle(100);
        }
    }
}
