// Part of the replacement link server (stubs/server): quote actions computed from the data file.
package stubs.linkserver;

import app.ajax.core.ResponseData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情功能：
 * 43 个股报价（BinData："代码|名称|Base64(报价结构)|"）；60/89/20191/20198 列表与排名（排序、分页）；
 * 32 代码搜索（BinData："代码|名称|..."，NewMarketNo 为各行市场号）；55 自选股加入、删除、上传、合并，56 下载；
 * 35 分价表、37 简况、44 成交明细；20115 买卖十档；20119 大单、20130 资金流向、20184 港股经纪队列；20270/20271 股价预警的设置与查询；20401 指数条；20109 分时（BinData 头 + Grid 每点12字节）；64 K线（Grid 每根24字节）。
 */
final class QuoteService {

  private final MarketData data;

  /**
   * 自选股：MobileCode（或账号）-> List<Stock>
   */
  private final Map userStocks = new HashMap();

  /**
   * 股价预警：手机号 -> List<String[]{市场, 代码, 最高价, 最低价, 涨幅, 跌幅, 名称}>
   */
  private final Map warnings = new HashMap();

  /**
   * 预警触发时加入推送消息
   */
  HubService hub;

  /**
   * 列表的列
   */
  static final String[] LIST_HEADER = {
      "名称", "最新", "涨跌", "涨幅%", "成交量", "成交额", "最高", "最低", "今开", "昨收", "代码"
  };

  /**
   * 格子颜色（RRRGGGBB）：涨红、跌绿、平白
   */
  static final int RISE = 0xE0;
  static final int FALL = 0x1C;
  static final int PLAIN = 0xFF;

  QuoteService(MarketData data) {

    this.data = data;
  }

  boolean handles(int action) {

    switch (action) {
      case 32:
      case 35:
      case 37:
      case 43:
      case 44:
      case 55:
      case 56:
      case 60:
      case 64:
      case 89:
      case 20109:
      case 20119:
      case 20130:
      case 20184:
      case 20191:
      case 20192:
      case 20194:
      case 20196:
      case 20198:
      case 20270:
      case 20271:
      case 20620:
        return true;
      default:
        // 其余行情扩展功能（Level-2 队列、信号等）没有数据，答空
        return action >= 20100 && action <= 20699 && action != 20190 && action != 20250 && action != 20251;
    }
  }

  ResponseData handle(int action, ResponseData req) {

    switch (action) {
      case 43:
        return quote(action, req);
      case 20184:
        return brokers(action, req);
      case 20270:
        return setWarning(action, req);
      case 20271:
        return warnings(action, req);
      case 60:
      case 89:
      case 20191:
      case 20192:
      case 20194:
      case 20196:
      case 20620:
        return list(action, req);
      case 20198:
        return marketIndexes(action, req);
      case 20119:
        return bigOrders(action, req);
      case 20130:
        return flow(action, req);
      case 20131:
        return flowLines(action, req);
      case 32:
        return search(action, req);
      case 55:
      case 56:
        return userStocks(action, req);
      case 35:
      case 37:
      case 44:
        return details(action, req);
      case 20109:
        return trend(action, req);
      case 20115:
        return depth(action, req);
      case 64:
        return kline(action, req);
      case 20124:
        return riskNotice(action, req);
      case 20401:
        return marketIndexes(action, req);
      default:
        ResponseData empty = Replies.ok(action);
        empty.setInt("MaxCount", 0);
        return empty;
    }
  }

  private MarketData.Stock stockOf(ResponseData req) {

    MarketData.Stock s = data.find(req.getString("StockCode"), req.getInt("NewMarketNo", 0));
    String code = req.getString("StockCode");
    // 港股通页面的报价代码前加"H"
    return s != null || !code.toUpperCase().startsWith("H") ? s : data.find(code.substring(1), MarketData.HK);
  }

  // ---------------------------------------------------------------- 43 报价

  private ResponseData quote(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券：" + req.getString("StockCode"));
    }
    ResponseData reply = Replies.ok(action);
    reply.put("BinData", s.code + "|" + s.name + "|" + b64(quoteStruct(s)) + "|");
    reply.setInt("NewMarketNo", s.market);
    reply.setInt("stocktype", s.market);
    reply.put("StockCode", s.code);
    reply.put("Title", s.name);
    reply.put("Level", "1");
    return reply;
  }

  /**
   * 报价结构：字节0保留（指数为代码类型），1-6代码，其后为各项（小端4字节整数，成交额为单精度浮点），
   * 小数位标志、时间（时、分）等；指数为简短格式（涨家数、跌家数等）。
   */
  static byte[] quoteStruct(MarketData.Stock s) {

    Bin bin = new Bin();
    // 字节0：指数的代码类型（市场号 0x1100 为 0x10、0x1200 为 0x20）
    bin.bytes(new byte[] {(byte) (s.index ? (s.market >> 4) & 0xff : 0)});
    byte[] code = new byte[6];
    byte[] raw = s.code.getBytes();
    System.arraycopy(raw, 0, code, 0, Math.min(6, raw.length));
    bin.bytes(code);
    if (!s.index) {
      long[][] book = MarketData.book(s);
      bin.i32(s.preClose).i32(s.open).i32(s.high).i32(s.low).i32(s.price).i32(s.volume);
      bin.f32(s.amount);
      // 买一至买三、卖一至卖三、买四买五、卖四卖五
      for (int i = 0; i < 3; i++) {
        bin.i32(book[0][i]).i32(book[1][i]);
      }
      for (int i = 0; i < 3; i++) {
        bin.i32(book[2][i]).i32(book[3][i]);
      }
      for (int i = 3; i < 5; i++) {
        bin.i32(book[0][i]).i32(book[1][i]);
      }
      for (int i = 3; i < 5; i++) {
        bin.i32(book[2][i]).i32(book[3][i]);
      }
      bin.i32(0);
      bin.i32(s.totalShares / 10000);
      bin.bytes(new byte[] {2});
      bin.time(s);
    } else {
      bin.i32(s.preClose).i32(s.open).i32(s.high).i32(s.low).i32(s.price).i32(s.volume);
      bin.f32(s.amount);
      int up = Math.abs(s.code.hashCode()) % 600 + 400;
      int down = Math.abs(s.name.hashCode()) % 500 + 200;
      bin.i16(up).i16(down).i16(0);
      bin.i32(s.volume * 52 / 100).i32(s.volume * 48 / 100);
      bin.bytes(new byte[16]);
      bin.i16(up + down + 50);
      bin.bytes(new byte[56]);
      bin.bytes(new byte[] {2});
      bin.time(s);
    }
    // 时间之后（指数同）为客户端（AppController.parseQuote）读作第34、35、36、28项的：振幅（万分比）、
    // 均价（按客户端对该市场取的小数位）、均量（每分钟平均成交量，股）、参考价（均价，千分之一元）
    long scale = averageScale(s.market);
    bin.i32((s.high - s.low) * 10000 / (s.preClose == 0 ? 1 : s.preClose));
    bin.i32(s.volume == 0 ? s.price * scale / 1000 : Math.round(s.amount * scale / s.volume));
    bin.i32(s.minuteVolume.length == 0 ? 0 : s.volume / s.minuteVolume.length);
    bin.i32(s.volume == 0 ? s.price : (long) (s.amount * 1000 / s.volume));
    return bin.toBytes();
  }

  /**
   * 均价的单位（10 的小数位数次方）：小数位同客户端 AppController.resolveDecimals 对报价记录（无单位字段）
   * 按市场号所取，港股等 0x2xxx 与 0x5110 为0位，其余 0x51xx 为1位，沪深为2位
   */
  static long averageScale(int market) {

    if ((market & 0xf000) == 0x2000 || market == 0x5110) {
      return 1;
    }
    return (market & 0xff00) == 0x5100 ? 10 : 100;
  }

  /**
   * 报价记录：代码|名称|报价结构|涨跌、涨幅、换手率|说明|附注|…|状态|…|，各段 base64
   */
  static String quoteRecord(MarketData.Stock s) {

    long change = s.price - s.preClose;
    long base = s.preClose == 0 ? 1 : s.preClose;
    // 涨跌、涨幅、换手率（客户端读作第33项；万分比，流通股本即总股本）、…
    long turnover = s.totalShares == 0 ? 0 : Math.round(s.volume * 10000.0 / s.totalShares);
    Bin seg1 = new Bin().i32(change).i32(change * 10000 / base).i32(turnover).i32(0);
    // 股本段：每股净资产（千分之一元）、每股收益（万分之一元，客户端以之算市盈率）、总股本、流通股本（万股，数据只有总股本，按全流通）
    Bin shares = new Bin().i32(s.netAssets).i32(s.earnings).i32(s.totalShares / 10000).i32(s.totalShares / 10000);
    // 涨跌停段（客户端在状态段之后读20字节）：…、…、…、涨停价、跌停价（昨收的±10%，到分）
    Bin limits = new Bin().i32(0).i32(0).i32(0).i32(Math.round(s.preClose * 1.1 / 10) * 10)
        .i32(Math.round(s.preClose * 0.9 / 10) * 10);
    return s.code + "|" + s.name + "|" + b64(quoteStruct(s)) + "|" + b64(seg1.toBytes()) + "|||"
        + b64(new byte[4]) + "|" + b64(shares.toBytes()) + "|" + b64(new byte[12]) + "||" + b64(new byte[8]) + "|"
        + b64(new byte[4]) + "|" + b64(limits.toBytes()) + "|";
  }

  static long lastVolume(MarketData.Stock s) {

    int n = s.minuteVolume.length;
    return n == 0 ? 0 : s.minuteVolume[n - 1] / 100 * 100;
  }

  // ---------------------------------------------------------------- 60/89 列表

  private ResponseData list(int action, ResponseData req) {

    List rows = new ArrayList();
    String grid = req.getString("Grid");
    if (grid.length() > 0) {
      // 自选股列表 "代码|市场,代码|市场,"
      String[] items = grid.split(",");
      for (int i = 0; i < items.length; i++) {
        String[] p = items[i].split("\\|");
        if (p.length > 0 && p[0].trim().length() > 0) {
          MarketData.Stock s = data.find(p[0], p.length > 1 ? Replies.parseInt(p[1], 0) : 0);
          // 指数的旧代码："1A0xxx" 为上证指数 000xxx，"2Axx" 为深证指数 3990xx
          if (s == null && p[0].startsWith("1A0")) {
            s = data.find("000" + p[0].substring(3), 4352);
          } else if (s == null && p[0].startsWith("2A")) {
            s = data.find("3990" + p[0].substring(2), 4608);
          }
          if (s != null && !rows.contains(s)) {
            rows.add(s);
          }
        }
      }
    } else {
      List markets = marketFilter(req.getString("StockCode"));
      // 89 的排名分组放在 ErrorNo：0 沪深A股、1 上证A股、2 深证A股
      int group = action == 89 && markets.isEmpty() ? req.getInt("ErrorNo", -1) : -1;
      if (group == 0 || group == 1) {
        markets.add(Integer.valueOf(4353));
      }
      if (group == 0 || group == 2) {
        markets.add(Integer.valueOf(4609));
      }
      for (int i = 0; i < data.stocks.size(); i++) {
        MarketData.Stock s = (MarketData.Stock) data.stocks.get(i);
        if (markets.isEmpty() ? !s.index : markets.contains(Integer.valueOf(s.market))) {
          rows.add(s);
        }
      }
    }
    final int key = req.getInt("AccountIndex", 0);
    final boolean desc = req.getInt("Direction", 1) != 0;
    if (grid.length() == 0 || key != 9) {
      Collections.sort(rows, new Comparator() {
        public int compare(Object a, Object b) {
          double x = sortValue((MarketData.Stock) a, key);
          double y = sortValue((MarketData.Stock) b, key);
          int c = x < y ? -1 : x > y ? 1 : 0;
          return desc ? -c : c;
        }
      });
    }
    int start = Math.max(0, req.getInt("StartPos", 0));
    if (start > 0) {
      start--; // StartPos 从1起（排名的首页也可以 0 起）
    }
    int count = req.getInt("MaxCount", 20);
    if (count <= 0) {
      count = 20;
    }
    List page = new ArrayList();
    StringBuffer markets = new StringBuffer();
    ByteArrayOutputStream colors = new ByteArrayOutputStream();
    for (int i = start; i < rows.size() && page.size() < count; i++) {
      MarketData.Stock s = (MarketData.Stock) rows.get(i);
      String[] row = listRow(s);
      if (action == 20198) {
        // 大盘指数的名称带序号："1.上证指数"
        row[0] = (i + 1) + "." + row[0];
      }
      page.add(row);
      markets.append(s.market).append('|');
      int color = s.price > s.preClose ? RISE : s.price < s.preClose ? FALL : PLAIN;
      for (int c = 0; c < LIST_HEADER.length; c++) {
        colors.write(c >= 1 && c <= 3 ? color : PLAIN);
      }
    }
    // 颜色：行数（含表头）、列数各1字节，然后每格1字节（RRRGGGBB），表头行在前
    ByteArrayOutputStream bin = new ByteArrayOutputStream();
    bin.write(page.size() + 1);
    bin.write(LIST_HEADER.length);
    for (int c = 0; c < LIST_HEADER.length; c++) {
      bin.write(PLAIN);
    }
    byte[] cells = colors.toByteArray();
    bin.write(cells, 0, cells.length);
    ResponseData reply = Replies.grid(action, LIST_HEADER, page, rows.size());
    reply.put("NewMarketNo", markets.toString());
    reply.put("BinData", b64(bin.toByteArray()));
    reply.setInt("StartPos", start + 1);
    // 排名功能（20191-20199、20600-20699）的应答以 Direction=2 表示带有行情表（客户端只在2时解析表格）
    reply.setInt("Direction", action >= 20191 ? 2 : desc ? 1 : 0);
    reply.setInt("AccountIndex", key);
    Replies.index(reply, LIST_HEADER, "StockCodeIndex", "代码");
    Replies.index(reply, LIST_HEADER, "StockNameIndex", "名称");
    Replies.index(reply, LIST_HEADER, "NewPriceIndex", "最新");
    Replies.index(reply, LIST_HEADER, "UpDownIndex", "涨跌");
    Replies.index(reply, LIST_HEADER, "UpDownPIndex", "涨幅%");
    return reply;
  }

  /**
   * "1101,1201" 这样的十六进制市场号列表
   */
  private static List marketFilter(String text) {

    List list = new ArrayList();
    // 港股通、港股主板（"210E"）的排名是数据里的香港主板
    if ("港股通".equals(text) || "210E".equalsIgnoreCase(text)) {
      list.add(Integer.valueOf(MarketData.HK));
      return list;
    }
    // 全球重要指数是数据里的全球指数（市场 5110、5181）
    if ("全球重要指数".equals(text)) {
      return marketFilter("5110,5181");
    }
    if (text == null || text.indexOf(',') < 0 && text.length() != 4) {
      return list;
    }
    String[] parts = text.split(",");
    for (int i = 0; i < parts.length; i++) {
      try {
        list.add(Integer.valueOf(Integer.parseInt(parts[i].trim(), 16)));
      } catch (NumberFormatException e) {
        // 不是市场号
      }
    }
    return list;
  }

  static double sortValue(MarketData.Stock s, int key) {

    switch (key) {
      case 1:
        return s.price;
      case 2:
        return s.price - s.preClose;
      case 3:
        return s.volume;
      case 4:
        return s.amount;
      case 5:
        return s.high;
      case 6:
        return s.low;
      case 7:
        return s.open;
      case 8:
        return s.preClose;
      case 9:
        return -Replies.parseDouble(s.code, 0);
      default:
        return changeRate(s);
    }
  }

  static double changeRate(MarketData.Stock s) {

    return s.preClose == 0 ? 0 : (s.price - s.preClose) * 100.0 / s.preClose;
  }

  static String[] listRow(MarketData.Stock s) {

    return new String[] {
        s.name, Replies.price(s.price), Replies.price(s.price - s.preClose),
        String.format(java.util.Locale.ENGLISH, "%.2f", changeRate(s)),
        Long.toString(s.volume / 100), Replies.money(s.amount / 10000) + "万",
        Replies.price(s.high), Replies.price(s.low), Replies.price(s.open), Replies.price(s.preClose), s.code
    };
  }

  // ---------------------------------------------------------------- 32 搜索

  private ResponseData search(int action, ResponseData req) {

    String query = req.getString("StockCode").trim().toUpperCase();
    ResponseData reply = Replies.ok(action);
    StringBuffer bin = new StringBuffer();
    StringBuffer markets = new StringBuffer();
    int count = 0;
    for (int i = 0; i < data.stocks.size() && query.length() > 0 && count < 50; i++) {
      MarketData.Stock s = (MarketData.Stock) data.stocks.get(i);
      if (s.code.toUpperCase().startsWith(query) || s.pinyin.startsWith(query) || s.name.indexOf(query) >= 0) {
        bin.append(s.code).append('|').append(s.name).append('|');
        markets.append(s.market).append('|');
        count++;
      }
    }
    reply.setInt("ErrorNo", count);
    reply.setInt("MaxCount", count);
    if (count > 0) {
      // 市场号在前：逐字段读应答的客户端（QueryCallback）先要各行的市场号
      reply.put("NewMarketNo", markets.toString());
      reply.put("BinData", bin.toString());
    }
    return reply;
  }

  // ---------------------------------------------------------------- 55/56 自选股

  /** 某手机识别码（或账号）的自选股代码，供测试读取 */
  public List userStocksOf(String owner) {
    List codes = new ArrayList();
    synchronized (userStocks) {
      List list = (List) userStocks.get(owner);
      for (int i = 0; list != null && i < list.size(); i++) {
        codes.add(((MarketData.Stock) list.get(i)).code);
      }
    }
    return codes;
  }

  private ResponseData userStocks(int action, ResponseData req) {

    // 自选股按手机识别码保存，没有时按账号
    String owner = req.getString("MobileCode");
    if (owner.length() == 0) {
      owner = req.getString("Account");
    }
    List list;
    synchronized (userStocks) {
      list = (List) userStocks.get(owner);
      if (list == null) {
        list = new ArrayList();
        userStocks.put(owner, list);
      }
    }
    String message = "自选股下载成功";
    synchronized (list) {
      if (action == 55) {
        int direction = req.getInt("Direction", 0);
        List given = new ArrayList();
        String[] items = req.getString("Grid").split(",");
        for (int i = 0; i < items.length; i++) {
          String[] p = items[i].split("\\|");
          MarketData.Stock s = p.length > 0 && p[0].trim().length() > 0
              ? data.find(p[0], p.length > 1 ? Replies.parseInt(p[1], 0) : 0) : null;
          if (s != null && !given.contains(s)) {
            given.add(s);
          }
        }
        // Direction：0 加入，1 删除，2 上传（以上传的为准），3 合并
        if (direction == 0 || direction == 3) {
          for (int i = 0; i < given.size(); i++) {
            if (!list.contains(given.get(i))) {
              list.add(given.get(i));
            }
          }
          message = direction == 0 ? "已加入自选股" : "自选股合并成功";
        } else if (direction == 1) {
          list.removeAll(given);
          message = "已删除自选股";
        } else if (direction == 2) {
          list.clear();
          list.addAll(given);
          message = "自选股上传成功";
        }
      }
      String[] header = {"名称", "市场", "代码"};
      List rows = new ArrayList();
      StringBuffer markets = new StringBuffer();
      for (int i = 0; i < list.size(); i++) {
        MarketData.Stock s = (MarketData.Stock) list.get(i);
        rows.add(new String[] {s.name, Integer.toString(s.market), s.code});
        markets.append(s.market).append('|');
      }
      ResponseData reply = Replies.grid(action, header, rows, rows.size());
      reply.put("NewMarketNo", markets.toString());
      reply.put("ErrorMessage", message);
      return reply;
    }
  }

  // ---------------------------------------------------------------- 35/37/44 明细

  /**
   * 44 成交明细：每条11字节（时、分各1字节，价格4，数量4，方向1：1买 2卖）；
   * 35 分价表：每条8字节（价格4，数量4），价格从高到低；两者 BinData 为 "名称|Base64(昨收4 + 小数位1)|"。
   * 37 简况：BinData 为名称，Grid 为由数据算出的文字。
   */
  private ResponseData details(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    ResponseData reply = Replies.ok(action);
    reply.setInt("NewMarketNo", s.market);
    reply.setInt("stocktype", s.market);
    reply.put("StockCode", s.code);
    if (action == 37) {
      reply.put("BinData", s.name);
      reply.put("Grid", s.name + "（" + s.code + "）\r\n总股本：" + (s.totalShares / 10000) + "万股\r\n昨收："
          + Replies.price(s.preClose) + "  最新：" + Replies.price(s.price) + "\r\n成交量：" + (s.volume / 100)
          + "手  成交额：" + Replies.money(s.amount / 10000) + "万元\r\n");
      return reply;
    }
    Bin head = new Bin();
    head.i32(s.preClose).bytes(new byte[] {2});
    reply.put("BinData", s.name + "|" + b64(head.toBytes()) + "|");
    reply.put("WTAccount", unitRecord(s, 1));
    Bin grid = new Bin();
    int n = s.minutePrice.length;
    if (action == 44) {
      int count = req.getInt("MaxCount", 50);
      if (count <= 0) {
        count = 50;
      }
      int end = Math.max(0, n - Math.max(0, req.getInt("StartPos", 0)));
      int from = Math.max(0, end - count);
      for (int m = from; m < end; m++) {
        String t = minuteLabel(m);
        int direction = m > 0 && s.minutePrice[m] < s.minutePrice[m - 1] ? 2 : 1;
        grid.bytes(new byte[] {(byte) Integer.parseInt(t.substring(0, 2)), (byte) Integer.parseInt(t.substring(3, 5))});
        grid.i32(s.minutePrice[m]).i32(s.minuteVolume[m] / 100).bytes(new byte[] {(byte) direction});
      }
      reply.setInt("ErrorNo", end - from);
      reply.setInt("MaxCount", n);
    } else {
      java.util.TreeMap levels = new java.util.TreeMap(Collections.reverseOrder());
      for (int m = 0; m < n; m++) {
        Long key = Long.valueOf(s.minutePrice[m] / 10 * 10);
        Long old = (Long) levels.get(key);
        levels.put(key, Long.valueOf((old == null ? 0 : old.longValue()) + s.minuteVolume[m] / 100));
      }
      for (java.util.Iterator it = levels.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        grid.i32(((Long) e.getKey()).longValue()).i32(((Long) e.getValue()).longValue());
      }
      reply.setInt("ErrorNo", levels.size());
      reply.setInt("MaxCount", levels.size());
    }
    reply.put("Grid", b64(grid.toBytes()));
    return reply;
  }

  /**
   * 交易分钟序号（0 = 9:30，120 = 11:30，121 = 13:01）转为 "HH:MM"
   */
  static String minuteLabel(int m) {

    int t = m <= 120 ? 9 * 60 + 30 + m : 13 * 60 + (m - 120);
    int h = t / 60;
    int min = t % 60;
    return (h < 10 ? "0" : "") + h + ":" + (min < 10 ? "0" : "") + min;
  }

  // ---------------------------------------------------------------- 20115 买卖档位

  /**
   * 买卖十档（Level2Bin，每档8字节：价格4、数量4（股）；卖十至卖一、买一至买十）：MobileCode 为
   * 数据中有 Level-2 权限的已登录手机号时给出十档、answerno 为1，Grid 为买一、卖一的委托队列与合计；
   * 否则第6～10档价格为-1、answerno 为0（应用只显示五档，不给委托队列）。
   * BinData 为 "名称|Base64(昨收4 + 小数位1)|"，WTAccount 为报价记录，其后第19段为交易单位。
   */
  private ResponseData depth(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    long[][] book = MarketData.book(s);
    boolean level2 = hub != null && hub.hasLevel2(req.getString("MobileCode"));
    int shown = level2 ? 10 : 5;
    Bin levels = new Bin();
    for (int i = 9; i >= 0; i--) {
      levels.i32(i < shown ? book[2][i] : -1).i32(i < shown ? book[3][i] : 0);
    }
    for (int i = 0; i < 10; i++) {
      levels.i32(i < shown ? book[0][i] : -1).i32(i < shown ? book[1][i] : 0);
    }
    Bin head = new Bin();
    head.i32(s.preClose).bytes(new byte[] {2});
    ResponseData reply = Replies.ok(action);
    reply.setInt("NewMarketNo", s.market);
    reply.setInt("stocktype", s.market);
    reply.put("StockCode", s.code);
    reply.put("BinData", s.name + "|" + b64(head.toBytes()) + "|");
    reply.put("WTAccount", unitRecord(s));
    reply.put("Level2Bin", b64(levels.toBytes()));
    reply.put("Grid", level2 ? b64(queues(s, book)) : "");
    reply.setInt("answerno", level2 ? 1 : 0);
    return reply;
  }

  /**
   * 委托队列：买方块在0、卖方块在2093（笔数4、空4、方向1、空4、一档价格4、笔数4、各笔数量4，至多50笔），
   * 合计在4186：委买总量、委买均价、委卖总量、委卖均价（十档按量加权）。各笔由一档的量拆成，合计等于该档的量。
   */
  static byte[] queues(MarketData.Stock s, long[][] book) {

    int seed = Math.abs(s.code.hashCode());
    byte[] out = new byte[4186 + 16];
    for (int side = 0; side < 2; side++) {
      List orders = new ArrayList();
      long left = book[side * 2 + 1][0];
      for (int i = 0; left > 0; i++) {
        long order = orders.size() == 49 ? left : Math.min(left, 100L * (1 + (seed >> (i % 16)) % 30));
        orders.add(Long.valueOf(order));
        left -= order;
      }
      Bin b = new Bin().i32(orders.size()).i32(0).bytes(new byte[] {(byte) (side == 0 ? 'B' : 'S')}).i32(0);
      b.i32(book[side * 2][0]).i32(orders.size());
      for (int i = 0; i < orders.size(); i++) {
        b.i32(((Long) orders.get(i)).longValue());
      }
      byte[] block = b.toBytes();
      System.arraycopy(block, 0, out, side * 2093, block.length);
    }
    Bin totals = new Bin();
    for (int side = 0; side < 2; side++) {
      long volume = 0;
      long amount = 0;
      for (int i = 0; i < 10; i++) {
        volume += book[side * 2 + 1][i];
        amount += book[side * 2][i] * book[side * 2 + 1][i];
      }
      totals.i32(volume).i32(volume == 0 ? 0 : (amount + volume / 2) / volume);
    }
    System.arraycopy(totals.toBytes(), 0, out, 4186, 16);
    return out;
  }

  /**
   * 报价记录后补到第19段：交易单位（1字节，股/手）
   */
  static String unitRecord(MarketData.Stock s) {

    return unitRecord(s, 100);
  }

  /**
   * 同上，数量已按手给出的应答（35、44）单位为1，应用的解析不再除以每手股数
   */
  static String unitRecord(MarketData.Stock s, int unit) {

    return quoteRecord(s) + "||||||" + b64(new byte[] {(byte) unit}) + "|";
  }

  // ---------------------------------------------------------------- 20119 大单 / 20130 资金流向

  /**
   * 大单统计：按每分钟成交量的大小分为特大单、大单、中单、小单，价格上涨的分钟记为买入、下跌的记为卖出；
   * Grid 为 "类别|买入(手)|卖出(手)" 四行（应用把后两行折到前两行右侧），Level2Bin 为饼图各项。
   */
  private ResponseData bigOrders(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    String[] names = {"特大单", "大单", "中单", "小单"};
    long[] buy = new long[4];
    long[] sell = new long[4];
    long avg = s.minuteVolume.length == 0 ? 1 : Math.max(1, s.volume / s.minuteVolume.length);
    for (int m = 0; m < s.minutePrice.length; m++) {
      long v = s.minuteVolume[m] / 100;
      long prev = m == 0 ? s.preClose : s.minutePrice[m - 1];
      int k = s.minuteVolume[m] > avg * 2 ? 0 : s.minuteVolume[m] > avg ? 1 : s.minuteVolume[m] > avg / 2 ? 2 : 3;
      // 每分钟的量按涨跌分到买卖两边，平盘各半
      if (s.minutePrice[m] > prev) {
        buy[k] += v * 6 / 10;
        sell[k] += v - v * 6 / 10;
      } else if (s.minutePrice[m] < prev) {
        sell[k] += v * 6 / 10;
        buy[k] += v - v * 6 / 10;
      } else {
        buy[k] += v / 2;
        sell[k] += v - v / 2;
      }
    }
    StringBuffer grid = new StringBuffer();
    StringBuffer pie = new StringBuffer();
    ByteArrayOutputStream colors = new ByteArrayOutputStream();
    colors.write(0);
    colors.write(8);
    for (int k = 0; k < 4; k++) {
      Replies.appendRow(grid, new String[] {names[k], Long.toString(buy[k]), Long.toString(sell[k])});
    }
    for (int k = 0; k < 4; k++) {
      Replies.appendRow(pie, new String[] {names[k] + "买入", Long.toString(buy[k])});
      colors.write(RISE);
    }
    for (int k = 0; k < 4; k++) {
      Replies.appendRow(pie, new String[] {names[k] + "卖出", Long.toString(sell[k])});
      colors.write(FALL);
    }
    ResponseData reply = Replies.ok(action);
    reply.setInt("ErrorNo", 4);
    reply.put("Grid", grid.toString());
    reply.setInt("MaxCount", 8);
    reply.put("Level2Bin", pie.toString());
    reply.put("BinData", b64(colors.toByteArray()));
    reply.setInt("NewMarketNo", s.market);
    return reply;
  }

  /**
   * 资金流向：每30分钟一行 "时间|流入(万元)|流出(万元)|净流入(万元)"，上涨分钟的成交额记流入
   */
  private ResponseData flow(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    StringBuffer grid = new StringBuffer();
    int rows = 0;
    double in = 0;
    double out = 0;
    for (int m = 1; m < s.minutePrice.length; m++) {
      double amount = s.minutePrice[m] / 1000.0 * s.minuteVolume[m] / 10000;
      if (s.minutePrice[m] >= s.minutePrice[m - 1]) {
        in += amount;
      } else {
        out += amount;
      }
      if (m % 30 == 0 || m == s.minutePrice.length - 1) {
        Replies.appendRow(grid, new String[] {minuteLabel(m), Replies.money(in), Replies.money(out), Replies.money(in - out)});
        rows++;
      }
    }
    ResponseData reply = Replies.ok(action);
    reply.setInt("ErrorNo", rows);
    reply.setInt("MaxCount", rows);
    reply.put("Grid", grid.toString());
    reply.setInt("NewMarketNo", s.market);
    return reply;
  }

  /**
   * 分时资金流向线（20131）：Grid2 每分钟一组"超大户|大户|散户|"累计净流入（万元）；
   * 按该分钟成交量与平均量之比分档，价格上行计流入、下行计流出
   */
  private ResponseData flowLines(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    int n = s.minutePrice.length;
    double avg = n == 0 ? 0 : s.volume / (double) n;
    double[] sum = new double[3];
    StringBuffer grid2 = new StringBuffer();
    for (int m = 0; m < n; m++) {
      double amount = s.minutePrice[m] / 1000.0 * s.minuteVolume[m] / 10000;
      boolean up = m == 0 ? s.minutePrice[m] >= s.preClose : s.minutePrice[m] >= s.minutePrice[m - 1];
      int kind = s.minuteVolume[m] >= avg * 1.5 ? 0 : s.minuteVolume[m] >= avg ? 1 : 2;
      sum[kind] += up ? amount : -amount;
      grid2.append(Replies.money(sum[0])).append('|').append(Replies.money(sum[1])).append('|')
          .append(Replies.money(sum[2])).append('|');
    }
    ResponseData reply = Replies.ok(action);
    reply.setInt("ErrorNo", n);
    reply.setInt("MaxCount", n);
    reply.put("Grid", "");
    reply.put("Grid2", grid2.toString());
    reply.setInt("NewMarketNo", s.market);
    return reply;
  }

  // ---------------------------------------------------------------- 20184 经纪队列

  /**
   * 港股买卖盘经纪队列：每档一行 "档位,价格:[经纪号,经纪名|...]"，买盘在 Grid，卖盘在 Bindata；
   * 经纪商来自数据文件 [broker]，按代码与档位轮流排在各档。
   */
  private ResponseData brokers(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    ResponseData reply = Replies.ok(action);
    List names = data.section("broker");
    if (s.index || !MarketData.foreign(s.market) || names.isEmpty()) {
      reply.put("Grid", "");
      reply.put("Bindata", "");
      return reply;
    }
    long[][] book = MarketData.book(s);
    StringBuffer buy = new StringBuffer();
    StringBuffer sell = new StringBuffer();
    int seed = Math.abs(s.code.hashCode());
    for (int level = 0; level < 5; level++) {
      StringBuffer[] side = {buy, sell};
      for (int k = 0; k < 2; k++) {
        side[k].append(level + 1).append(',').append(book[k * 2][level]).append(":[");
        int count = 1 + (seed + level + k) % 3;
        for (int i = 0; i < count; i++) {
          String[] b = (String[]) names.get((seed + level * 3 + k * 5 + i) % names.size());
          side[k].append(b[0]).append(',').append(b[1]).append('|');
        }
        side[k].append("]\r\n");
      }
    }
    reply.put("Grid", buy.toString());
    reply.put("Bindata", sell.toString());
    reply.setInt("NewMarketNo", s.market);
    return reply;
  }

  // ---------------------------------------------------------------- 20270/20271 股价预警

  static final String[] WARNING_HEADER = {"市场", "代码", "最高价", "最低价", "涨幅", "跌幅", "名称"};

  /**
   * 设置预警：op_type 0 新增、1 修改、2 删除；已达到条件的预警立即推送一条消息
   */
  private ResponseData setWarning(int action, ResponseData req) {

    String mobile = req.getString("mobile_tel").trim();
    if (mobile.length() == 0) {
      return Replies.error(action, -1, "请先登记手机号码！");
    }
    String code = req.getString("param1", req.getString("stockcode")).trim();
    MarketData.Stock s = data.find(code, Replies.parseInt(req.getString("market"), 0));
    if (s == null) {
      return Replies.error(action, -1, "没有找到该证券：" + code);
    }
    List list;
    synchronized (warnings) {
      list = (List) warnings.get(mobile);
      if (list == null) {
        list = new ArrayList();
        warnings.put(mobile, list);
      }
    }
    synchronized (list) {
      String[] found = null;
      for (int i = 0; i < list.size(); i++) {
        String[] w = (String[]) list.get(i);
        if (w[1].equals(s.code) && w[0].equals(Integer.toString(s.market))) {
          found = w;
        }
      }
      int op = Replies.parseInt(req.getString("op_type"), 0);
      if (op == 2) {
        if (found == null) {
          return Replies.error(action, -100, "该证券没有设置预警！");
        }
        list.remove(found);
        return Replies.ok(action, "预警已删除");
      }
      if (op == 1 && found == null) {
        return Replies.error(action, -100, "该证券没有设置预警！");
      }
      String[] w = {
          Integer.toString(s.market), s.code, req.getString("param2").trim(), req.getString("param3").trim(),
          req.getString("param4").trim(), req.getString("param5").trim(), s.name
      };
      if (found != null) {
        list.remove(found);
      }
      list.add(w);
      String reached = reached(s, w);
      if (reached != null && hub != null) {
        ResponseData message = new ResponseData();
        message.put("Title", "股价预警");
        message.put("Message", s.name + "（" + s.code + "）" + reached);
        message.put("column_type", "1");
        message.put("Stockcode", s.code);
        hub.addPush(message);
      }
      return Replies.ok(action, "预警设置成功");
    }
  }

  /**
   * 预警条件是否已达到，达到时返回说明
   */
  static String reached(MarketData.Stock s, String[] w) {

    double price = s.price / 1000.0;
    double rate = changeRate(s);
    if (w[2].length() > 0 && price >= Replies.parseDouble(w[2], Double.MAX_VALUE)) {
      return "最新价" + Replies.price(s.price) + "已达到预警价" + w[2];
    }
    if (w[3].length() > 0 && price <= Replies.parseDouble(w[3], -1)) {
      return "最新价" + Replies.price(s.price) + "已跌到预警价" + w[3];
    }
    if (w[4].length() > 0 && rate >= Replies.parseDouble(w[4], Double.MAX_VALUE)) {
      return "涨幅已达" + String.format(java.util.Locale.ENGLISH, "%.2f%%", rate);
    }
    if (w[5].length() > 0 && -rate >= Replies.parseDouble(w[5], Double.MAX_VALUE)) {
      return "跌幅已达" + String.format(java.util.Locale.ENGLISH, "%.2f%%", -rate);
    }
    return null;
  }

  /**
   * 某手机号的预警一览，每条为"代码|最高价|最低价|涨幅|跌幅"
   */
  List warningsOf(String mobile) {

    List rows = new ArrayList();
    List list;
    synchronized (warnings) {
      list = (List) warnings.get(mobile);
    }
    if (list != null) {
      synchronized (list) {
        for (int i = 0; i < list.size(); i++) {
          String[] w = (String[]) list.get(i);
          rows.add(w[1] + "|" + w[2] + "|" + w[3] + "|" + w[4] + "|" + w[5]);
        }
      }
    }
    return rows;
  }

  private ResponseData warnings(int action, ResponseData req) {

    String mobile = req.getString("mobile_tel").trim();
    String code = req.getString("stockcode").trim();
    List rows = new ArrayList();
    List list;
    synchronized (warnings) {
      list = (List) warnings.get(mobile);
    }
    if (list != null) {
      synchronized (list) {
        for (int i = 0; i < list.size(); i++) {
          String[] w = (String[]) list.get(i);
          if (code.length() == 0 || code.equals(w[1])) {
            rows.add(w);
          }
        }
      }
    }
    ResponseData reply = Replies.grid(action, WARNING_HEADER, rows, rows.size());
    reply.put("GRID", reply.getString("Grid"));
    reply.setInt("maxcount", rows.size());
    reply.setInt("index_p1", 1);
    reply.setInt("index_p2", 2);
    reply.setInt("index_p3", 3);
    reply.setInt("index_p4", 4);
    reply.setInt("index_p5", 5);
    reply.setInt("index_p6", 6);
    reply.setInt("index_no", 0);
    return reply;
  }

  // ---------------------------------------------------------------- 20109 分时

  private ResponseData trend(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    int start = Math.max(0, req.getInt("StartPos", 0));
    int n = s.minutePrice.length;
    if (start > n) {
      start = 0;
    }
    long max = s.high;
    long min = s.low;
    for (int i = 0; i < n; i++) {
      max = Math.max(max, s.minutePrice[i]);
      min = Math.min(min, s.minutePrice[i]);
    }
    // 走势头：0 昨收（价格轴中心、涨跌的基准），4 今开，8 显示小数位，9 价格小数位，10 最低（Grid 价格的基准），14 总股本，22 最高
    Bin head = new Bin();
    head.i32(s.preClose).i32(s.open).bytes(new byte[] {2, 3}).i32(min).i64(s.totalShares).i32(max)
        .bytes(new byte[] {(byte) (start == 0 ? 1 : 0)}).i32(100);
    Bin points = new Bin();
    long amount = 0;
    long volume = 0;
    for (int i = 0; i < n; i++) {
      amount += s.minutePrice[i] * s.minuteVolume[i];
      volume += s.minuteVolume[i];
      if (i >= start) {
        long avg = volume == 0 ? s.minutePrice[i] : amount / volume;
        points.i32(s.minutePrice[i] - min).i32(avg - min).i32(s.minuteVolume[i] / 100);
      }
    }
    ResponseData reply = Replies.ok(action);
    reply.setInt("ErrorNo", n - start);
    reply.setInt("MaxCount", 241);
    reply.setInt("StartPos", start);
    reply.setInt("NewMarketNo", s.market);
    reply.setInt("stocktype", s.market);
    reply.put("BeginDate", "09:30|11:30|13:00|15:00|");
    reply.put("EndDate", today() + "|");
    // 名称|走势头；报价记录（同43）放在 WTAccount
    reply.put("BinData", s.name + "|" + b64(head.toBytes()));
    reply.put("WTAccount", quoteRecord(s));
    reply.put("Grid", b64(points.toBytes()));
    reply.put("StockCode", s.code);
    reply.put("Title", s.name);
    return reply;
  }

  // ---------------------------------------------------------------- 20124 大盘风险提示

  /**
   * 数据文件[risk]节中该指数的一行：BinData 为日期与仓位分（小端4字节），提示文字放在 ErrorMessage
   */
  private ResponseData riskNotice(int action, ResponseData req) {

    List rows = data.section("risk");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      if (c[0].equalsIgnoreCase(req.getString("StockCode"))) {
        ResponseData reply = Replies.ok(action, c[4]);
        reply.setInt("MaxCount", 1);
        reply.setInt("NewMarketNo", Integer.parseInt(c[1]));
        reply.put("BinData", b64(new Bin().i32(Long.parseLong(c[2])).i32(Integer.parseInt(c[3])).toBytes()));
        return reply;
      }
    }
    return Replies.error(action, -206008, "没有该指数的风险提示：" + req.getString("StockCode"));
  }

  // ---------------------------------------------------------------- 20198 大盘指数

  /**
   * 大盘指数（及 20401 指数条）：不指定代码（Grid、StockCode 皆空）时为沪深、香港的指数；应答同列表，20198 的名称带序号
   */
  private ResponseData marketIndexes(int action, ResponseData req) {

    if (req.getString("Grid").length() == 0 && req.getString("StockCode").length() == 0) {
      StringBuffer codes = new StringBuffer();
      for (int i = 0; i < data.stocks.size(); i++) {
        MarketData.Stock s = (MarketData.Stock) data.stocks.get(i);
        if (s.index && (s.market == 4352 || s.market == 4608 || s.market == MarketData.HK_INDEX)) {
          codes.append(s.code).append('|').append(s.market).append(',');
        }
      }
      req.put("Grid", codes.toString());
    }
    return list(action, req);
  }

  // ---------------------------------------------------------------- 64 K线

  private ResponseData kline(int action, ResponseData req) {

    MarketData.Stock s = stockOf(req);
    if (s == null) {
      return Replies.error(action, -206008, "没有找到该证券");
    }
    // 日K取数据文件中的日线，周期 1/2（周/月）按日线合并，末根为今日
    List bars = new ArrayList(s.bars);
    bars.add(new long[] {today(), s.open, s.high, s.low, s.price, s.volume});
    int period = req.getInt("StockIndex", 0);
    if (period == 1 || period == 2) {
      bars = merge(bars, period == 1 ? 5 : 20);
    }
    int start = Math.max(0, req.getInt("StartPos", 0));
    int count = req.getInt("MaxCount", 100);
    if (count <= 0) {
      count = 100;
    }
    int end = Math.max(0, bars.size() - start);
    int from = Math.max(0, end - count);
    Bin grid = new Bin();
    for (int i = from; i < end; i++) {
      long[] b = (long[]) bars.get(i);
      grid.i32(b[0]).i32(b[1]).i32(b[2]).i32(b[3]).i32(b[4]).i32(b[5] / 100);
    }
    Bin head = new Bin();
    head.bytes(new byte[] {2, 3}).i32(s.price).i32(s.preClose).i64(s.volume);
    int rate = (int) Math.round(changeRate(s) * 100);
    int range = s.preClose == 0 ? 0 : (int) ((s.high - s.low) * 10000 / s.preClose);
    // 个股：涨幅、振幅（百分数两位小数）；指数：点位与涨幅（与价格同为三位小数）
    head.i32(rate).i32(range).i32(s.price).i32(Math.round(changeRate(s) * 1000));
    ResponseData reply = Replies.ok(action);
    reply.setInt("ErrorNo", end - from);
    reply.setInt("MaxCount", bars.size());
    reply.setInt("NewMarketNo", s.market);
    reply.setInt("stocktype", s.market);
    reply.setInt("Volume", 100);
    if (end > from) {
      reply.put("BeginDate", Long.toString(((long[]) bars.get(from))[0]));
      reply.put("EndDate", Long.toString(((long[]) bars.get(end - 1))[0]));
    }
    reply.put("BinData", s.name + "|" + b64(head.toBytes()));
    reply.put("Grid", b64(grid.toBytes()));
    reply.put("WTAccount", quoteRecord(s));
    return reply;
  }

  private static List merge(List bars, int size) {

    List out = new ArrayList();
    for (int i = 0; i < bars.size(); i += size) {
      long[] first = (long[]) bars.get(i);
      long[] m = new long[] {first[0], first[1], first[2], first[3], first[4], 0};
      for (int j = i; j < Math.min(bars.size(), i + size); j++) {
        long[] b = (long[]) bars.get(j);
        m[0] = b[0];
        m[2] = Math.max(m[2], b[2]);
        m[3] = Math.min(m[3], b[3]);
        m[4] = b[4];
        m[5] += b[5];
      }
      out.add(m);
    }
    return out;
  }

  static long today() {

    java.util.Calendar c = java.util.Calendar.getInstance();
    return c.get(java.util.Calendar.YEAR) * 10000L + (c.get(java.util.Calendar.MONTH) + 1) * 100
        + c.get(java.util.Calendar.DAY_OF_MONTH);
  }

  static String b64(byte[] data) {

    return Base64.getEncoder().encodeToString(data);
  }

  /**
   * 小端二进制写入
   */
  static final class Bin {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Bin i16(long v) {
      out.write((int) v & 0xFF);
      out.write((int) (v >> 8) & 0xFF);
      return this;
    }

    Bin i32(long v) {
      for (int i = 0; i < 4; i++) {
        out.write((int) (v >> (8 * i)) & 0xFF);
      }
      return this;
    }

    Bin i64(long v) {
      for (int i = 0; i < 8; i++) {
        out.write((int) (v >> (8 * i)) & 0xFF);
      }
      return this;
    }

    Bin f32(double v) {
      return i32(Float.floatToIntBits((float) v));
    }

    Bin bytes(byte[] b) {
      out.write(b, 0, b.length);
      return this;
    }

    /**
     * 行情时间：最后一个分时点的时、分
     */
    Bin time(MarketData.Stock s) {
      String t = minuteLabel(Math.max(0, s.minutePrice.length - 1));
      out.write(Integer.parseInt(t.substring(0, 2)));
      out.write(Integer.parseInt(t.substring(3, 5)));
      return this;
    }

    byte[] toBytes() {
      return out.toByteArray();
    }
  }
}
