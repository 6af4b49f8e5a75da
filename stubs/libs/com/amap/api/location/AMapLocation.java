// Stand-in for AMap location's AMapLocation: a platform Location plus an error code (0 = a fix) and text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getErrorInfo() { return errorInfo; }
}
