/*
 * Keeps one shared loading HUD in a static field. Each showProgress call switches to the
 * Activity's UI thread, dismisses any earlier HUD, and shows a new non-cancelable one with either
 * a default or a given message. hideProgress dismisses the current HUD if it is showing.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;

import com.thuongnh.zprogresshud.ZProgressHUD;

public class PorgressUtil {
    static ZProgressHUD zProgressHUD;

    public static void showProgress(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zProgressHUD != null) {
                    zProgressHUD.dismiss();
                }
                zProgressHUD = null;
                zProgressHUD = new ZProgressHUD(context);
                // The user can't cancel it, so only hideProgress or a later show removes it.
                zProgressHUD.setCancelable(false);
                zProgressHUD.setMessage("正在加载...");
                zProgressHUD.show();
            }
        });
    }

    public static void showProgress(final Activity context, final String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zProgressHUD != null) {
                    zProgressHUD.dismiss();
                }
                zProgressHUD = null;
                zProgressHUD = new ZProgressHUD(context);
                zProgressHUD.setCancelable(false);
                zProgressHUD.setMessage(msg);
                zProgressHUD.show();
            }
        });
    }

    /**
     * Does nothing when no HUD exists or it is already gone; the field keeps the old instance
     * until the next show replaces it.
     */
    public static void hideProgress() {
        if (zProgressHUD != null && zProgressHUD.isShowing()) {
            zProgressHUD.dismiss();
        }
    }

}
