/*
 * Customer-service chat screen that keeps one session per account id and app id across activity
 * instances through static fields. openSession decides between starting over and reusing: a
 * changed account or app id starts CloseSessionThread for any old session and then
 * GetAuthCodeThread, while an unchanged pair starts PollCacheThread if sessionId is still set, or
 * GetAuthCodeThread if it is not. Chat history is kept per account in a text file under the app's
 * files directory, read by loadHistory when a session opens and rewritten by saveHistory when Back
 * is pressed. Sent and received messages are appended to the shared list that ChatAdapter shows.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.ChatMessage;
import com.landavan.android.simple.tool.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TztHtTmpChatWindowActivity extends Activity {

	/**
	 * Together with currentAppId, compared with the new ids in openSession; a mismatch discards
	 * the old session and history view.
	 */
	static String currentKfId = "0";
	private static String currentAppId = "gh_mobile_app" + "1";

	public static String sessionId = null;
	static int reconnectCount = 0;

	private LayoutInflater inflater; // 加载listview的头部
	LinearLayout headerView; // 用于加载头部布局
	/**
	 * Used as negative top padding so the list header starts hidden above the first row.
	 */
	int headerHeight; // 头部高度，用于下方的padding的设定
	int unreadCount;

	private Button sendButton = null;
	private Button backButton = null;
	private TextView titleView = null;

	EditText textEditor = null;
	ListView chatListView = null;
	List<ChatMessage> messages = null;
	String appId = "gh_mobile_app" + "1";

	ChatAdapter chatAdapter = null;
	Handler handler = null;

	String sessionKey = null;
	String inputText = null;
	String sendTime = null;

	PollCacheThread pollThread = null;
	public String serverUrl = QuoteUtils.readServerUrl("tztImccUrl", "http://203.0.113.10:17998/httpif");

	/**
	 * Index of the first of the latest pageSize messages; e.g. 35 loaded messages give 35 - 20 =
	 * 15, and 20 or fewer leave it at 0.
	 */
	int historyOffset = 0;
	int pageSize = 20;
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_window);

		textEditor = (EditText) findViewById(R.id.text_editor);
		sendButton = (Button) findViewById(R.id.send_button);
		chatListView = (ListView) findViewById(R.id.chat_listview);

		sendButton.setOnClickListener(new SendClickListener(this));

		initHeader();
		initTitleBar();
		initHandler();

		openSession();
	}

	/**
	 * Measures the view before it is laid out so its height is known: the width spec built from a
	 * zero parent spec is unspecified, and the height is exact only for a positive layout height,
	 * otherwise unspecified so the view takes its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void initHeader() {
		inflater = LayoutInflater.from(this);
		headerView = (LinearLayout) inflater.inflate(R.layout.listview_head,
				null);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Added as non-selectable, so the hidden header never takes a click.
		chatListView.addHeaderView(headerView, null, false);
		chatListView.setOnScrollListener(new ChatScrollListener(this));
		chatListView.setOnTouchListener(new ChatTouchListener(this));
	}

	public void openSession() {
		historyOffset = 0;
		Intent intent = getIntent();
		String kfparam = intent.getStringExtra("kfparam");
		Logger.debug("kfparam", "kfparam=" + kfparam);
		if (kfparam != null) {
			// kfparam is split on '|' and its first field completes appId; without the extra,
			// appId keeps its field default.
			String pa[] = kfparam.split("\\|");
			if (pa.length > 0)
				appId = "gh_mobile_app" + pa[0];
		}

		String kfId = "0";
		// When login is required, the account id comes from the current page, else from
		// mineDialog; otherwise the id stays 0.
		if (!AppController.getInstance().isLoginNotRequired()) {
			if (AppController.currentPage != null)
				kfId = AppController.currentPage.accountId;
			else if (AppController.mineDialog != null)
				kfId = AppController.mineDialog.accountId;
		}

		if (!kfId.equals(currentKfId) || !appId.equals(currentAppId)) {
			currentKfId = kfId;
			currentAppId = appId;

			// 创建新会话
			if (sessionId != null) {
				CloseSessionThread s = new CloseSessionThread(this, this,
						sessionId);
				s.start();
			}
			sessionId = null;
			reconnectCount = 0;

			messages = null;
			if (messages == null)
				messages = new ArrayList<ChatMessage>();
			loadHistory(kfId);

			if (messages.size() > pageSize)
				historyOffset = messages.size() - pageSize;

			chatAdapter = new ChatAdapter(this, this, messages);

			chatListView.setAdapter(chatAdapter);

			// getCount includes the header row, so count - 1 selects the last message.
			int count = chatListView.getCount();
			if (count > 0)
				chatListView.setSelection(count - 1);

			// 建立新的连接
			GetAuthCodeThread t = new GetAuthCodeThread(this, this);
			t.start();
		} else {
			// 直接使用会话
			messages = null;
			if (messages == null)
				messages = new ArrayList<ChatMessage>();
			loadHistory(kfId);

			if (messages.size() > pageSize)
				historyOffset = messages.size() - pageSize;

			int display = messages.size() - (historyOffset + 1);
			chatAdapter = new ChatAdapter(this, this, messages);

			chatListView.setAdapter(chatAdapter);

			int count = chatListView.getCount();
			if (count > 0)
				chatListView.setSelection(count - 1);

			// 如果会话仍然有效就直接开始轮询
			if (TztHtTmpChatWindowActivity.sessionId != null) {
				pollThread = new PollCacheThread(this, this);
				pollThread.start();
			} else {
				// sessionId==null表示会话已结束
				sessionId = null;
				reconnectCount = 0;
				GetAuthCodeThread t = new GetAuthCodeThread(this, this);
				t.start();
			}
		}
	}

	public void initTitleBar() {
		// 左标题栏按钮
		backButton = (Button) findViewById(R.id.kh_left_button);
		titleView = (TextView) findViewById(R.id.kh_main_title);
		titleView.setText("在线客服");

		// 右标题栏按钮
		Button right = (Button) findViewById(R.id.kh_right_button);
		right.setVisibility(View.GONE);

		// 返回按钮区域
		ImageView backLayout = (ImageView) findViewById(R.id.kh_back_btn);
		backButton.setVisibility(View.GONE);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new CloseClickListener(this));
	}

	public void initHandler() {
		handler = new ChatMessageHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds a message marked received, refreshes the adapter and scrolls to messages.size() -
	 * (historyOffset + 1); with 36 messages and offset 15 that is position 20.
	 */
	final void appendMessage(String text, String time) {
		ChatMessage msg = new ChatMessage();
		msg.setTime(time);
		msg.setText(text);
		msg.setReceived(true);
		messages.add(msg);
		chatAdapter.notifyDataSetChanged();
		int display = messages.size() - (historyOffset + 1);
		chatListView.setSelection(display);
	}

	final void sendMessage() {
		// Refuses to send without an open session and shows an alert whose button is handled by
		// ReconnectDialogListener.
		if (sessionId == null) {
			showAlert("会话为空或已结束，请重新建立会话！");
			return;
		}

		inputText = textEditor.getText().toString();

		Date d = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sendTime = fmt.format(d);
		ChatMessage msg = new ChatMessage();
		msg.setTime(sendTime);
		msg.setText(inputText);
		msg.setReceived(false);
		messages.add(msg);
		chatAdapter.notifyDataSetChanged();
		int display = messages.size() - (historyOffset + 1);
		chatListView.setSelection(display);
		// The input and time are stored in fields before the editor is cleared and
		// SendMessageThread is started with this activity.
		textEditor.setText("");

		SendMessageThread t1 = new SendMessageThread(this, this);
		t1.start();
	}

	public String getMacAddress4() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置Title的内容
		builder.setTitle("提示");
		// 设置Content来显示一个信息
		builder.setMessage(message);
		// 设置一个PositiveButton
		builder.setPositiveButton("确定", new ReconnectDialogListener(this));
		// 显示出该对话框
		builder.show();
	}

	/**
	 * Same dialog as showAlert, but its button is handled by CancelDialogListener2.
	 */
	public void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置Title的内容
		builder.setTitle("提示");
		// 设置Content来显示一个信息
		builder.setMessage(message);
		// 设置一个PositiveButton
		builder.setPositiveButton("确定", new CancelDialogListener2(this));
		// 显示出该对话框
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back writes the history under the static currentKfId before the list is dropped;
		// saveHistory needs a non-null list, hence the check.
		case KeyEvent.KEYCODE_BACK:
			if (messages != null) {
				saveHistory(currentKfId);
				messages = null;
			}
			finish();
			return true;
		}

		// Other keys are reported as not handled.
		return false;
	}

	/**
	 * Reads kfId's file, <files>/zxkf/<kfId>.txt unless the id already ends in .txt or .log, into
	 * messages, clearing any earlier contents. Each line holds time, Base64 text and a 1 or 0
	 * received flag separated by &@&; lines with fewer than three fields or judged old by
	 * isOlderThanOneDay are skipped. A missing file leaves the list empty.
	 */
	public void loadHistory(String kfId) {
		String kfpath;

		if (messages == null)
			messages = new ArrayList<ChatMessage>();
		else
			messages.clear();

		kfpath = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/zxkf/" + kfId;
		if (!kfpath.endsWith(".txt") && !kfpath.endsWith(".log"))
			kfpath += ".txt";

		File f = new File(kfpath);
		try {
			InputStream instream = new FileInputStream(f);
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while (true) {
					line = buffreader.readLine();
					if (line == null)
						break;

					String idata[] = line.split("&@&");
					if (idata != null && idata.length >= 3) {
						if (isOlderThanOneDay(idata[0]))
							continue;
						byte[] tmp = android.util.Base64.decode(idata[1],
								android.util.Base64.NO_WRAP);

						// Decoded with the platform default charset, matching getBytes in
						// saveHistory.
						String text = new String(tmp);
						ChatMessage msg = new ChatMessage();
						msg.setTime(idata[0]);
						msg.setText(text);
						msg.setReceived(idata[2].equals("1"));
						messages.add(msg);
					}
				}

				instream.close();
			}
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void ensureHistoryDir() {
		String kfpath;
		kfpath = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/zxkf";
		File fp = new File(kfpath);
		fp.mkdirs();
	}

	/**
	 * Overwrites the account's file with every message in the list, in the line format loadHistory
	 * reads, each line ending in CRLF; readLine strips that ending on reading.
	 */
	public void saveHistory(String kfId) {
		ensureHistoryDir();
		String kfpath;
		kfpath = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/zxkf/" + kfId;
		if (!kfpath.endsWith(".txt") && !kfpath.endsWith(".log"))
			kfpath += ".txt";

		File f = new File(kfpath);
		try {
			FileOutputStream oFile = new FileOutputStream(f);
			OutputStreamWriter ofw = new OutputStreamWriter(oFile);
			int size = messages.size();
			for (int i = 0; i < size; i++) {
				ChatMessage msg = messages.get(i);
				String tmp = android.util.Base64.encodeToString(msg.getText()
						.getBytes(), android.util.Base64.NO_WRAP);
				String data = msg.getTime() + "&@&";
				data += tmp;
				data += "&@&" + (msg.isReceived() ? "1" : "0");
				data += "\r\n";
				ofw.write(data);
			}

			ofw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The difference in milliseconds is divided by one day and truncated: 47 hours gives 1 and the
	 * message is kept, 48 hours gives 2 and it is dropped. A time in the future gives a negative
	 * count and is kept.
	 */
	boolean isOlderThanOneDay(String dateString) {
		/**
		 * 时间字符串距当前时间满两整天或无法解析时返回true
		 * */
		boolean result = true;
		Date d = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dd;
		try {
			dd = fmt.parse(dateString);
			long v = d.getTime() - dd.getTime();
			long day = v / (60 * 60 * 24 * 1000);
			if (day <= 1)
				result = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
