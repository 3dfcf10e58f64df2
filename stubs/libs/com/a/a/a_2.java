// Stand-in for TextDrawable (com.amulyakhare.textdrawable.TextDrawable, called by its shortened
// name com.a.a.a_2), which is not served: a drawable that draws a text centred in a circle of a
// colour, made with the builder calls widgets/CircularTextView makes (the library's shortened
// method names, kept as called).
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class a_2 extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fontSize;

    private a_2(Builder builder, String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.fontSize = builder.fontSize;
    }

    /** builder() */
    public static Builder a() {
        return new Builder();
    }

    /**
     * Draws the circle over the bounds, then the text centred in it: at the font size set, or at
     * half the shorter side when none was set.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(fontSize < 0 ? Math.min(bounds.width(), bounds.height()) / 2 : fontSize);
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    public static class Builder {
        private int textColor = Color.WHITE;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private int fontSize = -1;
        private boolean bold;
        private boolean toUpperCase;

        /** beginConfig() */
        public Builder c() {
            return this;
        }

        /** textColor(int) */
        public Builder a(int color) {
            this.textColor = color;
            return this;
        }

        /** useFont(Typeface) */
        public Builder a(Typeface font) {
            this.font = font;
            return this;
        }

        /** fontSize(int), in px */
        public Builder b(int size) {
            this.fontSize = size;
            return this;
        }

        /** bold() */
        public Builder b() {
            this.bold = true;
            return this;
        }

        /** toUpperCase() */
        public Builder a() {
            this.toUpperCase = true;
            return this;
        }

        /** endConfig() */
        public Builder d() {
            return this;
        }

        /** buildRound(String, int): the text in a circle of the colour. */
        public a_2 a(String text, int color) {
            return new a_2(this, text, color);
        }
    }
}
