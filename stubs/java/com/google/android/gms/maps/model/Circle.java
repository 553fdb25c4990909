// Stand-in for Google Maps' com.google.android.gms.maps.model.Circle (the map library needs Google Play services).
package com.google.android.gms.maps.model;

import android.view.View;

public final class Circle {

    /**
     * Center and radius are fixed when the circle is made here, while Google Maps' Circle lets
     * both change.
     */
    private final LatLng center;
    private final double radius;
    private int strokeColor;
    private int fillColor;
    /** The map's view, redrawn when a colour changes. */
    private final View map;

    public Circle(CircleOptions options, View map) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.map = map;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        map.invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        map.invalidate();
    }
}
