/*
 * Draws recorded positions from `Constants.LOCATIONS_BY_DAY` on an AMap map as red markers joined
 * by a green polyline. Up to three keys of that map become the tab labels `tv_1` to `tv_3`; the
 * first key's list is drawn at start and each tab redraws with its own key's list. Tapping a
 * marker shows a custom window found by matching the marker back to its list entry by distance.
 * The window shows person details from the intent's "bean" extra, or `Constants.userBean` when
 * absent, plus the entry's time; tapping the map hides it. `initData` relies on `aMap` and `keys`,
 * which `initView` sets.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.lanlavia.yxmaster.onepiceman.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
地图结果页
 */
@ContentView(R.layout.activity_master_work_map2)
public class ActivityMapTwo extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    @ViewInject(R.id.mv_work)
    MapView mv_work;
    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;
    @ViewInject(R.id.tv_3)
    TextView tv_3;


    AMap aMap;
    /**
     * Null when the intent carries no "bean" extra, in which case the info window falls back to
     * the static user.
     */
    WokerBean wokerBean;

    /**
     * The list currently drawn. `getInfoWindow` searches it, so it must be reassigned whenever
     * `addMarker` draws a different list.
     */
    ArrayList<LocationBean> arrayList;
    /**
     * A live key view of the map. Its iteration order fixes which list is the default and which
     * tab holds which key.
     */
    Set<String> keys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mv_work.onCreate(savedInstanceState);

        wokerBean=(WokerBean)getIntent().getSerializableExtra("bean");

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
        // The key order of LOCATIONS_BY_DAY decides which list is the default and which button gets which
        // key. An empty map makes toArray()[0] throw ArrayIndexOutOfBoundsException.
        keys=Constants.LOCATIONS_BY_DAY.keySet();
        arrayList=Constants.LOCATIONS_BY_DAY.get(keys.toArray()[0]);

        //最多展示三个按钮
        for (int i = 0; i < keys.size()&&i<3; i++) {
            // `i<3` caps the tabs, so with five keys only the first three appear. Tabs past the
            // key count keep their layout visibility and get no listener.
            String key = (String) keys.toArray()[i];
            switch (i) {
                case 0:
                    tv_1.setText(key);
                    tv_1.setVisibility(View.VISIBLE);
                    tv_1.setOnClickListener(this);
                    break;
                case 1:
                    tv_2.setText(key);
                    tv_2.setVisibility(View.VISIBLE);
                    tv_2.setOnClickListener(this);


                    break;
                case 2:
                    tv_3.setText(key);
                    tv_3.setVisibility(View.VISIBLE);
                    tv_3.setOnClickListener(this);


                    break;
            }
        }

        //显示地图
        aMap = mv_work.getMap();
        // This class is both the marker-click listener and the info-window adapter.
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // `nowMarker` is null until the first marker tap, hence the null check.
                if(nowMarker!=null&&nowMarker.isInfoWindowShown()){
                    nowMarker.hideInfoWindow();
                }

            }
        });

        //设置状态栏、背景和标题
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("行程记录");
        setTitleColors(getResources().getColor(R.color.gray_dark));

        init();
    }

    @Override
    protected void initData() {
        // The camera first centres on `Constants.lat`/`lng`. `addMarker` then re-centres on the
        // list's first entry if that entry is valid.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Constants.lat,Constants.lng), 16));
        addMarker(Constants.LOCATIONS_BY_DAY.get(keys.toArray()[0]));

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onBaseClick(View v) {
        switch(v.getId()){
            case R.id.tv_1:
                // Each tab re-reads its key by index. Only tabs whose index exists got a listener,
                // so indexes 1 and 2 are reached only when the map has that many keys.
                arrayList=Constants.LOCATIONS_BY_DAY.get(keys.toArray()[0]);
                addMarker(arrayList);
                // Clearing comes before the highlight; reversing the order would wipe the chosen
                // tab's green styling.
                clearBackGround();
                tv_1.setTextColor(getResources().getColor(R.color.mygreen));
                tv_1.setBackgroundResource(R.drawable.border_down_green);
                break;
            case R.id.tv_2:
                arrayList=Constants.LOCATIONS_BY_DAY.get(keys.toArray()[1]);
                addMarker(arrayList);
                clearBackGround();
                tv_2.setTextColor(getResources().getColor(R.color.mygreen));
                tv_2.setBackgroundResource(R.drawable.border_down_green);
                break;
            case R.id.tv_3:
                arrayList=Constants.LOCATIONS_BY_DAY.get(keys.toArray()[2]);
                addMarker(arrayList);
                clearBackGround();
                tv_3.setTextColor(getResources().getColor(R.color.mygreen));
                tv_3.setBackgroundResource(R.drawable.border_down_green);
                break;
        }
    }

    private void addMarker(ArrayList<LocationBean> arrayList){
        // Clearing removes the previous list's markers and line, so switching tabs does not stack
        // days.
        aMap.clear();
        PolylineOptions options=new PolylineOptions().visible(true).width(5).color(getResources().getColor(R.color.mygreen));

        for (int i = 0; i < arrayList.size(); i++) {

            try{
                LocationBean locationBean=arrayList.get(i);
                // A parse failure lands in the empty catch, so that entry gets neither a marker
                // nor a line point.
                Double latcache = Double.parseDouble(locationBean.getLatitude());
                Double lngcache = Double.parseDouble(locationBean.getLongitude());
                // Only positive latitudes up to 90 and longitudes up to 180 are drawn; other
                // entries are skipped.
                if(latcache>90||latcache<=0)
                    continue;
                if(lngcache>180||lngcache<=0)
                    continue;
                // The camera moves only when entry 0 itself is valid. If that entry is skipped,
                // the view stays where it was.
                if(i==0){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latcache,lngcache), 16));
                }
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(latcache,lngcache));
                markerOption.title("行程记录");

                markerOption.visible(true);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mark_red));
                markerOption.icon(bitmapDescriptor);
                aMap.addMarker(markerOption);

                // Line points follow list order, and skipped entries are simply left out of the
                // path.
                options.add(new LatLng(latcache,lngcache));
            }catch (Exception e){

            }
        }
        // The polyline is added even when no entry was valid.
        aMap.addPolyline(options);
    }
    private void init() {
        if(aMap == null){
            aMap = mv_work.getMap();
        }
    }
    private void clearBackGround(){
        // Resets all three tabs to gray text on white before one is highlighted again.
        tv_1.setTextColor(getResources().getColor(R.color.gray_dark));
        tv_1.setBackgroundColor(Color.WHITE);
        tv_2.setTextColor(getResources().getColor(R.color.gray_dark));
        tv_3.setTextColor(getResources().getColor(R.color.gray_dark));

        tv_2.setBackgroundColor(Color.WHITE);
        tv_3.setBackgroundColor(Color.WHITE);
    }

    /**
     * Kept so that a map tap can close the window this marker opened.
     */
    Marker nowMarker;//当前显示信息窗口的标记
    //标记点击
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false also lets the map apply its default marker-click behaviour.
        marker.showInfoWindow();
        nowMarker=marker;
        return false;
    }

    //自定义view
    @Override
    public View getInfoWindow(Marker marker) {
        LocationBean locationBean=null;
        for (int i = 0; i < arrayList.size(); i++) {
            // Entries whose coordinate text fails to parse got no marker in addMarker and are
            // skipped by the catch.
            try{
                // 经纬度换算公式
                double a = (marker.getPosition().latitude * Math.PI / 180 - Double.parseDouble(arrayList.get(i).getLatitude()) * Math.PI / 180) / 2;
                double b = (marker.getPosition().longitude * Math.PI / 180 - Double.parseDouble(arrayList.get(i).getLongitude()) * Math.PI / 180) / 2;
                // 两点间距离（米）
                long m= Math.round(12756.276*Math.asin(Math.sqrt(Math.pow(Math.sin(a), 2)+Math.cos(marker.getPosition().latitude * Math.PI / 180)
                        * Math.cos(Double.parseDouble(arrayList.get(i).getLatitude()) * Math.PI / 180)* Math.pow(Math.sin(b),2)))*1000);
                Log.e("123131",m+"");
                if(m==0){
                    locationBean=arrayList.get(i);
                    break;
                }
            }catch (Exception e){

            }
        }

        // Returning null here leaves the choice of window to the map, which next asks
        // `getInfoContents`, and that also returns null.
        if(locationBean==null)
            return null;
        View view=getLayoutInflater().inflate(R.layout.ciew_popmap,null);
        TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
        TextView tv_time=(TextView)view.findViewById(R.id.tv_time);
        // `wokerBean` decides whose name, phone, gender and trade are shown.
        if(wokerBean==null)
            tv_content.setText("姓名："+Constants.userBean.getBrand_name()+"\n电话："+Constants.userBean.getSite_dianhua()+"\n性别："+Constants.userBean.getXingbie()+"\n工种："+Constants.userBean.getSite_gongzhong());
        else
            tv_content.setText("姓名："+wokerBean.getBrand_name()+"\n电话："+wokerBean.getSite_dianhua()+"\n性别："+wokerBean.getXingbie()+"\n工种："+wokerBean.getSite_gongzhong());
        // The time shown is the matched entry's `create_time`, passed through
        // `TimeUtils.getDatetimes`.
        tv_time.setText(TimeUtils.getDatetimes(locationBean.getCreate_time()));
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // No contents view is supplied; `getInfoWindow` provides the whole window when a list
        // entry matches.
        return null;
    }
}
