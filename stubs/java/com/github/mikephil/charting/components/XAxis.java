/*
 * Stand-in for MPAndroidChart's XAxis, for this app under Robolectric: the x axis label position
 * is accepted and ignored; the rest is what AxisBase keeps.
 */
package com.github.mikephil.charting.components;

/**
 * The horizontal axis.
 */
public class XAxis extends AxisBase {

    /** Where the x axis labels are placed. */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /** Ignored: no axis labels are drawn. */
    public void setPosition(XAxisPosition position) {
    }
}
