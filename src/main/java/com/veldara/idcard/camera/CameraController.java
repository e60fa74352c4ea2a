/*
 * Wraps a single android.hardware.Camera for an ID card scanner. The expected order is init once,
 * then open with a surface, then startPreview, then takePicture or autoFocus while previewing.
 * stopPreview and release undo these steps. The preview callback is stored, attached each time
 * preview starts, and detached when preview stops or the camera is released. getFrameRect derives
 * a centred card-shaped frame from the screen size alone, independent of the camera.
 */
package com.veldara.idcard.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机控制（单例）：打开/释放摄像头，开始/停止预览，对焦、闪光灯、拍照，
 * 以及扫描框（getFrameRect）的位置。init 之后用 getInstance 取得同一个实例。
 */
public final class CameraController {

    private static final String TAG = "CameraController";

    /** 卡片宽高比 */
    private static final float CARD_RATIO = 85.6f / 54f;

    /**
     * Set by the first init only. getInstance returns null before that.
     */
    private static CameraController instance;

    /**
     * Held for the singleton's whole life and used only to read the screen size.
     */
    private final Context context;
    private Camera camera;
    /**
     * Chosen in open and null until then.
     */
    private Point previewSize;
    /**
     * Gates takePicture, autoFocus and immediate callback changes, so they reach the camera only
     * while preview runs.
     */
    private boolean previewing;
    /**
     * Torch state tracked locally, since the parameters are not re-read. release resets it.
     */
    private boolean flashOn;

    private Camera.PictureCallback pictureCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    private Camera.PreviewCallback previewCallback;

    private CameraController(Context context) {
        this.context = context;
    }

    /**
     * Later calls, even with another context, leave the first instance in place.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraController(context);
        }
    }

    public static CameraController getInstance() {
        return instance;
    }

    public void setPictureCallback(Camera.PictureCallback callback) {
        this.pictureCallback = callback;
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        this.autoFocusCallback = callback;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        // The callback is applied at once only while previewing. Otherwise startPreview attaches
        // it later.
        if (camera != null && previewing) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * 打开摄像头并绑定预览界面，选出与屏幕比例最接近的预览尺寸。
     * 摄像头打不开时抛出 IOException。
     */
    public void open(SurfaceHolder holder, int cameraId) throws IOException {
        // When a camera is already open, cameraId is ignored and only the surface and preview size
        // are set again.
        if (camera == null) {
            // A failed open, whether thrown or returned as null, ends in the IOException below.
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                throw new IOException("camera " + cameraId + " not available");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        previewSize = findPreviewSize(parameters);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        camera.setParameters(parameters);
        // Any non-zero ScanRange.orientation means portrait, so the preview is turned 90 degrees.
        // Landscape keeps the camera default.
        if (ScanRange.orientation != 0) {
            camera.setDisplayOrientation(90);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            // Attaching here is what makes a setPreviewCallback call made before preview take
            // effect.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The callback is detached before stopping so it is not left set on the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // The flags are cleared even if no camera was open, so the next session starts with
        // preview and flash off.
        previewing = false;
        flashOn = false;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    /** 拍照，结果交给 setPictureCallback 设置的回调 */
    public void takePicture() {
        if (camera != null && previewing) {
            // The shutter and raw callbacks are null, so only the JPEG result reaches
            // pictureCallback.
            camera.takePicture(null, null, pictureCallback);
        }
    }

    /** 按当前对焦模式对焦一次 */
    public void autoFocus() {
        if (camera != null && previewing) {
            // A RuntimeException from the camera is logged and swallowed, so scanning carries on.
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                Log.e(TAG, "autoFocus failed: " + e.getMessage());
            }
        }
    }

    /** 切到自动对焦模式再对焦一次（回调里可切回连续对焦） */
    public void requestAutoFocus() {
        // If auto mode is unsupported, the mode stays as it was, but a focus attempt is still
        // made.
        setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        autoFocus();
    }

    /** 设置对焦模式，摄像头不支持该模式时不变 */
    public void setFocusMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        // The supported list may be null. An unsupported mode leaves the parameters untouched.
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** 开关闪光灯（常亮） */
    public void toggleFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Targets the opposite of the current state: torch when off, off when on.
        String mode = !flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // Returns with flashOn unchanged when the needed mode is not supported, as on a device
        // without a flash.
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        // Flipped only after setParameters returns. If that call throws, the recorded state stays
        // as it was.
        flashOn = !flashOn;
    }

    /**
     * 扫描框：屏幕正中、卡片比例，宽占屏幕的 3/4（高度不够时按高的 3/4）。
     */
    public Rect getFrameRect() {
        Point screen = getScreenSize();
        // Returns null when the display reports no usable size.
        if (screen.x <= 0 || screen.y <= 0) {
            return null;
        }
        // Portrait 1080 by 1920: width 810 and height 810 / 1.585 = 510, which is under 1440. The
        // frame starts at left 135, top 705.
        int width = screen.x * 3 / 4;
        int height = (int) (width / CARD_RATIO);
        // Landscape 1920 by 1080: width 1440 gives height 908, which is over 810. The height is
        // capped at 810 and the width becomes about 1284.
        if (height > screen.y * 3 / 4) {
            height = screen.y * 3 / 4;
            width = (int) (height * CARD_RATIO);
        }
        int left = (screen.x - width) / 2;
        int top = (screen.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private Point getScreenSize() {
        // The size follows the current rotation, so x and y swap between portrait and landscape.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /** 在支持的预览尺寸里选与屏幕（横向）比例最接近、面积最大的一个 */
    private Point findPreviewSize(Camera.Parameters parameters) {
        Point screen = getScreenSize();
        // Long side over short side, so 1080 by 1920 gives about 1.78 in either rotation.
        // Math.max(1, ...) avoids division by zero.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Each candidate is compared as width over height against the long-over-short
                // screen ratio.
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // Ratio differences within 0.01 count as a tie, and the larger area wins. A
                // clearly closer ratio always replaces the current best. For a screen ratio of
                // 1.78, 1920x1080 beats 1280x720 on area.
                if (best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // Falls back to the camera's current preview size when no supported list is given.
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        return new Point(best.width, best.height);
    }
}
