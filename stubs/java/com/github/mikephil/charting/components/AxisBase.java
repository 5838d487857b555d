/*
 * Stand-in for MPAndroidChart's AxisBase, for this app under Robolectric: the common base of
 * XAxis and YAxis. It keeps the value formatter for reading back; grid and granularity settings
 * are accepted and ignored, since this stand-in draws no axes.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * What the x and y axes share.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter last given, or null. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Ignored: no grid is drawn. */
    public void setGridColor(int color) {
    }

    /** Ignored: no grid is drawn. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** Ignored: no axis labels are drawn. */
    public void setGranularity(float granularity) {
    }
}
