package com.dorbevex.coinmarketcapp.ui.components.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Round button with a centred icon. Its circle takes one colour when normal and another
 * when pressed. The label text is only stored here; FloatingActionMenu shows it beside the button.
 */
public class FloatingActionButton extends AppCompatImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private static final int NORMAL_DP = 56;
    private static final int MINI_DP = 40;
    private static final int ELEVATION_DP = 6;

    private int buttonSize = SIZE_NORMAL;
    private int colorNormal;
    private int colorPressed;
    private String labelText;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorNormal = accentColor(context);
        colorPressed = darker(colorNormal);
        setScaleType(ScaleType.CENTER);
        setElevation(dp(ELEVATION_DP));
        updateBackground();
    }

    /**
     * SIZE_MINI (1) gives a 40dp button, anything else the normal 56dp one.
     */
    public void setButtonSize(int size) {
        buttonSize = size;
        requestLayout();
    }

    public void setLabelText(String text) {
        labelText = text;
        setContentDescription(text);
    }

    /**
     * Returns the very string given to setLabelText, or null if none was set.
     */
    public String getLabelText() {
        return labelText;
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(dp(buttonSize == SIZE_MINI ? MINI_DP : NORMAL_DP));
        setMeasuredDimension(size, size);
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[]{}, circle(colorNormal));
        setBackground(states);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * The theme's accent colour, or grey when the theme has none.
     */
    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.GRAY;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5,
                Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
