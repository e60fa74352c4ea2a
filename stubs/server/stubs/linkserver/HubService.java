// Part of the replacement link server (stubs/server): version/balancing, menu, soft update, web files,
// push messages and the hub (XML) actions, served from the data file, the pages folder and in-memory state.
package stubs.linkserver;

import app.ajax.core.ResponseData;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * 综合功能：
 * 2 版本与均衡（不改地址）；20190 行情菜单（GRID 来自数据文件 [menu]）；40134 软件更新（[update]）；
 * 3010 网页文件校验（应答 CRC 不同的文件）；255 网页文件下载（pages 目录，BinData = Base64(内容 + CRC32)）；
 * 20250/42004/20251 推送登录、心跳取消息、回执；44802 分配设备唯一号，44800/44801/44804 信息上报；
 * 27001/27006/27007/27014/27015 按 path 的 XML 应答（配置、手机号登录、资料、绑定交易账号、社区发言、直播聊天、
 * 通知与消息栏目、FM），数据保存在内存中。
 */
final class HubService {

  private final MarketData data;
  private final File pages;
  private final SecureRandom random = new SecureRandom();

  /**
   * 手机号 -> 验证码
   */
  private final Map checkCodes = new HashMap();

  /**
   * 手机号 -> 用户 {uid, nickname, mobile, wtoken, rtoken}
   */
  private final Map users = new HashMap();

  /**
   * 发言与聊天：每条为 Note
   */
  private final List notes = new ArrayList();

  /**
   * 推送消息：每条为 ResponseData（MessageID 递增）
   */
  private final List pushes = new ArrayList();
  /** 已发布的首页公告：编号|类型|大小|HTML 内容|按钮文字|按钮地址... */
  final List notices = new ArrayList();

  private int nextId = 1;

  /**
   * 已分配的设备唯一号与收到的设备、账号信息上报
   */
  private final List devices = new ArrayList();
  private final List reports = new ArrayList();

  /** 设备与账号信息上报（44800/44801/44804），每条为"设备号|账号|机型" */
  List reports() {
    return new ArrayList(reports);
  }

  /**
   * FM 节目的收听次数
   */
  private final Map plays = new HashMap();

  /**
   * 消息栏目的屏蔽状态：用户号|栏目 -> "0"/"1"
   */
  private final Map shields = new HashMap();

  /** 证书申请（27011 htsc_hub/account 100077）的签发者 */
  final CertAuthority certAuthority = new CertAuthority();

  static final class Note {
    int id;
    String channel;
    String topicId;
    String authorId;
    String authorName;
    String title;
    String content;
    String time;
    long millis;
    int originId;
    int support;
    boolean deleted;
  }

  HubService(MarketData data, File pages) {

    this.data = data;
    this.pages = pages;
    List rows = data.section("user");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      Map user = new HashMap();
      user.put("mobile", c[0]);
      user.put("nickname", c[1]);
      user.put("uid", c[2]);
      user.put("level2", c.length > 3 && "1".equals(c[3]) ? "1" : "0");
      users.put(c[0], user);
    }
    rows = data.section("note");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      addNote(c[0], c[1], c[2], c[3], c[4], c[5], 0);
    }
    rows = data.section("push");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      ResponseData message = new ResponseData();
      message.put("Title", c[0]);
      message.put("Message", c[1]);
      message.put("column_type", c[2]);
      message.put("Stockcode", c.length > 3 ? c[3] : "");
      addPush(message);
    }
  }

  boolean handles(int action) {

    switch (action) {
      case 2:
      case 255:
      case 3010:
      case 20190:
      case 20250:
      case 20251:
      case 27001:
      case 27006:
      case 27007:
      case 27011:
      case 27014:
      case 27015:
      case 40134:
      case 42004:
      case 44800:
      case 44801:
      case 44802:
      case 44804:
        return true;
      default:
        return false;
    }
  }

  synchronized ResponseData handle(int action, ResponseData req, LinkServer.Client client) {

    switch (action) {
      case 2:
        return version(action, req);
      case 20190:
        return menu(action);
      case 40134:
        return softUpdate(action, req);
      case 3010:
        return crcMap(action, req);
      case 255:
        return download(action, req);
      case 20250:
        client.pushLogin = req.getString("MobileCode");
        return nextPush(client, action, 0);
      case 42004:
        return nextPush(client, action, Replies.parseInt(req.getString("AccountIndex"), 0));
      case 20251:
        return Replies.ok(action);
      case 44802:
        // 设备唯一号：按顺序分配
        ResponseData id = Replies.ok(action);
        id.put("uniqueid", "D" + (100000 + devices.size() + 1) + Integer.toHexString(random.nextInt(0x10000)));
        devices.add(id.getString("uniqueid"));
        return id;
      case 44800:
      case 44801:
      case 44804:
        // 设备与账号信息上报：记下即可
        reports.add(req.getString("uniqueid") + "|" + req.getString("account") + "|" + req.getString("model"));
        return Replies.ok(action);
      default:
        return hub(action, req);
    }
  }

  // ---------------------------------------------------------------- 2 / 20190 / 40134

  private ResponseData version(int action, ResponseData req) {

    // 均衡：不给 Server/ServerMR，应用继续使用设置中的地址
    ResponseData reply = Replies.ok(action, "");
    reply.put("Version", req.getString("Version"));
    reply.put("ServerTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    return reply;
  }

  private ResponseData menu(int action) {

    StringBuffer sb = new StringBuffer();
    List rows = data.section("menu");
    for (int i = 0; i < rows.size(); i++) {
      Replies.appendRow(sb, (String[]) rows.get(i));
    }
    ResponseData reply = Replies.ok(action);
    reply.put("GRID", sb.toString());
    reply.setInt("MaxCount", rows.size());
    return reply;
  }

  private ResponseData softUpdate(int action, ResponseData req) {

    List rows = data.section("update");
    String[] latest = rows.isEmpty() ? new String[] {"", "", ""} : (String[]) rows.get(rows.size() - 1);
    String current = req.getString("version", req.getString("Version"));
    ResponseData reply = Replies.ok(action);
    if (compareVersion(latest[0], current) > 0) {
      reply.put("UpdateSign", "1");
      reply.put("UpdateAddr", latest[1]);
      reply.put("ErrorMessage", latest[2]);
      reply.put("version", latest[0]);
    } else {
      reply.put("UpdateSign", "0");
      reply.put("ErrorMessage", "已是最新版本");
      // 没有更新时版本为空：应用把非空的版本号当作有新版本
      reply.put("version", "");
    }
    return reply;
  }

  static int compareVersion(String a, String b) {

    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int p = i < x.length ? Replies.parseInt(x[i], 0) : 0;
      int q = i < y.length ? Replies.parseInt(y[i], 0) : 0;
      if (p != q) {
        return p < q ? -1 : 1;
      }
    }
    return 0;
  }

  // ---------------------------------------------------------------- 3010 / 255 网页文件

  private File pageFile(String path) {

    if (path.startsWith("/download")) {
      path = path.substring("/download".length());
    }
    if (path.endsWith(".d")) {
      path = path.substring(0, path.length() - 2);
    }
    if (path.indexOf("..") >= 0) {
      return null;
    }
    // 应用的本地网页服务按小写文件名来取（AjaxServer.fetchRemoteFile），逐级不分大小写查找
    File file = pages;
    String[] names = path.split("/");
    for (int i = 0; i < names.length && file != null; i++) {
      File exact = new File(file, names[i]);
      File[] list = exact.exists() ? null : file.listFiles();
      file = exact.exists() ? exact : null;
      for (int j = 0; list != null && j < list.length; j++) {
        if (list[j].getName().equalsIgnoreCase(names[i])) {
          file = list[j];
        }
      }
    }
    return file != null && file.isFile() ? file : null;
  }

  private ResponseData crcMap(int action, ResponseData req) {

    StringBuffer stale = new StringBuffer();
    String[] lines = req.getString("GRID").split("\r\n");
    for (int i = 0; i < lines.length; i++) {
      int eq = lines[i].lastIndexOf('=');
      if (eq <= 0) {
        continue;
      }
      String name = lines[i].substring(0, eq).trim();
      File file = pageFile(name);
      if (file == null) {
        continue;
      }
      try {
        long crc = crc(readAll(file));
        if (!Long.toString(crc).equals(lines[i].substring(eq + 1).trim())) {
          stale.append(name).append('|');
        }
      } catch (IOException e) {
        // 读不到的文件不算过期
      }
    }
    ResponseData reply = Replies.ok(action);
    reply.put("GRID", stale.toString());
    return reply;
  }

  private ResponseData download(int action, ResponseData req) {

    String name = req.getString("filename");
    File file = pageFile(name);
    if (file == null) {
      return Replies.error(action, -1, "文件不存在：" + name);
    }
    try {
      byte[] raw = readAll(file);
      byte[] body = raw;
      String lower = file.getName().toLowerCase();
      if (lower.endsWith(".htm") || lower.endsWith(".html") || lower.endsWith(".js") || lower.endsWith(".css")) {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(raw);
        gz.close();
        body = tztEncrypt.c(zipped.toByteArray());
      }
      long crc = crc(raw);
      byte[] out = new byte[body.length + 4];
      System.arraycopy(body, 0, out, 0, body.length);
      for (int i = 0; i < 4; i++) {
        out[body.length + i] = (byte) (crc >> (8 * i));
      }
      ResponseData reply = Replies.ok(action);
      reply.put("BinData", QuoteService.b64(out));
      reply.put("filename", name);
      return reply;
    } catch (IOException e) {
      return Replies.error(action, -1, "读取文件失败：" + name);
    }
  }

  static long crc(byte[] data) {

    CRC32 crc = new CRC32();
    crc.update(data);
    return crc.getValue();
  }

  static byte[] readAll(File file) throws IOException {

    InputStream in = new FileInputStream(file);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0) {
        out.write(buf, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  // ---------------------------------------------------------------- 推送

  synchronized void addPush(ResponseData message) {

    message.setInt("MessageID", pushes.size() + 1);
    if (!message.contains("SOCID")) {
      message.put("SOCID", "0");
    }
    if (!message.contains("TYPE")) {
      message.put("TYPE", "1");
    }
    pushes.add(message);
  }

  /**
   * 编号大于 after、也还没发给这个连接的第一条消息，没有时只回 ErrorNo 0
   */
  private ResponseData nextPush(LinkServer.Client client, int action, int after) {

    after = Math.max(after, client.pushDelivered);
    if (after < pushes.size()) {
      client.pushDelivered = after + 1;
      ResponseData message = (ResponseData) pushes.get(after);
      ResponseData reply = new ResponseData();
      reply.fields.putAll(message.fields);
      reply.setInt("Action", action);
      reply.setInt("ErrorNo", 0);
      return reply;
    }
    return Replies.ok(action);
  }

  // ---------------------------------------------------------------- 27xxx

  private ResponseData hub(int action, ResponseData req) {

    String path = req.getString("path").trim();
    if (!path.startsWith("/")) {
      path = "/" + path;
    }
    String xml;
    if (path.equals("/uc/config_info")) {
      xml = configInfo();
    } else if (path.equals("/uc/get_check_code") || path.equals("/common/get_identify_code")) {
      xml = checkCode(req);
    } else if (path.equals("/uc/login") || path.equals("/common/verify_identify_code")) {
      xml = login(req);
    } else if (path.startsWith("/uc/")) {
      xml = profile(req, path);
    } else if (path.equals("/social/stock_bar/index")) {
      xml = stockBar(req);
    } else if (path.equals("/social/share_info")) {
      xml = shareInfo(req);
    } else if (path.startsWith("/social/") || path.equals("/htsc_hub/chat")) {
      xml = social(req, path);
    } else if (path.endsWith("_hub/notification") && "101119".equals(req.getString("funcId"))) {
      return homeNotice(action, req);
    } else if (path.equals("/htsc_hub/notification")) {
      xml = notifications(req);
    } else if (path.startsWith("/info/fm/")) {
      xml = fm(req, path);
    } else if (path.equals("/htsc_hub/pc")) {
      xml = supports();
    } else if (path.equals("/htsc_hub/account") && "100077".equals(req.getString("funcId"))) {
      xml = certAuthority.issue(req);
    } else if (path.equals("/activity/rise_and_fall/v2/bet_data")) {
      xml = betData();
    } else {
      xml = response("0", "", "");
    }
    ResponseData reply = Replies.ok(action);
    reply.put("BinData", xml);
    return reply;
  }

  /** 猜涨跌的投票（/activity/rise_and_fall/v2/bet_data）：[bet] 各行一个 betData */
  private String betData() {

    List rows = data.section("bet");
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < rows.size(); i++) {
      String[] f = (String[]) rows.get(i);
      sb.append("<betData goalDateDisplay=\"").append(esc(f[0])).append("\" headCountUp=\"").append(esc(f[1]))
          .append("\" headCountDown=\"").append(esc(f[2])).append("\" headCountUpDisplay=\"").append(esc(f[1]))
          .append("\" headCountDownDisplay=\"").append(esc(f[2])).append("\"/>");
    }
    return response("0", "", sb.toString());
  }

  /** 在线客服列表（掌厅聊天 104022）：[support] 各行，第一行为默认客服 */
  private String supports() {

    List rows = data.section("support");
    StringBuffer sb = new StringBuffer("<customer_supports><default_support>");
    sb.append(rows.isEmpty() ? "" : esc(((String[]) rows.get(0))[0])).append("</default_support>");
    for (int i = 0; i < rows.size(); i++) {
      String[] f = (String[]) rows.get(i);
      sb.append("<customer_support type=\"").append(esc(f[0])).append("\" name=\"").append(esc(f[1]))
          .append("\" desc=\"").append(esc(f[2])).append("\" im_number=\"").append(esc(f[3]))
          .append("\" im_type=\"").append(esc(f[4])).append("\" work_no=\"").append(esc(f[5]))
          .append("\" photo_url=\"\"/>");
    }
    return response("0", "", sb.append("</customer_supports>").toString());
  }

  static String response(String code, String msg, String body) {

    return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><flag code=\"" + code + "\" msg=\"" + esc(msg)
        + "\"/>" + body + "</response>";
  }

  static String esc(String text) {

    if (text == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        default:
          sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * 配置：交易时间标志按当前时间算出（工作日 9:30-15:00），模块列表来自 [module]
   */
  private String configInfo() {

    Calendar c = Calendar.getInstance();
    int day = c.get(Calendar.DAY_OF_WEEK);
    int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    boolean trading = day != Calendar.SATURDAY && day != Calendar.SUNDAY && minute >= 570 && minute <= 900;
    StringBuffer sb = new StringBuffer();
    sb.append("<tran_time>").append(trading ? "1" : "0").append("</tran_time>");
    sb.append("<record>00</record>");
    sb.append("<module_list>");
    List rows = data.section("module");
    for (int i = 0; i < rows.size(); i++) {
      String[] m = (String[]) rows.get(i);
      sb.append("<module><module_id>").append(esc(m[0])).append("</module_id><module_url>").append(esc(m[1]))
          .append("</module_url><need_update>").append(esc(m[2])).append("</need_update></module>");
    }
    sb.append("</module_list>");
    // 分享与第三方登录的参数：[sdk] 各行
    rows = data.section("sdk");
    for (int i = 0; i < rows.size(); i++) {
      String[] k = (String[]) rows.get(i);
      sb.append("<sdk name=\"").append(esc(k[0])).append("\" appId=\"").append(esc(k[1]))
          .append("\" appKey=\"").append(esc(k[2])).append("\" appSecret=\"").append(esc(k[3])).append("\"/>");
    }
    // 悬浮推广入口：[pendant] 第一行
    rows = data.section("pendant");
    if (!rows.isEmpty()) {
      String[] p = (String[]) rows.get(0);
      sb.append("<pendant><pendant_text>").append(esc(p[0])).append("</pendant_text><link_url>").append(esc(p[1]))
          .append("</link_url><pendant_version>").append(esc(p[2])).append("</pendant_version><default_show_second>")
          .append(esc(p[3])).append("</default_show_second></pendant>");
    }
    // 行情页的悬浮入口（猜涨跌）：[entrance] 各行
    rows = data.section("entrance");
    for (int i = 0; i < rows.size(); i++) {
      String[] e = (String[]) rows.get(i);
      sb.append("<page id=\"").append(esc(e[0])).append("\"><entrance id=\"").append(esc(e[1])).append("\" show=\"")
          .append(esc(e[2])).append("\" picUrl=\"").append(esc(e[3])).append("\" linkUrl=\"").append(esc(e[4]))
          .append("\"/></page>");
    }
    return response("0", "", sb.toString());
  }

  private static boolean isMobile(String mobile) {

    return mobile != null && mobile.matches("1[0-9]{10}");
  }

  private String checkCode(ResponseData req) {

    String mobile = req.getString("mobileNo", req.getString("mobile")).trim();
    if (!isMobile(mobile)) {
      return response("-1", "手机号码格式不正确", "");
    }
    String code = Integer.toString(100000 + random.nextInt(900000));
    checkCodes.put(mobile, code);
    // 没有短信网关：验证码随提示返回并打印
    System.out.println("LinkServer: check code for " + mobile + " = " + code);
    return response("0", "验证码已发送：" + code, "");
  }

  private String login(ResponseData req) {

    String mobile = req.getString("mobileNo", req.getString("mobile")).trim();
    String code = req.getString("checkCode", req.getString("identifyCode")).trim();
    if (!isMobile(mobile)) {
      return response("-1", "手机号码格式不正确", "");
    }
    String expected = (String) checkCodes.get(mobile);
    if (expected == null || !expected.equals(code)) {
      return response("-2", "验证码错误或已失效", "");
    }
    checkCodes.remove(mobile);
    Map user = (Map) users.get(mobile);
    boolean first = user == null;
    if (first) {
      user = new HashMap();
      user.put("mobile", mobile);
      user.put("uid", Integer.toString(10000 + users.size() + 1));
      user.put("nickname", "用户" + mobile.substring(7));
      users.put(mobile, user);
    }
    user.put("wtoken", token());
    user.put("rtoken", token());
    return response("0", "", userXml(user, first));
  }

  private String token() {

    byte[] b = new byte[16];
    random.nextBytes(b);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      sb.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1));
    }
    return sb.toString();
  }

  private static String userXml(Map user, boolean first) {

    return "<user uid=\"" + esc((String) user.get("uid")) + "\" nickname=\"" + esc((String) user.get("nickname"))
        + "\" pic=\"" + esc((String) user.get("pic")) + "\" picUrl=\"\" mobileNo=\"" + esc((String) user.get("mobile")) + "\" wtoken=\""
        + esc((String) user.get("wtoken")) + "\" rtoken=\"" + esc((String) user.get("rtoken"))
        + "\" firstLogin=\"" + (first ? "1" : "0") + "\" nicknameChanged=\"0\" userRole=\"0\" mobileNoHasBound=\"1\"/>"
        + "<me level2=\"" + ("1".equals(user.get("level2")) ? "1" : "0") + "\" leftDaysText=\"\"/>"
        + "<level2 level2=\"0\" leftDaysText=\"\"/>";
  }

  /**
   * 以此手机号登录（有 wtoken）且数据中有 Level-2 权限的用户
   */
  boolean hasLevel2(String mobile) {

    Map user = (Map) users.get(mobile);
    return user != null && user.get("wtoken") != null && "1".equals(user.get("level2"));
  }

  /**
   * 按 uid 与 wtoken 找到已登录的用户
   */
  private Map userOf(ResponseData req) {

    String uid = req.getString("uid");
    String token = req.getString("wtoken");
    for (java.util.Iterator it = users.values().iterator(); it.hasNext();) {
      Map user = (Map) it.next();
      if (uid.equals(user.get("uid")) && token.length() > 0 && token.equals(user.get("wtoken"))) {
        return user;
      }
    }
    return null;
  }

  private String profile(ResponseData req, String path) {

    if (path.equals("/uc/refresh_token")) {
      String rtoken = req.getString("rtoken");
      for (java.util.Iterator it = users.values().iterator(); it.hasNext();) {
        Map user = (Map) it.next();
        if (rtoken.length() > 0 && rtoken.equals(user.get("rtoken"))) {
          user.put("wtoken", token());
          return response("0", "", userXml(user, false));
        }
      }
      return response("-204007", "登录已失效，请重新登录", "");
    }
    Map user = userOf(req);
    if (user == null) {
      return response("-204007", "请先登录", "");
    }
    if (path.startsWith("/uc/3rd_party/")) {
      return thirdParty(req, path, user);
    }
    String nickname = req.getString("nickname", req.getString("nickName")).trim();
    if (path.startsWith("/uc/edit_profile") && nickname.length() > 0) {
      user.put("nickname", nickname);
    }
    // 头像（HeadPickerLayout）：内置头像的编号，如 c_4
    String pic = req.getString("pic").trim();
    if (path.startsWith("/uc/edit_profile") && pic.length() > 0) {
      user.put("pic", pic);
    }
    // 绑定交易账号（AccountBindHelper）：type 1 绑定 clientNo，2 解除绑定
    if (path.equals("/uc/bind")) {
      String clientNo = req.getString("clientNo").trim();
      List bound = (List) user.get("bound");
      if (bound == null) {
        bound = new ArrayList();
        user.put("bound", bound);
      }
      bound.remove(clientNo);
      if ("1".equals(req.getString("type")) && clientNo.length() > 0) {
        bound.add(clientNo);
      }
    }
    String info = "<info uid=\"" + esc((String) user.get("uid")) + "\" name=\"" + esc((String) user.get("nickname"))
        + "\" nickname=\"" + esc((String) user.get("nickname")) + "\" mobile=\"" + esc((String) user.get("mobile")) + "\"/>";
    return response("0", "", userXml(user, false) + info);
  }

  /**
   * 第三方账号（HtscOauthBindActivity）：account_list 列出各类型及绑定状态（1 已绑定、0 未绑定）；bind 的 type 1
   * 凭授权码绑定 3rdPartyType 的 3rdPartyOpenId，2 解除绑定
   */
  private String thirdParty(ResponseData req, String path, Map user) {

    Map accounts = (Map) user.get("3rdParty");
    if (accounts == null) {
      accounts = new HashMap();
      user.put("3rdParty", accounts);
    }
    if (path.equals("/uc/3rd_party/bind")) {
      String type = req.getString("3rdPartyType");
      if (!"1".equals(req.getString("type"))) {
        accounts.remove(type);
      } else if (req.getString("3rdPartyAuthCode").length() == 0 || req.getString("3rdPartyOpenId").length() == 0) {
        return response("-1", "授权失败", "");
      } else {
        accounts.put(type, req.getString("3rdPartyOpenId"));
      }
      return response("0", "", "");
    }
    String[] types = {"weixin", "qq", "weibo", "huawei"};
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < types.length; i++) {
      String openId = (String) accounts.get(types[i]);
      sb.append("<account type=\"").append(types[i]).append("\" status=\"").append(openId == null ? "0" : "1")
          .append("\" nickname=\"\" openId=\"").append(esc(openId == null ? "" : openId)).append("\"/>");
    }
    return response("0", "", sb.toString());
  }

  // ---------------------------------------------------------------- 发言、聊天

  private Note addNote(String channel, String topicId, String authorId, String authorName, String title,
      String content, int originId) {

    Note n = new Note();
    n.id = nextId++;
    n.channel = channel;
    n.topicId = topicId;
    n.authorId = authorId;
    n.authorName = authorName;
    n.title = title;
    n.content = content;
    n.originId = originId;
    n.millis = System.currentTimeMillis();
    n.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(n.millis));
    notes.add(n);
    return n;
  }

  synchronized List notesOf(String topicId) {

    List list = new ArrayList();
    for (int i = 0; i < notes.size(); i++) {
      Note n = (Note) notes.get(i);
      if (!n.deleted && n.topicId.equals(topicId)) {
        list.add(n.content);
      }
    }
    return list;
  }

  synchronized String nicknameOf(String mobile) {

    Map user = (Map) users.get(mobile);
    return user == null ? null : (String) user.get("nickname");
  }

  synchronized List boundAccountsOf(String mobile) {

    Map user = (Map) users.get(mobile);
    return user == null || user.get("bound") == null ? new ArrayList() : new ArrayList((List) user.get("bound"));
  }

  /**
   * 某用户号各消息栏目的屏蔽状态（栏目=0 接收、1 屏蔽）
   */
  synchronized String shieldsOf(String userId) {

    java.util.TreeMap out = new java.util.TreeMap();
    List rows = data.section("column");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      out.put(c[0], shieldOf(userId, c));
    }
    return out.toString();
  }

  synchronized String picOf(String mobile) {

    Map user = (Map) users.get(mobile);
    return user == null ? null : (String) user.get("pic");
  }

  synchronized String checkCodeOf(String mobile) {

    return (String) checkCodes.get(mobile);
  }

  /**
   * 个股讨论区首页：该股话题下的发言（新的在前），标题与正文为子元素 postTitle、content
   */
  private String stockBar(ResponseData req) {

    String code = req.getString("tradingCode");
    int count = Replies.parseInt(req.getString("pageSize"), 10);
    StringBuffer sb = new StringBuffer("<noteListAll>");
    for (int i = notes.size() - 1, n = 0; i >= 0 && n < count; i--) {
      Note note = (Note) notes.get(i);
      if (note.deleted || note.originId != 0 || !code.equals(note.topicId)) {
        continue;
      }
      n++;
      int replies = 0;
      for (int j = 0; j < notes.size(); j++) {
        Note r = (Note) notes.get(j);
        if (r.originId == note.id && !r.deleted) {
          replies++;
        }
      }
      sb.append("<note id=\"").append(note.id).append("\" splitId=\"").append(note.id).append("\" type=\"0\" authorId=\"")
          .append(esc(note.authorId)).append("\" authorName=\"").append(esc(note.authorName))
          .append("\" authorImg=\"\" authorImgType=\"0\" roleType=\"0\" time=\"").append(note.millis).append("\" pubdate=\"")
          .append(esc(note.time)).append("\" replyTime=\"").append(esc(note.time)).append("\" replyTimeFormat=\"")
          .append(esc(note.time)).append("\" support=\"").append(note.support).append("\" reference=\"").append(replies)
          .append("\"><postTitle>")
          .append(esc(note.title)).append("</postTitle><content>").append(esc(note.content)).append("</content></note>");
    }
    return response("0", "", sb.append("</noteListAll><noteListV></noteListV>").toString());
  }

  private String social(ResponseData req, String path) {

    String channel = path.equals("/htsc_hub/chat") ? "chat" : "social";
    String topic = req.getString("topicId", req.getString("meetingId", req.getString("roomId",
        req.getString("tradingCode", req.getString("stockCode", req.getString("originTopicId"))))));
    String request = req.getString("request");
    String funcId = req.getString("funcId");
    String content = req.getString("postContent", req.getString("content", req.getString("msg")));
    int postId = Replies.parseInt(req.getString("originPostId", req.getString("postId")), -1);
    if ("101303".equals(funcId)) {
      return holder(req.getString("personId"));
    }
    if ("101358".equals(funcId)) {
      return floor(postId, Replies.parseInt(req.getString("page"), 1), Replies.parseInt(req.getString("pageSize"), 20));
    }
    if ("101310".equals(funcId)) {
      // 修改昵称（资料页）：按 authorId 找到用户
      String nickname = req.getString("authorName").trim();
      for (java.util.Iterator it = users.values().iterator(); it.hasNext();) {
        Map user = (Map) it.next();
        if (user.get("uid").equals(req.getString("authorId")) && nickname.length() > 0) {
          user.put("nickname", nickname);
          return response("0", "", "");
        }
      }
      return response("-1", "昵称修改失败", "");
    }
    if ("accuse".equals(request)) {
      return response("0", "举报已受理", "");
    }
    if ("delete".equals(request) || "del".equals(request) || "101323".equals(funcId)) {
      Map user = userOf(req);
      int id = Replies.parseInt(req.getString("commentId", req.getString("postId")), -1);
      for (int i = 0; i < notes.size(); i++) {
        Note n = (Note) notes.get(i);
        if (n.id == id && user != null && n.authorId.equals(user.get("uid"))) {
          n.deleted = true;
          return response("0", "已删除", "");
        }
      }
      return response("-1", "不能删除该发言", "");
    }
    if ("support".equals(request) || "like".equals(request)) {
      for (int i = 0; i < notes.size(); i++) {
        Note n = (Note) notes.get(i);
        if (n.id == postId) {
          n.support++;
        }
      }
      return response("0", "", "");
    }
    if (content.trim().length() > 0) {
      Map user = userOf(req);
      if (user == null) {
        return response("-204007", "请先登录", "");
      }
      // 回复（request=reply 或带原发言号）挂在原发言下
      boolean reply = "reply".equals(request) || "101307".equals(funcId);
      Note n = addNote(channel, topic, (String) user.get("uid"), (String) user.get("nickname"),
          req.getString("postTitle"), content, reply ? Math.max(0, postId) : 0);
      return response("0", "发表成功", "<notes total=\"1\">" + noteXml(n) + "</notes>");
    }
    // 列表：带发言号时为该发言及其回复，否则按作者或话题筛选的发言，新的在前，分页
    String author = path.equals("/social/personal_list") ? req.getString("authorId", req.getString("uid")) : "";
    int count = Replies.parseInt(req.getString("count", req.getString("pageSize", req.getString("MaxCount"))), 20);
    if (count <= 0) {
      count = 20;
    }
    int page = Replies.parseInt(req.getString("page"), 0);
    int start = page > 0 ? (page - 1) * count : Math.max(0, Replies.parseInt(req.getString("start",
        req.getString("StartPos")), 0));
    // 聊天室（101305）按 splitId 续取：directions 为 0 取其后较新的发言，为 1 取其前较旧的
    int split = Replies.parseInt(req.getString("splitId"), 0);
    boolean older = "1".equals(req.getString("directions"));
    List hits = new ArrayList();
    for (int i = notes.size() - 1; i >= 0; i--) {
      Note n = (Note) notes.get(i);
      if (n.deleted || topic.length() == 0 && !n.channel.equals(channel)) {
        continue;
      }
      if (split > 0 && (older ? n.id >= split : n.id <= split)) {
        continue;
      }
      if (postId >= 0 ? n.id != postId
          : n.originId != 0 || (author.length() > 0 ? !n.authorId.equals(author)
              : topic.length() > 0 && !topic.equals(n.topicId))) {
        continue;
      }
      // 评论我的（personal_list 的 infoType 3）：只列有人回复的发言，回复在其 referList 中
      if (author.length() > 0 && "3".equals(req.getString("infoType")) && replyCount(n) == 0) {
        continue;
      }
      hits.add(n);
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<notes total=\"").append(hits.size()).append("\">");
    for (int i = start; i < hits.size() && i < start + count; i++) {
      sb.append(noteXml((Note) hits.get(i), path.equals("/social/post_detail"), path.equals("/social/topic_posts_list")));
    }
    sb.append("</notes>");
    return response("0", "", sb.toString());
  }

  /**
   * 分享内容（/social/share_info）：该发言的标题与正文，地址由客户端补默认值
   */
  private String shareInfo(ResponseData req) {

    Note n = liveNote(Replies.parseInt(req.getString("postId"), -1));
    if (n == null) {
      return response("-1", "没有该发言", "");
    }
    return response("0", "", "<share title=\"" + esc(n.title) + "\" abstract=\"" + esc(n.content) + "\" imageUrl=\"\"/>");
  }

  /** 未删除的该编号发言，没有则为 null */
  private Note liveNote(int id) {

    for (int i = 0; i < notes.size(); i++) {
      Note n = (Note) notes.get(i);
      if (n.id == id && !n.deleted) {
        return n;
      }
    }
    return null;
  }

  /**
   * 一层楼（PointContentView 101358）：该发言为 refer，其下的回复按页列在 sublist 中
   */
  private String floor(int id, int page, int count) {

    Note floor = liveNote(id);
    if (floor == null) {
      return response("-1", "该楼层不存在", "");
    }
    return response("0", "", "<refer id=\"" + floor.id + "\" index=\"0\" authorId=\"" + esc(floor.authorId)
        + "\" authorName=\"" + esc(floor.authorName) + "\" authorImg=\"\" time=\"" + floor.millis + "\" pubdate=\""
        + esc(floor.time) + "\" support=\"" + floor.support + "\" splitId=\"" + floor.id + "\" isDelete=\"0\"><content>"
        + esc(floor.content) + "</content><sublist>"
        + subs(floor, (Math.max(1, page) - 1) * count, Math.max(1, page) * count, "postname", "refername")
        + "</sublist></refer>");
  }

  /**
   * 一层楼未删的回复中第 from 条之后、至第 to 条为止的 sub；作者与被回复者的属性名依读它的页面而定，time 为
   * 页面显示在回复之后的时间
   */
  private String subs(Note floor, int from, int to, String author, String parent) {

    StringBuffer subs = new StringBuffer();
    for (int i = 0, k = 0; i < notes.size(); i++) {
      Note r = (Note) notes.get(i);
      if (r.originId != floor.id || r.deleted || k++ < from || k > to) {
        continue;
      }
      subs.append("<sub id=\"").append(r.id).append("\" content=\"").append(esc(r.content)).append("\" ").append(author)
          .append("=\"").append(esc(r.authorName)).append("\" pubdate=\"").append(esc(r.time)).append("\" ").append(parent)
          .append("=\"").append(esc(floor.authorName)).append("\" time=\"").append(esc(r.time)).append("\" isDelete=\"0\"/>");
    }
    return subs.toString();
  }

  /**
   * 一条发言，回复列在 referList 中
   */
  private int replyCount(Note n) {

    int count = 0;
    for (int i = 0; i < notes.size(); i++) {
      Note r = (Note) notes.get(i);
      if (r.originId == n.id && !r.deleted) {
        count++;
      }
    }
    return count;
  }

  private String noteXml(Note n) {

    return noteXml(n, false, false);
  }

  /**
   * 帖子详情（post_detail）中标题与正文为子元素 title、notecontent，每层楼的前 10 条回复列在其 subList 中，
   * moreReply 为其余的条数；话题发言列表（topic_posts_list）的 time 为其显示的日期时间，其余为聊天分组所用的毫秒
   */
  private String noteXml(Note n, boolean detail, boolean textTime) {

    StringBuffer refers = new StringBuffer();
    int index = 0;
    for (int i = 0; i < notes.size(); i++) {
      Note r = (Note) notes.get(i);
      if (r.originId == n.id && !r.deleted) {
        refers.append("<refer id=\"").append(r.id).append("\" index=\"").append(++index).append("\" authorId=\"")
            .append(esc(r.authorId)).append("\" authorName=\"").append(esc(r.authorName)).append("\" authorImg=\"\" time=\"")
            .append(r.millis).append("\" pubdate=\"").append(esc(r.time)).append("\" support=\"").append(r.support)
            .append("\" splitId=\"").append(r.id).append("\" moreReply=\"").append(Math.max(0, replyCount(r) - 10))
            .append("\" isDelete=\"0\"><content>").append(esc(r.content)).append("</content>")
            .append(detail ? "<subList>" + subs(r, 0, 10, "authorName", "parentName") + "</subList>" : "").append("</refer>");
      }
    }
    return "<note id=\"" + n.id + "\" splitId=\"" + n.id + "\" type=\"0\" topicId=\"" + esc(n.topicId)
        + "\" topicType=\"0\" authorId=\"" + esc(n.authorId) + "\" authorName=\"" + esc(n.authorName)
        + "\" authorImg=\"\" authorImgType=\"0\" authorType=\"0\" roleType=\"0\" title=\"" + esc(n.title)
        + "\" time=\"" + (textTime ? esc(n.time) : String.valueOf(n.millis)) + "\" pubdate=\"" + esc(n.time)
        + "\" replyTime=\"" + esc(n.time)
        + "\" support=\"" + n.support + "\" reference=\"" + index + "\" isDelete=\"0\">"
        + (detail ? "<title>" + esc(n.title) + "</title><notecontent>" + esc(n.content) + "</notecontent>"
            : "<content>" + esc(n.content) + "</content>") + "<referList>" + refers + "</referList></note>";
  }

  /**
   * 主讲人详情：[holder] 中的一行，主讲的节目取自 [fm]
   */
  private String holder(String personId) {

    List rows = data.section("holder");
    for (int i = 0; i < rows.size(); i++) {
      String[] h = (String[]) rows.get(i);
      if (!h[0].equals(personId)) {
        continue;
      }
      StringBuffer meetings = new StringBuffer();
      List fm = data.section("fm");
      int count = 0;
      for (int j = 0; j < fm.size(); j++) {
        String[] f = (String[]) fm.get(j);
        if (f.length > 6 && f[5].equals(personId)) {
          count++;
          Integer enter = (Integer) plays.get(f[0]);
          meetings.append("<meeting id=\"").append(esc(f[0])).append("\" title=\"").append(esc(f[2]))
              .append("\" enter=\"").append(enter == null ? 0 : enter.intValue()).append("\" support=\"0\" status=\"2\"")
              .append(" playTime=\"").append(esc(f[6])).append("\" time=\"").append(esc(f[4]))
              .append("\" isFinish=\"1\" infoType=\"1\"/>");
        }
      }
      return response("0", "", "<info name=\"" + esc(h[1]) + "\" num=\"" + count + "\" note=\"" + esc(h[2])
          + "\" image=\"\"/><detail>" + esc(h[3]) + "</detail>" + meetings);
    }
    return response("-1", "没有该主讲人", "");
  }

  // ---------------------------------------------------------------- 通知、FM

  private String notifications(ResponseData req) {

    String funcId = req.getString("funcId");
    if ("200035".equals(funcId) || "200005".equals(funcId)) {
      return columns(req, funcId);
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<notes total=\"").append(pushes.size()).append("\">");
    for (int i = pushes.size() - 1; i >= 0; i--) {
      ResponseData m = (ResponseData) pushes.get(i);
      sb.append("<note id=\"").append(m.getString("MessageID")).append("\" type=\"").append(esc(m.getString("column_type")))
          .append("\" title=\"").append(esc(m.getString("Title"))).append("\" time=\"\" pubdate=\"\" isDelete=\"0\"><content>")
          .append(esc(m.getString("Message"))).append("</content></note>");
    }
    sb.append("</notes>");
    return response("0", "", sb.toString());
  }

  /** 首页公告（funcId 101119）：已发布的公告中编号大于客户端已看过的 id 的第一条；没有新公告时 ErrorNo 为 -1 */
  private ResponseData homeNotice(int action, ResponseData req) {

    int seen = Replies.parseInt(req.getString("id"), 0);
    for (int i = 0; i < notices.size(); i++) {
      String[] f = (String[]) notices.get(i);
      if (Replies.parseInt(f[0], 0) <= seen) {
        continue;
      }
      StringBuffer buttons = new StringBuffer("<buttons>");
      for (int j = 4; j + 1 < f.length; j += 2) {
        buttons.append("<button text=\"").append(esc(f[j])).append("\" url=\"").append(esc(f[j + 1])).append("\"/>");
      }
      ResponseData reply = Replies.ok(action);
      reply.put("BinData", response("0", "", "<id>" + esc(f[0]) + "</id><alert_type>" + esc(f[1]) + "</alert_type><size>"
          + esc(f[2]) + "</size><content><![CDATA[" + f[3] + "]]></content>" + buttons + "</buttons>"));
      return reply;
    }
    return Replies.error(action, -1, "没有新公告");
  }

  /**
   * 消息栏目（WeakAccountMsgView）：200035 列出免费栏目（free）与订阅栏目（orderd）及该用户的屏蔽状态，
   * 200005 把一个栏目设为 shield（0 接收、1 屏蔽）
   */
  private String columns(ResponseData req, String funcId) {

    String user = req.getString("userId");
    List rows = data.section("column");
    if ("200005".equals(funcId)) {
      String column = req.getString("column");
      String shield = req.getString("shield");
      for (int i = 0; i < rows.size(); i++) {
        String[] c = (String[]) rows.get(i);
        if (c[0].equals(column) && ("0".equals(shield) || "1".equals(shield))) {
          shields.put(user + "|" + column, shield);
          return response("0", "设置成功", "");
        }
      }
      return response("-1", "没有该栏目", "");
    }
    StringBuffer free = new StringBuffer("<free>");
    StringBuffer ordered = new StringBuffer("<orderd>");
    for (int i = 0; i < rows.size(); i++) {
      String[] c = (String[]) rows.get(i);
      ("1".equals(c[2]) ? ordered : free).append("<column column=\"").append(esc(c[0])).append("\" columnDesc=\"")
          .append(esc(c[1])).append("\" shield=\"").append(shieldOf(user, c)).append("\" image=\"\"/>");
    }
    return response("0", "", free.append("</free>").toString() + ordered.append("</orderd>").toString());
  }

  private String shieldOf(String user, String[] column) {

    String shield = (String) shields.get(user + "|" + column[0]);
    return shield != null ? shield : column.length > 3 ? column[3] : "0";
  }

  private String fm(ResponseData req, String path) {

    // 直播会议（infoType 0）取[meeting]，其余为 FM 节目
    List rows = data.section("0".equals(req.getString("infoType")) ? "meeting" : "fm");
    if (path.equals("/info/fm/playing")) {
      // 正在播放的一条：收听次数记在内存中，前后条为列表中的相邻项
      String id = req.getString("infoId");
      for (int i = 0; i < rows.size(); i++) {
        String[] f = (String[]) rows.get(i);
        if (!f[0].equals(id) && id.length() > 0) {
          continue;
        }
        Integer count = (Integer) plays.get(f[0]);
        int enter = (count == null ? 0 : count.intValue()) + 1;
        plays.put(f[0], Integer.valueOf(enter));
        String[] prev = i > 0 ? (String[]) rows.get(i - 1) : null;
        String[] next = i + 1 < rows.size() ? (String[]) rows.get(i + 1) : null;
        String type = req.getString("infoType", "1");
        String holders = "";
        List people = data.section("holder");
        for (int j = 0; j < people.size() && f.length > 5; j++) {
          String[] h = (String[]) people.get(j);
          if (h[0].equals(f[5])) {
            holders = "<holder id=\"" + esc(h[0]) + "\" image=\"\" name=\"" + esc(h[1]) + "\" note=\"" + esc(h[2]) + "\"/>";
          }
        }
        String subjects = "";
        List points = data.section("subject");
        for (int j = 0; j < points.size(); j++) {
          String[] point = (String[]) points.get(j);
          if (point[0].equals(f[0])) {
            subjects += "<subject content=\"" + esc(point[1]) + "\"/>";
          }
        }
        return response("0", "", "<info id=\"" + esc(f[0]) + "\" title=\"" + esc(f[2]) + "\" time=\"" + esc(f[4])
            + "\" notice=\"\" collectionTitle=\"" + esc(f[1]) + "\" topicType=\"1\" topicId=\"" + esc(f[0])
            + "\" enter=\"" + enter + "\" support=\"0\" videoURL=\"" + esc(f[3]) + "\" playDual=\""
            + (f.length > 6 ? esc(f[6]) : "0") + "\" infoURL=\"\""
            + " hasAb=\"0\" hasSubject=\"" + (subjects.length() > 0 ? "1" : "0") + "\" sharetitle=\"" + esc(f[2]) + "\" sharemessage=\"\" shareimage=\"\" shareurl=\"\""
            + " preInfoType=\"" + (prev == null ? "" : esc(type)) + "\" preInfoId=\"" + (prev == null ? "" : esc(prev[0]))
            + "\" nextInfoType=\"" + (next == null ? "" : esc(type)) + "\" nextInfoId=\"" + (next == null ? "" : esc(next[0]))
            + "\"/>" + holders + subjects);
      }
      return response("-1", "没有该节目", "");
    }
    String album = req.getString("albumId", req.getString("id"));
    // 播放列表按 start、end 取第几条到第几条（从 1 起，含两端）
    int first = Replies.parseInt(req.getString("start"), 1);
    int last = Replies.parseInt(req.getString("end"), Integer.MAX_VALUE);
    StringBuffer sb = new StringBuffer();
    for (int i = 0, n = 0; i < rows.size(); i++) {
      String[] f = (String[]) rows.get(i);
      if (path.equals("/info/fm/album_detail") && album.length() > 0 && !album.equals(f[1])) {
        continue;
      }
      n++;
      if (n < first || n > last) {
        continue;
      }
      sb.append("<item id=\"").append(esc(f[0])).append("\" index=\"").append(i).append("\" title=\"").append(esc(f[2]))
          .append("\" linkUrl=\"").append(esc(f[3])).append("\" time=\"").append(esc(f[4])).append("\" pubdate=\"")
          .append(esc(f[4])).append("\" playDual=\"").append(f.length > 6 ? esc(f[6]) : "0")
          .append("\" infoType=\"").append(esc(req.getString("infoType", "1"))).append("\"/>");
    }
    return response("0", "", sb.toString());
  }
}
