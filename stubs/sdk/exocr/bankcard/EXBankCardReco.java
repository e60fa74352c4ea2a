// Stand-in for the exocr bank-card OCR engine's EXBankCardReco (exocr.bankcard). The native engine
// can't be had here: no frame is ever in focus or recognised, so the capture screen reports no result,
// and the signature check never passes.
package exocr.bankcard;

import android.content.Context;
import android.graphics.Rect;

public class EXBankCardReco {

    /** Checks the app's signature against the engine's licence: never passes here (-1). */
    public static int nativeCheckSignature(Context context) {
        return -1;
    }

    /** Focus score of the frame area; 0 means not in focus. */
    public static float nativeFocusScore(byte[] data, int width, int height, int format,
            int left, int top, int right, int bottom) {
        return 0f;
    }

    /** Recognises the frame area into result; returns the length written, 0 for nothing found. */
    public static int nativeRecoRawdat(byte[] data, int width, int height, int format,
            int left, int top, int right, int bottom, byte[] result, int maxLength) {
        return 0;
    }

    /** Decodes a raw recognition result into info; with no raw result there is nothing to decode. */
    public static void a(byte[] result, int length, EXBankCardInfo info) {
    }

    /** Cuts the card out of the frame into info; false when no card is found, as always here. */
    public static boolean a(byte[] data, int width, int height, int format, Rect area, EXBankCardInfo info) {
        return false;
    }
}
