package com.landavan.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.linkserver.LinkServer;

/**
 * The start: the launcher activity shows the welcome page, whose requests go over the links to the replacement
 * server, then hands on to the intro page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LinkServer server;

    @Before
    public void pointTheLinksAtTheReplacement() throws Exception {
        server = new LinkServer();
        int port = server.start(0);
        // the saved address settings (file 0x31) that AppController.refreshAddressConfig reads
        StringBuilder s = new StringBuilder();
        for (String link : new String[] {"hq", "jh", "jy", "zx"}) {
            s.append("comm").append(link).append("address=127.0.0.1&\r\n");
            s.append(link).append("port=").append(port).append("\r\n");
            s.append("comm").append(link).append("port=").append(port).append("&\r\n");
        }
        DataFile file = new DataFile(49, true);
        file.write(s.toString().getBytes());
        file.close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startShowsTheWelcomePageThenTheIntroPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        assertEquals(AppController.currentActivity, activity);
        assertTrue(pagesOnScreen(activity).toString(), pagesOnScreen(activity).contains(2004));

        idle(6000);
        List<Integer> pages = pagesOnScreen(activity);
        assertTrue(pages.toString(), pages.contains(1010));
        assertTrue(pages.toString(), pages.contains(1501));
        assertTrue(pages.toString(), pages.contains(1502));
        // the welcome page's request chain went over the link: the quote menu of action 20190 is stored
        String menu = AppController.getInstance().loadHqMenuConfig();
        assertTrue(menu, menu.contains("\u4e0a\u8bc1A\u80a1"));
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static List<Integer> pagesOnScreen(MainActivity activity) {
        List<Integer> pages = new ArrayList<Integer>();
        collect(activity.getWindow().getDecorView(), pages);
        return pages;
    }

    private static void collect(View view, List<Integer> pages) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof LayoutBase) {
            pages.add(((LayoutBase) view).getCurrentType());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }
}
