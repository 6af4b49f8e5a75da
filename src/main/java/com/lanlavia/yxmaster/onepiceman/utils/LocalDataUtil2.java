package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lanlavia.yxmaster.onepiceman.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalDataUtil2 {


    UserBean userBean;

    public static void saveUserData(Context context, UserBean user) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(user);
            String person_base64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            sharedPreferences.edit().putString("user", person_base64).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public static UserBean getUserData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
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
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }


}
