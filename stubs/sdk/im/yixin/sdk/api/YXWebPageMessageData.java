// Stand-in for the Yixin SDK's YXWebPageMessageData (im.yixin.sdk.api): a web page to share.
package im.yixin.sdk.api;

public class YXWebPageMessageData {
    public String webPageUrl;
}
