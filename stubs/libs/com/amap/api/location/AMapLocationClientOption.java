// Stand-in for AMap location's AMapLocationClientOption: how a client locates (once, or every interval).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true, onceLocation, onceLocationLatest, wifiActiveScan = true, mockEnable;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }

    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }

    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) { onceLocationLatest = b; return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean b) { wifiActiveScan = b; return this; }

    public AMapLocationClientOption setMockEnable(boolean b) { mockEnable = b; return this; }

    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }
}
