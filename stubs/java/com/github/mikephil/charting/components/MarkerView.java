/*
 * Stand-in for MPAndroidChart's MarkerView, for this app under Robolectric: a RelativeLayout that
 * inflates the given layout into itself and, on refreshContent, measures and lays itself out at
 * its wrapped size.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A marker built from a layout resource. Subclasses fill in its views in refreshContent, then
 * call super.
 */
public class MarkerView extends RelativeLayout implements IMarker {

    /**
     * @param context the context
     * @param layoutResource the layout inflated as this marker's content
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** No offset: the marker's top-left corner sits on the point. */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** Measures and lays out the marker at its wrapped size, so getWidth/getHeight are set. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
