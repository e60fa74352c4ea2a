/*
 * Wraps one Android MediaPlayer as a process-wide singleton that streams a URL for a meeting id
 * and reports to one PlayerListener. playUrl resets the player and prepares it asynchronously, and
 * onPrepared records the duration and applies any pending start fraction. Playback begins only
 * when start is called, which also posts the first progress tick for PlayerHandler, which re-posts
 * every 500 ms. Positions are fractions of the duration, and a fraction of 1 or more counts as
 * finished. Pause, completion, errors and phone-call changes clear the started flag, which ends
 * the tick chain.
 */
package com.landavan.android.simple.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.layout.teleconference.fmradio.FloatWindow;
import com.landavan.android.simple.tool.Logger;

@SuppressLint({"HandlerLeak"})
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	// Read directly by CallStateListener, so it stays null until getInstance first runs.
	static AudioPlayer instance;

	// Together with currentMeetingId, decides whether playUrl reuses the loaded source.
	public static String currentUrl = "";
	// Both are written by PlayerHandler on each tick.
	public static double currentProgress = 0;
	public static int currentPosition = 0;

	private String currentMeetingId = "";
	private String title = "";
	private String extraInfo = "";

	// Fraction of the duration to seek to once prepared: -1 means no seek, and 1 or more means
	// already finished.
	private double startPosition = -1;
	private boolean reuseFlag = false;
	private boolean prepared = false;

	// Cached length in milliseconds, refreshed in onPrepared and on each tick; seekToProgress
	// multiplies by it.
	int duration = 0;

	int progressIntervalMs = 500;

	// Gates PlayerHandler: a tick that finds it false stops without re-posting.
	boolean started = false;

	PlayerListener listener = null;
	Handler progressHandler = new PlayerHandler(this);

	MediaPlayer player;

	public AudioPlayer() {

		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		} catch (Exception e) {
			// Construction failures are only logged, not rethrown.
			Logger.error("MediaPlayTool", "MediaPlayTool error " + Logger.getStackTrace(e));
		}
	}


	// On the first call a current activity must exist, because the call-state listener is
	// registered through it.
	public synchronized static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
			// 监听来电和去电
			CallStateListener callStateListener = new CallStateListener();
			TelephonyManager myManager = (TelephonyManager) AppController.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			myManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		return instance;
	}

	public void setListener(PlayerListener listener, boolean smallWindowEnable) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}

	public void playWithTitle(String url, String meetingId, String title, String extraInfo) {
		this.title = title;
		this.extraInfo = extraInfo;

		playUrl(url, meetingId, extraInfo, -1);
	}

	public void playUrl(String url, String meetingId, String extraInfo, double startPosition) {
		this.extraInfo = extraInfo;
		// An empty URL or no network is reported to the listener (when one is set) and leaves the
		// player untouched.
		if (QuoteUtils.isEmptyString(url)) {
			if (listener != null) {
				listener.onError(-3000);
				Logger.error("MediaPlayTool", "playOnlineUrl ERROR_URL_EMPTY ");
			}
			return;
		}

		if (!NetworkUtil.isNetworkAvailable(AppController.currentActivity)) {
			if (listener != null) {
				listener.onError(-2000);
				Logger.error("MediaPlayTool", "playOnlineUrl ERROR_NO_NETWORK ");
			}
			return;
		}

		// Same URL and meeting id: the source is kept rather than reset.
		if (currentUrl.equals(url) && currentMeetingId != null && currentMeetingId.equals(meetingId)) {
			Logger.warn("MediaPlayTool", "playOnlineUrl url&meetingid is same, return");
			if (!isPlaying()) {
				// A start fraction of 1 or more reports completion instead of playing.
				if (startPosition >= 1) {
					stopTracking();
					if (listener != null) {
						listener.onPlaybackCompleted();
					}
					return;
				}
				// For example 0.5 seeks to half the cached duration, then starts; a negative
				// fraction resumes only once prepared.
				if (startPosition >= 0) {
					seekToProgress(startPosition);
					start();
				} else if (prepared) {
					start();
				}
			} else {
				// Already playing, so this only posts another progress tick.
				start();
			}
			reuseFlag = true;
			return;
		}

		this.startPosition = startPosition;
		try {
			player.reset();

			// For example 1.0 reports completion without loading, yet still records the URL, so a
			// repeat request takes the reuse path.
			if (this.startPosition >= 1) {
				if (listener != null) {
					listener.onPlaybackCompleted();
				}
				currentUrl = url;
				currentMeetingId = meetingId;
				stopTracking();

				return;
			}

			prepared = false;
			player.setDataSource(url);
			player.prepareAsync();

			// Recorded only after setDataSource succeeds; an exception leaves the previous URL and
			// meeting id in place.
			currentUrl = url;
			currentMeetingId = meetingId;
			reuseFlag = false;
			Logger.debug("MediaPlayTool", "playOnlineUrl url = " + url);
		} catch (Exception e) {
			Logger.error("MediaPlayTool", "playOnlineUrl error " + Logger.getStackTrace(e));
		}
	}

	public void seekToProgress(double progress) {
		Logger.debug("MediaPlayTool", "seekTo progress = " + progress);
		// Clamped below the end; for example a duration of 200000 ms and a progress of 1.0 seek to
		// 199800 ms.
		if (progress > 0.999) {
			progress = 0.999;
		}

		player.seekTo((int) (duration * progress));
	}

	public void pause() {
		Logger.debug("MediaPlayTool", "pause");
		stopTracking();

		started = false;
		player.pause();

		if (FloatWindow.peekInstance() != null) {
			FloatWindow.peekInstance().dismiss();
		}
	}

	public void start() {
		Logger.debug("MediaPlayTool", "start");

		// The first tick arrives 500 ms later; PlayerHandler keeps the chain going while playing.
		started = true;
		progressHandler.sendEmptyMessageDelayed(0, progressIntervalMs);

		if (!isPlaying()) {
			player.start();
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		Logger.debug("MediaPlayTool", "get isPlaying = " + player.isPlaying());

		return player.isPlaying();
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	// Reads the live value from the player, unlike the cached duration field.
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		Logger.debug("MediaPlayTool", "MediaPlayTool onPrepared");
		prepared = true;
		duration = player.getDuration();

		// Only a positive fraction seeks; playback does not start here.
		if (startPosition > 0) {
			seekToProgress(startPosition);
		}

		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.debug("MediaPlayTool", "onCompletion currPos = " + player.getCurrentPosition() + " total = " + duration);
		stopTracking();

		if (FloatWindow.peekInstance() != null) {
			FloatWindow.peekInstance().dismiss();
		}

		if (listener != null) {
			// started is cleared only when a listener is set.
			started = false;

			// Within 2% of the end counts as finished; for example, with a duration of 100000, a
			// position of 99000 completes and 50000 is reported as interrupted.
			double tolerance = duration * 0.02;
			if (Math.abs(duration - player.getCurrentPosition()) < tolerance) {
				listener.onPlaybackCompleted();
			} else {
				listener.onInterrupted(player.getCurrentPosition());
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
		Logger.error("MediaPlayTool", "onError what = " + i + " extra = " + i2);
		started = false;
		stopTracking();

		if (listener != null) {
			listener.onError(i);
		}

		// Returning false marks the error as unhandled, so MediaPlayer goes on to call
		// onCompletion.
		return false;
	}

	private void stopTracking() {
		NotifyUtil.cancelNotify();
	}

}
