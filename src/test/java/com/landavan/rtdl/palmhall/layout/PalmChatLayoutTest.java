package com.landavan.rtdl.palmhall.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.DataFile;
import com.landavan.rtdl.palmhall.adapter.RtchatCustomerFirstAdapter;
import com.landavan.rtdl.palmhall.adapter.RtchatCustomerSecondAdapter;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.db.DatabaseHelper;
import com.landavan.rtdl.palmhall.thread.MyThread_sendMsg;
import com.landavan.rtdl.palmhall.thread.MyThread_sendPic;
import com.landavan.rtdl.palmhall.ui.RecordButton;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.httpserver.ChatService;
import stubs.httpserver.HttpStubServer;
import stubs.linkserver.LinkServer;

/**
 * The customer-service chat opened as the program opens it (Config intent 10320): the customer list comes over the
 * link, the chat page of 202001 (hosted by the ActivityGroup's LocalActivityManager) opens a session with the chat replacement, sends the typed text and shows the reply;
 * an emoji and an uploaded picture go out, and the chat reopened shows the emoji from its SQLite history.
 */
@RunWith(RobolectricTestRunner.class)
public class PalmChatLayoutTest {

    private LinkServer link;
    private HttpStubServer http;

    @Before
    public void startServers() throws Exception {
        link = new LinkServer();
        int port = link.start(0);
        StringBuilder s = new StringBuilder();
        for (String name : new String[] {"hq", "jh", "jy", "zx"}) {
            s.append("comm").append(name).append("address=127.0.0.1&\r\n");
            s.append(name).append("port=").append(port).append("\r\n");
            s.append("comm").append(name).append("port=").append(port).append("&\r\n");
        }
        DataFile file = new DataFile(49, true);
        file.write(s.toString().getBytes());
        file.close();

        http = new HttpStubServer();
        String base = "http://127.0.0.1:" + http.start(0);
        QuoteUtils.writeSetting("tztImccUrl", base + "/httpif");
        QuoteUtils.writeSetting("tztImccStateUrl", base + "/manager/manager_checkNo.action?managerNo=");
        ApplicationGlobal.sendMessageUrl = base + "/httpif";
        ApplicationGlobal.getStateUrl = base + "/manager/manager_checkNo.action?managerNo=";
        QuoteUtils.writeSetting("tztImccUploadUrl", base + "/fileSystem/upload");
    }

    @After
    public void stopServers() {
        QuoteUtils.writeSetting("tztImccUrl", null);
        QuoteUtils.writeSetting("tztImccStateUrl", null);
        QuoteUtils.writeSetting("tztImccUploadUrl", null);
        // the links are static: the next test's start builds them anew for its own server
        AppController.getInstance().closeLinks(-1);
        ApplicationGlobal.allSessionTicketList.clear();
        http.stop();
        link.stop();
    }

    @Test
    public void sendTextAndSeeTheReply() throws Exception {
        PalmChatLayout chat = open();
        String ticket = (String) ApplicationGlobal.allSessionTicketList.get("202001");

        send(chat, ticket, "开户要带什么");

        http.chat.reply(ticket, "请带上身份证");
        String shown = waitForText(AppRun.shown(list(chat)), "请带上身份证");
        assertTrue(shown, shown.contains("开户要带什么") && shown.contains("请带上身份证"));
    }

    /** The customer manager (202003), online at the replacement, gets a message typed on his tab and his reply shows there. */
    @Test
    public void managerTabReachesTheManager() throws Exception {
        http.chat.setManagerStatus("8002", "1");
        PalmChatLayout chat = open();
        AppRun.shown(chat.titleViewMap.get("202003")).performClick();
        // the manager's state is asked every few seconds and shown above his page
        for (int i = 0; i < 200 && (ApplicationGlobal.allSessionTicketList.get("202003") == null
                || chat.customerstateText.getVisibility() != View.VISIBLE); i++) {
            AppRun.idle(100);
        }
        String ticket = (String) ApplicationGlobal.allSessionTicketList.get("202003");
        assertNotNull(ticket);
        assertEquals("在线", chat.customerstateText.getText().toString());

        send(chat, ticket, "想预约开户");
        http.chat.reply(ticket, "明天上午可以");
        ListView list = (ListView) chat.getLocalActivityManager().getActivity("202003").findViewById(R.id.rt_chat_customer_first_chart_List);
        String shown = waitForText(list, "明天上午可以");
        assertTrue(shown, shown.contains("想预约开户") && shown.contains("明天上午可以"));
    }

    /** A picture the agent sends between two notes, the one after it holding a "/", shows with both notes. */
    @Test
    public void pictureWithNotesShows() throws Exception {
        PalmChatLayout chat = open();
        String ticket = (String) ApplicationGlobal.allSessionTicketList.get("202001");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String path = ReflectionHelpers.callInstanceMethod(http, "storeFile",
                ClassParameter.from(String.class, "a.jpg"), ClassParameter.from(byte[].class, jpeg.toByteArray()));
        String base = ApplicationGlobal.sendMessageUrl.replace("/httpif", "");
        http.chat.reply(ticket, "看图{$PIC|" + base + path + "$}第2/3页");
        ListView list = list(chat);
        String shown = waitForText(list, "看图");
        RtChatBean row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RtChatBean && ((RtChatBean) item).getContent1() != null) {
                row = (RtChatBean) item;
            }
        }
        assertNotNull(shown, row);
        assertEquals("看图", row.getContent().toString());
        assertEquals("第2/3页", row.getContent1().toString());
    }

    /** An emoji picked from the grid and a picture picked from the gallery go out; the chat reopened shows the emoji from its SQLite history. */
    @Test
    public void emojiAndPictureGoOutAndHistoryStays() throws Exception {
        PalmChatLayout chat = open();
        ChatService.Session session = http.chat.session((String) ApplicationGlobal.allSessionTicketList.get("202001"));
        chat.expressGrid.performItemClick(null, 5, 5);
        AppRun.idle(200);
        chat.sendImageView.performClick();
        waitFor(session.received, 1);
        assertEquals("[B005]", ((ChatService.Event) session.received.get(0)).text);

        File picture = new File(chat.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        chat.rt_chat_menulayout.performItemClick(null, 1, 1);
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(chat).receiveResult(pick, 8, new Intent().putExtra("filename", picture.getPath()));
        waitFor(session.received, 2);
        String sent = ((ChatService.Event) session.received.get(1)).text;
        assertTrue(sent, sent.matches("\\{\\$PIC\\|http://127\\.0\\.0\\.1:\\d+/files/\\d+/.+\\$\\}"));

        chat.backButton.performClick();
        AppRun.idle(500);
        PalmChatLayout again = chat();
        String shown = "";
        for (int i = 0; i < 100 && shown.indexOf("[B005]") < 0; i++) {
            AppRun.idle(100);
            shown = texts(list(again).getAdapter());
        }
        assertTrue(shown, shown.contains("[B005]"));
    }

    /** Held on the record button for over a second and let go on it, the recording is uploaded and goes out as a file. */
    @Test
    public void voiceMessageGoesOutAsAFile() throws Exception {
        PalmChatLayout chat = open();
        ChatService.Session session = http.chat.session((String) ApplicationGlobal.allSessionTicketList.get("202001"));
        chat.sendImageView.performClick();
        RecordButton button = chat.recordButton;
        assertEquals(View.VISIBLE, button.getVisibility());
        AppRun.idle(200);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // the host has no microphone: the bytes a recording holds are written where the recorder was pointed
        FileOutputStream out = new FileOutputStream(RecordButton.PATH_NAME);
        out.write("#!AMR\n".getBytes());
        out.write(new byte[320]);
        out.close();
        Thread.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(session.received, 1);
        String sent = ((ChatService.Event) session.received.get(0)).text;
        assertTrue(sent, sent.matches("\\{\\$FILE\\|http://127\\.0\\.0\\.1:\\d+/files/\\d+/.+\\.amr\\$\\}"));

        // the recording stands in the chat, and a tap on it plays it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RecordButton.PATH_NAME), new ShadowMediaPlayer.MediaInfo(1500, 0));
        ListView list = list(chat);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RtChatBean && RecordButton.PATH_NAME.equals(((RtChatBean) item).getVideoPath())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.rt_chat_mySpeak_imageview).performClick();
            }
        }
        MediaPlayer player = ReflectionHelpers.getField(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), "mPlayer");
        assertNotNull(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(player).getState());
    }

    /** A row of either customer list shows its message in the bubble, for the customer's own rows and the other side's. */
    @Test
    public void customerListsShowTheirMessages() {
        Context app = RuntimeEnvironment.getApplication();
        RtChatBean mine = new RtChatBean();
        mine.setFlag(1);
        mine.setContent(new SpannableString("开户要带什么"));
        RtChatBean other = new RtChatBean();
        other.setContent(new SpannableString("请带上身份证"));
        ApplicationGlobal.customerMessageChatListFirst.add(mine);
        ApplicationGlobal.customerMessageChatListSecond.add(other);
        try {
            View first = new RtchatCustomerFirstAdapter(app).getView(0, null, null);
            assertEquals("开户要带什么", ((TextView) first.findViewById(R.id.rt_chat_mySpeak)).getText().toString());
            View second = new RtchatCustomerSecondAdapter(app).getView(0, null, null);
            assertEquals("请带上身份证", ((TextView) second.findViewById(R.id.rt_chat_otherSpeak)).getText().toString());
        } finally {
            ApplicationGlobal.customerMessageChatListFirst.clear();
            ApplicationGlobal.customerMessageChatListSecond.clear();
        }
    }

    /** With the app's version set, a stored chat row stays when the app starts again with the same version. */
    @Test
    public void chatHistoryStaysAcrossStarts() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ApplicationGlobal.current_version = "2.0";
            new ChatMessageManager(app).insertData("c1", "202001", "0", "1", "", "你好", "", "", "12-19 10:00:00", "", "");
            // the next start sets the version again before the chat opens its database
            ApplicationGlobal.current_version = "2.0";
            SQLiteDatabase db = new DatabaseHelper(app).getReadableDataBase();
            Cursor rows = db.rawQuery("select chat_text_content from rt_htsc_chat", null);
            assertEquals(1, rows.getCount());
            rows.close();
            db.close();
        } finally {
            ApplicationGlobal.current_version = "";
        }
    }

    /** A text the server does not take (an error status, or the connection dropped unanswered) is reported as failed (25). */
    @Test
    public void failedSendIsReported() throws Exception {
        Handler parent = new Handler(Looper.getMainLooper());
        ApplicationGlobal.parentHandler = parent;
        final ServerSocket dropping = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        dropping.accept().close();
                    }
                } catch (Exception e) {
                    // closed by the test
                }
            }
        }.start();
        String url = ApplicationGlobal.sendMessageUrl;
        try {
            ApplicationGlobal.sendMessageUrl = ApplicationGlobal.sendMessageUrl.replace("/httpif", "/nothing");
            new MyThread_sendMsg(null, "t1", "2026-12-17 10:00:00", "你好").run();
            assertTrue(parent.hasMessages(25));
            parent.removeMessages(25);

            ApplicationGlobal.sendMessageUrl = "http://127.0.0.1:" + dropping.getLocalPort() + "/httpif";
            new MyThread_sendMsg(null, "t1", "2026-12-17 10:00:00", "你好").run();
            assertTrue(parent.hasMessages(25));

            // a file whose message, then whose upload, meets that server is reported the same way
            File file = File.createTempFile("chat", ".txt");
            file.deleteOnExit();
            for (int round = 0; round < 2; round++) {
                parent.removeMessages(25);
                new MyThread_sendPic(RuntimeEnvironment.getApplication(), "t1", "2026-12-17 10:01:00", null, file.getPath(), parent, false).run();
                for (int i = 0; i < 100 && !parent.hasMessages(25); i++) {
                    Thread.sleep(50);
                }
                assertTrue("round " + round, parent.hasMessages(25));
                QuoteUtils.writeSetting("tztImccUploadUrl", ApplicationGlobal.sendMessageUrl);
            }
        } finally {
            dropping.close();
            ApplicationGlobal.sendMessageUrl = url;
            ApplicationGlobal.parentHandler = null;
        }
    }

    /** Opens the chat as the program does (Config intent 10320) and waits for the session of 202001. */
    private PalmChatLayout open() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(6000);
        // the chat pages are hosted by LocalActivityManager: ActivityThread.startActivityNow asks, behind the SDK
        // sandbox flag, a system context that Robolectric leaves unset; the flag is turned off as on older releases
        Class flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
                Proxy.newProxyInstance(flags.getClassLoader(), new Class[] {flags}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return Boolean.FALSE;
                    }
                }));
        return chat();
    }

    private PalmChatLayout chat() throws Exception {
        Intent intent = AppController.appState.getNavigator().createIntent(10320, null);
        PalmChatLayout chat = Robolectric.buildActivity(PalmChatLayout.class, intent).setup().get();
        for (int i = 0; i < 200 && ApplicationGlobal.allSessionTicketList.get("202001") == null; i++) {
            AppRun.idle(100);
            Thread.sleep(50);
        }
        String ticket = (String) ApplicationGlobal.allSessionTicketList.get("202001");
        assertNotNull(ApplicationGlobal.chatViewSignList + " " + chat.keyList, ticket);
        assertEquals("202001", chat.keyList.get(chat.viewPager.getCurrentItem()));
        return chat;
    }

    private static ListView list(PalmChatLayout chat) {
        return (ListView) chat.getLocalActivityManager().getActivity("202001").findViewById(R.id.rt_chat_message_chart_List);
    }

    /** Types the text and sends it; it reaches the session of that ticket. */
    private void send(PalmChatLayout chat, String ticket, String text) throws InterruptedException {
        AppRun.shown((EditText) chat.findViewById(R.id.rt_chat_editbody)).setText(text);
        AppRun.shown(chat.sendImageView).performClick();
        ChatService.Session session = http.chat.session(ticket);
        waitFor(session.received, 1);
        assertEquals(text, ((ChatService.Event) session.received.get(0)).text);
    }

    private static void waitFor(List received, int count) throws InterruptedException {
        for (int i = 0; i < 200 && received.size() < count; i++) {
            AppRun.idle(100);
            Thread.sleep(50);
        }
    }

    /** The texts of the chat's rows once one holds text, or after about 30 s. */
    private static String waitForText(ListView list, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200 && shown.indexOf(text) < 0; i++) {
            AppRun.idle(100);
            Thread.sleep(50);
            shown = texts(list.getAdapter());
        }
        return shown;
    }

    private static String texts(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RtChatBean && ((RtChatBean) item).getContent() != null) {
                sb.append(((RtChatBean) item).getContent()).append('|');
            }
        }
        return sb.toString();
    }

}
