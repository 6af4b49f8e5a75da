// Stand-in for AMap location's AMapLocationListener: receives each position (or error) of a client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
