/*
 * Shows an image scaled down to fit, then strokes a 2dp circle over it, centred and as large as
 * the smaller side allows; the circle starts light grey, and setBorderColor recolours it and asks
 * for a redraw.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An amenity icon inside a round border; the border color tells whether the amenity is on.
 */
public class ProfileAmenetiesView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProfileAmenetiesView(Context context) {
        this(context, null);
    }

    public ProfileAmenetiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        borderPaint.setColor(Color.LTGRAY);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half its width is taken off each side: in a 48px
        // view with a 4px stroke the radius is 22, and the outer edge lands at 24, the view's
        // edge.
        float radius = (Math.min(getWidth(), getHeight()) - borderPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}
