// Replacement for the app's HTTP servers (customer-service chat "imcc", its manager state and file upload,
// the feedback server, the analytics server, the object storage's signed upload) and a static file server: a small working server written for
// this project on the JDK's com.sun.net.httpserver, keeping its own state in memory.
package stubs.httpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP 替代服务器：一个端口上按路径分给聊天、反馈、统计三个服务，其余 GET 按文件返回
 * （先查上传的文件，再查静态目录），PUT 为对象存储的签名上传（开户的视频声明录像）。
 *
 * 独立运行：java stubs.httpserver.HttpStubServer [端口，默认7780] [静态目录，默认 stubs/server/data/www]
 */
public class HttpStubServer {

  private HttpServer server;
  private ExecutorService executor;

  /**
   * 聊天、反馈、统计服务，上传文件
   */
  public final ChatService chat = new ChatService(this);
  public final FeedbackService feedback = new FeedbackService();
  public final AnalyticsService analytics = new AnalyticsService();
  private final Map files = new HashMap();
  /**
   * 对象存储的访问键 -> 密钥（开户页面把这一对交给录像页）
   */
  public final Map ossKeys = new HashMap();
  private final File wwwDir;
  private int fileCount = 0;

  public HttpStubServer() {
    this(new File("stubs/server/data/www"));
  }

  /**
   * @param wwwDir 静态文件目录（可以不存在）
   */
  public HttpStubServer(File wwwDir) {
    this.wwwDir = wwwDir;
    ossKeys.put("sjkh-video-key", "sjkh-video-secret");
  }

  /**
   * 在 127.0.0.1 上启动
   *
   * @param port 端口，0 为任选空闲端口
   * @return 实际端口
   */
  public synchronized int start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/httpif", chat.imccHandler());
    server.createContext("/manager/", chat.managerHandler());
    server.createContext("/fileSystem/", chat.uploadHandler());
    server.createContext("/zl-feedback/v1/", feedback.apiHandler());
    server.createContext("/feedback/v1/storage/image/", feedback.imageHandler());
    server.createContext("/abtest/", analytics.handler());
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
          putObject(exchange);
          return;
        }
        serveFile(exchange);
      }
    });
    executor = Executors.newCachedThreadPool();
    server.setExecutor(executor);
    server.start();
    return server.getAddress().getPort();
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
    if (executor != null) {
      executor.shutdownNow();
      executor = null;
    }
  }

  /**
   * 保存一个上传的文件
   *
   * @return 文件的路径，如 /files/3/a.jpg
   */
  synchronized String storeFile(String name, byte[] data) {
    fileCount++;
    String path = "/files/" + fileCount + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    files.put(path, data);
    return path;
  }

  /**
   * 对象存储的上传（开户的视频声明录像）：PUT /<bucket>/<key>，Authorization 为 "OSS 访问键:签名"，
   * 签名 = Base64(HmacSHA1(密钥, "PUT\n" + Content-MD5 + "\n" + Content-Type + "\n" + Date + "\n"
   * + 按名排序的 x-oss-* 头（"名:值\n"）+ 路径))。通过后按路径保存，GET 同一路径可取回；
   * 不通过答 403 与 XML 的 Code、RequestId。
   */
  private void putObject(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    byte[] body = readAll(exchange.getRequestBody());
    com.sun.net.httpserver.Headers h = exchange.getRequestHeaders();
    String auth = h.getFirst("Authorization");
    int colon = auth == null ? -1 : auth.lastIndexOf(':');
    String secret = colon < 4 || !auth.startsWith("OSS ") ? null : (String) ossKeys.get(auth.substring(4, colon));
    String code = null;
    if (secret == null) {
      code = "InvalidAccessKeyId";
    } else {
      java.util.TreeMap ossHeaders = new java.util.TreeMap();
      for (Iterator it = h.keySet().iterator(); it.hasNext();) {
        String name = ((String) it.next()).toLowerCase();
        if (name.startsWith("x-oss-")) {
          ossHeaders.put(name, h.getFirst(name));
        }
      }
      StringBuffer content = new StringBuffer("PUT\n").append(value(h, "Content-MD5")).append('\n')
          .append(value(h, "Content-Type")).append('\n').append(value(h, "Date")).append('\n');
      for (Iterator it = ossHeaders.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        content.append(e.getKey()).append(':').append(e.getValue()).append('\n');
      }
      try {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        // The string that gets signed ends with the request path only, and the query string is
        // left out, so subresources such as ?acl or ?uploadId are never signed here; real OSS
        // appends them to the canonicalized resource.
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(content.append(path).toString().getBytes("UTF-8")));
        if (!sign.equals(auth.substring(colon + 1))) {
          code = "SignatureDoesNotMatch";
        }
      } catch (java.security.GeneralSecurityException e) {
        code = "SignatureDoesNotMatch";
      }
    }
    String requestId = Long.toHexString(System.nanoTime());
    exchange.getResponseHeaders().set("x-oss-request-id", requestId);
    if (code != null) {
      // This error body carries only Code and RequestId, while real OSS error responses also
      // include Message and HostId.
      send(exchange, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
          + "</Code><RequestId>" + requestId + "</RequestId></Error>").getBytes("UTF-8"));
      return;
    }
    synchronized (this) {
      files.put(path, body);
    }
    // Success returns an empty body with no ETag header, whereas a real OSS PutObject response
    // sets ETag for the stored object.
    send(exchange, 200, "application/xml", new byte[0]);
  }

  private static String value(com.sun.net.httpserver.Headers headers, String name) {
    String value = headers.getFirst(name);
    return value == null ? "" : value;
  }

  private void serveFile(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    byte[] data;
    synchronized (this) {
      data = (byte[]) files.get(path);
    }
    if (data == null && path.indexOf("..") < 0) {
      File file = new File(wwwDir, path);
      if (file.isFile()) {
        data = readAll(new FileInputStream(file));
      }
    }
    if (data == null) {
      send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
      return;
    }
    send(exchange, 200, contentType(path), data);
  }

  private static String contentType(String path) {
    String name = path.toLowerCase();
    if (name.endsWith(".xml")) {
      return "text/xml";
    } else if (name.endsWith(".png")) {
      return "image/png";
    } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
      return "image/jpeg";
    } else if (name.endsWith(".gif")) {
      return "image/gif";
    } else if (name.endsWith(".htm") || name.endsWith(".html")) {
      return "text/html";
    }
    return "application/octet-stream";
  }

  static byte[] readAll(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  /**
   * 解析 a=1&b=2 形式的参数（查询串或表单）
   */
  static Map parseParams(String text) {
    Map params = new HashMap();
    if (text == null) {
      return params;
    }
    String[] pairs = text.split("&");
    for (int i = 0; i < pairs.length; i++) {
      int eq = pairs[i].indexOf('=');
      if (eq > 0) {
        params.put(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
      }
    }
    return params;
  }

  /**
   * 请求的查询串与表单参数
   */
  static Map params(HttpExchange exchange) throws IOException {
    Map params = parseParams(exchange.getRequestURI().getRawQuery());
    if ("POST".equals(exchange.getRequestMethod())) {
      params.putAll(parseParams(new String(readAll(exchange.getRequestBody()), "UTF-8")));
    }
    return params;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 7780;
    HttpStubServer stub = args.length > 1 ? new HttpStubServer(new File(args[1])) : new HttpStubServer();
    System.out.println("HttpStubServer listening on 127.0.0.1:" + stub.start(port));
  }
}
