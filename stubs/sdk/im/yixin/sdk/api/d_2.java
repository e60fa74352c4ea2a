// Stand-in for the Yixin SDK's IYXAPI under its obfuscated name (im.yixin.sdk.api.d_2):
// a() registerApp, b() isYXAppInstalled, a(req) sendRequest.
package im.yixin.sdk.api;

public interface d_2 {
    boolean a();

    boolean b();

    boolean a(j req);
}
