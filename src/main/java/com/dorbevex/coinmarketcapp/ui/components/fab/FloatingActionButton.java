package com.dorbevex.coinmarketcapp.ui.components.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.dorbevex.coinmarketcapp.R;

/**
 * Round button with a centred icon. Its circle takes one colour when normal and another
 * when pressed. The label text is only stored here; FloatingActionMenu shows it beside the button.
 */
public class FloatingActionButton extends AppCompatImageButton {

    public static final int SIZE_MINI = 1;
    private static final int NORMAL_DP = 56;
    private static final int MINI_DP = 40;
    private static final int ELEVATION_DP = 6;

    private int buttonSize;
    private int colorNormal;
    private int colorPressed;
    private String labelText;

    public FloatingActionButton(Context context) {
        super(context);
        colorNormal = ContextCompat.getColor(context, R.color.fab_background);
        colorPressed = ContextCompat.getColor(context, R.color.fab_pressed_background);
        setScaleType(ScaleType.CENTER);
        setElevation(dp(ELEVATION_DP));
        updateBackground();
    }

    /**
     * 1 (mini) gives a 40dp button, anything else the normal 56dp one.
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

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
