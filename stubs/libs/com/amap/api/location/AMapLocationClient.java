// Stand-in for AMap location's AMapLocationClient: reads the device's last known position from the
// platform LocationManager (GPS, then network) and hands it to the listener on the main thread every
// interval of the option. A failed attempt reports its error only after one interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real AMap client, which asks for fresh positions, this one only re-reads the
 * platform's last known fix on each tick, so the same stale fix can be reported again and again.
 * It fills in no address, and the interval is raised to at least 1000 ms.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started, errorWaited;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            // The first failure in a row is swallowed and retried after one interval; only a
            // second failure in a row reaches the listener.
            if (location.errorCode != 0 && !errorWaited) {
                errorWaited = true;
                handler.postDelayed(this, Math.max(option.interval, 1000));
                return;
            }
            errorWaited = false;
            handler.postDelayed(this, Math.max(option.interval, 1000));
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        errorWaited = false;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private AMapLocation locate() {
        Location fix = null;
        AMapLocation result;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lm != null && fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            result = new AMapLocation("lbs");
            result.errorCode = 12;
            result.errorInfo = "缺少定位权限";
            return result;
        }
        if (fix != null) return new AMapLocation(fix);
        result = new AMapLocation("lbs");
        result.errorCode = 13;
        result.errorInfo = "定位失败，未获得位置";
        return result;
    }
}
