/*
 * Stand-in for MPAndroidChart's LineChart, for this app under Robolectric: a plain View that
 * keeps the settings and data it is given and draws each line data set as a polyline in the
 * set's colour, scaled to the view from the entries' min/max, plus the description text in the
 * bottom-right corner. No touch handling, zoom, axes, legend or marker drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart view.
 */
public class LineChart extends View {

    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private IMarker marker;
    private LineData data;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1.5f));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    // ---- data ----

    /** Keeps the data and redraws. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The data last given, or null. */
    public LineData getData() {
        return data;
    }

    /** Redraws; the polyline is scaled from the data on every draw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    // ---- parts ----

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Keeps the marker; this stand-in never shows it. */
    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    // ---- interaction: accepted and ignored ----

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Ignored: this stand-in always shows all the data. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
        drawDescription(canvas);
    }

    private void drawLines(Canvas canvas) {
        if (data == null) return;

        // Bounds over all the sets, so every line shares one scale.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return; // no entries

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;

        float rangeX = maxX - minX;
        float rangeY = maxY - minY;
        for (ILineDataSet set : data.getDataSets()) {
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // A zero range puts the points in the middle of that direction.
                float px = left + (rangeX > 0 ? (e.getX() - minX) / rangeX : 0.5f) * width;
                float py = top + (rangeY > 0 ? (maxY - e.getY()) / rangeY : 0.5f) * height;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled()) return;
        String text = description.getText();
        if (text == null || text.isEmpty()) return;

        textPaint.setColor(description.getTextColor());
        textPaint.setTextSize(dp(description.getTextSize()));
        float margin = dp(4f);
        canvas.drawText(text, getWidth() - getPaddingRight() - margin,
                getHeight() - getPaddingBottom() - margin, textPaint);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
