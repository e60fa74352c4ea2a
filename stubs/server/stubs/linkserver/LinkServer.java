// Replacement for the quote/trade/news/balancing link server ("2013" frames) that the app's SocketLink
// talks to: a small working server written for this project, serving its own data file and state.
package stubs.linkserver;

import app.ajax.core.PacketWriter;
import app.ajax.core.ResponseData;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 通信替代服务器：按应用的"2013"数据包收发（小端包头、请求序号原样返回、会话标识、
 * 超过512字节的报文体先压缩、报文体经 tztEncrypt 变换），报文体按 ResponseData 的编码。
 * 心跳包（长度为0）不应答。功能号交给行情、交易、综合三个服务处理。
 *
 * 独立运行：java stubs.linkserver.LinkServer [端口，默认7778] [数据目录，默认 stubs/server/data]
 */
public class LinkServer {

  /**
   * 应答报文体超过此长度时压缩
   */
  private static final int DEFLATE_LIMIT = 512;

  private ServerSocket serverSocket;
  private Thread acceptThread;
  private final ArrayList clients = new ArrayList();
  private volatile boolean running;

  /**
   * 行情、交易、综合服务
   */
  final MarketData market;
  final QuoteService quotes;

  /** 某手机识别码（或账号）的自选股代码，供测试读取 */
  public java.util.List userStocksOf(String owner) {
    return quotes.userStocksOf(owner);
  }
  /** 某手机号（或设备识别码）设置的股价预警，每条为"代码|最高价|最低价|涨幅|跌幅"，供测试读取 */
  public java.util.List warningsOf(String mobile) {
    return quotes.warningsOf(mobile);
  }
  final TradeService trade;

  /** 某账户的交易状态一览（可用资金、负债、持仓），供测试读取 */
  public String tradeStateOf(String account) {
    return trade.stateOf(account);
  }

  /** 某账户的分级基金份额（代码=份额），供测试读取 */
  public String fundSharesOf(String account) {
    return trade.fundSharesOf(account);
  }

  /** 某账户已登记的基金账户（公司代码=基金账号），供测试读取 */
  public String fundAccountsOf(String account) {
    return trade.fundAccountsOf(account);
  }

  /** 某账户已签的现金理财服务策略（代码=策略|保留金额），供测试读取 */
  public String contractsOf(String account) {
    return trade.contractsOf(account);
  }

  /** 某股东账号的权限串（0 普通交易，w 风险警示板，d 退市整理板），供测试读取 */
  public String boardRightsOf(String holder) {
    return trade.rightsOf(holder);
  }
  final HubService hub;

  /** 某话题下未删除的发言与回复内容（按发表先后），供测试读取 */
  public java.util.List hubNotesOf(String topicId) {
    return hub.notesOf(topicId);
  }

  /** 账户服务签发证书所用的 CA 证书，供测试读取 */
  public java.security.cert.X509Certificate caCertificate() throws Exception {
    return hub.certAuthority.certificate();
  }

  /** 设备与账号信息上报，每条为"设备号|账号|机型"，供测试读取 */
  public java.util.List deviceReports() {
    return hub.reports();
  }

  /** 某手机号用户在资讯账户中的昵称，供测试读取 */
  public String nicknameOf(String mobile) {
    return hub.nicknameOf(mobile);
  }

  /** 某手机号用户绑定的交易账号，供测试读取 */
  public java.util.List boundAccountsOf(String mobile) {
    return hub.boundAccountsOf(mobile);
  }

  /** 某用户号各消息栏目的屏蔽状态（栏目=0 接收、1 屏蔽），供测试读取 */
  public String shieldsOf(String userId) {
    return hub.shieldsOf(userId);
  }

  /** 某手机号用户选定的头像编号，供测试读取 */
  public String picOf(String mobile) {
    return hub.picOf(mobile);
  }

  /** 发给某手机号的验证码（代替短信），供测试读取 */
  public String checkCodeOf(String mobile) {
    return hub.checkCodeOf(mobile);
  }

  /** 某账户（模拟交易为 "SIM"+用户号）的委托，每笔为"代码|买卖|价格|数量|状态"，供测试读取 */
  public java.util.List ordersOf(String account) {
    return trade.ordersOf(account);
  }

  /** 某账户的可用资金，没有该账户时为 -1，供测试读取 */
  public double cashOf(String account) {
    return trade.cashOf(account);
  }

  /**
   * 按数据目录创建服务器（目录里有 linkserver.txt 与 pages 文件夹）
   *
   * @param dataDir 数据目录
   */
  public LinkServer(File dataDir) throws IOException {

    market = MarketData.load(new File(dataDir, "linkserver.txt"));
    quotes = new QuoteService(market);
    trade = new TradeService(market);
    hub = new HubService(market, new File(dataDir, "pages"));
    quotes.hub = hub;
  }

  /**
   * 使用默认数据目录创建服务器
   */
  public LinkServer() throws IOException {

    this(defaultDataDir());
  }

  /**
   * 默认数据目录：系统属性 linkserver.data，否则当前目录下的 stubs/server/data
   */
  public static File defaultDataDir() {

    String dir = System.getProperty("linkserver.data");
    return new File(dir != null && dir.length() > 0 ? dir : "stubs/server/data");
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
    acceptThread = new Thread("linkserver-accept") {
      public void run() {
        acceptLoop();
      }
    };
    acceptThread.setDaemon(true);
    acceptThread.start();
    return serverSocket.getLocalPort();
  }

  /**
   * 当前端口，未启动时为 -1
   */
  public int getPort() {

    return serverSocket == null ? -1 : serverSocket.getLocalPort();
  }

  /**
   * 停止服务并断开全部连接
   */
  public synchronized void stop() {

    running = false;
    try {
      if (serverSocket != null) {
        serverSocket.close();
      }
    } catch (IOException e) {
      // ignore
    }
    synchronized (clients) {
      for (int i = 0; i < clients.size(); i++) {
        ((Client) clients.get(i)).close();
      }
      clients.clear();
    }
  }

  /**
   * 交易会话的空闲超时（毫秒），超时后交易请求答 -204007
   */
  public void setSessionTimeout(long millis) {

    trade.sessionTimeout = millis;
  }

  /**
   * 发布一条首页公告，首页下次询问（funcId 101119）时取到
   *
   * @param fields 编号、类型（1 全屏打开）、大小、HTML 内容，再接按钮文字与地址各一对或两对
   */
  public void notice(String... fields) {

    synchronized (hub) {
      hub.notices.add(fields);
    }
  }

  /**
   * 加入一条推送消息（Title、Message、column_type 等字段），推送服务的心跳（42004）取到它，
   * 已登录推送（20250）的连接也立即收到
   *
   * @param message 推送的字段
   * @return 推送到的连接数
   */
  public int push(ResponseData message) {

    hub.addPush(message);
    int count = 0;
    synchronized (clients) {
      for (int i = 0; i < clients.size(); i++) {
        Client client = (Client) clients.get(i);
        if (client.pushLogin != null) {
          try {
            ResponseData frame = new ResponseData();
            frame.fields.putAll(message.fields);
            frame.setInt("Action", 42004);
            client.send(42004, Long.toString(System.currentTimeMillis()), frame);
            client.pushDelivered = Math.max(client.pushDelivered, message.getInt("MessageID", 0));
            count++;
          } catch (IOException e) {
            client.close();
          }
        }
      }
    }
    return count;
  }

  private void acceptLoop() {

    while (running) {
      try {
        Socket socket = serverSocket.accept();
        Client client = new Client(socket);
        synchronized (clients) {
          clients.add(client);
        }
        client.start();
      } catch (IOException e) {
        if (!running) {
          return;
        }
      }
    }
  }

  /**
   * 处理一个请求，返回应答报文体
   *
   * @param action 功能号
   * @param request 请求报文体
   * @param client 所在连接
   */
  ResponseData handle(int action, ResponseData request, Client client) {

    ResponseData reply = null;
    try {
      if (quotes.handles(action)) {
        reply = quotes.handle(action, request);
      } else if (hub.handles(action)) {
        reply = hub.handle(action, request, client);
      } else if (trade.handles(action)) {
        reply = trade.handle(action, request);
      }
    } catch (RuntimeException e) {
      reply = Replies.error(action, -1, "服务器处理出错：" + e);
    }
    if (reply == null) {
      reply = Replies.error(action, -1, "不支持的功能号：" + action);
    }
    if (!reply.contains("Action")) {
      reply.setInt("Action", action);
    }
    if (!reply.contains("ErrorNo")) {
      reply.setInt("ErrorNo", 0);
    }
    return reply;
  }

  /**
   * 一个客户端连接
   */
  final class Client extends Thread {

    private final Socket socket;
    private OutputStream output;

    /**
     * 推送服务登录信息（20250），未登录为 null
     */
    volatile String pushLogin;

    /**
     * 已发给这个连接的推送消息编号（登录和心跳的回复都算），同一条不再发第二次
     */
    volatile int pushDelivered;

    Client(Socket socket) {

      super("linkserver-client");
      setDaemon(true);
      this.socket = socket;
    }

    public void run() {

      try {
        DataInputStream input = new DataInputStream(socket.getInputStream());
        output = socket.getOutputStream();
        while (running) {
          byte[] head = new byte[6];
          input.readFully(head);
          if (readNumber(head, 0, 2) != 2013) {
            break;
          }
          int length = readNumber(head, 2, 4);
          if (length == 0) {
            continue; // 心跳
          }
          byte[] rest = new byte[length];
          input.readFully(rest);
          int action = readNumber(rest, 0, 2);
          int pos = 4;
          int n = readNumber(rest, pos, 2);
          String reqNo = new String(rest, pos + 2, n, "ISO-8859-1");
          pos += 2 + n;
          pos += 2 + readNumber(rest, pos, 2);
          int origLen = readNumber(rest, pos, 4);
          pos += 4;
          byte[] body = new byte[rest.length - pos];
          System.arraycopy(rest, pos, body, 0, body.length);
          body = tztEncrypt.b(body);
          if (origLen > 0) {
            body = inflate(body, origLen);
          }
          ResponseData request = new ResponseData();
          request.parse(body);
          send(action, reqNo, handle(action, request, this));
        }
      } catch (Exception e) {
        // 连接断开
      } finally {
        close();
        synchronized (clients) {
          clients.remove(this);
        }
      }
    }

    /**
     * 发送一个应答或推送数据包
     */
    synchronized void send(int action, String reqNo, ResponseData reply) throws IOException {

      byte[] body = reply.toBytes();
      int origLen = 0;
      if (body.length > DEFLATE_LIMIT) {
        origLen = body.length;
        body = deflate(body);
      }
      byte[] payload = tztEncrypt.a(body);
      PacketWriter writer = new PacketWriter();
      PacketWriter.writeNumber(writer, action, 2);
      PacketWriter.writeNumber(writer, 2, 2);
      PacketWriter.writeString(writer, reqNo);
      PacketWriter.writeString(writer, "");
      PacketWriter.writeNumber(writer, origLen, 4);
      PacketWriter.writeBytes(writer, payload);
      byte[] rest = writer.toByteArray();
      PacketWriter head = new PacketWriter();
      PacketWriter.writeNumber(head, 2013, 2);
      PacketWriter.writeNumber(head, rest.length, 4);
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      frame.write(head.toByteArray());
      frame.write(rest);
      if (output == null) {
        throw new IOException("not connected");
      }
      output.write(frame.toByteArray());
      output.flush();
    }

    void close() {

      try {
        socket.close();
      } catch (IOException e) {
        // ignore
      }
    }
  }

  static int readNumber(byte[] data, int offset, int count) {

    int n = 0;
    for (int i = 0; i < count; i++) {
      n |= (data[offset + i] & 0xFF) << (8 * i);
    }
    return n;
  }

  static byte[] deflate(byte[] data) {

    Deflater deflater = new Deflater();
    deflater.setInput(data);
    deflater.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    while (!deflater.finished()) {
      int n = deflater.deflate(buf);
      out.write(buf, 0, n);
    }
    deflater.end();
    return out.toByteArray();
  }

  static byte[] inflate(byte[] data, int length) throws IOException {

    Inflater inflater = new Inflater();
    inflater.setInput(data);
    byte[] out = new byte[length];
    int done = 0;
    try {
      while (done < length) {
        int n = inflater.inflate(out, done, length - done);
        if (n <= 0) {
          break;
        }
        done += n;
      }
    } catch (java.util.zip.DataFormatException e) {
      throw new IOException(e.getMessage());
    } finally {
      inflater.end();
    }
    return out;
  }

  /**
   * 独立运行
   *
   * @param args [端口] [数据目录]
   */
  public static void main(String[] args) throws Exception {

    int port = args.length > 0 ? Integer.parseInt(args[0]) : 7778;
    LinkServer server = args.length > 1 ? new LinkServer(new File(args[1])) : new LinkServer();
    port = server.start(port);
    System.out.println("LinkServer listening on 127.0.0.1:" + port);
    Object lock = new Object();
    synchronized (lock) {
      lock.wait();
    }
  }
}
