// Stand-in for the Baidu location SDK's BDLocation under its obfuscated name (com.baidu.location.a_2):
// a() is the longitude and b() the latitude.
package com.baidu.location;

public class a_2 {
    private final double latitude;
    private final double longitude;

    public a_2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double a() {
        return longitude;
    }

    public double b() {
        return latitude;
    }
}
