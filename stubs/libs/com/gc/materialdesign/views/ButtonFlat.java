// Stand-in for com.gc.materialdesign.views.ButtonFlat of the MaterialDesign library
// (com.github.navasmdc), which is not served: a flat, clickable button that shows its
// android:text in a TextView, without the library's ripple drawing.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ButtonFlat extends RelativeLayout {

    private final TextView textView;

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(a.getText(0));
        a.recycle();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        setClickable(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * This stand-in draws no ripple, so there is no speed to set.
     */
    public void setRippleSpeed(float rippleSpeed) {
    }

    /**
     * A disabled button also greys its text.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
