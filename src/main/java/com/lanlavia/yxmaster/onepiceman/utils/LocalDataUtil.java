/*
 * Keeps login state in the private "user" SharedPreferences file: a token string, and a Base64
 * string holding the Java-serialized UserBean. Saving or loading the token also sets
 * Constants.TOKEN. getToken opens the login screen when no token is stored. delUserData wipes the
 * whole file along with the in-memory copies.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalDataUtil {



    /**
     * Created on first use by the token and delete methods. The user-data methods open the same
     * "user" file on their own.
     */
    public static SharedPreferences sharedPreferences;

    UserBean userBean;

    private static void getSharePreference(Context context){
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        }
    }

    public static void saveToken(Context context, String token) {
        getSharePreference(context);
        // commit writes synchronously, so the token is on disk before Constants.TOKEN changes.
        sharedPreferences.edit().putString("token", token).commit();
        Constants.TOKEN = token;
    }

    /**
     * The result is a side effect: either Constants.TOKEN gets the stored token, or ActivityLogin
     * starts. An empty string counts as no token.
     */
    public static void getToken(Context context) {
        getSharePreference(context);

        String token = sharedPreferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, ActivityLogin.class);
            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP drops activities
            // above an existing login instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Constants.TOKEN = token;
        }
    }

    public static void saveUserData(Context context, UserBean user) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(user);
            // SharedPreferences hold strings, so the serialized bytes are Base64-encoded. UserBean
            // must be Serializable for writeObject.
            String person_base64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            sharedPreferences.edit().putString("user", person_base64).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public static UserBean getUserData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        // With nothing stored, the decoded stream is empty, the ObjectInputStream constructor
        // throws, and the catch returns null. Corrupt data also returns null.
        String userData = sharedPreferences.getString("user", "");
        UserBean user = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(userData.getBytes(),
                Base64.DEFAULT));
        try {
            ObjectInputStream oi = new ObjectInputStream(bis);
            user = (UserBean) oi.readObject();
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void delUserData(Context context) {

        Constants.userBean=null;
        Constants.TOKEN=null;
        getSharePreference(context);
        // clear removes every key in the file, so both the token and the user record go.
        sharedPreferences.edit().clear().commit();

    }




}
