package app.ajax.core;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 数据包写入工具：按小端字节序写整数，写带长度的字符串，拼装数据包头与报文体。
 *
 */
public final class PacketWriter {

  /**
   * 已写入的数据
   */
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  /**
   * 按小端字节序写入整数
   *
   * @param writer 写入器
   * @param value  整数值
   * @param count  字节数（2或4）
   */
  public static void writeNumber(PacketWriter writer, int value, int count) {

    for (int i = 0; i < count; i++) {
      writer.buffer.write((value >> (8 * i)) & 0xFF);
    }
  }

  /**
   * 写入字符串：2字节长度（小端）加字符串字节
   *
   * @param writer 写入器
   * @param str    字符串，null按空串处理
   */
  public static void writeString(PacketWriter writer, String str) {

    byte[] data = str == null ? new byte[0] : str.getBytes();
    writeNumber(writer, data.length, 2);
    writeBytes(writer, data);
  }

  /**
   * 写入字节数组（不带长度）
   *
   * @param writer 写入器
   * @param data   字节数组
   */
  public static void writeBytes(PacketWriter writer, byte[] data) {

    if (data != null) {
      writer.buffer.write(data, 0, data.length);
    }
  }

  /**
   * 已写入的全部数据
   *
   * @return byte[]
   */
  public byte[] toByteArray() {

    return buffer.toByteArray();
  }

  /**
   * 按分隔符拆分字符串，忽略空项："a&b&" 得到 {"a","b"}
   *
   * @param str       字符串
   * @param separator 分隔符
   * @return String[]
   */
  public static String[] split(String str, char separator) {

    ArrayList list = new ArrayList();
    if (str != null) {
      int start = 0;
      int pos = str.indexOf(separator);
      while (pos >= 0) {
        if (pos > start) {
          list.add(str.substring(start, pos));
        }
        start = pos + 1;
        pos = str.indexOf(separator, start);
      }
      if (start < str.length()) {
        list.add(str.substring(start));
      }
    }
    return (String[]) list.toArray(new String[list.size()]);
  }
}
