// Stand-in for the exidcard ID-card OCR engine's ExIDCardResult (com.exidcard): one recognised ID card.
// getType() the side (1 front, 2 back), getCardnum() number, c() name, d() address, e() issuing office,
// f() validity, g() card image; p tells whether the result is usable. The members the engine's docs
// don't name keep their obfuscated names.
package com.exidcard;

import android.graphics.Bitmap;

public class ExIDCardResult {
    public boolean p;
    int side;
    String number = "";
    String name = "";
    String address = "";
    String office = "";
    String validity = "";
    String mode = "";
    String timeText = "";
    int brightness;
    Bitmap cardImage;
    byte[] frame;
    int width;
    int height;
    int[] cardRect;

    /** Decodes the engine's raw result; with no raw result there is nothing usable (p stays false). */
    public void a(byte[] raw, int length) {
        p = false;
    }

    public int getType() {
        return side;
    }

    public String getCardnum() {
        return number;
    }

    public String c() {
        return name;
    }

    public String d() {
        return address;
    }

    public String e() {
        return office;
    }

    public String f() {
        return validity;
    }

    public Bitmap g() {
        return cardImage;
    }

    /** recognition mode, e.g. preview */
    public void b(String mode) {
        this.mode = mode;
    }

    public void a(int brightness) {
        this.brightness = brightness;
    }

    /** time taken, e.g. "120ms" */
    public void a(String timeText) {
        this.timeText = timeText;
    }

    public void a(Bitmap cardImage) {
        this.cardImage = cardImage;
    }

    public void a(byte[] frame) {
        this.frame = frame;
    }

    public void b(int width) {
        this.width = width;
    }

    public void c(int height) {
        this.height = height;
    }

    public void a(int[] cardRect) {
        this.cardRect = cardRect;
    }
}
