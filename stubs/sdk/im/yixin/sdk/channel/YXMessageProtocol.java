// Stand-in for the Yixin SDK's YXMessageProtocol (im.yixin.sdk.channel): the launch info handed to
// YXAPIBaseBroadcastReceiver.onAfterYixinStart.
package im.yixin.sdk.channel;

public class YXMessageProtocol {
}
