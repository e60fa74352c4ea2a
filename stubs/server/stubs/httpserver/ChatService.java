// Replacement for the customer-service chat server "imcc" (POST of GBK XML to /httpif), its manager
// state query and its file upload: written for this project from what the app's chat threads send and read.
package stubs.httpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 聊天服务：认证码、会话（票据）、客户发来的消息、按序号取给客户的消息、关闭会话；
 * 经理一侧（/manager/...）查看会话、回复、关闭会话、设置与查询经理状态；文件上传。
 */
public class ChatService {

  /**
   * 一条消息（给客户的按序号排列）
   */
  public static class Event {
    public int sequence;
    public String command;
    public String text;
    public String dateTime;
    public String msgFlag;
  }

  /**
   * 一个会话
   */
  public static class Session {
    public String ticket;
    public String custNumber;
    public String hostNumber;
    public String imType;
    public Map properties = new HashMap();
    /** 客户发来的消息 */
    public List received = new ArrayList();
    /** 给客户的消息（经理回复、关闭） */
    public List toCustomer = new ArrayList();
    public boolean closedByCustomer;
    public boolean closedByManager;
  }

  private final HttpStubServer owner;
  private final Set authCodes = new HashSet();
  private final Map sessions = new HashMap();
  private final Map managerStatus = new HashMap();
  private int counter = 0;

  ChatService(HttpStubServer owner) {
    this.owner = owner;
  }

  // ---------------- 状态 ----------------

  public synchronized Session session(String ticket) {
    return (Session) sessions.get(ticket);
  }

  public synchronized List sessions() {
    return new ArrayList(sessions.values());
  }

  /**
   * 经理回复一条消息，客户下次取消息时拿到
   *
   * @return 消息序号，会话不存在或已关闭时为 -1
   */
  public synchronized int reply(String ticket, String text) {
    Session s = session(ticket);
    if (s == null || s.closedByCustomer || s.closedByManager) {
      return -1;
    }
    return addEvent(s, "sendmessage", text, "0").sequence;
  }

  /**
   * 经理关闭会话：客户取消息时得到 closesession
   */
  public synchronized boolean closeByManager(String ticket) {
    Session s = session(ticket);
    if (s == null || s.closedByCustomer || s.closedByManager) {
      return false;
    }
    addEvent(s, "closesession", null, "0");
    s.closedByManager = true;
    return true;
  }

  /**
   * 设置经理状态：1 在线，0 离线，其它为忙碌
   */
  public synchronized void setManagerStatus(String managerNo, String status) {
    managerStatus.put(managerNo, status);
  }

  public synchronized String managerStatus(String managerNo) {
    String status = (String) managerStatus.get(managerNo);
    return status == null ? "0" : status;
  }

  private Event addEvent(Session s, String command, String text, String msgFlag) {
    Event e = new Event();
    e.sequence = s.toCustomer.size() + 1;
    e.command = command;
    e.text = text;
    e.msgFlag = msgFlag;
    e.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    s.toCustomer.add(e);
    return e;
  }

  private String newId(String prefix) {
    counter++;
    return prefix + Long.toHexString(System.currentTimeMillis()) + counter;
  }

  // ---------------- imcc 协议 ----------------

  HttpHandler imccHandler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String body = new String(HttpStubServer.readAll(exchange.getRequestBody()), "GBK");
        Element root;
        try {
          root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
              .parse(new InputSource(new StringReader(body))).getDocumentElement();
        } catch (Exception e) {
          HttpStubServer.send(exchange, 400, "text/plain", "bad xml".getBytes("UTF-8"));
          return;
        }
        Element command = child(root, "command");
        Element request = child(root, "request");
        String code = command == null ? null : text(command, "code");
        if (code == null || request == null) {
          HttpStubServer.send(exchange, 400, "text/plain", "no command".getBytes("UTF-8"));
          return;
        }
        String reply;
        synchronized (ChatService.this) {
          if ("getauthcode".equals(code)) {
            String auth = newId("A");
            authCodes.add(auth);
            reply = result(0, "") + "<response><authorization-code>" + auth + "</authorization-code></response>";
          } else if ("createsession".equals(code)) {
            reply = createSession(request);
          } else if ("sendmessage".equals(code)) {
            reply = sendMessage(request);
          } else if ("getcache".equals(code)) {
            Session s = session(text(request, "session-ticket"));
            if (s == null || s.closedByCustomer) {
              // 会话不存在或已由客户关闭
              HttpStubServer.send(exchange, 10064, "text/xml; charset=gbk", new byte[0]);
              return;
            }
            reply = getCache(s, request);
          } else if ("closesession".equals(code)) {
            Session s = session(text(request, "session-ticket"));
            if (s == null || s.closedByCustomer) {
              reply = result(1, "会话不存在");
            } else {
              s.closedByCustomer = true;
              reply = result(0, "");
            }
          } else {
            reply = result(1, "未知命令 " + code);
          }
        }
        sendXml(exchange, reply);
      }
    };
  }

  private String createSession(Element request) {
    String auth = text(request, "authorization-code");
    if (auth == null || !authCodes.contains(auth)) {
      return result(1, "认证码无效");
    }
    Session s = new Session();
    s.ticket = newId("T");
    s.custNumber = text(request, "cust-im-number");
    s.hostNumber = text(request, "host-im-number");
    s.imType = text(request, "im-type");
    Element props = child(request, "properties");
    if (props != null) {
      NodeList list = props.getElementsByTagName("property");
      for (int i = 0; i < list.getLength(); i++) {
        Element p = (Element) list.item(i);
        s.properties.put(p.getAttribute("key"), p.getAttribute("value"));
      }
    }
    sessions.put(s.ticket, s);
    return result(0, "") + "<response><session-ticket>" + s.ticket + "</session-ticket></response>";
  }

  private String sendMessage(Element request) {
    Session s = session(text(request, "session-ticket"));
    if (s == null || s.closedByCustomer) {
      return result(1, "会话不存在");
    }
    if (s.closedByManager) {
      return result(1, "会话已结束");
    }
    Element message = child(request, "message");
    if (message == null) {
      return result(1, "没有消息");
    }
    Event e = new Event();
    e.sequence = s.received.size() + 1;
    e.command = "sendmessage";
    e.text = message.getTextContent();
    e.dateTime = message.getAttribute("date-time");
    e.msgFlag = message.getAttribute("msg-flag");
    s.received.add(e);
    return result(0, "");
  }

  private String getCache(Session s, Element request) {
    int from = parseInt(text(request, "cache-sequence"), 1);
    int size = parseInt(text(request, "cache-size"), 0);
    StringBuffer sb = new StringBuffer(result(0, "")).append("<response>");
    int count = 0;
    for (int i = 0; i < s.toCustomer.size(); i++) {
      Event e = (Event) s.toCustomer.get(i);
      if (e.sequence < from || (size > 0 && count >= size)) {
        continue;
      }
      count++;
      sb.append("<request sequence=\"").append(e.sequence).append("\" command=\"").append(e.command).append("\">");
      if (e.text != null) {
        sb.append("<message message-type=\"0\" msg-flag=\"").append(e.msgFlag).append("\" date-time=\"")
            .append(e.dateTime).append("\">").append(escape(e.text)).append("</message>");
      }
      sb.append("</request>");
    }
    return sb.append("</response>").toString();
  }

  // ---------------- 经理一侧 ----------------

  HttpHandler managerHandler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map params = HttpStubServer.params(exchange);
        String answer;
        if (path.endsWith("/manager_checkNo.action")) {
          String no = (String) params.get("managerNo");
          sendGbk(exchange, "<?xml version=\"1.0\" encoding=\"gbk\"?><result><managerStatus>"
              + managerStatus(no == null ? "" : no) + "</managerStatus></result>");
          return;
        } else if (path.endsWith("/manager_setStatus.action")) {
          setManagerStatus((String) params.get("managerNo"), (String) params.get("status"));
          answer = "ok";
        } else if (path.endsWith("/reply")) {
          int seq = reply((String) params.get("ticket"), (String) params.get("text"));
          answer = seq < 0 ? "error" : "ok," + seq;
        } else if (path.endsWith("/close")) {
          answer = closeByManager((String) params.get("ticket")) ? "ok" : "error";
        } else if (path.endsWith("/sessions")) {
          answer = listSessions();
        } else {
          HttpStubServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
          return;
        }
        HttpStubServer.send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes("UTF-8"));
      }
    };
  }

  /**
   * 每个会话一行（票据、客户号、经理号、状态），其下每条客户消息一行
   */
  private synchronized String listSessions() {
    StringBuffer sb = new StringBuffer();
    for (Iterator it = sessions.values().iterator(); it.hasNext();) {
      Session s = (Session) it.next();
      sb.append(s.ticket).append('\t').append(s.custNumber).append('\t')
          .append(s.properties.get("manager") == null ? "" : s.properties.get("manager")).append('\t')
          .append(s.closedByCustomer || s.closedByManager ? "closed" : "open").append('\n');
      for (int i = 0; i < s.received.size(); i++) {
        Event e = (Event) s.received.get(i);
        sb.append('\t').append(e.sequence).append('\t').append(e.dateTime).append('\t').append(e.text).append('\n');
      }
    }
    return sb.toString();
  }

  // ---------------- 文件上传 ----------------

  HttpHandler uploadHandler() {
    return new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = HttpStubServer.readAll(exchange.getRequestBody());
        int b = type == null ? -1 : type.indexOf("boundary=");
        String[] part = b < 0 ? null : findPart(body, type.substring(b + 9).replace("\"", ""), "upload");
        if (part == null) {
          HttpStubServer.send(exchange, 200, "text/plain", "1,".getBytes("UTF-8"));
          return;
        }
        String name = part[0];
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String path = owner.storeFile(name.substring(slash + 1), part[1].getBytes("ISO-8859-1"));
        String host = exchange.getRequestHeaders().getFirst("Host");
        String answer = "0,http://" + host + path;
        HttpStubServer.send(exchange, 200, "text/plain", answer.getBytes("UTF-8"));
      }
    };
  }

  /**
   * 从 multipart 报文里取出指定字段
   *
   * @return {文件名, 内容（ISO-8859-1 字符串，与字节一一对应）}，没有时为 null
   */
  static String[] findPart(byte[] body, String boundary, String field) throws IOException {
    String all = new String(body, "ISO-8859-1");
    String delimiter = "--" + boundary;
    int start = all.indexOf(delimiter);
    while (start >= 0) {
      int headStart = start + delimiter.length() + 2;
      int headEnd = all.indexOf("\r\n\r\n", headStart);
      int next = all.indexOf("\r\n" + delimiter, headStart);
      if (headEnd < 0 || next < 0 || headEnd > next) {
        return null;
      }
      String head = all.substring(headStart, headEnd);
      if (head.indexOf("name=\"" + field + "\"") >= 0) {
        String name = field;
        int f = head.indexOf("filename=\"");
        if (f >= 0) {
          name = head.substring(f + 10, head.indexOf('"', f + 10));
        }
        return new String[] { name, all.substring(headEnd + 4, next) };
      }
      start = next + 2;
    }
    return null;
  }

  // ---------------- XML ----------------

  private static String result(int code, String reason) {
    return "<result><code>" + code + "</code><reason>" + escape(reason) + "</reason></result>";
  }

  private static void sendXml(HttpExchange exchange, String content) throws IOException {
    sendGbk(exchange, "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc>" + content + "</imcc>");
  }

  private static void sendGbk(HttpExchange exchange, String xml) throws IOException {
    HttpStubServer.send(exchange, 200, "text/xml; charset=gbk", xml.getBytes("GBK"));
  }

  private static Element child(Element parent, String name) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
        return (Element) n;
      }
    }
    return null;
  }

  private static String text(Element parent, String name) {
    Element e = child(parent, name);
    return e == null ? null : e.getTextContent().trim();
  }

  private static int parseInt(String s, int def) {
    try {
      return Integer.parseInt(s);
    } catch (Exception e) {
      return def;
    }
  }

  static String escape(String s) {
    if (s == null) {
      return "";
    }
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
