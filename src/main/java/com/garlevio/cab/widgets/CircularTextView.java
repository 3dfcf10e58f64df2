/*
 * Square image view that shows text from XML as a round, bold, uppercase drawable and toggles
 * between a grey and a green look on each click. It keeps its own selected flag, and every change
 * of state rebuilds the text drawable in white or grey and swaps the background resource to match.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.garlevio.cab.R;
import com.garlevio.cab.Styleable;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.RideUtils;

/**
 * The class registers itself as its own click listener, so clicks toggle selection without outside
 * wiring.
 */
public class CircularTextView extends ImageView implements View.OnClickListener {
    private boolean circular;
    private String text;
    private boolean selected;

    public CircularTextView(Context context) {
        this(context, null);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircularTextView, defStyleAttr, 0);
        // Styleable index 0 picks which measured side sets the square size; index 1 holds the
        // displayed text.
        circular = a.getBoolean(0, false);
        text = a.getString(1);
        a.recycle();
        setBackgroundResource(R.drawable.circle_gray_light);
        setClickable(true);
        setOnClickListener(this);
        // Starts unselected: grey text on the light grey circle.
        setImageDrawable(createTextDrawable(Color.parseColor("#7e7e7e")));
    }

    private TextDrawable createTextDrawable(int textColor) {
        return TextDrawable.builder()
                .beginConfig()
                .textColor(textColor)
                .useFont(Typeface.DEFAULT)
                .fontSize(RideUtils.dpToPx(14.0F, getResources()))
                .bold()
                .toUpperCase()
                .bold()
                .endConfig()
                .buildRound(text, getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (circular) {
            // Both branches make the view square: circular uses the measured height, otherwise the
            // measured width.
            setMeasuredDimension(height, height);
        } else {
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection lives in this field rather than in the framework state, and isSelected reads
        // it back.
        this.selected = selected;
        if (this.selected) {
            setBackgroundResource(R.drawable.circle_green);
            setImageDrawable(createTextDrawable(Color.WHITE));
        } else {
            setBackgroundResource(R.drawable.circle_gray_light);
            setImageDrawable(createTextDrawable(Color.parseColor("#7e7e7e")));
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        DashLog.debug(">>Click<<>>", "" + selected);
        // Each click flips the state, so a second click unselects.
        setSelected(!selected);
    }
}
