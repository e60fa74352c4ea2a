// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): the share request.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat session, 1 moments */
        public int scene;
    }
}
