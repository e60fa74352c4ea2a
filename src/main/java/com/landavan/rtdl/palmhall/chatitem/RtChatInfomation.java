/*
 * Shows the notification list screen. On creation it hides the title bar, inflates the layout,
 * refills the shared ApplicationGlobal.mailMessageChatList with four fixed entries, registers its
 * handler in the global handler map under key "202005", and attaches a RtChatMailListAdapter to
 * the ListView. On destruction it removes that handler entry, but only if the entry still points
 * at this instance.
 */
package com.landavan.rtdl.palmhall.chatitem;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.rtdl.palmhall.adapter.RtChatMailListAdapter;
import com.landavan.rtdl.palmhall.bean.RtChatMailBean;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

/**
 * 
 * 消息通知
 *
 */
public class RtChatInfomation extends Activity {
	private RtChatMailListAdapter rtChatMailListAdapter;
	private ListView rt_chat_mail_List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this stays ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rtchatinfomation);
		init();
	}

	private void init() {
		// The shared list is emptied first, so each creation of this screen shows the four
		// entries once.
		ApplicationGlobal.mailMessageChatList.clear();
		setdata();
		// Other code can look this handler up by the key "202005" until onDestroy removes it.
		ApplicationGlobal.allHandlerList.put("202005", handler);

		rt_chat_mail_List = (ListView) this.findViewById(R.id.rt_chat_mail_List);

		rtChatMailListAdapter = new RtChatMailListAdapter(this);

		rt_chat_mail_List.setAdapter(rtChatMailListAdapter);
	}

	@Override
	protected void onDestroy() {
		// The identity check matters when a newer instance of this screen has already registered
		// its own handler under the same key, because that entry must stay in the map.
		if (ApplicationGlobal.allHandlerList.get("202005") == handler) {
			ApplicationGlobal.allHandlerList.remove("202005");
		}
		super.onDestroy();
	}

	/**
	 * 消息通知
	 */
	private void setdata() {
		// Builds four beans with identical content and time and appends them in order, so the list
		// holds exactly four items after init.
		RtChatMailBean mail1 = new RtChatMailBean();
		mail1.setMailContent("【新股发行提醒】 亲~今天将发行一只新股禾丰牧业哦，想必竞争会很激烈！不要在等待，赶紧去拿下它吧");
		mail1.setMailTime("2013-08-21  13:24");

		RtChatMailBean mail2 = new RtChatMailBean();
		mail2.setMailContent("【新股发行提醒】 亲~今天将发行一只新股禾丰牧业哦，想必竞争会很激烈！不要在等待，赶紧去拿下它吧");
		mail2.setMailTime("2013-08-21  13:24");

		RtChatMailBean mail3 = new RtChatMailBean();
		mail3.setMailContent("【新股发行提醒】 亲~今天将发行一只新股禾丰牧业哦，想必竞争会很激烈！不要在等待，赶紧去拿下它吧");
		mail3.setMailTime("2013-08-21  13:24");

		RtChatMailBean mail4 = new RtChatMailBean();
		mail4.setMailContent("【新股发行提醒】 亲~今天将发行一只新股禾丰牧业哦，想必竞争会很激烈！不要在等待，赶紧去拿下它吧");
		mail4.setMailTime("2013-08-21  13:24");

		ApplicationGlobal.mailMessageChatList.add(mail1);
		ApplicationGlobal.mailMessageChatList.add(mail2);
		ApplicationGlobal.mailMessageChatList.add(mail3);
		ApplicationGlobal.mailMessageChatList.add(mail4);
	}

	/**
	 * 消息通知
	 * 
	 */
	Handler handler = new Handler() {
		// There are no case labels, so every message falls to default and is ignored.
		public void handleMessage(Message msg) {
			int number = msg.what;
			switch (number) {

			default:
				break;
			}
		}
	};

}
