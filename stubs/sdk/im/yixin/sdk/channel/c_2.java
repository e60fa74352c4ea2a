// Stand-in for the Yixin SDK's launch info under its obfuscated name (im.yixin.sdk.channel.c_2), handed
// to YXAPIBaseBroadcastReceiver.onAfterYixinStart.
package im.yixin.sdk.channel;

public class c_2 {
}
