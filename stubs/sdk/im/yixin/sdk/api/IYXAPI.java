// Stand-in for the Yixin SDK's IYXAPI (im.yixin.sdk.api).
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean registerApp();

    boolean isYXAppInstalled();

    boolean sendRequest(SendMessageToYX.Req req);
}
