package app.ajax.core;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 报文体（键值对）的编码与解析，请求与应答共用。
 *
 * 报文体编码（2013数据包头之后、加密压缩之前的内容；应用与替代服务器都按此实现）：
 *   报文体 = 若干个字段，依次排列，没有其它内容；
 *   字段   = 2字节键长度(小端) + 键(UTF-8) + 4字节值长度(小端) + 值(原样字节)；
 *   文本与数字都以UTF-8文本存放（数字为十进制），BinData等二进制值按原样存放；
 *   表格字段Grid/GRIDn的值为文本：行以"\r\n"分隔，列以"|"分隔；
 *   键不区分大小写（按小写保存，后出现的同名字段覆盖先出现的）。
 */
public final class ResponseData {

  /**
   * 全部字段：小写键 -> KeyedData（保留原始键名与值字节），按出现顺序
   */
  public LinkedHashMap fields = new LinkedHashMap();

  /**
   * 文本编码
   */
  private static final String CHARSET = "UTF-8";

  /**
   * 创建空的报文体
   */
  public ResponseData() {
  }

  /**
   * 解析报文体，已有字段保留，同名字段被覆盖
   *
   * @param data 报文体字节，null或格式错误时解析到出错处为止
   * @return 是否完整解析
   */
  public boolean parse(byte[] data) {

    if (data == null) {
      return false;
    }
    int index = 0;
    while (index < data.length) {
      if (index + 2 > data.length) {
        return false;
      }
      int keyLen = readNumber(data, index, 2);
      index += 2;
      if (index + keyLen + 4 > data.length) {
        return false;
      }
      String key = toText(data, index, keyLen);
      index += keyLen;
      int valueLen = readNumber(data, index, 4);
      index += 4;
      if (valueLen < 0 || index + valueLen > data.length) {
        return false;
      }
      byte[] value = new byte[valueLen];
      System.arraycopy(data, index, value, 0, valueLen);
      index += valueLen;
      put(key, value);
    }
    return true;
  }

  /**
   * 按报文体编码输出全部字段
   *
   * @return byte[]
   */
  public byte[] toBytes() {

    PacketWriter writer = new PacketWriter();
    for (Iterator it = fields.values().iterator(); it.hasNext();) {
      KeyedData item = (KeyedData) it.next();
      byte[] key = toBytes(item.key);
      byte[] value = item.data == null ? new byte[0] : item.data;
      PacketWriter.writeNumber(writer, key.length, 2);
      PacketWriter.writeBytes(writer, key);
      PacketWriter.writeNumber(writer, value.length, 4);
      PacketWriter.writeBytes(writer, value);
    }
    return writer.toByteArray();
  }

  /**
   * 设置字段
   *
   * @param key   键
   * @param value 值，null按空串处理
   */
  public void put(String key, String value) {

    put(key, toBytes(value));
  }

  /**
   * 设置字段
   *
   * @param key   键
   * @param value 字节值
   */
  public void put(String key, byte[] value) {

    if (key == null) {
      return;
    }
    fields.put(key.toLowerCase(Locale.ENGLISH), new KeyedData(key, value == null ? new byte[0] : value));
  }

  /**
   * 设置整数字段
   *
   * @param key   键
   * @param value 整数值
   */
  public void setInt(String key, int value) {

    put(key, Integer.toString(value));
  }

  /**
   * 移除字段
   *
   * @param key 键
   */
  public void remove(String key) {

    if (key != null) {
      fields.remove(key.toLowerCase(Locale.ENGLISH));
    }
  }

  /**
   * 是否有此字段
   *
   * @param key 键
   * @return boolean
   */
  public boolean contains(String key) {

    return key != null && fields.containsKey(key.toLowerCase(Locale.ENGLISH));
  }

  /**
   * 取字段的原始字节
   *
   * @param key 键
   * @return 字节值，没有此字段时为空数组
   */
  public byte[] getBytes(String key) {

    KeyedData item = key == null ? null : (KeyedData) fields.get(key.toLowerCase(Locale.ENGLISH));
    return item == null || item.data == null ? new byte[0] : item.data;
  }

  /**
   * 取文本字段
   *
   * @param key 键
   * @return 文本，没有此字段时为空串
   */
  public String getString(String key) {

    return getString(key, "");
  }

  /**
   * 取文本字段
   *
   * @param key      键
   * @param defValue 没有此字段时的返回值
   * @return 文本
   */
  public String getString(String key, String defValue) {

    if (!contains(key)) {
      return defValue;
    }
    byte[] data = getBytes(key);
    return toText(data, 0, data.length);
  }

  /**
   * 取整数字段
   *
   * @param key 键
   * @return 整数，没有此字段或不是整数时为0
   */
  public int getInt(String key) {

    return getInt(key, 0);
  }

  /**
   * 取整数字段
   *
   * @param key      键
   * @param defValue 没有此字段或不是整数时的返回值
   * @return 整数
   */
  public int getInt(String key, int defValue) {

    String value = getString(key, null);
    if (value == null) {
      return defValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defValue;
    }
  }

  /**
   * 按小端字节序读整数
   */
  private static int readNumber(byte[] data, int offset, int count) {

    int n = 0;
    for (int i = 0; i < count; i++) {
      n |= (data[offset + i] & 0xFF) << (8 * i);
    }
    return n;
  }

  private static byte[] toBytes(String text) {

    if (text == null) {
      return new byte[0];
    }
    try {
      return text.getBytes(CHARSET);
    } catch (UnsupportedEncodingException e) {
      return text.getBytes();
    }
  }

  private static String toText(byte[] data, int offset, int count) {

    try {
      return new String(data, offset, count, CHARSET);
    } catch (UnsupportedEncodingException e) {
      return new String(data, offset, count);
    }
  }
}
