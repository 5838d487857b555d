/*
 * Stand-in for MPAndroidChart's Description, for this app under Robolectric: the small text the
 * chart draws in its bottom-right corner, with its colour and size.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description text.
 */
public class Description extends ComponentBase {

    private String text = "";
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /** The text size in dp. */
    public float getTextSize() {
        return textSize;
    }
}
