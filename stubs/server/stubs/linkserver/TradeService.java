// Part of the replacement link server (stubs/server): trading with the accounts, funds and positions
// of the data file; orders, deals, cancels and other business are recorded in memory.
package stubs.linkserver;

import app.ajax.core.ResponseData;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 交易功能：
 * 100/104 登录（核对账号与密码，开会话，应答 Token 与股东账号表）；112 修改密码；
 * 110 委托（记录委托，价格优于盘口即成交，更新资金与持仓）；150/151 买卖前查询（可买/可卖数量）；
 * 111/120 撤单；113/152 当日委托与可撤委托；114 当日成交；116 资金；117 持仓；
 * 115/121/123/125 历史成交、历史委托、资金流水、交割单；
 * 5102/5106 港股通委托与持仓，5888 可买数量，5872 风险提示，5880 港股通标志，562 信用账户（无）；
 * 30xxx 模拟交易（按 UserId 自动开户，同样的委托、持仓、可买数量）；
 * 其他 10、110-199、341-678、5000-7999、41xxx 的交易功能：带数量、金额或合同号的记为业务申请，其余列出已记录的业务。
 * 会话空闲超过 sessionTimeout 后答 -204007，没有会话答 -204009。
 */
final class TradeService {

  private final MarketData data;

  /**
   * 会话空闲超时（毫秒）
   */
  long sessionTimeout = 30 * 60 * 1000L;

  private final Map accounts = new HashMap();
  private final Map sessions = new HashMap();
  private final SecureRandom random = new SecureRandom();
  private int nextContact = 1001;
  private int nextDeal = 5001;

  /**
   * 账户
   */
  static final class Account {
    String id;
    String password;
    String name;
    String fundAccount;
    String branch;
    double cash;
    double frozen;
    String shAccount;
    String szAccount;
    String hkAccount;
    /**
     * 代码@市场 -> Position
     */
    Map positions = new HashMap();
    List orders = new ArrayList();
    List deals = new ArrayList();
    List flows = new ArrayList();
    List business = new ArrayList();
  }

  static final class Position {
    MarketData.Stock stock;
    long qty;
    long available;
    double cost;
  }

  static final class Order {
    String contact;
    String date;
    String time;
    MarketData.Stock stock;
    String holder;
    String holderType;
    boolean buy;
    long price;
    long qty;
    long filled;
    boolean cancelled;
  }

  static final class Session {
    Account account;
    long lastUsed;
  }

  TradeService(MarketData data) {

    this.data = data;
    List rows = data.section("account");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Account a = new Account();
      a.id = c[0];
      a.password = c[1];
      a.name = c[2];
      a.fundAccount = c[3];
      a.branch = c[4];
      a.cash = Double.parseDouble(c[5]);
      a.shAccount = c[6];
      a.szAccount = c[7];
      a.hkAccount = c.length > 8 ? c[8] : "";
      accounts.put(a.id, a);
    }
    rows = data.section("position");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Account a = (Account) accounts.get(c[0]);
      MarketData.Stock s = data.find(c[1], Integer.parseInt(c[2]));
      if (a != null && s != null) {
        Position p = new Position();
        p.stock = s;
        p.qty = Long.parseLong(c[3]);
        p.available = p.qty;
        p.cost = Double.parseDouble(c[4]);
        a.positions.put(s.key(), p);
      }
    }
  }

  boolean handles(int action) {

    return action == 10 || action >= 100 && action <= 199 || action >= 341 && action <= 678 || action >= 5000 && action <= 7999
        || action >= 30100 && action <= 30199 || action >= 41000 && action <= 41999;
  }

  /**
   * 模拟交易（30xxx）按 UserId 自动开户，起始资金100万，不需要登录
   */
  private Account simAccount(String userId) {

    String id = "SIM" + userId;
    Account a = (Account) accounts.get(id);
    if (a == null) {
      a = new Account();
      a.id = id;
      a.password = "";
      a.name = "模拟账户";
      a.fundAccount = id;
      a.branch = "9999";
      a.cash = 1000000;
      a.shAccount = "SA" + userId;
      a.szAccount = "SZ" + userId;
      a.hkAccount = "";
      accounts.put(id, a);
    }
    return a;
  }

  synchronized ResponseData handle(int action, ResponseData req) {

    if (action == 100 || action == 104) {
      return login(action, req);
    }
    if (action >= 30100 && action <= 30199) {
      String user = req.getString("UserId", req.getString("MobileCode"));
      if (user.length() == 0) {
        return Replies.error(action, -1, "没有模拟交易用户！");
      }
      Account sim = simAccount(user);
      switch (action) {
        case 30110:
          return order(action, req, sim);
        case 30111:
        case 30120:
          return cancel(action, req, sim);
        case 30113:
        case 30152:
          return orders(action, req, sim, action == 30152);
        case 30114:
          return deals(action, req, sim);
        case 30116:
          return funds(action, sim);
        case 30117:
          return positions(action, req, sim);
        case 30150:
        case 30151:
          return preQuery(action, req, sim);
        case 30160:
        case 30161:
          return enableAmount(action, req, sim, true);
        default:
          return business(action, req, sim);
      }
    }
    Account a = null;
    if (action < 525 || action > 527) {
      String token = req.getString("Token");
      Session session = (Session) sessions.get(token);
      if (token.length() == 0 || session == null) {
        return Replies.error(action, -204009, "您还没有登录或登录已失效，请重新登录！");
      }
      long now = System.currentTimeMillis();
      if (now - session.lastUsed > sessionTimeout) {
        sessions.remove(token);
        return Replies.error(action, -204007, "会话已超时，请重新登录！");
      }
      session.lastUsed = now;
      a = session.account;
    }
    switch (action) {
      case 110:
        return order(action, req, a);
      case 111:
      case 120:
        return cancel(action, req, a);
      case 112:
        return changePassword(action, req, a);
      case 113:
        return orders(action, req, a, false);
      case 152:
        return orders(action, req, a, true);
      case 114:
      case 115:
      case 125:
        return deals(action, req, a);
      case 121:
        return orders(action, req, a, false);
      case 116:
        return funds(action, a);
      case 117:
        return positions(action, req, a);
      case 123:
        return flows(action, req, a);
      case 150:
      case 151:
        return preQuery(action, req, a);
      case 562:
        // 没有需要另外绑定的信用账户
        ResponseData none = Replies.ok(action);
        none.put("Grid", "");
        none.setInt("MaxCount", 0);
        return none;
      case 5102:
        return order(action, req, a);
      case 5106:
        return positions(action, req, a);
      case 5888:
        return enableAmount(action, req, a, true);
      case 5872:
        return riskInfo(action, req);
      case 5880:
        ResponseData flag = Replies.ok(action);
        flag.put("ForeignFlag", a.hkAccount.length() > 0 ? "1" : "0");
        return flag;
      default:
        return business(action, req, a);
    }
  }

  /**
   * 可买数量（按资金与价格）或可卖数量（按持仓），EnableAmount
   */
  private ResponseData enableAmount(int action, ResponseData req, Account a, boolean buy) {

    MarketData.Stock s = tradeStock(req);
    if (s == null) {
      return Replies.error(action, -1, "证券代码不存在：" + req.getString("StockCode"));
    }
    long price = Math.round(Replies.parseDouble(req.getString("Price"), 0) * 1000);
    if (price <= 0) {
      price = s.price;
    }
    long max = buy ? (long) (a.cash / (price / 1000.0)) / 100 * 100 : 0;
    ResponseData reply = Replies.ok(action);
    reply.put("EnableAmount", Long.toString(max));
    reply.put("StockCode", s.code);
    return reply;
  }

  /**
   * 风险提示：当日涨跌幅超过7%的证券给出提示，其余为空
   */
  private ResponseData riskInfo(int action, ResponseData req) {

    MarketData.Stock s = tradeStock(req);
    ResponseData reply = Replies.ok(action);
    double rate = s == null ? 0 : QuoteService.changeRate(s);
    reply.put("riskinfo", Math.abs(rate) > 7 ? s.name + "今日涨跌幅已达" + String.format(java.util.Locale.ENGLISH,
        "%.2f%%", rate) + "，请注意交易风险。" : "");
    return reply;
  }

  // ---------------------------------------------------------------- 登录

  private ResponseData login(int action, ResponseData req) {

    String id = req.getString("account").trim();
    Account a = (Account) accounts.get(id);
    if (a == null) {
      // 也可用资金账号登录
      for (Iterator it = accounts.values().iterator(); it.hasNext();) {
        Account x = (Account) it.next();
        if (x.fundAccount.equals(id)) {
          a = x;
        }
      }
    }
    if (a == null) {
      return Replies.error(action, -100, "账号不存在！");
    }
    if (!a.password.equals(req.getString("password"))) {
      return Replies.error(action, -101, "交易密码错误！");
    }
    byte[] b = new byte[12];
    random.nextBytes(b);
    StringBuffer token = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      token.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1));
    }
    Session session = new Session();
    session.account = a;
    session.lastUsed = System.currentTimeMillis();
    sessions.put(token.toString(), session);

    ResponseData reply = Replies.ok(action, "");
    reply.put("Token", token.toString());
    reply.put("username", a.name);
    reply.put("sysnodeid", "1");
    reply.put("khbranch", a.branch);
    reply.put("fundaccount", a.fundAccount);
    reply.put("usercode", a.id);
    reply.put("ClientType", "0");
    reply.put("LastLoginInfo", "");
    reply.put("Rights", "ttfqkqx:0|zxrzrqqx:0|");
    reply.setInt("creditfund", 0);
    reply.setInt("passwordidentifyindex", 5);
    String[] header = {"股东账号", "账号类别", "市场名称", "客户号", "资金账号", "密码标识"};
    List rows = new ArrayList();
    rows.add(new String[] {a.shAccount, "SHACCOUNT", "上海A股", a.id, a.fundAccount, "0"});
    rows.add(new String[] {a.szAccount, "SZACCOUNT", "深圳A股", a.id, a.fundAccount, "0"});
    if (a.hkAccount.length() > 0) {
      rows.add(new String[] {a.hkAccount, "HKACCOUNT", "港股通", a.id, a.fundAccount, "0"});
    }
    ResponseData grid = Replies.grid(action, header, rows, rows.size());
    reply.put("Grid", grid.getString("Grid"));
    reply.setInt("MaxCount", rows.size());
    return reply;
  }

  private ResponseData changePassword(int action, ResponseData req, Account a) {

    String type = req.getString("PASSWORDTYPE");
    if (!"2".equals(type) && !a.password.equals(req.getString("password"))) {
      return Replies.error(action, -101, "原密码错误！");
    }
    String next = req.getString("NewPassword");
    if (next.length() < 6) {
      return Replies.error(action, -102, "新密码至少6位！");
    }
    if (!"2".equals(type)) {
      a.password = next;
    }
    return Replies.ok(action, "密码修改成功！");
  }

  // ---------------------------------------------------------------- 委托

  private String holderType(MarketData.Stock s) {

    return s.market >= 20000 ? "HKACCOUNT" : s.market >= 4608 ? "SZACCOUNT" : "SHACCOUNT";
  }

  private String holder(Account a, MarketData.Stock s) {

    String type = holderType(s);
    return "HKACCOUNT".equals(type) ? a.hkAccount : "SZACCOUNT".equals(type) ? a.szAccount : a.shAccount;
  }

  private MarketData.Stock tradeStock(ResponseData req) {

    String type = req.getString("WTAccountType");
    int market = "SZACCOUNT".equalsIgnoreCase(type) ? 4609 : "SHACCOUNT".equalsIgnoreCase(type) ? 4353
        : "HKACCOUNT".equalsIgnoreCase(type) ? 20737 : 0;
    MarketData.Stock s = data.find(req.getString("StockCode"), market);
    return s != null && !s.index ? s : null;
  }

  private ResponseData order(int action, ResponseData req, Account a) {

    MarketData.Stock s = tradeStock(req);
    if (s == null) {
      return Replies.error(action, -1, "证券代码不存在：" + req.getString("StockCode"));
    }
    String direction = req.getString("Direction").trim().toUpperCase();
    boolean buy = direction.startsWith("B") || "0".equals(direction) || "1".equals(direction);
    if (!buy && !direction.startsWith("S") && !"2".equals(direction)) {
      return Replies.error(action, -1, "买卖方向错误！");
    }
    long qty = Replies.parseInt(req.getString("Volume"), 0);
    if (qty <= 0) {
      return Replies.error(action, -1, "委托数量错误！");
    }
    long price = Math.round(Replies.parseDouble(req.getString("Price"), 0) * 1000);
    if (price <= 0) {
      price = s.price; // 市价委托
    }
    long up = MarketData.upLimit(s);
    long down = MarketData.downLimit(s);
    if (up > 0 && (price > up || price < down)) {
      return Replies.error(action, -1, "委托价格超出涨跌停范围（" + Replies.price(down) + "-" + Replies.price(up) + "）！");
    }
    Position p = (Position) a.positions.get(s.key());
    if (buy) {
      if (qty % 100 != 0) {
        return Replies.error(action, -1, "买入数量必须是100的整数倍！");
      }
      double cost = price / 1000.0 * qty;
      if (cost > a.cash + 0.0001) {
        return Replies.error(action, -1, "可用资金不足！");
      }
      a.cash -= cost;
      a.frozen += cost;
    } else {
      if (p == null || p.available < qty) {
        return Replies.error(action, -1, "可卖数量不足！");
      }
      p.available -= qty;
    }
    Order o = new Order();
    o.contact = Integer.toString(nextContact++);
    Date now = new Date();
    o.date = new SimpleDateFormat("yyyyMMdd").format(now);
    o.time = new SimpleDateFormat("HH:mm:ss").format(now);
    o.stock = s;
    o.holder = holder(a, s);
    o.holderType = holderType(s);
    o.buy = buy;
    o.price = price;
    o.qty = qty;
    a.orders.add(o);
    // 买价不低于卖一、卖价不高于买一时立即成交
    long[][] book = MarketData.book(s);
    if (buy ? price >= book[2][0] : price <= book[0][0]) {
      fill(a, o, buy ? book[2][0] : book[0][0]);
    }
    ResponseData reply = Replies.ok(action, "委托已提交，合同号：" + o.contact);
    reply.put("ContactID", o.contact);
    return reply;
  }

  private void fill(Account a, Order o, long dealPrice) {

    long qty = o.qty - o.filled;
    o.filled = o.qty;
    double amount = dealPrice / 1000.0 * qty;
    Position p = (Position) a.positions.get(o.stock.key());
    if (o.buy) {
      double reserved = o.price / 1000.0 * qty;
      a.frozen -= reserved;
      a.cash += reserved - amount;
      if (p == null) {
        p = new Position();
        p.stock = o.stock;
        a.positions.put(o.stock.key(), p);
      }
      p.cost = (p.cost * p.qty + amount) / (p.qty + qty);
      p.qty += qty;
      p.available += qty;
    } else {
      a.cash += amount;
      p.qty -= qty;
      if (p.qty <= 0) {
        a.positions.remove(o.stock.key());
      }
    }
    a.deals.add(new String[] {
        o.date, o.time, o.stock.code, o.stock.name, o.buy ? "买入" : "卖出", Replies.price(dealPrice),
        Long.toString(qty), Replies.money(amount), Integer.toString(nextDeal++), o.contact, o.holder, o.holderType
    });
    a.flows.add(new String[] {
        o.date, o.time, o.buy ? "证券买入" : "证券卖出", o.stock.code, o.stock.name,
        Replies.money(o.buy ? -amount : amount), Replies.money(a.cash)
    });
  }

  private ResponseData cancel(int action, ResponseData req, Account a) {

    String contact = req.getString("ContactID").trim();
    if (contact.length() == 0) {
      // 没有合同号时列出可撤的委托
      return orders(action, req, a, true);
    }
    for (int i = 0; i < a.orders.size(); i++) {
      Order o = (Order) a.orders.get(i);
      if (o.contact.equals(contact)) {
        if (o.cancelled || o.filled >= o.qty) {
          return Replies.error(action, -1, "该委托已成交或已撤销，不能撤单！");
        }
        o.cancelled = true;
        long rest = o.qty - o.filled;
        if (o.buy) {
          double reserved = o.price / 1000.0 * rest;
          a.frozen -= reserved;
          a.cash += reserved;
        } else {
          Position p = (Position) a.positions.get(o.stock.key());
          if (p != null) {
            p.available += rest;
          }
        }
        return Replies.ok(action, "撤单成功，合同号：" + contact);
      }
    }
    return Replies.error(action, -1, "没有找到合同号为" + contact + "的委托！");
  }

  // ---------------------------------------------------------------- 查询

  static final String[] ORDER_HEADER = {
      "委托日期", "委托时间", "证券代码", "证券名称", "买卖方向", "委托价格", "委托数量", "成交数量", "委托状态",
      "合同号", "股东账号", "账号类别", "撤单标志"
  };

  private ResponseData orders(int action, ResponseData req, Account a, boolean cancellable) {

    List rows = new ArrayList();
    for (int i = a.orders.size() - 1; i >= 0; i--) {
      Order o = (Order) a.orders.get(i);
      boolean open = !o.cancelled && o.filled < o.qty;
      if (cancellable && !open) {
        continue;
      }
      String state = o.cancelled ? "已撤" : o.filled >= o.qty ? "已成" : "已报";
      rows.add(new String[] {
          o.date, o.time, o.stock.code, o.stock.name, o.buy ? "买入" : "卖出", Replies.price(o.price),
          Long.toString(o.qty), Long.toString(o.filled), state, o.contact, o.holder, o.holderType, open ? "1" : "0"
      });
    }
    ResponseData reply = page(action, req, ORDER_HEADER, rows);
    Replies.index(reply, ORDER_HEADER, "StockIndex", "证券代码");
    Replies.index(reply, ORDER_HEADER, "StockCodeIndex", "证券代码");
    Replies.index(reply, ORDER_HEADER, "stocknameindex", "证券名称");
    Replies.index(reply, ORDER_HEADER, "buydirectionindex", "买卖方向");
    Replies.index(reply, ORDER_HEADER, "priceindex", "委托价格");
    Replies.index(reply, ORDER_HEADER, "amountindex", "委托数量");
    Replies.index(reply, ORDER_HEADER, "ContactIndex", "合同号");
    Replies.index(reply, ORDER_HEADER, "AccountIndex", "股东账号");
    Replies.index(reply, ORDER_HEADER, "MarketCodeIndex", "账号类别");
    Replies.index(reply, ORDER_HEADER, "DrawIndex", "撤单标志");
    Replies.index(reply, ORDER_HEADER, "DateIndex", "委托日期");
    return reply;
  }

  static final String[] DEAL_HEADER = {
      "成交日期", "成交时间", "证券代码", "证券名称", "买卖方向", "成交价格", "成交数量", "成交金额", "成交编号",
      "合同号", "股东账号", "账号类别"
  };

  private ResponseData deals(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    String begin = req.getString("BeginDate");
    String end = req.getString("EndDate");
    for (int i = a.deals.size() - 1; i >= 0; i--) {
      String[] d = (String[]) a.deals.get(i);
      if (inRange(d[0], begin, end)) {
        rows.add(d);
      }
    }
    ResponseData reply = page(action, req, DEAL_HEADER, rows);
    Replies.index(reply, DEAL_HEADER, "StockIndex", "证券代码");
    Replies.index(reply, DEAL_HEADER, "StockCodeIndex", "证券代码");
    Replies.index(reply, DEAL_HEADER, "ContactIndex", "合同号");
    Replies.index(reply, DEAL_HEADER, "AccountIndex", "股东账号");
    Replies.index(reply, DEAL_HEADER, "MarketCodeIndex", "账号类别");
    Replies.index(reply, DEAL_HEADER, "DateIndex", "成交日期");
    Replies.index(reply, DEAL_HEADER, "PriceIndex", "成交价格");
    return reply;
  }

  private static boolean inRange(String date, String begin, String end) {

    return (begin.length() != 8 || date.compareTo(begin) >= 0) && (end.length() != 8 || date.compareTo(end) <= 0);
  }

  static final String[] FLOW_HEADER = {"发生日期", "发生时间", "业务名称", "证券代码", "证券名称", "发生金额", "资金余额"};

  private ResponseData flows(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    for (int i = a.flows.size() - 1; i >= 0; i--) {
      String[] f = (String[]) a.flows.get(i);
      if (inRange(f[0], req.getString("BeginDate"), req.getString("EndDate"))) {
        rows.add(f);
      }
    }
    ResponseData reply = page(action, req, FLOW_HEADER, rows);
    Replies.index(reply, FLOW_HEADER, "DateIndex", "发生日期");
    return reply;
  }

  static final String[] FUND_HEADER = {"币种", "资金余额", "可用资金", "可取资金", "冻结资金", "股票市值", "总资产"};

  private ResponseData funds(int action, Account a) {

    double value = marketValue(a);
    List rows = new ArrayList();
    rows.add(new String[] {
        "人民币", Replies.money(a.cash + a.frozen), Replies.money(a.cash), Replies.money(a.cash),
        Replies.money(a.frozen), Replies.money(value), Replies.money(a.cash + a.frozen + value)
    });
    ResponseData reply = colors(Replies.grid(action, FUND_HEADER, rows, 1), FUND_HEADER, rows);
    reply.put("Usable", Replies.money(a.cash));
    return reply;
  }

  private static double marketValue(Account a) {

    double value = 0;
    for (Iterator it = a.positions.values().iterator(); it.hasNext();) {
      Position p = (Position) it.next();
      value += p.stock.price / 1000.0 * p.qty;
    }
    return value;
  }

  static final String[] POSITION_HEADER = {
      "证券代码", "证券名称", "股份余额", "可用股份", "成本价", "当前价", "最新市值", "浮动盈亏", "股东账号", "账号类别"
  };

  private ResponseData positions(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    for (Iterator it = a.positions.values().iterator(); it.hasNext();) {
      Position p = (Position) it.next();
      double value = p.stock.price / 1000.0 * p.qty;
      rows.add(new String[] {
          p.stock.code, p.stock.name, Long.toString(p.qty), Long.toString(p.available),
          String.format(java.util.Locale.ENGLISH, "%.3f", p.cost), Replies.price(p.stock.price),
          Replies.money(value), Replies.money(value - p.cost * p.qty), holder(a, p.stock), holderType(p.stock)
      });
    }
    java.util.Collections.sort(rows, new java.util.Comparator() {
      public int compare(Object x, Object y) {
        return ((String[]) x)[0].compareTo(((String[]) y)[0]);
      }
    });
    ResponseData reply = page(action, req, POSITION_HEADER, rows);
    Replies.index(reply, POSITION_HEADER, "StockIndex", "证券代码");
    Replies.index(reply, POSITION_HEADER, "StockCodeIndex", "证券代码");
    Replies.index(reply, POSITION_HEADER, "StockNameIndex", "证券名称");
    Replies.index(reply, POSITION_HEADER, "KYIndex", "可用股份");
    Replies.index(reply, POSITION_HEADER, "ykindex", "浮动盈亏");
    Replies.index(reply, POSITION_HEADER, "AccountIndex", "股东账号");
    Replies.index(reply, POSITION_HEADER, "MarketCodeIndex", "账号类别");
    Replies.index(reply, POSITION_HEADER, "PriceIndex", "当前价");
    return reply;
  }

  /**
   * 买卖前查询：名称、最新价、五档（buysell）、可用资金，Grid 为各股东账号的可买/可卖数量（无表头）
   */
  private ResponseData preQuery(int action, ResponseData req, Account a) {

    MarketData.Stock s = tradeStock(req);
    if (s == null) {
      return Replies.error(action, -1, "证券代码不存在：" + req.getString("StockCode"));
    }
    boolean buy = action == 150;
    long price = Math.round(Replies.parseDouble(req.getString("Price"), 0) * 1000);
    if (price <= 0) {
      price = s.price;
    }
    long max;
    if (buy) {
      max = (long) (a.cash / (price / 1000.0)) / 100 * 100;
    } else {
      Position p = (Position) a.positions.get(s.key());
      max = p == null ? 0 : p.available;
    }
    long[][] book = MarketData.book(s);
    String[] q = new String[26];
    q[0] = Long.toString(s.volume / 100);
    q[1] = Replies.price(book[0][0]);
    q[2] = Long.toString(book[1][0] / 100);
    q[3] = Replies.price(book[2][0]);
    q[4] = Long.toString(book[3][0] / 100);
    q[5] = Replies.price(s.preClose);
    q[6] = Replies.price(MarketData.upLimit(s));
    q[7] = Replies.price(MarketData.downLimit(s));
    for (int i = 1; i < 5; i++) {
      q[8 + (i - 1) * 2] = Replies.price(book[0][i]);
      q[9 + (i - 1) * 2] = Long.toString(book[1][i] / 100);
      q[16 + (i - 1) * 2] = Replies.price(book[2][i]);
      q[17 + (i - 1) * 2] = Long.toString(book[3][i] / 100);
    }
    q[24] = Long.toString(QuoteService.lastVolume(s) / 100);
    q[25] = String.format(java.util.Locale.ENGLISH, "%.2f%%", QuoteService.changeRate(s));
    StringBuffer buysell = new StringBuffer();
    for (int i = 0; i < q.length; i++) {
      buysell.append(q[i]).append('|');
    }
    ResponseData reply = Replies.ok(action);
    reply.put("Title", s.name);
    reply.put("StockCode", s.code);
    reply.put("Price", Replies.price(s.price));
    reply.put("buysell", buysell.toString());
    reply.put("Usable", Replies.money(a.cash));
    reply.put("marketcode", holderType(s));
    reply.put("Grid", holder(a, s) + "|" + holderType(s) + "|" + max + "|\r\n");
    reply.setInt("MaxCount", 1);
    // 1：核对通过，确认后可下单（0 与 -1 要求先看银行资金提示）
    reply.put("CommBatchEntrustInfo", "1");
    return reply;
  }

  // ---------------------------------------------------------------- 其他业务

  static final String[] BUSINESS_HEADER = {"申请日期", "申请时间", "业务号", "业务名称", "代码", "数量", "金额", "流水号", "状态"};

  private ResponseData business(int action, ResponseData req, Account a) {

    String code = req.getString("StockCode", req.getString("FundCode"));
    String volume = req.getString("Volume", req.getString("Amount", req.getString("consign", req.getString("VolumeTotal"))));
    String money = req.getString("Money", req.getString("BankVolume", req.getString("Price")));
    String contact = req.getString("ContactID");
    boolean apply = volume.length() > 0 || contact.length() > 0 || req.getString("BankVolume").length() > 0;
    if (apply) {
      Date now = new Date();
      String serial = Integer.toString(nextContact++);
      a.business.add(new String[] {
          new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
          Integer.toString(action), "业务" + action, code, volume, money, serial, contact.length() > 0 ? "已撤销" : "已受理"
      });
      ResponseData reply = Replies.ok(action, "业务已受理，流水号：" + serial);
      reply.put("ContactID", serial);
      return reply;
    }
    List rows = new ArrayList();
    for (int i = a.business.size() - 1; i >= 0; i--) {
      rows.add(a.business.get(i));
    }
    ResponseData reply = page(action, req, BUSINESS_HEADER, rows);
    Replies.index(reply, BUSINESS_HEADER, "ContactIndex", "流水号");
    Replies.index(reply, BUSINESS_HEADER, "SerialNoIndex", "流水号");
    Replies.index(reply, BUSINESS_HEADER, "StockIndex", "代码");
    Replies.index(reply, BUSINESS_HEADER, "JJDMIndex", "代码");
    Replies.index(reply, BUSINESS_HEADER, "DateIndex", "申请日期");
    return reply;
  }

  /**
   * 按 StartPos（从1起）与 MaxCount 分页
   */
  private static ResponseData page(int action, ResponseData req, String[] header, List rows) {

    int start = Math.max(1, req.getInt("StartPos", 1));
    int count = req.getInt("MaxCount", 100);
    if (count <= 0) {
      count = 100;
    }
    List page = new ArrayList();
    for (int i = start - 1; i < rows.size() && page.size() < count; i++) {
      page.add(rows.get(i));
    }
    return colors(Replies.grid(action, header, page, rows.size()), header, page);
  }

  /**
   * 查询表格每次都要的颜色表 BinData：行数（含表头）、列数各1字节，然后每格1字节，都用普通色
   */
  private static ResponseData colors(ResponseData reply, String[] header, List rows) {

    byte[] bin = new byte[2 + (rows.size() + 1) * header.length];
    bin[0] = (byte) (rows.size() + 1);
    bin[1] = (byte) header.length;
    java.util.Arrays.fill(bin, 2, bin.length, (byte) QuoteService.PLAIN);
    reply.put("BinData", QuoteService.b64(bin));
    return reply;
  }
}
