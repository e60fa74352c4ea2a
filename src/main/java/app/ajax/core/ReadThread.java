/*
 * Runs the receive side of a SocketLink. While the link runs, it sleeps until a socket stream
 * exists and then reads packets one after another. A read failure closes the connection and hands
 * outstanding requests to resendFailed.
 */
package app.ajax.core;

/**
 * 读取数据线程
 *
 */
final class ReadThread extends Thread {

  final SocketLink owner;

  ReadThread(SocketLink link) {

    super();
    owner = link;
  }

  /**
   * 线程唤醒，通知某个线程
   */
  public synchronized void signal() {

    notify();
  }

  /**
   * 线程等待
   */
  private synchronized void waitForData() {

    try {
      // The check is repeated under the monitor, so a signal sent after ensureConnected sets input
      // cannot slip in between the run loop's check and the wait.
      if (owner.input == null) {
        wait();
      }
    } catch (Exception ex) {
    }
  }

  /**
   * 重载运行函数
   */
  public void run() {

    while (owner.running) {
      if (owner.input == null) {
        waitForData();
      } else {
        try {
          owner.readPacket();
        } catch (Exception ex) {
          owner.log("ReadThread.Run: " + ex.getMessage());
          try {
            owner.closeConnection(ex.getMessage());
            owner.resendFailed();
            Thread.sleep(10);
          } catch (Exception ex2) {
            //ignore ex2
          }
        }
      }
    }
  }
}
