// Replacement for the video-witness queue's XMPP server that com.evvirio.vchat (QueueApi, SendPacketManager)
// talks to: a small working responder written for this project (plain TCP, no TLS, SASL PLAIN), keeping the
// workgroup queues, their agents and the witness sessions. No media: AnyChat stays a stand-in.
package stubs.xmppserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频见证排队替代服务器：
 * <ul>
 * <li>登录：用户名是流标识，密码是应用的固定密码，资源任意（应用用 androidagent）</li>
 * <li>视频服务器列表 agentaudioserver-list-request</li>
 * <li>工作组排队（XEP-0142）join-queue，排队位置与预计时间由 queue-status 消息推送</li>
 * <li>空闲坐席在用户排到队首一个轮次后接走他：发出房间邀请（带 session 标识）；用户进房间时
 * 答以 id 以 JoinConference 开头的坐席出席</li>
 * <li>房间查询 query：给出所选视频服务器的地址、端口与呼叫号</li>
 * <li>客户信息 customerInfo 与见证请求 agentvideowitness 消息：一个轮次后坐席回 agentvideowitness-result，
 * 收到了客户信息且视频服务器与查询时一致为通过，否则带原因</li>
 * </ul>
 *
 * 独立运行：java stubs.xmppserver.XmppServer [端口，默认5222]
 */
public class XmppServer {

  /**
   * 应用登录时的固定密码
   */
  static final String PASSWORD = "123\u0003100";

  static final String AUDIO_LIST_NS = "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agentaudioserver";
  static final String ROOM_NS = "http://selmelin.com.cn/xmpp/extend-protocol/agentaudioserver";
  static final String WITNESS_NS = "http://selmelin.com.cn/xmpp/extend-protocol/fastpath/agent-video-witness";
  static final String WORKGROUP_NS = "http://jabber.org/protocol/workgroup";
  static final String JIVE_WORKGROUP_NS = "http://jivesoftware.com/protocol/workgroup";
  static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

  /**
   * 视频服务器：域名、名称（运营商与类型）、地址、端口
   */
  static class AudioServer {
    final String domain;
    final String name;
    final String ip;
    final int serverPort;
    final int dataPort;

    AudioServer(String domain, String name, String ip, int serverPort, int dataPort) {
      this.domain = domain;
      this.name = name;
      this.ip = ip;
      this.serverPort = serverPort;
      this.dataPort = dataPort;
    }
  }

  /**
   * 队列中的一项；client 为 null 的是已在排队、不在本机连接上的用户
   */
  static class Entry {
    final XmppClient client;
    final String userId;
    final Map fields;

    Entry(XmppClient client, String userId, Map fields) {
      this.client = client;
      this.userId = userId;
      this.fields = fields;
    }
  }

  /**
   * 一次坐席服务（一个房间）
   */
  static class Session {
    final String id;
    final String room;
    final String agent;
    final XmppClient client;
    boolean joined;
    boolean customerInfo;
    String mediaDomain;
    String callId;

    Session(String id, String room, String agent, XmppClient client) {
      this.id = id;
      this.room = room;
      this.agent = agent;
      this.client = client;
    }
  }

  /**
   * 工作组：等待队列与坐席（坐席名 -> 正在服务的会话，空闲为 null）
   */
  static class Workgroup {
    final String jid;
    final LinkedList queue = new LinkedList();
    final Map agents = new HashMap();
    long headSince;

    Workgroup(String jid, int agentCount) {
      this.jid = jid;
      for (int i = 1; i <= agentCount; i++) {
        agents.put("agent" + i, null);
      }
    }

    String freeAgent() {
      for (Iterator it = agents.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        if (e.getValue() == null) {
          return (String) e.getKey();
        }
      }
      return null;
    }
  }

  private ServerSocket serverSocket;
  private Timer timer;
  private volatile boolean running;
  private final ArrayList clients = new ArrayList();
  private final ArrayList servers = new ArrayList();
  private final Map workgroups = new HashMap();
  private final Map sessions = new HashMap();
  private int agentsPerGroup = 1;
  private long turnMillis = 2000;
  private int seq;

  public XmppServer() {

    servers.add(new AudioServer("anychat-dx", "anychat电信", "127.0.0.1", 8906, 8907));
    servers.add(new AudioServer("anychat-lt", "anychat联通", "127.0.0.1", 8916, 8917));
    servers.add(new AudioServer("anychat-yd", "anychat移动", "127.0.0.1", 8926, 8927));
  }

  public static void main(String[] args) throws Exception {

    XmppServer server = new XmppServer();
    int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
    System.out.println("XmppServer listening on 127.0.0.1:" + port);
    Object lock = new Object();
    synchronized (lock) {
      lock.wait();
    }
  }

  /**
   * 在 127.0.0.1 上启动
   *
   * @param port 端口，0 为任一空闲端口
   * @return 实际端口
   */
  public synchronized int start(int port) throws IOException {

    serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    running = true;
    Thread accept = new Thread("xmppserver-accept") {
      public void run() {
        acceptLoop();
      }
    };
    accept.setDaemon(true);
    accept.start();
    timer = new Timer("xmppserver-agents", true);
    timer.schedule(new TimerTask() {
      public void run() {
        routeAll();
      }
    }, 100, 100);
    return serverSocket.getLocalPort();
  }

  /**
   * 停止服务并断开全部连接
   */
  public synchronized void stop() {

    running = false;
    if (timer != null) {
      timer.cancel();
    }
    try {
      if (serverSocket != null) {
        serverSocket.close();
      }
    } catch (IOException e) {
      // ignore
    }
    ArrayList all;
    synchronized (clients) {
      all = new ArrayList(clients);
    }
    for (int i = 0; i < all.size(); i++) {
      ((XmppClient) all.get(i)).close();
    }
  }

  /**
   * 一个轮次（毫秒）：用户在队首等这么久后被空闲坐席接走，坐席看完视频这么久后给出结果
   */
  public void setTurnMillis(long millis) {

    turnMillis = millis;
  }

  /**
   * 每个工作组的坐席数（新建的工作组生效），0 时加入队列答"当前无坐席"
   */
  public void setAgents(int count) {

    agentsPerGroup = count;
  }

  /**
   * 工作组里已有一位不在本机连接上的用户在排队（排在之后加入的用户前面）
   */
  public synchronized void addWaiting(String workgroupJid, String userId) {

    Workgroup group = workgroup(workgroupJid);
    if (group.queue.isEmpty()) {
      group.headSince = System.currentTimeMillis();
    }
    group.queue.add(new Entry(null, userId, new HashMap()));
  }

  /**
   * 工作组里排队的用户标识，按位置
   */
  public synchronized List waiting(String workgroupJid) {

    List ids = new ArrayList();
    Workgroup group = (Workgroup) workgroups.get(workgroupJid);
    for (int i = 0; group != null && i < group.queue.size(); i++) {
      ids.add(((Entry) group.queue.get(i)).userId);
    }
    return ids;
  }

  private void acceptLoop() {

    while (running) {
      try {
        Socket socket = serverSocket.accept();
        XmppClient client;
        synchronized (this) {
          seq++;
          client = new XmppClient(this, socket, "u" + Long.toString(System.currentTimeMillis(), 36) + seq);
        }
        synchronized (clients) {
          clients.add(client);
        }
        Thread t = new Thread(client, "xmppserver-" + client.streamId);
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        // 关闭时退出
      }
    }
  }

  private Workgroup workgroup(String jid) {

    Workgroup group = (Workgroup) workgroups.get(jid);
    if (group == null) {
      group = new Workgroup(jid, agentsPerGroup);
      workgroups.put(jid, group);
    }
    return group;
  }

  private AudioServer audioServer(String domain) {

    for (int i = 0; i < servers.size(); i++) {
      AudioServer s = (AudioServer) servers.get(i);
      if (s.domain.equals(domain)) {
        return s;
      }
    }
    return null;
  }

  private static String bare(String jid) {

    if (jid == null) {
      return "";
    }
    int slash = jid.indexOf('/');
    return slash < 0 ? jid : jid.substring(0, slash);
  }

  private static String local(String jid) {

    String b = bare(jid);
    int at = b.indexOf('@');
    return at < 0 ? b : b.substring(0, at);
  }

  /**
   * 登录后收到的一个节
   */
  synchronized void stanza(XmppClient client, Node node) {

    if ("iq".equals(node.name)) {
      iq(client, node);
    } else if ("presence".equals(node.name)) {
      presence(client, node);
    } else if ("message".equals(node.name) && "agentvideowitness".equals(node.attr("typeex"))) {
      witnessMessage(client, node);
    }
  }

  private void iq(XmppClient client, Node iq) {

    String type = iq.attr("type");
    Node q = iq.first();
    if (!"get".equals(type) && !"set".equals(type)) {
      return;
    }
    if (q != null && "agentaudioserver-list-request".equals(q.name) && AUDIO_LIST_NS.equals(q.ns())) {
      StringBuilder sb = new StringBuilder("<agentaudioserver-list-request xmlns='" + AUDIO_LIST_NS + "'>");
      for (int i = 0; i < servers.size(); i++) {
        AudioServer s = (AudioServer) servers.get(i);
        sb.append("<agentaudioserver domain='").append(Node.esc(s.domain)).append("' name='").append(Node.esc(s.name))
            .append("'><ip>").append(s.ip).append("</ip></agentaudioserver>");
      }
      result(client, iq, sb.append("</agentaudioserver-list-request>").toString());
    } else if (q != null && "join-queue".equals(q.name) && WORKGROUP_NS.equals(q.ns())) {
      joinQueue(client, iq, q);
    } else if (q != null && "query".equals(q.name) && ROOM_NS.equals(q.ns())) {
      queryRoom(client, iq, q);
    } else if (q != null && "ping".equals(q.name) && "urn:xmpp:ping".equals(q.ns())) {
      result(client, iq, "");
    } else if (q != null && "query".equals(q.name) && "jabber:iq:roster".equals(q.ns()) && "get".equals(type)) {
      // 不保存名册：空名册
      result(client, iq, "<query xmlns='jabber:iq:roster'/>");
    } else {
      error(client, iq, "cancel", "service-unavailable");
    }
  }

  private void result(XmppClient client, Node iq, String content) {

    String from = iq.attr("to") != null ? iq.attr("to") : client.domain;
    client.send("<iq type='result' id='" + Node.esc(iq.attr("id")) + "' from='" + Node.esc(from) + "' to='"
        + Node.esc(client.jid()) + "'>" + content + "</iq>");
  }

  /**
   * 出错应答，带回请求的内容
   */
  private void error(XmppClient client, Node iq, String errorType, String condition) {

    String from = iq.attr("to") != null ? iq.attr("to") : client.domain;
    Node q = iq.first();
    client.send("<iq type='error' id='" + Node.esc(iq.attr("id")) + "' from='" + Node.esc(from) + "' to='"
        + Node.esc(client.jid()) + "'>" + (q == null ? "" : q.toXml()) + "<error type='" + errorType + "'><"
        + condition + " xmlns='" + STANZAS_NS + "'/></error></iq>");
  }

  /**
   * 加入工作组队列：表单字段记下，排在队尾，随即告知位置与预计时间
   */
  private void joinQueue(XmppClient client, Node iq, Node q) {

    Workgroup group = workgroup(bare(iq.attr("to")));
    if (group.agents.isEmpty()) {
      error(client, iq, "cancel", "service-unavailable");
      return;
    }
    for (int i = 0; i < group.queue.size(); i++) {
      if (((Entry) group.queue.get(i)).client == client) {
        error(client, iq, "cancel", "not-allowed");
        return;
      }
    }
    Map fields = new HashMap();
    Node form = q.child("x", "jabber:x:data");
    if (form != null) {
      for (int i = 0; i < form.children.size(); i++) {
        Node f = (Node) form.children.get(i);
        if ("field".equals(f.name) && f.attr("var") != null) {
          String v = f.childText("value");
          fields.put(f.attr("var"), v == null ? "" : v);
        }
      }
    }
    Node user = q.child("user", JIVE_WORKGROUP_NS);
    String userId = user != null && user.attr("id") != null ? user.attr("id") : (String) fields.get("userID");
    if (group.queue.isEmpty()) {
      group.headSince = System.currentTimeMillis();
    }
    group.queue.add(new Entry(client, userId != null ? userId : client.username, fields));
    result(client, iq, "");
    sendStatus(group, group.queue.size() - 1);
  }

  /**
   * 给队列中第 index 项（本机连接上的）发排队状态：位置从1数起，预计时间按每位一个轮次（秒）
   */
  private void sendStatus(Workgroup group, int index) {

    Entry e = (Entry) group.queue.get(index);
    if (e.client == null) {
      return;
    }
    int position = index + 1;
    long seconds = (position * turnMillis + 999) / 1000;
    e.client.send("<message from='" + Node.esc(group.jid) + "' to='" + Node.esc(e.client.jid()) + "' id='qs" + (++seq)
        + "'><queue-status xmlns='" + WORKGROUP_NS + "'><position>" + position + "</position><time>" + seconds
        + "</time></queue-status></message>");
  }

  /**
   * 定时：每个工作组里，用户在队首满一个轮次且有空闲坐席时被接走
   */
  synchronized void routeAll() {

    long now = System.currentTimeMillis();
    for (Iterator it = workgroups.values().iterator(); it.hasNext();) {
      Workgroup group = (Workgroup) it.next();
      String agent = group.freeAgent();
      if (agent == null || group.queue.isEmpty() || now - group.headSince < turnMillis) {
        continue;
      }
      Entry e = (Entry) group.queue.removeFirst();
      group.headSince = now;
      if (e.client != null) {
        invite(group, agent, e);
      }
      for (int i = 0; i < group.queue.size(); i++) {
        sendStatus(group, i);
      }
    }
  }

  /**
   * 坐席接走用户：建房间（会话），发出带会话标识的房间邀请
   */
  private void invite(Workgroup group, String agent, Entry e) {

    String id = String.valueOf(100000 + (++seq));
    Session s = new Session(id, id + "@conference." + e.client.domain, agent, e.client);
    sessions.put(id, s);
    group.agents.put(agent, s);
    e.client.send("<message from='" + Node.esc(s.room) + "' to='" + Node.esc(e.client.jid()) + "' id='inv" + id
        + "'><body>" + Node.esc(agent) + "</body><x xmlns='http://jabber.org/protocol/muc#user'><invite from='"
        + Node.esc(group.jid) + "'><reason>" + Node.esc(agent) + "</reason></invite></x><session xmlns='"
        + JIVE_WORKGROUP_NS + "' id='" + id + "'/></message>");
  }

  private Session sessionOfRoom(String room) {

    for (Iterator it = sessions.values().iterator(); it.hasNext();) {
      Session s = (Session) it.next();
      if (s.room.equals(room)) {
        return s;
      }
    }
    return null;
  }

  /**
   * 进出房间：被邀请的用户进房间时答坐席的出席（id 以 JoinConference 开头）；离开或下线结束会话
   */
  private void presence(XmppClient client, Node p) {

    String to = p.attr("to");
    boolean leaving = "unavailable".equals(p.attr("type"));
    if (to == null) {
      if (leaving) {
        leaveAll(client);
      }
      return;
    }
    Session s = sessionOfRoom(bare(to));
    if (s == null || s.client != client) {
      if (!leaving && to.indexOf('/') > 0) {
        client.send("<presence type='error' id='" + Node.esc(p.attr("id")) + "' from='" + Node.esc(to) + "' to='"
            + Node.esc(client.jid()) + "'><error type='cancel'><item-not-found xmlns='" + STANZAS_NS
            + "'/></error></presence>");
      }
      return;
    }
    if (leaving) {
      endSession(s);
    } else {
      s.joined = true;
      client.send("<presence id='JoinConference" + s.id + "' from='" + Node.esc(s.room + "/" + s.agent) + "' to='"
          + Node.esc(client.jid()) + "'/>");
    }
  }

  /**
   * 查询房间：会话须是本用户的，域名须是列表中的视频服务器；同一会话只分一个呼叫号
   */
  private void queryRoom(XmppClient client, Node iq, Node q) {

    Session s = (Session) sessions.get(q.attr("id"));
    AudioServer server = audioServer(iq.attr("to"));
    if (s == null || s.client != client || !s.joined || server == null) {
      error(client, iq, "cancel", "item-not-found");
      return;
    }
    s.mediaDomain = server.domain;
    if (s.callId == null) {
      s.callId = String.valueOf(++seq);
    }
    StringBuilder sb = new StringBuilder("<query xmlns='" + ROOM_NS + "'");
    String[] echo = {"mode", "id", "twowayvideo"};
    for (int i = 0; i < echo.length; i++) {
      if (q.attr(echo[i]) != null) {
        sb.append(' ').append(echo[i]).append("='").append(Node.esc(q.attr(echo[i]))).append('\'');
      }
    }
    sb.append(" server-ip='").append(server.ip).append("' server-port='").append(server.serverPort)
        .append("' data-port='").append(server.dataPort).append("' callid='").append(s.callId).append("'/>");
    result(client, iq, sb.toString());
  }

  /**
   * 发给坐席的消息：客户信息记下；见证请求在一个轮次后给出结果
   */
  private void witnessMessage(XmppClient client, Node m) {

    Node info = m.child("customerInfo", WITNESS_NS);
    Node witness = m.child("agentvideowitness", WITNESS_NS);
    Node ext = info != null ? info : witness;
    final Session s = ext == null ? null : (Session) sessions.get(ext.attr("room-id"));
    if (s == null || s.client != client || !s.agent.equals(local(m.attr("to")))) {
      return;
    }
    if (info != null) {
      s.customerInfo = true;
      return;
    }
    String reason = null;
    if (!s.customerInfo) {
      reason = "未收到客户信息";
    } else if (s.mediaDomain == null || !s.mediaDomain.equals(witness.attr("domain"))) {
      reason = "视频服务器不一致";
    }
    final String finalReason = reason;
    timer.schedule(new TimerTask() {
      public void run() {
        sendResult(s, finalReason);
      }
    }, turnMillis);
  }

  /**
   * 坐席给出见证结果：没有 reason 为通过。以 result 类型发出（Smack 不把无处理者的 get/set 交给应用的侦听器）
   */
  synchronized void sendResult(Session s, String reason) {

    if (sessions.get(s.id) != s) {
      return;
    }
    s.client.send("<iq type='result' id='vw" + (++seq) + "' from='" + Node.esc(s.agent + "@" + s.client.domain + "/CoWork")
        + "' to='" + Node.esc(s.client.jid()) + "'><agentvideowitness-result xmlns='" + WITNESS_NS + "'"
        + (reason == null ? "" : " reason='" + Node.esc(reason) + "'") + " param='" + Node.esc(s.callId)
        + "' room-id='" + s.id + "'/></iq>");
  }

  private void endSession(Session s) {

    sessions.remove(s.id);
    for (Iterator it = workgroups.values().iterator(); it.hasNext();) {
      Workgroup group = (Workgroup) it.next();
      if (group.agents.get(s.agent) == s) {
        group.agents.put(s.agent, null);
      }
    }
  }

  /**
   * 用户下线：离开所有队列（其后的用户位置前移）并结束其会话
   */
  private void leaveAll(XmppClient client) {

    for (Iterator it = workgroups.values().iterator(); it.hasNext();) {
      Workgroup group = (Workgroup) it.next();
      for (int i = 0; i < group.queue.size(); i++) {
        if (((Entry) group.queue.get(i)).client == client) {
          group.queue.remove(i);
          if (i == 0) {
            group.headSince = System.currentTimeMillis();
          }
          for (int j = i; j < group.queue.size(); j++) {
            sendStatus(group, j);
          }
          break;
        }
      }
    }
    ArrayList mine = new ArrayList();
    for (Iterator it = sessions.values().iterator(); it.hasNext();) {
      Session s = (Session) it.next();
      if (s.client == client) {
        mine.add(s);
      }
    }
    for (int i = 0; i < mine.size(); i++) {
      endSession((Session) mine.get(i));
    }
  }

  /**
   * 连接断开
   */
  void closed(XmppClient client) {

    synchronized (clients) {
      clients.remove(client);
    }
    synchronized (this) {
      leaveAll(client);
    }
  }
}
