package com.landavan.android.simple.layout.teleconference;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.teleconference.fmradio.FmPlaybackView;
import com.landavan.android.simple.layout.teleconference.zhibo.MeetingIntroView;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An item with meeting points shows the meeting intro (MeetingIntroView) on the second tab of its player; the
 * publish screen of the forum picks a stock on StockSearchActivity (a six-digit code asked of the server, action 32)
 * and the post sent carries it to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingIntroAndStockPickTest extends AppRun {

    @Test
    public void meetingIntroTabShowsTheTimeSpeakerAndPoints() throws Exception {
        FmPlaybackView fm = playWithIntro("http://action:50401/?infotype=1&&infoid=fm3");

        fm.findViewById(R.id.zhc_hd_lvbo_huiyijianjie_label1).performClick();
        idle(500);
        assertEquals(1, ((ViewPager) fm.findViewById(R.id.zhc_lvbo_hd_viewpage)).getCurrentItem());
        // the selected tab's label reads on its row
        int row = ((ColorDrawable) fm.findViewById(R.id.zhc_lvbo_hd_three_layout_wai1).getBackground()).getColor();
        assertTrue(contrast(((TextView) fm.findViewById(R.id.zhc_hd_lvbo_huiyijianjie_label1)).getCurrentTextColor(), row) >= 3);
        MeetingIntroView intro = find(fm, MeetingIntroView.class);
        assertNotNull(intro);
        String texts = texts(intro).toString();
        assertTrue(texts, texts.contains("2026-12-18") && texts.contains("\u674e\u9752")
                && texts.contains("\u5e74\u672b\u6d41\u52a8\u6027\u603b\u4f53\u5e73\u7a33"));
    }

    /** The live meeting page's action 50300 opens the meeting (info type 0) in the player, its points on the intro tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the header frames' colours as drawn
    public void liveMeetingOpensWithItsTitleAndIntro() throws Exception {
        FmPlaybackView fm = playWithIntro("http://action:50300/?meetingid=m1001");
        assertTrue(texts(fm).toString(), texts(fm).contains("\u5e74\u672b\u7b56\u7565\u4f1a\u76f4\u64ad"));
        // the header's texts read on both frames of its animation
        for (int frame : new int[] {R.drawable.hd_fm_topbg_img0, R.drawable.hd_fm_topbg_img1}) {
            int back = BitmapFactory.decodeResource(fm.getResources(), frame).getPixel(0, 0);
            for (int id : new int[] {R.id.zhc_lvbo_hd_top_name, R.id.zhc_lvbo_title, R.id.zhc_lubo_top_bofangliang,
                    R.id.zhc_lvbo_hd_top_dianzanshu, R.id.zhc_lvbo_hd_top_gengduo, R.id.zhc_lvbo_current_time,
                    R.id.zhc_lvbo_total_time}) {
                assertTrue(Integer.toHexString(back), contrast(((TextView) fm.findViewById(id)).getCurrentTextColor(), back) >= 3);
            }
        }
        fm.findViewById(R.id.zhc_hd_lvbo_huiyijianjie_label1).performClick();
        idle(500);
        View speakers = find(fm, MeetingIntroView.class).findViewById(R.id.zhc_zhujiangren_layout);
        assertTrue(speakers.isShown() && speakers.getWidth() > 0 && speakers.getHeight() > 0);
        String texts = texts(find(fm, MeetingIntroView.class)).toString();
        assertTrue(texts, texts.contains("\u660e\u5e74\u8d27\u5e01\u653f\u7b56\u4fdd\u6301\u7a33\u5065"));
    }

    @Test
    public void stockPickedOnTheSearchScreenGoesIntoThePost() throws Exception {
        MainActivity activity = TeleconferencePagesTest.start();
        TeleconferencePagesTest.logInWithPhone(server, activity, "13900000000");
        TeleconferencePagesTest.openForumInput(activity);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PublishReplyActivity reply = Robolectric.buildActivity(PublishReplyActivity.class, intent).setup().get();

        // the stock button opens the stock search (its saved history, file 43, left empty); a code of six digits is
        // looked up on the server
        DataFile history = new DataFile(43, true);
        history.write("");
        history.close();
        reply.findViewById(R.id.search_stock).performClick();
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, pick).setup().get();
        ((EditText) search.findViewById(R.id.search_box)).setText("600000");
        ListView list = (ListView) search.findViewById(R.id.item_list_view);
        for (int i = 0; i < 100 && search.results.isEmpty(); i++) {
            idle(200);
        }
        assertTrue(texts(list.getAdapter().getView(0, null, list)).toString(),
                texts(list.getAdapter().getView(0, null, list)).contains("\u6d66\u53d1\u94f6\u884c"));
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());

        shadowOf(reply).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(reply.contentEdit.getText().toString().contains("\u6d66\u53d1\u94f6\u884c"));

        // sent, the post carries the stock's code and name to the hub
        reply.findViewById(R.id.navigation_send).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        String state = "";
        for (int i = 0; i < 100 && state.indexOf("600000") < 0; i++) {
            idle(200);
            state = server.hubNotesOf("m1001").toString();
        }
        assertTrue(state, state.contains("600000") && state.contains("\u6d66\u53d1\u94f6\u884c"));
    }

    @Test
    public void searchTextClearedAtOnceLeavesTheHistoryShown() throws Exception {
        StockSearchActivity search = openStockSearch(openPublish(), "\u5e73\u5b89\u94f6\u884c|000001|2|\r\n");
        EditText box = (EditText) search.findViewById(R.id.search_box);
        box.setText("6");
        box.setText("");
        // the local search for "6" is due 500 ms later; the cleared box goes on showing the history
        idle(3000);
        ListView list = (ListView) search.findViewById(R.id.item_list_view);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).toString(),
                texts(list.getAdapter().getView(0, null, list)).contains("\u5e73\u5b89\u94f6\u884c"));
    }

    /** A six-digit code typed over a long history: the list scrolled between the server's answer and its rows stays whole. */
    @Test
    public void historyScrolledWhileTheServerAnswersGivesWayToItsRows() throws Exception {
        String history = "";
        for (int i = 0; i < 30; i++) {
            history += "S" + i + "|6001" + (10 + i) + "|1|\r\n";
        }
        StockSearchActivity search = openStockSearch(openPublish(), history);
        ListView list = (ListView) search.findViewById(R.id.item_list_view);
        LinkedList shown = search.results;
        ((EditText) search.findViewById(R.id.search_box)).setText("600000");
        // the main thread's tasks run one at a time up to the answer; the rows come in the task after it
        for (int i = 0; i < 400 && !shown.isEmpty(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        list.scrollListBy(list.getHeight());
        idle(500);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).toString(),
                texts(list.getAdapter().getView(0, null, list)).contains("\u6d66\u53d1\u94f6\u884c"));
    }

    @Test
    public void deleteKeyAfterAPickedStockRemovesOnlyTheStock() throws Exception {
        PublishReplyActivity reply = openPublish();
        reply.contentEdit.setText("\u770b\u597d");
        reply.contentEdit.setSelection(2);
        StockSearchActivity search = openStockSearch(reply, "\u6d66\u53d1\u94f6\u884c|600000|1|\r\n");
        ((ListView) search.findViewById(R.id.item_list_view)).performItemClick(null, 0, 0);
        shadowOf(reply).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(reply.contentEdit.getText().toString().contains("\u6d66\u53d1\u94f6\u884c"));

        reply.contentEdit.setSelection(reply.contentEdit.length());
        reply.contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        reply.contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("\u770b\u597d", reply.contentEdit.getText().toString());
    }

    /** Opens the forum's publish screen, as its input line does, after signing in. */
    private PublishReplyActivity openPublish() throws Exception {
        MainActivity activity = TeleconferencePagesTest.start();
        TeleconferencePagesTest.logInWithPhone(server, activity, "13900000000");
        TeleconferencePagesTest.openForumInput(activity);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PublishReplyActivity.class, intent).setup().get();
    }

    /** Saves the search history (file 43) and opens the stock search with the publish screen's stock button. */
    private static StockSearchActivity openStockSearch(PublishReplyActivity reply, String history) throws Exception {
        DataFile file = new DataFile(43, true);
        file.write(history);
        file.close();
        reply.findViewById(R.id.search_stock).performClick();
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StockSearchActivity.class, pick).setup().get();
    }

    /** Starts the program, hands the web action to the page shown and waits for the player with its intro tab. */
    private static FmPlaybackView playWithIntro(String action) throws Exception {
        MainActivity activity = TeleconferencePagesTest.start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, action);
        FmPlaybackView fm = null;
        for (int i = 0; i < 100 && (fm == null || find(fm, MeetingIntroView.class) == null); i++) {
            idle(200);
            fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        }
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), fm);
        return fm;
    }
}
