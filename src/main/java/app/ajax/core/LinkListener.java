package app.ajax.core;

/**
 * 网络连接事件监听器接口
 *
 */
public interface LinkListener {

  /**
   * 链路连接事件
   */
  public void onConnected(SocketLink link);

  /**
   * 连接状态改变事件
   *
   * @param reason 事件原因
   */
  public void onStateChanged(SocketLink link, int reason);

  /**
   * 数据已经接收事件
   */
  public void onDataReceived(SocketLink link, ResponseData protocolState);

  /**
   * 链路关闭事件
   *
   * @param reason 事件原因
   */
  public void onClosed(SocketLink link, String reason);
}
