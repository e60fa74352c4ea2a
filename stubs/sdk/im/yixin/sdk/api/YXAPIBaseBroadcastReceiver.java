// Stand-in for the Yixin SDK's YXAPIBaseBroadcastReceiver (im.yixin.sdk.api). Yixin can't be had here,
// so no start broadcast of the Yixin app ever arrives; one that does is only passed to
// onAfterYixinStart.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.c_2;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onAfterYixinStart(new c_2());
    }

    protected abstract void onAfterYixinStart(c_2 launchInfo);

    protected abstract String getAppId();
}
