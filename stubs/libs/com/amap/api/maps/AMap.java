// Stand-in for AMap's AMap (the map controller of a MapView): keeps the camera, markers and polylines,
// the listeners and the one info window shown; its MapView draws them (no tiles).
package com.amap.api.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView view;
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    final List<Marker> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    Marker infoMarker;
    View infoView;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.refresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.addMarkerView(marker, options);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    /** Removes every marker, info window and polyline. */
    public void clear() {
        if (infoMarker != null) hideInfoWindow(infoMarker);
        markers.clear();
        polylines.clear();
        view.removeMarkerViews();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }

    /** Inspection: the camera centre. */
    public LatLng getCameraTarget() { return target; }

    /** Inspection: the markers on the map, in the order added. */
    public List<Marker> getMarkers() { return markers; }

    /** Inspection: the polylines on the map, in the order added. */
    public List<PolylineOptions> getPolylines() { return polylines; }

    /** Stand-in plumbing for Marker.showInfoWindow: the adapter's window, else the title (no caller gives contents). */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) return;
        View w = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (w == null && marker.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(marker.getTitle());
            t.setBackgroundColor(Color.WHITE);
            t.setPadding(16, 8, 16, 8);
            w = t;
        }
        if (w == null) return;
        if (infoMarker != null) hideInfoWindow(infoMarker);
        infoMarker = marker;
        infoView = w;
        w.setClickable(true); // a tap on the window is not a map click
        view.addView(w, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Stand-in plumbing for Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (infoMarker != marker) return;
        view.removeView(infoView);
        infoMarker = null;
        infoView = null;
    }

    /** Stand-in plumbing for Marker.isInfoWindowShown. */
    public boolean isInfoWindowShown(Marker marker) { return infoMarker == marker; }

    void markerClicked(Marker marker) {
        // a listener returning false leaves the default action: show the marker's info window
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    void mapClicked(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }
}
