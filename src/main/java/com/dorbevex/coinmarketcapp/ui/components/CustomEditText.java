/*
 * EditText that applies a font from the app's assets when constructed: the medium font by default,
 * or the path given by the fontAsset attribute, each loaded once through FontSettings' cache.
 */
package com.dorbevex.coinmarketcapp.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorbevex.coinmarketcapp.R;

/**
 * Custom EditText with Font Medium
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setType(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setType(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        // No attributes here, so only the medium font applies.
        this.setType(context, null);
    }

    private void setType(Context context, AttributeSet attrs) {
        // Skipped in the layout editor's preview, where no font is set.
        if(!isInEditMode()) {
            Typeface tf = FontSettings.getInstance().getMedium(context);
            if(attrs != null) {
                // Reusing the CustomTextView styleable lets the same fontAsset attribute work on
                // this view.
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                if(a != null) {
                    // first attribute of the CustomTextView styleable holds the font asset path
                    String fontName = a.getString(R.styleable.CustomTextView_fontAsset);
                    // A path missing from assets makes Typeface.createFromAsset throw during
                    // inflation.
                    if(fontName != null)
                        tf = FontSettings.getInstance().getTypeface(context, fontName);
                    // Recycle only after the last read.
                    a.recycle();
                }
            }
            setTypeface(tf);
        }
    }
}
