// Stand-in for the Baidu location SDK's BDLocationListener: onReceiveLocation(location) receives a
// position, onReceivePoi(location) a point-of-interest reply.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
