/*
 * Runs once when Android creates the process, before any activity: x.Ext.init readies xUtils for
 * later x.image() calls, then JPush is started.
 */
package com.lanlavia.yxmaster.onepiceman;

import android.app.Application;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: 初始化 xUtils 和推送
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        JPushInterface.init(this);
    }
}
