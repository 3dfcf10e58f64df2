/*
 * Spinner that, before every setSelection call, resets AdapterView's private mOldSelectedPosition
 * to INVALID_POSITION through reflection. As a result, choosing the already selected position
 * again still counts as a change.
 */
package com.garlevio.cab.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class CustomReSelectItemSpinner extends Spinner {
    public CustomReSelectItemSpinner(final Context context) {
        super(context);
    }

    public CustomReSelectItemSpinner(final Context context, final int mode) {
        super(context, mode);
    }

    public CustomReSelectItemSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomReSelectItemSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(final int position, final boolean animate) {
        resetOldSelectedPosition();
        super.setSelection(position, animate);
    }

    // Clears AdapterView's remembered selection so that re-selecting the same item fires again
    private void resetOldSelectedPosition() {
        try {
            // The hop of three superclasses from the runtime class reaches AdapterView: this
            // class, then Spinner, then AbsSpinner. A subclass of this spinner would shift the
            // chain, the field lookup would fail, and only a log entry would result.
            Field field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
            field.setAccessible(true);
            field.setInt(this, AdapterView.INVALID_POSITION);
        } catch (Exception ex) {
            Log.d("Exception Private", "ex", ex);
        }
    }


    @Override
    public void setSelection(int position) {
        resetOldSelectedPosition();
        super.setSelection(position);
    }
}
