// Part of the replacement link server (stubs/server): the data it serves, read from its own small file.
package stubs.linkserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据文件 linkserver.txt：按 [节] 分段，每行以 | 分列，# 开头为注释。
 * 价格在内存中以千分之一元（整数）保存。
 */
final class MarketData {

  /** 香港主板与香港指数的市场号（0x2100、0x2300：应用以 0x2000 段为港股，0x2300 为其指数） */
  static final int HK = 8448;
  static final int HK_INDEX = 8960;

  /** 港股与境外市场：不设涨跌停，价位按港股 */
  static boolean foreign(int market) {
    return (market & 0xf000) == 0x2000 || market >= 20000;
  }

  /**
   * 一只证券
   */
  static final class Stock {
    String code;
    String name;
    String pinyin;
    int market;
    boolean index;
    long preClose;
    long open;
    long high;
    long low;
    long price;
    long volume;
    double amount;
    long totalShares;
    /**
     * 每股收益（万分之一元）、每股净资产（千分之一元），数据文件没有时为0
     */
    long earnings;
    long netAssets;
    /**
     * 分时：每分钟的价格（千分之一元）与成交量，已由数据文件的节点插值
     */
    long[] minutePrice = new long[0];
    long[] minuteVolume = new long[0];
    /**
     * 日K：日期、开、高、低、收、量
     */
    List bars = new ArrayList();

    String key() {
      return code + "@" + market;
    }
  }

  /**
   * 全部证券，按文件顺序
   */
  final List stocks = new ArrayList();

  /**
   * 各节的原始行（account、position、user、ad 等），节名 -> List<String[]>
   */
  final Map sections = new HashMap();

  static MarketData load(File file) throws IOException {

    MarketData data = new MarketData();
    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    try {
      String section = "";
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) {
          continue;
        }
        if (line.startsWith("[") && line.endsWith("]")) {
          section = line.substring(1, line.length() - 1);
          continue;
        }
        String[] cells = line.split("\\|", -1);
        for (int i = 0; i < cells.length; i++) {
          cells[i] = cells[i].trim();
        }
        data.section(section).add(cells);
      }
    } finally {
      reader.close();
    }
    data.build();
    return data;
  }

  List section(String name) {

    List list = (List) sections.get(name);
    if (list == null) {
      list = new ArrayList();
      sections.put(name, list);
    }
    return list;
  }

  private void build() {

    List rows = section("stock");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Stock s = new Stock();
      s.code = c[0];
      s.name = c[1];
      s.pinyin = c[2];
      s.market = Integer.parseInt(c[3]);
      s.index = "index".equals(c[4]);
      s.preClose = milli(c[5]);
      s.open = milli(c[6]);
      s.high = milli(c[7]);
      s.low = milli(c[8]);
      s.price = milli(c[9]);
      s.volume = Long.parseLong(c[10]);
      s.amount = Double.parseDouble(c[11]);
      s.totalShares = Long.parseLong(c[12]);
      if (c.length > 14) {
        s.earnings = Math.round(Double.parseDouble(c[13]) * 10000);
        s.netAssets = milli(c[14]);
      }
      stocks.add(s);
    }
    rows = section("trend");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Stock s = find(c[0], Integer.parseInt(c[1]));
      if (s != null) {
        interpolate(s, c[2].split(","));
      }
    }
    rows = section("bar");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Stock s = find(c[0], Integer.parseInt(c[1]));
      if (s != null) {
        s.bars.add(new long[] {
            Long.parseLong(c[2]), milli(c[3]), milli(c[4]), milli(c[5]), milli(c[6]), Long.parseLong(c[7])
        });
      }
    }
  }

  /**
   * 节点 "分钟:价格:成交量" 之间按分钟线性插值，成交量平均分摊
   */
  private static void interpolate(Stock s, String[] nodes) {

    int last = 0;
    int[] minutes = new int[nodes.length];
    long[] prices = new long[nodes.length];
    long[] volumes = new long[nodes.length];
    for (int i = 0; i < nodes.length; i++) {
      String[] p = nodes[i].trim().split(":");
      minutes[i] = Integer.parseInt(p[0]);
      prices[i] = milli(p[1]);
      volumes[i] = Long.parseLong(p[2]);
      last = Math.max(last, minutes[i]);
    }
    s.minutePrice = new long[last + 1];
    s.minuteVolume = new long[last + 1];
    for (int i = 0; i < nodes.length; i++) {
      if (i == 0) {
        for (int m = 0; m <= minutes[0]; m++) {
          s.minutePrice[m] = prices[0];
          s.minuteVolume[m] = volumes[0] / (minutes[0] + 1);
        }
        continue;
      }
      int from = minutes[i - 1];
      int to = minutes[i];
      for (int m = from + 1; m <= to; m++) {
        s.minutePrice[m] = prices[i - 1] + (prices[i] - prices[i - 1]) * (m - from) / (to - from);
        // 价格有小幅起伏，使分时线不是直线
        s.minutePrice[m] += ((m * 7) % 5 - 2) * Math.max(1, prices[i] / 2000);
        s.minutePrice[m] = Math.max(s.low, Math.min(s.high, s.minutePrice[m]));
        s.minuteVolume[m] = volumes[i] / (to - from);
      }
      s.minutePrice[to] = prices[i];
    }
  }

  static long milli(String text) {

    return Math.round(Double.parseDouble(text) * 1000);
  }

  /**
   * 按代码与市场查找，市场为0时取第一只同代码的证券
   */
  Stock find(String code, int market) {

    if (code == null) {
      return null;
    }
    code = code.trim();
    Stock first = null;
    for (int i = 0; i < stocks.size(); i++) {
      Stock s = (Stock) stocks.get(i);
      if (s.code.equalsIgnoreCase(code)) {
        if (market <= 0 || s.market == market) {
          return s;
        }
        if (first == null) {
          first = s;
        }
      }
    }
    return first;
  }

  /**
   * 最小变动价位（千分之一元）
   */
  static long tick(Stock s) {

    return foreign(s.market) ? (s.price >= 100000 ? 200 : 50) : 10;
  }

  /**
   * 十档盘口：买一至买十、卖一至卖十的价格与数量（股），由最新价与成交量算出
   *
   * @return {买价[10], 买量[10], 卖价[10], 卖量[10]}
   */
  static long[][] book(Stock s) {

    long[][] book = new long[4][10];
    if (s.index) {
      return book;
    }
    long tick = tick(s);
    long base = Math.max(100, s.volume / 2000 / 100 * 100);
    int seed = Math.abs(s.code.hashCode());
    for (int i = 0; i < 10; i++) {
      book[0][i] = s.price - tick * (i + 1);
      book[2][i] = s.price + tick * i;
      book[1][i] = base * (1 + (seed >> i) % 7);
      book[3][i] = base * (1 + (seed >> (i + 3)) % 7);
    }
    return book;
  }

  /**
   * 涨停、跌停价（沪深为昨收的±10%，其他市场不设）
   */
  static long upLimit(Stock s) {

    return !foreign(s.market) && !s.index ? (s.preClose * 11 + 5) / 10 / 10 * 10 : 0;
  }

  static long downLimit(Stock s) {

    return !foreign(s.market) && !s.index ? (s.preClose * 9 + 5) / 10 / 10 * 10 : 0;
  }
}
