package com.landavan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.TitleBarView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import stubs.linkserver.LinkServer;

/**
 * What the tests that run the app share: the links pointed at a server, the main looper run on, the pages shown.
 * A test class that extends it has the link server replacement started before each test and stopped after it.
 */
public class AppRun {

    /** The links keep their address for the whole test run, so every start of the server takes the same port. */
    private static int port;

    protected LinkServer server;

    /** Each test starts the app as on a first start: the intro not yet seen (file 42 keeps the version seen). */
    @Before
    public void startTheLinkServer() throws Exception {
        server = startLinkServer();
        forgetTheIntro();
    }

    /** The next start is a first start: the intro shows (file 42 keeps the version seen). */
    public static void forgetTheIntro() throws Exception {
        new DataFile(42, true).close();
    }

    @After
    public void stopTheLinkServer() {
        server.stop();
    }

    /**
     * The app's page group stops refreshing its pages, as it does only when the app ends: otherwise the pages of this
     * test's window go on in the next test and switch AppController.pageHistory to their stock under it.
     */
    @After
    public void stopThePageTimer() {
        if (AppController.currentActivity instanceof MainActivity) {
            ((MainActivity) AppController.currentActivity).mainView.pageView.stopTimer();
        }
    }

    /** Starts the link server replacement and points the links at it. */
    public static LinkServer startLinkServer() throws Exception {
        LinkServer server = new LinkServer();
        port = server.start(port);
        pointLinksAt(port);
        return server;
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
            Thread.sleep(50);
        }
    }

    /** Runs the main looper as idle does until done holds, for at most millis: for answers a slow machine may delay. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            idle(100);
        }
    }

    /** Presses and lets go of the back key, as a user does, then lets the app answer. */
    public static void pressBack(Activity activity) throws InterruptedException {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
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

    /** The visible page of that id (LayoutBase.getCurrentType()) under view, or null. */
    public static LayoutBase find(View view, int page) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof LayoutBase && ((LayoutBase) view).getCurrentType() == page) {
            return (LayoutBase) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutBase found = find(((ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view of that type under view, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view, once it is shown with a width and a height, as what a user taps or reads must be. */
    public static <T extends View> T shown(T view) {
        assertTrue(view + " is not shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** The title bar's back key lies whole within the bar, and a click on it leaves the page of that id. */
    public static void backKeyLeaves(View root, int page) throws InterruptedException {
        TitleBarView bar = find(root, TitleBarView.class);
        int[] at = new int[2];
        shown(bar.backButton).getLocationOnScreen(at);
        assertTrue(at[0] + ".." + (at[0] + bar.backButton.getWidth()) + " in " + bar.getWidth(),
                at[0] >= 0 && at[0] + bar.backButton.getWidth() <= bar.getWidth());
        bar.backButton.performClick();
        idle(1000);
        assertNull(pages(root).toString(), find(root, page));
    }

    /** The first visible button under view whose text holds text, or null. */
    public static Button button(View view, String text) {
        for (Button button : all(view, Button.class)) {
            if (button.getText().toString().contains(text)) {
                return button;
            }
        }
        return null;
    }

    /** The first visible edit under view whose hint holds hint, or null. */
    public static EditText edit(View view, String hint) {
        for (EditText edit : all(view, EditText.class)) {
            if (String.valueOf(edit.getHint()).contains(hint)) {
                return edit;
            }
        }
        return null;
    }

    /** Every visible view of that type under view. */
    public static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(view, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The visible texts under view, trimmed, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : all(view, TextView.class)) {
            texts.add(text.getText().toString().trim());
        }
        return texts;
    }

    /** The texts view draws itself (its own drawing and its children's) on a 320x480 canvas, in order. */
    public static List<String> drawnTexts(View view) {
        final List<String> drawn = new ArrayList<String>();
        view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** The texts of the dialog shown last. */
    public static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** The contrast of two colours as WCAG measures it: 1 for one colour, 21 for black on white. */
    public static float contrast(int one, int two) {
        float a = Color.luminance(one) + 0.05f, b = Color.luminance(two) + 0.05f;
        return Math.max(a, b) / Math.min(a, b);
    }

    /** The colour a view's plain placeholder background draws, a picture or a stretched (nine-patch) one alike. */
    public static int backgroundColour(View view) {
        Bitmap field = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Drawable placeholder = view.getBackground().getConstantState().newDrawable();
        placeholder.setBounds(0, 0, 4, 4);
        placeholder.draw(new Canvas(field));
        return field.getPixel(2, 2);
    }

    /** Types the text one character at a time, as the keyboard does. */
    public static void type(EditText edit, String text) {
        for (int i = 1; i <= text.length(); i++) {
            edit.setText(text.substring(0, i));
        }
    }
}
