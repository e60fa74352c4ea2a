/*
 * Wraps a native agent video library for Android. The constructor loads and initializes the native
 * side. Each public call then stores its arguments in fields, manages the SurfaceViews placed in
 * caller-supplied ViewGroups, and forwards to a matching native method. Starting a session,
 * fetching the audio server list and setting customer info run on new background threads and
 * return 0 at once. Stop, render, query and reset run on the caller's thread. Status comes back
 * through OnStateMessage, which notifies every registered listener and passes selected codes to a
 * Handler.
 */
package com.selmelin.cowork;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.videoengine.CaptureCapabilityAndroid;
import org.webrtc.videoengine.ViERenderer;

/**
 * Android直播接口类.
 * 功能：登录与管理视频服务
 */
public class AxIMAndroidAPI implements AxIMAndroidAPIInterface {
	static private final String TAG = "COWORK";
	
	private Context context_ = null;
	private ViewGroup view_group_ = null;
	private ViewGroup remote_renderer_holder_ = null;
	private SurfaceView remote_renderer_ = null;

	/**
	 * Defaults only: StartAgent overwrites all three, except that work_group_ keeps its current
	 * value when the new work group is null or empty.
	 */
	String server_ = "203.0.113.10";
	int port_ = 3200;
	String work_group_ = "openaccount_1@workgroup.example";
	
	private Handler handler_ = null;	
	/**
	 * Raw list guarded by this object's lock; it is created on the first registration, so it stays
	 * null until then.
	 */
	private ArrayList message_listeners_ = null; // AxIMMessageListener
		
	/**
	 * 创建一个新的AxIMAndroidAPI实例.
	 */
	public AxIMAndroidAPI(Context context) {
		Log.d(TAG, "Loading axim API......");
	    // The library must be loaded before any native method is called, including the jNativeInit
	    // call just below.
	    System.loadLibrary("cowork");

	    Log.d(TAG, "Calling native init...");
	    // A failed init throws, so the caller never receives an instance whose native side is
	    // uninitialized.
	    if (!jNativeInit(context)) {
	    	Log.e(TAG, "Native init failed");
	    	throw new RuntimeException("Native init failed");
	    }
	    else {
	    	Log.d(TAG, "Native init successful");
	    }

	    context_ = context;
		
		// 在UI主线程中创建Handler
		handler_ = new Handler() {
			
		    @Override
			public void handleMessage(Message msg){
			}
		};
	}


	////////////////////////////////////////////////////////////////////////////
	// 视频相关成员函数
	String camera_name_ = "";
	String question_ex_ = "";
	String username_ = "";
	String customer_info_ = "";
	String audio_server_domain_ = "";
	String userid_ = "guest";
	String rotate_ = "0";
	
	/**
	 * 开始坐席服务.
	 * @param server 服务器IP地址
	 * @param port 服务器端口
	 * @param question 咨询问题
	 * @param username 对方名称
	 * @param userid 用户ID
	 * @param customer_info 客户信息
	 * @param work_group 工作组ID，为空时保留当前工作组
	 * @param audio_server_domain 视频服务器域名
	 * @param rotate 旋转角度
	 * @param view_group 视频容器ViewGroup，视频对象会添加到此视频容器内
	 * @return 始终为0
	 */
	@Override
	public int StartAgent(final String server, final int port, final String question, final String username, final String userid, final String customer_info, final String work_group, final String audio_server_domain, final String rotate, final ViewGroup view_group) {		
		Log.d(TAG, "Start Agent......");
		// Tears down any previous session first; it must run before view_group_ is set, because
		// StopAgent clears view_group_ to null.
		this.StopAgent();
		
		view_group_ = view_group;
		server_ = server;
		port_ = port;		
		question_ex_ = question;
		username_ = username;
		if (work_group != null && work_group.length() > 0) work_group_ = work_group;
		customer_info_ = customer_info;
		userid_ = userid;
		audio_server_domain_ = audio_server_domain;		
        rotate_ = rotate;
		
		// Empties the container so the new local preview SurfaceView is its only child.
		view_group_.removeAllViews();
		SurfaceView sv = org.webrtc.videoengine.ViERenderer.CreateLocalRenderer(context_);
		view_group_.addView(sv);
		
		//以线程方式调用native层开始坐席服务
		new Thread(new Runnable() {
			public void run() {		
				// The native result is discarded; StartAgent returns 0 whether or not the native
				// start succeeds.
				jStartAgent(server, port, question, username, userid, customer_info, work_group, audio_server_domain, rotate);
			}
		}).start();
		
		return 0;	
	}
	
	/**
	 * 获得坐席音频服务器列表.
	 * @param server 服务器IP地址
	 * @param port 服务器端口
	 * @param userid 用户ID
	 * @return 始终为0
	 */
	@Override
	public int GetAgentaudioserverList(final String server, final int port, final String userid) {		
		Log.d(TAG, "GetAgentaudioserverList......");
		// Fetching the list also stops any running agent session and clears its views.
		this.StopAgent();
		
		server_ = server;
		port_ = port;
		userid_ = userid;
				
		//以线程方式调用native层获取音频服务器列表
		new Thread(new Runnable() {
			public void run() {		
				// The thread passes this call's parameters, so each request keeps its own values.
				jGetAgentaudioserverList(server, port, userid);
			}
		}).start();
		
		return 0;	
	}
	
	/**
	 * 设置客户信息.
	 * @param customer_info 客户信息
	 * @return 始终为0
	 */
	@Override
	public int SetCustomerInfo(final String customer_info) {		
		customer_info_ = customer_info;
		
		//以线程方式调用native层设置客户信息
		new Thread(new Runnable() {
			public void run() {		
				// Reads the field rather than the parameter, so another SetCustomerInfo call made
				// before this thread runs changes the value sent.
				jSetCustomerInfo(customer_info_);
			}
		}).start();
		
		return 0;	
	}
	
	/**
	 * 停止视频服务.
	 * @return native层的返回值
	 */
	@Override
	public int StopAgent(){
		Log.d(TAG, "Stop Agent......");
		
		// The remote renderer is hidden while view_group_ is still set, since hiding without a
		// holder removes the view from view_group_.
		if (remote_renderer_ != null) {
			ShowRemoteRenderer(null, false);
			remote_renderer_ = null;
		}
		
		int result = jStopAgent();
		// Once view_group_ is null, ShowRemoteRenderer with a null holder needs a new StartAgent
		// first, because it adds the remote view to view_group_.
		if (view_group_ != null) {
			view_group_.removeAllViews();
			view_group_ = null;
		}
		
		if (remote_renderer_holder_ != null) {
			remote_renderer_holder_.removeAllViews();
			remote_renderer_holder_ = null;
		}
		
		return result;
	}
		
	
	/**
	 * 显示远端渲染图像.
	 * @param remote_renderer_holder 视频容器ViewGroup，对方图像视频对象会添加到此视频容器内；为null时添加到本地视频容器
	 * @param show 显示标记: true表示显示, false表示不显示
	 * @return native层的返回值，未调用时为0
	 */
	@Override
	public int ShowRemoteRenderer(ViewGroup remote_renderer_holder, boolean show){
		Log.d(TAG, "Show Remote Renderer......");
		if(show == true) {
			// Only one remote SurfaceView exists at a time; an existing one is hidden and removed
			// before a new one is created.
			if (remote_renderer_ != null) {
				//已存在渲染图像
				ShowRemoteRenderer(null, false);
			}
			
			remote_renderer_holder_ = remote_renderer_holder;
			remote_renderer_ = org.webrtc.videoengine.ViERenderer.CreateRenderer(context_, false);	
			// With a null holder, the remote view is added next to the local preview inside
			// view_group_.
			if (remote_renderer_holder_ != null) {
				remote_renderer_holder_.addView(remote_renderer_);
			}else{
				view_group_.addView(remote_renderer_);
			}
			
			return jShowRemoteRenderer(remote_renderer_, true);
		}
		else {
			// 隐藏远端渲染图像
			int result = 0;
			// The native hide call is made only when a renderer exists; otherwise the method
			// returns 0.
			if (remote_renderer_ != null) {
				result = jShowRemoteRenderer(null, false);
			}
			
			// With a holder, every child of the holder is removed. Without one, only the remote
			// view is removed, so the local preview stays in view_group_.
			if (remote_renderer_holder_ != null) {
				remote_renderer_holder_.removeAllViews();
			}else{
				if (remote_renderer_ != null) {
					view_group_.removeView(remote_renderer_);
				}
			}
			
			remote_renderer_ = null;
			remote_renderer_holder_ = null;
			
			return result;
		}
	}

	
	/**
	 * 是否正在直播服务中.
	 * @return 正在直播服务为TRUE, 否则为FALSE
	 */
	@Override
	public boolean IsInService(){
		return jIsInService();
	}
	
	/**
	 * 获得系统摄像头设备列表.
	 * @return 摄像头列表：List结构
	 */
	@Override
	public List GetCameraDeviceList(){
		// Served by AxIMCameraDevice in Java, not by the native layer.
		return AxIMCameraDevice.GetDeviceList();
	}
	
	@Override
	public void SetCameraDeviceName(String camera_name) {
		camera_name_ = camera_name;
	}
	
	/**
	 * 设置视频采集能力.
	 * @param capability 采集能力（分辨率、帧数等）
	 * @param preferFrontCamera 前置摄像头标记
	 * @return native层的返回值
	 */
	@Override
	public int SetCaptureCapability(CaptureCapabilityAndroid capability, boolean preferFrontCamera) {
		return jSetCaptureCapability(capability, preferFrontCamera);
	}
	
	@Override
	public CaptureCapabilityAndroid[] GetCaptureCapabilities(){
		return jGetCaptureCapabilities();
	}
	
	/**
	 * 重置视频服务.
	 * 注意：当前正在服务中，请先关闭当前服务。
	 * @return 已执行重置为true，正在服务中为false
	 */
	@Override
	public boolean Reset(){
		// Reset is refused while a session runs. Otherwise it returns true whatever jReset
		// reports.
		if (IsInService()) {
			Log.d(TAG, "AxIMAndroidAPI.Reset Warning: 当前正在服务中，请先关闭当前服务。");
			return false;
		}
		
		jReset();
		return true;
	}
	
	
	
	////////////////////////////////////////////////////////////////////////
	// 基础接口实现
	/**
	 * 接收状态信息的函数.
	 * 内部函数，用于响应消息侦听接口.
	 * 【本函数将被Call back调用执行】.
	 * @param msg  接收到的消息
	 * @param code 消息码
	 * @param sub_code 子消息码
	 */ 
	public void OnStateMessage(String msg, int code, int sub_code) {		
		// The list is copied under the lock, and listeners are called outside it. A listener can
		// therefore register or unregister during a callback without disturbing this loop.
		Object[] listeners = null;
		synchronized (this) {
			if (message_listeners_ != null) listeners = message_listeners_.toArray();
		}
		if (listeners != null) {
			// 如果有侦听器，则通知消息侦听器
			
			for (int i=0; i<listeners.length; i++) {
				((AxIMMessageListener) listeners[i]).HandleMessage(msg, code, sub_code);
			}			
		}
		
		// Matching codes are posted as the message 'what' to handler_, so they are delivered on
		// the Handler's thread rather than the calling thread.
		if (code == 669 || //请求关闭视频
			code == 662 || //当前无座席，要求离开请求队列同时关闭视频
			code == 664 || //加入座席请求队列失败，可能当前无座席或工作组不存在
			code == 8 || //请求关闭视频
			code == 3) {
			handler_.sendEmptyMessage(code);
		}
	}
	

	/////////////////////////////////////////////////////////////////////////
	// Register message listener to receive message from other clients.
	/**
	 * 注册消息侦听器.
	 * @param listener 消息侦听器
	 * @return 返回当前总共的监听器数目
	 */
	@Override
	public synchronized int RegisterMessageListener(AxIMMessageListener listener) { 
		// Duplicates are kept: registering the same listener twice returns 2, and that listener is
		// then notified twice per message.
		if (message_listeners_ == null) message_listeners_ = new ArrayList();
		message_listeners_.add(listener);
		return message_listeners_.size();
	}
	
	/**
	 * 取消消息侦听器.
	 * @param listener 消息侦听器
	 * @return 当前总共的监听器数目。失败则返回-1
	 */
	@Override
	public synchronized int UnRegisterMessageListener(AxIMMessageListener listener) {
		// Returns -1 only if nothing was ever registered. remove drops one occurrence, and an
		// unknown listener leaves the count unchanged.
		if (message_listeners_ == null) { return -1; }
		message_listeners_.remove(listener);
		return message_listeners_.size();
	}	
		
	
	/*
	 * 内部native接口
	 */
	private native boolean jNativeInit(Context context);
	
	final native int jStartAgent(String server, int port, String question, String username, String userid, String customer_info, String work_group, String audio_server_domain, String rotate);
	
	final native int jGetAgentaudioserverList(String server, int port, String userid);
	
	final native int jSetCustomerInfo(String customer_info);
	
	private native int jStopAgent();
	
	private native int jShowRemoteRenderer(SurfaceView remote_surface, boolean show);
	
	private native boolean jIsInService();
	
	private native boolean jReset();
	
	private native CaptureCapabilityAndroid[] jGetCaptureCapabilities();
	
	private native int jSetCaptureCapability(CaptureCapabilityAndroid capability, boolean preferFrontCamera);
	
	final native int jSetCameraDeviceName(String camera_name);
	
}
