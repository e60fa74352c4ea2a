/*
 * Builds a descriptive name for every camera the device reports, in camera index order.
 */
package com.selmelin.cowork;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 枚举系统摄像头
 */
public class AxIMCameraDevice {

	/**
	 * @return AxIMCameraDeviceInfo列表
	 */
	public static List GetDeviceList() {
		List list = new ArrayList();
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			// Any facing other than front is labelled back, giving names such as Camera 0, Facing
			// back, Orientation 90.
			String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
			list.add(new AxIMCameraDeviceInfo("Camera " + i + ", Facing " + facing + ", Orientation " + info.orientation));
		}
		return list;
	}
}
