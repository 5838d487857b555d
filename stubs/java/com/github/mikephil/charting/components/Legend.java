/*
 * Stand-in for MPAndroidChart's Legend, for this app under Robolectric: keeps its enabled flag
 * and text colour; the stand-in chart never draws a legend.
 */
package com.github.mikephil.charting.components;

/**
 * The chart legend (not drawn by this stand-in).
 */
public class Legend extends ComponentBase {
}
