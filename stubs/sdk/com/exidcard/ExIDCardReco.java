// Stand-in for the exidcard ID-card OCR engine's ExIDCardReco (com.exidcard). The native engine can't
// be had here: it starts, but no frame is ever recognised, so the capture screens report no result.
// As an object it holds one raw result: a the buffer, b its length, c whether it decoded, d the card.
package com.exidcard;

import android.graphics.Bitmap;

public class ExIDCardReco {
    public byte[] a = new byte[4096];
    public int b;
    public boolean c;
    public Card d = new Card();

    /** Starts the engine with its data folder (a 0-terminated path). */
    public static int nativeInit(byte[] dataPath) {
        return 0;
    }

    public static void nativeDone() {
    }

    /** Recognises the frame into result; returns the length written, 0 for nothing found. */
    public static int nativeRecoRawdat(byte[] data, int width, int height, int pitch, int mode,
            byte[] result, int maxLength) {
        return 0;
    }

    /** The card cut out of the frame; none without a recognition. */
    public static Bitmap nativeGetStdCardImg(byte[] data, int width, int height, byte[] result,
            int length, int[] cardRect) {
        return null;
    }

    /** Decodes a raw result; with no raw result nothing decodes (c stays false). */
    public void a(byte[] raw, int length) {
        c = false;
    }

    /** The decoded text. */
    public String a() {
        return "";
    }

    /** The decoded card: a(mode) sets the mode, b() the side (1 front, 2 back), c()/d() the text of
     *  the front and of the back. */
    public static class Card {
        String mode = "";
        int side;
        String frontText = "";
        String backText = "";

        public void a(String mode) {
            this.mode = mode;
        }

        public int b() {
            return side;
        }

        public String c() {
            return frontText;
        }

        public String d() {
            return backText;
        }
    }
}
