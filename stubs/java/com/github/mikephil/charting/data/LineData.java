/*
 * Stand-in for MPAndroidChart's LineData, for this app under Robolectric: the list of line data
 * sets a LineChart shows.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * All the line data sets of one chart.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;

    /**
     * @param dataSets the sets, kept as given (null is taken as an empty list)
     */
    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
