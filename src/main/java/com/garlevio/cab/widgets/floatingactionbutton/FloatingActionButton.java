/*
 * Builds its background as a state list of two filled ovals and always measures itself as a fixed
 * square, so the ovals come out round. Each colour setter rebuilds the whole background, and the
 * icon is centred without scaling.
 */
package com.garlevio.cab.widgets.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A round 56dp button with a centred icon, filled with the normal color and with the pressed color
 * while pressed.
 */
public class FloatingActionButton extends ImageButton {
    // Defaults are the red accent the app's own buttons use.
    private int colorNormal = 0xFFFF5252;
    private int colorPressed = 0xFFFF1744;
    private final int size;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Worked out once from the display density, for example 112 pixels at density 2.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setIconDrawable(Drawable icon) {
        setImageDrawable(icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the layout's width and height cannot give any
        // other size.
        setMeasuredDimension(size, size);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // A state list takes the first entry that matches. The empty set matches every state, so
        // it must come after the pressed entry, or the pressed colour would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[0], circle(colorNormal));
        ViewCompat.setBackground(this, background);
    }

    private Drawable circle(int color) {
        // An oval fills its bounds, and the square view makes that a circle.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }
}
