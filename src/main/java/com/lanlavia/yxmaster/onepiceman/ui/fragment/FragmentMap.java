/*
 * Draws one day's location records on an AMap view. onCreateView inflates the layout, hands the
 * saved state to the MapView, takes its map and passes the "data" argument to addMarker. addMarker
 * parses each record, puts a red marker on every point that passes the range check and adds that
 * point as a polyline vertex, then draws the green line once after the loop.
 */
package com.lanlavia.yxmaster.onepiceman.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.LocationBean;

import java.util.ArrayList;

/**
 * One day's locations (argument "data", an ArrayList of LocationBean) as markers joined by a
 * polyline, drawn the way ActivityMapTwo draws a day.
 */
public class FragmentMap extends Fragment {
    MapView mv_map;
    AMap aMap;

    public FragmentMap() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mv_map = (MapView) view.findViewById(R.id.mv_map);
        // The MapView gets its onCreate before getMap is asked for the map it draws on.
        mv_map.onCreate(savedInstanceState);
        aMap = mv_map.getMap();
        // The fragment must be created with arguments holding a "data" list; without arguments
        // getArguments returns null and this line throws.
        addMarker((ArrayList<LocationBean>) getArguments().getSerializable("data"));
        return view;
    }

    private void addMarker(ArrayList<LocationBean> arrayList) {
        PolylineOptions options = new PolylineOptions().visible(true).width(5).color(getResources().getColor(R.color.mygreen));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mark_red));
        for (int i = 0; i < arrayList.size(); i++) {
            try {
                LocationBean locationBean = arrayList.get(i);
                // A coordinate text that does not parse throws here, and the empty catch below
                // skips just that record.
                Double latcache = Double.parseDouble(locationBean.getLatitude());
                Double lngcache = Double.parseDouble(locationBean.getLongitude());
                // Same range rule as ActivityMapTwo: points outside it get no marker and no vertex.
                if (latcache > 90 || latcache <= 0 || lngcache > 180 || lngcache <= 0)
                    continue;
                // Tied to index 0, not to the first kept point: if record 0 fails the range check
                // or does not parse, the camera is never moved.
                if (i == 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latcache, lngcache), 16));
                }
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(latcache, lngcache));
                markerOption.title("行程记录");
                markerOption.visible(true);
                markerOption.icon(icon);
                aMap.addMarker(markerOption);
                options.add(new LatLng(latcache, lngcache));
            } catch (Exception e) {
            }
        }
        // Added once after the loop; when no point passes, the polyline has no vertices.
        aMap.addPolyline(options);
    }
}
