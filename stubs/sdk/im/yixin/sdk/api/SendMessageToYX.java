// Stand-in for the Yixin SDK's SendMessageToYX (im.yixin.sdk.api): its Req is the share request,
// scene 0 session, 1 timeline.
package im.yixin.sdk.api;

public class SendMessageToYX {

    public static class Req {
        public String transaction;
        public YXMessage message;
        public int scene;
    }
}
