// Stand-in for the Yixin SDK's StringUtil: isBlank(s) is "null or empty", isNotBlank(s) its opposite.
package im.yixin.sdk.util;

public class StringUtil {

    public static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
