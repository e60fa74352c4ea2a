package com.veldara.idcard.activity;

import static com.landavan.AppRun.find;
import static com.landavan.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.landavan.AppRun;
import com.landavan.R;
import com.landavan.android.simple.app.MainActivity;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.layout.WebPageView;
import com.landavan.android.simple.web.LocalHttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * ID-card capture asked for by a web page (action 80001, request 98): the capture screen opens the camera, its
 * photo mode takes the picture, and the result goes back to the web page, which keeps the photo under its key and
 * goes on to its next address.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardCaptureTest extends AppRun {

    @Test
    public void photoOfTheFrontGoesBackToTheWebPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(6000);
        LayoutBase shown = find(activity.getWindow().getDecorView(), LayoutBase.class);
        shown.globals.toViewGroup(shown.hostView).handleAction(shown, 0, "http://action:10061/?fullscreen=1&&url=/page/index.htm");
        idle(1000);
        WebPageView web = (WebPageView) find(activity.getWindow().getDecorView(), 10061);
        assertNotNull(AppRun.pages(activity.getWindow().getDecorView()).toString(), web);
        WebView view = web.m_vCenterWebView.getCurWebView();
        File stored = new File(activity.getFilesDir(), "idfront.file");
        stored.delete();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://action:80001/?secondurl=/page/idok.htm?val=idfront&datatype=front&&url=/page/idfail.htm?ocr=");
        idle(300);

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(98, asked.requestCode);
        // a phone on silent: no beep is loaded (Robolectric's MediaPlayer knows no sound files)
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        IdCardCaptureActivity capture = Robolectric.buildActivity(IdCardCaptureActivity.class, asked.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        capture.surfaceCreated(preview.getHolder());
        // the OCR engine recognises nothing here: photo mode, then the shutter
        capture.findViewById(R.id.show_password).performClick();
        capture.findViewById(R.id.take_picture).performClick();
        for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
            idle(100);
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(new File(WebPageView.externalDir, "id_front.jpg").isFile());

        shadowOf(activity).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle(500);
        String loaded = shadowOf(web.m_vCenterWebView.getCurWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(LocalHttpServer.getRootPath() + "/page/idfail.htm?ocr="));
        // the photo is kept under the page's key (val=idfront) for the page to read
        assertTrue(stored.length() > 0);
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsSkippedQuietly() throws Exception {
        // the photo's folder can't be made: a plain file stands where it should be
        File notAFolder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MA");
        new FileOutputStream(notAFolder).close();
        File photo = new File(notAFolder, "id_front.jpg");
        IdCardCaptureActivity.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo);
        assertFalse(photo.exists());
    }
}
