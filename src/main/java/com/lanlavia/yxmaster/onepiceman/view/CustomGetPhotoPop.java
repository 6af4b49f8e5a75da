/*
 * A PopupWindow subclass that only keeps the given Context; it adds no content view or behavior.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.widget.PopupWindow;

public class CustomGetPhotoPop extends PopupWindow {
    Context context;

    public CustomGetPhotoPop(Context context) {
        super(context);
        this.context = context;
    }

}
