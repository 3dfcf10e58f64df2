// Stand-in for com.gc.materialdesign.views.ButtonFloatSmall of the MaterialDesign library
// (com.github.navasmdc), which is not served: a small round button showing the icon of its
// android:src, on a circle in the colour of its android:background (blue when that is no colour).
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

public class ButtonFloatSmall extends ImageButton {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.background});
        TypedValue background = a.peekValue(0);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(background != null && background.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && background.type <= TypedValue.TYPE_LAST_COLOR_INT ? background.data : Color.parseColor("#1E88E5"));
        a.recycle();
        ViewCompat.setBackground(this, circle);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
