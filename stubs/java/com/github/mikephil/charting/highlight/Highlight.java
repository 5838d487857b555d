/*
 * Stand-in for MPAndroidChart's Highlight, for this app under Robolectric: the selected point
 * handed to a marker's refreshContent. This stand-in chart never highlights a point, so nothing
 * makes one; it is here for the marker's signature.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
