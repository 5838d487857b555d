/*
 * Stand-in for MPAndroidChart's IMarker, for this app under Robolectric: the view shown over a
 * selected chart point. This stand-in chart keeps the marker but never shows it.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A marker for a selected entry.
 */
public interface IMarker {

    /** The offset of the marker from the selected point, in pixels. */
    MPPointF getOffset();

    /** Updates the marker's content for the given entry. */
    void refreshContent(Entry e, Highlight highlight);
}
