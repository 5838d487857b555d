/*
 * Stand-in for MPAndroidChart's YAxis, for this app under Robolectric: a left or right vertical
 * axis with the settings AxisBase keeps.
 */
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or the right of the chart.
 */
public class YAxis extends AxisBase {

    /** Which y axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis(AxisDependency dependency) {
    }
}
