// Stand-in for AMap's PolylineOptions: the points, width, colour and visibility of a line to draw.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private boolean visible = true;
    private float width = 10;
    private int color = 0xFF000000;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public List<LatLng> getPoints() { return points; }

    public boolean isVisible() { return visible; }

    public float getWidth() { return width; }

    public int getColor() { return color; }
}
