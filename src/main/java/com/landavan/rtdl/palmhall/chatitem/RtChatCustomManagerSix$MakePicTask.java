package com.landavan.rtdl.palmhall.chatitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.text.SpannableString;

import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.ImageToString;

/**
 * Decodes a downloaded picture off the main thread, then posts the finished chat row to the
 * handler as message 53.
 */
class RtChatCustomManagerSix$MakePicTask extends AsyncTask<Void, Void, Bitmap> {
	final RtChatCustomManagerSix six;
	String filename = "";

	RtChatCustomManagerSix$MakePicTask(RtChatCustomManagerSix forFlag,
			String paramString) {
		six = forFlag;
		filename = paramString;
	}

	@Override
	protected Bitmap doInBackground(Void... arrayOfVoid) {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = false;
		localOptions.inSampleSize = 6;
		// decodeFile returns null when the file cannot be decoded, and that null is passed on as
		// is.
		return BitmapFactory.decodeFile(filename, localOptions);
	}

	@Override
	protected void onPostExecute(Bitmap localBitmap) {
		super.onPostExecute(localBitmap);

		// returnMsg1 and returnMsg2 are read when the task finishes. The text belongs to the
		// latest picture message parsed by then.
		SpannableString spannableString = ImageToString
				.bitmapToSpannableString2(six, localBitmap, six.returnMsg1,
						six.returnMsg2);

		RtChatBean localRtChatBean = new RtChatBean();
		localRtChatBean.setCurrentSign(0);
		localRtChatBean.setFlag(0);
		localRtChatBean.setContent(spannableString);
		localRtChatBean.setContentImg(spannableString);
		// The time comes from the global dateTime set while parsing code 24.
		localRtChatBean.setChat_time(ApplicationGlobal.dateTime);

		Message localMessage = new Message();
		localMessage.what = 53;
		localMessage.obj = localRtChatBean;
		six.rtChatCustomManagerhandler.sendMessage(localMessage);
	}
}
