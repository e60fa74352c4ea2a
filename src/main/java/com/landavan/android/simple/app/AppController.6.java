package com.landavan.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import app.ajax.core.LinkListener;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.IniParser;
import com.landavan.android.simple.base.StringTable;
import com.landavan.android.simple.util.NotifyUtil;
import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.tool.ToolState;
import com.landavan.android.simple.ui.ListPanel;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

public class AppController implements LinkListener {
    public static Activity activity;
    public static ToolState currentPage;
    public static String currentAddress;
    public static String accountCode;
    public static boolean initialized = false;
    public static String lastAddress = null;
    public static boolean debugMode = false;
    public static int currentPageId = -1;
    public static boolean needsRefresh = false;
    public static String statusMessage = null;
    public static String mobileCode = "";
    public static String deviceImei = "";
    public static boolean accountReady = false;
    public static AppState appState = new AppState();
    private static StringTable systemSettings = null;
    public PopupWindow popupWindow;
    public AddressManager firstAddressManager;
    public AddressManager secondAddressManager;
    public AddressManager thirdAddressManager;
    public AddressManager fourthAddressManager;
    public int colLeft;
    public int colTop;
    public int colCount;
    public String imei;
    public String imsi;
    public int rowCount;
    public int rowHeight;
    public int phoneStatus;
    public int keepTime;
    public int contentHeight;
    public String phoneModel;
    public String phoneVersion;
    public String ipAddress;
    public String macAddress;
    public String activeSmsInfo;
    public boolean firstStartActivity;

    /**
     * Loads lazily. If the settings asset is missing, systemSettings stays null, so each later
     * call tries the load again and may still return null.
     */
    public static StringTable getSystemSettings
        () {
        if (systemSettings == null) {
            loadSystemSettings();
        }
        return systemSettings;
    }

    
    /**
     * Returns null when the asset cannot be opened or read, since every exception is logged and
     * swallowed. The buffer is sized from available() and filled by one read call.
     */
    public static byte[] readAssetBytes(Context paramContext, String paramString) {
        try {
            InputStream localInputStream = paramContext.getAssets().open(paramString);
            if (localInputStream != null) {
                int i = localInputStream.available();
                byte[] arrayOfByte = new byte[i];
                localInputStream.read(arrayOfByte);
                localInputStream.close();
                return arrayOfByte;
            }
            Logger.error("", "m_pActivity is null");

        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Never returns null: a missing or zero-length asset yields "".
     */
    public static String readAssetText(String paramString) {
        byte[] arrayOfByte = readAssetBytes(MainApplication.getInstance(), paramString);
        if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
            return new String(arrayOfByte);
        }
        return "";
    }

    /**
     * Returns false without touching systemSettings when the asset is missing or empty. The file
     * is decoded as GBK.
     */
    public static boolean loadSystemSettings() {
        boolean bool = false;

        byte[] arrayOfByte = readAssetBytes(MainApplication.getInstance(), "tzt_SystermSetting.ini");
        if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
            IniParser localIniParser = new IniParser(arrayOfByte, 0, arrayOfByte.length, "GBK");
            // An existing table is reused, so a reload overwrites each section in place.
            if (systemSettings == null) {
                systemSettings = new StringTable();
            }

            systemSettings.systemSetting = localIniParser.getSection("systemsetting");
            systemSettings.gridOrList = localIniParser.getSection("sys_gridorlist");
            systemSettings.toolbarMenuFundTrade = localIniParser.getSection("sys_toolbar_menu_fundtrade");
            systemSettings.toolbarMenuOther = localIniParser.getSection("sys_toolbar_menu_other");
            systemSettings.toolbarMenuMore = localIniParser.getSection("sys_toolbar_menu_more");

            systemSettings.toolbarMenuRzrqTrade = localIniParser.getSection("sys_toolbar_menu_rzrqtrade");
            systemSettings.toolbarMenuStockTrade = localIniParser.getSection("sys_toolbar_menu_stocktrade");
            systemSettings.trendOrTech = localIniParser.getSection("sys_trendortech");
            systemSettings.hrefUrl = localIniParser.getSection("sys_hrefurl");
            systemSettings.toolbarMenuFutures = localIniParser.getSection("sys_toolbar_menu_futures");
            
            bool = true;
        }
        return bool;
    }

    
    /**
     * Builds "imei=<imei>#3imsi=<imsi>#3", with null values written as "". If a lookup throws, the
     * field keeps whatever it held before.
     */
    public String getImeiInfo()
    {
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager)activity.getSystemService("phone");
        } catch (Exception localException1) { }
        if (manager != null) {
            try {
                imsi = manager.getSubscriberId();
            }
            catch (Exception localException2) {
            }
            try {
                imei = manager.getDeviceId();
            }
            catch (Exception localException3) {
            }
        }
        return "imei=" + (imei == null ? "" : imei) + "#3imsi=" + (imsi == null ? "" : imsi) + "#3";
    }

    /**
     * Fills the device fields and returns a comma-separated "key:value," list. Each lookup fails
     * on its own, so one exception does not stop the rest.
     */
    public String getPhoneInfo()
    {
        Object localObject = null;
        try {
            localObject = (TelephonyManager)activity.getSystemService("phone");
        } catch (Exception localException1) { }
        if (localObject != null) {
            try {
                imsi = ((TelephonyManager)localObject).getSubscriberId();
            }
            catch (Exception localException2) {
            }
            try {
                imei = ((TelephonyManager)localObject).getDeviceId();
                deviceImei = imei;
            }
            catch (Exception localException3) {
            }
            try {
                phoneModel = Build.MODEL;
            }
            catch (Exception localException4) {
            }
            try {
                phoneVersion = Build.VERSION.RELEASE;
            }
            catch (Exception localException5) {
            }
            try {
                ipAddress = getLocalIpAddress();
            }
            catch (Exception localException6) {
            }
            try {
                macAddress = getMacAddress2();
            }
            catch (Exception localException7)
            {
            }
        }
        // The connectiontype entry is taken from colCount, not from getNetworkType().
        String str = "mobilekind:android,imei:" + (imei == null ? "" : imei) + "," + "imsi:" + (imsi == null ? "" : imsi) + "," + "phonekind:" + (phoneModel == null ? "" : phoneModel) + "," + "phoneve:" + (phoneVersion == null ? "" : phoneVersion) + "," + "ipadd:" + (ipAddress == null ? "" : ipAddress) + "," + "phonemac:" + (macAddress == null ? "" : macAddress) + "," + "connectiontype:" + colCount + "," ;
        // For tabCount 1500 or 1501 the tail is "IP=<mobileCode>,<ip>,<mac>" with no trailing
        // comma. Otherwise it is "IP:<mobileCode>,".
        if ((appState.tabCount == 1500) || (appState.tabCount == 1501)) {
            str = str + "IP=" + mobileCode + "," + ipAddress + "," + macAddress;
            return str;
        }
        str = str + "IP:" + mobileCode + ",";
        return str;
    }
    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv6. Returns null
     * when there is none or the interfaces cannot be listed.
     */
    public String getLocalIpAddress()
    {
        try
        {
            Enumeration localEnumeration1 = NetworkInterface.getNetworkInterfaces();
            while (localEnumeration1.hasMoreElements())
            {
                NetworkInterface localNetworkInterface = (NetworkInterface)localEnumeration1.nextElement();
                Enumeration localEnumeration2 = localNetworkInterface.getInetAddresses();
                while (localEnumeration2.hasMoreElements()) {
                    InetAddress localInetAddress = (InetAddress)localEnumeration2.nextElement();
                    if (!localInetAddress.isLoopbackAddress()) {
                        return localInetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException localSocketException) {
            Logger.debug("WifiPreference IpAddress", localSocketException.toString());
        }
        return null;
    }

    public String getMacAddress2() {
        String str = null;
        try {
            WifiManager localWifiManager = (WifiManager)activity.getSystemService("wifi");
            WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
            str = localWifiInfo.getMacAddress();
        }
        catch (Exception localException) {
        }
        return str;
    }

    
    /**
     * Returns 2 when wifi is on and connected, or when airplane mode is on. Otherwise it returns 1
     * if a default proxy host and port are set, else 2. Every path assigns i, so -1 is never
     * returned.
     */
    public int getNetworkType()
    {
        int j = 0;
        int i = -1;
        if (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), "wifi_on", 0) == 1) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager)MainApplication.getInstance().getSystemService("connectivity");
            // Type 1 is ConnectivityManager.TYPE_WIFI.
            NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(1);
            if ((localNetworkInfo != null) && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                i = 2;
                j = 1;
            }
        }
        if ((j == 0) && (Settings.System.getInt(MainApplication.getInstance().getContentResolver(), "airplane_mode_on", 0) == 1)) {
            i = 2;
            j = 1;
        }
        
        // Without wifi or airplane mode, the type depends on whether a proxy is set
        if (j == 0) {
            String localHost = Proxy.getDefaultHost();
            int k = Proxy.getDefaultPort();
            if ((localHost != null) && (k != -1))
                i = 1;
            else {
                i = 2;
            }
        }
        return i;
    }

    /**
     * Only the wifi network (type 1) is checked, so a connected mobile network still gives false.
     */
    public static boolean isNetworkConnected(Context paramContext) {
        NetworkInfo.State localState = getNetworkState(paramContext, 1);
        return localState == NetworkInfo.State.CONNECTED;
    }

    
    private static NetworkInfo.State getNetworkState(Context paramContext, int paramInt) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");

        NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(paramInt);
        // Null when the device reports no network of that type.
        return localNetworkInfo == null ? null : localNetworkInfo.getState();
    }

    
    /**
     * The state is saved and the log is flushed before the process may be killed. The app is
     * terminated only when a ui is given.
     */
    public void exitApplication(ViewGroupBase ui) {
        getInstance().saveConfig();

        getInstance().requestGroupTwo();
        getInstance().saveSessionState();
        getInstance().flushLog();
        if (ui != null) {
            terminateApp(ui);
        }
    }

    
    public void flushLog() {
        // The stored log is placed in front of the in-memory buffer, and the whole text is written
        // back.
        Logger.buffer = new StringBuilder().append(readLog()).append(Logger.buffer).toString();
        try {
            DataFile df = new DataFile(14, true);
            df.write(Logger.buffer.getBytes());
            df.close();
            // Cleared only after a successful write, so a failed write keeps the buffer for the
            // next flush.
            Logger.buffer = "";
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }

    
    public String readLog() {
        try {
            DataFile df = new DataFile(14, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                return new String(bt);
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        return "";
    }

    public void terminateApp(ViewGroupBase ui) {
        NotifyUtil.cancelNotify();
        
        // The exit push message and the 300 ms pause happen only when a page is current.
        if (currentPage != null) {
            try
            {
                sendExitPushMsg(currentPage.title);
                Thread.sleep(300L);
            }
            catch (InterruptedException localInterruptedException)
            {
            }
        }
        
        try
        {
            ui.stopTimer();
            
            InputMethodManager imm = (InputMethodManager)MainApplication.getInstance().getSystemService("input_method");
            if ((activity != null) && 
                    (activity.getCurrentFocus() != null)) {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
        catch (Exception localException)
        {
            Logger.debug("error", Logger.getStackTrace(localException));
        }
        // The process survives only in the default state or when keepProcessAlive is set; then the
        // activity is just finished. Otherwise the process is killed, and nothing after this line
        // runs.
        if ((isDefaultState()) || (getInstance().keepProcessAlive)) {
            ui.timer = new Timer();
            activity.finish();
        }
        else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        
    }

    
    /**
     * Entries are written as "name,code,market|" for each item whose code passes isAlphaNumeric,
     * for example "A,600000,1|B,000001,2|". Other items are dropped silently.
     */
    public void saveStockList(Vector<StockItem> stocks, int header, boolean merge) {
        if (stocks == null) {
            return;
        }
        try {
            String codesCsv = "";
            int i = 0; for (int size = stocks.size(); i < size; i++) {
                StockItem item = (StockItem)stocks.elementAt(i);
                if (QuoteUtils.isAlphaNumeric(item.getCode())) {
                    codesCsv = codesCsv + item.getName() + "," + item.getCode() + "," + item.getMarket() + "|";
                }
            }
            
            
            // When nothing valid is left and merge is false, the stored list is kept, with one
            // exception. The exception is an empty input vector while the stored list has at most
            // one entry; then the empty string is written and the list is cleared.
            if ((QuoteUtils.isEmptyString(codesCsv)) && (!merge)) {
                boolean mergeEmpty = stocks.size() <= 0;
                Vector<StockItem> localList = loadStockList(header);
                if ((!mergeEmpty) || (localList.size() > 1)) {
                    return;
                }
            }
            DataFile df = new DataFile(header, true);
            df.write(codesCsv.getBytes());
            df.close();
            // Only record 25 triggers the widget refresh broadcast.
            if (header == 25) {
                Intent intent = new Intent("com.landavan.android.simple.widget.UserStockAppWidgetProvider.ACTION_REFRESH");
                intent.putExtra("refresh_widget_list", "refresh_widget_list");
                activity.sendBroadcast(intent);
            }
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }

    
    /**
     * Reads two formats. Text containing "|" holds name,code,market rows. Text without it is a
     * plain code list in which each code ends with a comma, so "600000,000001," gives two items
     * and any text after the last comma is ignored.
     */
    public Vector<StockItem> loadStockList(int header) {
        Vector<StockItem> list = new Vector();
        try {
            DataFile df = new DataFile(header, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                String csvString = new String(bt);
                
                Logger.debug("stockList", csvString + "====ReadStock()");
                if (QuoteUtils.isEmptyString(csvString)) {
                    return list;
                }
                
                boolean bNewData = csvString.indexOf("|") >= 0;
                int start;
                int end;
                String code;
                if (bNewData)
                {
                    csvString = QuoteUtils.insertLineBreaks(csvString);
                    
                    // After the comma replacement every field is "|"-separated, and the rows are
                    // split on carriage returns (char 13). Column 1 is the code.
                    csvString = csvString.replace(",", "|");
                    String[][] data = LinkRequest.splitRows(csvString, LinkRequest.countChar(csvString, 13));
                    for (int i = 0; i < data.length; i++) {
                        // Rows whose code is not alphanumeric are skipped rather than failing the
                        // load.
                        if ((data[i] != null) && (QuoteUtils.isAlphaNumeric(data[i][1])))
                        {
                            
                            list.add(new StockItem(data[i][0], data[i][1], data[i][2]));
                        }
                    }
                } else {
                    start = 0;
                    for (end = csvString.indexOf(",", start); end >= 0; end = csvString.indexOf(",", start)) {
                        code = csvString.substring(start, end);
                        list.addElement(new StockItem("", code.trim(), 0));
                        start = end + 1;
                    }
                }
            }
        } catch (Exception localException) {
        }
        // An empty record 25, whether missing, unreadable or without valid rows, is filled from
        // ItemLoader. The result is saved only when it is non-empty.
        if ((header == 25) && (list.size() == 0)) {
            ItemLoader.loadItems();
            for (RecordHeader item : (LinkedList<RecordHeader>) ItemLoader.items) {
                list.addElement(new StockItem(item.firstId, item.header.code.trim(), 0));
            }
            
            if (list.size() > 0) {
                serializeEntries(list);
            }
            return list;
        }
        return list;
    }

    
    public void clearLog() {
        DataFile.closeLog();
        Logger.buffer = "";
    }

    
    /**
     * An empty token is never written, so the previously stored token stays in place.
     */
    public void saveSessionToken(String token) {
        try {
            if (!QuoteUtils.isEmptyString(token)) {
                DataFile df = new DataFile(37, true);
                df.write(token.getBytes());
                df.close();
            }
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }

    
    /**
     * Returns null when no token is stored or it cannot be read.
     */
    public String loadSessionToken() {
        try {
            DataFile df = new DataFile(37, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                return new String(bt);
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        return null;
    }

    
    /**
     * Writes record 11, which loadHqMenuConfig reads back.
     */
    public void saveStoredUser(String value) {
        try {
            DataFile df = new DataFile(11, true);
            df.write(value.getBytes());
            df.close();
        }
        catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
    }

    
    /**
     * A stored value of 32 characters or fewer is treated as invalid: the record is cleared and
     * the default menu asset is used.
     */
    public String loadHqMenuConfig() {
        String config = "";
        try {
            DataFile df = new DataFile(11, false);
            byte[] bt = df.readAll();
            df.close();
            if ((bt != null) && (bt.length > 0)) {
                config = new String(bt);
                if ((config == null) || (config.length() <= 32))
                {
                    saveStoredUser("");
                    config = "";
                }
            }
        } catch (Exception e) {
            Logger.debug("error", Logger.getStackTrace(e));
        }
        if (QuoteUtils.isEmptyString(config)) {
            config = loadDefaultHqMenu();
        }
        return config;
    }

    
    public static String loadDefaultHqMenu() {
        byte[] bt = readAssetBytes(MainApplication.getInstance(), "tzt_defaultHqMenu.ini");
        return new String(bt);
    }

    
    /**
     * Modules 1140, 1154 and 1527 open only when accountReady is set; otherwise the login check
     * runs on the footer view. Unlisted ids open their module directly. Listed ids map to a URL
     * key.
     */
    public void openUrlPage(PadViewGroup dpage, int mdId, String name, boolean credit) {
        String url;
        switch (mdId) {
        case 1013: 
            url = "rechargeway";
            break;
        case 1018: 
            url = "tztmianzeinfo";
            break;
        case 1019: 
            url = "banbeninfos";
            break;
        case 1030: 
            url = "tztservercenterurl";
            break;
        case 1140: 
        case 1154: 
            if (accountReady) {
                dpage.setTitle(name);
                dpage.openModule(mdId);
                return;
            }
            onLoginChecked((FormEvents) (ListPanel) dpage.footerView);
            return;
        case 1527: 
            if (accountReady) {
                dpage.setTitle("预警设置");
                dpage.openModule(mdId);
                return;
            }
            onLoginChecked((FormEvents) (ListPanel) dpage.footerView);
            return;
        case 1544: 
            url = "tztSdyj_Ylyc";
            break;
        case 1622: 
            // An empty key means 1622 opens nothing, although the setting is still read.
            url = "";
            break;
        case 1950: 
            url = "tztfwtkurl";
            break;
        case 1951: 
            url = "tztyywdurl";
            break;
        case 1963: 
            url = "tztchaogensetting";
            break;
        case 1966: 
            url = "tztgerenzhongxinurl";
            break;
        default: 
            dpage.setTitle(name);
            dpage.openModule(mdId);
            return;
        }
        
        QuoteUtils.readSetting("PARAM_HTTPServer", true);
        if (!QuoteUtils.isEmptyString(url)) {
            dpage.setTitle(name);
            if (credit)
                dpage.openCreditUrl(url, mdId);
            else
                dpage.openUrl(url, mdId, false);
        }
    }
    
    /**
     * bsPage must be a PadViewGroup; any other subclass throws ClassCastException here.
     */
    public void updateGroup(int mdId, ViewGroupBase bsPage) {
        if (bsPage != null) {
            PadViewGroup psPage = (PadViewGroup)bsPage;
            psPage.refreshModule(mdId);
        }
    }
    
    public boolean isPopupShowing()
    {
        if ((popupWindow != null) && (popupWindow.isShowing()))
        {
            return true;
        }
        return false;
    }

    
    /**
     * Always false when portrait is supported. Otherwise true only if the view's group has a
     * visible child tagged 999.
     */
    public boolean isBlockingViewVisible(View view) {
        if (appState.supportsPortrait) {
            return false;
        }
        ViewGroupBase curUI = findViewGroup(view);
        // 判断是否死屏
        if (curUI != null) {
            View lockBG = curUI.findChildByTag(999);
            if ((lockBG != null) && (lockBG.getVisibility() == View.VISIBLE)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRefreshId(int modeId) {
        switch (modeId) {
        case 1012: 
        case 1064: 
        case 1065: 
        case 1066: 
        case 1067: 
        case 1214: 
        case 1215: 
        case 1216: 
        case 1217: 
        case 1218: 
        case 1513: 
            return true;
        }
        return false;
    }

    
    public boolean isSyncId(int modeId)
    {
        switch (modeId) {
        case 1001: 
        case 1005: 
        case 1008: 
        case 1009: 
        case 1027: 
        case 1028: 
        case 1029: 
        case 1133: 
        case 1134: 
        case 1177: 
        case 1179: 
        case 1208: 
        case 1505: 
        case 1516: 
            return true;
        }
        return false;
    }

    /**
     * Every id accepted by isPrivilegedId is also login-exempt.
     */
    public static boolean isLoginExemptId(int modeId)
    {
        switch (modeId) {
        case 1208: 
        case 1243: 
        case 1244: 
        case 1245: 
        case 1246: 
        case 1247: 
        case 1248: 
        case 1249: 
        case 1250: 
        case 1251: 
        case 1252: 
        case 1253: 
        case 1254: 
        case 1255: 
        case 1256: 
        case 1258: 
        case 1505: 
        case 1518: 
        case 1599: 
        case 1600: 
        case 1601: 
        case 1602: 
        case 1603: 
            return true;
        }
        
        return isPrivilegedId(modeId);
    }
    
    public static boolean isPrivilegedId(int id)
    {
        switch (id) {
        case 1001: 
        case 1133: 
        case 1134: 
        case 1171: 
        case 1172: 
        case 1173: 
        case 1174: 
        case 1175: 
        case 1176: 
        case 1177: 
        case 1178: 
        case 1179: 
        case 1180: 
        case 1188: 
        case 1189: 
        case 1190: 
        case 1191: 
        case 1193: 
        case 1194: 
        case 1195: 
        case 1196: 
        case 1197: 
        case 1198: 
        case 1199: 
        case 1205: 
        case 1206: 
        case 1207: 
        case 1516: 
        case 50141: 
        case 50523: 
            return true;
        }
        
        return false;
    }
    
}
