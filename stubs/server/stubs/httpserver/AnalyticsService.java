// Replacement for the analytics server (POST /abtest/config and /abtest/etrack): written for this project
// from what com/zalrevo/android/analytics (HTSCAnalyticsClient, network/OkHttpHelper) sends and reads.
package stubs.httpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 统计服务：按应用号保存灰度配置（abtest 与 etrack 两段，各带 md5），/abtest/config 返回当前配置；
 * /abtest/etrack 收下（解压后的）上报数据并保存，供 events() 读回。
 */
public class AnalyticsService {

  private final Map abtests = new HashMap();
  private JsonObject etrack = new JsonObject();
  private final List events = new ArrayList();
  private final List queries = new ArrayList();

  AnalyticsService() {
    // 上报参数（秒）：配置冷却、首次与重复上报间隔、缓存条数、上报冷却
    etrack.addProperty("config_cooldown", 3600);
    etrack.addProperty("up_first_inteval", 10);
    etrack.addProperty("up_repeated_inteval", 60);
    etrack.addProperty("up_cache_capacity", 50);
    etrack.addProperty("up_use_other_trigger", true);
    etrack.addProperty("up_respect_sysload", false);
    etrack.addProperty("up_cooldown", 30);
  }

  /**
   * 设置一个应用的 AB 测试配置
   */
  public synchronized void setAbtest(String app, JsonObject abtest) {
    abtests.put(app, abtest);
  }

  public synchronized void setEtrack(JsonObject etrack) {
    this.etrack = etrack;
  }

  /**
   * 收到的上报数据（每次一个 JSON）
   */
  public synchronized List events() {
    return new ArrayList(events);
  }

  /**
   * 收到的配置查询（GrayQueryEntity）
   */
  public synchronized List queries() {
    return new ArrayList(queries);
  }

  HttpHandler handler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement body;
        try {
          body = new JsonParser().parse(new String(decode(exchange), "UTF-8"));
        } catch (Exception e) {
          HttpStubServer.send(exchange, 400, "text/plain", "bad body".getBytes("UTF-8"));
          return;
        }
        if (path.equals("/abtest/config")) {
          JsonObject answer = config(body);
          exchange.getResponseHeaders().set("x-htsc-abtest-enc", "plain");
          HttpStubServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } else if (path.equals("/abtest/etrack")) {
          synchronized (AnalyticsService.this) {
            events.add(body);
          }
          HttpStubServer.send(exchange, 200, "application/json; charset=utf-8", "{\"code\":0}".getBytes("UTF-8"));
        } else {
          HttpStubServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
      }
    };
  }

  private synchronized JsonObject config(JsonElement query) {
    queries.add(query);
    String app = "";
    if (query.isJsonObject() && query.getAsJsonObject().has("app") && !query.getAsJsonObject().get("app").isJsonNull()) {
      app = query.getAsJsonObject().get("app").getAsString();
    }
    JsonObject abtest = (JsonObject) abtests.get(app);
    if (abtest == null) {
      abtest = new JsonObject();
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("format_version", "v1");
    answer.addProperty("server_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    answer.add("abtest", abtest);
    answer.addProperty("abtest_md5", md5(abtest.toString()));
    answer.add("etrack", etrack);
    answer.addProperty("etrack_md5", md5(etrack.toString()));
    return answer;
  }

  /**
   * 按 Content-Encoding / x-htsc-abtest-enc 解压请求体
   */
  private static byte[] decode(HttpExchange exchange) throws IOException {
    String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
    String enc = exchange.getRequestHeaders().getFirst("x-htsc-abtest-enc");
    byte[] raw = HttpStubServer.readAll(exchange.getRequestBody());
    InputStream in;
    if ("deflate".equalsIgnoreCase(encoding) || "v2".equalsIgnoreCase(enc)) {
      in = new InflaterInputStream(new ByteArrayInputStream(raw));
    } else if ("gzip".equalsIgnoreCase(encoding) || "v3".equalsIgnoreCase(enc) || "v1".equalsIgnoreCase(enc)) {
      in = new GZIPInputStream(new ByteArrayInputStream(raw));
    } else {
      return raw;
    }
    return HttpStubServer.readAll(in);
  }

  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      return String.format("%032x", new BigInteger(1, digest));
    } catch (Exception e) {
      return "";
    }
  }
}
