/*
 * Builds a full-window popup from pop_show, fills its title and content, wires its two buttons and
 * shows it centred over the activity's decor view. The newest popup is also kept in the static
 * popwindow, which each call overwrites.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

/**
 * A confirmation popup over the whole window: 确定 closes it and runs the listener, 取消 only
 * closes it. ctx must be an Activity.
 */
public class Popshow {

    public static PopupWindow popwindow;

    public static void showPop(Context ctx, String title, String content, final View.OnClickListener listener) {
        View view = View.inflate(ctx, R.layout.pop_show, null);
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The button listeners hold this local copy, so each button closes its own popup even
        // after a later call has replaced popwindow.
        final PopupWindow pop = popwindow;
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_pop_content)).setText(content);
        view.findViewById(R.id.btn_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Runs after the popup is gone; listener must not be null or this click throws.
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        popwindow.showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
