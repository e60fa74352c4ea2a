/*
 * Drives the whole app under Robolectric to open a settings page by its id, change a value through
 * that page's own widgets and press its save key. Each test then checks two things: the value held
 * by the AppController instance, and the value read back from the saved configuration after the
 * field is overwritten. That instance outlives a single test, so each test first resets the fields
 * it checks. Each test gets a fresh activity and decor view from startTheApp, and open(pageId)
 * waits for startup before switching pages.
 */
package com.landavan.android.simple.layout;

import static com.landavan.AppRun.backKeyLeaves;
import static com.landavan.AppRun.button;
import static com.landavan.AppRun.dialogText;
import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings pages opened from the running program: quote settings (1968) and server settings (1026).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends AppRun {

    /**
     * Replaced before every test, so no view from an earlier test is searched.
     */
    private MainActivity activity;
    private View root;

    @Before
    public void startTheApp() throws Exception {
        // setup() runs the activity through its lifecycle to resumed and visible, so the decor
        // view below already holds the laid-out first page.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    /**
     * The long first wait lets startup work finish before the switch. The page list is printed in
     * the assertion message, so a failed open shows which pages did appear instead.
     */
    private LayoutBase open(int pageId) throws Exception {
        idle(6000);
        // Set before the switch, so the page opens as it would for an account that is ready.
        AppController.accountReady = true;
        find(root, pages(root).get(0)).setItemChecked(pageId, false);
        idle(1000);
        LayoutBase page = find(root, pageId);
        assertNotNull(pages(root).toString(), page);
        return page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the key placeholder's colour as drawn
    public void quoteRefreshIntervalIsSavedAndApplied() throws Exception {
        // a test run before this one may have saved another interval
        AppController.getInstance().refreshInterval = 3;
        // Saving 3 as well makes the page open on the 3-second entry that the loop below looks
        // for.
        AppController.getInstance().saveConfig();
        QuoteSettingsView page = (QuoteSettingsView) open(1968);
        // Each text view showing the current interval is clicked, which opens the interval list as
        // a dialog.
        for (android.widget.TextView t : AppRun.all(page, android.widget.TextView.class)) {
            if (t.getText().toString().trim().equals("3\u79d2")) {
                t.performClick();
            }
        }
        idle(500);
        // the interval list: 3, 5, 10 ... seconds
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(500);
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("10\u79d2"));
        // 确定 and 还原K线设置: white on their placeholder
        for (Button key : new Button[] {button(page, "\u786e\u5b9a"), page.restoreButton}) {
            // The pixel at (0, 0) of the background bitmap serves as the placeholder's colour.
            // Native graphics mode is needed for the real drawn pixels.
            int back = ((BitmapDrawable) key.getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(key.getText().toString(), contrast(back, key.getCurrentTextColor()) >= 3);
        }
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("\u884c\u60c5\u8bbe\u7f6e\u6210\u529f"));
        assertEquals(10, AppController.getInstance().refreshInterval);
        // read back from the saved configuration
        AppController.getInstance().refreshInterval = 3;
        // Because the in-memory value was put back to 3 first, reading 10 here proves it came from
        // the saved configuration.
        AppController.getInstance().loadConfig();
        assertEquals(10, AppController.getInstance().refreshInterval);
    }

    @Test
    public void indicatorParametersAreSavedOnlyAsShown() throws Exception {
        // the parameters of the settings file (techsetindicate), not those another test saved
        AppController.getInstance().indicatorTexts = null;
        QuoteSettingsView page = (QuoteSettingsView) open(1968);
        // the minute chart's period (row 0, 5) changed, then the row OBV picked, whose parameter 1 is unused (-1)
        pickParameterRow(page, 0);
        page.param1Input.setText("15");
        pickParameterRow(page, 10);
        // nothing reaches the shared table before the save
        assertEquals("5", AppController.getInstance().indicatorTexts[0][2]);
        button(page, "\u786e\u5b9a").performClick();
        idle(1000);
        // After the save, row 0's third column holds 15 and columnIndex follows it. Row 10 keeps
        // its -1 although it was shown when the save was pressed.
        assertEquals("15", AppController.getInstance().indicatorTexts[0][2]);
        assertEquals(15, AppController.getInstance().columnIndex);
        assertEquals("-1", AppController.getInstance().indicatorTexts[10][2]);
    }

    /**
     * Clicking the spinner opens its choices as an alert dialog under Robolectric, so the row is
     * picked through that dialog's item list.
     */
    private void pickParameterRow(QuoteSettingsView page, int row) throws Exception {
        page.paramSpinner.performClick();
        idle(500);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle(500);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the port measured as drawn
    public void chosenTradeServerIsSaved() throws Exception {
        ServerSettingsView page = (ServerSettingsView) open(1026);
        // the saved settings name no forced trade address yet
        assertEquals("", AppController.getInstance().adapterC.qzAddress);
        Spinner spinner = page.tradeAddressSpinner;
        spinner.setSelection(0);
        idle(500);
        String chosen = spinner.getSelectedItem().toString();
        assertTrue(chosen, chosen.startsWith("127.0.0.1:"));
        Spinner port = page.tradePortSpinner;
        // The spinner's first port is chosen; the test does not assume its value and compares
        // against whatever it reads.
        port.setSelection(0);
        idle(500);
        String chosenPort = port.getSelectedItem().toString();
        // the chosen port reads whole within the code's narrow spinner less its padding
        TextView portText = (TextView) AppRun.shown(port.getSelectedView());
        assertEquals(chosenPort, portText.getText().toString());
        // Measured with the text view's own paint, so the width matches what native graphics mode
        // draws.
        float text = portText.getPaint().measureText(chosenPort);
        assertTrue(text + " in " + port.getWidth() + " less " + port.getPaddingLeft() + "+" + port.getPaddingRight(),
                text <= port.getWidth() - port.getPaddingLeft() - port.getPaddingRight());
        Button save = button(page, "\u786e\u5b9a");
        assertTrue(contrast(((BitmapDrawable) save.getBackground()).getBitmap().getPixel(0, 0), save.getCurrentTextColor()) >= 3);
        save.performClick();
        idle(1000);
        assertTrue(dialogText(), dialogText().contains("\u670d\u52a1\u5668\u8bbe\u7f6e\u6210\u529f"));

        // read back from the saved address file
        AppController.getInstance().adapterC.useQz = false;
        AppController.getInstance().adapterC.qzAddress = "";
        AppController.getInstance().adapterC.status = 0;
        AppController.getInstance().refreshAddressConfig();
        assertTrue(AppController.getInstance().adapterC.useQz);
        assertEquals(chosen, AppController.getInstance().adapterC.qzAddress);
        assertEquals(chosenPort, String.valueOf(AppController.getInstance().adapterC.status));
        // Checks that the back key leaves page 1026.
        backKeyLeaves(root, 1026);
    }
}
