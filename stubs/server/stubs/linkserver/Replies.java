// Part of the replacement link server (stubs/server): helpers that build reply bodies.
package stubs.linkserver;

import app.ajax.core.ResponseData;

import java.util.List;

/**
 * 应答报文体的公共写法：错误应答、表格（Grid，首行为表头，行以\r\n分隔，列以|分隔）。
 */
final class Replies {

  private Replies() {
  }

  static ResponseData ok(int action) {

    ResponseData reply = new ResponseData();
    reply.setInt("Action", action);
    reply.setInt("ErrorNo", 0);
    return reply;
  }

  static ResponseData ok(int action, String message) {

    ResponseData reply = ok(action);
    reply.put("ErrorMessage", message);
    return reply;
  }

  static ResponseData error(int action, int errorNo, String message) {

    ResponseData reply = new ResponseData();
    reply.setInt("Action", action);
    reply.setInt("ErrorNo", errorNo);
    reply.put("ErrorMessage", message);
    return reply;
  }

  /**
   * 表格应答：Grid 为表头加数据行，MaxCount 为数据总数，ErrorNo 为本次的行数（含表头）
   *
   * @param header 表头各列
   * @param rows   数据行（String[]）
   * @param total  符合条件的总行数
   */
  static ResponseData grid(int action, String[] header, List rows, int total) {

    ResponseData reply = ok(action);
    StringBuffer sb = new StringBuffer();
    appendRow(sb, header);
    for (int i = 0; i < rows.size(); i++) {
      appendRow(sb, (String[]) rows.get(i));
    }
    reply.put("Grid", sb.toString());
    reply.setInt("MaxCount", total);
    reply.setInt("ErrorNo", rows.size() + 1);
    return reply;
  }

  static void appendRow(StringBuffer sb, String[] cells) {

    for (int i = 0; i < cells.length; i++) {
      sb.append(cells[i] == null ? "" : cells[i].replace('|', '/')).append('|');
    }
    sb.append("\r\n");
  }

  /**
   * 按列名在表头中找列号，设置 xxxIndex 字段
   */
  static void index(ResponseData reply, String[] header, String key, String column) {

    for (int i = 0; i < header.length; i++) {
      if (header[i].equals(column)) {
        reply.setInt(key, i);
        return;
      }
    }
  }

  static int parseInt(String text, int defValue) {

    try {
      return Integer.parseInt(text.trim());
    } catch (Exception e) {
      return defValue;
    }
  }

  static double parseDouble(String text, double defValue) {

    try {
      return Double.parseDouble(text.trim());
    } catch (Exception e) {
      return defValue;
    }
  }

  /**
   * 千分之一单位的价格写成两位小数的文本
   */
  static String price(long milli) {

    boolean negative = milli < 0;
    long v = Math.abs(milli);
    long cents = (v + 5) / 10;
    String text = (cents / 100) + "." + (cents % 100 < 10 ? "0" : "") + (cents % 100);
    return negative ? "-" + text : text;
  }

  static String money(double value) {

    return String.format(java.util.Locale.ENGLISH, "%.2f", value);
  }
}
