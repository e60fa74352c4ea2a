package com.landavan.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landavan.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher activity shows the welcome page, whose requests go over the links to the replacement
 * server, then hands on to the intro page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {

    @Test
    public void startShowsTheWelcomePageThenTheIntroPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(300);
        assertEquals(AppController.currentActivity, activity);
        List<Integer> pages = AppRun.pages(activity.getWindow().getDecorView());
        assertTrue(pages.toString(), pages.contains(2004));

        AppRun.idle(6000);
        pages = AppRun.pages(activity.getWindow().getDecorView());
        assertTrue(pages.toString(), pages.contains(1010));
        assertTrue(pages.toString(), pages.contains(1501));
        assertTrue(pages.toString(), pages.contains(1502));
        // the welcome page's request chain went over the link: the quote menu of action 20190 is stored
        String menu = AppController.getInstance().loadHqMenuConfig();
        assertTrue(menu, menu.contains("\u4e0a\u8bc1A\u80a1"));
    }
}
