/*
 * Runs a full-screen video recording screen. It opens a camera, preferring the front-facing one,
 * and records an MPEG-4 clip with microphone audio to a fixed file in app storage. It then lets
 * the user play the clip back and upload it through the OSS service. onCreate reads its settings
 * from the launching intent and registers for surface callbacks, and the first surfaceChanged call
 * starts the first recording, so the surface holder exists before startRecorder runs. Recording,
 * playback and countdown share the camera, mediaRecorder, mediaPlayer and timer fields.
 * stopRecording and releasePlayer free them and are called from pause, destroy, the back key and
 * failure paths, while clicks, timer ticks and upload results go to helper objects that receive
 * this activity.
 */
package com.landavan.android.simple.config.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VedioRecordActivity extends Activity implements SurfaceHolder.Callback{
	/**
	 * Shared by all instances through the static field; uploadVideo configures it and then fetches
	 * it again from OSSServiceProvider.getService() before getting the bucket.
	 */
	public static OSSService ossClient = OSSServiceProvider.getService();
	private SurfaceView surfaceView;
	private MediaRecorder mediaRecorder;
	private Camera camera;
	MediaPlayer mediaPlayer;
	RelativeLayout videoRecordLayout;
	private RelativeLayout recordingHintLayout;
	private RelativeLayout afterRecordLayout;
	private TextView  recordingHintOne;
	private TextView recordHint;
	private TextView recordingHintTwo;
	private TextView beforeRecordHintOne;
	private TextView completeTextView;
	private TextView hintOrRecording;
	RelativeLayout surfaceLayout;
	private ImageView lastBitmapView;
	ImageView playVideoView;
	RelativeLayout afterTopBar;
	Button afterExitButton;
	TextView afterTimerView;
	private TextView confirmTipsText;
	RelativeLayout afterContentLayout;
	Button submitVideoButton;
	TextView recordAgainView;
	ImageView judgeIsReadView;
	boolean isFromKh;
	TextView videoRecordWaitTextView;
	RelativeLayout videoRecordWaitLayout;
	private SurfaceHolder surfaceHolder;
	private RelativeLayout tipLayout;
	private RelativeLayout stepLayout;
	private OSSBucket uploadTarget;
	Button startButton;
	Button exitButton;
	TextView timerView;
	OSSException uploadTask = null;
	/**
	 * True until the first surfaceChanged call, which starts the first recording; later size or
	 * format changes do not start another one.
	 */
	private boolean firstSurfaceChange = true;
	private boolean frontCamera = false;
	private String customerName = null;
	String bucket=null;
	String accessKey=null;
	String secretKey=null;
	String roomId = null;
	/**
	 * Recording length in seconds; onCreate replaces it with the intent's "Duration" extra when
	 * that extra is present.
	 */
	int durationSeconds = 20; //Second
	/**
	 * Seconds added to the recording length when a countdown starts, so with the defaults the
	 * counter starts at 20 + 3 = 23.
	 */
	int prepareSeconds = 3;
	String site = null;
	String videoKey = null;
	private String videoTips = null;
	private String confirmTips = null;
	/**
	 * Lowest preview frame rate that startRecorder accepts when it picks the recording rate.
	 */
	private int minFrameRate = 10;
	ProgressDialog uploadDialog = null;
	int pendingCount = 0;
	Timer timer = null;
	/**
	 * Countdown counter shared with the timer tasks; it is set to duration plus preparation before
	 * recording and to playbackDuration before playback.
	 */
	int countdownSeconds = 20;//second 录制倒计时
	int playbackDuration = 23;//seconds
	/**
	 * Fixed paths in internal app storage; the recorder writes MPEG-4 data to videoFilePath and
	 * the player reads it back from the same path.
	 */
	String videoFilePath = null;
	String tempFilePath = null;
	Boolean pendingFlag = false;
	Handler uiHandler = null;
	/**
	 * Message code that uploadVideo sends to uiHandler, with the text to show in msg.obj.
	 */
	private static final int TOAST_MESSAGE_LONG = 3;
	/**
	 * One listener instance serves every clickable view and holds this activity so it can call
	 * back into it.
	 */
	private VideoRecordClickListener clickListener = new VideoRecordClickListener(VedioRecordActivity.this);
	int recordState =  0;
	boolean isEnabled = true;
	EventTracker sdkInstance = EventTracker.getInstance();

			
      /**
       * Looks up the post-recording and hint views in the layout inflated in onCreate, so it must
       * run after setContentView. It also attaches the shared click listener to the submit,
       * record-again, play and judgeIsReadView views.
       */
      private void bindViews(){
    	videoRecordLayout = (RelativeLayout) findViewById(R.id.jx_videorecordlayout);
		recordingHintLayout = (RelativeLayout) findViewById(R.id.jx_recordinghintlayout);
		beforeRecordHintOne = (TextView) findViewById(R.id.jx_beforereocrdhintone);
		recordingHintOne = (TextView) findViewById(R.id.jx_recordinghintone);
		recordHint = (TextView) findViewById(R.id.jx_recordhint);
		recordingHintTwo = (TextView) findViewById(R.id.jx_recordinghinttwo);
		hintOrRecording = (TextView) findViewById(R.id.jx_hintOrreocrding);
		completeTextView = (TextView) findViewById(R.id.jx_completeOrrecordText);
		surfaceLayout = (RelativeLayout) findViewById(R.id.surfaceLinearlayout);
		afterRecordLayout = (RelativeLayout) findViewById(R.id.afterRecordLayout);
		lastBitmapView = (ImageView)findViewById(R.id.showSurfaceLastBitmap);
		afterTopBar = (RelativeLayout) findViewById(R.id.after_topbar);
		afterExitButton = (Button)findViewById(R.id.after_exitBtn);
		afterTimerView = (TextView)findViewById(R.id.after_timerView);
		afterContentLayout = (RelativeLayout) findViewById(R.id.after_contentlayout);
		playVideoView = (ImageView) findViewById(R.id.playvideoView);
		submitVideoButton = (Button) findViewById(R.id.submitVideoButton);
		recordAgainView = (TextView) findViewById(R.id.recordagain);
		judgeIsReadView = (ImageView) findViewById(R.id.judgeIsRead);
		confirmTipsText = (TextView) findViewById(R.id.confirmTipsText);
		videoRecordWaitTextView = (TextView) findViewById(R.id.video_record_wait_textview);
		videoRecordWaitLayout = (RelativeLayout)findViewById(R.id.video_record_wait_layout);
		submitVideoButton.setOnClickListener(clickListener);
		recordAgainView.setOnClickListener(clickListener);
		playVideoView.setOnClickListener(clickListener);
		judgeIsReadView.setOnClickListener(clickListener);	
	}
	/**
	 * Makes the hint overlay fully transparent and hides both recording hints, which is the idle
	 * look before recording begins.
	 */
	private void resetRecordingHints(){
		recordingHintLayout.setBackgroundColor(Color.parseColor("#00000000"));
		recordingHintOne.setVisibility(View.INVISIBLE);
		recordingHintTwo.setVisibility(View.INVISIBLE);
	}
	/**
	 * Switches to the recording look: a red "recording" label, a semi-transparent dark overlay,
	 * the pre-record hint hidden, both recording hints shown and the start button set to its
	 * disabled completion image.
	 */
	final void setRecordingUi(){
		videoRecordLayout.setBackgroundResource(R.drawable.jx_videorecord);
		hintOrRecording.setText("录制中...");
		hintOrRecording.setTextColor(Color.parseColor("#ec0000"));
		recordingHintLayout.setBackgroundColor(Color.parseColor("#90000000"));
		beforeRecordHintOne.setVisibility(View.INVISIBLE);
		recordingHintOne.setVisibility(View.VISIBLE);
		recordingHintTwo.setVisibility(View.VISIBLE);
		startButton.setBackgroundResource(R.drawable.jx_complete_disabled);
		completeTextView.setText("完成");
	}

	/**
	 * Must run before any upload so that uiHandler is non-null when uploadVideo posts a message;
	 * initSurface calls it first.
	 */
	public void initUiHandler(){
		uiHandler = new VideoRecordHandler(VedioRecordActivity.this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these window calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.rb_vediorecord);
		recordState = 0;
		timerView = (TextView) findViewById(R.id.timerView);
		//获取intent的数据
		Intent intent = getIntent();
		videoKey = intent.getStringExtra("videoKey");
		videoTips = intent.getStringExtra("videoTips");
		confirmTips = intent.getStringExtra("confirmtips");
		roomId = intent.getStringExtra("roomID");
		customerName = intent.getStringExtra("khName");
		accessKey = intent.getStringExtra("AK");
		secretKey = intent.getStringExtra("SK");
		bucket = intent.getStringExtra("Bucket");
		site = intent.getStringExtra("Site");
		String durationStr = intent.getStringExtra("Duration");
		// Without a "Duration" extra the 20-second default stays.
		if(durationStr != null){
			durationSeconds = Integer.valueOf(durationStr);
		}
		isFromKh = intent.getBooleanExtra("isfromkh", false);
		//初始化临时文件的位置
		videoFilePath = getApplicationContext().getFilesDir().getAbsolutePath()+"/userVedio.wmv";
		tempFilePath = getApplicationContext().getFilesDir().getAbsolutePath()+"/userVedio.tmp";
		// Deletes files left from an earlier session so each recording and playback starts without
		// them; an error here is only printed and setup continues.
		try{
			File videoFile = new File(videoFilePath);
			if(videoFile.exists() && videoFile.isFile()){
				videoFile.delete();
			}
			File tempFile = new File(tempFilePath);
			if(tempFile.exists() && tempFile.isFile()){
				tempFile.delete();
			}
	}catch(Exception ex){
		ex.printStackTrace();
	}
	//初始化surface
		initSurface();
	}

	/**
	 * Only registers the surface callbacks, so recording starts later from surfaceChanged and not
	 * during onCreate.
	 */
	private void initSurface() {
		initUiHandler();
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Push-buffer type is the setting older platform versions need for a camera preview
		// surface; newer versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		tipLayout = (RelativeLayout) findViewById(R.id.tipView1);
		stepLayout = (RelativeLayout) findViewById(R.id.stepView1);
		startButton = (Button) findViewById(R.id.startBtn);
		exitButton = (Button) findViewById(R.id.exitBtn);
		bindViews();
		resetRecordingHints();
		startButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		afterExitButton.setOnClickListener(clickListener);//退出
		// A null or empty videoTips falls back to a built-in sentence, and a null or empty
		// confirmTips falls back to empty text.
		if(QuoteUtils.isEmptyString(videoTips)){
			recordHint.setText("我自愿到示例公司开户");
		}else{
			recordHint.setText(videoTips);
		}
		if(QuoteUtils.isEmptyString(confirmTips)){
			confirmTipsText.setText("");
		}else{
			confirmTipsText.setText(confirmTips);
		}

	}

	/**
	 * 倒计时录制视频
	 */
	public void startCountdownRecording() {
		// Frees any playback player first so the surface is free for the camera preview.
		releasePlayer();
		// The counter starts at recording length plus preparation, for example 20 + 3 = 23.
		// RecordTickTask then runs every second on a daemon timer thread, starting one second from
		// now, while the overlay starts at "3".
		countdownSeconds = durationSeconds + prepareSeconds;
		TimerTask tickTask=null;
		    tickTask= new RecordTickTask(this);
		timer = new Timer(true);
		timer.schedule(tickTask, 1000, 1000);
		videoRecordWaitTextView.setVisibility(View.VISIBLE);
		videoRecordWaitTextView.setText("3");
		videoRecordWaitLayout.setVisibility(View.VISIBLE);
		tipLayout.setVisibility(View.VISIBLE);
		stepLayout.setVisibility(View.VISIBLE);
		// The recorder starts at once, so the countdown overlay runs alongside the recording.
		startRecorder();
	}
	/**
	 * 点完成 录制视频  显示等待框
	 * 
	 * @param stopFirst
	 */
	public void startRecording(Boolean stopFirst) {
		releasePlayer();
		countdownSeconds = durationSeconds + prepareSeconds;

		// With stopFirst false, as in the first surfaceChanged call, no timer starts and no wait
		// overlay appears; only true schedules RecordTickTaskSecond.
		if(stopFirst){
			TimerTask tickTask=null;
	        tickTask= new RecordTickTaskSecond(this);
	        timer = new Timer(true);
	        timer.schedule(tickTask, 1000, 1000);
	        videoRecordWaitTextView.setVisibility(View.VISIBLE);
			videoRecordWaitTextView.setText("3");
	        videoRecordWaitLayout.setVisibility(View.VISIBLE);
		}
		startRecorder();
    }
	/**
	 * Opens a camera, sets up the preview and MediaRecorder, and starts writing to videoFilePath.
	 * It needs surfaceView and surfaceHolder to be set, which the surface callbacks do.
	 */
	public void startRecorder() {
		mediaRecorder = new MediaRecorder();
		Size videoSize = null;
		camera = null;
		CameraInfo cameraInfo = null;
		try {
			// The camera scan runs only on API 14 and above and stops at the first front-facing
			// camera; if none was opened, Camera.open() opens the default camera.
			if (Build.VERSION.SDK_INT >= 14) {
				int cnt = Camera.getNumberOfCameras();
				for (int id = 0; id < cnt; ++id) {
					cameraInfo = new CameraInfo();
					Camera.getCameraInfo(id, cameraInfo);
					if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
						camera = Camera.open(id);
						frontCamera = true;
						break;
					}
				}
			}
			if (camera == null) {
				camera = Camera.open();
			}
		} catch (RuntimeException ex) {
			// Camera.open throws a RuntimeException when the camera is busy or access is denied,
			// and the screen then closes.
			Toast.makeText(this, "打开摄像头失败!请允许示例应用访问您的摄像头", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		try {
			// An error attaching the preview display is only printed and setup continues.
			camera.setPreviewDisplay(surfaceView.getHolder());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int deg = 0;
		// Turns the display rotation constant into degrees; any other value leaves 0.
		switch (getWindowManager().getDefaultDisplay().getRotation()) // 获得手机的方向
		{
		case Surface.ROTATION_0:
			deg = 0;
			break;

		case Surface.ROTATION_90:
			deg = 90;
			break;

		case Surface.ROTATION_180:
			deg = 180;
			break;

		case Surface.ROTATION_270:
			deg = 270;
			break;
		}
		// 90 applies when no CameraInfo was read. For the front camera the result is mirrored:
		// sensor 270 at display 0 gives (270+0)%360 = 270, then (360-270)%360 = 90. For the back
		// camera, sensor 90 at display 90 gives (90-90+360)%360 = 0.
		int orientation = 90;
		if (cameraInfo != null) {
			if (frontCamera) {
				orientation = (cameraInfo.orientation + deg) % 360;
				orientation = (360 - orientation) % 360;
			} else {
				orientation = (cameraInfo.orientation - deg + 360) % 360;
			}
		}
		camera.setDisplayOrientation(orientation);
		camera.startPreview();
		// getSupportedVideoSizes returns null when video and preview share one size list, hence
		// the fallback to preview sizes.
		List<Size> videoSizes = camera.getParameters().getSupportedVideoSizes();
		if(videoSizes == null){
			videoSizes = camera.getParameters().getSupportedPreviewSizes();
		}
		String phoneModel = android.os.Build.MODEL;
		Logger.log("recorder", "phoneMode = " + phoneModel);
		if (videoSizes != null) {
			// On models whose name contains "HN3", the first size with height 480 wins. Elsewhere
			// the last non-square size with a width from 301 to 499 wins, so from 640x480, 352x288
			// and 320x240 the result is 320x240.
			for (Size candidate : videoSizes) {
				 if(phoneModel != null && phoneModel.contains("HN3")){
					 if(candidate.height == 480){
						 videoSize = candidate;
						 break;
					 }
				 }else{
					if (candidate.width > 300 && candidate.width < 500 && candidate.width != candidate.height) {
						videoSize = candidate;
					}
				 }
			}
		}
		List<Integer> videoFramerates = camera.getParameters()
				.getSupportedPreviewFrameRates();
		// Picks the smallest supported rate at or above minFrameRate, so from 7, 15 and 30 it
		// picks 15. If no rate qualifies, the value stays Integer.MAX_VALUE and the profile's rate
		// is used.
		int selectedFramerate = Integer.MAX_VALUE;
		if (videoFramerates != null) {
			for (Integer rate : videoFramerates) {
				if (rate >= minFrameRate && rate <= selectedFramerate) {
					selectedFramerate = rate;
				}
			}
		}
		// The camera must be unlocked before MediaRecorder can use it. The setters follow
		// MediaRecorder's required order of sources, then output format, then encoders and
		// parameters; calls out of order throw IllegalStateException.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The low-quality profile is the fallback for size, frame rate and bit rate.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		// Without a chosen size the low-quality profile's frame size is used; if that profile is
		// also null the recorder keeps its own default.
		if (videoSize != null) {
			mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
		} else {
			if(profile != null){
			mediaRecorder.setVideoSize(profile.videoFrameWidth,
					profile.videoFrameHeight);
			}
		}
		if (selectedFramerate != Integer.MAX_VALUE) {
			mediaRecorder.setVideoFrameRate(selectedFramerate);
		} else {
			if(profile != null){
			mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
			}
		}
		if(profile != null){
	    	mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
	    }else{
	    	Logger.log("WBDDD","lowProfile is null");
	    }
		// The file's orientation hint turns the preview orientation back the other way, so 90
		// becomes 270 and 0 stays 0.
		mediaRecorder.setOrientationHint((360 - orientation) % 360);
		// Reads surfaceHolder as set by the surface callbacks; a null holder here throws a
		// NullPointerException.
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		mediaRecorder.setOutputFile(videoFilePath);
		Logger.log("WBDDD",videoFilePath);
		// If prepare or start fails, handleRecorderFailure closes the screen.
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handleRecorderFailure();
		} catch (IOException e) {
			e.printStackTrace();
			handleRecorderFailure();
		}
	}

	/**
	 * Releases the recorder, camera and timer before showing the error toast and finishing.
	 */
	private void handleRecorderFailure() {
		stopRecording();
		Toast.makeText(this, "录制视频失败", Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * 停止录制
	 */
	public void stopRecording() {
		if (mediaRecorder != null) {
			// The error listener and preview are detached before stop. stop throws a
			// RuntimeException when no valid data was recorded, so each exception is logged and
			// release still runs.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setPreviewDisplay(null);
			try {
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				Logger.log("recorder","stopRecord "+e.getStackTrace());
			} catch (RuntimeException e) {
				Logger.log("recorder","stopRecord"+e.getStackTrace());
			} catch (Exception e) {
				Logger.log("recorder","stopRecord"+e.getStackTrace());
			}
			mediaRecorder.release();
			mediaRecorder = null;			
		}
		// The camera is released only after the recorder has been stopped and released.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Cancelling the timer also stops whichever tick task it was running.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}


	/**
	 * 播放视频
	 */
	public void startPlayback() {
		// The playback countdown starts at playbackDuration, 23 by default, and unlike recording
		// the first tick runs at once.
		countdownSeconds = playbackDuration;
		TimerTask tickTask=null;
	    tickTask= new RecordTickTaskThird(this);
		timer = new Timer(true);
		timer.schedule(tickTask, 0, 1000);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Playback uses the same SurfaceView as the camera preview; surfaceView is looked up again
		// if surfaceDestroyed cleared it.
		if (surfaceView == null) {
			surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		}
		SurfaceHolder holder = surfaceView.getHolder();
		mediaPlayer.setDisplay(holder);
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		// Errors are only printed, and the timer keeps ticking.
		try {
			mediaPlayer.setDataSource(videoFilePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** Release player. */
	public void releasePlayer() {
		// A null player is skipped and the field is cleared after release, so a repeated call does
		// nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		// The holder is stored before startRecording because startRecorder reads it for the
		// recorder's preview surface.
		surfaceHolder = holder;
		if (firstSurfaceChange) {
			startRecording(false);
			firstSurfaceChange = false;
		}
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the references once the surface is gone; startPlayback looks surfaceView up again
		// when it is null.
		surfaceView = null;
		surfaceHolder = null;
		mediaRecorder = null;
	}	
	/**
     * 文件上传
     */
	public void uploadVideo(String file,String objectName,String accessID,String accessSecret,String endpoint,String securityToken){
		// Resets the stored exception before a new upload.
		uploadTask = null;
		final String filePath = file;
		// Sets a StrictMode policy on the calling thread that permits all operations on it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ossClient.setApplicationContext(getApplicationContext());
		// The signer gets the access pair, and the security token is set on the shared client. The
		// client's clock is set in whole epoch seconds, so 5,500 ms gives 5.
		ossClient.setGlobalDefaultTokenGenerator(new OssSignatureSigner(this, accessID, accessSecret));
		ossClient.setSecurityToken(securityToken);
		long epochSeconds = System.currentTimeMillis()/1000;
		ossClient.setCustomStandardTimeWithEpochSec(epochSeconds);
		ClientConfiguration clientConfiguration = new ClientConfiguration();
		// 15-second connect and socket timeouts, with up to 50 connections.
		clientConfiguration.setConnectTimeout(15000);
		clientConfiguration.setSocketTimeout(15000);
		clientConfiguration.setMaxConnections(50);
		ossClient.setClientConfiguration(clientConfiguration);
		ossClient = OSSServiceProvider.getService();
		// The endpoint argument is passed as the bucket name, and objectName picks the file inside
		// that bucket.
		uploadTarget = ossClient.getOssBucket(endpoint);
		OSSFile task = ossClient.getOssFile(uploadTarget,objectName);
		try {
			// The upload runs in the background and its result goes to OssUploadCallback. A
			// missing file instead posts a TOAST_MESSAGE_LONG message to uiHandler with the text
			// "file does not exist".
			task.setUploadFilePath(filePath, "raw/binary");
			task.uploadInBackground(new OssUploadCallback(this));
		} catch (FileNotFoundException e) {
			Message msg = new Message();
			msg.what = VedioRecordActivity.TOAST_MESSAGE_LONG;
			String showStr = "文件不存在";
			msg.obj = showStr;
			uiHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	/**
	 * Reuses one spinner dialog and, if it is already showing, dismisses it and shows it again.
	 * The back button can cancel it, but touches outside it cannot.
	 */
	public void showUploadDialog(){
		if(uploadDialog == null){
			uploadDialog = new ProgressDialog(VedioRecordActivity.this);  
			uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		uploadDialog.setMessage("文件上传中...");
		uploadDialog.setCancelable(true);	
		uploadDialog.setCanceledOnTouchOutside(false);
		if(uploadDialog.isShowing()){
			uploadDialog.dismiss();
		}
		uploadDialog.show();
	}
	public void dismissUploadDialog(){
		// The field is cleared only when the dialog was showing, so a dialog that is not showing
		// is kept for showUploadDialog to reuse.
		if(uploadDialog != null && uploadDialog.isShowing()){
			uploadDialog.dismiss();
			uploadDialog = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both cleanup methods check their fields for null, so running them in onPause and again
		// here does nothing the second time.
		stopRecording();
		releasePlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRecording();
		releasePlayer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back stops recording and playback and closes the screen; returning true consumes the
			// key so the default handling does not run.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				stopRecording();
				releasePlayer();
				finish();
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}
}
