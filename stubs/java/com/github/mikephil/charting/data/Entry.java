/*
 * Stand-in for MPAndroidChart's Entry, for this app under Robolectric: one chart point, an
 * x value (here the sample index) and a y value (the price).
 */
package com.github.mikephil.charting.data;

/**
 * One (x, y) point of a data set.
 */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
