// Stand-in for the Baidu location SDK's LocationClientOption (the 3.x settings the app uses). The
// settings are kept; the stand-in client reads none of them.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    String serviceName;
    boolean poiExtraInfo;
    String addrType;
    int scanSpan;
    int priority;
    int poiNumber;
    boolean disableCache;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** e.g. "bd09ll" */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    /** e.g. "all" */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** in milliseconds */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }
}
