/*
 * Visibility here is driven by tags. getView finds a state's child by matching the lower-cased
 * enum name against each direct child's tag, and setViewState calls it for every state.
 * onFinishInflate applies the stored state once the children exist, so the inflated children start
 * out in CONTENT.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Shows one child per state. In the layout each state's child is a direct child tagged with the
 * state's lower-case name, android:tag="content" or android:tag="empty". Only the current state's
 * child is visible; the view starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(viewState);
    }

    /**
     * Shows the child of the given state and hides the children of the other states. Untagged
     * children are left as they are.
     */
    public void setViewState(ViewState state) {
        viewState = state;
        for (ViewState each : ViewState.values()) {
            View child = getView(each);
            if (child != null) {
                child.setVisibility(each == state ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The direct child tagged for the state, or null when the layout has none.
     */
    public View getView(ViewState state) {
        // Locale.US keeps the lower-casing independent of the device language.
        String tag = state.name().toLowerCase(Locale.US);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a tag equal to the String matches, so null or non-String tags are skipped, and
            // the first match wins.
            if (tag.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }
}
