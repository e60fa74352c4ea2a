/*
 * Keeps one TCP connection, plain, SSL or tunnelled through an HTTP proxy, to a server picked in
 * turn from a list, and carries HttpRequest objects over it in a binary framed format. Callers
 * queue requests with sendRequest. This thread drains pendingRequests, frames each request with
 * encodePacket, registers it in sentRequests and writes it. A ReadThread parses incoming frames
 * and completes the sent request with the same request number, or hands the data to the
 * LinkListener. The run loop also times out replies, resends flagged requests once and sends
 * heartbeats when idle. The constructor starts both threads and shutdown ends them.
 */
package app.ajax.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
  通信连接管理
 */
public final class SocketLink extends Thread {

  /**
   * 关闭行情、资讯、交易链路的广播
   */
  public static String closeHqAction = "com.zztzt.closehqconnectreceiver";
  public static String closeTradeAction = "com.zztzt.closetradeconnectreceiver";
  public static String closeInfoAction = "com.zztzt.closeinfoconnectreceiver";

  /**
   * 底层版本号
   */
  private static String VERSION = "1.01.004 2015.11.17";

  /**
   * Shared by every SocketLink and filled by the first registerReceiver call; updateProxyHost and
   * isNetworkAvailable read it whenever a send fails.
   */
  private static ConnectivityManager connectivityManager;

  /**
   * 系统网络广播接收器
   */
  private BroadcastReceiver connectivityReceiver;

  /**
   * 发送请求列表
   */
  private ArrayList sentRequests = new ArrayList();
  /**
   * 待发送列表
   */
  private ArrayList pendingRequests = new ArrayList();

  /**
   * 服务器主机地址
   */
  private String host = "";

  /**
   * 服务器主机端口
   */
  private int port = 7778;

  /**
   * 等待超时
   */
  private static final int RESPONSE_TIMEOUT = 20000;
  /**
   * 连接超时
   */
  private static final int CONNECTION_TIMEOUT = 10000;
  /**
   * 线程暂停
   */
  private static final int WORKER_TIME = 3000;
  /**
   * 心跳间隔
   */
  private static final int TIME_HEARTBEAT = 1000 * 59;
  /**
   * 队列长度
   */
  private static final int ASYNCHRONOUS_LENGTH = 20;

  /**
   * 长连接代理
   */
  boolean useProxy;
  /**
   * 长度连接代理地址
   */
  private String proxyHost = "10.0.0.172";
  /**
   * 已收到服务器数据，连接时不再切换地址
   */
  private boolean hasReceived = false;

  /**
   * 地址列表改变
   */
  private boolean addressChanged = false;

  /**
   * 连接状态
   */
  private boolean connected = false;
  /**
   * 地址服务列表
   */
  private AddressEntry[] servers;

  /**
   * 会话标识
   */
  private String sessionKey = "";

  /**
   * 地址索引
   */
  int addressIndex = 0;

  /**
   * 默认端口
   */
  private int defaultPort = 7778;

  /**
   * 是否是SSL端口
   */
  private boolean useSsl = false;

  /**
   * 服务器套接字
   */
  Socket socket = null;

  /**
   * 套接字输入流
   */
  InputStream input = null;

  /**
   * 套接字输出流
   */
  private OutputStream output = null;

  /**
   * 最后一次接受数据的时间
   */
  long lastReceiveTime = 0l;

  /**
   * 最后一次发送数据的时间
   */
  private long lastSendTime = 0l;

  /**
   * 线程正在工作标志，不为true时线程停止工作
   */
  boolean running = true;

  /**
   * 读数据线程
   */
  private ReadThread readThread = null;

  /**
   * 长连接事件监听器
   */
  private LinkListener listener = null;

  /**
   * 建立并启动此连接
   * @param context 上下文
   * @param serverArray 地址，可以用:形式设置端口。
   * @param port 端口
   * @param use_ssl ssl标记
   */
  public SocketLink(Context context, String serverArray, int port, int use_ssl) {

    // Construction already registers the receiver and starts both threads, so setListener is
    // applied to a link that is running; connection events before it are not reported.
    initialize(context, serverArray, port, use_ssl);
  }

  /**
   * 关闭此连接
   * @param context 上下文
   */
  public void shutdown(Context context) {

    // The receiver goes first so a connectivity broadcast cannot reach this link afterwards.
    // Queues are failed before they are nulled so queued requests still get onError, and the
    // stopped threads cannot be started again.
    if (connectivityReceiver != null) {
      context.unregisterReceiver(connectivityReceiver);
      connectivityReceiver = null;
    }
    closeConnection("关闭连接");
    stopThreads();
    failPending();
    pendingRequests = null;
    failSent();
    sentRequests = null;
    log("LinkQuit!");
  }

  /**
   * 初始化
   * @param context 上下文
   * @param serverArray 地址，可以用:形式设置端口。
   * @param port 端口
   * @param use_ssl ssl标记
   */
  private void initialize(Context context, String serverArray, int port, int use_ssl) {

    // Servers are parsed before start() because the run loop may connect at once and switchAddress
    // reads them. The reader starts first and simply waits until ensureConnected installs the
    // streams.
    registerReceiver(context);
    useSsl = use_ssl == 1 ? true : false;
    this.defaultPort = port;
    setServers(serverArray, defaultPort);
    readThread = new ReadThread(this);
    readThread.start();
    start();

    log("LinkStart! Ver=" + VERSION);
  }

  /**
   * 注册网络状态接收器
   * @param context 上下文
   */
  private void registerReceiver(Context context) {

    if (connectivityManager == null) {
      connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    if (connectivityReceiver == null) {
      connectivityReceiver = new NetworkChangeReceiver(this);
      IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      context.registerReceiver(connectivityReceiver, intentFilter);
    }
  }

  /**
   * 设置服务器地址
   *
   * @param serverArray 地址，可以用:形式设置端口。
   * @param port 端口
   */
  public void setServers(String serverArray, int port) {

    // Entries are separated by '&' and each is host or host:port. A port that does not parse falls
    // back to the given port, and an entry starting with ':' (pos 0) keeps its whole text as host.
    // With port 7778, "a:8080&b" gives a:8080 and b:7778.
    if (!serverArray.endsWith("&")) {
      serverArray += "&";
    }
    String[] servers = PacketWriter.split(serverArray, '&');
    if (servers.length > 0) {
      // The array is replaced only when entries were found. addressIndex is left alone here, and
      // switchAddress wraps it with a modulo if the new list is shorter.
      this.servers = new AddressEntry[servers.length];
      for (int i = 0; i < servers.length; i++) {

        int pos = servers[i].indexOf(":");
        this.servers[i] = new AddressEntry(this);
        if (pos > 0) {
          this.servers[i].host = servers[i].substring(0, pos);
          this.servers[i].port = parsePort(servers[i].substring(pos + 1, servers[i].length()),
                                            port);
        } else {
          this.servers[i].host = servers[i];
          this.servers[i].port = port;
        }
      }
    }
  }

  /**
   * Also used by dispatchPacket to read request numbers; any unparsable text, null included,
   * returns defValue.
   */
  public int parsePort(String str, int defValue) {

    int result = defValue;
    try {
      result = Integer.parseInt(str);
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  /**
   * 获取当前服务器链接的端口
   * @return String 地址：端口
   */
  public String getEndpoint() {

    // host and port are the endpoint last chosen by switchAddress; before the first connection
    // they are the empty host and 7778.
    return host + ":" + port;
  }

  /**
   * 获取当前获取服务器的地址
   * @return String 地址
   */
  public String getHost() {

    return host;
  }

  /**
   * 获取当前服务器链接的端口
   * @return int 端口
   */
  public int getPort() {

    return port;
  }

  /**
   * 切换地址
   */
  private void switchAddress() {

    // Round robin: the modulo first wraps an index that ran past the end or outlived a longer
    // list, and the index is then left one past the entry used. With 3 servers and addressIndex 3,
    // servers[0] is used and the index becomes 1. During the first pass after a reset,
    // addressIndex >= servers.length in transmit means each entry has been tried.
    if (servers != null && servers.length > 0) {
      addressIndex %= servers.length;
      host = servers[addressIndex].host;
      port = servers[addressIndex].port;
      addressIndex++;
    }
    log("ChangeAddress: " + host + ":" + port);
  }

  /**
   * 设置服务器终点地址列表
   *
   * @param serverArray 地址列表
   */
  public void setAddressList(String serverArray) {

    // While a socket is open, the reset is deferred to the run loop through addressChanged, which
    // closes the connection once no reply is outstanding. Without a socket, the next connect
    // simply starts at the first entry.
    setServers(serverArray, defaultPort);
    if (socket != null) {
      addressChanged = true;
    } else {
      addressIndex = 0;
      hasReceived = false;
    }
    log("SetAddrList: " + serverArray);
  }

  /**
   * 发送数据
   * @param request HttpRequest
   */
  public void sendRequest(HttpRequest request) {

    // Backlog guard: once more than 20 requests wait, all pending and all sent requests fail and
    // the link is dropped before this one is queued. With 21 waiting, the 22nd call clears them,
    // and the queue then holds only the new request.
    if (getPendingCount() > ASYNCHRONOUS_LENGTH) {
      failPending();
      failSent();
      closeConnection("请求累积");
    }
    synchronized (pendingRequests) {
      pendingRequests.add(request);
    }
    // Ends a pauseFor wait in the run loop so the request goes out without waiting for the timer.
    wakeUp();
  }

  /**
   * 获得待发送请求的个数
   * @return int
   */
  private int getPendingCount() {

    synchronized (pendingRequests) {
      return pendingRequests.size();
    }
  }

  /**
   * 移除第pos个待发送的请求
   * @param pos int
   */
  private void removePending(int pos) {

    synchronized (pendingRequests) {
      // An out-of-range index is ignored, since failPending or a backlog reset on another thread
      // can empty the list between getPending and this call.
      if (pos < pendingRequests.size()) {
        pendingRequests.remove(pos);
      }
    }
  }

  /**
   * 批量待发送请求失败
   */
  public void failPending() {

    try {
      synchronized (pendingRequests) {
        // Walks backwards so removing index i leaves the remaining indices valid. onError runs
        // while the lock is held, so a callback on this thread can re-enter the list through
        // sendRequest.
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
          HttpRequest request = (HttpRequest) pendingRequests.get(i);
          pendingRequests.remove(i);
          request.onError("等待应答超时，请检查网络通讯状态是否良好！");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获得第pos个待发送的请求
   * @param pos int
   * @return HttpRequest
   */
  private HttpRequest getPending(int pos) {

    synchronized (pendingRequests) {
      // Returns null past the end instead of throwing, and sendRequestAt treats null as nothing to
      // send.
      return pos < pendingRequests.size() ? (HttpRequest) pendingRequests.get(pos) : null;
    }
  }

  /**
   * 获得已发送请求的个数
   * @return int
   */
  private int getSentCount() {

    synchronized (sentRequests) {
      return sentRequests.size();
    }
  }

  /**
   * 移除第pos个已发送的请求
   * @param pos int
   */
  private void removeSent(int pos) {

    synchronized (sentRequests) {
      if (pos < sentRequests.size()) {
        sentRequests.remove(pos);
      }
    }
  }

  /**
   * 批量已发送请求失败
   */
  public void failSent() {

    try {
      synchronized (sentRequests) {
        // Uses the same backward removal as failPending, logging each action before onError.
        for (int i = sentRequests.size() - 1; i >= 0; i--) {
          HttpRequest request = (HttpRequest) sentRequests.get(i);
          sentRequests.remove(i);
          log("clearSendedReqList: 通讯错误！ Action=" + request.action);
          request.onError("发送数据失败，请检查网络通讯状态是否良好！");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获得第pos个已发送的请求
   * @param pos int
   * @return HttpRequest
   */
  private HttpRequest getSent(int pos) {

    // Returning null past the end lets checkTimeouts and dispatchPacket cope with entries removed
    // by the other thread during their scan.
    synchronized (sentRequests) {
      return pos < sentRequests.size() ? (HttpRequest) sentRequests.get(pos) : null;
    }
  }

  /**
   * 添加返回数据链表
   * @param request HttpRequest
   */
  private void addSent(HttpRequest request) {

    synchronized (sentRequests) {
      sentRequests.add(request);
    }
  }

  /**
   * 发送请求
   * @param pos int
   */
  private void sendRequestAt(int pos) {

    byte[] data;
    // The request stays at its pending index while it is encoded and sent, and run removes it
    // afterwards. If encodePacket throws, the method returns with no callback; a null body from
    // getData reports onError.
    HttpRequest request = getPending(pos);
    if (request == null) {
      return;
    }
    try {
      data = encodePacket(request);
    } catch (Exception e) {
      return;
    }
    if (data == null) {
      request.onError("发送数据失败，请检查网络通讯状态是否良好！");
      return;
    }
    transmit(request, data);
  }

  /**
   * 传递数据
   * @param request HttpRequest
   * @param data byte[]
   */
  private void transmit(HttpRequest request, byte[] data) {

    // Retries until the write succeeds, the network is gone, or 10 s (CONNECTION_TIMEOUT) have
    // passed since request.sentTime. resendFailed and checkTimeouts refresh sentTime, so a resent
    // request gets a new window.
    while (running) {
      long currentTime = System.currentTimeMillis();
      if (currentTime - request.sentTime < CONNECTION_TIMEOUT) {
        try {
          if (!ensureConnected()) {
            throw new Exception("连接服务器失败，请检查网络通讯状态是否良好！");
          }
          // Through a proxy, every packet is preceded by an HTTP POST header naming the real
          // server and the packet length.
          if (useProxy) {
            String header = buildHttpHeader(data.length, host, Integer.toString(port));
            output.write(header.getBytes());
          }
          // 先登记再发送：本机服务器的应答可能在 flush 返回前就到了
          addSent(request);
          output.write(data);
          output.flush();
          lastSendTime = System.currentTimeMillis();
          break;
        } catch (Exception e) {
          // Unregisters the request so a failed write is not later timed out or resent as if it
          // had gone out.
          synchronized (sentRequests) {
            sentRequests.remove(request);
          }
          closeConnection(e.getMessage());
          // With a network present, proxy mode follows the current APN. If the APN needs a proxy
          // and every address has been tried with nothing ever received, proxy mode is switched
          // on, and state 1 is reported if it was already on. Without such an APN, the same
          // exhaustion reports state 1 and proxy mode stays off.
          if (isNetworkAvailable()) {
            if (updateProxyHost()) {
              if (addressIndex >= servers.length && lastReceiveTime == 0) {
                if (useProxy) {
                  listener.onStateChanged(this, 1);
                }
                useProxy = true;
                log("SendTcpData: 尝试使用WAP方式连接！");
              }
            } else {
              useProxy = false;
              if (addressIndex >= servers.length && lastReceiveTime == 0) {
                listener.onStateChanged(this, 1);
              }
            }
            // Clearing hasReceived makes the next ensureConnected move to the next address instead
            // of retrying the same one.
            hasReceived = false;
            try {
              Thread.sleep(10);
            } catch (Exception ex) {
              //ignore
            }
          } else {
            // Without a network, the request fails at once rather than spending its 10 s window.
            request.onError("网络似乎是不通的！");
            break;
          }
          continue;
        }
      } else {
        if (request == null) {
          continue;
        }

        // Once the window is spent, any connection is closed and the request fails.
        closeConnection("连接超时");
        request.onError("连接服务器失败，请检查网络通讯状态是否良好！");
        break;
      }
    }
  }

  /**
   * 停止链接线程
   */
  public void stopThreads() {

    // interrupt() wakes both threads out of wait(); pauseFor and waitForData swallow the
    // InterruptedException, and the loops then see running false. A blocking socket read is not
    // ended by interrupt, which is why shutdown closes the connection first.
    running = false;
    interrupt();
    readThread.interrupt();
  }

  /**
   * 实现Runnable接口的run(),循环检测发送数据
   */
  public void run() {

    // Each pass drains pendingRequests first, sending one request at a time with transmit, which
    // can block for about 10 s per request. Outstanding replies are then polled for timeouts every
    // 3 s (WORKER_TIME). With none outstanding, the thread idles up to 59 s and then applies an
    // address change or sends a heartbeat.
    while (running) {
      try {
        while (getPendingCount() > 0) {
          sendRequestAt(0);
          removePending(0);
        }
        if (getSentCount() > 0) {
          // No input stream while replies are awaited means the connection was closed, so those
          // requests are resent once or failed right away.
          if (input == null) {
            resendFailed();
            continue;
          }
          // A true result means a timed-out request was requeued, so the loop goes straight back
          // to send it without pausing.
          if (!checkTimeouts()) {
            synchronized (this) {
              // 同下：在 this 的锁内再查待发送请求，否则其间 sendRequest 的 notify 丢失，新请求要等 WORKER_TIME 才发出
              if (pendingRequests.size() <= 0) {
                pauseFor(WORKER_TIME);
              }
            }
          }
          continue;
        }
        synchronized (this) {
          // 此处不取 pendingRequests 的锁：failPending 持有它时，回调可能经 sendRequest 再取 this，嵌套会死锁
          if (pendingRequests.size() <= 0) {
            pauseFor(TIME_HEARTBEAT);
          }
        }
        // This branch is reached only when no reply is outstanding, so the deferred address switch
        // does not cut off an awaited response.
        if (addressChanged) {
          addressIndex = 0;
          hasReceived = false;
          addressChanged = false;
          closeConnection("地址列表已经改变");
        } else if (!useProxy) {
          // The pending check skips the heartbeat when the idle wait was ended by a newly queued
          // request; in proxy mode no heartbeat is sent.
          if (getPendingCount() <= 0) {
            sendHeartBeat();
          }
        }
      } catch (Exception e) {
        log("Link.Run: " + e.getMessage());
      }
    }
  }

  /**
   * 重新发送错误
   */
  final boolean resendFailed() {

    // Called by ReadThread after a read failure and by run when the stream is gone. A request with
    // resend set is requeued once, with the flag cleared and sentTime refreshed; any other request
    // fails. sendRequest is entered while sentRequests is locked, so the lock order here is
    // sentRequests, then pendingRequests, then this.
    synchronized (sentRequests) {
      boolean success = false;
      for (int i = sentRequests.size() - 1; i >= 0; i--) {
        HttpRequest request = (HttpRequest) sentRequests.get(i);
        sentRequests.remove(i);
        if (request.resend) {
          request.resend = false;
          request.sentTime = System.currentTimeMillis();
          sendRequest(request);
          log("checkErrorReSend: 错误重发！ Action=" + request.action);
          success = true;
        } else {
          log("checkErrorReSend: 通讯错误！ Action=" + request.action);
          request.onError("发送数据失败，请检查网络通讯状态是否良好！");
        }
      }
      return success;
    }
  }

  /**
   * 检查超时
   */
  private boolean checkTimeouts() {

    // Scans from the end so removeSent(i) keeps earlier indices valid. A reply older than 20 s
    // closes the whole connection; the other outstanding requests stay listed and are handled by
    // resendFailed on the next pass, because input is then null. A request sent 21000 ms ago gives
    // deltaTime 21000 > 20000 and times out.
    boolean success = false;
    long currentTime = System.currentTimeMillis();
    for (int i = getSentCount() - 1; i >= 0; i--) {
      HttpRequest request = getSent(i);
      if (request == null) {
        continue;
      }
      long deltaTime = currentTime - request.sentTime;
      if (deltaTime > RESPONSE_TIMEOUT) {
        removeSent(i);
        closeConnection("等待应答超时");
        if (request.resend) { // 超时尝试重发
          request.resend = false;
          request.sentTime = currentTime;
          sendRequest(request);
          success = true;
          log("CheckReSend: 超时重发！ Action=" + request.action + ",nDelta="
              + deltaTime);
        } else {
          log("CheckReSend: 通讯超时！ Action=" + request.action + ",nDelta=" + deltaTime);
          request.onError("等待应答超时，请检查网络通讯状态是否良好！");
        }
      }
    }
    return success;
  }

  /**
   * 确认连接
   */
  private boolean ensureConnected() {

    try {
      // Reconnects when there is no socket, it is not connected, either direction is shut down, or
      // in proxy mode nothing has been received for over 9 s. Otherwise the existing connection is
      // reused and true is returned.
      if (socket == null || !socket.isConnected() || socket.isOutputShutdown() ||
          socket.isInputShutdown() ||
          (useProxy && System.currentTimeMillis() - lastReceiveTime > 9000)) {
        if (socket != null) {
          closeConnection("连接失效，重新连接");
        }
        // If the reader thread is runnable, this thread waits 100 ms (or until notified) before
        // opening a new socket, giving the reader time to leave its read on the closed stream.
        if (readThread.getState() == Thread.State.RUNNABLE) {
          pauseFor(100);
        }
        // After data has arrived, the same host and port are reused; before that, each reconnect
        // moves to the next entry.
        if (!hasReceived) {
          switchAddress();
        }
        log("Connect: " + host + ":" + port + ", IsProxy=" + useProxy + ", IsSSL=" + useSsl);
        // 建立TCP连接
        if (!useSsl) {
          socket = new Socket();
        } else {
          SslSocketFactory sslSocketFac = new SslSocketFactory();
          socket = sslSocketFac.create();
        }
        // The connect timeout is half of CONNECTION_TIMEOUT, 5 s. In proxy mode the TCP connection
        // goes to proxyHost on 443 with SSL or 80 without, and the real host travels in the HTTP
        // header.
        if (!useProxy) {
          socket.connect(new InetSocketAddress(host, port), CONNECTION_TIMEOUT / 2);
        } else {
          socket.connect(new InetSocketAddress(proxyHost, useSsl ? 443 : 80),
                         CONNECTION_TIMEOUT / 2);
        }
        // Streams are set before signal() so the reader, woken from waitForData, finds input
        // present. connected and onConnected are updated only when a listener is set.
        input = socket.getInputStream();
        output = socket.getOutputStream();
        readThread.signal();
        if (listener != null) {
          connected = true;
          listener.onConnected(this);
        }
      }
      return true;
    } catch (IOException e) {
      // Only IOException becomes false here; other exceptions reach the catch in transmit, which
      // handles them the same way.
      log("Connect: " + e.getMessage());
    }
    return false;
  }

  /**
   * 读取一个网络数据包
   */
  final void readPacket()
      throws Exception {

    // Frame layout: a 6-byte head made of a 2-byte marker that must read 2013 and a 4-byte body
    // length, followed by the body. dataLength counts buffered bytes and starts at 6 because the
    // head is written to the buffer first.
    int dataLength = 6;
    if (useProxy) {
      // Through a proxy, each frame follows an HTTP header, which is skipped first.
      skipHttpHeader();
    }
    byte[] head = new byte[6];
    int headLength = 0;
    // read may return fewer bytes than asked, so the head is collected in a loop; -1 ends the
    // connection with an exception.
    do {
      int n = 6 - headLength;
      int read;
      try {
        read = input.read(head, headLength, n);
        if (read < 0) {
          throw new Exception("Read End(-1)!");
        }
      } catch (Exception e) {
        throw new Exception(e.getMessage());
      }
      headLength += read;
    } while (headLength < 6);
    if (bytesToInt(head, 0, 2) != 2013) {
      throw new Exception("数据包头校验错误！");
    }
    // The length bytes decode to an int, so a top byte with its high bit set gives a negative
    // value: 0xFFFFFFFF gives -1, plus 6 is 5, which is rejected.
    int length = bytesToInt(head, 2, 4) + 6;
    if (length < 6) {
      throw new Exception("数据包长度错误！");
    }
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    buffer.write(head, 0, 6);
    byte[] chunk = new byte[4096];
    while (dataLength < length) {
      // Never asks for more than the frame still needs, so bytes of the next frame stay in the
      // stream. A 10000-byte body is read as 4096, 4096 and 1808 bytes when each read is full.
      int n = Math.min(length - dataLength, chunk.length);
      int read;
      try {
        read = input.read(chunk, 0, n);
        if (read <= 0) {
          throw new Exception("Read End(-1)!");
        }
      } catch (Exception e) {
        throw new Exception(e.getMessage());
      }
      buffer.write(chunk, 0, read);
      dataLength += read;
    }
    byte[] data = buffer.toByteArray();
    // hasReceived pins the current address for reconnects, and lastReceiveTime feeds the 9 s proxy
    // staleness test and the fallback checks in transmit. Dispatch runs on the reader thread.
    hasReceived = true;
    lastReceiveTime = System.currentTimeMillis();
    dispatchPacket(data);
  }

  /**
   * 数据包分发
   *
   * @param data 网络数据包
   */
  private void dispatchPacket(byte[] data) {

    // reqNo is filled by parsePacket. Only a positive number is matched against sentRequests. A
    // match is removed and completed with onResponse, a positive number with no match goes to the
    // listener, and anything else is only logged.
    StringBuffer reqNo = new StringBuffer();
    data = parsePacket(data, reqNo);
    if (data == null) {
      log("DealReceiveData: 数据包解析错误！");
      return;
    }

    int nReqNo = parsePort(reqNo.toString(), -1);
    if (nReqNo > 0) {
      // size is read once; entries removed meanwhile by the other thread make getSent return null,
      // which the null check skips.
      int size = getSentCount();
      for (int i = 0; i < size; i++) {
        HttpRequest req = getSent(i);
        if (req != null && req.requestNo == nReqNo) {
          removeSent(i);
          req.onResponse(data);
          return;
        }
      }
      deliverData(data);
    } else {
      log("DealReceiveData: reqNo is empty!");
    }
  }

  /**
   * 传递数据
   */
  private final void deliverData(byte[] data) {

    // Unmatched data is dropped when no listener is set.
    if (listener != null) {
      ResponseData protocolState = new ResponseData();
      protocolState.parse(data);
      listener.onDataReceived(this, protocolState);
    }
  }

  /**
   * 设置连接监听器
   * @param listener  LinkListener
   */
  public final void setListener(LinkListener listener) {

    this.listener = listener;
  }

  /**
   * 获取一个整型的值
   * @param data 输入网络数据包
   * @param offset 数据包的开始值
   * @param count 偏移量
   * @return 返回整型值
   */
  public static int bytesToInt(byte[] data, int offset, int count) {

    // Little-endian: byte i supplies bits 8i to 8i+7, split into its low and high nibble, which
    // also drops the sign of negative bytes. Bytes {0x34, 0x12} give 0x1234 = 4660.
    int n = 0;
    for (int i = 0; i < count; i++) {
      n += ((data[i + offset] & 0x0F) << (8 * i)) +
          (((data[i + offset] >> 4) & 0x0F) << (8 * i + 4));
    }
    return n;
  }

  /**
   * 获取一个整型的值,如果异常直接返回-1
   * @param data 输入网络数据包
   * @param offset 数据包的开始值
   * @param count 偏移量
   * @return 返回整型值
   */
  public static int safeBytesToInt(byte[] data, int offset, int count) {

    // An offset or count running past the array end gives -1 instead of an exception, which
    // parsePacket treats as a bad packet.
    int n = -1;
    try {
      n = bytesToInt(data, offset, count);
    } catch (Exception ex) {
      //ignore
    }
    return n;
  }

  /**
   * 取定字符串
   * @param data 输入网络数据包
   * @param offset 数据包的开始值
   * @param count 偏移量
   * @return 返回字符串值
   */
  public static String readString(byte[] data, int offset, int count) {

    // Each byte is cast straight to char, so only bytes below 0x80 come out as the same character;
    // reading stops early at the first zero byte.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < count; i++) {
      char ch = (char) data[i + offset];
      if (ch == '\0') {
        return sb.toString();
      }
      //若找到一个字符不是零字符，就加在缓冲区后面
      sb.append(ch);
    }
    return sb.toString();
  }

  /**
   * 解析数据包
   * @param data 数据包
   * @param reqNo 请求序号
   * @return byte[]
   */
  private byte[] parsePacket(byte[] data, StringBuffer reqNo) {

    try {

      // Body layout after the 6-byte head: a 2-byte packet number, a 2-byte packet count that must
      // be 2, a 2-byte length with the request-number text, a 2-byte length with the session text,
      // a 4-byte original length, then the payload. The declared length must match the array
      // exactly, which holds for frames built by readPacket.
      if (bytesToInt(data, 0, 2) != 2013) {
        return null;
      }
      int nLen = bytesToInt(data, 2, 4);
      if (nLen == 0 || (nLen + 6) != data.length) {
        return null;
      }

      int index = 6;
      int packetNo = bytesToInt(data, index, 2);
      index += 2;

      if ((packetNo < 0) || (packetNo > 65535)) { // 错误！
        return null;
      }
      if (bytesToInt(data, index, 2) != 2) { // PacketCount
        return null;
      }
      index += 2;

      // ReqNo
      nLen = safeBytesToInt(data, index, 2);
      index += 2;
      if (nLen < 0) {
        return null;
      }
      reqNo.append(readString(data, index, nLen));
      index += nLen;

      nLen = safeBytesToInt(data, index, 2);
      index += 2;
      if (nLen < 0) {
        return null;
      }
      // A non-empty session id replaces sessionKey, which encodePacket writes into every later
      // request; an empty one keeps the old key.
      String sessionID = readString(data, index, nLen); // SessionID
      if (null != sessionID && sessionID.length() > 0) {
        sessionKey = sessionID;
      }
      index += nLen;

      // Uncompressed payload size. 0 marks an uncompressed payload, mirroring encodePacket, which
      // writes 0 unless it deflated the body.
      int dataLen = bytesToInt(data, index, 4); // Data Len

      index += 4;

      // Everything after the fields is payload, and its length comes from the array, not from
      // dataLen.
      byte[] dataTemp = new byte[data.length - index];
      System.arraycopy(data, index, dataTemp, 0, dataTemp.length);

      // The payload passes through tztEncrypt.b before any inflation, the reverse of encodePacket,
      // which deflates before calling tztEncrypt.a.
      dataTemp = tztEncrypt.b(dataTemp);
      if (dataLen > 0) {
        data = inflate(dataTemp, 0, dataLen);
      } else {
        data = dataTemp;
      }
    } catch (Exception ex) {
      log("CheckRecData2013: " + ex.getMessage());
      return null;
    }
    return data;
  }

  /**
   * 压缩成byte数组
   * @param data 压缩的byte数组
   * @return byte[] 压缩后的byte数组
   */
  public static byte[] deflate(byte[] data) {

    // Deflates with default zlib settings in 512-byte steps; if an exception occurs, the input is
    // returned unchanged.
    Deflater deflater = new Deflater();
    deflater.setInput(data);
    deflater.finish();

    ByteArrayOutputStream out = new ByteArrayOutputStream(512);

    try {
      byte[] buf = new byte[512];
      while (!deflater.finished()) {
        int i = deflater.deflate(buf);
        out.write(buf, 0, i);
      }
      deflater.end();

      byte[] encodedData = out.toByteArray();
      out.close();

      return encodedData;

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return data;
  }

  /**
   * 解压byte数组
   * @param data 压缩的数据
   * @param offset 开始位置
   * @param nLen 解压的数据长度
   * @return byte[]解压后byte数组
   */
  public static byte[] inflate(byte[] data, int offset, int nLen)
      throws DataFormatException {

    // Produces at most nLen bytes and stops early when the inflater returns 0, for example when
    // input runs out, so the result can be shorter than nLen. An nLen of 1300 is produced as 512,
    // 512 and 276 bytes.
    if (nLen < 0) {
      throw new DataFormatException("invalid length: " + nLen);
    }
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    byte[] buf = new byte[512];
    int dataLen = 0;
    Inflater inflater = new Inflater();
    inflater.setInput(data, offset, data.length - offset);
    try {
      while (dataLen < nLen) {
        int n = inflater.inflate(buf, 0, Math.min(buf.length, nLen - dataLen));
        if (n > 0) {
          result.write(buf, 0, n);
          dataLen += n;
        } else {
          break;
        }
      }
    } finally {
      // end() frees the native inflater even when inflate throws DataFormatException.
      inflater.end();
    }
    return result.toByteArray();
  }

  /**
   * 发送心跳包
   */
  private void sendHeartBeat() {

    // Written only when a stream exists; a failed write closes the connection, so the next request
    // reconnects.
    if (output != null) {
      byte[] nullData = new byte[]{
          (byte) 0xDD, 7, 0, 0, 0, 0
      };
      try {
        output.write(nullData);
        log("SendHeartBeat: OK!");
      } catch (Exception ex) {
        log("SendHeartBeat: " + ex.getMessage());
        closeConnection("心跳发送失败");
      }
    }
  }

  /**
   * 封装协议包
   * @param request HttpRequest
   * @return byte[]协议数据包
   */
  private final byte[] encodePacket(HttpRequest request)
      throws IOException {

    // Bodies over 512 bytes are deflated and their original size is sent so the peer can inflate
    // them; smaller ones go with 0. The head's length counts everything after the 6-byte head.
    // With requestNo 15, an empty sessionKey and 100 bytes from tztEncrypt.a, it is 4 + (2 + 2) +
    // 2 + 0 + 4 + 100 = 114.
    int nOriginalLength = 0;
    byte[] data = request.getData();

    if (data == null) {
      return null;
    }

    if (data.length > 512) { // 大于512，才需要压缩
      nOriginalLength = data.length;
      data = deflate(data);
    }
    byte[] destArray = tztEncrypt.a(data);

    int nTotalLen = 4 + // Action, PacketCount
        (2 + Integer.toString(request.requestNo).getBytes().length) + // RequestNo
        2 + //sessionID Len
        sessionKey.getBytes().length + 4 + destArray.length; // OriginalLength

    PacketWriter writer = new PacketWriter();
    // Writes the fields in the order parsePacket reads them, with the action where a reply carries
    // its packet number; the length count above allows 2 bytes before each string.
    PacketWriter.writeNumber(writer, 2013, 2);
    PacketWriter.writeNumber(writer, nTotalLen, 4);
    PacketWriter.writeNumber(writer, request.action, 2);
    PacketWriter.writeNumber(writer, 2, 2); // PacketCount
    PacketWriter.writeString(writer, Integer.toString(request.requestNo));
    PacketWriter.writeString(writer, sessionKey);
    PacketWriter.writeNumber(writer, nOriginalLength, 4);

    byte[] packetHead = writer.toByteArray();

    byte[] packetData = new byte[packetHead.length + destArray.length];
    System.arraycopy(packetHead, 0, packetData, 0, packetHead.length);
    System.arraycopy(destArray, 0, packetData, packetHead.length, destArray.length);

    return packetData;
  }

  /**
   * 唤醒线程
   */
  private synchronized void wakeUp() {

    // Wakes the run loop from pauseFor, since both use this object's monitor.
    notify();
  }

  /**
   * 线程等待
   * @param milliseconds 等待的毫秒数
   */
  private synchronized void pauseFor(int milliseconds) {

    // Returns on timeout, notify or interrupt; the interrupt is swallowed, so the loops recheck
    // running themselves.
    try {
      wait(milliseconds);
    } catch (Exception e) {
    }
  }

  /**
   * 关闭连接
   * @param reason 关闭连接的原因
   */
  public final void closeConnection(String reason) {

    // Can be called repeatedly: each stream is closed and nulled only if present, and onClosed
    // fires only when a socket was actually closed. Nulled streams send ReadThread back to waiting
    // and make ensureConnected reconnect.
    if (input != null) {
      try {
        input.close();
      } catch (Exception e) {
      }
      input = null;
    }
    if (output != null) {
      try {
        output.close();
      } catch (Exception e) {
      }
      output = null;
    }
    if (socket != null) {
      try {
        socket.close();
      } catch (Exception e) {
      }
      socket = null;
      if (listener != null) {
        connected = false;
        listener.onClosed(this, reason);
      }
      log("CloseConnection: " + host + ":" + port + " OK!(" + reason + ")");
    } else {
      log("CloseConnection: " + host + ":" + port + " Closed!(" + reason + ")");
    }
  }

  /**
   * 检测WAP接入点并设置代理主机
   */
  final boolean updateProxyHost() {

    // Returns true only on a mobile network whose extra info ends in "wap", and only then sets
    // proxyHost, with "ctwap" getting its own host. Wi-Fi or any other APN returns false and
    // leaves proxyHost as it was.
    boolean flag = false;
    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
    if (activeInfo != null) {
      int type = activeInfo.getType();
      if (type == ConnectivityManager.TYPE_MOBILE) {
        String extraInfo = activeInfo.getExtraInfo();
        if (extraInfo != null) {
          extraInfo = extraInfo.toLowerCase(Locale.CHINA);
          if (extraInfo.endsWith("wap")) {
            if (extraInfo.equals("ctwap")) { // 电信代理
              proxyHost = "10.0.0.200";
            } else {
              proxyHost = "10.0.0.172";
            }
            flag = true;
          }
        }
      }
    }
    return flag;
  }

  /**
   * 判断网络是否可用
   * @return boolean
   */
  private boolean isNetworkAvailable() {

    // Counts the network as usable when it is available or connecting, and as unusable when there
    // is no active network.
    boolean flag = false;
    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
    if (activeInfo != null) {
      if (activeInfo.isAvailable() || activeInfo.isConnectedOrConnecting()) {
        flag = true;
      }
    }
    return flag;
  }

  /**
   * 联机http请求头
   * @param contentLength 内容长度
   * @param host 主机地址
   * @param port 端口号
   * @return String 请求头
   */
  private final String buildHttpHeader(int contentLength, String host, String port) {

    // The proxy receives the real server in both X-Online-Host and Host, and Content-Length is the
    // frame size, so the binary frame travels as the request body.
    StringBuffer sb = new StringBuffer();
    sb.append("POST / HTTP/1.1");
    sb.append("\r\n");
    sb.append("Connection: Keep-Alive");
    sb.append("\r\n");
    sb.append("Accept: application/octet-stream, */*");
    sb.append("\r\n");
    sb.append("Content-Type: application/octet-stream");
    sb.append("\r\n");
    sb.append("User-Agent: Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0");
    sb.append("\r\n");
    sb.append("X-Online-Host: " + host + ":" + port);
    sb.append("\r\n");
    sb.append("Host: " + host + ":" + port);
    sb.append("\r\n");
    sb.append("Content-Length: " + contentLength);
    sb.append("\r\n\r\n");
    return sb.toString();
  }

  /**
   * 跳过联机的http请求头
   */
  private final void skipHttpHeader()
      throws Exception {

    // Reads one byte at a time until CR LF CR LF has been consumed, leaving the stream at the
    // frame head; end of stream throws, which ReadThread treats as a failed connection.
    while (true) {
      int n = input.read();
      if (n < 0) {
        throw new Exception();
      }
      if (n != 0x0d) {
        continue;
      }
      if (input.read() != 0x0a) {
        continue;
      }
      if (input.read() != 0x0d) {
        continue;
      }
      if (input.read() != 0x0a) {
        continue;
      } else {
        break;
      }
    }
  }

  /**
   * 输出日志
   * @param s 日志信息
   */
  void log(String s) {

    // The tag "Link" with the hashCode prefix tells several links apart in the log.
    Log.i("Link", this.hashCode() + "-" + s);
  }
}
