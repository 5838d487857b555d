/*
 * Chart marker that shows the highlighted entry's y value as a price, with the symbol from
 * ConvertValues and fewer decimals as prices grow, drawn centered above the touched point.
 */
package com.dorbevex.coinmarketcapp.ui.components;

import android.content.Context;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;
import com.dorbevex.coinmarketcapp.common.ConvertValues;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

/**
 * Custom Marker View Class For Chart
 */
public class CustomMarkerView extends MarkerView {

    private TextView txtValue;
    private MPPointF mOffset;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        txtValue = findViewById(R.id.custom_marker_txtValue);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text is set before super.refreshContent, which measures and lays out the marker, so its
        // size fits the new text.
        final String priceValue = getPriceFormatted(e.getY());
        txtValue.setText(priceValue);

        super.refreshContent(e, highlight);
    }

    /**
     * Get formatted price
     * @param price value to convert
     * @return new value
     */
    public String getPriceFormatted(float price) {
        final String symbol = ConvertValues.getInstance().getConvertSymbol();

        // Thresholds are strict: 12345.6 gives the symbol then 12346, exactly 10000 takes one
        // decimal, 5.123456 gives 5.1235, and zero or negative prices use four; Locale.US keeps a
        // period as separator.
        if (price > 10000)
            return String.format(Locale.US,"%s%.0f", symbol, price);
        else if (price > 1000)
            return String.format(Locale.US,"%s%.1f", symbol, price);
        else if (price > 100)
            return String.format(Locale.US,"%s%.2f", symbol, price);
        else if (price > 10)
            return String.format(Locale.US,"%s%.3f", symbol, price);
        else
            return String.format(Locale.US,"%s%.4f", symbol, price);
    }

    @Override
    public MPPointF getOffset() {
        // Built once from the size at the first call and then reused; a 121 by 40 view gives (-60,
        // -40) through integer division.
        if (mOffset == null) {
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }
}
