// Stand-in for the Baidu location SDK's LocationClientOption under its obfuscated name
// (com.baidu.location.k). The settings are kept; the stand-in client reads none of them.
package com.baidu.location;

public class k {
    boolean openGps;
    String coorType;
    String serviceName;
    boolean needAddress;
    String addrType;
    int scanSpan;
    int priority;
    int poiNumber;
    boolean poiExtraInfo;

    /** setOpenGps */
    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    /** setCoorType, e.g. "bd09ll" */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** setServiceName */
    public void c(String serviceName) {
        this.serviceName = serviceName;
    }

    /** setNeedAddress */
    public void b(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** setAddrType, e.g. "all" */
    public void b(String addrType) {
        this.addrType = addrType;
    }

    /** setScanSpan, in milliseconds */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** setPriority */
    public void b(int priority) {
        this.priority = priority;
    }

    /** setPoiNumber */
    public void c(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    /** setPoiExtraInfo */
    public void c(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
