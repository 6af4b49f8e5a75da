/*
 * Shows one coordinate, received as the "lat" and "lng" string extras, on an AMap map at zoom 16
 * with a red marker titled from the shared `Constants.userBean`. Missing or unparsable extras
 * toast and finish at once. Values outside the accepted ranges show a message dialog instead, and
 * closing it finishes the activity. Each activity lifecycle call is forwarded to the `MapView`.
 * The start button hands the coordinate to the Gaode map app when installed, otherwise to Baidu
 * Maps, otherwise only toasts.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.DialogUtil;

import java.net.URISyntaxException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map)
public class ActivityMap extends BaseActivity {

    /**
     * Parsed once in `onCreate`, then read by `addMarker` and by the start-button navigation.
     */
    double lat;
    double lng;

    @ViewInject(R.id.mv_work)
    MapView mapView;
    @ViewInject(R.id.btnStart)
    Button btnStart;

    AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("位置详情");
        setTitleColors(getResources().getColor(R.color.gray_dark));
        
        String latStr=getIntent().getStringExtra("lat");
        
        String lngStr=getIntent().getStringExtra("lng");
        
        if(TextUtils.isEmpty(latStr)||TextUtils.isEmpty(lngStr)){
            showToastError("坐标错误");
            // `finish()` does not stop `onCreate`, so the return is what keeps the map setup from
            // running with no coordinates.
            finish();
            return;
        }
        // `parseDouble` throws on text such as "abc". Null and empty extras were already rejected
        // above, so only malformed numbers reach this catch.
        try {
            lng=Double.parseDouble(lngStr);
            lat=Double.parseDouble(latStr);
        } catch (Exception e) {
            showToastError("坐标错误");
            finish();
            return;
        }
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，（必须）实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();

        LatLng latLng = new LatLng(lat,lng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        addMarker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void addMarker() {
        // The dialog is built up front so both range checks can share it. Any way of dismissing it
        // finishes the activity.
        final AlertDialog alertDialog=DialogUtil.getMessageDialog(mContext,"抱歉，该地址录入错误").create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Zero and negative values are rejected, so 39.9 passes while 0 or -33.8 opens the error
        // dialog.
        if(lat>90||lat<=0){//北京纬度39.912905
            alertDialog.show();
            return;
        }
        if(lng>180||lng<=0){
            alertDialog.show();
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));
        // The title comes from the static `Constants.userBean`, not from the intent, with each
        // field on its own line.
        markerOption.title("姓名："+Constants.userBean.getBrand_name()+"\n电话："+Constants.userBean.getSite_dianhua()+"\n性别："+Constants.userBean.getXingbie()+"\n工种："+Constants.userBean.getSite_gongzhong());

        markerOption.visible(true);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mark_red));
        markerOption.icon(bitmapDescriptor);
        aMap.addMarker(markerOption);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnStart.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.btnStart:
                // `lat+""` turns each double into its decimal text, for example 39.912905 becomes
                // "39.912905".
                navigation("一修师傅","客户坐标",lat+"",lng+"");
                break;
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName
     *            目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstallByread(String packageName) {
        // `getPackageInfo` throws `NameNotFoundException` when the package is absent, and that
        // exception is the "not installed" result.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static final String PACKEGE_GAODE = "com.autonavi.minimap";

    public static final String PACKEGE_BAIDU = "com.baidu.BaiduMap";

    /**
     * 判断是否安装高德或者百度地图客户端，并打开已安装的地图
     * cityname:地图区域
     * meetingName:place的名称
     * lat:strDestinationLat
     * lon:strDestinationLon
     */
    private void navigation(String cityname, String meetingName, String lat, String lon) {
        try {
            Intent intent = null;
            // Gaode is tried first, and Baidu only when Gaode is absent. When both are installed,
            // Gaode always opens.
            if (isInstallByread(PACKEGE_GAODE)) {
                Toast.makeText(getApplicationContext(), "打开高德地图", Toast.LENGTH_SHORT).show();
                // The destination name and coordinates go into the query string unchanged. If
                // parsing fails, `intent` stays null and nothing is launched.
                String uri = "androidamap://viewMap?sourceApplication=appname&poiname=" + meetingName + "&lat=" + lat
                        + "&lon=" + lon + "&dev=0";
                try {
                    intent = Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else if (isInstallByread(PACKEGE_BAIDU)) {
                Toast.makeText(getApplicationContext(), "打开百度地图", Toast.LENGTH_SHORT).show();
                // Uses the double fields this.lat and lng, not the string parameters. They are the
                // map's own GCJ-02 coordinates, which coord_type=gcj02 names.
                LatLng latlng=new LatLng(this.lat,lng);
                // `parseUri` turns this intent-scheme string into an `Intent` aimed at the Baidu
                // package. A `URISyntaxException` here falls through to the outer catch.
                String uri = "intent://map/geocoder?location="+latlng.latitude+","+latlng.longitude+"&coord_type=gcj02&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package="+PACKEGE_BAIDU+";end";
                intent = Intent.parseUri(uri, 0);
            } else {
                Toast.makeText(getApplicationContext(), "未安装高德或者百度地图软件", Toast.LENGTH_SHORT).show();
            }
            // `intent` is null when neither app is installed or the Gaode URI failed to parse.
            if(intent!=null){
                // `NEW_TASK` starts the map app in its own task rather than on this activity's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度坐标转高德坐标
     *
     * @param sourceLatLng
     * @return
     */
    public LatLng turns(LatLng sourceLatLng) {
        // `from()` must be set before `convert()`. Conversion treats the input as Baidu
        // coordinates and returns the AMap equivalent.
        CoordinateConverter converter  = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        return converter.convert();
    }
}
