// Part of the replacement for the video-witness queue's XMPP server (see XmppServer): one parsed element.
package stubs.xmppserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收到的一个元素：名字（带前缀，如 a:Options）、属性（含 xmlns）、子元素与文本
 */
class Node {

  final String name;
  final Map attrs = new LinkedHashMap();
  final ArrayList children = new ArrayList();
  final StringBuilder text = new StringBuilder();

  Node(String name) {

    this.name = name;
  }

  /**
   * 属性值，没有时为 null
   */
  String attr(String key) {

    return (String) attrs.get(key);
  }

  String ns() {

    return attr("xmlns");
  }

  /**
   * 第一个名字（与命名空间，ns 为 null 时不比较）相符的子元素
   */
  Node child(String childName, String childNs) {

    for (int i = 0; i < children.size(); i++) {
      Node c = (Node) children.get(i);
      if (c.name.equals(childName) && (childNs == null || childNs.equals(c.ns()))) {
        return c;
      }
    }
    return null;
  }

  /**
   * 第一个子元素，没有时为 null
   */
  Node first() {

    return children.isEmpty() ? null : (Node) children.get(0);
  }

  String childText(String childName) {

    Node c = child(childName, null);
    return c == null ? null : c.text.toString();
  }

  /**
   * 写回 XML（出错应答里原样带回请求的内容）
   */
  String toXml() {

    StringBuilder sb = new StringBuilder();
    sb.append('<').append(name);
    for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      sb.append(' ').append(e.getKey()).append("='").append(esc((String) e.getValue())).append('\'');
    }
    if (children.isEmpty() && text.length() == 0) {
      return sb.append("/>").toString();
    }
    sb.append('>').append(esc(text.toString()));
    for (int i = 0; i < children.size(); i++) {
      sb.append(((Node) children.get(i)).toXml());
    }
    return sb.append("</").append(name).append('>').toString();
  }

  /**
   * XML 转义
   */
  static String esc(String s) {

    if (s == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '\'': sb.append("&apos;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }
}
