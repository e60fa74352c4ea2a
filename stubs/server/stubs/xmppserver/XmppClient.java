// Part of the replacement for the video-witness queue's XMPP server (see XmppServer): one client connection.
package stubs.xmppserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 一条客户端连接：明文 TCP 上的 XMPP 流（不提供 starttls），SASL PLAIN 登录、绑定资源，
 * 之后的节交给 XmppServer 处理。读取不按命名空间解析，所以应用出席里不带声明的 a: 前缀元素也能读。
 */
class XmppClient implements Runnable {

  static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
  static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";

  private final XmppServer server;
  private final Socket socket;
  private Writer out;

  /**
   * 流标识，也是应用登录用的用户名
   */
  final String streamId;
  String domain;
  String username;
  String resource;
  private boolean authenticated;
  private boolean closed;

  XmppClient(XmppServer server, Socket socket, String streamId) {

    this.server = server;
    this.socket = socket;
    this.streamId = streamId;
  }

  /**
   * 完整 JID（绑定后）
   */
  String jid() {

    return username + "@" + domain + "/" + resource;
  }

  boolean isBound() {

    return resource != null;
  }

  public void run() {

    try {
      out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
      XMLInputFactory factory = XMLInputFactory.newInstance();
      factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
      factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
      XMLStreamReader reader = factory.createXMLStreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
      while (reader.hasNext()) {
        int event = reader.next();
        if (event == XMLStreamConstants.START_ELEMENT) {
          if ("stream:stream".equals(reader.getLocalName())) {
            openStream(reader.getAttributeValue(null, "to"));
          } else {
            handle(readElement(reader));
          }
        } else if (event == XMLStreamConstants.END_ELEMENT) {
          // 对方关闭流
          send("</stream:stream>");
          break;
        }
      }
    } catch (XMLStreamException e) {
      // 连接断开或数据不是 XML
    } catch (IOException e) {
      // 连接断开
    } finally {
      close();
    }
  }

  /**
   * 读入当前开始标签的整个元素
   */
  private static Node readElement(XMLStreamReader reader) throws XMLStreamException {

    Node node = new Node(reader.getLocalName());
    for (int i = 0; i < reader.getAttributeCount(); i++) {
      node.attrs.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
    }
    while (true) {
      int event = reader.next();
      if (event == XMLStreamConstants.START_ELEMENT) {
        node.children.add(readElement(reader));
      } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
        node.text.append(reader.getText());
      } else if (event == XMLStreamConstants.END_ELEMENT) {
        return node;
      }
    }
  }

  /**
   * 应答流头与可用的流特性：登录前只有 SASL PLAIN，登录后是资源绑定
   */
  private void openStream(String to) throws IOException {

    domain = to != null && to.length() > 0 ? to : "127.0.0.1";
    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version='1.0' encoding='UTF-8'?>");
    sb.append("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='")
        .append(streamId).append("' from='").append(Node.esc(domain)).append("' version='1.0' xml:lang='en'>");
    sb.append("<stream:features>");
    if (!authenticated) {
      sb.append("<mechanisms xmlns='" + SASL_NS + "'><mechanism>PLAIN</mechanism></mechanisms>");
    } else {
      sb.append("<bind xmlns='" + BIND_NS + "'/>");
    }
    sb.append("</stream:features>");
    send(sb.toString());
  }

  private void handle(Node node) throws IOException {

    if ("auth".equals(node.name)) {
      auth(node);
    } else if (!authenticated) {
      send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
      close();
    } else if ("iq".equals(node.name) && node.child("bind", BIND_NS) != null) {
      String res = node.child("bind", BIND_NS).childText("resource");
      resource = res != null && res.trim().length() > 0 ? res.trim() : streamId;
      send("<iq type='result' id='" + Node.esc(node.attr("id")) + "'><bind xmlns='" + BIND_NS + "'><jid>"
          + Node.esc(jid()) + "</jid></bind></iq>");
    } else if (isBound()) {
      server.stanza(this, node);
    }
  }

  /**
   * SASL PLAIN：[授权标识]\0用户名\0密码；用户名须是本流的标识，密码是应用的固定密码
   */
  private void auth(Node node) throws IOException {

    String user = null;
    String password = null;
    if ("PLAIN".equals(node.attr("mechanism"))) {
      try {
        String plain = new String(java.util.Base64.getDecoder().decode(node.text.toString().trim()), "UTF-8");
        String[] parts = plain.split("\u0000", -1);
        if (parts.length == 3) {
          user = parts[1];
          password = parts[2];
        }
      } catch (IllegalArgumentException e) {
        // 不是 base64
      }
    }
    if (streamId.equals(user) && XmppServer.PASSWORD.equals(password)) {
      authenticated = true;
      username = user;
      send("<success xmlns='" + SASL_NS + "'/>");
    } else {
      send("<failure xmlns='" + SASL_NS + "'><not-authorized/></failure>");
    }
  }

  /**
   * 发送一段 XML；连接已断开时丢弃
   */
  synchronized void send(String xml) {

    if (closed || out == null) {
      return;
    }
    try {
      out.write(xml);
      out.flush();
    } catch (IOException e) {
      close();
    }
  }

  void close() {

    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
    }
    try {
      socket.close();
    } catch (IOException e) {
      // ignore
    }
    server.closed(this);
  }
}
