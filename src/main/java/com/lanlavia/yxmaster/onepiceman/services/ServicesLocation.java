package com.lanlavia.yxmaster.onepiceman.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;

import java.util.LinkedHashMap;

/**
 * 位置服务: keeps an intent that starts it in Constants.intentLocation (ServiceGod restarts it from
 * there), locates at an interval, keeps each fix in Constants.lat/lng and uploads it for the logged-in
 * worker.
 */
public class ServicesLocation extends Service implements AMapLocationListener {
    AMapLocationClient mLocationClient;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Constants.intentLocation = new Intent(this, ServicesLocation.class);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(60 * 1000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String error = aMapLocation.getErrorInfo();
        // As in ActivityMasterWorkMap: an empty error text or "success" is a fix.
        if (!TextUtils.isEmpty(error) && !error.equals("success")) {
            return;
        }
        Constants.lat = aMapLocation.getLatitude();
        Constants.lng = aMapLocation.getLongitude();
        // Nobody is logged in (yet, or any more): keep the fix, upload nothing.
        if (TextUtils.isEmpty(Constants.TOKEN)) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("latitude", Constants.lat + "");
        params.put("longitude", Constants.lng + "");
        HttpUtils.post(null, Constants.API_LOCATION, params, null, 2, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
            }

            @Override
            public void fail(String failMsg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();
    }
}
