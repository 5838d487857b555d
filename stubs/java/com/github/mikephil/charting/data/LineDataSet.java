/*
 * Stand-in for MPAndroidChart's LineDataSet, for this app under Robolectric: keeps the entries
 * and line colour that LineChart draws; the label and the other style setters the app calls are
 * accepted and ignored.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A list of entries shown as one line.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> values;
    private int color = Color.GRAY;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Ignored: this stand-in has a single y axis. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    /** Ignored: this stand-in never draws circles. */
    public void setDrawCircles(boolean enabled) {
    }

    /** Ignored: this stand-in never draws value labels. */
    public void setDrawValues(boolean enabled) {
    }

    /** Ignored: this stand-in never draws value labels. */
    public void setValueTextColor(int color) {
    }
}
