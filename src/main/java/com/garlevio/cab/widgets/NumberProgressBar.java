/*
 * onDraw draws three parts from the single progress value, left to right inside the padding: a
 * filled segment, the percentage text, then an unfilled segment. setProgress and increment change
 * the value and redraw. onMeasure sets the height to the taller of the text and the bar.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar out of 100 with the percentage written at the end of the filled part.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;

    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness, and the gap on each side of the text, both converted from dp in the
     * constructor.
     */
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(2);
        textOffset = dp(3);
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are ignored.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > MAX) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void increment(int by) {
        // An increment that would leave 0..100 is dropped whole: 95 + 10 keeps 95 rather than
        // clamping to 100.
        setProgress(progress + by);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the text's ascent-to-descent height, or the bar's if that is taller, plus
        // the vertical padding.
        int height = (int) (Math.max(textPaint.descent() - textPaint.ascent(), barHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Room for the text and both gaps is taken out before scaling, so the text still fits at
        // 100. For example, 300 px width, 30 px text and 6 px gaps at 50 give 0 + (300 - 30 - 12)
        // * 50 / 100 = 129.
        float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / MAX;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0 no filled part is drawn and the text starts at the left edge.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Subtracting the mean of descent and ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
