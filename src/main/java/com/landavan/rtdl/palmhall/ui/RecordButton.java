/*
 * A push-to-talk button that records microphone audio to an AMR-NB file while it is held.
 * ACTION_DOWN calls startRecord, which creates the recorder, shows a microphone dialog and starts
 * a polling thread. ACTION_MOVE switches the label between the pressed and cancel texts, and
 * ACTION_UP or ACTION_CANCEL calls stopRecord. The thread posts level indexes 0 to 3 to mHandler,
 * which updates the dialog image on the UI thread and ends recordings past 60 seconds. stopRecord
 * either passes the file path to the handler given through setHandler or deletes the file.
 */
package com.landavan.rtdl.palmhall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button {
	Handler mHandler;
	private Handler parentHandler = null;
	Dialog mDialog;
	ImageView mPic;
	MediaRecorder mRecorder;
	static int[] res = { R.drawable.rt_chat_mic_2, 
		                              R.drawable.rt_chat_mic_3,
		                              R.drawable.rt_chat_mic_4, 
		                              R.drawable.rt_chat_mic_5,};
	ObtainDecibelThread mDecibelThread;
	long mStartTime;
	
	/**
	 * Cleared when a recording fails to start or is ended by the time limit, so the rest of that
	 * gesture's move, up and cancel events are ignored until the next ACTION_DOWN.
	 */
	boolean cansend = true;
	
	private final String TEXT_NORMAL = "按下  录音";
	private final String TEXT_PRESSED = "松开  结束";
	private final String TEXT_CANCEL = "松开  取消";

	/**
	 * Label codes kept apart from the level codes 0 to 3, which mHandler uses directly as indexes
	 * into res.
	 */
	private final int NORMAL = 0x2711;
	private final int PRESSED = 0x2712;
	private final int CANCEL = 0x2713;
	
	/**
	 * Static, so it is shared across instances; each startRecord assigns a fresh timestamped path,
	 * and stopRecord sends or deletes whatever path it holds at that moment.
	 */
	public static String PATH_NAME;
	
	public void setHandler(Handler handler){
		this.parentHandler = handler;
	}

	public RecordButton(Context context) {
		super(context);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == NORMAL) {
					setText(TEXT_NORMAL);
				} else if (msg.what == PRESSED) {
					setText(TEXT_PRESSED);
				} else if (msg.what == CANCEL) {
					setText(TEXT_CANCEL);
				} else {
					// The time limit is checked only when a level message arrives, so a recording
					// whose amplitude stays at 0, which sends no messages, is not cut off here.
					mPic.setImageResource(res[msg.what]);
					if (System.currentTimeMillis() - mStartTime > 60 * 1000) {
						setText(TEXT_NORMAL);
						// Clearing cansend after the stop makes the later ACTION_UP do nothing, so
						// this file is not stopped or sent a second time.
						stopRecord(true);
						cansend = false;
					}
				}
			};
		};
        mHandler.sendEmptyMessage(NORMAL);
		PATH_NAME = ApplicationGlobal.basePath + System.currentTimeMillis() + ".amr";
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    Logger.log("RecoreButton", "按下开始录音");
			cansend = true;
			startRecord();
			break;
		case MotionEvent.ACTION_UP:
			if(cansend){
				if (inRageOfView(this, event)) {
					stopRecord(true);
				} else {
					stopRecord(false);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(cansend){
				stopRecord(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(cansend){
				checkPosition(event);
			}
			break;
		}
		return true;
	}

	private void startRecord() {
		PATH_NAME = ApplicationGlobal.basePath + System.currentTimeMillis() + ".amr";
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(PATH_NAME);
			try {
				mRecorder.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mRecorder.start();
			mStartTime = System.currentTimeMillis();
			mDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
			mPic = new ImageView(getContext());
			mPic.setImageResource(R.drawable.rt_chat_mic_2);
			mDialog.setContentView(mPic, new WindowManager.LayoutParams(-1, -1));
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			// Any dismissal, including a touch outside the dialog, stops the polling thread and
			// releases the recorder; this path neither sends nor deletes the file.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					if (mDecibelThread != null) {
						mDecibelThread.flag = false;
					}
					if (mRecorder != null) {
						try {
							mRecorder.stop();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							mRecorder.reset();
							mRecorder.release();
							mRecorder = null;
						}
					}
					setText(TEXT_NORMAL);
				}
			});
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			mHandler.sendEmptyMessage(PRESSED);
			mDecibelThread = new ObtainDecibelThread();
			mDecibelThread.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			cansend = false;
		}
	}

	class ObtainDecibelThread extends Thread {
		public boolean flag = true;
		public void run() {
			while (flag) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Reading the field once into a local means a stopRecord that nulls mRecorder
				// between the check and the call cannot cause a null dereference.
				MediaRecorder recorder = mRecorder;
				if (recorder == null || !flag)
					break;
				int ratio;
				try {
					ratio = recorder.getMaxAmplitude();
				} catch (IllegalStateException e) {
					break;
				}
				if (ratio != 0) {
					// Converts the peak amplitude to 10·log10(ratio): 1000 gives 30, which is
					// below 32 and sends level 1; 100 gives 20 and sends level 0.
					int db = (int) (Math.log(ratio) * 10 / Math.log(10));
					if (db < 26) {
						mHandler.sendEmptyMessage(0);
					} else if (db < 32) {
						mHandler.sendEmptyMessage(1);
					} else if (db < 38) {
						mHandler.sendEmptyMessage(2);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				}
			}
		}
	}

	final void stopRecord(boolean sendFile) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mDecibelThread != null) {
			mDecibelThread.flag = false;
		}
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mRecorder.reset(); 
				mRecorder.release();
				mRecorder = null;
			}
		}
		// A recording shorter than one second is deleted, and if sending was requested a toast
		// reports that it was too short.
		long duration = System.currentTimeMillis() - mStartTime;
		if (sendFile && duration >= 1000) {
			Message			msg;
			msg  = new Message();
			// The path travels as the message object with what code 37, and the duration is stored
			// in ApplicationGlobal.RECORD_TIME; parentHandler must have been set through
			// setHandler before this point.
			msg.obj  = PATH_NAME;
			msg.what     = 37;
			ApplicationGlobal.RECORD_TIME = duration;
			parentHandler.sendMessage(msg);
		} else {
			if(sendFile){
				Toast.makeText(getContext(), "录音时间太短！", Toast.LENGTH_SHORT).show();
			}
			File f = new File(PATH_NAME);
			if (f.exists()) {
				f.delete();
			}
		}
		mHandler.sendEmptyMessage(NORMAL);
	}
	
	private void checkPosition(MotionEvent event) {
		if (inRageOfView(this, event)) {
			mHandler.sendEmptyMessage(PRESSED);
		} else {
			mHandler.sendEmptyMessage(CANCEL);
		}
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen rectangle; a point exactly on an
	 * edge counts as outside.
	 */
	private boolean inRageOfView(View view, MotionEvent ev) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getRawX() <= x || ev.getRawY() <= y
				|| ev.getRawX() >= (x + getWidth())
				|| ev.getRawY() >= (y + getHeight())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * When storage is mounted, uses the app's external cache directory on API 9 and later, or else
	 * a path under external storage; otherwise it uses the internal cache. The directory is
	 * created if it is missing.
	 */
	public static File getExternalCacheDir(Context context) {
        String CACHE_DIR = null;
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT > 8 && context.getExternalCacheDir() != null) {
                CACHE_DIR = context.getExternalCacheDir().getPath();
            }
            if (TextUtils.isEmpty(CACHE_DIR)) {
                CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/";
            }
        } else {
            CACHE_DIR = context.getCacheDir().getPath();
        }
        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
	
	public String getRecordPath(){
		
		return PATH_NAME;
	}
}
