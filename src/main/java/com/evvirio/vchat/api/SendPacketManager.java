/*
 * Manages one XMPP connection for a customer client, from login through joining a support
 * workgroup queue to starting a video session with the agent who accepts. A static block registers
 * the parsers for the custom IQ and extension replies before any instance exists. Status goes to
 * the Android API as JSON messages with numeric codes. Calls must run in this order: getInstance,
 * then setEngineManager and setTest, then connect, login and joinQueue. invitationReceived sets
 * roomId and the JoinConference presence listener sets agentID; sendCustomerInfo and
 * connectMediaServer both rely on those two values.
 */
package com.evvirio.vchat.api;

import com.evvirio.vchat.bean.AgentAudioServerBean;
import com.evvirio.vchat.bean.CheckVersionBean;
import com.evvirio.vchat.bean.QueryAgentAudioRoomBean;
import com.evvirio.vchat.packet.AgentVideoWitness;
import com.evvirio.vchat.packet.AgentaudioServer;
import com.evvirio.vchat.packet.CheckVersion;
import com.evvirio.vchat.packet.CustomerInfo;
import com.evvirio.vchat.packet.NoAgentIQProvider;
import com.evvirio.vchat.packet.QueryAgentAudioChatRoom;
import com.evvirio.vchat.param.AgentAudioServerParam;
import com.evvirio.vchat.param.AgentVideoWitnessParam;
import com.evvirio.vchat.param.CheckVersionParam;
import com.evvirio.vchat.param.QueryAgentAudioRoomParam;
import com.selmelin.cowork.AxIMAndroidAPI;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.workgroup.WorkgroupInvitation;
import org.jivesoftware.smackx.workgroup.WorkgroupInvitationListener;
import org.jivesoftware.smackx.workgroup.packet.QueueUpdate;
import org.jivesoftware.smackx.workgroup.packet.SessionID;
import org.jivesoftware.smackx.workgroup.user.Workgroup;

/**
 * Implements the invitation listener so joinQueue can register this instance with the workgroup
 * and receive the agent's offer.
 */
public class SendPacketManager implements WorkgroupInvitationListener{

	private AbstractXMPPConnection connection;
	
	/**
	 * Shared instance kept by getInstance and cleared by reset.
	 */
	private static SendPacketManager sendPacketManager;
	
	ExpandForm form;
	
	/**
	 * Static so the static block can register it for join-queue IQs; setEngineManager later gives
	 * it the Android API for its reports.
	 */
	private static NoAgentIQProvider noAgentIQProvider = new NoAgentIQProvider();

	/**
	 * Timer and task are only cancelled when an invitation arrives; the null checks let that work
	 * when neither was ever scheduled.
	 */
	Timer timer;
	
	TimerTask timerTask;
	
	/**
	 * Resource part of the sender of the JoinConference presence, used to address chat messages to
	 * the agent.
	 */
	String agentID;

	/**
	 * Session ID of the latest workgroup invitation; null until one arrives.
	 */
	private String roomId;

	private AxIMAndroidAPI androidAPI;

	ResultPresence resultPresence;
	
	static{
		// Maps element name plus namespace to a parser, so replies arrive as the typed packets
		// that the casts after sendAndResult expect.
		ProviderManager.addExtensionProvider("queue-status", "http://jabber.org/protocol/workgroup", new QueueUpdate.Provider());
		ProviderManager.addExtensionProvider("session", "http://jivesoftware.com/protocol/workgroup", new SessionID.Provider());
		ProviderManager.addIQProvider("agentvideowitness-result", "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness", new AgentVideoWitness.Provider());
		ProviderManager.addIQProvider("agentaudioserver-list-request", "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agentaudioserver", new AgentaudioServer.Provider());
		ProviderManager.addIQProvider("checkVersion", "jabbe:iq:checkVersion", new CheckVersion.Provider());
		ProviderManager.addIQProvider("query", "http://selmelin.com.cn/xmpp/extend-protocol/agentaudioserver", new QueryAgentAudioChatRoom.Provider());
		ProviderManager.addIQProvider("join-queue", "http://jabber.org/protocol/workgroup", noAgentIQProvider);
	}
	
	/**
	 * Only builds the connection; nothing touches the network until connect is called.
	 */
	private SendPacketManager(String host,int port){
		initConnect(host, port);
	}
	public String getAgentID(){
		return agentID;
	}
	public String getRoomID(){
		return roomId;
	}
	private void initConnect(String host, int port) {
			// The service name equals the host, so later addresses built from getServiceName use
			// the host string; TLS is used only if the server offers it.
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setHost(host).setPort(port).setServiceName(host)
					.setDebuggerEnabled(false)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
					.build();
			connection = new XMPPTCPConnection(config);
	}
	/**
	 * Needs a prior successful connect and setEngineManager, since both outcomes report through
	 * androidAPI: code 1001 on success, 1002 with the exception message on failure.
	 */
	public boolean login(String userName, String password, String resource){
		try {
			connection.login(userName, password, resource);
			androidAPI.OnStateMessage(new JsonMessage(1001, "登陆成功", null).toJson(), 1001, 0);
			return true;
		} catch (SmackException e) {
			androidAPI.OnStateMessage(new JsonMessage(1002, "登陆失败", new Object[]{e.getMessage()}).toJson(), 1002, 0);
		} catch (IOException e) {
			e.printStackTrace();
			androidAPI.OnStateMessage(new JsonMessage(1002, "登陆失败", new Object[]{e.getMessage()}).toJson(), 1002, 0);
		} catch (XMPPException e) {
			e.printStackTrace();
			androidAPI.OnStateMessage(new JsonMessage(1002, "登陆失败", new Object[]{e.getMessage()}).toJson(), 1002, 0);
		}
		return false;
	}
	/**
	 * Any failure simply returns false; nothing is reported to the Android API here.
	 */
	public boolean connect(){
		try {
			connection.connect();
			return true;
		} catch (SmackException | IOException | XMPPException e) {
		}
		return false;
	}
	
	public void setTest(ResultPresence test) {
		this.resultPresence = test;
	}
	
	/**
	 * 单例--流程
	 */
	public static SendPacketManager getInstance(String host,int port){
		// The first call fixes host and port; later calls ignore their arguments until reset
		// clears the instance.
		if(sendPacketManager == null){
			sendPacketManager = new SendPacketManager(host,port);
		}
		return sendPacketManager;
	}

	public AbstractXMPPConnection getConnection() {
		return connection;
	}
	
	/**
	 * Only drops references, so the next getInstance builds a new manager and a new connection.
	 */
	public void reset(){
		connection = null;
		sendPacketManager = null;
	}
	/**
	 * 查询房间
	 */
	public QueryAgentAudioRoomBean serchServerRoom(String roomId,String serviceName){
		// The request carries both the invitation's session ID and the caller's roomId; if no
		// reply comes within the timeout, one more request is sent, and null is returned only if
		// that also goes unanswered.
		QueryAgentAudioRoomParam packetParam = new QueryAgentAudioRoomParam("default", this.roomId, "true", roomId, "true", 
				"customer/worker", "身份正面", "zhengmian", "2.1.0.0/1.0.3.0");
		QueryAgentAudioChatRoom chatRoom = new QueryAgentAudioChatRoom(packetParam);
		chatRoom.setTo(serviceName);
		QueryAgentAudioChatRoom result = (QueryAgentAudioChatRoom) sendAndResult(chatRoom);
		if(result == null){
			QueryAgentAudioRoomParam queryAndAddParam = new QueryAgentAudioRoomParam("default",this.roomId, "true", roomId, "true", 
					"customer/worker", "身份正面", "zhengmian", "2.1.0.0/1.0.3.0");
			QueryAgentAudioChatRoom audioChatRoom = new QueryAgentAudioChatRoom(queryAndAddParam);
			audioChatRoom.setTo(serviceName);
			result = (QueryAgentAudioChatRoom) sendAndResult(audioChatRoom);
			if(result == null) return null;
		}
		return result.getBean();
	}
	
	/**
	 * 检验版本号
	 */
	public CheckVersionBean checkVersion(){
		// The client version values are fixed here; null means the server did not reply in time.
		CheckVersionParam versionParam = new CheckVersionParam("1.0.4.2", "", "apex_android");
		CheckVersion checkVersion = new CheckVersion(versionParam);
		CheckVersion result = (CheckVersion) sendAndResult(checkVersion);
		if(result == null) return null;
		return result.getBean();
	}
	/**
	 * 连接视频服务器
	 */
	public void connectMediaServer(QueryAgentAudioRoomBean roomBean, AgentAudioServerBean serverBean) {
		// Does nothing without server details; otherwise reports code 1009 and sends the agent a
		// chat message naming the room, the server domain and the server name.
		if(serverBean == null){
			return;
		}
		androidAPI.OnStateMessage(new JsonMessage(1009, "视频连接初始化", null).toJson(), 1009, 0);
		TypedMessage mode = new TypedMessage();
		mode.setType(Message.Type.chat);
		mode.setTypeEx("agentvideowitness");
		mode.setTo(agentID + "@" + connection.getServiceName() + "/CoWork");
		final AgentVideoWitnessParam param = new AgentVideoWitnessParam(roomId, serverBean.getDomain(), serverBean.getServerName());
		mode.addExtension(new PacketExtension() {
			@Override
			public String getElementName() {
				return "agentvideowitness";
			}

			@Override
			public String getNamespace() {
				return "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness";
			}

			@Override
			public CharSequence toXML() {
				return param.toXML();
			}
		});
		send(mode);
	}
	/**
	 * Builds the queue form, submits it, then registers the invitation listener and a presence
	 * listener. Join errors are reported as 151, 152 or 153 under state 1005, and both listeners
	 * are still added afterwards.
	 */
	public void joinQueue(String question,String userID,final String customerInfo,String userName,String workgroupName) {
		if(connection == null){
			return;
		}
		form = new ExpandForm("submit");
		form.addDefaultField("userID",userID);
		form.addDefaultField("username",userName);
		form.addDefaultField("email", "");
		form.addDefaultField("IP Address", "");
		form.addDefaultField("workgroup", workgroupName);
		form.addDefaultField("Location", "");
		form.addDefaultField("referer", "");
		form.addDefaultField("question", "");
		form.addDefaultField("question_ex", question);
		form.addDefaultField("external-video-proxy", "anychat");
		form.addDefaultField("ignore", "9999@apex");
		XmlUtil.loadCustomerInfoToForm(customerInfo,form);
		// The customer info is parsed into form fields and also sent whole as its own field.
		form.addDefaultField("customerInfo", customerInfo);
		
		Workgroup workgroup = new Workgroup(workgroupName, connection);
		try {
			workgroup.joinQueue(form, userID);
		} catch (NoResponseException e) {
			androidAPI.OnStateMessage(new JsonMessage(151, "服务端未响应", null).toJson(), 1005, 0);
		} catch (XMPPErrorException e) {
			androidAPI.OnStateMessage(new JsonMessage(152, "xmpp异常", null).toJson(), 1005, 0);
		} catch (NotConnectedException e) {
			androidAPI.OnStateMessage(new JsonMessage(153, "出错，未连接到服务器", null).toJson(), 1005, 0);
		}
		//添加受理邀请监听器
		workgroup.addInvitationListener(this);
		
		if(connection != null){
			// The type filter lets only Presence stanzas reach processPacket, so the cast below
			// holds.
			connection.addPacketListener(new PacketListener() {
				
				@Override
				public void processPacket(Stanza packet) {
					Presence presence = (Presence) packet;
					if(presence.getPacketID() != null && presence.getPacketID().startsWith("JoinConference")){
						agentID = presence.getFrom().split("/")[1];
						// Customer info goes to the agent before the callback hears the presence
						// type.
						sendCustomerInfo(customerInfo);
						resultPresence.resultPresence(presence.getType());
					}
				}
			}, new PacketTypeFilter(Presence.class));
		}
	}
	/**
	 * Asks the server for audio/video servers matching the filters; reports 1013 and returns null
	 * when there is no reply or the list is empty.
	 */
	public List serchServerList(String area,String region,String agent,String num) {
		AgentAudioServerParam packetExtension = new AgentAudioServerParam(area , region, agent, num);
		AgentaudioServer agentaudioServer = new AgentaudioServer(packetExtension);
		agentaudioServer.setTo(connection.getServiceName());
		agentaudioServer.setFrom(connection.getUser());
		AgentaudioServer videoRoom = (AgentaudioServer) sendAndResult(agentaudioServer);
		if(videoRoom ==null || videoRoom.getAgentaudioServers().size() <= 0){
			androidAPI.OnStateMessage(new JsonMessage(1013, "获取服务器列表失败", null).toJson(), 1013, 0);
			return null;
		} else {
			return videoRoom.getAgentaudioServers();
		}
	}
	/**
	 * The static provider gets the API too, so join-queue replies can report state.
	 */
	public void setEngineManager(AxIMAndroidAPI androidAPI) {
		this.androidAPI = androidAPI;
		noAgentIQProvider.setEngineManager(androidAPI);
	}
	/**
	 * A dropped connection is only printed; callers get no sign that the send failed.
	 */
	private void send(Stanza packet){
		try {
			connection.sendPacket(packet);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}
	private Stanza sendAndResult(Stanza packet){
		// The collector is made before sending, so a fast reply is not missed.
		PacketCollector createPacketCollector = connection.createPacketCollector(new PacketIDFilter(packet.getPacketID()));
		try {
			connection.sendPacket(packet);
			// Waits up to the default reply timeout and returns null if no stanza with the same
			// packet ID arrives.
			return createPacketCollector.nextResult(SmackConfiguration.getDefaultPacketReplyTimeout());
		} catch (NotConnectedException e) {
			e.printStackTrace();
		} finally {
			// Cancelling in finally removes the collector whether the call returned a reply, timed
			// out or threw.
			createPacketCollector.cancel();
		}
		return null;
	}
	@Override
	public void invitationReceived(final WorkgroupInvitation invitation) {
		if(timer != null) 
			timer.cancel();
		if(timerTask != null)
			timerTask.cancel();
		// Stored first, so every message sent after this carries this session's room ID.
		roomId = invitation.getSessionID();
		invitation.getWorkgroupName();
		
		Presence presence = new Presence(Presence.Type.available);
		// The nickname is the local part of the user JID, e.g. "u1@host/res" gives "u1".
		presence.setTo(invitation.getGroupChatName() + "/" + connection.getUser().split("@")[0]);
		presence.setFrom(connection.getUser());
		
		presence.addExtension(new StreamIDPacketExtension() {
			@Override
			public CharSequence toXML() {
				StringBuilder sb = new StringBuilder();
				
				sb.append("<" + NAMESPACE + ">");
				String roomIdString = invitation.getGroupChatName();
				String[] roomIds = roomIdString.split("@");
				sb.append("<a:Options>");
				sb.append("<a:MaxHistoryMessages>");
				sb.append("<a:Receive>10</a:Receive>");
				sb.append("<a:Send>1</a:Send>");
				sb.append("</a:MaxHistoryMessages>");
				sb.append("<a:Password>null</a:Password>");
				sb.append("<a:RoomID>" + roomIdString + "</a:RoomID>");
				sb.append("<a:ServerName>" + roomIds[0] + "</a:ServerName>");
				sb.append("</a:Options>");
				sb.append("<a:UserName>" + connection.getUser().split("@")[0] + "</a:UserName>");
				sb.append("</" + NAMESPACE + ">");
				return sb;
			}
		});
		send(presence);
	}
	/**
	 * Uses the current agentID and roomId, so it is meaningful only after the invitation and the
	 * JoinConference presence have both been handled.
	 */
	public void sendCustomerInfo(String customerInfo) {
		TypedMessage message = new TypedMessage();
		message.setTo(agentID +"@" + connection.getServiceName() + "/CoWork");
		message.setTypeEx("agentvideowitness");
		message.setType(Message.Type.chat);
		
		CustomerInfo info = new CustomerInfo();
		
		info.setCustomerInfo(customerInfo);
		info.setRoomId(roomId);
		
		message.addExtension(info);
		send(message);
	}

	/**
	 * 座席进入房间的出席结果
	 */
	public interface ResultPresence {
		void resultPresence(Presence.Type type);
	}
}
