/*
 * Shows a full-screen chooser between the album and the camera, and hands the choice to
 * GalleryFinal with the caller's callback. The album opens single selection when isOne is set,
 * otherwise multi selection up to maxsize. The popupWindow field is static and shared, so each
 * call replaces the previous window, and every listener dismisses whichever window is current.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.Constants;

public class PopUtils {

    /**
     * Starts as an empty window so the first call can dismiss it without a null check.
     */
    public static PopupWindow popupWindow = new PopupWindow();

    /**
     * 相册选择
     *
     * @param context
     * @param isOne
     * @param maxsize
     * @param callback
     */
    public static void showPhotoPopwindow(final Context context, final boolean isOne, final int maxsize, final GalleryFinal.OnHanlderResultCallback callback) {
        View view = View.inflate(context, R.layout.pop_choose_photo, null);
        popupWindow.dismiss(); // the listeners below reach only the newest window: close an earlier one first
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root fills the screen, so a tap anywhere outside the two options closes the chooser.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_take = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_takephoto);

        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOne) {
                    GalleryFinal.openGallerySingle(Constants.MOBILEGETPHOTO, callback);
                } else {
                    GalleryFinal.openGalleryMuti(Constants.MOBILEGETPHOTO, maxsize, callback);

                }

                popupWindow.dismiss();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                GalleryFinal.openCamera(Constants.CAMERAGETPHOTO, callback);
            }
        });

        // context must be an Activity, or this cast throws ClassCastException. The window is
        // centered over the decor view with no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

}
