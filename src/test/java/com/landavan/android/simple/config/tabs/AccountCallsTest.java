package com.landavan.android.simple.config.tabs;

import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landavan.AppRun;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The background calls after a trade login: the account report (44800) reaches the server with the device and the
 * client, and the investor-type flag (5880, ForeignFlag) of the account is taken over.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest extends AppRun {

    @Test
    public void loginReportsTheAccountAndTakesItsInvestorFlag() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginPage login = (LoginPage) TradeLoginTest.openThroughTheGate(activity, 2103, 2050);
        AppController.currentIndex = -1;
        TradeLoginTest.logIn(login, "111111");
        idle(6000);
        assertTrue(AppController.hasAccount);
        // account 10000001 is a mainland individual (resident ID): 0, who may see the HK five levels
        assertEquals(0, AppController.currentIndex);
        String reports = server.deviceReports().toString();
        assertTrue(reports, reports.contains(AppController.uniqueId + "|10000001|"));
    }
}
