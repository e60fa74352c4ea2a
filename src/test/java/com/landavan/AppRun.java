package com.landavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests that run the app share: the links pointed at a server, the main looper run on, the pages shown. */
public final class AppRun {

    private AppRun() {
    }

    /** Writes the saved address settings (file 0x31) that AppController.refreshAddressConfig reads. */
    public static void pointLinksAt(int port) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String link : new String[] {"hq", "jh", "jy", "zx"}) {
            s.append("comm").append(link).append("address=127.0.0.1:").append(port).append("&\r\n");
            s.append(link).append("port=").append(port).append("\r\n");
            s.append("comm").append(link).append("port=").append(port).append("&\r\n");
        }
        DataFile file = new DataFile(49, true);
        file.write(s.toString().getBytes());
        file.close();
    }

    /** Runs the main looper for about millis, letting the app's threads and the servers answer. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The page ids (LayoutBase.getCurrentType()) of the visible pages under view. */
    public static List<Integer> pages(View view) {
        List<Integer> pages = new ArrayList<Integer>();
        collect(view, pages);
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
