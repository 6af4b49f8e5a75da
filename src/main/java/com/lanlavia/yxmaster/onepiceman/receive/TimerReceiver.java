/*
 * On each broadcast, replaces the receiver's timer with a new one. Right away and then every 10
 * seconds, that timer checks whether ServicesLocation is among the running services, starts it if
 * it is not, and resumes JPush pushes. Cancelling the old timer first keeps one polling task per
 * receiver instance.
 */
package com.lanlavia.yxmaster.onepiceman.receive;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanlavia.yxmaster.onepiceman.services.ServicesLocation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器广播
 */

public class TimerReceiver extends BroadcastReceiver {

    Timer timer;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        getServiceState(context);
    }
    /**定时检查位置服务是否运行,未运行则重新开启*/
    private void getServiceState(final Context context) {

        // Period 10000 ms with no initial delay: the first check runs at once, then at 10 s, 20 s
        // and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // 检查位置服务是否开启(中断 要手动开启)
                    boolean isRun = false;
                    List<ActivityManager.RunningServiceInfo> ls = null;
                    ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (myManager != null) {
                        ls = myManager.getRunningServices(Integer.MAX_VALUE);
                    }
                    if (ls != null) {
                        for (ActivityManager.RunningServiceInfo aLs : myManager.getRunningServices(Integer.MAX_VALUE)) {
                            // The service is identified by the app package name plus
                            // ".services.ServicesLocation"; any matching entry sets isRun.
                            if ((context.getPackageName() + ".services.ServicesLocation").equals(aLs.service.getClassName()))
                                isRun = true;
                            Log.e("888", context.getPackageName() + ".services.ServicesLocation" + "----" + aLs.service.getClassName());
                        }
                    }
                    if (!isRun) {
                        Intent i = new Intent(context, ServicesLocation.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(i);
                    }
                    JPushInterface.resumePush(context);
                } catch (Exception e) {
                    // Exceptions are caught so the Timer thread survives; an uncaught one would
                    // end that thread and stop all later checks.
                    Log.e("TimerReceiver", "location service check failed", e);
                }
            }
        }, 0, 10000);
    }
}
