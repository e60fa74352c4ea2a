/*
 * Posts a Weibo status from an editable text box: onClick checks the saved token, disables the
 * send button and starts SendTask on a new thread. SendTask makes one form POST and reports 1 or 0
 * to ResultHandler, which shows a toast and closes the screen on the main thread.
 */
package com.landavan.rtdl.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landavan.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 未装微博客户端时的自定义微博分享页：编辑分享文字后用保存的授权发一条微博。
 * extras："text" 分享文字，"username" 微博昵称。
 */
public class CustomSinaShareActivity extends Activity implements View.OnClickListener {
	private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";

	EditText contentEdit;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rt_sina_share);
		Bundle extras = getIntent().getExtras();
		contentEdit = (EditText) findViewById(R.id.rt_sina_share_content);
		TextView userText = (TextView) findViewById(R.id.rt_sina_share_username);
		if (extras != null) {
			contentEdit.setText(extras.getString("text"));
			userText.setText(extras.getString("username"));
		}
		findViewById(R.id.rt_sina_share_send).setOnClickListener(this);
		findViewById(R.id.rt_sina_share_cancel).setOnClickListener(this);
		handler = new ResultHandler(this);
	}

	/**
	 * Any clicked view other than cancel is handled as send.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.rt_sina_share_cancel) {
			finish();
			return;
		}
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
		if (!token.isSessionValid()) {
			Util.toastMessage(this, "分享失败：微博授权已失效");
			finish();
			return;
		}
		// Disabled so a second tap cannot start another post while the first runs; the screen
		// closes when the result arrives, so it is never re-enabled.
		v.setEnabled(false);
		// Token and text are read here on the UI thread and passed as strings, so the worker never
		// touches views.
		new Thread(new SendTask(token.getToken(), contentEdit.getText().toString(), handler)).start();
	}

	static class ResultHandler extends Handler {
		final CustomSinaShareActivity activity;

		ResultHandler(CustomSinaShareActivity activity) {
			// Bound to the main looper, so the toast and finish run on the UI thread even though
			// SendTask sends from its own thread.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Util.toastMessage(activity, msg.what == 1 ? "分享成功" : "分享失败");
			activity.finish();
		}
	}

	/**
	 * 发一条微博；成功发消息1，失败发0。
	 */
	static class SendTask implements Runnable {
		final String token;
		final String status;
		final Handler handler;

		SendTask(String token, String status, Handler handler) {
			this.token = token;
			this.status = status;
			this.handler = handler;
		}

		public void run() {
			int what = 0;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Form-encoded body; URLEncoder escapes the text, turning a space into "+".
				String body = "access_token=" + URLEncoder.encode(token, "UTF-8") + "&status="
						+ URLEncoder.encode(status, "UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
				// Only HTTP 200 counts as success; other codes and any exception leave what at 0.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					what = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			handler.sendEmptyMessage(what);
		}
	}
}
