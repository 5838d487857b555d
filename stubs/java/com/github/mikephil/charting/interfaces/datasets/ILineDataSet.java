/*
 * Stand-in for MPAndroidChart's ILineDataSet, for this app under Robolectric: what LineChart
 * needs to read from a line data set in order to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A series of entries drawn as one line in one colour.
 */
public interface ILineDataSet {

    /** The line colour, as an ARGB int. */
    int getColor();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
