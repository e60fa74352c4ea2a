package com.selmelin.cowork;

/**
 * 摄像头设备
 */
public class AxIMCameraDeviceInfo {

	/** 设备名，如 "Camera 1, Facing front, Orientation 270" */
	public String deviceUniqueName;

	public AxIMCameraDeviceInfo(String deviceUniqueName) {
		this.deviceUniqueName = deviceUniqueName;
	}
}
