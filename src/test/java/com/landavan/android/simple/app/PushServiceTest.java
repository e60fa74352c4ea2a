package com.landavan.android.simple.app;

import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.ajax.core.ResponseData;

import com.landavan.AppRun;
import com.landavan.android.simple.base.DataFile;
import com.landavan.rtdl.mime.model.PushBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The push service: the start hands on to tztMsgService, which logs in on the link; a message the server pushes
 * becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends AppRun {

    @Before
    public void switchPushOn() throws Exception {
        // push messages switched on in the push settings (file 0x1a, as AppController saves them), with sound, without vibration
        DataFile settings = new DataFile(0x1a, true);
        settings.write("autopushmsg=1\r\nnoticewithsound=1\r\nnoticewithshake=0\r\n".getBytes());
        settings.close();
    }

    @After
    public void switchPushOff() throws Exception {
        tztMsgService.running = false;
        DataFile settings = new DataFile(0x1a, true);
        settings.write("autopushmsg=0\r\n".getBytes());
        settings.close();
    }

    @Test
    public void pushedMessageIsNotified() throws Exception {
        startPushService();
        NotificationManager manager = notifications();
        assertTrue(tickers(manager).toString(), tickers(manager).contains("\u6b22\u8fce\u4f7f\u7528\u672c\u5e94\u7528"));
        // the first notice plays the sound and none vibrates, as the settings say
        int defaults = 0;
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            defaults |= shown.defaults;
        }
        assertEquals(Notification.DEFAULT_SOUND, defaults);

        // a message pushed now reaches the logged-in service at once
        pushPriceAlert(manager);
        // each message is shown once
        assertEquals(tickers(manager).toString(), 3, new HashSet<String>(tickers(manager)).size());
        assertEquals(tickers(manager).toString(), 3, tickers(manager).size());
    }

    @Test
    public void startAgainRunsTheWorkerThatHadEnded() throws Exception {
        // no push link made yet in this run
        tztMsgService.lastConnectTime = 0L;
        ServiceController<tztMsgService> service = startPushService();
        NotificationManager manager = notifications();

        // push switched off: the service's worker ends
        AppController.getInstance().autoPushMsg = false;
        for (int i = 0; i < 40 && tztMsgService.running; i++) {
            idle(500);
        }
        assertFalse(tztMsgService.running);
        idle(500);

        // switched on and the service started again: its worker runs again and shows a message pushed now
        AppController.getInstance().autoPushMsg = true;
        service.startCommand(0, 2);
        pushPriceAlert(manager);
        assertTrue(tickers(manager).toString(), tickers(manager).contains("600000 \u5df2\u5230 10.50"));
    }

    @Test
    public void columnPushTappedWhileClosedOpensTheHallAfterTheMainScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(6000);
        // the app's screens are closed: the service knows no page group
        tztMsgService.setCurrentView(null);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
        }
        PushBean push = new PushBean();
        push.setColumnType("5");
        push.setMessage("新消息");
        push.setKhParam("1");
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), tztActivityMsg.class)
                .putExtra("message", push).putExtra("title", "推送").putExtra("id", 7);
        Robolectric.buildActivity(tztActivityMsg.class, tapped).setup();

        // the main screen is started first, and the main thread is left free to build it during the wait
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
        // a second later the palm hall (page 10320) opens on the pushed column
        idle(1500);
        Intent hall = app.getNextStartedActivity();
        assertNotNull(hall);
        assertEquals("1", hall.getStringExtra("type"));
    }

    /** Starts the app and the push service it hands on to; returns once the messages waiting on the server are shown. */
    private static ServiceController<tztMsgService> startPushService() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(6000);
        // the service's first heartbeat (one second after its login) goes out only with the device id the start fetches
        for (int i = 0; i < 100 && QuoteUtils.isEmptyString(AppController.uniqueId); i++) {
            idle(200);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(tztMsgService.class.getName(), started.getComponent().getClassName());

        // the system lists the service as running once it is started
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ServiceController<tztMsgService> service =
                Robolectric.buildService(tztMsgService.class, started).create().startCommand(0, 1);
        // the login and the first heartbeat (20250, 42004) bring the messages waiting on the server
        for (int i = 0; i < 200 && tickers(notifications()).size() < 2; i++) {
            idle(500);
        }
        return service;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The server pushes a price alert; waits until it is shown. */
    private void pushPriceAlert(NotificationManager manager) throws Exception {
        ResponseData message = new ResponseData();
        message.put("Title", "\u5230\u4ef7\u63d0\u9192");
        message.put("Message", "600000 \u5df2\u5230 10.50");
        message.put("column_type", "1");
        assertEquals(1, server.push(message));
        for (int i = 0; i < 200 && !tickers(manager).contains("600000 \u5df2\u5230 10.50"); i++) {
            idle(500);
        }
    }

    private static List<String> tickers(NotificationManager manager) {
        List<String> tickers = new ArrayList<String>();
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            tickers.add(String.valueOf(shown.tickerText));
        }
        return tickers;
    }
}
