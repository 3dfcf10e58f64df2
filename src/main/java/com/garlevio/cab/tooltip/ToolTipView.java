/*
 * Draws a filled rounded bubble with white text inside a PopupWindow that it creates around
 * itself, plus an optional triangular arrow. show picks the arrow side, pads the text so the arrow
 * and the rounded edges have room, measures the view and places the popup relative to the anchor's
 * position on screen. onDraw then paints the bubble and arrow from the same topArrow and
 * bottomArrow fields before drawing the text. setToolTip and setAnchorView must be called before
 * show, because show reads anchorView and measures the current text.
 */
package com.garlevio.cab.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble shown in a popup beside its anchor, with an arrow pointing at it. A tap on the
 * bubble or outside it closes it.
 */
public class ToolTipView extends TextView implements View.OnClickListener {
    /**
     * The view the bubble points at; null shows it in the middle of the window.
     */
    public View anchorView;

    private final PopupWindow popup;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final RectF bubble = new RectF();
    /**
     * 8 dp converted to pixels. It also serves as the corner radius, the padding unit and the
     * arrow's half-width.
     */
    private final int arrowSize;
    /**
     * Height reserved for an arrow above the bubble, either arrowSize or 0. show sets it and
     * onDraw reads it; bottomArrow works the same way below the bubble.
     */
    private int topArrow;
    private int bottomArrow;

    /**
     * animationStyle is the popup's window animation, 0 for none.
     */
    public ToolTipView(Context context, int animationStyle) {
        super(context);
        // Converted with the screen density; for example, at density 2 the 8 dp become 16 px.
        arrowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        bubblePaint.setColor(0xEE323232);
        setTextColor(Color.WHITE);
        setOnClickListener(this);
        popup = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(animationStyle);
        popup.setOutsideTouchable(true);
        // A background drawable is set, and it is transparent so that only the bubble painted in
        // onDraw is visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setToolTip(ToolTipData data) {
        setText(data.text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * position 1 shows the bubble above the anchor, 2 below it, centred on the anchor either way.
     * Without an anchor the bubble shows, arrowless, in the middle of the activity's window.
     */
    public void show(int position) {
        // At most one of topArrow and bottomArrow is non-zero. Both are 0 when there is no anchor
        // or when position is neither 1 nor 2.
        topArrow = anchorView != null && position == 2 ? arrowSize : 0;
        bottomArrow = anchorView != null && position == 1 ? arrowSize : 0;
        // Padding is 2 × arrowSize on the left and right and arrowSize on the top and bottom, plus
        // the arrow height on the arrow side. For example, arrowSize 16 with position 2 gives left
        // 32, top 32, right 32, bottom 16.
        setPadding(2 * arrowSize, arrowSize + topArrow, 2 * arrowSize, arrowSize + bottomArrow);
        if (anchorView == null) {
            // The context is cast to Activity, so a view built with any other context fails here.
            popup.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            return;
        }
        // Measured without constraints so that the bubble's size is known before the popup is
        // placed.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Centres the bubble on the anchor. For example, an anchor at x 100 that is 200 wide, with
        // a bubble 120 wide, gives x = 100 + 100 − 60 = 140.
        int x = location[0] + anchorView.getWidth() / 2 - getMeasuredWidth() / 2;
        // Position 2 starts the bubble at the anchor's bottom edge. Any other position ends it at
        // the anchor's top edge.
        int y = position == 2 ? location[1] + anchorView.getHeight() : location[1] - getMeasuredHeight();
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // The rounded body leaves out the strip reserved for the arrow at the top or the bottom.
        bubble.set(0, topArrow, getWidth(), getHeight() - bottomArrow);
        canvas.drawRoundRect(bubble, arrowSize, arrowSize, bubblePaint);
        arrow.reset();
        if (topArrow > 0) {
            arrow.moveTo(centerX - arrowSize, topArrow);
            arrow.lineTo(centerX, 0);
            arrow.lineTo(centerX + arrowSize, topArrow);
        } else if (bottomArrow > 0) {
            arrow.moveTo(centerX - arrowSize, bubble.bottom);
            arrow.lineTo(centerX, getHeight());
            arrow.lineTo(centerX + arrowSize, bubble.bottom);
        }
        // With no arrow the path is empty, so drawing it paints nothing.
        arrow.close();
        canvas.drawPath(arrow, bubblePaint);
        // The text is drawn last so that it sits on top of the bubble and the arrow.
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
