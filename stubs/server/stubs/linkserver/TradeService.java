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
 * 100/104 登录（核对账号与密码，开会话，应答 Token 与股东账号表；104 为信用账户登录）；112 修改密码；
 * 406/421 信用负债查询与直接还款；403 信用持仓，430 担保品划转；
 * 154 基金公司，148 基金开户，666 基金查询，140 基金赎回；530/539 现金理财基金与可签的服务策略，531/534 签约与解约；380/381/382 报价回购产品、可用资金与买入；590/591 货币基金快速赎回与撤销；353/354 基金认购、申购前查询，139 基金申购；
 * 6001/633/632 分级基金可分拆合并数量、分拆与合并；5000 三板委托；400 信用委托，402 信用资金，428/429 信用买卖前查询；525-527 重置通讯密码；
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
  /**
   * 分级基金：母、A、B 任一代码 -> {母代码, 名称, A代码, 名称, B代码, 名称}；代码 -> 名称
   */
  private final Map sfunds = new HashMap();
  private final Map sfundNames = new HashMap();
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
     * 通讯密码（空为不核对）、身份证号、预留手机号；resetCode 为重置通讯密码时发出的验证码
     */
    String comPassword;
    /** 资金密码，未改过时为 null（同交易密码） */
    String fundPassword;
    String idNumber;
    String mobile;
    String resetCode;
    /**
     * 信用账户：融资负债本金、负债利息
     */
    boolean credit;
    double debt;
    double interest;
    String creditShAccount;
    String creditSzAccount;
    /**
     * 信用账户的担保品持仓，代码@市场 -> Position
     */
    Map creditPositions = new HashMap();
    /**
     * 分级基金份额，代码 -> Long
     */
    Map fundShares = new HashMap();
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
      a.comPassword = c.length > 9 ? c[9] : "";
      a.idNumber = c.length > 10 ? c[10] : "";
      a.mobile = c.length > 11 ? c[11] : "";
      accounts.put(a.id, a);
    }
    rows = data.section("credit");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Account a = (Account) accounts.get(c[0]);
      if (a != null) {
        a.credit = true;
        a.debt = Double.parseDouble(c[1]);
        a.interest = Double.parseDouble(c[2]);
        a.creditShAccount = c[3];
        a.creditSzAccount = c[4];
      }
    }
    rows = data.section("sfund");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      for (int j = 0; j < 6; j += 2) {
        sfunds.put(c[j], c);
        sfundNames.put(c[j], c[j + 1]);
      }
    }
    rows = new ArrayList(data.section("sfundposition"));
    rows.addAll(data.section("ofundposition"));
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Account a = (Account) accounts.get(c[0]);
      if (a != null) {
        a.fundShares.put(c[1], Long.valueOf(c[2]));
      }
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
    if (action == 41080) {
      return checkKey(action, req);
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
      case 406:
        return debts(action, a);
      case 421:
        return repay(action, req, a);
      case 403:
        return creditPositions(action, req, a);
      case 430:
        return transfer(action, req, a);
      case 632:
      case 633:
      case 6001:
        return splitMerge(action, req, a);
      case 5000:
        // 股转系统（三板）委托，与普通委托一样记录
        return order(action, req, a);
      case 400:
        return creditOrder(action, req, a);
      case 402:
        ResponseData fund = funds(action, a);
        Replies.index(fund, FUND_HEADER, "usableindex", "可用资金");
        return fund;
      case 428:
      case 429:
        return preQuery(action, req, a);
      case 199:
        return sanbanQuotes(action, req);
      case 122:
      case 441:
        return holderRights(action, req, a);
      case 564:
      case 565:
        return signRights(action, req, a);
      case 523:
        return etfInfo(action, req, a);
      case 137:
        return openFunds(action, a);
      case 530:
      case 539:
        return cashFunds(action, req, a);
      case 531:
      case 534:
        return signContract(action, req, a);
      case 590:
      case 591:
        return currencyRedeem(action, req, a);
      case 353:
      case 354:
        return fundBeforeBuy(action, req, a);
      case 139:
        return subscribeFund(action, req, a);
      case 145:
        return companyFunds(action, req);
      case 380:
      case 381:
      case 382:
        return quoteRepo(action, req, a);
      case 143:
        return convertFund(action, req, a);
      case 154:
        return fundCompanies(action, req);
      case 148:
        return openFundAccount(action, req, a);
      case 666:
        return fundOf(action, req, a);
      case 140:
        return redeemFund(action, req, a);
      case 521:
        if (req.getString("Volume").length() > 0) {
          return etfSubscribe(action, req, a);
        }
        return business(action, req, a);
      case 525:
      case 526:
      case 527:
        return resetComPassword(action, req);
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
      case 5100:
      case 5101:
      case 5112:
        return hkQuery(action, req, a);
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
        // 0：内地个人投资者（十八位居民身份证号），可看港股五档；其他投资者为 1
        flag.put("ForeignFlag", a.idNumber.matches("\\d{17}[0-9Xx]") ? "0" : "1");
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
   * 港股通买卖前查询：5100 买、5101 卖答港股通股东账号、每手股数与价位表（Grid 带表头，与 MarketData.tick 一致），
   * 5101 另带可卖数量 MaxQty；5112 答按价格（千分之一元取整）可买的数量 MaxQty
   */
  private ResponseData hkQuery(int action, ResponseData req, Account a) {

    MarketData.Stock s = data.find(req.getString("StockCode"), MarketData.HK);
    if (s == null || s.market != MarketData.HK) {
      return Replies.error(action, -1, "不是港股通证券：" + req.getString("StockCode"));
    }
    if (a.hkAccount.length() == 0) {
      return Replies.error(action, -1, "您还没有港股通股东账号！");
    }
    ResponseData reply = Replies.ok(action);
    if (action == 5112) {
      long price = Math.round(Replies.parseDouble(req.getString("Price"), 0) * 1000);
      reply.put("MaxQty", Long.toString((long) (a.cash / ((price > 0 ? price : s.price) / 1000.0)) / 100 * 100));
      return reply;
    }
    reply.put("WTACCOUNTTYPE", "HKACCOUNT");
    reply.put("WTACCOUNT", a.hkAccount);
    reply.put(action == 5100 ? "BuyUnit" : "SellUnit", "100");
    if (action == 5101) {
      Position p = (Position) a.positions.get(s.key());
      reply.put("MaxQty", Long.toString(p == null ? 0 : p.available));
    }
    reply.put("Grid", "序号|价格下限|价格上限|价位|\r\n1|0.010|100.000|0.050|\r\n2|100.000|9995.000|0.200|\r\n");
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

  /**
   * 41080 校验码：按账号（或资金账号）找到仍有效的交易会话，CheckKEY 为该会话的标识；没有会话时答 -204009
   */
  private ResponseData checkKey(int action, ResponseData req) {

    String id = req.getString("Account");
    for (Iterator it = sessions.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      Session session = (Session) e.getValue();
      if ((session.account.id.equals(id) || session.account.fundAccount.equals(id))
          && System.currentTimeMillis() - session.lastUsed <= sessionTimeout) {
        ResponseData reply = Replies.ok(action);
        reply.put("CheckKEY", (String) e.getKey());
        return reply;
      }
    }
    return Replies.error(action, -204009, "您还没有登录或登录已失效，请重新登录！");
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
    if (action == 104 && !a.credit) {
      return Replies.error(action, -104, "该账户没有开通融资融券！");
    }
    if (a.comPassword.length() > 0 && !a.comPassword.equals(req.getString("ComPassword"))) {
      return Replies.error(action, -103, "通讯密码错误！");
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
    reply.put("Rights", "ttfqkqx:0|zxrzrqqx:" + (a.credit ? 1 : 0) + "|");
    reply.setInt("creditfund", a.credit ? 1 : 0);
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

    // PASSWORDTYPE：2 交易密码（缺省），1 资金密码（未改过时同交易密码），0 通讯密码
    String type = req.getString("PASSWORDTYPE");
    String old = "0".equals(type) ? a.comPassword
        : "1".equals(type) && a.fundPassword != null ? a.fundPassword : a.password;
    if (!old.equals(req.getString("password"))) {
      return Replies.error(action, -101, "原密码错误！");
    }
    String next = req.getString("NewPassword");
    if (next.length() < 6) {
      return Replies.error(action, -102, "新密码至少6位！");
    }
    if ("0".equals(type)) {
      a.comPassword = next;
    } else if ("1".equals(type)) {
      a.fundPassword = next;
    } else {
      a.password = next;
    }
    return Replies.ok(action, "密码修改成功！");
  }

  /**
   * 重置通讯密码：525 核对客户号与身份证号，答预留手机号（MaxCount）；526 向预留手机发验证码
   * （没有短信网关：验证码随提示返回）；527 核对验证码与交易密码后设新的通讯密码
   */
  private ResponseData resetComPassword(int action, ResponseData req) {

    Account a = (Account) accounts.get(req.getString("Account").trim());
    if (a == null || a.idNumber.length() == 0 || !a.idNumber.equalsIgnoreCase(req.getString("ContactID").trim())) {
      return Replies.error(action, -1, "客户号或身份证号不正确！");
    }
    if (action == 525) {
      ResponseData reply = Replies.ok(action);
      reply.put("MaxCount", a.mobile);
      return reply;
    }
    if (action == 526) {
      a.resetCode = Integer.toString(100000 + random.nextInt(900000));
      return Replies.ok(action, "验证码已发送：" + a.resetCode);
    }
    if (a.resetCode == null || !a.resetCode.equals(req.getString("Volume").trim())) {
      return Replies.error(action, -1, "验证码错误或已失效！");
    }
    if (!a.password.equals(req.getString("PassWord"))) {
      return Replies.error(action, -101, "交易密码错误！");
    }
    String next = req.getString("ComPassword");
    if (next.length() < 6) {
      return Replies.error(action, -102, "新密码至少6位！");
    }
    a.resetCode = null;
    a.comPassword = next;
    return Replies.ok(action, "通讯密码重置成功，请用新密码登录！");
  }

  /**
   * 账户状态一览（供测试读取）：可用资金、负债、持仓与信用持仓
   */
  synchronized String stateOf(String id) {

    Account a = (Account) accounts.get(id);
    if (a == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("cash=").append(Replies.money(a.cash)).append(";debt=").append(Replies.money(a.debt + a.interest));
    for (Iterator it = a.positions.values().iterator(); it.hasNext();) {
      Position p = (Position) it.next();
      sb.append(';').append(p.stock.code).append('=').append(p.qty);
    }
    for (Iterator it = a.creditPositions.values().iterator(); it.hasNext();) {
      Position p = (Position) it.next();
      sb.append(";credit ").append(p.stock.code).append('=').append(p.qty);
    }
    return sb.toString();
  }

  /**
   * 分级基金份额（供测试读取），按代码排序
   */
  synchronized String fundSharesOf(String id) {

    Account a = (Account) accounts.get(id);
    return a == null ? "" : new java.util.TreeMap(a.fundShares).toString();
  }

  // ---------------------------------------------------------------- 信用

  static final String[] DEBT_HEADER = {"币种代码", "币种", "负债总额", "融资负债", "负债利息", "可还金额"};

  /**
   * 406 负债查询：一行人民币负债，可还金额为可用资金与负债总额中小的一个
   */
  private ResponseData debts(int action, Account a) {

    double total = a.debt + a.interest;
    List rows = new ArrayList();
    rows.add(new String[] {
        "0", "人民币", Replies.money(total), Replies.money(a.debt), Replies.money(a.interest),
        Replies.money(Math.min(a.cash, total))
    });
    ResponseData reply = Replies.grid(action, DEBT_HEADER, rows, 1);
    Replies.index(reply, DEBT_HEADER, "moneytypeindex", "币种代码");
    Replies.index(reply, DEBT_HEADER, "moneynameindex", "币种");
    Replies.index(reply, DEBT_HEADER, "fzzjeindex", "负债总额");
    Replies.index(reply, DEBT_HEADER, "fzjeindex", "融资负债");
    Replies.index(reply, DEBT_HEADER, "fzlxindex", "负债利息");
    Replies.index(reply, DEBT_HEADER, "rzrqindex", "可还金额");
    return reply;
  }

  /**
   * 421 直接还款：从可用资金还 Volume 元，先还利息再还本金
   */
  private ResponseData repay(int action, ResponseData req, Account a) {

    double amount = Replies.parseDouble(req.getString("Volume"), 0);
    double total = a.debt + a.interest;
    if (amount <= 0) {
      return Replies.error(action, -1, "还款金额错误！");
    }
    if (amount > a.cash + 0.0001) {
      return Replies.error(action, -1, "可用资金不足！");
    }
    if (amount > total + 0.0001) {
      return Replies.error(action, -1, "还款金额超过负债总额" + Replies.money(total) + "！");
    }
    double paidInterest = Math.min(amount, a.interest);
    a.interest -= paidInterest;
    a.debt -= amount - paidInterest;
    a.cash -= amount;
    Date now = new Date();
    a.flows.add(new String[] {
        new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now), "直接还款", "", "",
        Replies.money(-amount), Replies.money(a.cash)
    });
    return Replies.ok(action, "还款成功，还款金额：" + Replies.money(amount) + "，剩余负债：" + Replies.money(a.debt + a.interest));
  }

  /**
   * 400 信用委托，CREDITTYPE 直接给出或在 HsString 的 CREDITTYPE= 行：1 担保品买入、2 担保品卖出同普通委托；
   * 3 融资买入先借入买入金额记为融资负债；6 卖券还款以成交金额先还利息再还本金；4、5 要融券合约，这里没有
   */
  private ResponseData creditOrder(int action, ResponseData req, Account a) {

    if (!a.credit) {
      return Replies.error(action, -104, "该账户没有开通融资融券！");
    }
    String type = req.getString("CREDITTYPE").trim();
    if (type.length() == 0) {
      type = hsValue(req.getString("HsString"), "CREDITTYPE");
    }
    if ("4".equals(type) || "5".equals(type)) {
      return Replies.error(action, -1, "没有可用的融券合约！");
    }
    double borrowed = "3".equals(type)
        ? Replies.parseDouble(req.getString("Price"), 0) * Replies.parseInt(req.getString("Volume"), 0) : 0;
    a.cash += borrowed;
    int dealCount = a.deals.size();
    ResponseData reply = order(action, req, a);
    if (reply.getInt("ErrorNo", 0) < 0) {
      a.cash -= borrowed;
      return reply;
    }
    a.debt += borrowed;
    if ("6".equals(type) && a.deals.size() > dealCount) {
      double amount = Math.min(Replies.parseDouble(((String[]) a.deals.get(dealCount))[7], 0), a.debt + a.interest);
      double paidInterest = Math.min(amount, a.interest);
      a.interest -= paidInterest;
      a.debt -= amount - paidInterest;
      a.cash -= amount;
    }
    return reply;
  }

  private String creditHolder(Account a, MarketData.Stock s) {

    return "SZACCOUNT".equals(holderType(s)) ? a.creditSzAccount : a.creditShAccount;
  }

  /**
   * 403 信用账户持仓（担保品）
   */
  private ResponseData creditPositions(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    for (Iterator it = a.creditPositions.values().iterator(); it.hasNext();) {
      Position p = (Position) it.next();
      rows.add(new String[] {
          p.stock.code, p.stock.name, Long.toString(p.qty), Long.toString(p.available),
          creditHolder(a, p.stock), holderType(p.stock)
      });
    }
    String[] header = {"证券代码", "证券名称", "股份余额", "可用股份", "股东账号", "账号类别"};
    ResponseData reply = page(action, req, header, rows);
    Replies.index(reply, header, "StockIndex", "证券代码");
    Replies.index(reply, header, "StockNameIndex", "证券名称");
    Replies.index(reply, header, "KYIndex", "可用股份");
    return reply;
  }

  /**
   * 430 担保品划转：Direction 1 从普通账户转入信用账户，2 从信用账户转回普通账户
   */
  private ResponseData transfer(int action, ResponseData req, Account a) {

    MarketData.Stock s = tradeStock(req);
    if (s == null || !a.credit) {
      return Replies.error(action, -1, "证券代码不存在：" + req.getString("StockCode"));
    }
    long qty = Replies.parseInt(req.getString("Volume"), 0);
    if (qty <= 0) {
      return Replies.error(action, -1, "划转数量错误！");
    }
    boolean in = "1".equals(req.getString("Direction").trim());
    Map from = in ? a.positions : a.creditPositions;
    Map to = in ? a.creditPositions : a.positions;
    Position p = (Position) from.get(s.key());
    if (p == null || p.available < qty) {
      return Replies.error(action, -1, "可划转数量不足！");
    }
    p.qty -= qty;
    p.available -= qty;
    if (p.qty <= 0) {
      from.remove(s.key());
    }
    Position q = (Position) to.get(s.key());
    if (q == null) {
      q = new Position();
      q.stock = s;
      to.put(s.key(), q);
    }
    q.cost = (q.cost * q.qty + p.cost * qty) / (q.qty + qty);
    q.qty += qty;
    q.available += qty;
    String serial = Integer.toString(nextContact++);
    ResponseData reply = Replies.ok(action, "划转已受理，合同号：" + serial);
    reply.put("ContactID", serial);
    return reply;
  }

  private long shares(Account a, String code) {

    Long n = (Long) a.fundShares.get(code);
    return n == null ? 0 : n.longValue();
  }

  /**
   * 分级基金（场内，上海股东账号）的买卖前查询：名称与股东账号，可用为持有份额
   */
  private ResponseData fundQuery(int action, String code, Account a) {

    ResponseData reply = Replies.ok(action);
    reply.put("Title", (String) sfundNames.get(code));
    reply.put("StockCode", code);
    reply.put("Grid", a.shAccount + "|SHACCOUNT|" + shares(a, code) + "|\r\n");
    reply.setInt("MaxCount", 1);
    return reply;
  }

  /**
   * 分级基金：6001 可分拆（母基金份额）与可合并（A、B 份额中少的一个的两倍）数量；
   * 633 分拆，母基金 N 份分为 A、B 各 N/2 份；632 合并，A、B 各 N/2 份合为母基金 N 份
   */
  private ResponseData splitMerge(int action, ResponseData req, Account a) {

    String[] f = (String[]) sfunds.get(req.getString("StockCode").trim());
    if (f == null) {
      return Replies.error(action, -1, "不是分级基金：" + req.getString("StockCode"));
    }
    long parent = shares(a, f[0]);
    long pairs = Math.min(shares(a, f[2]), shares(a, f[4]));
    if (action == 6001) {
      ResponseData reply = Replies.ok(action);
      reply.put("Split_amount", Long.toString(parent / 2 * 2));
      reply.put("Merge_amount", Long.toString(pairs * 2));
      return reply;
    }
    long n = Replies.parseInt(req.getString("Volume"), 0);
    if (n <= 0 || n % 2 != 0) {
      return Replies.error(action, -1, "数量须为2的整数倍！");
    }
    if (action == 633 ? n > parent : n / 2 > pairs) {
      return Replies.error(action, -1, action == 633 ? "可分拆份额不足！" : "可合并份额不足！");
    }
    int sign = action == 633 ? 1 : -1;
    a.fundShares.put(f[0], Long.valueOf(parent - sign * n));
    a.fundShares.put(f[2], Long.valueOf(shares(a, f[2]) + sign * n / 2));
    a.fundShares.put(f[4], Long.valueOf(shares(a, f[4]) + sign * n / 2));
    String serial = Integer.toString(nextContact++);
    ResponseData reply = Replies.ok(action, (action == 633 ? "分拆" : "合并") + "已受理，合同号：" + serial);
    reply.put("ContactID", serial);
    return reply;
  }

  /**
   * 股东账号 -> 权限串：0 普通交易，另加已开通的板块权限 w 风险警示板、d 退市整理板
   */
  private final Map boardRights = new HashMap();

  static final String[] HOLDER_HEADER = {"市场名称", "账号类别", "股东账号", "权限"};

  /**
   * 122/441 股东账号与其板块权限
   */
  private ResponseData holderRights(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    String[][] holders = {{"上海A股", "SHACCOUNT", a.shAccount}, {"深圳A股", "SZACCOUNT", a.szAccount}};
    for (int i = 0; i < holders.length; i++) {
      String rights = (String) boardRights.get(holders[i][2]);
      rows.add(new String[] {holders[i][0], holders[i][1], holders[i][2], rights == null ? "0" : rights});
    }
    ResponseData reply = page(action, req, HOLDER_HEADER, rows);
    Replies.index(reply, HOLDER_HEADER, "MarketNameIndex", "市场名称");
    Replies.index(reply, HOLDER_HEADER, "MarketIndex", "账号类别");
    Replies.index(reply, HOLDER_HEADER, "AccountIndex", "股东账号");
    Replies.index(reply, HOLDER_HEADER, "RightsIndex", "权限");
    return reply;
  }

  /**
   * 564 签署开通、565 取消板块权限：STOCKKIND 为 SHR（上海风险警示）、SHD（上海退市整理）或 SZD（深圳退市整理），
   * WTACCOUNT 须是该市场的股东账号
   */
  private ResponseData signRights(int action, ResponseData req, Account a) {

    String kind = req.getString("STOCKKIND").trim().toUpperCase();
    String holder = req.getString("WTACCOUNT").trim();
    String mine = kind.startsWith("SZ") ? a.szAccount : a.shAccount;
    if (!"SHR".equals(kind) && !"SHD".equals(kind) && !"SZD".equals(kind)) {
      return Replies.error(action, -1, "权限类别错误！");
    }
    if (!holder.equals(mine)) {
      return Replies.error(action, -1, "股东账号不属于该市场：" + holder);
    }
    String flag = "SHR".equals(kind) ? "w" : "d";
    String rights = boardRights.containsKey(holder) ? (String) boardRights.get(holder) : "0";
    boolean open = action == 564;
    if (open == (rights.indexOf(flag) >= 0)) {
      return Replies.error(action, -1, open ? "该权限已经开通！" : "该权限尚未开通！");
    }
    boardRights.put(holder, open ? rights + flag : rights.replace(flag, ""));
    return Replies.ok(action, open ? "权限开通成功！" : "权限已取消！");
  }

  /**
   * 某股东账号已开通的板块权限（供测试读取）
   */
  synchronized String rightsOf(String holder) {

    String rights = (String) boardRights.get(holder);
    return rights == null ? "0" : rights;
  }

  private String[] etf(String code) {

    List rows = data.section("etf");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      if (c[0].equals(code.trim())) {
        return c;
      }
    }
    return null;
  }

  /**
   * 523 认购中的 ETF：名称、认购价格、数量上下限，Grid 为可用的股东账号（带表头）
   */
  private ResponseData etfInfo(int action, ResponseData req, Account a) {

    String[] e = etf(req.getString("FundCode"));
    if (e == null) {
      return Replies.error(action, -1, "没有正在认购的基金：" + req.getString("FundCode"));
    }
    ResponseData reply = Replies.ok(action);
    reply.put("FundCode", e[0]);
    reply.put("FundName", e[1]);
    reply.put("Price", e[2]);
    reply.put("MinVolumn", e[3]);
    reply.put("MaxVolumn", e[4]);
    reply.put("Grid", "股东账号|账号类别|\r\n" + ("SZACCOUNT".equals(e[5]) ? a.szAccount : a.shAccount) + "|" + e[5] + "|\r\n");
    reply.setInt("MaxCount", 1);
    return reply;
  }

  /**
   * 521 ETF 现金认购：数量在上下限内，按认购价格从可用资金扣款，记为业务申请
   */
  private ResponseData etfSubscribe(int action, ResponseData req, Account a) {

    String[] e = etf(req.getString("FundCode"));
    if (e == null) {
      return Replies.error(action, -1, "没有正在认购的基金：" + req.getString("FundCode"));
    }
    long qty = Replies.parseInt(req.getString("Volume"), 0);
    if (qty < Long.parseLong(e[3]) || qty > Long.parseLong(e[4])) {
      return Replies.error(action, -1, "认购数量应在" + e[3] + "至" + e[4] + "之间！");
    }
    double amount = Replies.parseDouble(e[2], 0) * qty;
    if (amount > a.cash + 0.0001) {
      return Replies.error(action, -1, "可用资金不足！");
    }
    a.cash -= amount;
    Date now = new Date();
    String serial = Integer.toString(nextContact++);
    a.business.add(new String[] {
        new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
        Integer.toString(action), "ETF现金认购", e[0], Long.toString(qty), Replies.money(amount), serial, "已受理"
    });
    ResponseData reply = Replies.ok(action, "认购已受理，流水号：" + serial);
    reply.put("ContactID", serial);
    return reply;
  }

  /**
   * HsString 中 key=value 行（以回车换行分隔）的值，没有时为空
   */
  private static String hsValue(String hs, String key) {

    String[] lines = hs.split("\r?\n");
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].startsWith(key + "=")) {
        return lines[i].substring(key.length() + 1).trim();
      }
    }
    return "";
  }

  private String[] openFund(String code) {

    List rows = data.section("ofund");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      if (c[0].equals(code.trim())) {
        return c;
      }
    }
    return null;
  }

  /**
   * 137 开放式基金持仓：代码|名称|净值|可用份额|基金公司代码|基金公司，表格不带表头（客户端逐行都当数据）
   */
  private ResponseData openFunds(int action, Account a) {

    StringBuffer grid = new StringBuffer();
    int count = 0;
    for (Iterator it = new java.util.TreeMap(a.fundShares).entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      String[] f = openFund((String) e.getKey());
      if (f != null && ((Long) e.getValue()).longValue() > 0) {
        Replies.appendRow(grid, new String[] {f[0], f[1], f[2], e.getValue().toString(), f[3], f[4]});
        count++;
      }
    }
    ResponseData reply = Replies.ok(action);
    reply.put("Grid", grid.toString());
    reply.setInt("MaxCount", count);
    reply.setInt("jjdmindex", 0);
    reply.setInt("jjmcindex", 1);
    reply.setInt("PriceIndex", 2);
    reply.setInt("JJKYIndex", 3);
    reply.setInt("JJGSDM", 4);
    reply.setInt("jjgsmc", 5);
    return reply;
  }

  /**
   * 现金理财签约：账户号|基金代码 -> {已签的服务策略（标志-名称;...）, 保留金额}
   */
  private final Map contracts = new HashMap();

  static final String[] CFUND_HEADER = {"基金公司代码", "基金公司", "基金代码", "基金名称", "服务策略", "保留金额"};

  /**
   * 530 现金理财基金与本账户已签的服务策略、保留金额；539 各基金可签的服务策略（[cfund]）
   */
  private ResponseData cashFunds(int action, ResponseData req, Account a) {

    List rows = new ArrayList();
    List all = data.section("cfund");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      String[] signed = (String[]) contracts.get(a.id + "|" + c[0]);
      rows.add(action == 539 ? new String[] {c[3], c[0], c[4]}
          : new String[] {c[2], c[3], c[0], c[1], signed == null ? "" : signed[0], signed == null ? "" : signed[1]});
    }
    String[] header = action == 539 ? new String[] {"基金公司", "基金代码", "服务策略"} : CFUND_HEADER;
    ResponseData reply = page(action, req, header, rows);
    Replies.index(reply, header, "JJGSDM", "基金公司代码");
    Replies.index(reply, header, "JJGSMC", "基金公司");
    Replies.index(reply, header, "JJDMIndex", "基金代码");
    Replies.index(reply, header, "JJMCIndex", "基金名称");
    Replies.index(reply, header, "ServiceFlagIndex", "服务策略");
    Replies.index(reply, header, "BaLanceIndex", "保留金额");
    return reply;
  }

  /**
   * 531 签约：SERVICEFLAG 为所选策略标志连写（如 "AB"），BALANCE 为自动申购的保留金额；534 解约
   */
  private ResponseData signContract(int action, ResponseData req, Account a) {

    String code = req.getString("FUNDCODE").trim();
    String[] fund = null;
    List all = data.section("cfund");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      if (c[0].equals(code) && c[2].equals(req.getString("JJDJGSDM").trim())) {
        fund = c;
      }
    }
    if (fund == null) {
      return Replies.error(action, -1, "不是可签约的现金理财基金：" + code);
    }
    String key = a.id + "|" + code;
    if (action == 534) {
      if (contracts.remove(key) == null) {
        return Replies.error(action, -1, "该基金尚未签约！");
      }
      return Replies.ok(action, "已取消" + fund[1] + "的服务策略！");
    }
    String tags = req.getString("SERVICEFLAG").trim();
    StringBuffer flags = new StringBuffer();
    String[] offered = fund[4].split(";");
    for (int i = 0; i < offered.length; i++) {
      if (tags.indexOf(offered[i].substring(0, offered[i].indexOf('-'))) >= 0) {
        flags.append(offered[i]).append(';');
      }
    }
    if (flags.length() == 0) {
      return Replies.error(action, -1, "请选择服务策略！");
    }
    String balance = req.getString("BALANCE").trim();
    if (flags.toString().indexOf("自动申购") >= 0 && Replies.parseDouble(balance, -1) < 0) {
      return Replies.error(action, -1, "保留金额有误！");
    }
    contracts.put(key, new String[] {flags.toString(), balance});
    return Replies.ok(action, fund[1] + "服务策略设置成功！");
  }

  /**
   * 某账户已签的现金理财服务策略，每只为"代码=策略|保留金额"，按代码排序（供测试读取）
   */
  synchronized String contractsOf(String id) {

    java.util.TreeMap out = new java.util.TreeMap();
    for (Iterator it = contracts.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      String key = (String) e.getKey();
      if (key.startsWith(id + "|")) {
        String[] v = (String[]) e.getValue();
        out.put(key.substring(id.length() + 1), v[0] + "|" + v[1]);
      }
    }
    return out.toString();
  }

  /**
   * 590 货币基金快速赎回：FundCode 的 Volume 份（没有代码时为持有的第一只货币基金，没有份数时为全部份额），
   * 按净值即时转入可用资金，记为业务申请；591 撤销最近一笔未撤的快速赎回。应答 AnswerNo 为流水号
   */
  private ResponseData currencyRedeem(int action, ResponseData req, Account a) {

    if (action == 591) {
      for (int i = a.business.size() - 1; i >= 0; i--) {
        String[] b = (String[]) a.business.get(i);
        if ("590".equals(b[2]) && "已受理".equals(b[8])) {
          a.fundShares.put(b[4], Long.valueOf(shares(a, b[4]) + Long.parseLong(b[5])));
          a.cash -= Replies.parseDouble(b[6], 0);
          b[8] = "已撤销";
          ResponseData reply = Replies.ok(action, "快速赎回已撤销");
          reply.put("AnswerNo", b[7]);
          return reply;
        }
      }
      return Replies.error(action, -1, "没有可撤销的快速赎回！");
    }
    String code = req.getString("FundCode").trim();
    String[] f = null;
    List all = data.section("ofund");
    for (int i = 0; i < all.size() && f == null; i++) {
      String[] c = (String[]) all.get(i);
      if (c.length > 5 && "货币".equals(c[5]) && (code.length() == 0 ? shares(a, c[0]) > 0 : code.equals(c[0]))) {
        f = c;
      }
    }
    if (f == null) {
      return Replies.error(action, -1, "没有可快速赎回的货币基金！");
    }
    String volume = req.getString("Volume").trim();
    long qty = volume.length() == 0 ? shares(a, f[0]) : (long) Replies.parseDouble(volume, 0);
    if (qty <= 0 || qty > shares(a, f[0])) {
      return Replies.error(action, -1, "可赎回份额不足！");
    }
    String serial = redeem(action, a, f, qty, "货币基金快速赎回");
    ResponseData reply = Replies.ok(action, "快速赎回已受理，流水号：" + serial);
    reply.put("AnswerNo", serial);
    return reply;
  }

  static final String[] FUNDBUY_HEADER = {"基金代码", "基金名称", "基金净值", "可用资金", "基金公司代码"};

  /**
   * 353 认购、354 申购前查询：FUNDCODE 的名称、净值与本账户的可用资金
   */
  private ResponseData fundBeforeBuy(int action, ResponseData req, Account a) {

    String[] f = openFund(req.getString("FUNDCODE"));
    if (f == null) {
      return Replies.error(action, -1, "基金代码不存在：" + req.getString("FUNDCODE"));
    }
    List rows = new ArrayList();
    rows.add(new String[] {f[0], f[1], f[2], Replies.money(a.cash), f[3]});
    ResponseData reply = page(action, req, FUNDBUY_HEADER, rows);
    Replies.index(reply, FUNDBUY_HEADER, "jjdmindex", "基金代码");
    Replies.index(reply, FUNDBUY_HEADER, "jjmcindex", "基金名称");
    Replies.index(reply, FUNDBUY_HEADER, "JJKYIndex", "可用资金");
    Replies.index(reply, FUNDBUY_HEADER, "JJGSDM", "基金公司代码");
    return reply;
  }

  /**
   * 139 基金申购：FUNDCODE 以金额 Balance（或 MONEY）按净值买入整份额，从可用资金扣款，记为业务申请
   */
  private ResponseData subscribeFund(int action, ResponseData req, Account a) {

    String[] f = openFund(req.getString("FUNDCODE"));
    if (f == null) {
      return Replies.error(action, -1, "基金代码不存在：" + req.getString("FUNDCODE"));
    }
    double amount = Replies.parseDouble(req.getString("Balance", req.getString("MONEY")), 0);
    if (amount <= 0 || amount > a.cash + 0.0001) {
      return Replies.error(action, -1, amount <= 0 ? "申购金额有误！" : "可用资金不足！");
    }
    long got = (long) (amount / Replies.parseDouble(f[2], 1));
    a.cash -= amount;
    a.fundShares.put(f[0], Long.valueOf(shares(a, f[0]) + got));
    Date now = new Date();
    String serial = Integer.toString(nextContact++);
    a.business.add(new String[] {
        new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
        Integer.toString(action), "基金申购", f[0], Long.toString(got), Replies.money(amount), serial, "已受理"
    });
    return Replies.ok(action, "申购已受理，得" + f[1] + got + "份，流水号：" + serial);
  }

  static final String[] OFUND_HEADER = {"基金代码", "基金名称", "基金净值", "基金公司代码", "基金公司"};

  /**
   * 145 基金列表：FUNDCODE 给出时只答这只基金，否则列出 JJDJGSDM 公司（空为全部）的基金
   */
  private ResponseData companyFunds(int action, ResponseData req) {

    String code = req.getString("FUNDCODE").trim();
    if (code.length() == 0) {
      code = hsValue(req.getString("Hsstring"), "FUNDCODE");
    }
    String company = req.getString("JJDJGSDM").trim();
    List rows = new ArrayList();
    List all = data.section("ofund");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      if (code.length() > 0 ? code.equals(c[0]) : company.length() == 0 || company.equals(c[3])) {
        rows.add(c);
      }
    }
    ResponseData reply = page(action, req, OFUND_HEADER, rows);
    Replies.index(reply, OFUND_HEADER, "jjdmindex", "基金代码");
    Replies.index(reply, OFUND_HEADER, "jjmcindex", "基金名称");
    Replies.index(reply, OFUND_HEADER, "priceindex", "基金净值");
    Replies.index(reply, OFUND_HEADER, "jjgsdm", "基金公司代码");
    Replies.index(reply, OFUND_HEADER, "jjgsmc", "基金公司");
    return reply;
  }

  /**
   * 143 基金转换：转出 OFUNDCODE 的 Volume 份，按两只基金的净值折成同公司 IFUNDCODE 的份额（取整）
   */
  private ResponseData convertFund(int action, ResponseData req, Account a) {

    String[] out = openFund(req.getString("OFUNDCODE"));
    String[] in = openFund(req.getString("IFUNDCODE"));
    if (out == null || in == null || out[0].equals(in[0])) {
      return Replies.error(action, -1, "转出或转入基金代码错误！");
    }
    if (!out[3].equals(in[3])) {
      return Replies.error(action, -1, "只能在同一基金公司的基金之间转换！");
    }
    long qty = (long) Replies.parseDouble(req.getString("Volume"), 0);
    if (qty <= 0 || qty > shares(a, out[0])) {
      return Replies.error(action, -1, "可转换份额不足！");
    }
    long got = (long) (qty * Replies.parseDouble(out[2], 0) / Replies.parseDouble(in[2], 1));
    a.fundShares.put(out[0], Long.valueOf(shares(a, out[0]) - qty));
    a.fundShares.put(in[0], Long.valueOf(shares(a, in[0]) + got));
    String serial = Integer.toString(nextContact++);
    return Replies.ok(action, "基金转换已受理，转入" + in[1] + got + "份，流水号：" + serial);
  }

  static final String[] COMPANY_HEADER = {"基金公司代码", "基金公司"};

  /**
   * 154 基金公司：[ofund] 各基金的公司，不重复
   */
  private ResponseData fundCompanies(int action, ResponseData req) {

    Map companies = new java.util.TreeMap();
    List all = data.section("ofund");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      companies.put(c[3], new String[] {c[3], c[4]});
    }
    ResponseData reply = page(action, req, COMPANY_HEADER, new ArrayList(companies.values()));
    Replies.index(reply, COMPANY_HEADER, "jjgsdm", "基金公司代码");
    Replies.index(reply, COMPANY_HEADER, "jjgsmc", "基金公司");
    return reply;
  }

  /**
   * 已登记的基金账户：账户号 -> (基金公司代码 -> 基金账号)
   */
  private final Map fundAccounts = new HashMap();

  /**
   * 148 基金开户：在 JJDJGSDM 公司登记基金账户，JJACCOUNT 为已有的基金账号，空则新开一个
   */
  private ResponseData openFundAccount(int action, ResponseData req, Account a) {

    String company = req.getString("JJDJGSDM").trim();
    String[] fund = null;
    List all = data.section("ofund");
    for (int i = 0; i < all.size() && fund == null; i++) {
      String[] c = (String[]) all.get(i);
      fund = c[3].equals(company) ? c : null;
    }
    if (fund == null) {
      return Replies.error(action, -1, "基金公司不存在：" + company);
    }
    Map held = (Map) fundAccounts.get(a.id);
    if (held == null) {
      fundAccounts.put(a.id, held = new java.util.TreeMap());
    }
    if (held.containsKey(company)) {
      return Replies.error(action, -1, "已在" + fund[4] + "登记过基金账户：" + held.get(company));
    }
    String account = req.getString("JJACCOUNT").trim();
    if (account.length() == 0) {
      account = company + a.id;
    }
    held.put(company, account);
    return Replies.ok(action, fund[4] + "基金开户成功，基金账号：" + account);
  }

  /**
   * 某账户已登记的基金账户（公司代码=基金账号），供测试读取
   */
  synchronized String fundAccountsOf(String id) {

    Map held = (Map) fundAccounts.get(id);
    return held == null ? "{}" : held.toString();
  }

  /**
   * 666 基金查询：FUNDCODE 这只基金（[ofund]），StockNum 为本账户持有的份额
   */
  private ResponseData fundOf(int action, ResponseData req, Account a) {

    String[] f = openFund(req.getString("FUNDCODE"));
    List rows = new ArrayList();
    if (f != null) {
      rows.add(new String[] {f[0], f[1], f[2], f[3], f[4]});
    }
    ResponseData reply = page(action, req, OFUND_HEADER, rows);
    Replies.index(reply, OFUND_HEADER, "JJDMIndex", "基金代码");
    Replies.index(reply, OFUND_HEADER, "JJMCIndex", "基金名称");
    Replies.index(reply, OFUND_HEADER, "PriceIndex", "基金净值");
    Replies.index(reply, OFUND_HEADER, "JJGSDM", "基金公司代码");
    reply.put("StockNum", f == null ? "0" : Long.toString(shares(a, f[0])));
    return reply;
  }

  /**
   * 140 基金赎回：FUNDCODE 的 Volume 份（没有 Volume 时为 Price 所带的份数），按净值转入可用资金
   */
  private ResponseData redeemFund(int action, ResponseData req, Account a) {

    String[] f = openFund(req.getString("FUNDCODE"));
    if (f == null) {
      return Replies.error(action, -1, "基金代码不存在：" + req.getString("FUNDCODE"));
    }
    long qty = (long) Replies.parseDouble(req.getString("Volume", req.getString("Price")), 0);
    if (qty <= 0 || qty > shares(a, f[0])) {
      return Replies.error(action, -1, "可赎回份额不足！");
    }
    return Replies.ok(action, "赎回已受理，" + f[1] + qty + "份，流水号：" + redeem(action, a, f, qty, "基金赎回"));
  }

  /**
   * 赎回基金 f 的 qty 份，按净值即时转入可用资金，记为业务申请；返回流水号
   */
  private String redeem(int action, Account a, String[] f, long qty, String kind) {

    double amount = qty * Replies.parseDouble(f[2], 0);
    a.fundShares.put(f[0], Long.valueOf(shares(a, f[0]) - qty));
    a.cash += amount;
    Date now = new Date();
    String serial = Integer.toString(nextContact++);
    a.business.add(new String[] {
        new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
        Integer.toString(action), kind, f[0], Long.toString(qty), Replies.money(amount), serial, "已受理"
    });
    return serial;
  }

  static final String[] SANBAN_HEADER = {"证券代码", "证券名称", "委托类别", "价格", "数量", "约定号", "联系方式"};

  /**
   * 199 三板行情：按类别 YXMMLB（或 HsString 中的 YXMMLB= 行，空为全部）与证券代码（空为全部）列出 [sanban]
   */
  private ResponseData sanbanQuotes(int action, ResponseData req) {

    String type = req.getString("YXMMLB").trim();
    if (type.length() == 0) {
      type = hsValue(req.getString("HsString"), "YXMMLB");
    }
    String code = req.getString("StockCode").trim();
    List rows = new ArrayList();
    List all = data.section("sanban");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      if ((type.length() == 0 || type.equalsIgnoreCase(c[2])) && (code.length() == 0 || code.equals(c[0]))) {
        rows.add(c);
      }
    }
    ResponseData reply = page(action, req, SANBAN_HEADER, rows);
    Replies.index(reply, SANBAN_HEADER, "StockIndex", "证券代码");
    Replies.index(reply, SANBAN_HEADER, "StockCodeIndex", "证券代码");
    Replies.index(reply, SANBAN_HEADER, "StockNameIndex", "证券名称");
    return reply;
  }

  // ---------------------------------------------------------------- 委托

  private String holderType(MarketData.Stock s) {

    return MarketData.foreign(s.market) ? "HKACCOUNT" : s.market >= 4608 ? "SZACCOUNT" : "SHACCOUNT";
  }

  private String holder(Account a, MarketData.Stock s) {

    String type = holderType(s);
    return "HKACCOUNT".equals(type) ? a.hkAccount : "SZACCOUNT".equals(type) ? a.szAccount : a.shAccount;
  }

  private MarketData.Stock tradeStock(ResponseData req) {

    String type = req.getString("WTAccountType");
    int market = "SZACCOUNT".equalsIgnoreCase(type) ? 4609 : "SHACCOUNT".equalsIgnoreCase(type) ? 4353
        : "HKACCOUNT".equalsIgnoreCase(type) ? MarketData.HK : 0;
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
    if (s == null && sfunds.containsKey(req.getString("StockCode").trim())) {
      return fundQuery(action, req.getString("StockCode").trim(), a);
    }
    if (s == null) {
      return Replies.error(action, -1, "证券代码不存在：" + req.getString("StockCode"));
    }
    boolean buy = action == 150 || action == 30150 || action == 428;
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
    // 模拟交易（30150/30151）的表格带表头行
    reply.put("Grid", (action > 30000 ? "股东账号|账号类别|" + (buy ? "可买" : "可卖") + "数量|\r\n" : "")
        + holder(a, s) + "|" + holderType(s) + "|" + max + "|\r\n");
    reply.setInt("MaxCount", 1);
    // 1：核对通过，确认后可下单（0 与 -1 要求先看银行资金提示）
    reply.put("CommBatchEntrustInfo", "1");
    return reply;
  }

  /**
   * 某账户的委托（供测试读取）
   */
  synchronized List ordersOf(String id) {

    List rows = new ArrayList();
    Account a = (Account) accounts.get(id);
    for (int i = 0; a != null && i < a.orders.size(); i++) {
      Order o = (Order) a.orders.get(i);
      rows.add(o.stock.code + "|" + (o.buy ? "买入" : "卖出") + "|" + Replies.price(o.price) + "|" + o.qty + "|"
          + (o.cancelled ? "已撤" : o.filled >= o.qty ? "已成" : "已报"));
    }
    return rows;
  }

  synchronized double cashOf(String id) {

    Account a = (Account) accounts.get(id);
    return a == null ? -1 : a.cash;
  }

  // ---------------------------------------------------------------- 报价回购

  static final String[] REPO_HEADER = {"产品代码", "产品名称", "期限", "到期年收益率", "提前终止年收益率", "最小买入金额",
      "最高买入金额", "交易单位", "可用额度", "状态", "可展期", "账户类型"};

  /**
   * 报价回购产品已卖出的金额，代码 -> Double
   */
  private final Map repoSold = new HashMap();

  /**
   * 380 报价回购产品（给出 StockCode 时只答这一只），可用额度为产品额度减去已卖出的金额；381 答可用资金 answerno；
   * 382 买入 Volume 份（每份为交易单位元）：金额不少于最小买入金额、不多于最高买入金额、可用额度与可用资金，扣资金、占额度并记为业务
   */
  private ResponseData quoteRepo(int action, ResponseData req, Account a) {

    if (action == 381) {
      ResponseData reply = Replies.ok(action);
      reply.put("answerno", Replies.money(a.cash));
      return reply;
    }
    String code = req.getString("StockCode").trim();
    String[] product = null;
    List rows = new ArrayList();
    List all = data.section("repo");
    for (int i = 0; i < all.size(); i++) {
      String[] c = (String[]) all.get(i);
      if (code.length() == 0 || code.equals(c[0])) {
        Double sold = (Double) repoSold.get(c[0]);
        String[] row = (String[]) c.clone();
        row[8] = Replies.money(Replies.parseDouble(c[8], 0) - (sold == null ? 0 : sold.doubleValue()));
        rows.add(row);
        product = row;
      }
    }
    if (action == 380) {
      ResponseData reply = page(action, req, REPO_HEADER, rows);
      String[] keys = {"stockcodeindex", "stocknameindex", "hgqxindex", "dqnsylindex", "proghnsylindex", "zxmrjeindex",
          "jyzgjeindex", "jydwindex", "kyedindex", "statusindex", "nodrawfirstcolindex", "accounttypeindex"};
      for (int i = 0; i < keys.length; i++) {
        Replies.index(reply, REPO_HEADER, keys[i], REPO_HEADER[i]);
      }
      return reply;
    }
    if (product == null || code.length() == 0) {
      return Replies.error(action, -1, "不是报价回购产品：" + code);
    }
    long volume = Replies.parseInt(req.getString("Volume"), 0);
    double amount = volume * Replies.parseDouble(product[7], 1);
    if (volume <= 0 || amount < Replies.parseDouble(product[5], 0) - 0.0001) {
      return Replies.error(action, -1, "买入金额不足最小买入金额" + product[5] + "元！");
    }
    if (amount > Replies.parseDouble(product[6], 0) + 0.0001 || amount > Replies.parseDouble(product[8], 0) + 0.0001) {
      return Replies.error(action, -1, "超过可买的额度！");
    }
    if (amount > a.cash + 0.0001) {
      return Replies.error(action, -1, "可用资金不足！");
    }
    a.cash -= amount;
    Double sold = (Double) repoSold.get(code);
    repoSold.put(code, Double.valueOf((sold == null ? 0 : sold.doubleValue()) + amount));
    Date now = new Date();
    String serial = Integer.toString(nextContact++);
    a.business.add(new String[] {
        new SimpleDateFormat("yyyyMMdd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
        Integer.toString(action), "报价回购买入", code, Long.toString(volume), Replies.money(amount), serial,
        "1".equals(req.getString("Direction")) ? "已受理（展期至" + req.getString("EndDate") + "）" : "已受理"
    });
    ResponseData reply = Replies.ok(action, "委托已受理，合同号：" + serial);
    reply.put("ContactID", serial);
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
