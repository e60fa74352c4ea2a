package com.landavan.android.simple.app;

import android.content.Context;
import android.widget.Toast;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.tool.Logger;
import java.util.Vector;
import app.ajax.core.LinkListener;
import app.ajax.core.SocketLink;

/**
 * Holds the login identity and the four address managers, and registers itself as the listener of
 * every socket link it creates. Most of its state is static.
 */
public class AppController implements LinkListener {

    private static AppController instance;
    public static boolean initialized = false;
    public static boolean isPopupLocked = false;
    public static boolean linkBusy = false;
    public static String lastAddress = null;

    /**
     * adapterB serves hq (type 0, priceCache), adapterC serves jy (type 1, indexCache) and
     * adapterD serves zx (type 2, stockCache).
     */
    public AddressManager adapterB;
    public AddressManager adapterC;
    public AddressManager adapterD;

    public static boolean needsRefresh = false;

    // 上次的登录方式
    public int indexI;
    public static boolean debugMode = false;
    public static boolean connectedOnce = false;

    // 自选股数据-组1
    public static Vector groupOne = new Vector<>();
    // 自选股数据-组2
    public static Vector groupTwo = new Vector<>();

    // 手机识别码
    public static String mobileCode = "";
    // 客户的校验码
    public static String checkKey = "";
    // 客户的密码
    public static String dataTypeD = "";

    public static boolean accountReady = false;
    public static boolean hasAccount = false;
    public String accountName2;
    public static String accountCode;
    public static String cacheKey;
    public static AppConfig appState = new AppConfig();
    public final int defaultPort;
    public final int defaultTimeout;

    public Toast toast;

    public String activeSmsInfo;
    public int colCount;
    public int marginRight;
    public float density;
    /**
     * adapterA serves jh (type 3, volumeCache). refreshAddressConfig creates it only when
     * appState.allowDialog is set.
     */
    public AddressManager adapterA;
    public int connectState;
    public int lastError;
    public int lastState;
    public int rowCount;
    public int screenHeight;
    public boolean autoLogin;
    public int marginTop;


    /**
     * 保存各链路的地址配置
     */
    public void saveAddressConfig() {
        DataFile l_file = null;
        try {
            l_file = new DataFile(0x31, false);
            // If this open throws, the DataFile from the first open is kept and written to.
            try {
                l_file = new DataFile(0x31, true);
            } catch (Exception l_ex) {
            }
            String l_info = "";

            // Only enabled link types are written. Each key carries the type (hq, jh, jy or zx),
            // and refreshAddressConfig reads it back under the same name.
            if(this.appState.isSupported()) {
                l_info += "forcehqaddressport=" + (adapterB.useQz ? 1 : 0) + "\r\n";
                l_info += "qzhqaddress=" + adapterB.qzAddress + "\r\n";
                l_info += "inputhqaddress=" + adapterB.suffix + "\r\n";
                l_info += "commhqaddress=" + adapterB.holeAddress + "\r\n";
                l_info += "hqport=" + adapterB.status + "\r\n";
                l_info += "commhqport=" + adapterB.backupAddress + "\r\n";
            }
            
            if (this.appState.allowDialog) {
                l_info += "forcejhaddressport=" + (adapterA.useQz ? 1 : 0) + "\r\n";
                l_info += "qzjhaddress=" + adapterA.qzAddress + "\r\n";
                l_info += "inputjhaddress=" + adapterA.suffix + "\r\n";
                l_info += "commjhaddress=" + adapterA.holeAddress + "\r\n";
                l_info += "jhport=" + adapterA.status + "\r\n";
            }
            if (this.appState.hasFlagTop()) {
                l_info += "forcejyaddressport=" + (adapterC.useQz ? 1 : 0) + "\r\n";
                l_info += "qzjyaddress=" + adapterC.qzAddress + "\r\n";
                l_info += "inputjyaddress=" + adapterC.suffix + "\r\n";
                l_info += "commjyaddress=" + adapterC.holeAddress + "\r\n";
                l_info += "jyport=" + adapterC.status + "\r\n";
                l_info += "commjyport=" + adapterC.backupAddress + "\r\n";
            }
            if (this.appState.hasFlagBottom()) {
                l_info += "forcezxaddressport=" + (adapterD.useQz ? 1 : 0) + "\r\n";
                l_info += "qzzxaddress=" + adapterD.qzAddress + "\r\n";
                l_info += "inputzxaddress=" + adapterD.suffix + "\r\n";
                l_info += "commzxaddress=" + adapterD.holeAddress + "\r\n";
                l_info += "zxport=" + adapterD.status + "\r\n";
                l_info += "commzxport=" + adapterD.backupAddress + "\r\n";
            }
            Logger.log("AddressConfig", "========SaveAddressConfig()\r\n" + l_info);
            // getBytes uses the platform default charset, matching the new String(bytes) used when
            // the file is read back.
            l_file.write(l_info.getBytes());
            l_file.close();
        } catch (Exception l_ex) {
            // Failures are logged and not rethrown.
            Logger.log("error",Logger.stackTraceString(l_ex));
        }
    }
    
    /**
     * 保存手机识别码、校验码和密码。<br>
     * 识别码不为空且校验码或密码不为空时才保存；force 为 true 时总是保存。
     */
    public void saveMobilePass(Context context, boolean force)
    {
        DataFile localDataFile = null;
        try
        {
            if(!force){
                boolean isNullCode=AppUtil.isEmptyString(mobileCode);
                boolean isNullKey=AppUtil.isEmptyString(checkKey);
                boolean isNullType=AppUtil.isEmptyString(dataTypeD);
                // Without force, nothing is written unless mobileCode is set and at least one of
                // checkKey and dataTypeD is set.
                if (isNullCode || (isNullKey && isNullType)) { return; }
            }
            // 0x12 is the same file loadMobilePass reads.
            localDataFile = new DataFile(0x12, false);
            try {
                // If this second open throws, the DataFile from the first open is kept and used
                // for the write.
                localDataFile = new DataFile(0x12, true);
            } catch (Exception l_ex) {
            }
            // This clears the in-memory checkKey, not just the saved copy, before the text is
            // built. For tabCount 2100 or 2101 without auto login, the file therefore always gets
            // an empty checkkey.
            if (!this.autoLogin) {
                if ((this.appState.tabCount == 2100) || (this.appState.tabCount == 2101)) {
                    checkKey = "";
                }
            }

            String str = "mobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword="
                    + dataTypeD + "\r\n";

            // 登录方式
            if (this.appState.tabCount >= 1000 && this.appState.tabCount < 1100) {
                // logintype is written only for tabCount 1000 to 1099, the same range
                // loadMobilePass reads it back for.
                str += "logintype=" + indexI + "\r\n";
            }

            // 日志记录（不记录校验码和密码）
            Logger.log("SaveMobilePass", "mobilecode=" + mobileCode + "\r\ncheckkey=***\r\npassword=***\r\n");

            // 写入文件，并关闭文件的流
            localDataFile.write(str.getBytes());
            localDataFile.close();
        } catch (Exception l_ex) {
            Logger.log("SaveMobilePass", Logger.stackTraceString(l_ex));
        }
    }
    
    /**
     * 读取保存的手机识别码、校验码和密码
     */
    public static void loadMobilePass(Context paramContext)
    {
        // For tabCount 2600, 2700 and 2702 the stored file is not read. The device key becomes the
        // identifier and checkKey is cleared.
        if ((appState.tabCount != 2600) && (appState.tabCount != 2700) && (appState.tabCount != 2702)) {
            String log = "GetMobilePass()\r\n";
            try{
                DataFile localDataFile = new DataFile(0x12, false);
                byte[] arrayOfByte = localDataFile.readAll();
                localDataFile.close();
                String str = "";
                if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                    str = new String(arrayOfByte);
                }
                if (!str.equals("")) {
                    // 手机识别码
                    String m_mobile=readKeyValue(str,"mobilecode");
                    // An empty stored value never overwrites the value already in memory. Only
                    // null is turned into "".
                    if(!AppUtil.isEmptyString(m_mobile)){
                        mobileCode=m_mobile;
                    }
                    if (mobileCode == null) {
                        mobileCode = "";
                    }
                    // 校验码
                    String m_check=readKeyValue(str,"checkkey");
                    if(!AppUtil.isEmptyString(m_check)){
                        checkKey=m_check;
                    }
                    if (checkKey == null) {
                        checkKey = "";
                    }
                    String m_dataTypeD=readKeyValue(str,"password");
                    if(!AppUtil.isEmptyString(m_dataTypeD)){
                        dataTypeD=m_dataTypeD;
                    }
                    if (dataTypeD == null) {
                        dataTypeD = "";
                    }
                    // 登录类型
                    if (appState.tabCount >= 1000 && appState.tabCount < 1100) {
                       String m_indexI=readKeyValue(str,"logintype");
                       if(!AppUtil.isEmptyString(m_indexI)){
                           // instance must be set before this static method runs. A non-numeric
                           // logintype throws here; the identifier, check key and password are
                           // already applied by then, and only the indexI fallback below is
                           // skipped.
                           instance.indexI=Integer.parseInt(m_indexI);
                       }
                        // A negative indexI becomes 0 when a check key is known and 1 otherwise.
                        // For example, indexI -1 with checkKey "" becomes 1.
                        if (instance.indexI < 0) {
                            if (!AppUtil.isEmptyString(checkKey)) {
                                instance.indexI = 0;
                            } else {
                                instance.indexI = 1;
                            }
                        }
                    }
                }
                // 日志记录（不记录校验码和密码）
                log += "mobilecode=" + mobileCode + "\r\n";
                log += "checkkey=***\r\n";
                log += "password=***\r\n";
                appendLog(log); 
            }catch (Exception e){
                log += Logger.stackTraceString(e);
                appendLog(log);
            }
        } else {
            mobileCode = getDeviceKey();
            checkKey = "";
        }
        // This runs after both branches, so for tabCount 1600 or 1602 any non-empty identifier
        // marks the account ready.
        if (((appState.tabCount == 1600) || (appState.tabCount == 1602))
                && (!AppUtil.isEmptyString(mobileCode))) {
            accountReady = true;
        }
    }

    /**
     * 读取并应用各链路的地址配置，然后建立或更新链路
     */
    public void refreshAddressConfig() {
        DataFile file;
        try {
            // Each manager is created once, and only for an enabled link type. It is first filled
            // from system settings, and the values stored in the file then override those.
            if ((this.appState.allowDialog) && (this.adapterA == null)) {
                this.adapterA = new AddressManager(3);
                setAddressByType(3, this.adapterA);
            }

            if ((this.appState.isSupported()) && (this.adapterB == null)) {
                this.adapterB = new AddressManager(0);
                setAddressByType(0, this.adapterB);
            }

            if ((this.appState.hasFlagTop()) && (this.adapterC == null)) {
                this.adapterC = new AddressManager(1);
                setAddressByType(1, this.adapterC);
            }

            if ((this.appState.hasFlagBottom()) && (this.adapterD == null)) {
                this.adapterD = new AddressManager(2);
                setAddressByType(2, this.adapterD);
            }

            // File 49 is 0x31, the same file saveAddressConfig writes.
            file = new DataFile(49, false);
            byte[] arrayOfByte = file.readAll();
            file.close();

            if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                String l_info = new String(arrayOfByte);
                // Returning here also skips creating or updating the links below. An exception
                // thrown anywhere in this try is swallowed and still reaches the link setup.
                if(AppUtil.isEmptyString(l_info))
                	return;
                Logger.log("AddressConfig", "========GetAddressConfig()\r\n" + l_info);

                if (this.appState.isSupported()) {
                    adapterB.useQz = parseFlag(l_info, "forcehqaddressport");
                    adapterB.holeAddress = extractWithDefault(l_info, "commhqaddress", adapterB.holeChain);
                    // Every chain ends with "&". holeChain is then synced to the stored address,
                    // so refreshConfig and isEmpty see the value from the file.
                    if (!adapterB.holeAddress.endsWith("&")) {
                        adapterB.holeAddress += "&";
                    }
                    adapterB.holeChain = adapterB.holeAddress;
                    Logger.log("RefreshAddress", "Rc#AddressConfig:GetAddressConfig,HoleAddress="
                            + adapterB.holeAddress);
                    adapterB.qzAddress = extractWithDefault(l_info, "qzhqaddress", "");

                    adapterB.suffix = extractWithDefault(l_info, "inputhqaddress", "");

                    // A missing hqport gives 7778, and a missing commhqport gives that port as
                    // text. With neither key, status is 7778 and backupAddress is "7778".
                    adapterB.status = extractIntWithDefault(l_info, "hqport", 7778);
                    adapterB.backupAddress =
                            extractWithDefault(l_info, "commhqport", adapterB.status + "");

                    adapterB.refreshConfig();
                    if (adapterB.isEmpty(adapterB.holeChain)) {
                        adapterB.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }

                if (this.appState.allowDialog) {
                    adapterA.useQz = parseFlag(l_info, "forcejhaddressport");
                    adapterA.holeAddress = extractWithDefault(l_info, "commjhaddress", "");
                    if (!adapterA.holeAddress.endsWith("&")) {
                        adapterA.holeAddress += "&";
                    }
                    adapterA.holeChain = adapterA.holeAddress;
                    adapterA.qzAddress = extractWithDefault(l_info, "qzjhaddress", "");
                    adapterA.suffix = extractWithDefault(l_info, "inputjhaddress", "");
                    // Unlike the other links, a missing jhport keeps the port loaded from system
                    // settings rather than falling back to 7778.
                    adapterA.status =
                            extractIntWithDefault(l_info, "jhport", adapterA.status);
                    adapterA.refreshConfig();
                    if (adapterA.isEmpty(adapterA.holeChain)) {
                        adapterA.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }
                if (this.appState.hasFlagTop()) {
                    adapterC.useQz = parseFlag(l_info, "forcejyaddressport");
                    // The jy and zx links fall back to the hq chain when the file has no address
                    // for them. The hq block above must therefore run first, so that
                    // adapterB.holeChain is already set.
                    adapterC.holeAddress = extractWithDefault(l_info, "commjyaddress", adapterB.holeChain);
                    if (!adapterC.holeAddress.endsWith("&")) {
                        adapterC.holeAddress += "&";
                    }
                    adapterC.holeChain = adapterC.holeAddress;
                    adapterC.qzAddress = extractWithDefault(l_info, "qzjyaddress", "");
                    adapterC.suffix = extractWithDefault(l_info, "inputjyaddress", "");
                    adapterC.status = extractIntWithDefault(l_info, "jyport", 7778);
                    adapterC.backupAddress =
                            extractWithDefault(l_info, "commjyport", adapterC.status + "");
                    adapterC.refreshConfig();
                    if (adapterC.isEmpty(adapterC.holeChain)) {
                        adapterC.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }

                if (this.appState.hasFlagBottom()) {
                    adapterD.useQz = parseFlag(l_info, "forcezxaddressport");
                    adapterD.holeAddress = extractWithDefault(l_info, "commzxaddress", adapterB.holeChain);
                    if (!adapterD.holeAddress.endsWith("&")) {
                        adapterD.holeAddress += "&";
                    }
                    adapterD.holeChain = adapterD.holeAddress;
                    adapterD.qzAddress = extractWithDefault(l_info, "qzzxaddress", "");
                    adapterD.suffix = extractWithDefault(l_info, "inputzxaddress", "");
                    adapterD.status = extractIntWithDefault(l_info, "zxport", 7778);

                    adapterD.backupAddress =
                            extractWithDefault(l_info, "commzxport", adapterD.status + "");
                    adapterD.refreshConfig();
                    if (adapterD.isEmpty(adapterD.holeChain)) {
                        adapterD.resolveAddress(new LinkRequest(), "GetAddressConfig");
                    }
                }
            }
            else
            	this.saveAddressConfig();
        } catch (Exception localException) {
        }
        
        // A link is constructed once, with this controller as its listener. Later calls only
        // replace its address list. jh uses volumeCache, hq priceCache, jy indexCache and zx
        // stockCache.
        if (this.appState.allowDialog) {
            if (AppUtil.volumeCache == null) {
                AppUtil.volumeCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterA.combineAddress("GetAddressConfig()"),
                                this.adapterA.getStatus(), this.colCount);
                AppUtil.volumeCache.setListener(this);
            } else {
                AppUtil.volumeCache.setAddressList(this.adapterA.combineAddress("GetAddressConfig()"));
            }
            Logger.log("linkjh", "GetAddressConfig()");
        }
        if (this.appState.isSupported()) {
            if (AppUtil.priceCache == null) {
                AppUtil.priceCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterB.combineAddress("GetAddressConfig()"),
                                this.adapterB.getStatus(), this.colCount);
                AppUtil.priceCache.setListener(this);
            } else {
                AppUtil.priceCache.setAddressList(this.adapterB.combineAddress("GetAddressConfig()"));
            }
        }
        if (this.appState.hasFlagTop()) {
            if (AppUtil.indexCache == null) {
                AppUtil.indexCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterC.combineAddress("GetAddressConfig()"),
                                this.adapterC.getStatus(), this.colCount);
                AppUtil.indexCache.setListener(this);
            } else {
                AppUtil.indexCache.setAddressList(this.adapterC.combineAddress("GetAddressConfig()"));
            }
        }
        if (this.appState.hasFlagBottom()) {
            if (AppUtil.stockCache == null) {
                AppUtil.stockCache =
                        new SocketLink(MainApplication.getInstance(), this.adapterD.combineAddress("GetAddressConfig()"),
                                this.adapterD.getStatus(), this.colCount);
                AppUtil.stockCache.setListener(this);
            } else
                AppUtil.stockCache.setAddressList(this.adapterD.combineAddress("GetAddressConfig()"));
        }
    }

    /**
     * Fills the zx manager from the system settings tztZxHost and tztZxPort. loadJyAddress,
     * loadHqAddress and loadJhAddress follow the same steps with their own keys.
     */
    public void loadZxAddress(AddressManager paramAddressManager) {
        paramAddressManager.holeChain =
                getSystemSettings().getString("tztZxHost", 0);
        if (!paramAddressManager.holeChain.endsWith("&")) {
            paramAddressManager.holeChain = (paramAddressManager.holeChain + "&");
        }
        paramAddressManager.holeAddress = paramAddressManager.holeChain;
        // The previous port is kept so that a manager with useQz set holds on to it instead of
        // taking the settings value.
        int i = paramAddressManager.status;
        paramAddressManager.status =
                AppUtil.parseIntOrDefault(getSystemSettings().getString("tztZxPort", 0));
        // backupAddress takes the settings port before the useQz restore, so with useQz the two
        // can differ. Settings port 7709 and a previous status of 8000 give status 8000 and
        // backupAddress "7709&".
        paramAddressManager.backupAddress = (paramAddressManager.status + "&");
        if (paramAddressManager.useQz) {
            paramAddressManager.status = i;
        }
        // A negative port, whether from settings or kept, becomes 7778.
        if (paramAddressManager.status < 0) {
            paramAddressManager.status = 7778;
        }
    }

    public void loadJyAddress(AddressManager paramAddressManager) {
        paramAddressManager.holeChain =
                getSystemSettings().getString("tztJyHost", 0);
        if (!paramAddressManager.holeChain.endsWith("&")) {
            paramAddressManager.holeChain = (paramAddressManager.holeChain + "&");
        }

        paramAddressManager.holeAddress = paramAddressManager.holeChain;

        int i = paramAddressManager.status;

        paramAddressManager.status =
                AppUtil.parseIntOrDefault(getSystemSettings().getString("tztJyPort", 0));
        paramAddressManager.backupAddress = (paramAddressManager.status + "&");

        if (paramAddressManager.useQz) {
            paramAddressManager.status = i;
        }

        if (paramAddressManager.status < 0) {
            paramAddressManager.status = 7778;
        }
    }

    public void loadHqAddress(AddressManager paramAddressManager) {
        paramAddressManager.holeChain =
                getSystemSettings().getString("tztHqHost", 0);
        if (!paramAddressManager.holeChain.endsWith("&")) {
            paramAddressManager.holeChain = (paramAddressManager.holeChain + "&");
        }

        paramAddressManager.holeAddress = paramAddressManager.holeChain;

        int i = paramAddressManager.status;

        paramAddressManager.status =
                AppUtil.parseIntOrDefault(getSystemSettings().getString("tztHqPort", 0));
        paramAddressManager.backupAddress = (paramAddressManager.status + "&");

        if (paramAddressManager.useQz) {
            paramAddressManager.status = i;
        }

        if (paramAddressManager.status < 0) {
            paramAddressManager.status = 7778;
        }
    }

    public void loadJhAddress(AddressManager paramAddressManager) {
        paramAddressManager.holeChain =
                getSystemSettings().getString("tztJhHost", 0);
        if (!paramAddressManager.holeChain.endsWith("&")) {
            paramAddressManager.holeChain = (paramAddressManager.holeChain + "&");
        }

        paramAddressManager.holeAddress = paramAddressManager.holeChain;
        int i = paramAddressManager.status;

        paramAddressManager.status =
                AppUtil.parseIntOrDefault(getSystemSettings().getString("tztJhPort", 0));
        paramAddressManager.backupAddress = (paramAddressManager.status + "&");

        if (paramAddressManager.useQz) {
            paramAddressManager.status = i;
        }

        if (paramAddressManager.status < 0) {
            paramAddressManager.status = 7778;
        }

        if (AppUtil.isEmptyString(paramAddressManager.holeChain)) {
            paramAddressManager.holeChain = "default-host.example";
        }
    }
    
    /**
     * 读取委托检索数据
     * @return
     */
    public String loadGridData() {
        String strList = "";
        try {
            DataFile l_file = new DataFile(0x1b, false);
            byte[] arrayOfByte = l_file.readAll();
            l_file.close();
            if ((arrayOfByte != null) && (arrayOfByte.length > 0) ) {
                strList = new String(arrayOfByte);
                String[] strings = AppUtil.split2(strList, "\r\n");
                if(strings != null) {
                    strList = "";
                    for(int i=0; i<strings.length; i++) {
                        // A row with exactly six '|' separators, which is seven fields, gets "||"
                        // appended to make nine. "a|b|c|d|e|f|g" becomes "a|b|c|d|e|f|g||". Rows
                        // with any other count pass through unchanged.
                        if(LinkRequest.countChar(strings[i], '|') == 6) {
                            strings[i] += "||"; 
                        }
                        // Every row, including the last, is re-terminated with "\r\n".
                        strList += strings[i] + "\r\n";
                    }
                }
            }
            
        } catch (Exception e) {
            // Any read or parse failure yields an empty string, never null.
            strList = "";
        }
        return strList;
    }
    public void saveStockData(String data) {
        try {
            // 0x1c is the same file loadStockData reads.
            DataFile l_file = new DataFile(0x1c, false);
            try	{	l_file = new DataFile(0x1c, true);  } catch( Exception e) {}
            l_file.write( data.getBytes() );
            l_file.close();
            
        } catch(Exception l_ex) {
            Logger.log("error",Logger.stackTraceString(l_ex));
        }
    }
    
    /**
     * 读取股票数据
     * @return
     */
    public String loadStockData() {
        String strList = "";
        try {
            DataFile l_file = new DataFile(0x1c, false);
            byte[] arrayOfByte = l_file.readAll();
            l_file.close();
            if ((arrayOfByte != null) && (arrayOfByte.length > 0) ) {
                strList = new String(arrayOfByte);
                String[] strings = AppUtil.split2(strList, "\r\n");
                if(strings != null) {
                    strList = "";
                    for(int i=0; i<strings.length; i++) {
                        // Same row padding as in loadGridData.
                        if(LinkRequest.countChar(strings[i], '|') == 6) {
                            strings[i] += "||"; 
                        }
                        strList += strings[i] + "\r\n";
                    }
                }
            }
            
        } catch (Exception e) {
            strList = "";
        }
        return strList;
    }
    /**
     * 填写查询报文的字段，返回值总为 null
     * @param packetQuery
     * @param tips
     * @param action
     * @param maxCount
     * @return
     */
    public byte[] buildQuery(LinkRequest packetQuery,String tips,int action, int maxCount) {
        try {
            
            // A negative maxCount is sent as 0.
            if (maxCount < 0) {
                maxCount = 0;
            }
            packetQuery.onIdle();
            packetQuery.addField("StartPos", "0");
            packetQuery.addField("MaxCount", maxCount + "");
            packetQuery.addField("ErrorNo", "0");
            packetQuery.addField("Grid", tips);
            packetQuery.addField("Direction", action + "");
            // Volume is sent only for direction 0.
            if (action == 0) {
                packetQuery.addField("Volume", "0");
            }
            packetQuery.addField("AccountType", "10");

            // Account is sent only for tabCount 1600 or 1602, and is empty when no account is
            // held.
            if ((this.appState.tabCount == 1600)
                    || (this.appState.tabCount == 1602)) {
                packetQuery.addField("Account", (this.hasAccount ? this.accountName2 : ""));
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceString(e));
        }
        // The packet is filled in place, and callers always get null back.
        return null;
    }

    public synchronized void onResponse(LinkRequest packet, FormEvents events) {
    }
    
    /**
     * Login is required only when tabCount is 1600, 1601 or 1602 and no account is held.
     */
    public boolean isLoginNotRequired() {
        return ((this.appState.tabCount != 1600) && (this.appState.tabCount != 1601) && (this.appState.tabCount != 1602))
                || (this.hasAccount);
    }


    // linkId 为 -1 时关闭全部链路
    public void closeLinks(int linkId) {
        // The cases fall through on purpose. With linkId -1, none of the breaks fire, so the
        // price, jh, stock and index links close in that order. Any other id stops after its own
        // case. An id other than 1, 2 or 3, such as 0, closes only the price link.
        switch (linkId) {
            default:
                if (AppUtil.priceCache != null) {
                    AppUtil.priceCache.shutdown(MainApplication.getInstance());
                    // Each closed link is set to null so that refreshAddressConfig or
                    // checkLinkThread2 build a new one rather than reuse a shut one.
                    AppUtil.priceCache = null;
                }
                if (linkId != -1) break;
            case 3:
                if (AppUtil.volumeCache != null) {
                    AppUtil.volumeCache.shutdown(MainApplication.getInstance());
                    AppUtil.volumeCache = null;
                    Logger.log("linkjh", "CloseLinkThread()");
                }
                if (linkId != -1) break;
            case 2:
                if (AppUtil.stockCache != null) {
                    AppUtil.stockCache.shutdown(MainApplication.getInstance());
                    AppUtil.stockCache = null;
                } else if (AppUtil.priceCache != null) {
                    AppUtil.priceCache.shutdown(MainApplication.getInstance());
                    AppUtil.priceCache = null;
                }
                if (linkId != -1) break;
            case 1:
                if (AppUtil.indexCache != null) {
                    AppUtil.indexCache.shutdown(MainApplication.getInstance());
                    AppUtil.indexCache = null;
                } else if (AppUtil.priceCache != null) {
                    AppUtil.priceCache.shutdown(MainApplication.getInstance());
                    AppUtil.priceCache = null;
                }
                break;
        }
    }


    /**
     * Returns true only when it has just created the jh link. An existing link or a null adapterA
     * gives false.
     */
    public boolean checkLinkThread2(int linkId) {
        boolean flag = false;
        if ((AppUtil.volumeCache == null) && (this.adapterA != null)) {
            AppUtil.volumeCache =
                    new SocketLink(MainApplication.getInstance(), this.adapterA.combineAddress("GetAddressConfig()"),
                            this.adapterA.getStatus(), this.colCount);
            AppUtil.volumeCache.setListener(this);

            Logger.log("linkjh", "checkLinkThread()");

            flag = true;
        }
        return flag;
    }

    /**
     * 0 is hq, 1 jy, 2 zx and 3 jh. Any other type loads nothing, but refreshConfig still runs.
     */
    public void setAddressByType(int whichAddr, AddressManager addr) {
        switch (whichAddr) {
            case 0:
                loadHqAddress(addr);
                break;
            case 1:
                loadJyAddress(addr);
                break;
            case 2:
                loadZxAddress(addr);
                break;
            case 3:
                loadJhAddress(addr);
                break;
            default:
                break;
        }

        addr.refreshConfig();
    }


    /**
     * Group one is stock list 24 and group two is list 25. Reset passes true to saveStockList,
     * while save passes false.
     */
    public void loadGroupOne() {
        groupOne = loadStockList(24);
    }
    public void resetGroupOne() {
        groupOne = new Vector();
        saveStockList(groupOne, 24, true);
    }

    public void saveGroupOne() {
        saveStockList(groupOne, 24, false);
    }
    
    public void loadGroupTwo() {
        groupTwo = loadStockList(25);
    }
    
    public void resetGroupTwo() {
        groupTwo = new Vector();
        saveStockList(groupTwo, 25, true);
    }

    public void requestGroupTwo() {
        saveStockList(groupTwo, 25, false);
    }


    /**
     * Builds "code|market," pairs, and every pair, including the last, ends with a comma. It also
     * removes null entries and entries with code "--" from the caller's list.
     */
    public String serializeEntries(Vector list) {
        String rows = "";

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StockItem sd = (StockItem) list.elementAt(i);

                if (sd != null) {
                    if (sd.getCode().equals("--")) {
                        list.remove(i);
                        // Stepping back keeps the element that slid into slot i from being
                        // skipped.
                        i--;
                    } else {
                        rows += sd.getCode() + "|" + sd.getMarket() + ",";
                    }
                } else {
                    list.remove(i);
                    i--;
                }
            }

            if (rows.startsWith(",")) {
                rows = rows.substring(1, rows.length());
            }
        } else {
            // A null list yields "". The new Vector is local, so the caller still holds null.
            list = new Vector();
        }
        return rows;
    }
}
