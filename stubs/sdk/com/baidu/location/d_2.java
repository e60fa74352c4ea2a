// Stand-in for the Baidu location SDK's BDNotifyListener under its obfuscated name
// (com.baidu.location.d_2): a(location, distance) is told when the device comes near a set point.
package com.baidu.location;

public abstract class d_2 {
    public abstract void a(a_2 location, float distance);
}
