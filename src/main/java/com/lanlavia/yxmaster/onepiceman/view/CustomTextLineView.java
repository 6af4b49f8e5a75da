/*
 * Turns a text view into a thin line through its attribute constructor, which sets the size and
 * the color. The one-argument constructor only calls super.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanlavia.yxmaster.onepiceman.R;

/**
 * A 3 px divider in mygray_0. Its line_orientation selects the direction: 0 (the default) gives a
 * full-width line, any other value a full-height one.
 */
public class CustomTextLineView extends AppCompatTextView {
    /**
     * A view built in code here gets neither the size nor the color, so it stays an ordinary text
     * view.
     */
    public CustomTextLineView(Context context) {
        super(context);
    }

    public CustomTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextLineView);
        // A missing attribute reads as 0, which gives the horizontal form.
        int type = ta.getInt(R.styleable.CustomTextLineView_line_orientation, 0);
        ta.recycle();

        if (type == 0) {
            // These are generic ViewGroup params, and the thickness is a raw pixel count, not a
            // density-scaled one.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
            this.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(3, ViewGroup.LayoutParams.MATCH_PARENT);
            this.setLayoutParams(params);
        }
        this.setBackgroundColor(getResources().getColor(R.color.mygray_0));
    }
}
