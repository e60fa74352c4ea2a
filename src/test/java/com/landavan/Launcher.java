package com.landavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does Android's part and no more. Robolectric creates the Application named in the
 * manifest; this starts the link server replacement (stubs/server) and the manifest's launcher activity, lets its
 * start sequence run, prints the id of the page on screen and the texts it shows, and saves a screenshot to
 * target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        // the app's settings (assets/tzt_SystermSetting.ini) point its links at 127.0.0.1:7778
        stubs.linkserver.LinkServer server = new stubs.linkserver.LinkServer();
        System.out.println("link server on 127.0.0.1:" + server.start(7778));
        // the saved addresses a test run leaves in ./data point at its own server: point them at this one
        AppRun.pointLinksAt(7778);
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("the manifest names no launcher activity yet");
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("activity: " + cls.getName());
        long seconds = Long.getLong("start.seconds", 5);
        for (long t = 0; t < seconds * 10; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        List<String> pages = new ArrayList<String>();
        List<String> texts = new ArrayList<String>();
        walk(root, pages, texts);
        System.out.println("pages on screen: " + pages);
        System.out.println("texts shown: " + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screenshot: " + out.getPath());
    }

    /** Collects the page ids (LayoutBase.getCurrentType()) and the visible texts under view. */
    private static void walk(View view, List<String> pages, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Integer page = pageType(view);
        if (page != null) {
            pages.add(page + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), pages, texts);
            }
        }
    }

    private static Integer pageType(View view) {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals("com.landavan.android.simple.base.LayoutBase")) {
                try {
                    return (Integer) c.getMethod("getCurrentType").invoke(view);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
