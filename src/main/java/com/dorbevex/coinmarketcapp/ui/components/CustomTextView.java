/*
 * TextView that sets its typeface from app assets when constructed: the medium font unless the
 * fontAsset attribute names another path, with each Typeface shared through FontSettings' cache.
 */
package com.dorbevex.coinmarketcapp.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbevex.coinmarketcapp.R;

/**
 * Custom TextView with Font Medium
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setType(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setType(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        // Code-created views pass no attributes and always get the medium font.
        this.setType(context, null);
    }

    private void setType(Context context, AttributeSet attrs) {
        // In the layout editor preview the default typeface is kept.
        if(!isInEditMode()) {
            Typeface tf = FontSettings.getInstance().getMedium(context);
            if(attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                if(a != null) {
                    // first attribute of the CustomTextView styleable holds the font asset path
                    String fontName = a.getString(R.styleable.CustomTextView_fontAsset);
                    // A path that does not exist in assets makes Typeface.createFromAsset throw
                    // while the view inflates.
                    if(fontName != null)
                        tf = FontSettings.getInstance().getTypeface(context, fontName);
                    // Recycle only after reading; the array must not be used afterwards.
                    a.recycle();
                }
            }
            setTypeface(tf);
        }
    }
}
