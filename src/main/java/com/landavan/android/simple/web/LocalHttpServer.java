/*
 * Runs a loopback HTTP server on a random port that a TztWebView page calls to read and change app
 * state and to send requests onward. Incoming paths pass through rewrite, and when URL encryption
 * is on, a path is used only if its time stamp is fresh. replacePlaceholders expands parameter
 * values by swapping "($name)" markers for values from getLocalReplaceValue, from web view
 * listeners or from a loaded file. addDefaultParams then stamps device, version and token fields
 * and picks the link, and onResponse stores the token that comes back. Both share LinkRequest and
 * AppController static state with the rest of the app, and both post progress start and stop to
 * the web view.
 */
package com.landavan.android.simple.web;

import app.ajax.AjaxServer;
import app.ajax.RequestParams;
import app.ajax.StringMapper;
import app.ajax.core.HttpRequest;
import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.SocketLink;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.app.MainApplication;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.AccountManager;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.web.TztWebView;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.mime.util.NotificationUtil;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.weakaccount.data.UserSession;
import com.tztEncrypt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as both the server and its own path mapper, tied to one web view whose reference
 * setWebView can swap later.
 */
public class LocalHttpServer
extends AjaxServer
implements StringMapper
{
  /**
   * Optional listener that sees each outgoing request in addDefaultParams and each non-null
   * response in onResponse; null means no listener.
   */
  private ResponseListener delegate = null;
  /**
   * Chosen once when the class loads, so every instance and getRootPath share the same port.
   */
  public static final int port2 = pickRandomPort();
  /**
   * Used for progress posts, listeners and the file-loading context; replacePlaceholders reads it
   * without a null check, so it must be set before requests with markers arrive.
   */
  public TztWebView webView;
  
  public LocalHttpServer(TztWebView webView, boolean suppressSSL)
  {
    // Passes the type-1 link twice (getProxyHost returns the same one), the random port and the
    // app's private files directory.
    super(MainApplication.getInstance(), getConfigForType(1), getProxyHost(), port2, MainApplication.getInstance().getFilesDir(), suppressSSL);
    this.webView = webView;
    // Registering itself as mapper makes rewrite the mapping applied to incoming paths.
    setPathMapper(this);
    // Each route gets a handler bound to this server; the binary route's handler takes this server
    // for both of its arguments.
    addRoute("/reqlocal", new DataResponseHandler(this));
    addRoute("/reqbinary", new DownloadHandler(this, this));
    addRoute("/reqsofttodo", new ActionHandler(this));
    addRoute("/reqsignature", new SignatureHandler(this));
  }
  
  // Encrypted paths carry a millisecond timestamp prefix; only fresh ones are accepted.
  @Override
  public String rewrite(String raw) {
    // A failure or a stale time stamp falls back to returning the raw path unchanged.
    String ret = raw;
    try {
      if (AppController.appState.isUrlEncrypted()) {
        // The decoded bytes go through tztEncrypt.d and are read back as text.
        byte[] bytesIn = Base64.decode(raw.getBytes(), Base64.DEFAULT);
        byte[] bytesDecrypt = tztEncrypt.d(bytesIn);
        String originalData = new String(bytesDecrypt);
        long currentTime = System.currentTimeMillis();
        // The prefix length is the digit count of the current time, so the sender must use a stamp
        // of the same length.
        String timeStampStr = currentTime + "";
        if ((!QuoteUtils.isEmptyString(originalData)) && (originalData.length() >= timeStampStr.length())) {
          String rightNowStr = originalData.substring(0, timeStampStr.length());
          String rightBody = originalData.substring(timeStampStr.length(), originalData.length());
          long rightNow = QuoteUtils.parseLongOrDefault(rightNowStr);
          // Example: a prefix 400 ms behind the clock gives 400, so the text after it is used; at
          // 1500 ms behind, the raw path is returned instead.
          if (currentTime - rightNow < 1000L) {
            ret = rightBody;
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Replaces the view used by later progress posts and placeholder lookups; the port and the
   * routes stay as they are.
   */
  public void setWebView(TztWebView webView)
  {
    this.webView = webView;
  }
  
  /**
   * Base URL the web page uses to reach this server on the loopback address.
   */
  public static final String getRootPath() {
    return "http://127.0.0.1:" + port2;
  }
  
  /**
   * Type 0 gives the price link; 2 gives the stock link when the bottom flag is set; 3 gives the
   * volume link if it exists. Type 1 or any other value gives the index link when the top flag is
   * set; every fallback is the price link. Example: type 7 with the top flag off returns
   * priceCache.
   */
  public static SocketLink getConfigForType(int type) {
    switch (type) {
    case 0: 
      return QuoteUtils.priceCache;
    
    case 2: 
      if (AppController.appState.hasFlagBottom()) {
        return QuoteUtils.stockCache;
      }
      return QuoteUtils.priceCache;
    
    case 3: 
      return QuoteUtils.volumeCache == null ? QuoteUtils.priceCache : QuoteUtils.volumeCache;
    }
    
    if (AppController.appState.hasFlagTop()) {
      return QuoteUtils.indexCache;
    }
    return QuoteUtils.priceCache;
  }
  
  /**
   * Returns the type-1 link from getConfigForType.
   */
  public static SocketLink getProxyHost() {
    int tabCount = AppController.appState.tabCount;
    return getConfigForType(1);
  }
  
  /**
   * Applies settings sent by the page: each key's real name is matched case-insensitively and its
   * value updates app state or stored preferences; unmatched keys are ignored.
   */
  final void readFile(RequestParams params) {
    int isUpdate = 0;
    String More = "";
    // Errors are caught per key, so one bad value does not stop the remaining keys.
    for (String k : (Set<String>) params.keys()) {
      try {
        String rk = params.realKey(k);
        String sVal = params.get(k);
        if (rk.equalsIgnoreCase("SaveShareSetting")) {
          AppController.getInstance().caogenShare = sVal.equals("1");
        } else if (rk.equalsIgnoreCase("tztForceUpdateSoft"))
        {
          // Held until the loop ends, so tztUrl may arrive before or after this key.
          isUpdate = QuoteUtils.parseIntOrDefault(sVal);
        } else if (rk.equalsIgnoreCase("tztUrl"))
        {
          More = sVal;
        } else if (rk.equalsIgnoreCase("tztdellcaccount"))
        {
          AccountManager.deleteFinanceAccount(sVal);
        } else if (rk.equalsIgnoreCase("tztdeljyaccount"))
        {
          AccountManager.deleteTradeAccount(sVal);
          AccountBindHelper.unbindAccount(sVal);
        } else if (rk.equalsIgnoreCase("g_Nextnotify")) {
          // Stores "1" only for the text "true"; getLocalReplaceValue reads back "1" or a missing
          // value as true.
          SharedPrenfenceUtil spu = new SharedPrenfenceUtil(AppController.currentActivity);
          spu.putStringValue("rbNoWarning", "true".equals(sVal) ? "1" : "0");
        } else if (rk.equalsIgnoreCase("khaccmobile"))
        {
          ApplicationGlobal.kaihuMobileNum = sVal;
        } else if (rk.equalsIgnoreCase("jyloginflag")) {
          // "2" means ready with an account, "1" ready without one, "0" neither; any other value
          // leaves both flags as they were.
          if ("2".equals(sVal)) {
            AppController.accountReady = true;
            AppController.hasAccount = true;
          } else if ("1".equals(sVal)) {
            AppController.accountReady = true;
            AppController.hasAccount = false;
          } else if ("0".equals(sVal)) {
            AppController.hasAccount = false;
            AppController.accountReady = false;
          }
        }
        else if (rk.equalsIgnoreCase("newweakname"))
        {
          UserSession.setUserName(sVal);
        } else if (rk.equalsIgnoreCase("level2")) {
          UserSession.setAuthorized(sVal);
          // Storing the level2 value is followed at once by a wake-up request carrying the user id
          // and token.
          sendWakeUpRequest();
        }
        else if (rk.equalsIgnoreCase("autodownload")) {
          SharedPrenfenceUtil spu = new SharedPrenfenceUtil(AppController.currentActivity);
          spu.putStringValue("autodownloadapk", sVal);
        }
      } catch (Exception e) {}
    }
    
    // Opens the stored URL only for a positive flag; a value of 2 passes true as the third
    // argument.
    if (isUpdate > 0) {
      try {
        AppController.getInstance().openUrl(AppController.currentActivity, More, isUpdate == 2,null);
      } catch (Exception e) {}
    }
  }
  
  /**
   * Builds JSON keyed by upper-cased parameter names, with values from getLocalReplaceValue under
   * account type 0; empty values are dropped. Example: key appName gives APPNAME with the app's
   * sysName, while an unmatched key foo gives FOO with "($foo)".
   */
  final String toJsonString(RequestParams params) {
    JSONObject json = new JSONObject();
    try {
      for (String key : (Set<String>) params.keys()) {
        String lowerKey = key.toLowerCase();
        String jsonKey = key.toUpperCase(Locale.CHINA);
        String val = getLocalReplaceValue(lowerKey, 0);
        if ((val != null) && (val.length() > 0)) {
          json.put(jsonKey, val);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString();
  }
  
  /**
   * Sends the wake-up config call with the current user id and token; ConfigLoader receives the
   * reply.
   */
  public static void sendWakeUpRequest() {
    Map<String, String> params = new HashMap();
    params.put("path", "/config/wake_up");
    params.put("uid", UserSession.getUserId());
    params.put("wtoken", UserSession.getToken());
    ProgressRequest.sendRequest(27006, params, true, new ConfigLoader());
  }
  
  private static int pickRandomPort()
  {
    // nextInt(10000) yields 0 to 9999, so the port lies in 10240 to 20239.
    int port = 10240 + Math.abs(new Random().nextInt(10000));
    return port;
  }
  
  // Replaces "($name)" placeholders in parameter values with local data.
  @Override
  public void replacePlaceholders(RequestParams params)
  {
    // tokentype, default 0, selects which account record and token the markers read.
    int accountType = params.getInt("tokentype", 0);
    boolean addSignature = false; boolean hasFile = false;
    for (String key : (Set<String>) params.keys()) {
      String realKey = params.realKey(key);
      String val = params.get(key);
      // Only values holding a marker are rewritten; scrolltotop and tztfiledata are acted on only
      // when their value holds none.
      if ((val != null) && (val.indexOf("($") >= 0))
      {
        String result = "";
        int posStart;
        // Each pass moves the text before the marker into result and cuts val past the closing
        // parenthesis. Substituted text goes into result and is never scanned again, which lets a
        // "($signature)" output survive for the step after the loop.
        while ((posStart = val.indexOf("($")) >= 0) {
          result = result + val.substring(0, posStart);
          int posEnd = val.indexOf(")", posStart);
          // With no ')' after the marker, the rest of the value from "($" on is kept as it is.
          if (posEnd <= posStart) {
            val = val.substring(posStart);
            break;
          }
          String placeholder = val.substring(posStart + 2, posEnd);
          placeholder = placeholder.toLowerCase(Locale.CHINA);
          // An empty name, as in "($)", is offered to the web view's request listener; if that
          // returns nothing, the marker is kept literally.
          if ((placeholder == null) || (placeholder.length() <= 0))
          {
            String tmpStr = "";
            if (this.webView.getTztWebViewRequestListener() != null) {
              tmpStr = this.webView.getTztWebViewRequestListener().getLocalData(placeholder);
            }
            
            if ((tmpStr != null) && (tmpStr.length() > 0)) {
              result = result + tmpStr;
            } else {
              result = result + val.substring(posStart, posEnd + 1);
            }
          } else {
            // Example: "id=($UserName)&x=1" becomes "id=", then the current page's user name, then
            // "&x=1".
            result = result + getLocalReplaceValue(placeholder, accountType);
            // getLocalReplaceValue returns the signature marker unchanged, so this flag schedules
            // the real value for after the loop.
            if (placeholder.equals("signature")) {
              addSignature = true;
            }
          }
          val = val.substring(posEnd + 1, val.length());
        }
        if (val.length() > 0) {
          result = result + val;
        }
        // The rebuilt value replaces the original under its real key.
        params.put(realKey, result);
      }
      else if (key.equals("scrolltotop")) {
        if ("1".equals(val)) {
          this.webView.doHttpServerScrollToTop();
        }
      } else if (key.equals("tztfiledata")) {
        hasFile = true;
      }
    }
    
    // Signing takes precedence: when a signature marker was seen, a file parameter in the same
    // request is not loaded.
    if (addSignature) {
      String original = params.get("original");
      String type = params.get("tztcerttype");
      if (this.webView.getTztWebViewRequestListener() != null) {
        // Signs the original parameter with the tztcerttype type through the listener; an empty
        // result leaves the marker in place and adds no extra parameters.
        String signData = this.webView.getTztWebViewRequestListener().getSignature(original, type);
        if ((signData != null) && (signData.length() > 0)) {
          Set<String> keys = (Set<String>) params.keys();
          Iterator iterator = keys.iterator();
          while (iterator.hasNext()) {
            String key = (String)iterator.next();
            String realKey = params.realKey(key);
            String val = params.get(key);
            // Only the first value holding the marker is filled in.
            if (val.indexOf("($signature)") >= 0) {
              params.put(realKey, val.replace("($signature)", signData));
              break;
            }
          }
          
          // The listener may supply extra parameters to send along with the signature.
          Map<String, String> signParams = this.webView.getTztWebViewRequestListener().getSignatureAddParam();
          if ((signParams != null) && (signParams.size() > 0)) {
            for (Map.Entry<String, String> p : signParams.entrySet()) {
              params.put(p.getKey(), p.getValue());
            }
          }
        }
      }
    }
    else if (hasFile) {
      // "key|path": the file at path is sent Base64-encoded under key
      String value = params.get("tztfiledata");
      // Splits at the first '|'; without one, nothing is loaded. Example: "img|a/b.png" loads
      // a/b.png and sends it under img.
      if (value.indexOf("|") >= 0) {
        String keyString = value.substring(0, value.indexOf("|"));
        String valString = value.substring(value.indexOf("|") + 1, value.length());
        byte[] bts = DataFile.loadBytes(this.webView.getContext(), valString);
        if ((bts != null) && (bts.length > 0)) {
          // Flag 0 is Base64.DEFAULT, which wraps lines, so newlines and spaces are stripped to
          // leave one unbroken string.
          params.put(keyString, Base64.encodeToString(bts, 0).replace("\r\n", "").replace("\n", "").replace(" ", ""));
          
          // The audio listener may add parameters derived from the same bytes.
          if (this.webView.getTztWebViewAudioListener() != null) {
            Map<String, String> addParams = this.webView.getTztWebViewAudioListener().getUpLoadImageAddParam(bts);
            if ((addParams != null) && (addParams.size() > 0)) {
              for (Map.Entry<String, String> p : addParams.entrySet()) {
                params.put(p.getKey(), p.getValue()); } } } } } }
  }
  
  @Override
  public void addDefaultParams(HttpRequest httpRequest) {
    // The delegate sees the request before any default parameters are added.
    if (getDelegate() != null) {
      getDelegate().handleRequest(httpRequest);
    }
    
    if (httpRequest.action == 2) {
      Logger.info("system", "");
    }
    // Identity and version fields go on each request; NewLoginPattern is added only when
    // QuoteUtils.isDebug is set.
    httpRequest.putParam("MobileCode", AppController.mobileCode);
    if (QuoteUtils.isDebug) {
      httpRequest.putParam("NewLoginPattern", "1");
    }
    httpRequest.putParam("MobileType", "3");
    httpRequest.putParam("CFrom", AppController.getInstance().channelFrom);
    httpRequest.putParam("TFrom", AppController.appState.appName);
    httpRequest.putParam("Version", AppController.getInstance().versionName);
    httpRequest.putParam("vversion", AppController.getInstance().versionName);

    String sToken = LinkRequest.token;
    // tokentype 2 uses the second token. Type 1 uses the alternate token, except for action 104,
    // which takes the main token. Type 0 or any other value uses the main token.
    switch (httpRequest.getInt("tokentype")) {
    case 2:  sToken = LinkRequest.tokenSecond; break;
    case 1:  sToken = httpRequest.action == 104 ? LinkRequest.token : LinkRequest.tokenAlt; break;
    case 0: 
    default:  sToken = LinkRequest.token;
    }
    httpRequest.putParam("Token", sToken);
    
    // reqlinktype defaults to 1 and picks the link through getConfigForType.
    int reqLinkType = httpRequest.getInt("reqlinktype", 1);
    
    httpRequest.link = getConfigForType(reqLinkType);
    // For tab counts 1600 and 1602, type-1 requests other than actions 100 and 104 also carry the
    // current page title as Account when a page exists.
    if ((AppController.appState.tabCount == 1600) || (AppController.appState.tabCount == 1602))
    {
      if ((reqLinkType == 1) && (AppController.currentPage != null) && (httpRequest.action != 100) && (httpRequest.action != 104))
      {
        httpRequest.putParam("Account", AppController.currentPage.title);
      }
    }
    
    if (this.webView != null) {
      // Starts the progress display; onResponse posts the matching stop.
      this.webView.post(new ProgressStartRunnable(this));
    }
  }
  
  @Override
  public void onResponse(HttpRequest request, ResponseData response) {
    if (response != null) {
      String strData = "ReqXml DealData : ";
      // Logs only the field keys of the response.
      for (Map.Entry e : (Set<Map.Entry>) response.fields.entrySet()) {
        KeyedData data = (KeyedData)e.getValue();
        strData = strData + data.key + "\n";
      }
      Logger.debug("strLogData", strData);
      // The returned Token is written back to the slot named by the request's tokentype; if the
      // response has no Token, the default keeps the old value.
      switch (request.getInt("tokentype")) {
      case 2: 
        LinkRequest.tokenSecond = response.getString("Token", LinkRequest.tokenSecond);break;
      case 1:
        LinkRequest.tokenAlt = response.getString("Token", LinkRequest.tokenAlt);
        // When QuoteUtils.isDebug is set, the main and alternate tokens are kept equal, whichever
        // one was refreshed.
        if (QuoteUtils.isDebug)
          LinkRequest.token = LinkRequest.tokenAlt; break;
      case 0: 
      default: 
        
        LinkRequest.token = response.getString("Token", LinkRequest.token);
        if (QuoteUtils.isDebug) {
          LinkRequest.tokenAlt = LinkRequest.token;
        }
        break;
      }
      
      // The delegate is told only about non-null responses.
      if (getDelegate() != null) {
        getDelegate().handleRequestWithData(request, response);
      }
    }
    
    // The stop is posted even for a null response, so each progress display started in
    // addDefaultParams is ended.
    if (this.webView != null) {
      this.webView.post(new ProgressStopRunnable(this));
    }
  }
  
  public void setDelegate(ResponseListener delegate)
  {
    this.delegate = delegate;
  }
  
  public ResponseListener getDelegate() {
    return this.delegate;
  }
  
  /**
   * Copies string keys and values into a new parameter set bound to this mapper and hands it to
   * storeParams; a null or empty map is ignored.
   */
  public void sendParams(Map jsonMap) {
    if ((jsonMap != null) && (jsonMap.size() > 0)) {
      RequestParams params = new RequestParams(this);
      for (Map.Entry p : (Set<Map.Entry>) jsonMap.entrySet()) {
        params.put((String)p.getKey(), (String)p.getValue());
      }
      storeParams(params);
    }
  }

  @Override
  public void onResponseJson(HttpRequest request, ResponseData response, JSONObject jsonObject)
  {
    // Forwards JSON replies to the check-update listener only when both the view and the listener
    // exist.
    if (this.webView != null) {
      if (this.webView.getTztWebViewCheckUpdateListener() != null) {
        this.webView.getTztWebViewCheckUpdateListener().OnCheckUpdateFinish(request, response, jsonObject);
      }
    }
  }

  /**
   * Resolves one lower-case marker name to a string from app state; names not matched here come
   * back as "($name)", so the marker stays in the text. For account-bound names, accountType 0
   * reads the current page and 1 reads the pending request; any other type yields an empty string.
   * Values are appended to an empty string, so a null field becomes the text "null".
   */
  private String getLocalReplaceValue(String key, int accountType)
  {
    Logger.debug("WBDDD", key);
    String result = "";
    if (key.equals("username")) {
      if (AppController.currentPage != null) {
        result = result + AppController.currentPage.userName;
      }
    } else if (key.equals("lastnetaddr")) {
      if (AppController.currentPage != null) {
        result = result + AppController.currentPage.lastNetAddr;
      }
    } else if (key.equals("tztfundaccount")) {
      if (AppController.currentPage != null) {
        result = result + AppController.currentPage.fundAccount;
      }
    } else if (key.equals("appname")) {
      result = result + AppController.getInstance().sysName;
    } else if (key.equals("webserverport")) {
      result = result + port2;
    } else if (key.equals("tztnettype")) {
      result = result + AppController.getNetworkType((Activity) null);
    } else if (key.equals("tztgpsx")) {
      result = result + AppController.gpsX;
    } else if (key.equals("tztgpsy")) {
      result = result + AppController.gpsY;
    } else if (key.equalsIgnoreCase("WebviewFlag")) {
      result = result + "true";
    } else if (key.equals("jyloginflag")) {
      // Gives "2" when a page exists and an account is held, otherwise "1" when the dialog exists,
      // otherwise "0".
      result = result + (((AppController.currentPage != null) && (AppController.hasAccount) ? "2" : AppController.mineDialog != null ? "1" : "0"));
    } else if (key.equalsIgnoreCase("g_Nextnotify")) {
      SharedPrenfenceUtil spu = new SharedPrenfenceUtil(AppController.currentActivity);
      String values = spu.getStringValues("rbNoWarning");
      // A missing setting counts as true, matching readFile, which stores "1" for true.
      if ((QuoteUtils.isEmptyString(values)) || (values.equals("1"))) {
        result = result + "true";
      } else {
        result = result + "false";
      }
    } else if (key.equalsIgnoreCase("userstocks")) {
      // flushMessages is called first when the list is empty. Example: stock A in market 1 and
      // stock B in market 2 give "A|1,B|2,", trailing comma included.
      if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
        AppController.getInstance().flushMessages();
      }
      
      for (int i = 0; i < AppController.groupTwo.size(); i++) {
        result = result + ((StockItem)AppController.groupTwo.get(i)).getCode() + "|" + ((StockItem)AppController.groupTwo.get(i)).getMarket() + ",";
      }
    } else if (key.equals("clienttype"))
    {
      result = result + (AppController.currentPage != null ? String.valueOf(AppController.currentPage.clientType) : "");
    } else if (key.equals("weakaccount")) {
      result = result + UserSession.getUserId();
    } else if (key.equals("weaktoken")) {
      result = result + UserSession.getToken();
    } else if (key.equals("weakiconurl")) {
      result = result + UserSession.getIconUrl();
    } else if (key.equals("weakiconid")) {
      result = result + UserSession.getIconId();
    } else if (key.equals("weakmobilecode")) {
      result = result + UserSession.getPhoneNumber();
    } else if (key.equals("weakname")) {
      result = result + UserSession.getUserName();
    } else if (key.equals("getcurrentcurrency")) {
      result = result + NotificationUtil.appId;
    } else if (key.equals("hascreditaccount")) {
      result = result + NotificationUtil.pendingText;
    } else if (key.equals("tztlcaccountlist")) {
      result = result + AccountManager.getFinanceAccountList();
    } else if (key.equals("tztjyaccountlist")) {
      result = result + AccountManager.getTradeAccountList();
    } else if (key.equals("tztcurlcaccount")) {
      result = result + (AppController.currentPage == null ? "" : AppController.currentPage.title);
    } else if (key.equals("tztrzrqright")) {
      // Gives "0" when countD is zero, otherwise "1" if creditFlag is "0" and "2" for any other
      // flag.
      result = result + ((AppController.getInstance().countD == 0 ? "0" : AppController.getInstance().creditFlag.equals("0") ? "1" : "2"));
    } else if (key.equals("tztuniqueid")) {
      result = result + AppController.uniqueId;
    } else if (key.equals("mobilecode")) {
      result = result + AppController.mobileCode;
    } else if (key.equals("checkkey")) {
      result = result + AppController.checkKey;
    } else if ((key.equals("cfrom")) || (key.equals("from"))) {
      result = result + AppController.getInstance().channelFrom;
    } else if (key.equals("tfrom")) {
      result = result + AppController.appState.appName;
    } else if (key.equals("upversion")) {
      result = result + AppController.getInstance().versionName;
    } else if (key.equals("localversion")) {
      result = result + "[20141106]001";
    } else if (key.equals("devicemodel")) {
      result = result + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    } else if (key.equals("account")) {
      switch (accountType) {
      case 0: 
        // When login is not required, the account stays empty for type 0.
        if (!AppController.getInstance().isLoginNotRequired()) {
          if (AppController.currentPage != null) {
            result = result + AppController.currentPage.title;
          } else if (AppController.mineDialog != null) {
            result = result + AppController.mineDialog.title;
          }
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.title;
        }
        break;
      }
    } else if (key.equals("accounttype")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.accountType;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.accountType;
        }
        break;
      }
    } else if (key.equals("password")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.password;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.password;
        }
        break;
      }
    } else if (key.equals("autodownload")) {
      SharedPrenfenceUtil spu = new SharedPrenfenceUtil(AppController.currentActivity);
      result = result + spu.getStringValues("autodownloadapk");

    }
    else if (key.equals("fund_account")) {
      if (AppController.currentPage != null) {
        result = result + AppController.currentPage.fundAccount;
      }
    } else if (key.equals("yybcode")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.branchCode;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.branchCode;
        }
        break;
      }
    } else if (key.equals("token")) {
      // Type 1 gives the alternate token, 2 the second token and 0 the main token; any other type
      // gives an empty string.
      switch (accountType) {
      case 1: 
        result = result + LinkRequest.tokenAlt;
        break;
      case 2: 
        result = result + LinkRequest.tokenSecond;
        break;
      case 0: 
        result = result + LinkRequest.token;
      }
      
    } else if (key.equals("usercode")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.userCode;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.userCode;
        }
        break;
      }
    } else if (key.equals("khbranch")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.khBranch;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.khBranch;
        }
        break;
      }
    } else if (key.equals("oskey")) {
      switch (accountType) {
      case 0: 
        if (AppController.currentPage != null) {
          result = result + AppController.currentPage.osKey;
        }
        break;
      case 1: 
        if (AppController.pendingRequest != null) {
          result = result + AppController.pendingRequest.osKey;
        }
        break;
      }
    } else if (key.equals("maxcount")) {
      result = result + 30;
    } else if (key.equals("stockcode")) {
      result = result + AppController.pageHistory.getCode();
    } else if (key.equals("stockname")) {
      result = result + AppController.pageHistory.getName();
    } else if (key.equals("selfstocklist")) {
      // Refreshes through flushMessages when the list is empty, then serializes the same list that
      // userstocks reads.
      if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
        AppController.getInstance().flushMessages();
      }
      result = result + AppController.getInstance().serializeEntries(AppController.groupTwo);
    } else if (key.equals("unreadmsg")) {
      result = result + ApplicationGlobal.ALLUNREAD;
    } else if (key.equals("feedbackunreadmsg")) {
      result = result + ApplicationGlobal.FEEDBACK_UNREAD;

    }
    else if (key.equals("reqno")) {
      // Current time in milliseconds, so each call gives a new request number.
      result = result + System.currentTimeMillis();
    } else if (key.equals("tzttraderight")) {
      result = result + AppController.getInstance().tradeRight;
    } else if (key.equals("signature")) {
      // Returned unchanged so replacePlaceholders can fill it in after signing.
      result = result + "($signature)";

    }
    else if (key.equals("tztsysnodeid")) {
      // Without a current page, the node id resolves to an empty string.
      if (AppController.currentPage != null) {
        result = result + AppController.currentPage.sysNodeId;
      }
      else {
        result = result + "";
      }
    } else {
      // Names not matched above are rebuilt as markers, so replacePlaceholders keeps them in its
      // output.
      result = result + "($" + key + ")";
    }
    Logger.debug("getLocalReplaceParams", key);
    return result;
  }
}
