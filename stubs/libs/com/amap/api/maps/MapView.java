// Stand-in for AMap's MapView: a plain map area without tiles. It shows the camera centre as text, draws
// the polylines, shows each marker as a clickable icon view placed by a simple linear projection
// around the camera centre, and the info window above its marker; a tap elsewhere is a map click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final TextView centreText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private AMap map;
    private float touchX = -1, touchY = -1;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFFE9EFE4);
        setWillNotDraw(false);
        centreText = new TextView(context);
        centreText.setTextSize(11);
        centreText.setTextColor(0xFF667766);
        addView(centreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getMap().mapClicked(touchX < 0 ? getMap().target : toLatLng(touchX, touchY));
            }
        });
        refresh();
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /** A map without tiles holds nothing to pause, resume, save or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /** Screen offset per degree at the camera's zoom (256 px world at zoom 0, no Mercator stretch). */
    private float scale() {
        return (float) (256 * Math.pow(2, getMap().zoom) / 360.0 * density);
    }

    private float x(LatLng p) { return getWidth() / 2f + (float) (p.longitude - getMap().target.longitude) * scale(); }

    private float y(LatLng p) { return getHeight() / 2f - (float) (p.latitude - getMap().target.latitude) * scale(); }

    private LatLng toLatLng(float x, float y) {
        LatLng t = getMap().target;
        return new LatLng(t.latitude - (y - getHeight() / 2f) / scale(), t.longitude + (x - getWidth() / 2f) / scale());
    }

    void addMarkerView(final Marker marker, MarkerOptions options) {
        ImageView v = new ImageView(getContext());
        v.setImageBitmap(options.getIcon().getBitmap()); // every caller gives an icon
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        v.setTag(marker);
        v.setContentDescription(marker.getTitle());
        v.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                getMap().markerClicked(marker);
            }
        });
    }

    void removeMarkerViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Marker) removeViewAt(i);
        }
        invalidate();
    }

    /** Places the marker views and the info window for the current camera and updates the centre text. */
    void refresh() {
        AMap m = getMap();
        String centre = String.format(Locale.US, "中心 %.6f, %.6f  缩放 %.0f", m.target.latitude, m.target.longitude, m.zoom);
        if (!centre.contentEquals(centreText.getText())) centreText.setText(centre); // same text: no relayout from onLayout
        View markerView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!(v.getTag() instanceof Marker)) continue;
            LatLng p = ((Marker) v.getTag()).getPosition();
            v.setX(x(p) - v.getWidth() / 2f);
            v.setY(y(p) - v.getHeight());
            if (v.getTag() == m.infoMarker) markerView = v;
        }
        if (m.infoView != null && markerView != null) {
            m.infoView.setX(markerView.getX() + markerView.getWidth() / 2f - m.infoView.getWidth() / 2f);
            m.infoView.setY(markerView.getY() - m.infoView.getHeight());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : getMap().polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            LatLng last = null;
            for (LatLng p : line.getPoints()) {
                if (last != null) canvas.drawLine(x(last), y(last), x(p), y(p), paint);
                last = p;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
