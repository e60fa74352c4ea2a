/*
 * Recognizes ID cards in NV21 preview frames on a background thread and reports results to a
 * handler. Frames arrive through submitFrame and run consumes them one at a time; the decoding
 * flag marks a frame in flight until the caller clears it with setDecoding. decode runs native
 * recognition, measures brightness, crops a standard card image and checks its aspect ratio and
 * area against ScanRange before posting what 0 with the filled result. Every rejection posts what
 * 1 with a text reason. When debug logging is enabled for the tag, accepted frames are also
 * written out as JPEG files.
 */
package com.veldara.idcard.activity;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veldara.idcard.camera.ScanRange;
import com.exidcard.ExIDCardReco;
import com.exidcard.ExIDCardResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class IdCardDecodeThread extends Thread {

    private Handler handler;

    /**
     * Single pending slot; a newer frame overwrites one that has not been taken yet.
     */
    private byte[] frame;

    private volatile boolean running = true;

    private volatile boolean decoding = false;

    private int width;

    private int height;

    /**
     * @param handler Handler to send messages to.
     */
    public IdCardDecodeThread(Handler handler) {
        this.handler = handler;
    }

    public synchronized void submitFrame(byte[] frame) {
        this.frame = frame;
        notify();
    }

    @Override
    public void run() {
        while (running) {
            byte[] data = null;
            try {
                synchronized (this) {
                    // The loop guards against spurious wakeups and null submissions.
                    while (frame == null) {
                        wait();
                    }
                    decoding = true;
                    data = frame;
                    frame = null;
                }
                // Decoding runs outside the lock so a new frame can be submitted meanwhile.
                decode(data, width, height);
            } catch (Exception e) {
                Log.e("DecodeThread", "" + e.getMessage());
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();

        ExIDCardReco exIDCardR = new ExIDCardReco();
        int[] exIDCardI = new int[32];
        // The native call writes into the reco object's a buffer and returns how many bytes it
        // used; zero or less means nothing was found.
        int len = ExIDCardReco.nativeRecoRawdat(data, width, height, width, 1, exIDCardR.a, exIDCardR.a.length);
        ExIDCardResult exIDCardInfo = new ExIDCardResult();
        long end = System.currentTimeMillis();
        if (len > 0) {
            exIDCardR.b = len;
            exIDCardInfo.a(exIDCardR.a, exIDCardR.b);
            exIDCardInfo.b("预览模式");
            // Brightness is measured only after a successful raw recognition and stored on the
            // result before the p check.
            int brightnessState = checkBrightness(data, width, height);
            exIDCardInfo.a(brightnessState);
            // The frame goes on to cropping and the range checks only when the result's p field is
            // true.
            if (exIDCardInfo.p) {
                exIDCardInfo.a((end - start) + "ms");
                Bitmap stdCard = ExIDCardReco.nativeGetStdCardImg(data, width, height, exIDCardR.a, exIDCardR.a.length, exIDCardI);
                float imgWidth = stdCard.getWidth();
                float imgHeight = stdCard.getHeight();
                // Example: an 856 by 540 crop gives a scale of about 1.585 and an area of 462240;
                // the scale bounds are exclusive and the area bounds inclusive.
                float fscale = imgWidth / imgHeight;
                Log.e("DecodeThread", "图片width:" + imgWidth + ",height:" + imgHeight + ",scale:" + fscale);
                float area = imgWidth * imgHeight;
                Log.e("DecodeThread", "范围width:" + ScanRange.areaRange[0] + ",height:" + ScanRange.areaRange[1]);
                // A scale outside the bounds is reported as the card not being level, before area
                // is considered.
                if (fscale > ScanRange.minScale && fscale < ScanRange.maxScale) {
                    if (area < ScanRange.areaRange[0]) {
                        //太远
                        Message.obtain(handler, 1, "太远了,area:" + area).sendToTarget();
                    } else if (area > ScanRange.areaRange[1]) {
                        //太近
                        Message.obtain(handler, 1, "太近了,area:" + area).sendToTarget();
                    } else {
                        exIDCardInfo.a(stdCard);
                        exIDCardInfo.a(data);
                        exIDCardInfo.b(width);
                        exIDCardInfo.c(height);
                        exIDCardInfo.a(exIDCardI);
                        // Posted before the debug save, so writing the file does not delay
                        // delivery of the result.
                        Message.obtain(handler, 0, exIDCardInfo).sendToTarget();

                        //保存预览帧作为调试图像（仅在开启调试日志时）
                        if (Log.isLoggable("DecodeThread", Log.DEBUG)) {
                            saveDebugImage(data, width, height);
                        }
                    }
                } else {
                    Message.obtain(handler, 1, "身份证未水平,scale:" + fscale).sendToTarget();
                }
            } else {
                Message.obtain(handler, 1, "识别失败," + "(" + (end - start) + " ms)").sendToTarget();
            }
        } else {
            Message.obtain(handler, 1, "识别失败," + "(" + (end - start) + " ms)").sendToTarget();
        }
    }

    /**
     * 用YUV420SP中Y平面之后的数据来判断图像的亮度
     *
     * @return 0表示亮度正常  1表示亮度过高
     */
    private int checkBrightness(byte[] data, int width, int height) {
        // Example: for 640 by 480 the scan starts at byte 307200 and covers 153600 bytes, and more
        // than 255 of them above 144 returns 1. data must hold at least 1.5 times width times
        // height bytes, or the index runs past the end.
        int offset = width * height;//Y的长度
        int len = (width * height) / 2;//Y平面之后数据的长度
        int num = 0;//超过阈值144的个数
        for (int i = 0; i < len; i++) {
            int a = 0xff & data[offset + i];
            if (a > 144) {
                num++;
            }
        }
        if (num > 255) {
            return 1;
        }
        return 0;
    }


    /**
     * 保存调试信息
     */
    private String saveDebugImage(byte[] data, int width, int height) {
        // Names have one-second resolution, so two saves within the same second write the same
        // file and the second replaces the first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String name = formatter.format(curDate);
        String path = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator + "ocr" + File.separator + name + ".jpg";
        File debugFile = new File(path);
        Rect rect = new Rect(0, 0, width, height);
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        try {
            // Creates the download/ocr directory under external storage on first use.
            if (!debugFile.getParentFile().exists()) {
                debugFile.getParentFile().mkdirs();
            }
            if (!debugFile.exists()) {
                debugFile.createNewFile();
            }
            OutputStream outputStream = new FileOutputStream(debugFile);
            yuvimage.compressToJpeg(rect, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, since exceptions here are only printed.
        return path;
    }

    /**
     * Clearing running before interrupting lets the InterruptedException from wait end the loop
     * through the catch and the loop condition.
     */
    public void stopDecoding() {
        running = false;
        try {
            this.interrupt();
        } catch (Exception e) {
        }
    }


    public boolean getDecoding() {
        return decoding;
    }


    public void setDecoding(boolean decoding) {
        this.decoding = decoding;
    }


    /**
     * run reads width and height for every frame and both default to 0, so set them before
     * submitting frames.
     */
    public void setWidth(int width) {
        this.width = width;
    }


    public void setHeight(int height) {
        this.height = height;
    }
}
