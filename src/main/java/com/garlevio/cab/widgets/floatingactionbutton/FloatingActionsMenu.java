/*
 * Keeps one expanded flag and shows or hides every child except the main button to match it. The
 * main button is made in the constructor but added only when inflation ends, which puts it under
 * the layout's children. The menu therefore needs to be inflated from a layout for the main button
 * to appear. Taps on the main button toggle the flag through expand and collapse, which then
 * notify the listener.
 */
package com.garlevio.cab.widgets.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of action buttons, the children given in the layout, above a main button that the menu
 * adds itself. The children show only while the menu is expanded; a tap on the main button expands
 * or collapses it.
 */
public class FloatingActionsMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Told after the menu has expanded or collapsed.
     */
    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    /**
     * Not one of the layout's own children, so showButtons always skips it.
     */
    private final FloatingActionButton mainButton;
    private boolean expanded;
    /**
     * May stay null; both notifications check for it.
     */
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mainButton = new FloatingActionButton(context);
        mainButton.setIconDrawable(getResources().getDrawable(android.R.drawable.ic_input_add));
        mainButton.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 16dp gap between the last action button and the main button.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        addView(mainButton, params);
        // The layout's children start hidden, matching expanded being false.
        showButtons(false);
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the action buttons; does nothing while already collapsed.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        showButtons(false);
        if (listener != null) {
            listener.onMenuCollapsed();
        }
    }

    /**
     * Has no guard, unlike collapse; onClick calls it only while the menu is collapsed.
     */
    private void expand() {
        expanded = true;
        showButtons(true);
        if (listener != null) {
            listener.onMenuExpanded();
        }
    }

    private void showButtons(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) {
                // GONE rather than hidden, so the collapsed column takes no room for them.
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The main button.
     */
    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }
}
