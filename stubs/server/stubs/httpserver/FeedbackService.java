// Replacement for the feedback server (JSON over HTTP under /zl-feedback/v1/, images under
// /feedback/v1/storage/image/): written for this project from what util/FeedbackReporter and feedback/* send and read.
package stubs.httpserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈服务：保存提交的反馈（content/upload-text）与图片（storage/upload-multiple-images，返回编号），
 * 按设备号列出反馈及其回复（content/view-text），按编号取图片；客服一侧 admin/respond 回复一条反馈。
 */
public class FeedbackService {

  /**
   * 一条反馈
   */
  public static class Feedback {
    public int id;
    public String submitTime;
    public String uniqueId;
    public JsonObject report;
    /** wait、processing、done、closed */
    public String state = "wait";
    public List responds = new ArrayList();
  }

  private final List feedbacks = new ArrayList();
  private final Map images = new HashMap();
  private int imageCount = 0;

  public synchronized List feedbacks() {
    return new ArrayList(feedbacks);
  }

  public synchronized byte[] image(String id) {
    return (byte[]) images.get(id);
  }

  /**
   * 客服回复一条反馈
   *
   * @param state 回复后的状态（空时为 done）
   * @return 反馈不存在时为 false
   */
  public synchronized boolean respond(int id, String content, String state) {
    for (int i = 0; i < feedbacks.size(); i++) {
      Feedback f = (Feedback) feedbacks.get(i);
      if (f.id == id) {
        JsonObject r = new JsonObject();
        r.addProperty("content", content);
        r.addProperty("time", now());
        f.responds.add(r);
        f.state = state == null || state.length() == 0 ? "done" : state;
        return true;
      }
    }
    return false;
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }

  HttpHandler apiHandler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.endsWith("/admin/respond")) {
          Map params = HttpStubServer.params(exchange);
          answer = new JsonObject();
          try {
            answer.addProperty("succeed", respond(Integer.parseInt((String) params.get("id")),
                (String) params.get("content"), (String) params.get("state")));
          } catch (NumberFormatException e) {
            answer.addProperty("succeed", false);
          }
        } else {
          JsonObject request;
          try {
            String body = new String(HttpStubServer.readAll(exchange.getRequestBody()), "UTF-8");
            request = new JsonParser().parse(body).getAsJsonObject();
          } catch (Exception e) {
            HttpStubServer.send(exchange, 400, "text/plain", "bad json".getBytes("UTF-8"));
            return;
          }
          if (path.endsWith("/content/upload-text")) {
            answer = uploadText(request);
          } else if (path.endsWith("/storage/upload-multiple-images")) {
            answer = uploadImages(request);
          } else if (path.endsWith("/content/view-text")) {
            answer = viewText(request);
          } else {
            HttpStubServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
          }
        }
        HttpStubServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
      }
    };
  }

  HttpHandler imageHandler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = image(path.substring(path.lastIndexOf('/') + 1));
        if (data == null) {
          HttpStubServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else {
          HttpStubServer.send(exchange, 200, "image/png", data);
        }
      }
    };
  }

  private synchronized JsonObject uploadText(JsonObject request) {
    JsonObject answer = new JsonObject();
    if (!request.has("feedback") || !request.get("feedback").isJsonObject()) {
      answer.addProperty("succeed", false);
      answer.addProperty("msg", "no feedback");
      return answer;
    }
    Feedback f = new Feedback();
    f.id = feedbacks.size() + 1;
    f.submitTime = now();
    f.report = request;
    JsonObject common = request.has("common") ? request.getAsJsonObject("common") : new JsonObject();
    f.uniqueId = common.has("unique_id") ? common.get("unique_id").getAsString() : "";
    feedbacks.add(f);
    answer.addProperty("succeed", true);
    answer.addProperty("id", f.id);
    return answer;
  }

  private synchronized JsonObject uploadImages(JsonObject request) {
    JsonObject answer = new JsonObject();
    JsonArray ids = new JsonArray();
    JsonArray list = request.has("images") ? request.getAsJsonArray("images") : new JsonArray();
    for (int i = 0; i < list.size(); i++) {
      byte[] data;
      try {
        data = Base64.getMimeDecoder().decode(list.get(i).getAsString());
      } catch (IllegalArgumentException e) {
        answer.addProperty("succeed", false);
        answer.addProperty("msg", "bad image " + i);
        return answer;
      }
      imageCount++;
      String id = "img" + imageCount;
      images.put(id, data);
      ids.add(id);
    }
    answer.addProperty("succeed", true);
    answer.add("ids", ids);
    return answer;
  }

  /**
   * 列出设备号（common.unique_id）提交过的反馈，新的在前
   */
  private synchronized JsonObject viewText(JsonObject request) {
    JsonObject common = request.has("common") ? request.getAsJsonObject("common") : new JsonObject();
    String uniqueId = common.has("unique_id") ? common.get("unique_id").getAsString() : null;
    JsonArray msg = new JsonArray();
    for (int i = feedbacks.size() - 1; i >= 0; i--) {
      Feedback f = (Feedback) feedbacks.get(i);
      if (uniqueId != null && !uniqueId.equals(f.uniqueId)) {
        continue;
      }
      JsonObject fb = f.report.getAsJsonObject("feedback");
      JsonObject param = fb.has("param") ? fb.getAsJsonObject("param") : new JsonObject();
      JsonObject outParam = new JsonObject();
      outParam.addProperty("text", param.has("text") ? param.get("text").getAsString() : "");
      // 图片编号以 JSON 数组的字符串返回
      JsonElement picture = param.get("picture");
      outParam.addProperty("picture", picture == null ? "[]"
          : picture.isJsonArray() ? picture.toString() : picture.getAsString());
      JsonObject outFeedback = new JsonObject();
      outFeedback.add("type", fb.get("type"));
      outFeedback.add("param", outParam);
      JsonArray respond = new JsonArray();
      for (int n = 0; n < f.responds.size(); n++) {
        respond.add((JsonObject) f.responds.get(n));
      }
      JsonObject item = new JsonObject();
      item.addProperty("id", f.id);
      item.addProperty("respond_state", f.state);
      item.addProperty("submit_time", f.submitTime);
      item.addProperty("time", f.submitTime);
      item.add("feedback", outFeedback);
      item.add("respond", respond);
      msg.add(item);
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("succeed", true);
    answer.addProperty("reach_end", true);
    answer.addProperty("reach_end_wording", "没有更多反馈了");
    answer.add("msg", msg);
    return answer;
  }
}
