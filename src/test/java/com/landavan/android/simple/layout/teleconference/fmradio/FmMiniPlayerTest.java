package com.landavan.android.simple.layout.teleconference.fmradio;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static com.landavan.AppRun.shown;
import static com.landavan.AppRun.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.teleconference.TeleconferencePagesTest;
import com.landavan.android.simple.util.AudioPlayer;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The FM mini player: while an FM item plays and its page is left, the floating window shows the item and its icon
 * pauses the playback; opening the item again plays it on. In a class of its own, as the player is one per process.
 */
@RunWith(RobolectricTestRunner.class)
public class FmMiniPlayerTest extends AppRun {

    @Before
    public void autoPlayOnWifi() throws Exception {
        // auto-play answered "always", on Wi-Fi; the item's address plays as a 10 minute track
        SharedPrenfenceUtil prefs = new SharedPrenfenceUtil(RuntimeEnvironment.getApplication());
        prefs.putIntValue("fmAllowState", 1);
        prefs.addBooleanValues("popupFmDialog", true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8888/page/fm1.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @Test
    public void leavingAPlayingItemShowsTheMiniPlayerWhoseIconPausesIt() throws Exception {
        MainActivity activity = TeleconferencePagesTest.start();
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50401/?infotype=1&&infoid=fm1");
        idle(3000);
        FmPlaybackView fm = find(activity.getWindow().getDecorView(), FmPlaybackView.class);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), fm);
        assertTrue(AudioPlayer.getInstance().isPlaying());

        fm.findViewById(R.id.zhc_hd_lvbo_top_back).performClick();
        idle(1000);
        assertNotNull(FloatWindow.floatView);

        // the first tap opens the strip with the item beside the icon, the second pauses and closes the window
        View icon = shown(FloatWindow.floatView.findViewById(R.id.iv_teleconplay_icon));
        icon.performClick();
        idle(100);
        View title = shown(FloatWindow.floatView.findViewById(R.id.tv_teleconplay));
        assertTrue(texts(FloatWindow.floatView).toString(),
                texts(FloatWindow.floatView).contains("\u65e9\u95f4\u5e02\u573a\u56de\u987e"));
        int[] iconAt = new int[2];
        int[] titleAt = new int[2];
        icon.getLocationInWindow(iconAt);
        title.getLocationInWindow(titleAt);
        assertTrue(titleAt[0] >= iconAt[0] + icon.getWidth());
        shown(icon).performClick();
        idle(500);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertNull(FloatWindow.floatView);

        // opening the paused item again plays it on
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:50401/?infotype=1&&infoid=fm1");
        idle(3000);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }
}
