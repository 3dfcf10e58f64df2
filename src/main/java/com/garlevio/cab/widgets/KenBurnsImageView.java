/*
 * Pan-and-zoom helper for a given view: it picks a random start and end scale and offset, snaps
 * the view to the start state, then animates it to the end state over the duration using the
 * nineoldandroids property animator.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Random;

public class KenBurnsImageView extends ImageView {
    /**
     * A single Random instance is shared by every scale and offset pick for this view.
     */
    private final Random random = new Random();

    private float minScale = 1f;
    private float maxScale = 2f;
    /**
     * Duration in milliseconds of one pan-and-zoom pass.
     */
    int duration = 10000;
    int fadeDuration = 400;

    Runnable animateRunnable = new KenBurnsImageRunnable(this);

    final Handler handler = new Handler();

    public KenBurnsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KenBurnsImageView(Context context) {
        this(context, null);
    }

    public KenBurnsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float randomScale() {
        // Uniform in [minScale, maxScale), so between 1 and 2 here.
        return minScale + random.nextFloat() * (maxScale - minScale);
    }

    private float randomOffset(final int size, final float scale) {
        // The offset stays within half of the extra size created by scaling, so the scaled view
        // still covers its bounds. Example: width 400 at scale 1.5 has 200 extra pixels, giving an
        // offset in [-100, 100).
        return (1 * (size * (scale - 1) * (random.nextFloat() - 0.5f)));
    }

    /**
     * Acts on the view passed in, which need not be this one. Each offset uses the scale of its
     * own end of the motion.
     */
    public void animate(View currentImg) {
        float scale0 = randomScale();
        float scale1 = randomScale();
        final float t0tX = randomOffset(currentImg.getWidth(), scale0);
        final float t0tY = randomOffset(currentImg.getHeight(), scale0);
        final float t1tX = randomOffset(currentImg.getWidth(), scale1);
        final float t1tY = randomOffset(currentImg.getHeight(), scale1);

        animateView(currentImg, duration, scale0, scale1,
                t0tX, t0tY, t1tX, t1tY);
    }

    private void animateView(final View view, final long duration, final float scale0, final float scale1, final float tX0, final float tY0, final float tX1, final float tY1
    ) {
        // The start state is applied at once, with no animation, so each pass begins from a fresh
        // random framing.
        ViewHelper.setScaleX(view, scale0);
        ViewHelper.setScaleY(view, scale0);
        ViewHelper.setTranslationX(view, tX0);
        ViewHelper.setTranslationY(view, tY0);
        ViewPropertyAnimator.animate(view).translationX(tX1).translationY(tY1).scaleX(scale1).scaleY(scale1).setDuration(duration).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
