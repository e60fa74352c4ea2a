package app.ajax.core;

/**
 * 请求应答监听器
 *
 */
public interface ResponseListener {

  /**
   * 收到应答
   *
   * @param request 发出的请求（HttpRequest）
   * @param params  请求的报文体
   * @param answer  应答的报文体
   */
  public void OnAns(Object request, ResponseData params, ResponseData answer);

  /**
   * 请求失败（连接失败、超时等）
   *
   * @param request 发出的请求（HttpRequest）
   * @param params  请求的报文体
   * @param message 错误信息
   */
  public void OnError(Object request, ResponseData params, String message);
}
