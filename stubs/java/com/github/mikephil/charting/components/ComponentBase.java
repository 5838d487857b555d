/*
 * Stand-in for MPAndroidChart's ComponentBase, for this app under Robolectric: the shared
 * "enabled" flag and text colour of the chart's legend, description and axes.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Base of the chart's parts: whether the part is shown, and its text colour.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
