/*
 * Custom view animated by one repeating ValueAnimator. start creates the animator, each update
 * stores its 0 to 1 value in phase and invalidates, and onDraw turns phase into the ring radii and
 * alphas. Nothing moves until start is called, and after a detach start must be called again.
 */
package com.garlevio.cab.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that keep growing out of the centre and fading, like a radar looking around. start()
 * begins the waves; they stop when the view is detached.
 */
public class CircularWaveView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Number of rings drawn; their phases are offset from each other by 1/WAVES of a cycle.
     */
    private static final int WAVES = 3;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public CircularWaveView(Context context) {
        this(context, null);
    }

    public CircularWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        wavePaint.setColor(Color.rgb(76, 175, 80));
    }

    public void start() {
        // Cancelling the previous animator first leaves only one running when start is called
        // twice.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        // Repeats forever with a linear curve, so the rings grow at a constant speed. A fraction
        // of 1 draws the same as 0, so the jump from 1 back to 0 does not show.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        phase = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The waves are evenly spread in time; each grows from nothing to the view's edge and fades out
     * on the way.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the outermost ring stays inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - wavePaint.getStrokeWidth();
        for (int i = 0; i < WAVES; i++) {
            // Example with phase 0.5: the fractions are 0.5, 0.833 and 0.167, so the alphas are
            // 127, 42 and 212.
            float fraction = (phase + (float) i / WAVES) % 1f;
            wavePaint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, wavePaint);
        }
    }
}
