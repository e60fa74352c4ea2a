/*
 * Static classifiers for numeric error codes. They decide whether a code is supported, whether it
 * is handled directly (with a logged-in variant), and which level it falls in: 1, 10 or 100. Some
 * codes belong to several groups. getErrorLevel checks the level-1 groups before the short codes,
 * so the earlier match decides the level.
 */
package com.landavan.common.share;

import com.landavan.android.simple.app.AppController;
import com.landavan.weakaccount.data.UserSession;

public class StockTypes {

    /**
     * True for the seven listed codes, and for the retryable cases decided by isRetryableCode.
     */
    public static boolean isSupportedCode(int errorCode, String message) {
        switch (errorCode) {
            case 0x1101: // 4353
            case 0x1103: // 4355
            case 0x1104: // 4356
            case 0x1201: // 4609
            case 0x1204: // 4612
            case 0x1206: // 4614
            case 0x120b: // 4619
                return true;
        }

        if (isRetryableCode(errorCode, message)) {
            return true;
        }

        return false;
    }

    public static boolean isSupportedCodeLoggedIn(int errorCode, String message) {
        // The session check comes first, so the code is never examined while logged out.
        if (!UserSession.isAuthorized())
            return false; // 未登录时一律返回 false
        return isSupportedCode(errorCode, message);
    }

    /**
     * These four codes are a subset of the supported list.
     */
    public static boolean isDirectCode(int errorCode) {
        switch (errorCode) {
            case 0x1101: // 4353
            case 0x1201: // 4609
            case 0x1206: // 4614
            case 0x120b: // 4619
                return true;
            default:
                return false;
        }
    }

    /**
     * 返回错误级别：1、10 或 100
     */
    public static int getErrorLevel(int errorCode) {
        // Examples: 0x2105 is masked to 0x2100 and gives 1. 0x5f43 gives 1. 0x0013 gives 10.
        // 0x1103 masks to 0x1100, fails every level-1 test and gives 10. 0x9999 gives 100.
        if (isSpecialRange(errorCode) || isRangeCode(errorCode) || isSpecificCode(errorCode))
            return 1;
        if (isShortCode(errorCode))
            return 10;
        return 100;
    }

    public static boolean isSpecialRange(int errorCode) {
        if (errorCode >= 0x1000)
            errorCode = (errorCode&0xFF00); // 大于等于 0x1000 的代码只比较高字节
        switch (errorCode) {
            case 110:
            case 111:
            case 112:
                return true;
            case 0x2100: // 8448
            case 0x2200: // 8704
            case 0x2300: // 8960
                return true;
        }
        // 0x2000-0x2FFF 整段
        if ((errorCode&0xF000)==0x2000)
            return true;
        return false;
    }

    public static boolean isSpecificCode(int errorCode) {
        switch (errorCode) {
            case 0x5110: // 20752
                return true;
        }
        return false;
    }

    /**
     * 0x5F40 - 0x5F4F（24384 - 24399）
     */
    public static boolean isRangeCode(int errorCode) {
        switch (errorCode) {
            case 0x5f40:
            case 0x5f41:
            case 0x5f42:
            case 0x5f43:
            case 0x5f44:
            case 0x5f45:
            case 0x5f46:
            case 0x5f47:
            case 0x5f48:
            case 0x5f49:
            case 0x5f4a:
            case 0x5f4b:
            case 0x5f4c:
            case 0x5f4d:
            case 0x5f4e:
            case 0x5f4f:
                return true;
        }
        return false;
    }

    /**
     * 0x1103 is also a supported code; it gets level 10 because it falls in no level-1 group.
     */
    public static boolean isShortCode(int errorCode) {
        switch (errorCode) {
            case 0x0013: // 19
            case 0x0023: // 35
            case 0x1103: // 4355
            case 0x1203: // 4611
                return true;
        }
        return false;
    }

    public static boolean isRetryableCode(int errorCode, String message) {
        // A null message always gives false, even for 0x110f, which ignores the text otherwise.
        // Example: 0x1203 with "131 busy" gives true, and 0x1203 with "130" gives false.
        return message != null && (errorCode == 0x110f
                || (errorCode == 0x1203 && message.startsWith("131")));
    }

    /**
     * Market numbers whose quote pages have a capital-flow page: the Shanghai and Shenzhen shares.
     */
    public static boolean supportsFund(int market) {
        return AppController.getInstance().isShanghaiMarket(market)
                || AppController.getInstance().isShenzhenMarket(market);
    }

}
