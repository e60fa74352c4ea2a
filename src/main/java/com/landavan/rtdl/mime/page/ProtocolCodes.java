/*
 * Answers whether an integer code belongs to a fixed set of recognised codes. Each listed case
 * falls through to return true, and every other value, including zero and negatives, returns
 * false.
 */
package com.landavan.rtdl.mime.page;

public class ProtocolCodes {
    public static boolean isKnownCode(int code) {
        // Example: 65012 matches a case and gives true, while 65016 reaches default, breaks out of
        // the switch and gives false.
        switch (code) {
            case 10092:
            case 10093:
            case 50300:
            case 50301:
            case 50302:
            case 50306:
            case 50307:
            case 50309:
            case 50310:
            case 50311:
            case 50314:
            case 50315:
            case 50317:
            case 50401:
            case 60001:
            case 60003:

            case 65010:
            case 65011:
            case 65012:
            case 65013:
            case 65014:
            case 65015:


            case 60005:
            case 60007:
            case 60008:
            case 60010:
            case 60011:
            case 60012:
            case 60013:
            case 70002:

            case 81000:
            case 81001:
            case 81002:
            case 81003:

            case 80100:


            case 2062:
            case 2063:
            case 2064:
            case 2065:
            case 2102:

            case 70008:
                return true;
            default:
                break;
        }
        return false;
    }
}
