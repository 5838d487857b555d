package com.dorbevex.coinmarketcapp.ui.components.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevex.coinmarketcapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size overlay with a round "+" button at its bottom-right corner. The button opens the
 * menu: the added buttons then stand in a column above it, each with its label on the left,
 * and the whole area is dimmed. While closed only the "+" button takes touches.
 */
public class FloatingActionMenu extends ViewGroup {

    private static final int MARGIN_DP = 16;
    private static final int SPACING_DP = 16;
    private static final int LABEL_GAP_DP = 8;
    private static final int ANIMATION_MS = 150;

    private final FloatingActionButton menuButton;
    private final List<FloatingActionButton> buttons = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();

    private int dimColor = 0x66000000;
    private boolean closedOnTouchOutside;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuButton = new FloatingActionButton(context);
        menuButton.setImageResource(R.drawable.add);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
        addView(menuButton);
    }

    public void setDimColor(int color) {
        dimColor = color;
        invalidate();
    }

    public void setMenuButtonColorNormal(int color) {
        menuButton.setColorNormal(color);
    }

    public void setMenuButtonColorPressed(int color) {
        menuButton.setColorPressed(color);
    }

    /**
     * When true, a tap on the dimmed area of the open menu closes it.
     */
    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    /**
     * Appends an item. Its label is read now, so setLabelText must be called before.
     * Clicks go to the button's own listener; a click on the label clicks the button.
     */
    public void addMenuButton(final FloatingActionButton button) {
        TextView label = new TextView(getContext());
        label.setText(button.getLabelText());
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(8);
        int padV = dp(4);
        label.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(dp(4));
        label.setBackground(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                button.performClick();
            }
        });

        updateVisibility(button, label);
        buttons.add(button);
        labels.add(label);
        addView(button);
        addView(label);
    }

    /**
     * Removes the added items; the "+" button stays.
     */
    public void removeAllMenuButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            removeView(buttons.get(i));
            removeView(labels.get(i));
        }
        buttons.clear();
        labels.clear();
    }

    /**
     * Opens a closed menu and closes an open one. Animation only fades the items in and
     * turns the "+" into an "x"; the items are shown or hidden at once either way.
     */
    public void toggle(boolean animate) {
        opened = !opened;
        for (int i = 0; i < buttons.size(); i++) {
            FloatingActionButton button = buttons.get(i);
            TextView label = labels.get(i);
            updateVisibility(button, label);
            show(button, animate);
            show(label, animate);
        }
        float rotation = opened ? 45f : 0f;
        menuButton.animate().cancel();
        if (animate) {
            menuButton.animate().rotation(rotation).setDuration(ANIMATION_MS);
        } else {
            menuButton.setRotation(rotation);
        }
        invalidate();
    }

    /**
     * Items show while the menu is open; a label only when it has text.
     */
    private void updateVisibility(FloatingActionButton button, TextView label) {
        String text = button.getLabelText();
        button.setVisibility(opened ? VISIBLE : GONE);
        label.setVisibility(opened && text != null && !text.isEmpty() ? VISIBLE : GONE);
    }

    private void show(View view, boolean animate) {
        view.animate().cancel();
        if (animate && opened) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_MS);
        } else {
            view.setAlpha(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closed: let the touch fall through to the views below.
        if (!opened) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && closedOnTouchOutside) {
            toggle(true);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (opened) {
            canvas.drawColor(dimColor);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight() - dp(MARGIN_DP);
        int bottom = b - t - getPaddingBottom() - dp(MARGIN_DP);
        int size = menuButton.getMeasuredWidth();
        menuButton.layout(right - size, bottom - size, right, bottom);

        // The first added item is the top one; lay them out from the bottom up.
        int centerX = right - size / 2;
        int y = bottom - size;
        for (int i = buttons.size() - 1; i >= 0; i--) {
            FloatingActionButton button = buttons.get(i);
            int w = button.getMeasuredWidth();
            int h = button.getMeasuredHeight();
            y -= dp(SPACING_DP) + h;
            int left = centerX - w / 2;
            button.layout(left, y, left + w, y + h);

            TextView label = labels.get(i);
            int lw = label.getMeasuredWidth();
            int lh = label.getMeasuredHeight();
            int labelRight = left - dp(LABEL_GAP_DP);
            int labelTop = y + (h - lh) / 2;
            label.layout(labelRight - lw, labelTop, labelRight, labelTop + lh);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
