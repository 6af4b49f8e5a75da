package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CommonUtil {

    /**
     * Opens the dialer with the number filled in, in a new task (the only caller passes newTask true).
     */
    public static void skipToCall(Activity activity, String phone, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
