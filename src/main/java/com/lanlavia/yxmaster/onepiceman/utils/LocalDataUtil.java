package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;

public class LocalDataUtil {



    public static SharedPreferences sharedPreferences;

    private static void getSharePreference(Context context){
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        }
    }

    public static void saveToken(Context context, String token) {
        getSharePreference(context);
        sharedPreferences.edit().putString("token", token).commit();
        Constants.TOKEN = token;
    }

    public static void getToken(Context context) {
        getSharePreference(context);

        String token = sharedPreferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Constants.TOKEN = token;
        }
    }

    public static void delUserData(Context context) {

        Constants.userBean=null;
        Constants.TOKEN=null;
        getSharePreference(context);
        sharedPreferences.edit().clear().commit();

    }




}
