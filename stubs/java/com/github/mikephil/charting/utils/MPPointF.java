/*
 * Stand-in for MPAndroidChart's MPPointF, for this app under Robolectric: a plain pair of floats,
 * used by CustomMarkerView.getOffset().
 */
package com.github.mikephil.charting.utils;

/**
 * A point with float coordinates.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
