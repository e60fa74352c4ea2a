/*
 * Runs a full-screen camera screen that reads bank cards from live preview frames. onCreate takes
 * the camera id and orientation from the intent, registers picture, focus and preview callbacks on
 * the CameraController singleton, and starts a BankCardDecodeThread whose results come back
 * through BankCardResultHandler on the UI thread. The camera opens once the preview surface
 * exists, either in surfaceCreated or, after a pause, in onResume. The decode thread's decoding
 * flag is the shared switch: preview frames reach the thread only while it is false, and onPause,
 * a taken picture and a successful read each set it true.
 */
package com.veldara.idcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldara.idcard.camera.CameraController;
import com.veldara.idcard.camera.ScanRange;
import com.veldara.idcard.view.BankViewfinderView;
import com.landavan.R;

import exocr.bankcard.EXBankCardReco;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BankCardCaptureActivity extends Activity implements SurfaceHolder.Callback {
    private boolean vibrateEnabled;
    private SurfaceView previewView = null;//预览视图
    private BankViewfinderView viewfinderView = null;//扫描框
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reopens the camera itself only
     * when the surface already exists, and otherwise leaves the opening to surfaceCreated.
     */
    private boolean surfaceReady = false;//SurfaceView是否初始化
    private AudioManager audioManager = null;//声音管理器
    /**
     * Package-visible so the listener classes and BankCardResultHandler can pause or resume frame
     * submission through its decoding flag.
     */
    BankCardDecodeThread captureController = null;//扫描线程
    private Point previewSize = null;//预览size
    /**
     * Counts every preview frame; PreviewFrameCallback sends only even counts, and
     * BankCardResultHandler uses the count modulo 3 to decide when to refocus.
     */
    int frameCounter = 0;//帧计数器
    private Button shotButton, flashButton, focusButton;//截图按钮
    ImageView resultImage;
    TextView resultText;

    /**
     * Static, so it outlives the activity: BankCardResultHandler stores the recognised card image
     * here just before finishing, and it stays set until overwritten.
     */
    public static Bitmap resultBitmap;

    // 扫描成功后响铃
    private boolean beepEnabled;
    private MediaPlayer beepPlayer;

    //HanderMessage
    private Handler handler = new BankCardResultHandler(this);

    /**
     * Time of the last manual-entry hint, starting at the end of onCreate; BankCardResultHandler
     * compares currentTime against it so the hint shows at most once per 15 seconds.
     */
    long lastHintTime;
    long currentTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both extras default to 0 when absent, which selects camera 0 and the landscape branch
        // below.
        int cameraId = getIntent().getIntExtra("cameraId", 0);
        int orientation = getIntent().getIntExtra("orientation", 0);
        // Stored in static ScanRange fields before the camera is opened, because openCamera reads
        // ScanRange.cameraId rather than a local value.
        ScanRange.cameraId = cameraId;
        ScanRange.orientation = orientation;
        EXBankCardReco.nativeCheckSignature(getApplicationContext());


        if (ScanRange.orientation == 0) {
            setRequestedOrientation(0);  // 横屏
        } else {
            setRequestedOrientation(1);  //竖屏
        }

        setContentView(R.layout.ocr_bank_camera_main);//设置布局
        CameraController.init(this.getApplication());//初始化(初将CameraController为单例)
        initBeep();  //声音初始化
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (BankViewfinderView) findViewById(R.id.viewfinder_view);
        SurfaceHolder holder = previewView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewView.setKeepScreenOn(true);//预览时保持屏幕常亮


        // 添加控制区域
        shotButton = (Button) findViewById(R.id.shot_btn);
        flashButton = (Button) findViewById(R.id.flash_btn);
        focusButton = (Button) findViewById(R.id.focus_btn);

        resultImage = (ImageView) findViewById(R.id.imgResult);
        resultText = (TextView) findViewById(R.id.txtResult);


        // Callbacks are registered here, before any surface callback can open the camera through
        // openCamera.
        CameraController.getInstance().setPictureCallback(new PictureTakenCallback(this));
        CameraController.getInstance().setAutoFocusCallback(new AutoFocusListener(this));
        CameraController.getInstance().setPreviewCallback(new PreviewFrameCallback(this));

        shotButton.setOnClickListener(new ShotClickListener(this));
        previewView.setOnClickListener(new ResetClickListener(this));
        flashButton.setOnClickListener(new FlashClickListener(this));
        focusButton.setOnClickListener(new FocusClickListener(this));

        // The thread is given the UI-thread handler; frame width and height are supplied later in
        // openCamera, once the preview size is known.
        captureController = new BankCardDecodeThread(handler);
        captureController.start();
        // Starts the 15-second clock for the first manual-entry hint.
        lastHintTime = System.currentTimeMillis();
    }


    //扫描线程就绪操作
    private void openCamera(SurfaceHolder holder) {
        // Opens the configured camera on the surface, starts the preview, then passes the preview
        // size to the decode thread so it has the frame dimensions; any exception ends in a toast
        // and previewSize keeps its old value.
        try {
            CameraController controller = CameraController.getInstance();
            Log.e("initCamera", "initCamera  相机界面初始化:" + ScanRange.cameraId);
            controller.open(holder, ScanRange.cameraId);
            controller.startPreview();
            previewSize = controller.getPreviewSize();
            captureController.setWidth(previewSize.x);
            captureController.setHeight(previewSize.y);
        } catch (Exception e) {
            Toast.makeText(this, "打开摄像头失败!请允许示例应用访问您的摄像头", Toast.LENGTH_LONG).show();
        }
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation after construction or after
        // surfaceDestroyed; surfaceReady becomes true even when openCamera failed.
        if (!surfaceReady) {
            openCamera(holder);
            surfaceReady = true;

        }
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }


    /**
     * Beeping is enabled only when the ringer is in normal mode; in silent or vibrate mode no
     * player is built and only vibration remains.
     */
    public void initBeep() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        beepEnabled = true;
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        // The player is built once and kept prepared, so each success only calls start; a loading
        // failure releases it and sets it to null, which playBeepAndVibrate checks.
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new RewindCompletionListener(this));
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
        // Stops frame submission before stopping and releasing the camera, so no frame is handed
        // to the decode thread while the camera goes away.
        captureController.setDecoding(true);
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().release();
        Log.e("onPause", "onPause  相机界面暂停");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // If the surface survived the pause, the camera released in onPause must be reopened here;
        // otherwise surfaceCreated opens it when the surface comes back.
        SurfaceView surfaceView = ((SurfaceView) findViewById(R.id.preview_view));
        SurfaceHolder holder = surfaceView.getHolder();
        Log.e("hasSurface", "hasSurface：" + surfaceReady);
        if (surfaceReady) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            CameraController.getInstance().startPreview();
        }

        // Re-enables frame submission, undoing the flag set in onPause.
        captureController.setDecoding(false);
        ((BankViewfinderView) findViewById(R.id.viewfinder_view)).refresh();
        Log.e("onResume", "onResume  相机界面恢复");
        super.onResume();
    }

    @Override
    public void finish() {
        // Stops the decode thread after finishing, on both exits shown here: back and a successful
        // read in BankCardResultHandler.
        super.finish();
        Log.e("finish", "finish  相机界面释放");
        captureController.stopDecoding();
    }


    /**
     * Beeps only when the ringer was normal at initBeep time and the player loaded, then vibrates
     * for 200 ms.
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
     * Converts an NV21 frame to a Bitmap by compressing it to an in-memory JPEG at quality 100 and
     * decoding that; returns null if compression fails. NV21 takes width*height*3/2 bytes, for
     * example 1382400 for 1280x720.
     */
    final Bitmap decodeYuv(byte[] yuv, int width, int height) {
        Bitmap bitmap = null;
        YuvImage image = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        // The frame length is only the starting capacity; the stream grows if the JPEG turns out
        // larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(yuv.length);
        if (image.compressToJpeg(new Rect(0, 0, width, height), 100, baos)) {
            byte[] buf = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        }

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Only the beep player is released here; the camera was already released in onPause.
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }

    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void back(View v) {
        this.finish();
    }
}
