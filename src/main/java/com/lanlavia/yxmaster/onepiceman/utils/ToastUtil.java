/*
 * Shows a short toast with the given text.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }
}
