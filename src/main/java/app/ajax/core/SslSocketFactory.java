package app.ajax.core;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * SSL长连接套接字工厂
 */
final class SslSocketFactory {

  /**
   * 建立未连接的SSL套接字，由调用者connect
   * @return Socket
   */
  Socket create() throws IOException {

    return SSLSocketFactory.getDefault().createSocket();
  }
}
