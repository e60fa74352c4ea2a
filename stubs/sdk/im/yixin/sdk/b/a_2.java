// Stand-in for the Yixin SDK's BitmapUtil under its obfuscated name (im.yixin.sdk.b.a_2):
// a(bitmap, recycle) gives the bitmap as PNG bytes and recycles it when asked.
package im.yixin.sdk.b;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class a_2 {

    public static byte[] a(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
