/*
 * Contract for an agent video service. It covers starting and stopping a session, camera and
 * capture format choice, showing the remote picture, and listener registration for status
 * messages.
 */
package com.selmelin.cowork;

import android.view.ViewGroup;

import java.util.List;

import org.webrtc.videoengine.CaptureCapabilityAndroid;

/**
 * 视频服务接口
 */
public interface AxIMAndroidAPIInterface {

	int StartAgent(String server, int port, String question, String username, String userid, String customer_info, String work_group, String audio_server_domain, String rotate, ViewGroup view_group);

	int GetAgentaudioserverList(String server, int port, String userid);

	int SetCustomerInfo(String customer_info);

	int StopAgent();

	int ShowRemoteRenderer(ViewGroup remote_renderer_holder, boolean show);

	boolean IsInService();

	List GetCameraDeviceList();

	void SetCameraDeviceName(String camera_name);

	int SetCaptureCapability(CaptureCapabilityAndroid capability, boolean preferFrontCamera);

	CaptureCapabilityAndroid[] GetCaptureCapabilities();

	boolean Reset();

	/**
	 * Registered listeners receive their messages through AxIMMessageListener.HandleMessage.
	 */
	int RegisterMessageListener(AxIMMessageListener listener);

	int UnRegisterMessageListener(AxIMMessageListener listener);
}
