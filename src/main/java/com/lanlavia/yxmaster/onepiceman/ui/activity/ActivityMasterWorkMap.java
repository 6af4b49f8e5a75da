/*
 * Shows one worker's recorded locations on an AMap MapView as red markers joined by a single green
 * polyline. getLocationMsg posts the worker id, refills the shared Constants.LOCATIONS_BY_DAY with
 * parsed LocationBean lists, and then calls addMarker to draw them and rebuild arrayList_all.
 * onCreate also starts a device location fix, which centres the camera once. A marker click stores
 * nowMarker, and getInfoWindow finds that marker's record in arrayList_all by distance to build a
 * popup. A map click hides the popup again, and the title-right button opens ActivityMapTwo only
 * after a fetch has parsed at least one key.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.LocationBean;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.TimeUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_master_work_map)
public class ActivityMasterWorkMap extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        AMapLocationListener, AMap.OnMarkerClickListener,AMap.InfoWindowAdapter{
    @ViewInject(R.id.mv_work)
    MapView mv_work;
    /**
     * Read from the "bean" extra and possibly null; getInfoWindow then shows the profile in
     * Constants.userBean instead.
     */
    WokerBean workerBean;
    AMap aMap;
    /**
     * Becomes true only when a fetch has parsed at least one key, and nothing here sets it back to
     * false. The title-right button checks it to choose between opening ActivityMapTwo and
     * retrying the fetch.
     */
    boolean canRight = false;
    /**
     * Flattened copy of every record in key order, including records whose coordinates were
     * rejected. addMarker rebuilds it and getInfoWindow searches it.
     */
    ArrayList<LocationBean> arrayList_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AMap MapView must be sent each lifecycle callback (here and in onResume, onPause,
        // onDestroy and onSaveInstanceState) so that it can render and release its resources.
        mv_work.onCreate(savedInstanceState);
        workerBean = (WokerBean) getIntent().getSerializableExtra("bean");
        aMap = mv_work.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // nowMarker stays null until the first marker click, so a click on the map before
                // then does nothing.
                if(nowMarker!=null){
                    if(nowMarker.isInfoWindowShown()){
                        nowMarker.hideInfoWindow();
                    }
                }
            }
        });
        // The records fetch and the device fix run side by side, and both move the camera to zoom
        // 16, so the one that finishes last decides the first view.
        getLocationMsg();
        location();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // When permission is already held, location starts at once. Otherwise onPermissionsGranted
        // starts it after the user allows it.
        if (EasyPermissions.hasPermissions(this, perms)) {
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "师傅端正在请求定位权限,请允许", 0, perms);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_work.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_work.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_work.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_work.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle(getIntent().getStringExtra("title"));
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitleRightStr("行程记录");
        setTitleRight(true);
        setTitleRightOnclickLis(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canRight) {
                    if (Constants.LOCATIONS_BY_DAY.size() == 0) {
                        showToastInfo("该用户暂未录入行程记录");
                    } else {
                        // Only the bean is passed on. The records stay in the shared
                        // Constants.LOCATIONS_BY_DAY.
                        Intent intent = new Intent(mContext, ActivityMapTwo.class);
                        intent.putExtra("bean", workerBean);
                        startActivity(intent);
                    }
                } else {
                    showToastError("考勤信息获取失败，在次尝试");
                    getLocationMsg();
                }
            }
        });
        aMap = mv_work.getMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied back on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mLocationClient.startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without permission there is no device fix, but the records fetch does not depend on it,
        // so the markers are still drawn.
        showToastError("权限被拒绝");
    }

    private void getLocationMsg() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The server looks the worker up by the "id" extra, sent under the brand_id key.
        params.put("brand_id", getIntent().getStringExtra("id"));
        showProgressDialog();
        HttpUtils.post(this, Constants.API_GETLOCATION, params, null, 2, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                try {
                    // The map is cleared before parsing, so a body that is not an object leaves it
                    // empty. A JSONException partway through keeps the keys already read, and
                    // canRight is set only if one key was read.
                    Constants.LOCATIONS_BY_DAY.clear();
                    // The body is cast to String and must be a JSON object whose keys each map to
                    // an array of location records.
                    JSONObject jsonObject = new JSONObject((String) json);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getJSONArray throws if a value is not an array, which ends the loop at
                        // that key.
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        ArrayList<LocationBean> arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read back as a string and mapped to LocationBean by
                            // fastjson.
                            LocationBean bean = JSON.parseObject(jsonArray.getString(i), LocationBean.class);
                            arrayList.add(bean);
                        }
                        Constants.LOCATIONS_BY_DAY.put(key, arrayList);
                        canRight = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also shown when the response is an empty object or when parsing failed before
                // the first key.
                if (Constants.LOCATIONS_BY_DAY.size() == 0) {
                    showToastWarning("该用户暂未录入行程记录");
                }
                hideProgressDialog();
                // Runs even after a parse failure, drawing whatever LOCATIONS_BY_DAY holds.
                addMarker();
            }

            @Override
            public void fail(String failMsg) {
                ToastUtil.show(mContext,"获取考勤信息失败，请再次尝试");
                // A failed request leaves canRight and LOCATIONS_BY_DAY as they were.
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onBaseClick(View v) {

    }

    /**
     * Joins every list in LOCATIONS_BY_DAY in key order into arrayList_all and one polyline. Clearing
     * arrayList_all keeps repeated calls from duplicating entries.
     */
    private void addMarker() {
        Set<String> set = Constants.LOCATIONS_BY_DAY.keySet();
        Iterator<String> iterator = set.iterator();
        // Only one polyline is built across all keys, so the last point of one key's list joins
        // the first point of the next.
        PolylineOptions option = new PolylineOptions().visible(true).width(5).color(getResources().getColor(R.color.mygreen));
        arrayList_all.clear();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ArrayList<LocationBean> arrayList = Constants.LOCATIONS_BY_DAY.get(key);
            for (int i = 0; i < arrayList.size(); i++) {
                // The record is added before the coordinate checks, so arrayList_all keeps records
                // that get no marker.
                arrayList_all.add(arrayList.get(i));
                try {
                    LocationBean bean = arrayList.get(i);
                    // parseDouble throws on a null or non-numeric string; the empty catch below
                    // then skips the record.
                    Double latcache = Double.parseDouble(bean.getLatitude());
                    Double lngcache = Double.parseDouble(bean.getLongitude());
                    // Only a latitude in (0, 90] and a longitude in (0, 180] pass, so zero is
                    // treated as no fix. For example, 31.2/121.5 is drawn, while 0/0 or a
                    // longitude of -73.9 is skipped.
                    if (latcache > 90 || latcache <= 0 || lngcache > 180 || lngcache <= 0)
                        continue;
                    // The camera moves only for index 0 of each key's list, and only if that entry
                    // passes the checks. With several keys, the last key whose first entry is
                    // valid sets the view.
                    if (i == 0) {

                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latcache, lngcache), 16));
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(latcache, lngcache));
                    markerOptions.visible(true);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mark_red));
                    markerOptions.icon(bitmapDescriptor);
                    markerOptions.title("行程记录");
                    aMap.addMarker(markerOptions);
                    option.add(new LatLng(latcache, lngcache));
                } catch (Exception e) {
                }
            }
        }

        // The polyline is added even when it has no points.
        aMap.addPolyline(option);

    }

    /**
     * Renders a view at exactly width by height pixels and returns a copy of its drawing cache, or
     * null when the view or its cache is null.
     */
    public Bitmap getViewBitmap(View comBitmap, int width, int height) {
        Bitmap bitmap = null;
        if (comBitmap != null) {
            comBitmap.clearFocus();
            comBitmap.setPressed(false);

            boolean willNotCache = comBitmap.willNotCacheDrawing();
            comBitmap.setWillNotCacheDrawing(false);

            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            int color = comBitmap.getDrawingCacheBackgroundColor();
            comBitmap.setDrawingCacheBackgroundColor(0);

            float alpha = comBitmap.getAlpha();
            comBitmap.setAlpha(1.0f);
            // A cache built with a non-zero background colour is destroyed so that
            // buildDrawingCache redraws it with the transparent background.
            if (color != 0) {
                comBitmap.destroyDrawingCache();
            }
            // EXACTLY specs force the given size whatever the view's own layout params ask for.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            comBitmap.measure(widthSpec, heightSpec);
            comBitmap.layout(0, 0, width, height);
            comBitmap.buildDrawingCache();
            Bitmap drawingCache = comBitmap.getDrawingCache();
            if (drawingCache == null) {

                Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + comBitmap + ")",
                        new RuntimeException());
                bitmap = null;
            } else {
                // The cache is copied before destroyDrawingCache, so the returned bitmap outlives
                // the cache.
                bitmap = Bitmap.createBitmap(drawingCache);
                // Restore the view
                comBitmap.setAlpha(alpha);
                comBitmap.destroyDrawingCache();
                comBitmap.setWillNotCacheDrawing(willNotCache);
                comBitmap.setDrawingCacheBackgroundColor(color);
            }

        }
        return bitmap;

    }

    /**
     * Draws pm_val in blue over a copy of the mark_red marker image that is 30 px larger on each
     * axis.
     */
    protected Bitmap getMyBitmap(String pm_val) {
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mark_red).getBitmap();
        int padding = 30;
        Bitmap overlay = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() + padding, bitmap.getHeight() + padding);
        Canvas canvas = new Canvas(overlay);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // TextPaint sizes are in raw pixels, so this text does not scale with screen density.
        textPaint.setTextSize(22);
        textPaint.setColor(getResources().getColor(R.color.blue));
        canvas.drawText(pm_val, 0, 0, textPaint);
        return overlay;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        String errorInfo = amapLocation.getErrorInfo();
        // An empty error string or "success" counts as a valid fix.
        if (TextUtils.isEmpty(errorInfo) || errorInfo.equals("success")) {
            Double lat = amapLocation.getLatitude();
            Double lon = amapLocation.getLongitude();
            // Location stops after the first fix, so the camera is centred once and later fixes do
            // not pull it back.
            mLocationClient.stopLocation();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16));
        } else {
            // After an error the client restarts at once, and it keeps retrying until a fix
            // succeeds.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
            Log.e("123", errorInfo);
        }
    }

    Marker nowMarker;
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        nowMarker = marker;
        // Returning false leaves AMap's default marker-click handling in place after the info
        // window is shown.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A marker carries no record, so its record is found again by comparing positions.
        LocationBean bean = null;
        for (int i = 0; i < arrayList_all.size(); i++) {
            // Entries whose coordinates fail to parse got no marker in addMarker and are skipped.
            try {
                double radLat1 = marker.getPosition().latitude * Math.PI / 180.0;
                double radLat2 = Double.parseDouble(arrayList_all.get(i).getLatitude()) * Math.PI / 180.0;
                double radLng1 = marker.getPosition().longitude * Math.PI / 180.0;
                double radLng2 = Double.parseDouble(arrayList_all.get(i).getLongitude()) * Math.PI / 180.0;
                double sinLat = Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0);
                double sinLng = Math.pow(Math.sin((radLng1 - radLng2) / 2.0), 2.0);

                // Haversine distance in metres, 12756.276 km being the earth's diameter
                long d = Math.round(12756.276 * Math.asin(Math.sqrt(sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng)) * 1000.0);
                Log.e("123131", d + "");
                // The distance rounds to 0 only within half a metre; a 0.4 m gap matches and a 0.6
                // m gap does not. The first matching record in key order wins, so markers placed
                // on the same spot all show that record's time.
                if (d == 0) {
                    bean = arrayList_all.get(i);
                    break;
                }
            } catch (Exception e) {
            }
        }
        if (bean == null) {
            // When no record matches, no custom window view is supplied.
            return null;
        }
        // Inflated with no parent, so it can be handed to AMap as a standalone view.
        View view = getLayoutInflater().inflate(R.layout.ciew_popmap, null);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        if (workerBean == null) {
            content.setText("姓名：" + Constants.userBean.getBrand_name() + "\n电话：" + Constants.userBean.getSite_dianhua() + "\n性别：" + Constants.userBean.getXingbie() + "\n工种：" + Constants.userBean.getSite_gongzhong());
        } else {
            content.setText("姓名：" + workerBean.getBrand_name() + "\n电话：" + workerBean.getSite_dianhua() + "\n性别：" + workerBean.getXingbie() + "\n工种：" + workerBean.getSite_gongzhong());
        }
        // The time shown comes from the matched record's create_time, formatted by TimeUtils.
        tv_time.setText(TimeUtils.getDatetimes(bean.getCreate_time()));
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The whole window comes from getInfoWindow, so no separate contents view is given.
        return null;
    }
}
