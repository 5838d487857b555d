/*
 * Stand-in for MPAndroidChart 3.0's IAxisValueFormatter, for this app under Robolectric: turns an
 * axis value into its label. The app gives one to the x axis to label sample indices with times.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Formats axis values into label text.
 */
public interface IAxisValueFormatter {

    /**
     * @param value the axis value to label
     * @param axis the axis asking
     * @return the label text
     */
    String getFormattedValue(float value, AxisBase axis);
}
