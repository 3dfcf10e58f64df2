/*
 * Round image button that draws a filled circle and a translucent ring behind it, then the image
 * on top. Pressing changes the fill to a slightly lighter shade and animates the ring outward;
 * releasing shrinks it back. An ObjectAnimator drives the ring through the animationProgress
 * getter and setter, and onSizeChanged recomputes the centre and radii that onDraw uses.
 */
package com.garlevio.cab.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.garlevio.cab.Styleable;

public class CircleButton extends ImageView {
    /**
     * Ring stroke width in pixels: 4dp unless the XML attribute overrides it. It is also the
     * distance the ring grows while pressed.
     */
    private int strokeWidth;
    private int centerY;
    private int centerX;
    private int outerRadius;
    private int ringRadius;
    private int normalColor = Color.BLACK;
    private int pressedColor;
    private ObjectAnimator animator;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Extra ring radius added in onDraw; the animator moves it between 0 and strokeWidth.
     */
    private float progress;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (fillPaint != null) {
            // The fill colour follows the press state before the ring animation starts.
            fillPaint.setColor(pressed ? pressedColor : normalColor);
        }
        if (pressed) {
            expandRing();
        } else {
            collapseRing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn before the fill, so the fill covers whatever part of the ring lies
        // inside it. With strokeWidth 4 and a 100x80 view, the fill radius is 36 and the ring is
        // centred at 34, spanning 32..36, so it is fully hidden. At progress 4 it spans 36..40 and
        // shows as a band just outside the fill.
        canvas.drawCircle(centerX, centerY, ringRadius + progress,
                strokePaint);
        canvas
                .drawCircle(centerX, centerY, outerRadius - strokeWidth,
                        fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // The smaller dimension sets the size, so the circle fits a non-square view.
        outerRadius = (Math.min(w, h) / 2);
        // The ring sits one and a half stroke widths inside the outer edge. Growing it by
        // strokeWidth places it flush against the view edge.
        ringRadius = outerRadius - strokeWidth - (strokeWidth / 2);
    }

    public float getAnimationProgress() {
        return progress;
    }

    /**
     * The ObjectAnimator finds this setter by the property name "animationProgress", so renaming
     * it stops the animation. invalidate makes each animation frame redraw.
     */
    public void setAnimationProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        this.normalColor = color;
        // Example: black (255,0,0,0) becomes (255,10,10,10) when pressed.
        this.pressedColor = lighten(this.normalColor, 10);
        fillPaint.setColor(normalColor);
        strokePaint.setColor(normalColor);
        // Alpha is applied after setColor because Paint.setColor also replaces the alpha; 75 of
        // 255 makes the ring translucent.
        strokePaint.setAlpha(75);
        invalidate();
    }

    private void collapseRing() {
        // Collapse always starts from the full width, whatever the current progress is.
        animator.setFloatValues(strokeWidth, 0);
        animator.start();
    }

    private void expandRing() {
        // Expand starts from the current progress, so a quick re-press continues from where the
        // ring is.
        animator.setFloatValues(progress, strokeWidth);
        animator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    Styleable.CircleButton);
            // Index 0 of the styleable array is the colour and index 1 is the stroke width; the
            // defaults are black and the 4dp value above.
            color = a.getColor(0, Color.BLACK);
            strokeWidth = (int) a.getDimension(1, strokeWidth);
            a.recycle();
        }
        setColor(color);
        // Runs after the attribute override so that the paint uses the final width.
        strokePaint.setStrokeWidth(strokeWidth);
        int shortAnimTime = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        // The float values are placeholders; expandRing and collapseRing set the real range before
        // each start.
        animator = ObjectAnimator.ofFloat(this, "animationProgress",
                0.0f, 0.0f);
        animator.setDuration(shortAnimTime);
    }

    private int lighten(int color, int amount) {
        int a = Color.alpha(color);
        // The alpha channel is only clamped here and is not lightened. Each colour channel gains
        // the amount and is capped at 255.
        a = Math.min(255, a);
        int r = Color.red(color) + amount;
        r = Math.min(255, r);
        int g = Color.green(color) + amount;
        g = Math.min(255, g);
        int b = Color.blue(color) + amount;
        b = Math.min(255, b);
        return Color.argb(a, r, g, b);
    }
}
