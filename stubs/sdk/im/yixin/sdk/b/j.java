// Stand-in for the Yixin SDK's StringUtil under its obfuscated name (im.yixin.sdk.b.j):
// a(s) is "null or empty", b(s) its opposite.
package im.yixin.sdk.b;

public class j {

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean b(String s) {
        return !a(s);
    }
}
