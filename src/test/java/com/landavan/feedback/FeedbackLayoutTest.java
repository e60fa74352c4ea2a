/*
 * Runs the feedback pages against two local stubs: a LinkServer for the app's connections and an
 * HttpStubServer for the feedback service. startServers writes the link server's port into
 * DataFile 49 and points the tztFeedbackUrl setting at the HTTP stub, both before any MainActivity
 * is built. stopServers clears the setting, closes the app's links and stops both stubs. Views are
 * located with a local find that returns only a view whose own visibility is VISIBLE. Each wait
 * polls the stub or the view tree in short idle steps with an upper bound.
 */
package com.landavan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;



import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.httpserver.FeedbackService;
import stubs.httpserver.HttpStubServer;
import stubs.linkserver.LinkServer;

/**
 * The feedback page 60005 sends the typed text to the feedback replacement; "my questions" (60010) lists it with the
 * server's reply; its pictures open in the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLayoutTest {

    private LinkServer link;
    private HttpStubServer http;

    @Before
    public void startServers() throws Exception {
        link = new LinkServer();
        // Port 0 lets the link server take a free port, which start returns.
        int port = link.start(0);
        StringBuilder s = new StringBuilder();
        for (String name : new String[] {"hq", "jh", "jy", "zx"}) {
            s.append("comm").append(name).append("address=127.0.0.1&\r\n");
            s.append(name).append("port=").append(port).append("\r\n");
            s.append("comm").append(name).append("port=").append(port).append("&\r\n");
        }
        // Written before MainActivity is built, so the file is in place when the app starts.
        DataFile file = new DataFile(49, true);
        file.write(s.toString().getBytes());
        file.close();

        http = new HttpStubServer();
        // The HTTP stub also takes a free port; the feedback base URL ends with the path
        // zl-feedback/v1/.
        QuoteUtils.writeSetting("tztFeedbackUrl", "http://127.0.0.1:" + http.start(0) + "/zl-feedback/v1/");
    }

    @After
    public void stopServers() {
        // Null clears the setting so it does not outlast this test.
        QuoteUtils.writeSetting("tztFeedbackUrl", null);
        // the links are static: the next test's start builds them anew for its own server
        AppController.getInstance().closeLinks(-1);
        // The HTTP stub is stopped first, then the link server.
        http.stop();
        link.stop();
    }

    @Test
    public void submittedTextIsListedWithTheReply() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        // The search runs depth-first from the decor view, so the first visible LayoutBase in that
        // order is taken.
        LayoutBase shown = (LayoutBase) find(activity.getWindow().getDecorView(), LayoutBase.class);
        assertNotNull(shown);
        // Item 60005 opens the feedback page.
        shown.setItemChecked(60005, false);
        AppRun.idle(1500);
        FeedbackLayout page = (FeedbackLayout) find(activity.getWindow().getDecorView(), FeedbackLayout.class);
        assertNotNull(page);

        AppRun.shown(page.feedbackInput).setText("自选股不能同步");
        AppRun.shown(page.findViewById(R.id.commit)).performClick();
        // Polls until the stub has received a feedback, up to 100 steps of 100 ms.
        for (int i = 0; i < 100 && http.feedback.feedbacks().isEmpty(); i++) {
            AppRun.idle(100);
        }
        FeedbackService.Feedback sent = (FeedbackService.Feedback) http.feedback.feedbacks().get(0);
        assertTrue(sent.report.toString(), sent.report.toString().contains("自选股不能同步"));
        // The stub answers that feedback by its id; the third argument is null.
        http.feedback.respond(sent.id, "已同步，请重新登录", null);

        AppRun.idle(1000);
        AppRun.shown(page.findViewById(R.id.my_msg)).performClick();
        MyQuestionLayout list = null;
        // Up to 200 steps of 100 ms. The loop waits both for the list page to appear and for it to
        // hold at least two items, the question and the reply.
        for (int i = 0; i < 200 && (list == null || list.items.size() < 2); i++) {
            AppRun.idle(100);
            list = (MyQuestionLayout) find(activity.getWindow().getDecorView(), MyQuestionLayout.class);
        }
        assertNotNull(list);
        StringBuilder rows = new StringBuilder();
        // Each item's content is followed by '|', so the question directly followed by the reply
        // can be found as one substring, in that order.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            rows.append(((FeedbackItem) list.adapter.getItem(i)).content).append('|');
        }
        assertTrue(rows.toString(), rows.indexOf("自选股不能同步|已同步，请重新登录|") >= 0);
    }

    @Test
    public void submitThatCannotReachTheServerClosesItsProgress() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        ((LayoutBase) find(activity.getWindow().getDecorView(), LayoutBase.class)).setItemChecked(60005, false);
        AppRun.idle(1500);
        FeedbackLayout page = (FeedbackLayout) find(activity.getWindow().getDecorView(), FeedbackLayout.class);
        // Stopping the stub before the click makes the submit unable to reach the server.
        http.stop();
        AppRun.shown(page.feedbackInput).setText("自选股不能同步");
        AppRun.shown(page.findViewById(R.id.commit)).performClick();
        // Waits until a progress dialog exists and is no longer showing. If none is ever created,
        // the assert below throws NullPointerException after 100 steps.
        for (int i = 0; i < 100 && (page.progressDialog == null || page.progressDialog.isShowing()); i++) {
            AppRun.idle(100);
        }
        assertFalse(page.progressDialog.isShowing());
    }

    /**
     * Each picked picture fills a slot; tapping the second opens the image viewer (HtscGalleryActivity) on it, whose
     * 删除 takes the pictures off one by one.
     */
    @Test
    public void pickedPicturesOpenInTheViewer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(6000);
        ((LayoutBase) find(activity.getWindow().getDecorView(), LayoutBase.class)).setItemChecked(60005, false);
        AppRun.idle(1500);
        FeedbackLayout page = (FeedbackLayout) find(activity.getWindow().getDecorView(), FeedbackLayout.class);
        assertNotNull(page);
        // A 200 by 100 PNG in the cache directory serves as the picked picture.
        File picture = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Each slot's click asks for content with ACTION_GET_CONTENT. The test answers with
        // RESULT_OK and the file's URI, so both slots get the same picture.
        for (ImageView slot : new ImageView[] {page.addImage1, page.addImage2}) {
            AppRun.shown(slot).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            AppRun.idle(300);
        }

        // Tapping a filled slot now starts the viewer on that picture instead of a picker.
        page.addImage2.performClick();
        ShadowActivity.IntentForResult view = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HtscGalleryActivity.class.getName(), view.intent.getComponent().getClassName());
        // Robolectric only records the intent, so the viewer is built here from it.
        HtscGalleryActivity gallery = Robolectric.buildActivity(HtscGalleryActivity.class, view.intent).setup().get();
        assertEquals(2, gallery.pagerAdapter.getCount());
        // The indicator reads 2/2: the second picture of two.
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.image_num_indicator)).getText().toString());
        assertNotNull(((ImageView) gallery.imageViews.get(1)).getDrawable());

        // 删除 takes off the picture shown; taking off the last one closes the viewer with the indexes taken off
        TextView delete = AppRun.shown((TextView) gallery.findViewById(R.id.delete));
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // After the first delete one picture is left and the indicator reads 1/1.
        assertEquals(1, gallery.pagerAdapter.getCount());
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.image_num_indicator)).getText().toString());
        delete.performClick();
        // Deleting the last picture finishes the viewer with RESULT_OK.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The indexes come in the order they were taken off: 1 first, then 0.
        assertEquals("[1, 0]", shadowOf(gallery).getResultIntent().getIntegerArrayListExtra("deletedImageIndexOrder").toString());
    }

    /**
     * Depth-first search for the first view of the given type whose own visibility is VISIBLE.
     * Only that view's own flag is checked, so the children of a hidden group are still searched.
     * A matching view that is not VISIBLE is passed over in favour of its children. Returns null
     * when nothing matches.
     */
    private static View find(View view, Class type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
