package com.evvirio.vchat.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 从SharedPreferences("VideoConfig")读取视频引擎参数，没有保存的用默认值
 */
public class ConfigService {

	private static final String PREFS = "VideoConfig";

	public static ConfigEntity LoadConfig(Context context) {
		ConfigEntity e = new ConfigEntity();
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		e.configMode = sp.getInt("configMode", e.configMode);
		e.resolution_width = sp.getInt("resolution_width", e.resolution_width);
		e.resolution_height = sp.getInt("resolution_height", e.resolution_height);
		e.videoBitrate = sp.getInt("videoBitrate", e.videoBitrate);
		e.videoFps = sp.getInt("videoFps", e.videoFps);
		e.videoQuality = sp.getInt("videoQuality", e.videoQuality);
		e.videoPreset = sp.getInt("videoPreset", e.videoPreset);
		e.videoOverlay = sp.getInt("videoOverlay", e.videoOverlay);
		e.videorotatemode = sp.getInt("videorotatemode", e.videorotatemode);
		e.videoCapDriver = sp.getInt("videoCapDriver", e.videoCapDriver);
		e.fixcolordeviation = sp.getInt("fixcolordeviation", e.fixcolordeviation);
		e.videoShowGPURender = sp.getInt("videoShowGPURender", e.videoShowGPURender);
		e.videoAutoRotation = sp.getInt("videoAutoRotation", e.videoAutoRotation);
		e.enableP2P = sp.getInt("enableP2P", e.enableP2P);
		e.useARMv6Lib = sp.getInt("useARMv6Lib", e.useARMv6Lib);
		e.enableAEC = sp.getInt("enableAEC", e.enableAEC);
		e.useHWCodec = sp.getInt("useHWCodec", e.useHWCodec);
		e.videoShowDriver = sp.getInt("videoShowDriver", e.videoShowDriver);
		e.audioPlayDriver = sp.getInt("audioPlayDriver", e.audioPlayDriver);
		e.audioRecordDriver = sp.getInt("audioRecordDriver", e.audioRecordDriver);
		return e;
	}
}
