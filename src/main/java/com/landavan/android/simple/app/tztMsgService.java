/*
 * Runs a background Android service that keeps one socket open to a push server. It logs in, sends
 * periodic heartbeats and receipts, and turns each received push into a notification or a queued
 * item. A worker thread started from onCreate and onStart runs runMsgLoop, which connects or
 * rebuilds the link when needed and otherwise calls readAndDispatch to pull framed packets off the
 * socket. Frames in both directions share one layout: a 6-byte marker and length header, a fixed
 * block of ids and lengths, then an encrypted body that is deflated when large. decodePacket and
 * handlePacket parse incoming frames and deliverMessage routes them, while buildPacket and
 * sendData wrap every outgoing request. connState, clientId, accountIndex, messageIds and the
 * static timers are shared between the loop and the send methods.
 */
package com.landavan.android.simple.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import app.ajax.core.KeyedData;
import app.ajax.core.PacketWriter;
import app.ajax.core.ResponseData;

import com.landavan.android.simple.base.ConnectState;
import com.landavan.android.simple.base.SocketConnection;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.mime.model.PushBean;
import com.landavan.rtdl.mime.notify.NotificationTask;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class tztMsgService
  extends Service
{
  /**
   * Static; set through setCurrentView and, when non-null, handed to tztActivityMsg and refreshed
   * by showNotification after each notification.
   */
  private static ViewGroupBase currentView = null;
  /**
   * Loop flag for runMsgLoop; being static, it is shared by every instance, cleared by onDestroy
   * and briefly cleared by reconnect.
   */
  public static boolean running = false;
  /**
   * Time of the last connect, login or heartbeat step; runMsgLoop and readAndDispatch both wait
   * 180 seconds past it before reconnecting or sending a heartbeat.
   */
  public static long lastConnectTime;
  private static long lastReceiveTime = 0L;
  /**
   * Pushes whose column type is outside 0 to 99 are added here, each followed by message 3 on the
   * handler.
   */
  static List pendingMessages = new ArrayList();
  private static tztMsgService instance;
  private final String logTag = "tztMsgService";
  /**
   * Start of the 5.5-second window in which startConnectAttempt may launch HeartbeatThread
   * instances; 0 means no window has started.
   */
  public long retryStartTime;
  SocketConnection connection;
  /**
   * Loaded lazily by loadUnreadMessages and set back to null after new rows are saved, so the next
   * pass reloads it.
   */
  String[][] unreadMessages;
  int maxMessageId;
  AppController settings = AppController.getInstance();
  String pendingText = "";
  AddressManager session = AppController.getInstance().adapterB;
  SharedPrenfenceUtil prefs = null;
  /**
   * Set by connect, sendBytes, reconnect and initConnection; runMsgLoop reads packets only while
   * it is TConnectOpen.
   */
  public  ConnectState connState = ConnectState.TConnectNone;
  /**
   * Overwritten from every decoded incoming frame and written into every outgoing header by
   * buildPacket, so the server's value is echoed back.
   */
  private String clientId = "";
  /**
   * Last MessageID received; sent as AccountIndex in each heartbeat.
   */
  private String accountIndex = "";
  private String tokenU = "";
  private String lastNotifyText = "";
  private String tokenW = "";
  private String tokenX = "";
  /**
   * Rows of String arrays waiting for saveReceivedMessages, which replaces the Vector with an
   * empty one after writing them.
   */
  Vector pendingReceives = new Vector();
  /**
   * Comma-terminated ids such as "15,16," awaiting a receipt; sendReceiptRequest empties it.
   */
  String messageIds = "";
  /**
   * Time of the last notification that was allowed to play sound or vibrate.
   */
  private long lastNotifyTime;
  private Thread workerThread = null;
  public Runnable workerTask = new ServiceStartRunnable(this);
  /**
   * khParam of the last notification shown; openPendingActivity does nothing while this is null.
   */
  private String pushType = null;
  private BroadcastReceiver connectivityReceiver;
  private Handler handler = new MsgServiceHandler(this);
  
  public static synchronized void setCurrentView(ViewGroupBase viewGroup)
  {
    currentView = viewGroup;
  }
  
  public static ViewGroupBase getCurrentView()
  {
    return currentView;
  }
  
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    NotificationUtil.handler = handler;
    // A stored value of zero or less is replaced with 3 before anything else runs.
    if (settings.indexA <= 0) {
      settings.indexA = 3;
    }
    Logger.info(this.logTag, "TztPushMsg Service OnCreate");
    this.session.resolveAddress(null, "service");
    // Login and heartbeat requests refuse to send without this id, so it is loaded here when
    // empty.
    if (QuoteUtils.isEmptyString(AppController.uniqueId)) {
      AppController.loadUniqueId();
    }
    // the connection before the thread that connects with it
    initConnection();
    startThread();
    // Registered on the application context, so onDestroy unregisters it from that same context.
    this.connectivityReceiver = new ConnectivityReceiver(this);
    IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    getApplicationContext().registerReceiver(this.connectivityReceiver, intentFilter);
  }
  
  public static tztMsgService getInstance()
  {
    return instance;
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    super.onStartCommand(intent, flags, startId);
    // Asks the system to recreate the service and redeliver the last intent if its process is
    // killed.
    return START_REDELIVER_INTENT;
  }
  
  public void onDestroy()
  {
    getApplicationContext().unregisterReceiver(this.connectivityReceiver);
    // Clearing the flag ends the worker loop at its next check; close errors are swallowed.
    running = false;
    try
    {
      getConnection().close();
    }
    catch (Exception e) {}
    stopSelf();
    super.onDestroy();
  }
  
  public void onStart(Intent intent, int startid)
  {
    Logger.info(this.logTag, "service onStart");
    startThread();
    super.onStart(intent, startid);
  }
  
  public void startThread()
  {
    Logger.info(this.logTag, "TztPushMsg StartThread : IsRun " + running);
    running = true;
    // A finished Thread cannot be restarted, so it is replaced; a thread that is already alive is
    // left alone, and start runs only on one that is not alive.
    if ((this.workerThread == null) || (this.workerThread.getState() == Thread.State.TERMINATED)) {
      this.workerThread = new Thread(this.workerTask);
    }
    if (!this.workerThread.isAlive()) {
      this.workerThread.start();
    }
  }
  
  public boolean canConnect()
  {
    // With the Wi-Fi-only option on, colCount becomes 2 only when the wifi_on system setting is 1
    // and AppController reports a network connection.
    if (this.settings.pushOnlyWifi)
    {
      Context context = AppController.currentActivity;
      int t = Settings.System.getInt(context.getContentResolver(), "wifi_on", 0);
      if ((t == 1) && (AppController.isNetworkConnected(context))) {
        this.settings.colCount = 2;
      }
    }
    // An empty server address makes initConnection ask the session to resolve one again before the
    // check below.
    if (QuoteUtils.isEmptyString(this.session.currentAddress)) {
      initConnection();
    }
    // True only when auto push is on, the address is non-empty and, with Wi-Fi-only set,
    // autoRefresh is also true; pushOnlyWifi true with autoRefresh false always gives false.
    return (this.settings.autoPushMsg) && ((!this.settings.pushOnlyWifi) || (this.settings.autoRefresh)) && (!QuoteUtils.isEmptyString(this.session.currentAddress));
  }
  
  public void runMsgLoop()
  {
    // Each pass stops the service once auto push is switched off, sleeps 3 minutes when canConnect
    // fails, restarts the service if the system no longer lists it, and otherwise services the
    // open link or, at most once per 180 seconds, connects or rebuilds it.
    try
    {
      Logger.info(this.logTag, "TztPushMsg RunMsgThread IsRun " + running);
      while (running)
      {
        if (!this.settings.autoPushMsg)
        {
          AppController.getInstance().stopPushService();
          running = false;
          return;
        }
        if (!canConnect())
        {
          Thread.sleep(180000L);
          continue;
        }
        if (!AppController.isServiceRunning(this, tztMsgService.class.getName()))
        {
          // continue skips the 5-second sleep, so this check runs again at once.
          AppController.startServiceIfNotRunning(this, tztMsgService.class);
          continue;
        }
        if (this.connState == ConnectState.TConnectOpen)
        {
          // Reloads unread rows if needed, drains every available packet, then sends receipts and
          // stores rows; an exception only ends this pass.
          try
          {
            loadUnreadMessages();
            readAndDispatch();
            saveReceivedMessages();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
        else if (System.currentTimeMillis() - lastConnectTime > 180000L)
        {
          Logger.info("testservice", "!TActionState.TConnectOpen");
          lastReceiveTime = 0L;
          lastConnectTime = System.currentTimeMillis();
          if (this.connState == ConnectState.TConnectNone)
          {
            connect("runMsgThread");
            startConnectAttempt();
          }
          else
          {
            reconnect();
          }
        }
        Thread.sleep(5000L);
      }
    }
    catch (InterruptedException e)
    {
      this.connState = ConnectState.TConnectReconn;
    }
  }
  
  private boolean startConnectAttempt()
  {
    // Once 5.5 seconds have passed since the first attempt no more threads are started;
    // retryStartTime is set only on the first call.
    if ((this.retryStartTime != 0L) && (System.currentTimeMillis() - this.retryStartTime >= 5500L)) {
      return false;
    }
    if (this.retryStartTime == 0L) {
      this.retryStartTime = System.currentTimeMillis();
    }
    HeartbeatThread connectAttemptThread = new HeartbeatThread(this);
    connectAttemptThread.start();
    return true;
  }
  
  private void loadUnreadMessages()
  {
    try
    {
      if (this.unreadMessages == null)
      {
        Logger.info(this.logTag, "OnGetnoReadMessage");
        String str = this.settings.loadGridData();
        // The number of carriage-return characters (code 13) in the stored text is passed as the
        // row count for splitting.
        this.unreadMessages = LinkRequest.splitRows(str, LinkRequest.countChar(str, 13));
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  private void saveReceivedMessages()
  {
    // Receipts go out only when ids are waiting; stringAa is raised and the config saved only when
    // maxMessageId is positive and larger than the stored value.
    if (!QuoteUtils.isEmptyString(this.messageIds)) {
      try
      {
        sendReceiptRequest();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      if ((this.maxMessageId > 0) && (this.maxMessageId > QuoteUtils.parseIntOrDefault(this.settings.stringAa)))
      {
        this.settings.stringAa = String.valueOf(this.maxMessageId);
        this.settings.saveConfig();
      }
    }
    if ((this.pendingReceives != null) && (this.pendingReceives.size() > 0))
    {
      // Clearing the cache makes loadUnreadMessages read the stored rows again on the next pass.
      this.unreadMessages = ((String[][])null);
      Logger.info(this.logTag, "OnSaveReceive");
      String allValue = "";
      // Each field is followed by "|" and each row by CRLF; a row {"a","b"} is written as
      // "a|b|\r\n".
      for (int i = 0; i < this.pendingReceives.size(); i++)
      {
        String[] row = (String[])this.pendingReceives.get(i);
        for (int j = 0; j < row.length; j++) {
          allValue = allValue + row[j] + "|";
        }
        allValue = allValue + "\r\n";
      }
      this.settings.saveLogFile(allValue, false);
      this.pendingReceives = new Vector();
    }
  }
  
  /**
   * Reads one whole frame when bytes are waiting, hands it to handlePacket and repeats while more
   * remain; with nothing waiting it keeps the link alive instead. A bad marker, short read or read
   * exception is thrown to runMsgLoop.
   */
  private void readAndDispatch()
    throws Exception
  {
    int nDatalen = getConnection().available2();
    if (nDatalen > 0)
    {
      lastReceiveTime = System.currentTimeMillis();
      // 6-byte header: 2-byte marker followed by 4-byte body length
      byte[] packetInfo = new byte[6];
      int nOff = 0;
      int nlen = 6;
      // read2 may return fewer bytes than asked, so the header is read in a loop until all 6 bytes
      // arrive; a negative count ends with an exception.
      do
      {
        int n;
        try
        {
          n = getConnection().read2(packetInfo, nOff, nlen - nOff);
          if (n < 0) {
            throw new Exception();
          }
        }
        catch (Exception ex1)
        {
          throw new Exception(ex1.getMessage());
        }
        nOff += n;
      } while (nOff < 6);
      // The first two bytes must read 2013 through readPacketInt, or the frame is rejected.
      int packetStart = readPacketInt(packetInfo, 0, 2);
      if (packetStart != 2013) {
        throw new Exception("数据包头校验错误！");
      }
      // The length field excludes the 6 header bytes, so they are added back and copied to the
      // front of the buffer, the layout decodePacket checks. A length field of 100 gives a
      // 106-byte buffer.
      nlen = readPacketInt(packetInfo, 2, 4);
      nlen += 6;
      byte[] PacketData = new byte[nlen];
      System.arraycopy(packetInfo, 0, PacketData, 0, 6);
      nOff = 6;
      while (nOff < nlen)
      {
        int n;
        try
        {
          n = getConnection().read2(PacketData, nOff, nlen - nOff);
          // Unlike the header loop, a count of zero also counts as failure here.
          if (n <= 0) {
            throw new Exception();
          }
        }
        catch (Exception ex1)
        {
          throw new Exception(ex1.getMessage());
        }
        nOff += n;
      }
      // After a handled frame, remaining bytes are read by a recursive call; a frame decodePacket
      // rejects drops the link through reconnect.
      if (handlePacket(PacketData))
      {
        if (getConnection().available2() > 0) {
          readAndDispatch();
        }
        return;
      }
      reconnect();
      return;
    }
    // With no data, a heartbeat is sent after 180 idle seconds, or a full login past 600 seconds;
    // any send failure rebuilds the link. Since lastConnectTime is reset at the end either way,
    // the login branch runs only when passes are delayed well past 180 seconds.
    if (System.currentTimeMillis() - lastConnectTime > 180000L)
    {
      Logger.info("testservice", "TActionState.TConnectOpen nDatalen<6");
      boolean bLogined = System.currentTimeMillis() - lastConnectTime > 600000L;
      if (bLogined) {
        boolean sent = false;
        try
        {
          sent = sendLoginRequest();
        }
        catch (Exception e) {}
        if (!sent) {
          reconnect();
        }
      } else if (!sendHeartbeat()) {
        reconnect();
      }
      lastConnectTime = System.currentTimeMillis();
    }
  }
  
  private boolean handlePacket(byte[] packet)
  {
    // Returns false only when decodePacket rejects the frame; a frame with an empty account field
    // is accepted but otherwise ignored.
    StringBuffer accountBuf = new StringBuffer();
    byte[] decoded = decodePacket(packet, accountBuf);
    if (decoded == null) {
      return false;
    }
    if ((accountBuf != null) && (!QuoteUtils.isEmptyString(accountBuf.toString())))
    {
      ResponseData dataAnalyzer = new ResponseData();
      dataAnalyzer.parse(decoded);
      for (Map.Entry entry : (Set<Map.Entry>)dataAnalyzer.fields.entrySet())
      {
        KeyedData item = (KeyedData)entry.getValue();
        Logger.info(this.logTag, "DealData:" + item.key + "=" + new String(item.data));
      }
      // A missing or "-1" MessageID means no push content; only the receipt below is attempted,
      // and it sends nothing if no ids are waiting.
      String msgIdString = dataAnalyzer.getString("MessageID", "-1");
      if ((!QuoteUtils.isEmptyString(msgIdString)) && (!msgIdString.equals("-1")))
      {
        // The id becomes the AccountIndex of later heartbeats and is appended to the receipt list
        // with a trailing comma.
        this.accountIndex = msgIdString;
        this.messageIds += this.accountIndex + ",";
        
        PushBean pushBean = new PushBean();
        String message = dataAnalyzer.getString("Message", "");
        String socid = dataAnalyzer.getString("SOCID", "");
        dataAnalyzer.getString("TYPE", "");
        String Stockcode = dataAnalyzer.getString("Stockcode", "");
        String manager_no = dataAnalyzer.getString("manager_no", "");
        String manager_from = dataAnalyzer.getString("manager_from", "");
        String column_type = dataAnalyzer.getString("column_type", "");
        String khParam = dataAnalyzer.getString("khParam", "");
        String title = dataAnalyzer.getString("Title", "");
        String login = dataAnalyzer.getString("login", "");
        String extend = dataAnalyzer.getString("extend", "");
        
        pushBean.setLogin(login);
        pushBean.setExtend(extend);
        pushBean.setRemark(Stockcode);
        pushBean.setColumnType(column_type);
        pushBean.setManagerFrom(manager_from);
        pushBean.setManagerNo(manager_no);
        pushBean.setMessage(message);
        pushBean.setSocid(socid);
        pushBean.setKhParam(khParam);
        pushBean.setTitle(title);
        Logger.info("testmsg", pushBean.toString());
        deliverMessage(pushBean);
      }
      try
      {
        // The receipt goes out at once and clears messageIds, so saveReceivedMessages usually
        // finds nothing left to send.
        sendReceiptRequest();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return true;
  }
  
  private void deliverMessage(PushBean pushBean)
  {
    // Routes by numeric column type: 0 to 99 starts a NotificationTask thread and then notifies
    // now or defers; 380 also raises the feedback unread count; anything else goes only to
    // pendingMessages with handler message 3.
    if (this.prefs == null) {
      this.prefs = new SharedPrenfenceUtil(getBaseContext());
    }
    if (pushBean != null)
    {
      Integer columnType = QuoteUtils.parseIntOrDefault(pushBean.getColumnType());
      if ((columnType.intValue() >= 0) && (columnType.intValue() <= 99))
      {
        // Started for every push in the 0 to 99 range, whether or not a notification is shown
        // afterwards.
        Thread persion = new Thread(new NotificationTask(this, pushBean.getManagerNo(), pushBean.getKhParam(), pushBean.getColumnType(), pushBean.getManagerFrom()));
        persion.start();
        // While ISINPALMCHAT is set, pushes are held in delaySendPushMsg until sendDelayedMessages
        // shows them.
        if (ApplicationGlobal.ISINPALMCHAT)
        {
          ApplicationGlobal.delaySendPushMsg.add(pushBean);
        }
        else
        {
          // A preference keyed by the column type string; a missing key counts as true, so unseen
          // types notify by default.
          boolean isPush = this.prefs.getBooleanValues(pushBean.getColumnType(), true);
          if (isPush) {
            showNotification(pushBean);
          }
        }
      }
      else if (380 == columnType.intValue())
      {
        ApplicationGlobal.FEEDBACK_UNREAD += 1;
        pendingMessages.add(pushBean);
        this.handler.sendEmptyMessage(3);
      }
      else
      {
        pendingMessages.add(pushBean);
        this.handler.sendEmptyMessage(3);
      }
    }
  }
  
  protected void openPendingActivity()
  {
    // Relies on pushType from an earlier showNotification; before any notification it does
    // nothing.
    if (this.pushType != null)
    {
      Intent message = AppController.appState.getNavigator().createIntent(10320, null);
      message.addFlags(268435456);
      message.putExtra("type", this.pushType);
      getApplicationContext().startActivity(message);
    }
  }
  
  public void sendDelayedMessages()
  {
    // Shows every held push, then replaces the shared list with a new empty one instead of
    // clearing it in place.
    if (ApplicationGlobal.delaySendPushMsg.size() > 0)
    {
      for (PushBean pushBean : (List<PushBean>)ApplicationGlobal.delaySendPushMsg) {
        showNotification(pushBean);
      }
      ApplicationGlobal.delaySendPushMsg = new ArrayList();
    }
  }
  
  private byte[] decodePacket(byte[] packet, StringBuffer accountbuff)
  {
    // Reads marker (2), body length (4), a result field (2), a field that must equal 2, account
    // length (2) and account, client id length (2) and client id, original length (4), then
    // decrypts the rest. Any failed check returns null, as does an exception before decryption
    // finishes, since decoded is still null then.
    byte[] decoded = null;
    try
    {
      int packetStart = readPacketInt(packet, 0, 2);
      if (packetStart != 2013) {
        return null;
      }
      int packetLen = readPacketInt(packet, 2, 4);
      // The length must be non-zero and match the bytes after the 6-byte header; a 106-byte packet
      // needs a length field of 100.
      if ((packetLen == 0) || (packetLen + 6 != packet.length)) {
        return null;
      }
      int curPos = 6;
      int iResult = readPacketInt(packet, curPos, 2);
      if ((iResult < 0) || (iResult > 65535)) {
        return null;
      }
      curPos += 2;
      int actionValue = readPacketInt(packet, curPos, 2);
      curPos += 2;
      // buildPacket writes the constant 2 in this same position, right after the action id.
      if (actionValue != 2) {
        return null;
      }
      // readPacketIntSafe gives -1 when the two bytes lie past the array, which rejects a
      // truncated frame here.
      int iAccountLen = readPacketIntSafe(packet, curPos, 2);
      if (iAccountLen < 0) {
        return null;
      }
      curPos += 2;
      String account = readPacketString(packet, curPos, iAccountLen);
      accountbuff.append(account);
      curPos += iAccountLen;
      iResult = readPacketIntSafe(packet, curPos, 2);
      if (iResult < 0) {
        return null;
      }
      curPos += 2;
      // Replaces the shared clientId that buildPacket writes into every later request.
      clientId = readPacketString(packet, curPos, iResult);
      curPos += iResult;
      int orgLen = readPacketInt(packet, curPos, 4);
      curPos += 4;
      byte[] sourceBuf = new byte[packet.length - curPos];
      System.arraycopy(packet, curPos, sourceBuf, 0, sourceBuf.length);
      decoded = tztEncrypt.b(sourceBuf);
      // A non-zero original length means the sender deflated the body; zero uses the decrypted
      // bytes as they are, matching buildPacket's 512-byte rule.
      if (orgLen > 0) {
        try
        {
          decoded = decompress(decoded, 0, orgLen);
        }
        catch (Exception ex)
        {
          return null;
        }
      }
    }
    catch (Exception e) {}
    return decoded;
  }
  
  // Little-endian integer, assembled from the low and high nibble of each byte
  public static int readPacketInt(byte[] packet, int offset, int len)
  {
    // Low nibbles are added at bit 8*i, then high nibbles at bit 8*i+4; the 0xF masks keep a
    // negative byte's sign bits out. Bytes 0xDD,0x07 give 0xD + 0x700 + 0xD0 = 2013.
    int result = 0;
    for (int i = 0; i < len; i++) {
      result = result + ((packet[(i + offset)] & 0xF) << i * 8);
    }
    for (int i = 0; i < len; i++) {
      result = result + ((packet[(i + offset)] >> 4 & 0xF) << i * 8 + 4);
    }
    return result;
  }
  
  public static int readPacketIntSafe(byte[] packet, int offset, int len)
  {
    // -1 means the read ran past the array; for len 2 readPacketInt itself only yields 0 to 65535,
    // so -1 cannot be a real value.
    int iRet = -1;
    try
    {
      iRet = readPacketInt(packet, offset, len);
      return iRet;
    }
    catch (Exception ex) {}
    return iRet;
  }
  
  public static String readPacketString(byte[] packet, int offset, int len)
  {
    // One char per byte, stopping at the first zero byte, so the result can be shorter than len
    // while callers still advance by the full len.
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < len; i++)
    {
      char ch = (char)packet[(i + offset)];
      if (ch == 0) {
        break;
      }
      result.append(ch);
    }
    return result.toString();
  }
  
  public synchronized boolean sendHeartbeat()
  {
    try
    {
      // Synchronized on the service instance; this label is only logged by sendHeartAction, and
      // any exception becomes false.
      String ex = "SendHeart()";
      boolean result = sendHeartAction(ex);
      if (!result) {
        Logger.info(this.logTag, "SendHeart:false" + this.connState.ordinal());
      }
      return result;
    }
    catch (Exception e) {}
    return false;
  }
  
  private final byte[] buildPacket(byte[] source, int actionId, String packetId)
    throws IOException
  {
    // A null body gives null, which sendData reports as a failed send.
    if (source == null) {
      return null;
    }
    int orgLen = 0;
    // Bodies over 512 bytes are deflated and their original size recorded; smaller ones keep
    // orgLen 0, which tells decodePacket not to inflate.
    if (source.length > 512)
    {
      orgLen = source.length;
      source = compress(source);
    }
    byte[] encoded = tztEncrypt.a(source);
    // Counts everything after the marker and length fields: each string with a 2-byte length
    // before it, the 2-byte action id and 2-byte constant, the 4-byte original length and the
    // body. A 13-character packet id, empty client id and 40-byte body give 15+4+2+4+40 = 65.
    int packetLen = 0;
    packetLen = packetLen + (2 + packetId.getBytes().length);
    packetLen = packetLen + 4;
    packetLen = packetLen + (2 + this.clientId.getBytes().length);
    packetLen = packetLen + 4;
    packetLen = packetLen + encoded.length;
    PacketWriter tztPacketWriter = new PacketWriter();
    PacketWriter.writeNumber(tztPacketWriter, 2013, 2);
    PacketWriter.writeNumber(tztPacketWriter, packetLen, 4);
    PacketWriter.writeNumber(tztPacketWriter, actionId, 2);
    PacketWriter.writeNumber(tztPacketWriter, 2, 2);
    PacketWriter.writeString(tztPacketWriter, packetId);
    PacketWriter.writeString(tztPacketWriter, this.clientId);
    PacketWriter.writeNumber(tztPacketWriter, orgLen, 4);
    byte[] headInfo = tztPacketWriter.toByteArray();
    byte[] packetBuf = new byte[headInfo.length + encoded.length];
    System.arraycopy(headInfo, 0, packetBuf, 0, headInfo.length);
    System.arraycopy(encoded, 0, packetBuf, headInfo.length, encoded.length);
    return packetBuf;
  }
  
  public static byte[] compress(byte[] packetData)
  {
    // Output is collected 512 bytes at a time until the deflater finishes; if anything throws, the
    // input is returned unchanged.
    byte[] data = packetData;
    Deflater compresser = new Deflater();
    compresser.setInput(packetData);
    compresser.finish();
    ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
    byte[] readBuffer = new byte[512];
    try
    {
      while (!compresser.finished())
      {
        int readCount = compresser.deflate(readBuffer);
        bos.write(readBuffer, 0, readCount);
      }
      compresser.end();
      data = bos.toByteArray();
      bos.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return data;
  }
  
  public static byte[] decompress(byte[] data, int biOff, int orgLen)
    throws DataFormatException
  {
    // Fills a buffer of exactly orgLen bytes; the loop stops early when inflate returns 0, leaving
    // later bytes zero, and end runs even when inflate throws.
    byte[] decompressed = new byte[orgLen];
    Inflater decompresser = new Inflater();
    decompresser.setInput(data, biOff, data.length - biOff);
    int count = 0;
    try
    {
      int retlen;
      while ((count < orgLen) && ((retlen = decompresser.inflate(decompressed, count, orgLen - count)) > 0)) {
        count = count + retlen;
      }
    }
    finally
    {
      decompresser.end();
    }
    return decompressed;
  }
  
  public boolean sendHeartAction(String packetId)
    throws IOException
  {
    // Without a device id nothing is sent and false is returned, which makes readAndDispatch
    // reconnect.
    if (QuoteUtils.isEmptyString(AppController.uniqueId)) {
      return false;
    }
    Logger.info(this.logTag, ">>> Action=42004    ;" + packetId);
    Logger.info(this.logTag, ">>> MobileCode=" + AppController.uniqueId);
    Logger.info(this.logTag, ">>> IP=" + this.session.currentAddress);
    ResponseData requestPackData = new ResponseData();
    requestPackData.put("Action", "42004");
    requestPackData.put("MobileCode", String.valueOf(AppController.uniqueId));
    requestPackData.put("AccountIndex", String.valueOf(this.accountIndex));
    requestPackData.put("CFrom", AppController.getInstance().channelFrom);
    requestPackData.put("TFrom", AppController.appState.appName);
    
    byte[] requestData = requestPackData.toBytes();
    // The frame's packet id is the current time in milliseconds; the packetId argument is only
    // logged.
    byte[] outData = buildPacket(requestData, 42004, String.valueOf(System.currentTimeMillis()));
    
    return sendData(outData, true);
  }
  
  public boolean sendLoginRequest()
    throws IOException
  {
    // The timer resets before the id check, so even a login that is not sent postpones the next
    // heartbeat by 180 seconds.
    lastConnectTime = System.currentTimeMillis();
    if (QuoteUtils.isEmptyString(AppController.uniqueId)) {
      return false;
    }
    Logger.info(this.logTag, ">>> Action=20250");
    Logger.info(this.logTag, ">>> MobileCode=" + AppController.uniqueId);
    Logger.info(this.logTag, ">>> CFrom=" + AppController.getInstance().channelFrom);
    Logger.info(this.logTag, ">>> TFrom=" + AppController.appState.appName);
    ResponseData requestPackData = new ResponseData();
    requestPackData.put("Action", "20250");
    requestPackData.put("MobileCode", String.valueOf(AppController.uniqueId));
    requestPackData.put("CFrom", AppController.getInstance().channelFrom);
    requestPackData.put("TFrom", AppController.appState.appName);
    
    byte[] requestData = requestPackData.toBytes();
    byte[] outData = buildPacket(requestData, 20250, String.valueOf(System.currentTimeMillis()));
    
    return sendData(outData, true);
  }
  
  public boolean sendReceiptRequest()
    throws IOException
  {
    // Sends all waiting ids in one request and empties the list first, so they are not sent again
    // even if this send fails.
    if (QuoteUtils.isEmptyString(this.messageIds)) {
      return false;
    }
    String ids = this.messageIds;
    this.messageIds = "";
    // Only a lone trailing comma is removed: "15," becomes "15", while in "15,16," the first comma
    // sits at index 2 of 6 characters, so the text is sent as it is.
    int index = ids.indexOf(",");
    // a single id keeps no trailing comma
    if ((index >= 0) && (ids.length() == index + 1)) {
      ids = ids.substring(0, index);
    }
    Logger.info(this.logTag, ">>> Action=20251");
    Logger.info(this.logTag, ">>> AccountIndex=" + this.accountIndex);
    ResponseData requestPackData = new ResponseData();
    requestPackData.put("Action", "20251");
    requestPackData.put("AccountIndex", ids);
    requestPackData.put("CFrom", AppController.getInstance().channelFrom);
    requestPackData.put("TFrom", AppController.appState.appName);
    
    byte[] requestData = requestPackData.toBytes();
    byte[] outData = buildPacket(requestData, 20251, String.valueOf(System.currentTimeMillis()));
    
    return sendData(outData, true);
  }
  
  public void reconnect()
  {
    // Drops the old connection, builds a new one in TConnectNone and makes sure the worker thread
    // runs; running is set back to true so a loop calling this keeps going.
    Logger.info(this.logTag, "TztPushMsg ReConnect()");
    running = false;
    try
    {
      getConnection().close();
    }
    catch (Exception e) {}
    this.connection = null;
    initConnection();
    lastReceiveTime = System.currentTimeMillis();
    running = true;
    if ((this.workerThread == null) || (this.workerThread.getState() == Thread.State.TERMINATED)) {
      this.workerThread = new Thread(this.workerTask);
    }
    if (!this.workerThread.isAlive()) {
      this.workerThread.start();
    }
  }
  
  public void initConnection()
  {
    // A connection is created only when none exists, and that resets the state to TConnectNone;
    // the session address is then resolved again, or the session is fetched from AppController,
    // after refreshAddressConfig if still missing.
    if (this.connection == null)
    {
      this.connection = new SocketConnection(2, true);
      this.connState = ConnectState.TConnectNone;
    }
    if (this.session == null)
    {
      this.session = AppController.getInstance().adapterB;
      if (this.session == null)
      {
        this.settings.refreshAddressConfig();
        this.session = AppController.getInstance().adapterB;
      }
    }
    else
    {
      this.session.resolveAddress(null, "");
    }
  }
  
  public void disconnectIfOpen()
  {
    // reset runs whenever a connection object exists, whatever connState says.
    if (this.connection != null) {
      this.connection.reset();
    }
  }
  
  public boolean sendBytes(byte[] data, int len, boolean bFalseNeedsReconnect2)
  {
    // Bytes are always written, but flushed only while the state is neither TConnectFail nor
    // TConnectNone and canConnect passes; otherwise the state becomes TConnectFail. Every send in
    // this file passes true, so a failed flush leaves the state as it was.
    boolean sent = false;
    try
    {
      getConnection().write2(data, 0, data.length);
      if ((this.connState != ConnectState.TConnectFail) && (this.connState != ConnectState.TConnectNone) && (canConnect()))
      {
        if (getConnection().flush2()) {
          sent = true;
        } else if (!bFalseNeedsReconnect2) {
          this.connState = ConnectState.TConnectFail;
        }
      }
      else
      {
        this.connState = ConnectState.TConnectFail;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return sent;
  }
  
  public boolean sendData(byte[] data, boolean bFalseNeedsReconnect2)
  {
    try
    {
      // Null or empty data counts as a failed send.
      if ((data != null) && (data.length > 0) && (sendBytes(data, data.length, bFalseNeedsReconnect2))) {
        return true;
      }
      Logger.info(this.logTag, "TztPushMsg SendData false");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public SocketConnection getConnection()
  {
    return this.connection;
  }
  
  public boolean connectTo(String addr, int socketType)
  {
    // Any existing connection is reset before opening, and exceptions turn into false.
    disconnectIfOpen();
    boolean isOpen = false;
    try
    {
      isOpen = getConnection().connect(addr, socketType);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return isOpen;
  }
  
  public boolean connect(String action)
  {
    // The state is set to TConnectOpen before the login because sendBytes will not flush in
    // TConnectNone; a failed open or login ends in TConnectFail. The session's status field is
    // used as the port.
    this.connState = ConnectState.TConnectNone;
    Logger.info(this.logTag, "TztPushMsg Connect Address " + this.session.currentAddress + " port " + this.session.status + " ;" + action);
    boolean isOpen = connectTo(this.session.currentAddress, this.session.status);
    
    Logger.info(this.logTag, "TztPushMsg Connect LoginBefore IsOpen=" + isOpen + " ;" + action);
    if (isOpen)
    {
      this.connState = ConnectState.TConnectOpen;
      try
      {
        isOpen = sendLoginRequest();
      }
      catch (Exception e) {}
      Logger.info(this.logTag, "TztPushMsg Connect LoginAfter IsOpen=" + isOpen + " ;" + action);
      if (isOpen) {
        this.connState = ConnectState.TConnectOpen;
      }
    }
    if (!isOpen) {
      this.connState = ConnectState.TConnectFail;
    }
    return isOpen;
  }
  
  public String getNetworkType()
  {
    // Gives "wifi" only when wifi_on is 1 and the Wi-Fi network is connected, "net" whenever Wi-Fi
    // is not connected and airplane mode is off, and "wap" or "other" only in airplane mode,
    // depending on whether a default proxy host and port are set.
    boolean wifiIsConnected = false;
    boolean gprsIsConnected = false;

    String netType = "";
    int t = Settings.System.getInt(MainApplication.getInstance().getContentResolver(), "wifi_on", 0);
    if (t == 1)
    {
      ConnectivityManager manager = (ConnectivityManager)MainApplication.getInstance()
          .getSystemService("connectivity");
      NetworkInfo wifiNetwork = manager.getNetworkInfo(1);
      if ((wifiNetwork != null) && (wifiNetwork.getState() == NetworkInfo.State.CONNECTED))
      {
        wifiIsConnected = true;
        netType = "wifi";
      }
    }
    if ((!wifiIsConnected) && (Settings.System.getInt(MainApplication.getInstance()
      .getContentResolver(), "airplane_mode_on", 0) == 0))
    {
      gprsIsConnected = true;
      netType = "net";
    }
    if ((!wifiIsConnected) && (!gprsIsConnected))
    {
      String hostname = Proxy.getDefaultHost();
      int port = Proxy.getDefaultPort();
      if ((hostname != null) && (port != -1))
      {
        netType = "wap";
      }
      else
      {
        netType = "other";
      }
    }
    return netType;
  }
  
  protected void showNotification(PushBean pushBean)
  {
    // Nothing is posted for an empty message.
    if (!QuoteUtils.isEmptyString(pushBean.getMessage()))
    {
      pushType = pushBean.getKhParam();
      // A blank khParam falls back to "2", which openPendingActivity passes on as the type extra.
      if (!im.yixin.sdk.util.StringUtil.isNotBlank(pushType)) {
        pushType = "2";
      }
      String newMessageTitle = getString(QuoteUtils.getStringId(this, "tzt_app_name"));
      if (!QuoteUtils.isEmptyString(pushBean.getTitle())) {
        newMessageTitle = pushBean.getTitle();
      }
      Logger.info(this.logTag, "TztPushMsg ShowNotification");
      
      NotificationManager manager = (NotificationManager)getSystemService("notification");
      
      String messageText = pushBean.getMessage();
      Random random = new Random();
      int appName = QuoteUtils.getStringId(this, "tzt_app_name");
      // A random int plus a resource id serves as both request code and notification id, so each
      // push gets its own entry instead of replacing the last; the sum may wrap past
      // Integer.MAX_VALUE.
      int contentIndex = random.nextInt() + appName;
      
      Intent messageIntent = new Intent(this, tztActivityMsg.class);
      messageIntent.setFlags(335544320);
      messageIntent.putExtra("message", pushBean);
      messageIntent.putExtra("title", newMessageTitle);
      messageIntent.putExtra("id", contentIndex);
      PendingIntent messageContentIntent = PendingIntent.getActivity(this, contentIndex, messageIntent, 134217728);
      
      Notification messageNotification = new Notification(QuoteUtils.getDrawableId(this, "tzt_logo"), messageText, System.currentTimeMillis());
      messageNotification.flags = 16;
      
      // sound and vibration at most once every 10 seconds
      boolean playSound = false;
      boolean vibrate = false;
      // With sound enabled, pushes 0, 4 and 12 seconds after a quiet spell: the first plays, the
      // second is silent after only 4 seconds, the third plays.
      if (System.currentTimeMillis() - this.lastNotifyTime > 10000L)
      {
        this.lastNotifyTime = System.currentTimeMillis();
        playSound = this.settings.noticeWithSound;
        vibrate = this.settings.noticeWithShake;
      }
      if (playSound) {
        messageNotification.defaults |= 0x1;
      }
      if (vibrate) {
        messageNotification.defaults |= 0x2;
      }
      messageNotification.setLatestEventInfo(this, newMessageTitle, messageText, messageContentIntent);
      
      manager.notify(contentIndex, messageNotification);
      // After posting, the current view is handed to tztActivityMsg and refreshed, and when a root
      // handler exists the global unread count rises and message 94 is sent.
      this.lastNotifyText = "";
      if ((tztActivityMsg.getInstance() != null) && (currentView != null)) {
        tztActivityMsg.getInstance().setViewGroup(currentView);
      }
      if (getCurrentView() != null) {
        getCurrentView().postUiRefresh();
      }
      if (ApplicationGlobal.rootHandler != null)
      {
        ApplicationGlobal.ALLUNREAD += 1;
        ApplicationGlobal.rootHandler.sendEmptyMessage(94);
      }
    }
  }
}
