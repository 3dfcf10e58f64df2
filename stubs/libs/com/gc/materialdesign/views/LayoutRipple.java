// Stand-in for com.gc.materialdesign.views.LayoutRipple of the MaterialDesign library
// (com.github.navasmdc), which is not served: a clickable RelativeLayout, without the library's
// ripple drawing.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
