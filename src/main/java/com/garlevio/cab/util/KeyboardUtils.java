package com.garlevio.cab.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helper class for Keyboard utils
 *
 */
public class KeyboardUtils {
    /**
     * Hides keyboard if currently shown
     *
     * @param v view from which keyboard is to be hidden
     */
    public static void hideKeyboard(View v) {
        // A null view is ignored.
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Uses the view's window token, so hiding has an effect only while v is attached
                // to a window.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows keyboard for the given view
     *
     * @param v view on which it needs to be shown
     */
    public static void showKeyboard(View v) {
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Has an effect only when v is the focused view and accepts input.
                inputManager.showSoftInput(v, 0);
            }
        }
    }

}
