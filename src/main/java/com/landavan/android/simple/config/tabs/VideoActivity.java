/*
 * Shows a two-party video session through the AnyChat SDK. onCreate reads the remote user ID and
 * display texts from the intent, creates the SDK, and registers this activity for SDK callbacks
 * and EventBus events. It then builds the layout, binds the surfaces and opens camera and audio.
 * Camera and speech are switched on or off together for the intent's user and for -1: they are
 * closed in onPause and on link loss, and reopened in onRestart and on room or user changes. A
 * matching status event or onDestroy tears the session down.
 */
package com.landavan.android.simple.config.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频见证
 */
public class VideoActivity extends Activity implements View.OnClickListener, AnyChatBaseEvent{
	public AnyChatCoreSDK anychat;
	private Button exitBtn;
	private SurfaceView myView;
	SurfaceView otherView;
	TimerTextView timerView;
	int userID;
	String tips,zxkf,khname,khcardid;
	boolean bOnPaused = false, bVideoAreaLoaded = false;
	private Handler handler;

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取传递过来的参数
		Intent intent = getIntent();
		// A missing or non-numeric UserID extra makes parseInt throw, and the activity fails to
		// start.
		userID = Integer.parseInt(intent.getStringExtra("UserID"));
		zxkf = intent.getStringExtra("ZXKF");
		khname = intent.getStringExtra("KHName");
		khcardid = intent.getStringExtra("KHCardId");
		tips = intent.getStringExtra("tips");
		// The SDK must exist before the layout is built, because the layout binds video and opens
		// streams through anychat.
		InitialSDK();
		InitialLayout();
		//注册EventBus
		EventBus.getDefault().register(this);
	}

	private void InitialSDK(){
		// 初始化AnyChat SDK
		anychat = new AnyChatCoreSDK();
		// Routes connection, login, room and user callbacks to the methods of this activity.
		anychat.SetBaseEvent(this);
		anychat.mSensorHelper.InitSensor(this);// 初始化重力感应
		// 初始化本地视频采集
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
	}
	/**
	 * 根据宽高调整远程视频显示区域布局
	 */
	final void adjuestVideoSize(int width, int height) {// 调整视频显示比例
		// Replaces the remote surface's layout params with a fixed width and height and no
		// relative layout rules.
		RelativeLayout.LayoutParams zero = new RelativeLayout.LayoutParams(width, height);
		otherView.setLayoutParams(zero); // 重新调整视频显示区域
	}
	/**
	 * 显示客服工号信息
	 */
	public void showKfInfo(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.kfInfo);
		TextView tv = (TextView)findViewById(R.id.kf_content);
		tv.setText("工号"+zxkf+"的工作人员您服务");
		layout.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示个人基本信息
	 */
	public void showClientInfo(){
		handler = new Handler();
		// VideoInfoUpdater runs once after two seconds; onDestroy removes it if the activity
		// closes first.
		handler.postDelayed(new VideoInfoUpdater(this), 2000);
	}
	
	private void InitialLayout(){	
		setContentView(R.layout.ht_video_room);
		//显示客服工号信息
		showKfInfo();
		//显示个人基本信息
		showClientInfo();
		exitBtn = (Button)findViewById(R.id.btn2);
		exitBtn.setOnClickListener(new ExitVideoClickListener(this));
		myView = (SurfaceView)findViewById(R.id.surface_local);
		otherView = (SurfaceView)findViewById(R.id.surface_remote);

		// The local surface's holder goes to the camera helper only when SDK option 95 is 3; the
		// same test later decides how the front camera is chosen.
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}
		
		// When SDK option 83 is 5, the remote user's video is bound to the remote surface;
		// onRestart repeats this binding.
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int videoIndex = anychat.mVideoHelper.bindVideo(otherView.getHolder());
			anychat.mVideoHelper.SetVideoUser(videoIndex, userID);
		}

		/**
		 * 监听远程视频的大小变化
		 */
		otherView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoSizeLayoutListener(this));
		otherView.getHolder().setKeepScreenOn(true);
		/**
		 * 以下代码演示如何结合AnyChat来运行视频应用
		 */
		anychat.UserCameraControl(userID, 1);
		// Streams for the remote user are opened here, and streams for -1 only after a capture
		// device has been chosen below.
		anychat.UserSpeakControl(userID, 1);
		myView.setOnClickListener(this);
		myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 默认打开前置摄像头
				AnyChatCoreSDK.mCameraHelper
						.SelectVideoCapture(1);
			}
		} else {
			// In this branch the first capture device whose driver name contains Front is
			// selected, but only when more than one exists; if none matches, the default stays.
			String[] strVideoCaptures = anychat.EnumVideoCapture();
			if (strVideoCaptures != null && strVideoCaptures.length > 1) {
				// 默认打开前置摄像头
				for (int i = 0; i < strVideoCaptures.length; i++) {
					String strDriverName = strVideoCaptures[i];
					if (strDriverName.indexOf("Front") >= 0) {
						anychat.SelectVideoCapture(strDriverName);
						break;
					}
				}
			}
		}
		anychat.UserCameraControl(-1, 1);
		anychat.UserSpeakControl(-1, 1);
	}
	
	/**
	 * 刷新视频（用户发生更新，断线重连等情况）
	 */
	private void refreshAV() {
		// 如果处于音视频交互状态，则重新初始化后，需要再次设置相关参数
		anychat.UserCameraControl(userID, 1);
		anychat.UserSpeakControl(userID, 1);
		anychat.UserCameraControl(-1, 1);
		anychat.UserSpeakControl(-1, 1);

	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新绑定远程视频到SurfaceView
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			int videoIndex = anychat.mVideoHelper.bindVideo(otherView.getHolder());
			anychat.mVideoHelper.SetVideoUser(videoIndex, userID);
		}

		// 刷新视频（用户发生更新，断线重连等情况）
		refreshAV();
		
		bOnPaused = false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		AnyChatCoreSDK.SetSDKOptionInt(1,0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Every pause closes camera and speech for both sides.
		super.onPause();
		bOnPaused = true;
	
		// 暂停时关闭双方的音视频
		anychat.UserCameraControl(userID, 0);
		anychat.UserSpeakControl(userID, 0);
		anychat.UserCameraControl(-1, 0);
		anychat.UserSpeakControl(-1, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(anychat != null){
			// Teardown errors are printed and swallowed, so the handler, timer and EventBus
			// cleanup below still run.
			try {
				anychat.mSensorHelper.DestroySensor();
				anychat.LeaveRoom(-1);
				anychat.Logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		if(timerView != null){
			timerView.stopTimer();
		}
		
		//反注册EventBus
		EventBus.getDefault().unregister(this);
	}

	

	/**********************************************************
	 *
	 *                    AnyChat回调函数
	 *
	 **********************************************************/
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
	}

	
	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		Logger.log("WBDDD_VideoActivity", "OnAnyChatEnterRoomMessage");
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// When the link closes, camera and speech are switched off for both sides without leaving
		// the activity.
		anychat.UserCameraControl(userID, 0);
		anychat.UserSpeakControl(userID, 0);
		anychat.UserCameraControl(-1, 0);
		anychat.UserSpeakControl(-1, 0);
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {

	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		Logger.log("WBDDD_VideoActivity", "OnAnyChatOnlineUserMessage   "+dwUserNum);
		// Any change in the online user count reopens all streams.
		refreshAV();
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		Logger.log("WBDDD_VideoActivity", "OnAnyChatUserAtRoomMessage"+dwUserId+"bEnter = "+bEnter);
		// Only enter or leave events for the intent's user switch its camera and speech on or off.
		if(dwUserId == userID){
			if(!bEnter){
				anychat.UserCameraControl(dwUserId, 0);
				anychat.UserSpeakControl(dwUserId, 0);
			}else{
				anychat.UserCameraControl(dwUserId, 1);
				anychat.UserSpeakControl(dwUserId, 1);
			}
		}
	}

	@Override
	public void onClick(View view) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键，其他按键不处理
		boolean handled;
		switch (keyCode) {
		// Back is reported as handled, so it cannot leave the session; other keys return false
		// without reaching the superclass.
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	@Subscribe  
	public void onEventMainThread(StatusEvent event){
		// A result event closes all streams and finishes the activity; onDestroy then leaves the
		// room and logs out.
		if("AGENTVIDEOWITNESS_RESULT".equals(event.getType())){
			Logger.log("WBDDD_VideoActivity", "onEventMainThread()");
			anychat.UserCameraControl(userID, 0);
			anychat.UserSpeakControl(userID, 0);
			anychat.UserCameraControl(-1, 0);
			anychat.UserSpeakControl(-1, 0);
			this.finish();
			
		}
	}	
}
