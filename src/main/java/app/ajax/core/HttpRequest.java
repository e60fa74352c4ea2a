package app.ajax.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 长连接上的一次请求：功能号、请求序号、报文体参数与应答监听器。
 * 报文体由 getData() 按 ResponseData 的编码生成，应答由 SocketLink 按请求序号交回 onResponse()。
 */
public class HttpRequest {

  /**
   * 请求序号计数（1-9999循环）
   */
  private static int counter = 0;

  /**
   * 发送请求的连接
   */
  public SocketLink link;

  /**
   * 功能号（Action）
   */
  public int action;

  /**
   * 请求序号，应答按此对应
   */
  public int requestNo;

  /**
   * 功能序号，与请求序号同时分配
   */
  public int functionNo;

  /**
   * 发送时间
   */
  public long sentTime;

  /**
   * 超时或出错时是否还可重发一次（发送时取 retry）
   */
  public boolean resend;

  /**
   * 是否允许重发
   */
  public boolean retry = true;

  /**
   * 为true时应答在收包线程中直接回调，否则在主线程回调
   */
  public boolean sync = false;

  /**
   * 请求的报文体参数
   */
  public ResponseData params = new ResponseData();

  /**
   * 应答监听器
   */
  private ResponseListener listener;

  /**
   * 创建请求
   *
   * @param link     发送的连接
   * @param action   功能号
   * @param listener 应答监听器
   */
  public HttpRequest(SocketLink link, int action, ResponseListener listener) {

    this.link = link;
    this.action = action;
    this.listener = listener;
    this.requestNo = nextRequestNo();
    this.functionNo = this.requestNo;
    params.setInt("Action", action);
  }

  private static synchronized int nextRequestNo() {

    counter = counter % 9999 + 1;
    return counter;
  }

  /**
   * 设置参数
   */
  public void setParam(String key, String value) {

    params.put(key, value);
  }

  /**
   * 设置整数参数
   */
  public void setParam(String key, int value) {

    params.setInt(key, value);
  }

  /**
   * 设置参数
   */
  public void addParam(String key, String value) {

    params.put(key, value);
  }

  /**
   * 设置参数
   */
  public void putParam(String key, String value) {

    params.put(key, value);
  }

  /**
   * 设置二进制参数
   */
  public void putParam(String key, byte[] value) {

    params.put(key, value);
  }

  /**
   * 清除参数（保留Action）
   */
  public void clearParams() {

    params = new ResponseData();
    params.setInt("Action", action);
  }

  /**
   * 取整数参数
   */
  public int getInt(String key) {

    return params.getInt(key);
  }

  /**
   * 取整数参数
   */
  public int getInt(String key, int defValue) {

    return params.getInt(key, defValue);
  }

  /**
   * 取文本参数
   */
  public String getString(String key) {

    return params.getString(key);
  }

  /**
   * 报文体：Action取当前值，其余为已设置的参数
   *
   * @return byte[]
   */
  public byte[] getData() {

    params.setInt("Action", action);
    return params.toBytes();
  }

  /**
   * 发送请求
   */
  public void send() {

    sentTime = System.currentTimeMillis();
    resend = retry;
    if (link == null) {
      onError("没有可用的网络连接！");
      return;
    }
    link.sendRequest(this);
  }

  /**
   * 收到应答
   *
   * @param data 应答报文体
   */
  public void onResponse(byte[] data) {

    ResponseData answer = new ResponseData();
    answer.parse(data);
    deliver(answer, null);
  }

  /**
   * 请求失败
   *
   * @param message 错误信息
   */
  public void onError(String message) {

    deliver(null, message);
  }

  private void deliver(final ResponseData answer, final String message) {

    if (listener == null) {
      return;
    }
    Runnable task = new Runnable() {
      public void run() {
        if (answer != null) {
          listener.OnAns(HttpRequest.this, params, answer);
        } else {
          listener.OnError(HttpRequest.this, params, message);
        }
      }
    };
    Looper main = Looper.getMainLooper();
    if (sync || main == null || main.getThread() == Thread.currentThread()) {
      task.run();
    } else {
      new Handler(main).post(task);
    }
  }
}
