/*
 * Holds one host and port from a SocketLink server list.
 */
package app.ajax.core;

/**
 * 服务器地址项
 */
class AddressEntry {

  /**
   * 地址
   */
  String host;

  /**
   * 端口
   */
  int port;
  final SocketLink owner;

  AddressEntry(SocketLink link) {

    super();
    owner = link;
  }
}
