// Stand-in for the Baidu location SDK's BDNotifyListener: onNotify(location, distance) is told when the
// device comes near a set point.
package com.baidu.location;

public abstract class BDNotifyListener {
    public abstract void onNotify(BDLocation location, float distance);
}
