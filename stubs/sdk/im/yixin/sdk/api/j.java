// Stand-in for the Yixin SDK's SendMessageToYX.Req under its obfuscated name (im.yixin.sdk.api.j):
// a is the transaction, b the message, c the scene (0 session, 1 timeline).
package im.yixin.sdk.api;

public class j {
    public String a;
    public YXMessage b;
    public int c;
}
