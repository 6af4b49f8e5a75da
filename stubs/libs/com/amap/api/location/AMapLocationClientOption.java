// Stand-in for AMap location's AMapLocationClientOption: how often a client locates.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    long interval = 2000;

    // Only the interval changes how this stand-in locates (callers never ask for a single fix).
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean b) { return this; }

    public AMapLocationClientOption setOnceLocation(boolean b) { return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) { return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean b) { return this; }

    public AMapLocationClientOption setMockEnable(boolean b) { return this; }

    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }
}
