package app.ajax.core;

/**
 * 键值对数据类，一个字符串String，一个字节数组byte[]
 *
 */
public final class KeyedData {

  /**
   * 字符串键值
   */
  public String key;
  /**
   * 字节数组值
   */
  public byte[] data;

  /**
   * 创建数据
   *
   * @param key  字符串键值
   * @param data 字节数组值
   */
  public KeyedData(String key, byte[] data) {

    this.key = key;
    this.data = data;
  }
}
