// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (the map library needs Google Play services): markers are clickable images of their icons on a plain surface.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Metres in one degree of latitude. */
    private static final double METERS_PER_DEGREE = 111320;

    private final Surface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Circle> circles = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    /**
     * These are stored only: this stub never shows the device location, clamps the zoom or limits
     * the camera target, all of which the library does.
     */
    private boolean myLocationEnabled;
    private float minZoomPreference = 2;
    private float maxZoomPreference = 21;
    private LatLngBounds latLngBoundsForCameraTarget;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    View getView() {
        return surface;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        latLngBoundsForCameraTarget = bounds;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Shows the marker as an image of its icon; its content description is the marker's title. */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView image = new ImageView(surface.getContext());
        if (options.getIcon() != null) {
            image.setImageBitmap(options.getIcon().getBitmap());
        }
        image.setContentDescription(options.getTitle());
        image.setTag(options.getPosition());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    // The returned value is ignored here, whereas the library, on false, also
                    // centres the camera on the marker and opens its info window.
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        surface.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, surface);
        circles.add(circle);
        surface.invalidate();
        return circle;
    }

    /** Removes all markers and circles. */
    public void clear() {
        surface.removeAllViews();
        circles.clear();
        surface.invalidate();
    }

    /** Moves the camera at once; it keeps this position until the next move. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
        surface.requestLayout();
        surface.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The map's view: the camera target in the middle, north up, 256 pixels round the world at zoom 0. */
    private final class Surface extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xffe8e4dc);
            setWillNotDraw(false);
        }

        private double pixelsPerDegree() {
            return 256 * Math.pow(2, cameraPosition.zoom) / 360 * getResources().getDisplayMetrics().density;
        }

        private float x(LatLng position) {
            return (float) (getWidth() / 2.0 + (position.longitude - cameraPosition.target.longitude) * pixelsPerDegree());
        }

        private float y(LatLng position) {
            // Latitude maps linearly, at the same scale as longitude, whereas the library's
            // Mercator projection stretches it more and more away from the equator.
            return (float) (getHeight() / 2.0 - (position.latitude - cameraPosition.target.latitude) * pixelsPerDegree());
        }

        /** Each marker image stands with its bottom centre on its position. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LatLng position = (LatLng) child.getTag();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int x = Math.round(x(position)) - width / 2;
                int y = Math.round(y(position)) - height;
                child.layout(x, y, x + width, y + height);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Circle circle : circles) {
                float radius = (float) (circle.getRadius() / METERS_PER_DEGREE * pixelsPerDegree());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), radius, paint);
            }
        }
    }
}
