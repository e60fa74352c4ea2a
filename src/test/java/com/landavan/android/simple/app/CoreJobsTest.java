/*
 * Runs the main activity against AppRun's link server and drives its core jobs as a user or a web
 * page would. Each test begins on the intro page 1010 of a first start. Each then acts through
 * clicks, back presses or handleAction calls on a page's host view group. Between steps it idles
 * the main looper so the app's threads and servers can answer. Then it asserts on the visible page
 * ids, the latest dialog, the window manager's views, a saved file or listener events.
 */
package com.landavan.android.simple.app;

import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static com.landavan.AppRun.pressBack;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.landavan.AppRun;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.web.LocalHttpServer;
import com.landavan.android.simple.util.AudioPlayer;
import com.landavan.android.simple.util.PlayerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/**
 * The core's jobs from the running app: page navigation and back, the floating shortcut, the audio player, the
 * common confirm dialog and a web page's file download.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends AppRun {

    /**
     * Set before each test by startTheApp. The pages and find helpers search for visible pages
     * under root, the window's decor view.
     */
    private MainActivity activity;
    private View root;

    @Before
    public void startTheApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        // Six seconds lets the welcome page's request chain finish and hand on to the intro. If
        // the start is slower, the assert below fails the test here.
        idle(6000);
        assertTrue(pages(root).toString(), pages(root).contains(1010));
    }

    @Test
    public void backShowsThePreviousPageAgain() throws Exception {
        // the intro's button leads to the home page 1035, which opens the quote settings 1968
        find(find(root, 1010), Button.class).performClick();
        idle(1500);
        // The flag is set before the page switch below, so that switch runs with the app's account
        // marked ready.
        AppController.accountReady = true;
        // Asks the home page 1035 to show page 1968. The asserts then require 1968 to be visible
        // and 1035 to be gone.
        find(root, 1035).setItemChecked(1968, false);
        idle(1000);
        assertNotNull(pages(root).toString(), find(root, 1968));
        assertNull(pages(root).toString(), find(root, 1035));

        // Back from 1968 must bring 1035 back through the app's page history.
        pressBack(activity);
        idle(1000);
        assertNull(pages(root).toString(), find(root, 1968));
        assertNotNull(pages(root).toString(), find(root, 1035));

        // on the home page back shows the home page again (goBack with an empty history)
        pressBack(activity);
        idle(500);
        assertNotNull(pages(root).toString(), find(root, 1035));
        // Back on the home page with nothing behind it must not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmDialogOkRunsItsActionCancelDoesNot() throws Exception {
        // back on the first page (the intro) asks to exit: cancel keeps the app, OK ends it
        pressBack(activity);
        idle(500);
        // dialogText gives all the trimmed texts of the dialog shown last, and it also serves as
        // the failure message.
        assertTrue(dialogText(), dialogText().contains("\u60a8\u786e\u5b9a\u9000\u51fa\u7a0b\u5e8f\u4e48"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button keeps the app: the process is not killed, the activity does not
        // finish and the intro stays shown.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(500);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(activity.isFinishing());
        assertNotNull(pages(root).toString(), find(root, 1010));

        pressBack(activity);
        idle(500);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A second back must build a new dialog rather than reshow the first, so the two are
        // compared by identity.
        assertTrue(second != dialog);
        // The positive button confirms the exit. The app ends by killing its own process, which
        // ShadowProcess records.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void floatingShortcutShowsTheConfiguredTextAndATapOpensItsPage() throws Exception {
        // the server's config answer (uc/config_info, stubs/server/data/linkserver.txt [pendant]) names the pendant;
        // MainActivity's shortcut shows it once the page is in front
        assertEquals("v1", ConfigLoader.getPendant().pendantVersion);
        idle(1500);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        // The shortcut is taken as the last view the window manager holds, so any window added
        // after it would be picked instead.
        View shortcut = shown.get(shown.size() - 1);
        assertTrue(texts(shortcut).toString(), texts(shortcut).contains("\u5f00\u6237\u6709\u793c"));

        shortcut.performClick();
        idle(1000);
        assertTrue(pages(root).toString(), pages(root).contains(10061));
        // The tap opens the web page 10061 and removes the shortcut's window from the window
        // manager.
        assertFalse(windows.getViews().contains(shortcut));
        // shown once a day for this version
        String saved = activity.getSharedPreferences("htsc", Context.MODE_PRIVATE).getString("floating_shortcut", "");
        // Only the pendant version and the colon that follows it are checked; the rest of the
        // saved value is not.
        assertTrue(saved, saved.startsWith("v1:"));
    }

    @Test
    public void audioPlayerPlaysAFileToItsEnd() throws Exception {
        File file = new File(activity.getFilesDir(), "fm.mp3");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // Three bytes are enough, because ShadowMediaPlayer plays the file by the media info
        // registered for its path. That info gives a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<String>();
        AudioPlayer player = AudioPlayer.getInstance();
        // The listener records each callback's name, so the asserts can check which callbacks ran.
        player.setListener(new PlayerListener() {
            public void onProgress(double progress, int currentPosition) {
                events.add("progress");
            }

            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }

            public void onPrepared() {
                events.add("prepared");
            }

            public void onPlaybackCompleted() {
                events.add("completed");
            }

            public void onInterrupted(int currentPosition) {
                events.add("interrupted");
            }
        }, false);

        player.playUrl("", "m1", "", -1);
        // An empty url must report error -3000 at once; this is checked without any idling.
        assertTrue(events.toString(), events.contains("error -3000"));

        player.playUrl(file.getPath(), "m1", "FM 1", -1);
        // 300 ms is enough to prepare, since the registered preparation delay is zero.
        idle(300);
        assertTrue(events.toString(), player.isPrepared());
        assertEquals(file.getPath(), AudioPlayer.currentUrl);
        player.start();
        idle(1500);
        assertTrue(player.isPlaying());
        assertTrue(events.toString(), events.contains("progress"));
        // By 1.5 s into the 3 s track it is playing and has reported progress. The 3 s more
        // carries it past the end, so playing has stopped and completion has been reported.
        idle(3000);
        assertFalse(player.isPlaying());
        assertTrue(events.toString(), events.contains("completed"));
    }

    @Test
    public void webDownloadSavesTheFileUnderTheDownloadFolder() throws Exception {
        // action 10054 from the web page 10061: url names 27020 and the address to fetch (here a page of the local
        // server, which has it from the link server); the file keeps the type TZTFILETYPE gives
        LayoutBase shown = find(root, 1010);
        // An action url for 10061, handled from the intro page, opens the web page at the local
        // server's /page/index.htm.
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10061/?url=/page/index.htm");
        idle(1000);
        LayoutBase web = find(root, 10061);
        File saved = new File(Environment.getExternalStorageDirectory(), "download/tempfiles/tempfile.txt");
        // Deleting the target first makes sure any text found later was written by this download.
        saved.delete();
        // The inner url is encoded so its own & and = stay inside the url parameter. Its path
        // names the page's file under the local server's root.
        web.globals.toViewGroup(web.hostView).handleAction(web, 0, "http://action:10054/?tztfiletype=T&&url="
                + URLEncoder.encode("action=27020&path=" + LocalHttpServer.getRootPath() + "/page/index.htm", "UTF-8"));
        String text = "";
        // Polls every 100 ms, at most 50 times, until the saved file holds the expected text. A
        // file not yet there reads as empty.
        for (int t = 0; t < 50 && !text.contains("\u8d44\u8baf\u9996\u9875"); t++) {
            idle(100);
            text = saved.exists() ? new String(Files.readAllBytes(saved.toPath()), "UTF-8") : "";
        }
        assertTrue(text, text.contains("\u8d44\u8baf\u9996\u9875"));
    }

    @Test
    public void webPageSmsAndStatusActionsRunOnThePage() throws Exception {
        // actions from the web page 10061: 10020 opens the SMS app with the body as the page wrote it,
        // 10021 with status 1 closes any popup and the page goes on
        LayoutBase shown = find(root, 1010);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10061/?url=/page/index.htm");
        idle(1000);
        LayoutBase web = find(root, 10061);
        // The 10020 action must report true, and the SMS intent is then taken from the activities
        // the app started.
        assertTrue(web.globals.toViewGroup(web.hostView).handleAction(web, 0,
                "http://action:10020/?mobilecode=95597&content=KaiHu"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The mobile code becomes an smsto: address, and the content goes into the sms_body extra
        // unchanged.
        assertEquals("smsto:95597", sms.getDataString());
        assertEquals("KaiHu", sms.getStringExtra("sms_body"));

        web.globals.toViewGroup(web.hostView).handleAction(web, 0, "http://action:10021/?status=1");
        idle(500);
        // After the status action, the web page 10061 must still be visible.
        assertNotNull(pages(root).toString(), find(root, 10061));
    }
}
