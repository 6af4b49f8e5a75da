/*
 * Fetches the server's version record and opens UpdateActivity when that record's version number
 * is higher than the installed versionCode. Check starts the request. Its success callback stores
 * the parsed record in updateBean and in Constants.updateBean, then calls showUpdateDialog.
 * showUpdateDialog reads only updateBean, so calling it before a successful Check returns without
 * effect.
 */
package com.lanlavia.yxmaster.onepiceman.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;

import java.util.HashMap;

public class CheckUpdate {

    Context context;
    Activity activity;

    public CheckUpdate(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    public void Check() {
        String url = Constants.API_VERSON;
        // The request sends no parameters and parses the reply into UpdateBean. The fail callback
        // is empty, so a failed request shows nothing.
        HttpUtils.get(activity, url, new HashMap<>(), UpdateBean.class, 1, new HttpUtils.HttpCallback() {

            @Override
            public void success(String msg, Object object) {
                updateBean = (UpdateBean) object;
                Constants.updateBean = updateBean;
                showUpdateDialog();
            }

            @Override
            public void fail(String fail) {

            }
        });
    }

    UpdateBean updateBean;

    public void showUpdateDialog() {
        try {
            // getVer must hold a decimal integer. For example, ver "12" against versionCode 11
            // opens the screen, while "11" or lower returns here.
            if (updateBean == null || Integer.parseInt(updateBean.getVer()) <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                return;
            }
            // NEW_TASK lets a non-Activity context start the screen. The record goes as the "data"
            // extra, which UpdateActivity reads back with getSerializable.
            context.startActivity(new Intent(context, UpdateActivity.class).putExtra("data", updateBean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


        } catch (PackageManager.NameNotFoundException e) {

            return;
        }
    }

}
