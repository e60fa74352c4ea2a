/*
 * Runs a full-screen camera screen for identity cards, with the front or back side chosen by the
 * "back" extra. onCreate loads the native recognition engine from a library file copied from
 * assets into app storage. It then wires up the CameraController singleton, surface callbacks and
 * an IdCardDecodeThread in the same way as the bank card screen, with its own picture, focus,
 * preview, touch, gesture and click listeners. Whether decoding runs depends on engineReady, set
 * once by initEngine, and onDestroy shuts the engine down only if that init succeeded. saveBitmap
 * is a static JPEG file writer.
 */
package com.veldara.idcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.veldara.idcard.camera.CameraController;
import com.veldara.idcard.camera.ScanRange;
import com.veldara.idcard.view.ViewfinderView;
import com.exidcard.ExIDCardReco;
import com.landavan.R;
import com.landavan.android.simple.app.MainApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IdCardCaptureActivity extends Activity implements SurfaceHolder.Callback {
    private boolean vibrateEnabled; // 结果是否震动提示

    private SurfaceView previewView = null;//预览视图
    ViewfinderView viewfinderView;//扫描框

    /**
     * True while the preview surface exists; decides whether onResume opens the camera itself or
     * leaves it to surfaceCreated.
     */
    private boolean surfaceReady = false;//SurfaceView是否初始化

    private AudioManager audioManager = null;//声音管理器
    /**
     * Package-visible, so classes in this package that receive this activity can reach the decode
     * thread.
     */
    IdCardDecodeThread captureController = null;//扫描线程
    private Point previewSize = null;//预览size

    ImageView resultImage, takePictureButton;//截图按钮
    TextView resultText, scanPictureText;
    ToggleButton showPasswordToggle;

    MainApplication app;

    int orientation = 0;

    // 扫描成功后响铃
    private boolean beepEnabled;
    private MediaPlayer beepPlayer;
    boolean pendingInit;
    /**
     * From the "back" extra; when true, onCreate also puts the viewfinder into its scanning state.
     */
    boolean backSide = false;
    private TextView frontBackText;
    long startTime, lastTimeStamp;

    GestureDetector gestureDetector;
    boolean scanEnabled = true;
    /**
     * Starts true and is reset by every openCamera attempt: true on success, false when opening
     * throws.
     */
    boolean cameraReady = true;
    /**
     * Result of initEngine; stays false if the asset copy or the native init failed, which keeps
     * decoding off in onResume and skips nativeDone.
     */
    boolean engineReady = false;

    /**
     * Created during construction on the main thread, so the Handler binds to the main Looper and
     * its messages are handled on the UI thread.
     */
    private Handler handler = new IdCardResultHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // All three extras have defaults when absent: camera 0, orientation 0 (the landscape
        // branch below) and the front side.
        int cameraId = getIntent().getIntExtra("cameraId", 0);//获取调用者设置的idCameraId;
        int ori = getIntent().getIntExtra("orientation", 0);//获取调用者设置的横竖屏参数;
        backSide = getIntent().getBooleanExtra("back", false);//是否是扫描身份证反面

        // Set before any camera use, because openCamera reads ScanRange.cameraId.
        ScanRange.cameraId = cameraId;
        ScanRange.orientation = ori;


        if (ScanRange.orientation == 0) {
            setRequestedOrientation(0);  // 横屏
        } else {
            setRequestedOrientation(1);  //竖屏
        }
        setContentView(R.layout.ocr_camera_main);//设置布局

        // gestureListener is a field initialiser, and those run at construction before onCreate,
        // so it is already non-null here even though it is declared below.
        gestureDetector = new GestureDetector(this, gestureListener);

        app = (MainApplication) getApplication();

        // The engine is set up before the camera; a failure only shows a toast and the screen
        // carries on.
        engineReady = initEngine();
        if (!engineReady) {
            Toast.makeText(this, "识别引擎初始化失败", Toast.LENGTH_LONG).show();
        }


        CameraController.init(this.getApplication());//初始化(初将CameraController为单例)
        initBeep();  //声音初始化
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder holder = previewView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewView.setKeepScreenOn(true);//预览时保持屏幕常亮

        // 添加控制区域
        resultImage = (ImageView) findViewById(R.id.imgResult);
        resultText = (TextView) findViewById(R.id.txtResult);

        showPasswordToggle = (ToggleButton) findViewById(R.id.show_password);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        scanPictureText = (TextView) findViewById(R.id.tv_scan_picture);

        takePictureButton = (ImageView) findViewById(R.id.take_picture);

        frontBackText = (TextView) findViewById(R.id.front_back);

        // Only the back side starts the viewfinder's scanning state at creation; the front side
        // just gets its label.
        if (backSide) {
            frontBackText.setText("反面");
            viewfinderView.startScanning();
        } else {
            frontBackText.setText("正面");
        }

        LinearLayout r = (LinearLayout) findViewById(R.id.rightly);
        r.setOnTouchListener(new PreviewTouchListener(this));

        showPasswordToggle.setOnClickListener(new ScanModeClickListener(this));

        // Registered before any surface callback can open the camera through openCamera.
        CameraController.getInstance().setPictureCallback(new PictureSaveCallback(this));
        CameraController.getInstance().setAutoFocusCallback(new AutoFocusListener2(this));
        CameraController.getInstance().setPreviewCallback(new PreviewFrameCallback2(this));

        takePictureButton.setOnClickListener(new ShutterClickListener(this));
        previewView.setOnClickListener(new TriggerClickListener(this));

        // Frame width and height are supplied later by openCamera.
        captureController = new IdCardDecodeThread(handler);
        captureController.start();
        startTime = System.currentTimeMillis();
    }

    GestureDetector.OnGestureListener gestureListener = new ScanGestureListener(this);

    //扫描线程就绪操作
    private void openCamera(SurfaceHolder holder) {
        // Opens the camera, starts the preview, then gives the decode thread the preview width and
        // height; the outcome is recorded in cameraReady and the stack trace is printed on
        // failure.
        try {
            CameraController controller = CameraController.getInstance();
            controller.open(holder, ScanRange.cameraId);
            controller.startPreview();
            previewSize = controller.getPreviewSize();
            captureController.setWidth(previewSize.x);
            captureController.setHeight(previewSize.y);
            cameraReady = true;

        } catch (Exception e) {
            Toast.makeText(this, "打开摄像头失败!请允许示例应用访问您的摄像头", Toast.LENGTH_LONG).show();
            cameraReady = false;
            e.printStackTrace();
        }
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only once per surface lifetime; surfaceReady is set even if opening
        // failed, so a failed open is retried only through onResume or a new surface.
        if (!surfaceReady) {
            openCamera(holder);
            surfaceReady = true;
        }
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }


    /**
     * Beeps only in normal ringer mode; the player is prepared once, plays at 0.10 volume, and is
     * released and set to null if loading fails.
     */
    public void initBeep() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        beepEnabled = true;
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new RestartOnCompletionListener(this));
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }

        vibrateEnabled = true;
    }

    @Override
    protected void onPause() {
        // Sets the decode thread's flag before stopping and releasing the camera, in the same
        // order as the bank card screen, where that flag blocks frame submission.
        captureController.setDecoding(true);
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        SurfaceView surfaceView = ((SurfaceView) findViewById(R.id.preview_view));
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface that survived the pause needs the camera reopened here because onPause
        // released it; otherwise surfaceCreated opens it.
        if (surfaceReady) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            CameraController.getInstance().startPreview();
        }

        // Without a working engine no frame goes to the decode thread; photo mode still works.
        captureController.setDecoding(!engineReady);
        ((ViewfinderView) findViewById(R.id.viewfinder_view)).refresh();
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        captureController.stopDecoding();
    }


    /**
     * Beeps only if beeping is enabled and the player loaded, then vibrates for 200 ms.
     */
    final void playBeepAndVibrate() {

        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.
                    VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }


    /**
     * Makes sure the files directory and a copy of zocr0.lib in it exist, then passes the
     * directory path to the native engine. Returns false if the asset copy fails or nativeInit
     * returns a negative value; an existing file is reused without checking its contents.
     */
    public boolean initEngine() {
        boolean success = false;
        String storageDirectory = getApplicationContext().getFilesDir()
                .getAbsolutePath();
        File file = new File(storageDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        String lib = storageDirectory + "/zocr0.lib";
        // 256 bytes hold the path plus its terminator, so the path must be at most 255 characters,
        // or the loop below indexes past the array and throws.
        byte[] license = new byte[256];
        File f = new File(lib);
        // The copy happens only when the file is absent; copyAssetFile deletes partial files, so
        // the next launch retries the copy instead of finding a truncated file.
        if (!f.exists()) {
            f = new File(storageDirectory);
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!copyAssetFile("zocr0.lib", lib)) {
                return success;
            }
        }
        // 引擎以0结尾的字节数组接收数据目录
        for (int i = 0; i < storageDirectory.length(); i++) {
            // Each char keeps only its low 8 bits, so characters above 255 change; for example, a
            // 30-character path fills indices 0 to 29 and the terminator goes at index 30.
            license[i] = (byte) storageDirectory.charAt(i);
        }
        license[storageDirectory.length()] = 0;
        if (ExIDCardReco.nativeInit(license) >= 0) {
            success = true;
        }
        return success;
    }

    /**
     * Streams an asset to the named file in 1024-byte chunks. Any exception makes it return false
     * instead of throwing, and a partly written file is removed.
     */
    public boolean copyAssetFile(String assetFileName, String newFileName) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getResources().getAssets().open(assetFileName);
            File file = new File(newFileName);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 at end of stream, and only byteCount bytes are written, so a
            // 2500-byte asset is written as 1024, 1024 and 452 bytes with no padding.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            // Closed inside the try so that a failing close counts as a failure; the finally block
            // closes again, which has no effect on an already closed stream.
            is.close();
            fos.close();
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
            // The delete also runs when the asset could not be opened at all, so an older file at
            // newFileName is removed in that case too.
            if (!success) {
                new File(newFileName).delete();
            }
        }
        return success;
    }

    @Override
    protected void onDestroy() {
        // nativeDone is paired with a successful nativeInit and is skipped when initEngine failed.
        if (engineReady) {
            ExIDCardReco.nativeDone();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces f with a quality-100 JPEG of bitmap, creating parent directories first. f's path
     * must have a parent, or getParentFile returns null and this throws. Errors are only printed:
     * an unopenable file returns early, and the caller cannot tell whether writing succeeded.
     */
    public static void saveBitmap(Bitmap bitmap, File f) {
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f.exists()) {
            f.delete();
        }
        try {
            // A createNewFile failure is only logged; the FileOutputStream below creates the file
            // again if it can.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Finishes without setting a result itself, so the caller sees RESULT_CANCELED unless a result
     * was set earlier.
     */
    public void back(View v) {
        this.finish();
    }
}
