package com.evvirio.vchat.api;

import android.content.Context;
import android.view.ViewGroup;

import com.evvirio.vchat.bean.QueryAgentAudioRoomBean;
import com.selmelin.cowork.AxIMAndroidAPI;
import com.selmelin.cowork.AxIMMessageListener;

import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

public class QueueApi implements SendPacketManager.ResultPresence {
	AxIMAndroidAPI vchatEngine = null;

	SendPacketManager sendPacketManager;

	AxIMMessageListener listener;

	public boolean isConn = false;
	private String server;
	private int port;
	private BeanManager beanManager;
	String question_ex;
	String username;
	String customer_info;
	String work_group;
	String audio_server_domain;
	QueryAgentAudioRoomBean room_bean;
	String ip;
	List serverBeans;
	Thread mThread;

	private SelectCamera currentCamera = SelectCamera.front;

	private boolean inService;

	private ResultListener resultListener = new ResultListener(this);

	Runnable runnable = new QueueJoinRunnable(this);

	private ConnectionListener connectionListener;

	/**
	 * 基本构造方法
	 */
	public QueueApi(Context context) {
		connectionListener = new ConnectionLis(this);
		vchatEngine = new AxIMAndroidAPI(context);
	}

	public void Reset() {

	}

	/**
	 * 注册回调接口
	 */
	public void RegisterMessageListener(AxIMMessageListener msgListener) {
		listener = msgListener;
		vchatEngine.RegisterMessageListener(msgListener);
	}

	public String getUserId() {
		return sendPacketManager.getConnection().getStreamId();
	}

	public void UnRegisterMessageListener(AxIMMessageListener msgListener) {
		vchatEngine.UnRegisterMessageListener(msgListener);

	}

	// 开始客服
	public void StartAgent(String question_ex, String username, String info,
			String work_group, String audio_server_domain, ViewGroup remoteGroup) {
		this.question_ex = question_ex;
		this.username = username;
		this.customer_info = info.replace("&", "&amp;");
		this.work_group = work_group;
		this.audio_server_domain = audio_server_domain;

		sendPacketManager = SendPacketManager.getInstance(server, port);
		beanManager = BeanManager.getInstanceFor(sendPacketManager
				.getConnection());
		beanManager.setAgentResultLis(resultListener);
		beanManager.setQueueUpdateResultLis(resultListener);
		sendPacketManager.setTest(this);

		mThread = new Thread(runnable);
		mThread.start();
	}

	public List GetCameraDeviceList() {

		return vchatEngine.GetCameraDeviceList();
	}

	public List GetAgentaudioserverList() {
		return serverBeans;
	}

	public void SetCustomerInfo(String customer_info) {
		this.customer_info = customer_info;
		if (inService) {
			sendPacketManager.sendCustomerInfo(customer_info);
		}
	}

	public void ShowRemoteRenderer(ViewGroup remoteDisplay) {
		vchatEngine.ShowRemoteRenderer(remoteDisplay, true);
	}

	public QueryAgentAudioRoomBean getRoomBean() {
		return room_bean;
	}

	// 退出客服
	public void StopAgent() {

		inService = false;
		UnRegisterMessageListener(listener);
		if (mThread != null)
			mThread.interrupt();
		mThread = null;

		if (sendPacketManager != null
				&& sendPacketManager.getConnection() != null) {

			try {
				sendPacketManager.getConnection().removeConnectionListener(
						connectionListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

			vchatEngine.OnStateMessage(new JsonMessage(1016, "请求关闭连接",
					null).toJson(), 1016, 0);

			Presence presence = new Presence(Presence.Type.unavailable);
			try {
				sendPacketManager.getConnection().disconnect(presence);
				vchatEngine
						.OnStateMessage(new JsonMessage(1015, "连接关闭", null)
								.toJson(), 1015, 0);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}

			sendPacketManager.reset();

			if (beanManager != null)
				beanManager.reSet();
			beanManager = null;

		}

	}

	// 切换摄像头
	public void SetCamera(SelectCamera se) {
		currentCamera = se;
	}

	// 连接并查询服务器列表
	public synchronized void RequestAgentAudioServerList(String host, int port,
			final String showName) {

		inService = true;
		this.server = host;
		this.port = port;

		sendPacketManager = SendPacketManager.getInstance(host, port);

		sendPacketManager.getConnection().addConnectionListener(
				connectionListener);
		sendPacketManager.setEngineManager(vchatEngine);

		new Thread(new Runnable() {
			@Override
			public void run() {
				sendPacketManager.connect();

				if (isConn) {
					String userName = sendPacketManager.getConnection()
							.getStreamId();
					if (userName != null) {
						if (sendPacketManager.login(userName, "123\u0003100",
								showName)) {
							serverBeans = sendPacketManager.serchServerList("",
									"", "anychat", "anychat");
							vchatEngine.OnStateMessage(new JsonMessage(1012,
									"获取服务器列表", null).toJson(), 1012, 0);
						}

					}

				}
			}
		}).start();

	}

	public boolean isInService() {
		return inService;
	}

	@Override
	public void resultPresence(Presence.Type type) {
		if (type == Presence.Type.available) {

			synchronized (runnable) {
				runnable.notify();
			}

		} else if (type == Presence.Type.unavailable) {
			vchatEngine.OnStateMessage(new JsonMessage(1007, "服务端退出房间",
					null).toJson(), 1007, 0);
		}

	}

	public String getRoomId() {

		return sendPacketManager.getRoomID();
	}

	public SelectCamera getCurrentCamera() {
		return currentCamera;
	}

	public enum SelectCamera {
		front,
		back;
	}

}
