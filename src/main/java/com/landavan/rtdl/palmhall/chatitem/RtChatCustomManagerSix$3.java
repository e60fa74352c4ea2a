package com.landavan.rtdl.palmhall.chatitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.ui.MyListView;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.util.ArrayList;

class RtChatCustomManagerSix$3 implements MyListView.OnRefreshListener {
	final RtChatCustomManagerSix six;

	RtChatCustomManagerSix$3(RtChatCustomManagerSix forFlag) {
		six = forFlag;
	}

	@Override
	public void onRefresh() {
		// Loads stored rows for "202015" using endTime and curClient. endTime then moves to the
		// first row's time, so the next pull continues from there.
		ArrayList list = ApplicationGlobal.chatMessageManager.selectChatContent(
				"202015", six.endTime, six.curClient);
		if (list != null && list.size() > 0) {
			six.position = six.position + 10;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 6;
			for (int i = 0; i < list.size(); i++) {
				Bitmap bitmap;
				// Only picture rows (currentSign 1) are decoded, downsampled through inSampleSize.
				if (((RtChatBean) list.get(i)).getCurrentSign() == 1) {
					bitmap = BitmapFactory.decodeFile(((RtChatBean) list.get(i))
							.getPicPath(), options);
					((RtChatBean) list.get(i)).setBitmap(bitmap);
				}
			}
			Logger.log("system", "send " + six.endTime);
			six.rtChatCustomerFirstAdapter.addList(list);
			six.	rt_chat_customer_first_chart_List.setSelection(list.size());
			if (six.rtChatCustomerFirstAdapter.getAllList().size() > 0) {
				six.endTime = six.rtChatCustomerFirstAdapter
						.getAllList().get(0).getChat_time();
			}
		}

		// Called even when nothing was loaded, so the refresh header always resets.
		six.rt_chat_customer_first_chart_List.onRefreshComplete();
	}
}
