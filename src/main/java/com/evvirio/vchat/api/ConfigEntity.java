package com.evvirio.vchat.api;

/**
 * 视频引擎(AnyChat)参数
 */
public class ConfigEntity {

	/** 1: 使用下面的视频参数；0: 由服务器决定 */
	public int configMode = 0;
	public int resolution_width = 320;
	public int resolution_height = 240;
	public int videoBitrate = 150 * 1000;
	public int videoFps = 10;
	public int videoQuality = 3;
	public int videoPreset = 3;
	public int videoOverlay = 1;
	public int videorotatemode = 0;
	public int videoCapDriver = 3;
	public int fixcolordeviation = 0;
	public int videoShowGPURender = 0;
	public int videoAutoRotation = 1;
	public int enableP2P = 1;
	public int useARMv6Lib = 0;
	public int enableAEC = 1;
	public int useHWCodec = 0;
	public int videoShowDriver = 5;
	public int audioPlayDriver = 3;
	public int audioRecordDriver = 3;
}
