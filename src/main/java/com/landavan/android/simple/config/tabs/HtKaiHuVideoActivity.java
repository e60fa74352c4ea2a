/*
 * Runs the client side of a queued video session: it reads connection extras, switches audio to
 * the speaker, sets up the AnyChat SDK, asks the queue server for audio servers and starts an
 * agent session through QueueApi, or through the cowork API when useCowork is set. SDK callbacks
 * arrive here because the class is registered as the SDK's base event, and an agent appearing in
 * the room opens VideoActivity with request code 100. onActivityResult then hands that screen's
 * verdict to handleVideoResult, which reports back to the caller. queueApi, messageController,
 * anyChatSdk, audioServer and the extras fields are shared by these steps, and onDestroy tears
 * them all down.
 */
package com.landavan.android.simple.config.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.vchat.api.ConfigEntity;
import com.evvirio.vchat.api.ConfigService;
import com.evvirio.vchat.api.MessageNotifyCotroller;
import com.evvirio.vchat.api.QueueApi;
import com.evvirio.vchat.api.ScreenInfo;
import com.evvirio.vchat.bean.AgentAudioServerBean;
import com.selmelin.cowork.AxIMAndroidAPI;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import app.ajax.core.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing AnyChatBaseEvent lets initSdk and onResume pass this activity to SetBaseEvent, so
 * connection, login and room events arrive as the On* methods below.
 */
public class HtKaiHuVideoActivity extends Activity implements AnyChatBaseEvent {
	private Button exitButton;
	private LinearLayout pageOne, pageTwo;
	LinearLayout linkStartLayout, linkQueueLayout;
	private LinearLayout linkSuccessLayout;
	TextView videoStatusText, queueStatusText;
	private ImageView animView;
	/**
	 * 动画效果
	 */
	AnimationDrawable animationDrawable = null;
	QueueApi queueApi;
	private MessageNotifyCotroller messageController;
	String startParam = null;
	String extraParam = null;
	private LinearLayout localViewLayout;
	private Button giveUpButton;
	private int savedCallVolume;
	/**
	 * Filled from the extras "add", "port", "yybid", "zxbh", "khxx", "khname", "khcardid" and
	 * "tips"; every one stays null when the activity starts without extras.
	 */
	private String address, portText, branchId, agentNo, clientInfo, clientName, clientCardId, tips;
	private ConfigEntity configEntity;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read before super.onCreate, so the fields are set before initView and
		// prepareCall use address, portText and clientInfo.
		Intent it = this.getIntent();
		Bundle b = it.getExtras();

		if (it != null && b != null) {
			address = b.getString("add");
			portText = b.getString("port");
			branchId = b.getString("yybid");
			agentNo = b.getString("zxbh");
			clientInfo = b.getString("khxx");
			clientName = b.getString("khname");
			clientCardId = b.getString("khcardid");
			tips = b.getString("tips");
		}

		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before content is set, so this has to come
		// before initView calls setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// openSpeaker records the current call volume first, and closeSpeaker in onDestroy puts it
		// back.
		openSpeaker();

		if (AppController.getInstance().checkLinkThread2(3)) {
			new HttpRequest(QuoteUtils.volumeCache, 2,
					new ServerDataCallback(this)).send();
		}

		initView();
	}

	public void initView() {
		setContentView(R.layout.ht_kaihu_video);
		// Display size goes into the static ScreenInfo fields before the SDK is created, so those
		// values are already set when it starts.
		updateScreenInfo();
		// The config is loaded before initSdk because initSdk reads configEntity.useARMv6Lib.
		configEntity = ConfigService.LoadConfig(this);
		initSdk();

		animView = (ImageView) findViewById(R.id.animView);
		animationDrawable = (AnimationDrawable) animView.getBackground();
		// AnimationDrawable.start has no effect while the animation is already running, so
		// stopping it first makes the start take effect.
		animationDrawable.stop();
		animationDrawable.start();

		pageOne = (LinearLayout) findViewById(R.id.page_one);
		pageTwo = (LinearLayout) findViewById(R.id.page_two);
		linkStartLayout = (LinearLayout) findViewById(R.id.zl_linkvideo_start);
		linkQueueLayout = (LinearLayout) findViewById(R.id.zl_linkvideo_queue);
		linkSuccessLayout = (LinearLayout) findViewById(R.id.zl_linkvideo_success);

		videoStatusText = (TextView) findViewById(R.id.videoStatusText);
		queueStatusText = (TextView) findViewById(R.id.queueStatusText);

		// 放弃视频按钮事件
		giveUpButton = (Button) findViewById(R.id.letf_Btn);
		giveUpButton.setOnClickListener(new GiveUpClickListener(this));

		initTitleBar();
        // Starts the server request as soon as the views are ready.
        prepareCall();
	}

	@Override
	protected void onResume() {
		configEntity = ConfigService.LoadConfig(this);
		// This rebinds the SDK callbacks to this instance each time it resumes; anyChatSdk already
		// exists here because onCreate runs initSdk before the first resume.
		anyChatSdk.SetBaseEvent(this);

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("WBDDD", "onStop()");
	}

	/**
	 * Reads roomNo, videoResult and videoReason, which onActivityResult copies from VideoActivity,
	 * and ends the session before either branch. Both branches return RESULT_OK, so the caller
	 * tells them apart by the "action" extra. For example, a result of "false" with no reason
	 * builds the message from the default server-exit reason.
	 */
	public void handleVideoResult() {
		stopAgentSession();
		if (videoResult.equals("true")) {
			// The launching intent is reused, so its original extras go back to the caller along
			// with the new action and room number.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("action", "GoUrlTrue");
			bundle.putString("roomNo", roomNo);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			Toast.makeText(HtKaiHuVideoActivity.this, "视频审核已通过!", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("action", "GoUrlFalse");
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			if (videoReason == null)
				videoReason = "服务端退出房间";
			String str = "抱歉!您的视频身份审核未通过(" + videoReason;
			str += ")!";
			Builder builder = new AlertDialog.Builder(
					HtKaiHuVideoActivity.this);
			builder.setTitle("提示").setMessage(str).setCancelable(false)
					.setPositiveButton("重新视频", new ExitClickListener(this))
					.show();
		}
	}

	/**
	 * 初始化 title条
	 */
	public void initTitleBar() {
		exitButton = (Button) findViewById(R.id.kh_right_button);
		exitButton.setText("退出");
		exitButton.setOnClickListener(new ReconnectClickListener(this));
		Button left = (Button) findViewById(R.id.kh_left_button);
		// Only the right title button is used; the left one is hidden.
		left.setVisibility(View.GONE);

		TextView textView = (TextView) findViewById(R.id.kh_main_title);
		textView.setText("视频见证");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the exit confirmation instead of finishing. Every other key
		// returns false without calling super.
		boolean bReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			confirmExit();
			bReturn = true;
		}
			break;
		}
		return bReturn;
	}
	@Override
	protected void onDestroy() {
		// Speaker state and volume are restored first, before the SDK and queue objects are
		// released.
		closeSpeaker();
		Logger.info("WBDDD", "onDestroy");
		super.onDestroy();
		// Stops the agent, unregisters the listener and drops the queue API so no further messages
		// reach this activity. The SDK is then logged out.
		if(queueApi != null){
			queueApi.StopAgent();
			queueApi.UnRegisterMessageListener(messageController);
			queueApi = null;
		}
		if (anyChatSdk != null) {
			anyChatSdk.Logout();
		}
		// After this, the session fields hold null (videoResult included), so a result that
		// arrives later sees no data left.
		roomNo = null;
		anyChatSdk = null;
		address = null;
		portText= null;
		branchId = null;
		agentNo = null;
		clientInfo = null;
		taskInfo = null;
		videoResult = null;
		videoReason = null;
		audioServer = null;
		startParam = null;
		extraParam = null;
	}
	public void prepareCall() {
		requestAudioServers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private boolean useCowork = false;

	/**
	 * 启动视频见证
	 */
	public void startVideoAgent() {
		// audioServer must be set before this call; while it is null, only a dialog is shown and
		// no session starts.
		if (audioServer == null) {
			Builder builder = new AlertDialog.Builder(HtKaiHuVideoActivity.this);
			builder.setTitle("提示")
					.setMessage("抱歉，暂无可用视频录制服务器，请稍后重试!")
					.setPositiveButton("确定", new VideoDialogDismissListener(this))
					.show();
		} else {
			localViewLayout = (LinearLayout) findViewById(R.id.llLocalView);

			// A QueueApi is built again only when onDestroy has cleared it. It reuses the
			// messageController that requestAudioServers created.
			if (null == queueApi) {
				queueApi = new QueueApi(HtKaiHuVideoActivity.this
						.getApplicationContext());
				queueApi.RegisterMessageListener(messageController);
			}
			// For example, a port of " 9000 " is trimmed and parsed to 9000. A non-numeric value
			// prints a stack trace and leaves the port at 0.
			int port = 0;
			if (null != portText) {
				try {
					port = Integer.valueOf(portText.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Adds the proxy element just before the closing param tag when it is missing. For
			// example, "<param><a>1</a></param>" becomes
			// "<param><a>1</a><external-video-proxy>anychat</external-video-proxy></param>". Text
			// without "</param>" is left as it is.
			if (!clientInfo.contains("<external-video-proxy>")) {
				clientInfo = clientInfo
						.replace("</param>",
								"<external-video-proxy>anychat</external-video-proxy></param>");
			}

			// 还原被转义的 &
			if (clientInfo.contains("&amp;")) {
				// String.replace makes a single pass, so "&amp;amp;" becomes "&amp;" and not "&".
				clientInfo = clientInfo.replace("&amp;", "&");
			}

			if (useCowork) {
				// The rotation argument is "270" when reverseRotation is set and "90" otherwise.
				coworkApi.StartAgent(address, port, "AGENT_PASSWORD", clientName,
						agentNo, clientInfo, "user_1@service.example", taskInfo,
						reverseRotation ? "270" : "90", localViewLayout);
			} else {
				// The guest default is applied only on the QueueApi path; the cowork call gets
				// clientName as it is.
				if (null == clientName || clientName.length() == 0) {
					clientName = "guest";
				}
				Logger.info("WBDDD", "yybid = " + branchId + ", khxx = " + clientInfo);
				queueApi.StartAgent(branchId, clientName, clientInfo, "user_1@service.example", startParam, localViewLayout);
			}
		}
	}

	/**
	 * 停止视频和AnyChat登录
	 */
	public void stopAgentSession() {
		// Unlike onDestroy, this keeps the queueApi reference while unregistering its listener.
		if (queueApi != null) {
			queueApi.StopAgent();
			queueApi.UnRegisterMessageListener(messageController);
		}
		if (anyChatSdk != null)
			anyChatSdk.Logout();
	}

	/**
	 * 确认退出
	 */
	public void confirmExit() {
		Builder builder2 = new AlertDialog.Builder(HtKaiHuVideoActivity.this);
		builder2.setTitle("提示").setMessage("退出手机自助开户？")
				.setPositiveButton("确定", new ConfirmExitListener(this))
				.setNegativeButton("取消", new ExitDismissListener(this))
				.show();
	}

	/**
	 * 确认结束人工视频
	 */
	public void confirmManualExit() {
		Builder builder = new AlertDialog.Builder(HtKaiHuVideoActivity.this);
		builder.setTitle("提示")
				.setMessage("退出人工视频？")
				.setPositiveButton("确定", new ExitResultClickListener(this))
				.setNegativeButton("取消", new DismissClickListener(this))
				.show();
	}

	private AxIMAndroidAPI coworkApi = null;

	/**
	 * 申请视频服务器
	 */
	public void requestAudioServers() {
		// Both APIs are created lazily, so calling this method again reuses them.
		if (coworkApi == null) {
			coworkApi = new AxIMAndroidAPI(this.getApplicationContext());
		}
		if (null == queueApi) {
			// handler is created by a field initializer when the activity is constructed, so it
			// already exists when the controller wraps it here.
			messageController = new MessageNotifyCotroller(handler);
			queueApi = new QueueApi(HtKaiHuVideoActivity.this.getApplicationContext());

			// 向排队服务器登录
			if (!queueApi.isInService()) {
				queueApi.RegisterMessageListener(messageController);
				localViewLayout = (LinearLayout) findViewById(R.id.llLocalView);
			}
		}
		// If the queue service is already in service, only a dialog appears and no server list is
		// requested.
		if (queueApi.isInService()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("当前正在服务中，请重试！").create();
			alertDialog.show();
		} else {
			int port = 0;
			if (null != portText) {
				try {
					port = Integer.valueOf(portText.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			if (useCowork) {
				coworkApi.GetAgentaudioserverList(address, port, "android_"
						+ clientCardId);
			} else {
				Logger.info("WBDDD", "address: " + address + ", port: " + portText);
				queueApi.RequestAgentAudioServerList(address, port, "androidagent");
			}
		}

	}

	/**
	 * 从服务器组列表中选取视频服务器
	 * 
	 * @param infos
	 * @param maxUser
	 * @param operator
	 * @return
	 */
	public AgentAudioServerBean pickAudioServer(List infos, int maxUser,
			int operator) {
		// Keeps entries whose load is at most maxUser and whose name holds "anychat" plus the
		// keyword for operator 1, 2 or 3, then picks one at random. For example, with operator 2
		// and two matches, Math.random()*2 truncates to index 0 or 1. Null or empty infos gives
		// null.
		if (infos != null && infos.size() > 0) {
			List dxList = new ArrayList();
			List ltList = new ArrayList();
			List ydList = new ArrayList();

			for (int i = 0; i < infos.size(); i++) {
				AgentAudioServerBean bean = (AgentAudioServerBean) infos.get(i);
				Logger.debug("WBDDD", "运营商: " + bean.getServerName());

				if (operator == 1 && bean.getServerName() != null
						&& bean.getOnline() <= maxUser
						&& bean.getServerName().contains("电信")
						&& bean.getServerName().contains("anychat")) {
					dxList.add(bean);
				}
				if (operator == 2 && bean.getServerName() != null
						&& bean.getOnline() <= maxUser
						&& bean.getServerName().contains("联通")
						&& bean.getServerName().contains("anychat")) {
					ltList.add(bean);
				}
				if (operator == 3 && bean.getServerName() != null
						&& bean.getOnline() <= maxUser
						&& bean.getServerName().contains("移动")
						&& bean.getServerName().contains("anychat")) {
					ydList.add(bean);
				}
			}

			if (operator == 1 && dxList.size() > 0) {
				return (AgentAudioServerBean) dxList
						.get((int) (Math.random() * dxList.size()));
			} else if (operator == 2 && ltList.size() > 0) {
				return (AgentAudioServerBean) ltList
						.get((int) (Math.random() * ltList.size()));
			} else if (operator == 3 && ydList.size() > 0) {
				return (AgentAudioServerBean) ydList
						.get((int) (Math.random() * ydList.size()));
			} else {
				if (dxList.size() > 0) {
					return (AgentAudioServerBean) dxList.get((int) (Math
							.random() * dxList.size()));
				}
				return (AgentAudioServerBean) infos.get(0);
			}
		}
		return null;
	}

	int counter = 0;
	boolean handled = false;

	private void initSdk() {
		// The null check sets up the SDK once per activity. Its order is: register events, set
		// option 17 when useARMv6Lib is nonzero, call InitSDK with the platform API level, then
		// apply the option values.
		if (anyChatSdk == null) {
			anyChatSdk = new AnyChatCoreSDK();
			anyChatSdk.SetBaseEvent(this);
			if (configEntity.useARMv6Lib != 0) {
				AnyChatCoreSDK.SetSDKOptionInt(17, 1);
			}
			anyChatSdk.InitSDK(Build.VERSION.SDK_INT, 0);
			applySdkOptions();
		}
	}

	private void updateScreenInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nWidth = dm.widthPixels;
		int nHeight = dm.heightPixels;
		ScreenInfo.WIDTH = nWidth;
		ScreenInfo.HEIGHT = nHeight;
	}

	private void applySdkOptions() {
		// Reloads the config into a local variable, which hides the field of the same name.
		ConfigEntity configEntity = ConfigService
				.LoadConfig(HtKaiHuVideoActivity.this);
		// The custom video values apply only when configMode is 1. The quality option is added
		// only when the bitrate is 0, and option 32 gets four times the frame rate, for example 15
		// fps gives 60.
		if (configEntity.configMode == 1) {
			AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.videoBitrate);
			if (0 == configEntity.videoBitrate) {
				AnyChatCoreSDK.SetSDKOptionInt(31, configEntity.videoQuality);
			}
			AnyChatCoreSDK.SetSDKOptionInt(33, configEntity.videoFps);
			AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.videoFps * 4);
			AnyChatCoreSDK.SetSDKOptionInt(38, configEntity.resolution_width);
			AnyChatCoreSDK.SetSDKOptionInt(39, configEntity.resolution_height);
			AnyChatCoreSDK.SetSDKOptionInt(34, configEntity.videoPreset);
		}
		// These options are set whatever configMode is, after InitSDK has run.
		AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.configMode);

		// 设置P2P穿透模式
		AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.enableP2P);

        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.videoOverlay);
        AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.enableAEC);
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.useHWCodec);
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.videorotatemode);
        AnyChatCoreSDK.SetSDKOptionInt(95, configEntity.videoCapDriver);
        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.fixcolordeviation);
        AnyChatCoreSDK.SetSDKOptionInt(83, configEntity.videoShowDriver);

        AnyChatCoreSDK.SetSDKOptionInt(70, configEntity.audioPlayDriver);
        AnyChatCoreSDK.SetSDKOptionInt(74, configEntity.audioRecordDriver);
        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.videoShowGPURender);
        AnyChatCoreSDK.SetSDKOptionInt(98, configEntity.videoAutoRotation);


        AnyChatCoreSDK.SetSDKOptionInt(1, 0);
	}

	String roomNo = null;
	/**
	 * Starts as "false", so handleVideoResult takes the rejection branch unless a result replaces
	 * it.
	 */
	public String videoResult = "false";
	public String videoReason = null;
	AgentAudioServerBean audioServer = null;

	String statusMessage;

	// 处理排队服务器消息
	Handler handler = new VideoMessageHandler(this);

	public AnyChatCoreSDK anyChatSdk;
	private boolean reverseRotation = false;
	int defaultCount = 15;
	private String taskInfo = null;
	String stateCode = "0";
	String platform = "android";
	/**
	 * Empty until OnAnyChatOnlineUserMessage finds a user name with the "/cowork" suffix.
	 */
	private String agentUser = "";
	boolean closing = false;

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		Logger.info("WBDDD", "OnAnyChatConnectMessage()");
		// A failed connection only shows a toast; the message says the SDK reconnects on its own.
		if (!bSuccess)
			Toast.makeText(HtKaiHuVideoActivity.this, "连接服务器失败，自动重连，请稍后...",
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		Logger.info("WBDDD", "OnAnyChatLoginMessage(), dwUerId = " + dwUserId);

		// Error code 0 swaps the queue panel for the success panel and hides the wait-time text;
		// any other code is shown in the toast and the status text.
		if (dwErrorCode == 0) {
			Toast.makeText(HtKaiHuVideoActivity.this, "登录成功！",
					Toast.LENGTH_SHORT).show();
			linkQueueLayout.setVisibility(View.GONE);
			linkSuccessLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.waitTimeText).setVisibility(View.GONE);
			videoStatusText.setText("视频连接已成功,请根据提示进行操作");
		} else {
			Toast.makeText(HtKaiHuVideoActivity.this,
					"登录失败，错误代码：" + dwErrorCode, Toast.LENGTH_SHORT)
					.show();
			videoStatusText.setText("登录失败，错误代码：" + dwErrorCode);
		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		Logger.info("WBDDD", "OnAnyChatEnterRoomMessage(), dwRoomId = "
				+ dwRoomId);
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwRoomId) {
		int[] userIds = anyChatSdk.GetOnlineUser();
		Logger.info("WBDDD", "OnAnyChatOnlineUserMessage(), 房间在线人数"
				+ userIds.length);
		if (userIds.length >= 1) {
			HashMap<String, Integer> address2id = new HashMap<String, Integer>();
			for (int i = 0; i < userIds.length; i++) {
				Logger.info("WBDDD",
						anyChatSdk.GetUserName(userIds[i]) + " 在房间, UserID = "
								+ userIds[i]);
				// Each name is cut at the first "/". A suffix equal to "cowork" in any letter case
				// makes the prefix the agent; for example, "agent01/Cowork" with id 7 sets
				// agentUser to "agent01" and maps it to 7. When prefixes repeat, the later id
				// replaces the earlier one.
				String op = anyChatSdk.GetUserName(userIds[i]);
				if (op.indexOf("/") != -1) {
					if (op.substring(op.indexOf("/") + 1).toLowerCase()
							.equals("cowork"))
						agentUser = op.substring(0, op.indexOf("/"));
					op = op.substring(0, op.indexOf("/"));
				}
				address2id.put(op, userIds[i]);
			}
			if (address2id.containsKey(agentUser)) {
				Logger.info("WBDDD",
						"agentUser \uff1d " + agentUser + ", UserID = " + address2id.get(agentUser)); // 坐席登录
				Intent intent = new Intent();
				intent.putExtra("UserID", String.valueOf(address2id.get(agentUser)));
				intent.putExtra("ZXKF", agentUser);
				intent.putExtra("KHName", clientName);
				intent.putExtra("KHCardId", clientCardId);
				intent.putExtra("tips", QuoteUtils.isEmptyString(tips) ? "" : tips);
				intent.setClass(HtKaiHuVideoActivity.this,
						 VideoActivity.class);
				// Request code 100 is the only code that onActivityResult acts on.
				startActivityForResult(intent, 100);
			}
		}
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		// Any user entering opens VideoActivity with that user's id and the current agentUser,
		// which can still be empty.
		if (bEnter) {
			Logger.info("WBDDD", "OnAnyChatUserAtRoomMessage(), " + anyChatSdk.GetUserName(dwUserId)
					+ "进入房间, dwUserId = " + dwUserId);
			// 坐席登录
			Intent intent = new Intent();
			intent.putExtra("UserID", String.valueOf(dwUserId));
			intent.putExtra("ZXKF", agentUser);
			intent.putExtra("KHName", clientName);
			intent.putExtra("KHCardId", clientCardId);
			intent.putExtra("tips", QuoteUtils.isEmptyString(tips) ? "" : tips);
			intent.setClass(HtKaiHuVideoActivity.this,
					 VideoActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {

		Toast.makeText(HtKaiHuVideoActivity.this,
				"连接关闭，error：" + dwErrorCode, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with extras and request code 100 gets through. An ExitVideo of "true"
		// ends the session and finishes without setting a result for the caller.
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (requestCode == 100) {
					String exitBack = data.getExtras().getString("ExitVideo");
					if (exitBack != null && exitBack.equals("true")) {
						stopAgentSession();
						finish();
					} else {
						roomNo = data.getExtras().getString("roomNo");
						videoResult = data.getExtras().getString("videoResult");
						videoReason = data.getExtras().getString("videoReason");
						handleVideoResult();
					}
				}
			}
		}
	}

	public void closeSpeaker() {
		Logger.info("WBDDD", "CloseSpeaker");
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				// The saved volume is restored only if the speaker is still on; any exception is
				// printed and ignored.
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							savedCallVolume, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				// The volume is saved on every call. When the speaker is already on, it is left
				// alone; otherwise it is turned on and the call stream is set to its maximum.
				savedCallVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				if (audioManager.isSpeakerphoneOn()) {
				} else {
					audioManager.setSpeakerphoneOn(true);
					audioManager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							audioManager
									.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
							0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
