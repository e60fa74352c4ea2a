/*
 * Downloads a bitmap from the first URL argument on a background thread. Back on the UI thread, it
 * sets that bitmap as ShareHelper's share image. A null result leaves the current image unchanged.
 */
package com.landavan.common.share;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.landavan.rtdl.share.Util;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        return decodeBitmap(url);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap decodeBitmap(String url) {
        return Util.getbitmap(url);
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ShareHelper.shareParams.setImageBitmap(bitmap);
        }
        super.onPostExecute(bitmap);
    }
}
