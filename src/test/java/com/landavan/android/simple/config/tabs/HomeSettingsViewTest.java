/*
 * Checks that the start-page choice made on page 10332 is written to data file 44 and read by the
 * home page 1035 when it next opens. The before and after methods both write the default choice,
 * so neither this test nor later classes inherit a stored one.
 */
package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.landavan.AppRun;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.LayoutBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the start page (10332, HomeSettingsView): the row picked is kept (file 44) and the home page 1035
 * then starts on that tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsViewTest extends AppRun {

    @Before
    public void startOnTheDefaultPage() throws Exception {
        keep("0");
    }

    @After
    public void backToTheDefaultStartPage() throws Exception {
        // the next test classes of the run start on the default page again
        keep("0");
    }

    /**
     * Writes the choice's bytes through a DataFile opened for writing and closes it at once, so
     * the app reads the value on its next start.
     */
    private static void keep(String choice) throws Exception {
        DataFile file = new DataFile(44, true);
        file.write(choice.getBytes());
        file.close();
    }

    @Test
    public void chosenStartPageOpensFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idle(6000);
        find(root, pages(root).get(0)).setItemChecked(10332, false);
        idle(1000);
        HomeSettingsView settings = (HomeSettingsView) find(root, 10332);
        assertNotNull(pages(root).toString(), settings);

        // Clicking the market row must store 3 immediately, with no idle in between, before the
        // home page is opened.
        settings.marketRow.performClick();
        DataFile choice = new DataFile(44, false);
        assertEquals("3", new String(choice.readAll()));
        choice.close();

        // Opening 1035 from the settings page makes the home page read the stored choice; the
        // stored 3 gives mode 1206.
        settings.setItemChecked(1035, false);
        idle(1500);
        LayoutBase home = find(root, 1035);
        assertNotNull(pages(root).toString(), home);
        // the market tab
        assertEquals(1206, home.mode);
    }
}
