/*
 * Runs a landscape camera screen that recognizes ID cards through the native ExIDCardReco engine,
 * parses the recognized text into an AutoFocusTask, and saves the matching preview frame as a
 * JPEG. onCreate copies the engine's asset files into the app's files directory, initializes the
 * engine, and wires the CameraView callbacks and button listeners. onResume then picks the front
 * or back side from the "type" extra and resets the parsed result and the counters. Each frame
 * result goes through processResult, which parses and saves, and then handleResult, which checks
 * the side and shows the result tip. A timeout Timer is rescheduled on each preview reset and
 * cancelled on destroy.
 */
package com.brirador.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;

import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.model.AutoFocusTask;
import com.brirador.util.CardDetector;
import com.brirador.util.LayoutHelper;
import com.brirador.global.GlobalConfig;
import com.brirador.view.CameraView;
import com.exidcard.ExIDCardReco;
import com.landavan.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class IDCardActivity extends FragmentActivity {

	static String TAG = "IDCardActivity";
	private Context context;
	private Intent intent;
	private boolean destroyed;

	/**
	 * Key order matters: parseOcrText takes each field's value as the text between one key and the
	 * next key in this list.
	 */
	private List frontKeys;
	private List backKeys;

	private int cardType;

	private boolean enabled = true;
	private int successCount;
	private int failCount;
	private boolean isBack;
	/**
	 * Recreated in each onResume, so parsed fields and image paths never carry over from one
	 * resume to the next.
	 */
	private AutoFocusTask ocrResult;

	public String lastResult = "";
	private File imageFile;

	private FileOutputStream outputStream;

	/**
	 * Static so the static releaseCamera can stop and release it without an activity instance.
	 */
	static CameraView cameraView;

	private int minIntervalMs = 1000;
	/**
	 * Static, so the one-second gap that showResult checks is shared by every instance of this
	 * activity.
	 */
	private static long lastResultTime;

	private static long startTime;
	private static long endTime;

	private CardDetector cardDetector;
	

	/**
	 * 返回按钮
	 */
	Button returnBtn;
	/**
	 * 下一步
	 */
	Button nextBtn;
	/**
	 * 拍照
	 */
	Button cameraButton;

	RelativeLayout resultTip;

	/**
	 * 修改
	 */
	Button modifyBtn;
	/**
	 * 再试一次
	 */
	Button againBtn;

	boolean finished;
	boolean showingPreview;
	ImageView cameraBg;
	TextView counterText;
	TextView ocrText;
	private Vibrator vibrator;

	/**
	 * Returns data only when res is positive, data.c is set, the text parses and the frame saves
	 * as a JPEG. Any exception from parsing, encoding or saving, including the
	 * IllegalStateException from saveImage, is caught here and turns into null.
	 */
	final ExIDCardReco processResult(int res, ExIDCardReco data, byte[] bufferin) {
		System.out.println("#################识别结果："+res+","+data.c);
		if (res > 0) {
			data.b = res;
			data.d.a("Preview");
			data.a(data.a, data.b);
			if (data.c) {
				ByteArrayOutputStream outputBitmapStream;
				try {
					parseOcrText(data.a());
					int width = cameraView.getPreviewSize().x;
					int height = cameraView.getPreviewSize().y;
					YuvImage image = new YuvImage(bufferin, ImageFormat.NV21, width, height, null);
					outputBitmapStream = new ByteArrayOutputStream(bufferin.length);
					// The NV21 preview frame is encoded at JPEG quality 80 using the current
					// preview size. A failed encode or any exception after parsing returns null.
					if (image.compressToJpeg(new Rect(0, 0, width, height), 80, outputBitmapStream)) {
						byte[] context = outputBitmapStream.toByteArray();
						saveImage(context);
						return data;
					} else {
						return null;
					}
				} catch (final Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * endTime is recorded before the finished check, so the spend figure moves even when the
	 * result is ignored.
	 */
	private void handleResult(ExIDCardReco result) {
		markEndTime();
		if (finished) {
			return;
		} else {
			if (result != null) {
				if (result.c) {
					Log.w(TAG, "result is OK");
					// For type 1000 the side is chosen by isBack: the front expects d.b() == 1 and
					// the back expects 2. Success is counted whether or not the side matched,
					// while 1001 and 1002 count success only on a match.
					switch (cardType) {
					case 1000:
						if (!isBack) {
							if (result.d.b() == 1) {
								showingPreview = true;
								cameraView.stopPreview();
								showResult(result);
							}
						} else {
							if (result.d.b() == 2) {
								showingPreview = true;
								cameraView.stopPreview();
								showResult(result);
							}
						}
						countSuccess();
						updateStats();
						break;
					case 1001:
						if (result.d.b() == 1) {
							showingPreview = true;
							cameraView.stopPreview();
							showResult(result);
							countSuccess();
							updateStats();
						}
						break;
					case 1002:
						if (result.d.b() == 2) {
							showingPreview = true;
							cameraView.stopPreview();
							showResult(result);
							countSuccess();
							updateStats();
						}
						break;
					default:
						break;
					}
				} else {
					countFail();
					updateStats();
				}
			} else {
				countFail();
				updateStats();
			}
		}
	}

	/**
	 * Writes the JPEG to id_front.jpg or id_back.jpg under GlobalConfig.rootPath, which initViews
	 * must set first, and records that path on ocrResult before writing. Any existing file is
	 * deleted and recreated, so each side keeps only its latest frame.
	 */
	private void saveImage(byte[] context) {
		try {
			if (!isBack) {
				final String DIR = GlobalConfig.rootPath + File.separator;
				File dir = new File(DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = GlobalConfig.rootPath + File.separator + "id_front.jpg";
				ocrResult.setFrontImagePath(path);
				Log.w(TAG, ocrResult.getFrontImagePath());
				imageFile = new File(path);
				if (imageFile.exists()) {
					imageFile.delete();
				}
				imageFile.createNewFile();
				outputStream = new FileOutputStream(imageFile);
				outputStream.write(context);
				outputStream.flush();
			} else {
				final String DIR = GlobalConfig.rootPath + File.separator;
				File dir = new File(DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = GlobalConfig.rootPath + File.separator + "id_back.jpg";
				imageFile = new File(path);
				ocrResult.setBackImagePath(path);
				Log.w(TAG, ocrResult.getBackImagePath());
				if (imageFile.exists()) {
					imageFile.delete();
				}
				imageFile.createNewFile();
				outputStream = new FileOutputStream(imageFile);
				outputStream.write(context);
				outputStream.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			clearImagePath();
			throw new IllegalStateException(e);
		} catch (IOException e) {
			e.printStackTrace();
			clearImagePath();
			throw new IllegalStateException(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears only the path of the side being captured, leaving the other side's saved path in
	 * place.
	 */
	private void clearImagePath() {
		if (!isBack) {
			ocrResult.setFrontImagePath(null);
		} else {
			ocrResult.setBackImagePath(null);
		}
	}

	/**
	 * Type 1001 takes the value from d.c() and every other type from d.d(). The tip appears only
	 * when more than minIntervalMs has passed since the previous call. For example, a call at 5600
	 * ms after one at 5000 ms gives 600, which is not over 1000, so the tip stays hidden, yet
	 * lastResultTime still moves to 5600.
	 */
	private void showResult(ExIDCardReco result) {
		Log.w(TAG, result.a());
		if (cardType == 1001) {
			lastResult = result.d.c();
			Log.e("WBDDD",lastResult);
		} else {
			lastResult = result.d.d();
			Log.e("WBDDD",lastResult);
		}
		ocrText.setText(result.a());
		if (System.currentTimeMillis() - lastResultTime > minIntervalMs && !destroyed) {
			Log.w(TAG, "showDialog preview");
			cameraView.stopPreview();
			showingPreview = true;
			cameraBg.setVisibility(View.GONE);
			resultTip.setVisibility(View.VISIBLE);
		}
		lastResultTime = System.currentTimeMillis();

	}

	int waitTime = 20;
	Handler handler1 = new ResultHandler(this);
	Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content view must be set before initViews and the findViewById calls that follow.
		setContentView(R.layout.ocr_activity_id_card_reco_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initViews();
		LayoutHelper.adjustLayout((RelativeLayout) findViewById(R.id.rl_activity_id_card_reco_main_parent));
		cameraBg = (ImageView) findViewById(R.id.camera_bg);
		cameraView = (CameraView) findViewById(R.id.activity_surface_view);
		cameraBg.setOnClickListener(new CameraBgClickListener(this));
		// The engine files go in the app's internal files directory; initEngine copies them there
		// if they are missing.
		String dataRoot = getApplicationContext().getFilesDir().getAbsolutePath();

		File sfd = new File(dataRoot);
		if (!sfd.exists()) {
			if (sfd.mkdirs()) {
				Toast.makeText(context, dataRoot + " 创建成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, dataRoot + " 创建失败", Toast.LENGTH_SHORT).show();
			}
		}
		initEngine(dataRoot);

		cameraView.setRecognizeCallback(new RecognizeCallback(this));
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		intent = getIntent();

		counterText = (TextView) findViewById(R.id.tv_counter);
		cameraButton = (Button) findViewById(R.id.bt_camera);

		bindListeners();

		frontKeys = new ArrayList();
		backKeys = new ArrayList();
		frontKeys.add("name:");
		frontKeys.add("number:");
		frontKeys.add("sex:");
		frontKeys.add("nation:");
		frontKeys.add("address:");
		backKeys.add("office:");
		backKeys.add("ValDate:");

		cardDetector = CardDetector.getInstance(context);
		// waitTime is in seconds and defaults to 20; it must be read before scheduleTimeout
		// multiplies it by 1000.
		waitTime = intent.getIntExtra("waitTime", 20);
		scheduleTimeout();
	}

	private void bindListeners() {
		cameraButton.setOnClickListener(new CameraClickListener(this));
		cameraView.setCameraCallback(new CameraCallback(this));
	}

	/**
	 * Type 1002 selects the back side; 1000, 1001 and any other value select the front image and
	 * clear isBack.
	 */
	private void readCardType() {
		cardType = intent.getIntExtra("type", 1000);
		if (cardType == 1002) {
			cameraBg.setBackgroundResource(R.drawable.ocr_idcard_back);
			isBack = true;
		} else {
			cameraBg.setBackgroundResource(R.drawable.ocr_idcard_front);
			isBack = false;
		}
	}

	private void markEndTime() {
		endTime = System.currentTimeMillis();
	}

	public static void markStartTime() {
		startTime = System.currentTimeMillis();
	}

	public static void releaseCamera() {
		if (cameraView != null) {
			cameraView.stopPreview();
			cameraView.release();
		}
	}

	/**
	 * Cancels any pending timer before scheduling a new one, so only one timeout runs at a time.
	 * The default waitTime of 20 gives a 20000 ms delay.
	 */
	public void scheduleTimeout() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		TimeoutTask timeoutTask = new TimeoutTask(this);
		timer = new Timer();
		timer.schedule(timeoutTask, waitTime*1000);
	}

	/**
	 * Returns false and shows a dialog when either asset copy fails or nativeInit returns a
	 * negative code. Otherwise it returns true.
	 */
	public boolean initEngine(String dataRoot) {
		boolean rs = false;
		byte[] newPathBuf = new byte[256];
		String dictPath = dataRoot + "/zocr0.lib";
		String cfgPath = dataRoot + "/IDCard.cfg";
		if (!fileExists(dictPath) || !(fileExists(cfgPath))) { // 第一次运行需要复制资源文件
			File mWorkingPath = new File(dataRoot);
			// 如果路径不存在
			if (!mWorkingPath.exists()) {
				// 创建文件夹
				mWorkingPath.mkdirs();
			}
			boolean blnResult1 = copyAsset("zocr0.lib", dataRoot + "/zocr0.lib");
			boolean blnResult2 = copyAsset("IDCard.cfg", dataRoot + "/IDCard.cfg");
			if (!blnResult1 || !blnResult2) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(IDCardActivity.this);
				dlg.setTitle("EXTrans dict Copy ERROR!\n");
				dlg.setMessage(dataRoot + " can not be found!");
				dlg.setCancelable(true);
				dlg.create().show();
				return rs;
			}
		}
		// The path is passed to the native side as a zero-terminated byte array, each char cast to
		// one byte.
		for (int i = 0; i < dataRoot.length(); i++) {
			newPathBuf[i] = (byte) dataRoot.charAt(i);
		}
		newPathBuf[dataRoot.length()] = 0x00;
		int init = ExIDCardReco.nativeInit(newPathBuf);
		if (init < 0) {
			Log.d("ExTranslator.nativeExInit", "Init Error = " + init);
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle("EXTrans dict Init ERROR!\n");
			dlg.setMessage(dataRoot + " can not be found!");
			dlg.setCancelable(true);
			dlg.create().show();
		} else {
			rs = true;
		}
		return rs;
	}

	/**
	 * 复制单个文件
	 * @param srcFileName 待复制的文件名
	 * @param desFileName 目标文件名
	 * @return 如果复制成功，则返回true
	 */
	public boolean copyAsset(String srcFileName, String desFileName) {
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			myInput = this.getResources().getAssets().open(srcFileName);
			myOutput = new FileOutputStream(new File(desFileName));
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			int count = 0;
			while (length != -1) {
				count += length;
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myInput.close();
			myOutput.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(myInput);
			closeQuietly(myOutput);
		}
	}

	private void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void initViews() {
		String sdCardPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/exampleKH";
		// Sets the shared root used later by saveImage. onCreate calls this before any frame can
		// be saved.
		GlobalConfig.rootPath = sdCardPath;
		resultTip = (RelativeLayout) findViewById(R.id.relsultTip);
		ocrText = (TextView) findViewById(R.id.ocrText);
		// 再试一次
		againBtn = (Button) findViewById(R.id.againBtn);
		againBtn.setOnClickListener(new AgainClickListener(this));

		modifyBtn = (Button) findViewById(R.id.modifyBtn);
		modifyBtn.setOnClickListener(new ModifyClickListener(this));

		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(new NextClickListener(this));

		returnBtn = (Button) findViewById(R.id.returnX);
		returnBtn.setOnClickListener(new ReturnClickListener(this));
	}

	public boolean fileExists(String fileName) {
		File mWorkingFile = new File(fileName);
		return mWorkingFile.exists();
	}

	/**
	 * The front branch runs when the text contains "name:", and the back branch runs when it
	 * contains "office:". If a key is absent, indexOf gives -1 and substring can throw;
	 * processResult catches that.
	 */
	public AutoFocusTask parseOcrText(String ocrText) {
		if (ocrText.contains((CharSequence) frontKeys.get(0))) {
			String val;
			for (int i = 0; i < frontKeys.size(); i++) {
				int indexFrom = ocrText.indexOf((String) frontKeys.get(i)) + ((String) frontKeys.get(i)).length();
				if (i < frontKeys.size() - 1) {
					int indexTo = ocrText.indexOf((String) frontKeys.get(i + 1));
					val = ocrText.substring(indexFrom, indexTo);
				} else {
					val = ocrText.substring(indexFrom);
				}
				switch (i) {
				case 0:
					ocrResult.setName(val);
					break;
				case 1:
					ocrResult.setIdNumber(val);
					// The birthday is built from digits 6 to 14 of the id number. For example,
					// 123456200001021234 gives "2000" + "." + 1 + "." + 2 = "2000.1.2", because
					// parseInt drops leading zeros.
					ocrResult.setBirthday(ocrResult.getIdNumber().substring(6, 10) + "."
							+ Integer.parseInt(ocrResult.getIdNumber().substring(10, 12)) + "."
							+ Integer.parseInt(ocrResult.getIdNumber().substring(12, 14)));
					break;
				case 2:
					ocrResult.setSex(val);
					break;
				case 3:
					// Only the first character of the nation value is kept.
					ocrResult.setNation(val.substring(0, 1));
					break;
				case 4:
					ocrResult.setAddress(val);
					break;
				default:
					break;
				}
			}
		} else if (ocrText.contains((CharSequence) backKeys.get(0))) {
			for (int i = 0; i < backKeys.size(); i++) {
				int indexFrom = ocrText.indexOf((String) backKeys.get(i)) + ((String) backKeys.get(i)).length();
				String val;
				if (i < backKeys.size() - 1) {
					int indexTo = ocrText.indexOf((String) backKeys.get(i + 1));
					val = ocrText.substring(indexFrom, indexTo);
				} else {
					// The last back field runs from the final colon to the end. For "office:X
					// ValDate:Y", office is "X " and the valid date is "Y".
					val = ocrText.substring(ocrText.lastIndexOf(":") + 1);
				}
				switch (i) {
				case 0:
					ocrResult.setOffice(val);
					break;
				case 1:
					ocrResult.setValidDate(val);
					break;
				default:
					break;
				}
			}
		}
		return ocrResult;
	}

	@Override
	protected void onDestroy() {
		// Shuts down the native engine and cancels the timeout so TimeoutTask cannot fire after
		// the activity is gone.
		ExIDCardReco.nativeDone();
		destroyed = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		ocrResult = new AutoFocusTask();
		readCardType();
		successCount = 0;
		failCount = 0;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The camera is released on every stop. It is not reopened here, so resetPreview relies on
		// CameraView.startPreview to bring it back.
		if (cameraView != null) {
			cameraView.stopPreview();
			cameraView.release();
		}
		super.onStop();
	}

	/**
	 * Reverses what showResult and handleResult set up. It restarts the timeout, shows the card
	 * frame again, restarts the preview, clears the capture flags and re-enables the camera
	 * button.
	 */
	public void resetPreview() {
		scheduleTimeout();
		((RelativeLayout) findViewById(R.id.takePicture)).setVisibility(View.GONE);
		cameraBg.setVisibility(View.VISIBLE);
		resultTip.setVisibility(View.GONE);
		cameraView.startPreview();
		showingPreview = false;
		cameraView.setCapturing(false);
		cameraButton.setEnabled(true);
	}

	public void countSuccess() {
		successCount++;
	}

	public void countFail() {
		failCount++;
	}

	/**
	 * spend is endTime minus startTime, where startTime is set only by the public static
	 * markStartTime.
	 */
	public void updateStats() {
		counterText.setText("spend : " + (endTime - startTime) + "\n" + "success : " + successCount + "\n" + "fail : "
				+ failCount);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
