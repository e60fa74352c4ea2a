/*
 * Runs bank card recognition on preview frames off the main thread and reports each outcome to a
 * handler. A caller sets width and height, starts the thread and hands frames over through
 * submitFrame. run waits for a frame, sets the decoding flag and passes the frame to decode.
 * decode scores focus first and only then tries recognition, posting what 0 with the card info on
 * success or what 1 with a text reason otherwise. The decoding flag is only cleared through
 * setDecoding by the caller, so a frame source can skip frames while one is being processed.
 */
package com.veldara.idcard.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import exocr.bankcard.EXBankCardInfo;
import exocr.bankcard.EXBankCardReco;

final class BankCardDecodeThread extends Thread {

    private Handler handler;

    /**
     * Holds at most one pending frame; a frame submitted before run takes the previous one
     * replaces it.
     */
    private byte[] frame;

    private volatile boolean running = true;

    private volatile boolean decoding = false;

    private int width;

    private int height;

    /**
     * @param handler
     *            Handler to send messages to.
     */
    public BankCardDecodeThread(Handler handler) {
        this.handler = handler;
    }

    /**
     * Wakes run if it is waiting; submitting null leaves run waiting.
     */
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
                // Decoding runs outside the lock so submitFrame is not blocked for the whole
                // recognition.
                decode(data, width, height);
            } catch (Exception e) {
                Log.e("DecodeThread", "" + e.getMessage());
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Log.e("DecodeThread", "Decode开始时间： " + start + " ms");
        // Frames scoring below 3.5 are rejected without recognition, and the score is sent in the
        // failure text.
        float mark = EXBankCardReco.nativeFocusScore(data, width, height, 17,
                0, 0, width, height);
        if (mark >= 3.5) {
            byte[] result = new byte[1024];
            int len = EXBankCardReco.nativeRecoRawdat(data, width, height, 17,
                    0, 0, width, height, result, result.length);
            long end = System.currentTimeMillis();
            if (len > 0) {
                Log.e("DecodeThread", "Found text (" + (end - start) + " ms):\n");
                EXBankCardInfo exIDCardInfo = new EXBankCardInfo();
                EXBankCardReco.a(result, len, exIDCardInfo);
                boolean isValid = EXBankCardReco.a(data, width,
                        height, 20, new Rect(0, 0, width, height), exIDCardInfo);
                if (isValid) {
                    exIDCardInfo.a((end - start) + "ms");
                    exIDCardInfo.a(data);
                    exIDCardInfo.a(width);
                    exIDCardInfo.b(height);
                    Message.obtain(handler, 0, exIDCardInfo).sendToTarget();
                } else {
                    Log.e("DecodeThread", "1:not Found text (" + (end - start)
                            + " ms):\n");
                    Message.obtain(handler, 1, "识别失败," + "(" + (end - start)
                            + " ms)").sendToTarget();
                }
            } else {
                Log.e("DecodeThread", "2:not Found text (" + (end - start)
                        + " ms):\n");
                Message.obtain(handler, 1,
                        "识别失败," + "(" + (end - start) + " ms)").sendToTarget();
            }
        } else {
            Message.obtain(handler, 1, "识别失败,图像分数：" + mark).sendToTarget();
        }
    }

    /**
     * Clearing running before interrupting means the InterruptedException thrown from wait lands
     * in the catch, and the loop condition then ends the thread.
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
