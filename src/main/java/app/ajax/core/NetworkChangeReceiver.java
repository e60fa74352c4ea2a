/*
 * Resets a SocketLink when Android reports a connectivity change: it drops the socket, re-checks
 * proxy mode and restarts address rotation from the first server.
 */
package app.ajax.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变更广播接收器
 */
class NetworkChangeReceiver extends BroadcastReceiver {

  final SocketLink link;

  NetworkChangeReceiver(SocketLink link) {

    super();
    this.link = link;
  }

  /**
   * 实现BroadcastReceiver的onReceive方法,接收系统网络变更广播
   *
   * @param context 上下文
   * @param intent  服务intent
   */
  public void onReceive(Context context, Intent intent) {

    // 系统网络变更
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      if (link.socket != null) {
        link.closeConnection("系统切换网络");
      }
      if (link.useProxy) {
        // Proxy mode can only be kept or switched off here, never switched on; clearing
        // lastReceiveTime and addressIndex makes transmit treat the list as untried.
        link.useProxy = link.updateProxyHost();
      }
      link.lastReceiveTime = 0l;
      link.addressIndex = 0;
    }
  }
}
